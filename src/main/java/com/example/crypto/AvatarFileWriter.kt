package com.example.crypto

import java.io.File

/**
 * Writes the bytes to a temporary ".part" file next to the target and then renames it onto the target.
 */
fun writeAvatarFile(directory: File, target: File, bytes: ByteArray) {
    val part = File(directory, "${target.name}.part")
    try {
        part.writeBytes(bytes)
        check(part.renameTo(target))
    } finally {
        // After a successful rename the part file is gone; otherwise this removes the leftover.
        part.delete()
    }
}
