/*
 * Bundles a shared file with its name, MIME string and byte count.
 */
package com.example.media

import java.io.File

data class SharedFile(val file: File, val name: String, val mime: String, val bytes: Long)
