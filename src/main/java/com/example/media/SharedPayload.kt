/*
 * Groups shared text with a list of URIs and one MIME type.
 */
package com.example.media

import android.net.Uri

data class SharedPayload(
    val text: String,
    val uris: List<Uri>,
    val mime: String
)
