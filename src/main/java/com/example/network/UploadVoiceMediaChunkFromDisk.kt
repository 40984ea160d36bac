package com.example.network

import java.io.File
import java.io.RandomAccessFile
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.coroutines.delay
import unnamed.v80

/**
 * Sends one chunk of the payload that starts at payloadStart in uploadFile. Returns true if the
 * chunk was already done, is being sent by another caller, or is sent now.
 */
private suspend fun uploadVoiceMediaChunkFromDisk(
    mediaId: String,
    ivBase64: String,
    totalPayloadBytes: Long,
    restBaseUrl: String,
    chunkIndex: Int,
    onChunkCompleted: (Int, Int) -> Unit,
    payloadStart: Long,
    uploadFile: File,
    recipientPhone: String,
    senderPhone: String,
    chatId: String,
): Boolean {
    if (mediaId.isBlank() || ivBase64.isBlank() || totalPayloadBytes <= 0L) return false
    if (restBaseUrl.contains(".local", false)) return false
    // Chunks of 786432 bytes, rounded up
    val totalChunks = ((totalPayloadBytes + 786431L) / 786432L).toInt()
    if (chunkIndex !in 0 until totalChunks) return false
    val completed = BloomServerClient.completedUploadChunks.getOrPut(mediaId) {
        Collections.synchronizedSet(LinkedHashSet<Int>())
    }
    if (chunkIndex in completed) {
        onChunkCompleted(completed.size.coerceAtMost(totalChunks), totalChunks)
        return true
    }
    val inFlight = BloomServerClient.inFlightUploadChunks.getOrPut(mediaId) {
        Collections.synchronizedSet(LinkedHashSet<Int>())
    }
    // Another caller owns this chunk, so this returns true without waiting for its result.
    if (!inFlight.add(chunkIndex)) return true
    return try {
        // The chunk may have completed between the first check and claiming it.
        if (chunkIndex in completed) return true
        // The file offset includes payloadStart, but the chunk length is measured within the
        // payload only.
        val start = payloadStart + chunkIndex * 786432L
        val byteCount = minOf(
            786432L,
            totalPayloadBytes - chunkIndex * 786432L
        ).toInt().coerceAtLeast(0)
        if (byteCount <= 0 || !uploadFile.isFile || uploadFile.length() < start + byteCount) return false
        val bytes = ByteArray(byteCount)
        RandomAccessFile(uploadFile, "r").use { file ->
            file.seek(start)
            var offset = 0
            while (offset < bytes.size) {
                val read = file.read(bytes, offset, bytes.size - offset)
                if (read < 0) break
                offset += read
            }
            if (offset != bytes.size) return false
        }
        val base64Ciphertext = String(bytes, 0, bytes.size, v80.b)
        val callId = "voicemedia_$mediaId"
        val targetPhone = recipientPhone.ifBlank { chatId.ifBlank { senderPhone } }
        val meta = if (chunkIndex == 0) {
            "$totalChunks:$ivBase64"
        } else {
            "$totalChunks:$chunkIndex"
        }
        // Up to three attempts with a growing pause between them
        var ok = false
        var attempt = 0
        while (attempt < 3) {
            // The pauses are 600 ms before the second attempt and 1200 ms before the third.
            if (attempt > 0) delay(attempt * 600L)
            ok = BloomServerClient.pushCallMediaFrame(
                restBaseUrl, callId, senderPhone, targetPhone,
                "voice_chunk_$chunkIndex", base64Ciphertext, meta, chatId
            )
            if (ok) break
            attempt++
        }
        if (ok) {
            completed.add(chunkIndex)
            onChunkCompleted(completed.size.coerceAtMost(totalChunks), totalChunks)
        }
        ok
    } finally {
        // Releases the claim on every exit, including early returns, exceptions and cancellation.
        inFlight.remove(chunkIndex)
    }
}
