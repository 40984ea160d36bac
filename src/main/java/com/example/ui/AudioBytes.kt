/*
 * Reads a file's bytes, giving null if absent or unreadable.
 */
package com.example.ui

import java.io.File

internal fun readAudioBytes(localFile: File?): ByteArray? {
    return localFile?.runCatching { readBytes() }?.getOrNull()
}
