/*
 * Holds an item's id, timestamp in milliseconds and attachment type string.
 */
package com.example.media

data class AutomaticMediaItem(
    val id: Long,
    val timestampMillis: Long,
    val attachmentType: String,
)
