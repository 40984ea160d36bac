package com.example.network

import android.util.Log
import java.io.File
import java.io.RandomAccessFile
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import unnamed.v80

/**
 * Sends the ciphertext in chunks with at most three in flight at once, reporting progress as
 * (done, total). Returns true only when every chunk is recorded as completed.
 */
private suspend fun uploadEncryptedVoiceMediaFile(
    mediaId: String,
    uploadFile: File,
    restBaseUrl: String,
    recipientPhone: String,
    chatId: String,
    senderPhone: String,
    onProgress: (Int, Int) -> Unit
): Boolean {
    // Files of two bytes or fewer are refused before they are opened.
    if (mediaId.isBlank() || !uploadFile.isFile || uploadFile.length() <= 2L) return false
    if (restBaseUrl.contains(".local", false)) return false
    val startedNanos = System.nanoTime()
    val callId = "voicemedia_$mediaId"
    val targetPhone = recipientPhone.ifBlank { chatId.ifBlank { senderPhone } }
    RandomAccessFile(uploadFile, "r").use { file ->
        // First line holds the IV, the rest of the file is the encoded ciphertext
        val ivBase64 = file.readLine()?.trim().orEmpty()
        // After readLine the pointer sits just past the IV line, so the ciphertext starts here.
        val ciphertextOffset = file.filePointer
        var end = file.length()
        // Ignore trailing line breaks and spaces
        while (end > ciphertextOffset) {
            file.seek(end - 1L)
            val byte = file.read()
            if (byte == '\n'.code || byte == '\r'.code || byte == ' '.code) end-- else break
        }
        val ciphertextBytes = end - ciphertextOffset
        if (ivBase64.isBlank() || ciphertextBytes <= 0L) return false
        // Chunks of 786432 bytes, rounded up
        val totalChunks = ((ciphertextBytes + 786431L) / 786432L).toInt()
        val completed = BloomServerClient.completedUploadChunks.getOrPut(mediaId) {
            Collections.synchronizedSet(LinkedHashSet<Int>())
        }
        // An index at or past totalChunks cannot belong to this chunk count, so the saved state is
        // dropped and every chunk is sent again.
        if (completed.any { it >= totalChunks }) completed.clear()
        Log.i(
            "BloomMediaPerf",
            "upload_start encoded_chars=$ciphertextBytes requests=$totalChunks resumed=${completed.size} workers=3"
        )
        onProgress(completed.size.coerceAtMost(totalChunks), totalChunks)
        val fileLock = Any()
        val uploadSlots = Semaphore(3)
        val failed = AtomicBoolean(false)
        coroutineScope {
            for (chunkIndex in 0 until totalChunks) {
                launch {
                    uploadSlots.withPermit {
                        // After any failure, waiting workers stop. Chunks completed by an earlier
                        // call are skipped.
                        if (failed.get() || completed.contains(chunkIndex)) return@launch
                        val start = chunkIndex * 786432L
                        val count = minOf(786432L, ciphertextBytes - start)
                            .toInt()
                        val ciphertext = ByteArray(count)
                        // The file handle is shared between workers
                        val readComplete = synchronized(fileLock) {
                            file.seek(ciphertextOffset + start)
                            var read = 0
                            while (read < count) {
                                val n = file.read(ciphertext, read, count - read)
                                if (n < 0) break
                                read += n
                            }
                            read == count
                        }
                        if (!readComplete) { failed.set(true); return@launch }
                        val base64Ciphertext = String(ciphertext, 0, count, v80.b)
                        // Only chunk 0 carries the IV. Every other chunk carries its own index.
                        val meta = if (chunkIndex == 0) {
                            "$totalChunks:$ivBase64"
                        } else "$totalChunks:$chunkIndex"
                        val ok = BloomServerClient.pushCallMediaFrame(
                            restBaseUrl,
                            callId,
                            senderPhone,
                            targetPhone,
                            "voice_chunk_$chunkIndex",
                            base64Ciphertext,
                            meta,
                            chatId
                        )
                        if (ok) {
                            // add returns false for an index already present, so progress fires
                            // only on a new completion.
                            if (completed.add(chunkIndex)) {
                                onProgress(completed.size.coerceAtMost(totalChunks), totalChunks)
                            }
                        } else {
                            failed.set(true)
                        }
                    }
                }
            }
        }
        // On failure the completed set stays in the map, so a later call resumes from it.
        if (failed.get() || completed.size < totalChunks) return false
        BloomServerClient.completedUploadChunks.remove(mediaId)
        BloomServerClient.inFlightUploadChunks.remove(mediaId)
        Log.i(
            "BloomMediaPerf",
            "upload_done requests=$totalChunks elapsed_ms=${(System.nanoTime() - startedNanos) / 1_000_000}"
        )
        return true
    }
}
