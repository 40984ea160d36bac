/*
 * Holds an attachment's download flag, optional error text and optional upload progress, unset by
 * default.
 */
package com.example.media

data class AttachmentTransferState(
    val isDownloading: Boolean = false,
    val error: String? = null,
    val uploadProgress: Float? = null,
)
