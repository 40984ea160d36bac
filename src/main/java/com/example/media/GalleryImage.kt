/*
 * Holds one gallery image's uri, album, MIME type, byte size and captured flag.
 */
package com.example.media

data class GalleryImage(
    val uri: String,
    val name: String,
    val albumId: String,
    val albumName: String,
    val mime: String,
    val bytes: Long,
    val captured: Boolean = false,
)
