/*
 * Pairs a URL with a start and end position, both plain Ints.
 */
package com.example.network

data class MessageWebLink(val start: Int, val end: Int, val url: String)
