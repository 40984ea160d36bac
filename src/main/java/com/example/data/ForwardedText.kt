/*
 * Pairs the text of a forwarded message with its origin.
 */
package com.example.data

data class ForwardedText(
    val text: String,
    val origin: ForwardOrigin
)
