/*
 * Immutable data class holding one item's two URLs, pixel dimensions, byte size and send flag.
 */
package com.example.network

data class GifkaItem(
    val id: String,
    val title: String,
    val previewUrl: String,
    val displayUrl: String,
    val width: Int,
    val height: Int,
    val bytes: Long,
    val canSend: Boolean
)
