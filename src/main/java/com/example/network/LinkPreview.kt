/*
 * Carries preview text for a URL; image bytes default to null.
 */
package com.example.network

data class LinkPreview(
    val url: String,
    val host: String,
    val title: String,
    val description: String,
    val image: ByteArray? = null,
)
