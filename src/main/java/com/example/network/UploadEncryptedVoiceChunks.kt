package com.example.network

import android.util.Log
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import unnamed.v80
import unnamed.xr3
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicBoolean

private suspend fun uploadEncryptedVoiceChunks(
    totalChunks: Int,
    semaphore: Semaphore,
    failed: AtomicBoolean,
    doneSet: MutableSet<Int>,
    onProgress: (Int, Int) -> Unit,
    mediaId: String,
    payloadStart: Long,
    payloadEnd: xr3,
    rafLock: Any,
    ivBase64: String,
    restBaseUrl: String,
    streamId: String,
    senderPhone: String,
    effectiveRecipient: String,
    chatId: String,
    startedAt: Long,
    raf: RandomAccessFile,
) = coroutineScope {
    val jobs = (0 until totalChunks).map { idx ->
        async {
            semaphore.acquire()
            try {
                if (failed.get()) return@async
                if (doneSet.contains(idx)) {
                    onProgress(minOf(doneSet.size, totalChunks), totalChunks)
                    return@async
                }
                // Якщо цей чанк уже в польоті — чекаємо його завершення (до 40 разів по 50 мс).
                var stuck = 0
                @Suppress("UNCHECKED_CAST")
                val flight = BloomServerClient.inFlightUploadChunks[mediaId] as Set<Int>?
                while (true) {
                    // Stops waiting after 40 × 50 ms = 2 s, then uploads the chunk itself.
                    if (flight == null || !flight.contains(idx) || doneSet.contains(idx) || stuck >= 40) {
                        break
                    }
                    stuck++
                    delay(50L)
                }
                if (doneSet.contains(idx)) {
                    onProgress(minOf(doneSet.size, totalChunks), totalChunks)
                    return@async
                }
                // Chunks are 786432 bytes long, counted from payloadStart. For example, idx 2
                // starts at payloadStart + 1572864, and the last chunk reads only what remains
                // before payloadEnd.X.
                val offset = payloadStart + idx.toLong() * 786432L
                val remaining = maxOf(0L, payloadEnd.X - offset)
                val toRead = minOf(786432L, remaining).toInt()
                // If no bytes are left for this index, the whole upload is marked failed and other
                // chunks stop early.
                if (toRead <= 0) {
                    failed.set(true)
                    return@async
                }
                val bytes = ByteArray(toRead)
                // Seek and read must stay together under rafLock, because all chunk coroutines
                // share the file position.
                synchronized(rafLock) {
                    raf.seek(offset)
                    var read = 0
                    while (read < toRead) {
                        val n = raf.read(bytes, read, toRead - read)
                        if (n < 0) break
                        read += n
                    }
                    if (read != toRead) {
                        failed.set(true)
                        return@async
                    }
                }
                val base64Str = String(bytes, v80.b)
                val header =
                    if (idx == 0) "$totalChunks:$ivBase64" else "$totalChunks:$idx"
                var ok = false
                var attempt = 0
                while (attempt < 3) {
                    if (failed.get()) return@async
                    // Up to three tries, waiting 600 ms and then 1200 ms between them.
                    if (attempt > 0) delay(600L * attempt)
                    ok =
                        BloomServerClient.pushCallMediaFrame(
                            restBaseUrl, streamId, senderPhone, effectiveRecipient,
                            "voice_chunk_$idx", base64Str, header, chatId,
                        )
                    if (ok) break
                    attempt++
                }
                if (!ok) {
                    failed.set(true)
                    val elapsedMs = (System.nanoTime() - startedAt) / 1_000_000
                    Log.i("BloomMediaPerf", "upload_failed chunk=$idx elapsed_ms=$elapsedMs")
                    return@async
                }
                doneSet.add(idx)
                onProgress(minOf(doneSet.size, totalChunks), totalChunks)
            } finally {
                semaphore.release()
            }
        }
    }
    // A failed chunk does not throw; callers must check failed after this returns.
    jobs.forEach { it.await() }
}
