package com.example.network

import android.util.JsonReader
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads a chunked encrypted voice stream (`voicemedia_<mediaId>` on the call-media endpoint) and joins the
 * chunk payloads, in chunk order, into [destinationFile] (the payloads are written as received, Base64 text).
 *
 * @return IV Base64 (the part before `:`) from the first chunk record, or null on failure (network, empty, missing chunks).
 */
suspend fun BloomServerClient.downloadEncryptedVoiceMediaToFile(
    mediaId: String,
    requesterPhone: String,
    chatId: String,
    destinationFile: File,
    restBaseUrl: String,
): String? {
    if (mediaId.isBlank()) return null
    val frameChannelId = "voicemedia_${mediaId}"
    val normalizedPhone = BloomServerClient.normalizeKzRuPhone(requesterPhone)
    val encPhone = URLEncoder.encode(normalizedPhone, "UTF-8")
    val encFrameChannel = URLEncoder.encode(frameChannelId, "UTF-8")
    val encChatId = if (!chatId.isBlank()) "&chatId=${URLEncoder.encode(chatId, "UTF-8")}" else ""
    // The hidden sibling folder with a random UUID keeps parallel downloads to the same
    // destination from sharing chunk files. The finally block always removes it.
    val chunkDir = File(destinationFile.parentFile, ".${destinationFile.name}_${UUID.randomUUID()}.chunks")
    try {
        for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
            // Clear the folder for each candidate base URL so that chunks from a failed attempt
            // are never joined with chunks from the next one.
            chunkDir.deleteRecursively()
            chunkDir.mkdirs()
            try {
                val request = Request.Builder()
                    .url("$baseUrl/calls/media?callId=$encFrameChannel&phone=$encPhone&sinceSeq=0$encChatId")
                    .get()
                    .build()
                // A call timeout of 0 removes the limit on the whole call, so long streams are not
                // cut off. A read that stalls for 45 s still fails.
                val voiceClient = BloomServerClient.attachmentHttpClient
                    .newBuilder()
                    .callTimeout(0, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS)
                    .build()
                val response = voiceClient.newCall(request).execute()
                // Any `return@use null` ends this attempt, and the loop moves on to the next base
                // URL.
                response.use { res: Response ->
                    if (!res.isSuccessful) return@use null
                    // The URL is recorded on an HTTP success, even if parsing fails later.
                    BloomServerClient.preferredWorkingBaseUrl = baseUrl
                    val body = res.body ?: return@use null
                    val bodyStream = body.byteStream()
                    // The set is sorted, so chunks are joined by index, not by arrival order.
                    val seen = sortedSetOf<Int>()
                    var ivB64 = ""
                    JsonReader(InputStreamReader(bodyStream, Charsets.UTF_8)).use { jr ->
                        jr.beginObject()
                        while (jr.hasNext()) {
                            when (jr.nextName()) {
                                "frames" -> {
                                    jr.beginArray()
                                    var fileCounter = 0
                                    while (jr.hasNext()) {
                                        jr.beginObject()
                                        var mediaType = "audio"
                                        var payloadB64 = ""
                                        var ival = ""
                                        var serverSeq = 0L
                                        while (jr.hasNext()) {
                                            when (jr.nextName()) {
                                                "seq" -> serverSeq = runCatching { jr.nextLong() }.getOrDefault(0L)
                                                "mediaType" -> mediaType = runCatching { jr.nextString() }.getOrDefault("audio")
                                                "payloadB64" -> payloadB64 = runCatching { jr.nextString() }.getOrDefault("")
                                                "ivB64" -> ival = runCatching { jr.nextString() }.getOrDefault("")
                                                else -> jr.skipValue()
                                            }
                                        }
                                        jr.endObject()
                                        if (!mediaType.startsWith("voice_chunk_") || payloadB64.isEmpty()) {
                                            continue
                                        }
                                        // The index comes from the numeric suffix (`voice_chunk_3`
                                        // → 3). If there is none, it is seq − 1 (seq 5 → 4).
                                        // Otherwise it is the count of earlier accepted frames.
                                        val chunkIdx = mediaType.removePrefix("voice_chunk_").toIntOrNull()
                                            ?: (serverSeq.toInt().takeIf { it > 0 }?.let { it - 1 } ?: fileCounter)
                                        fileCounter++
                                        if (chunkIdx in seen) continue
                                        seen.add(chunkIdx)
                                        // Chunk 0's IV always replaces the stored one. Other
                                        // chunks only fill it while it is empty.
                                        if (chunkIdx == 0 || ivB64.isEmpty()) {
                                            if (chunkIdx == 0 || !ivB64.contains(":")) {
                                                ivB64 = ival
                                            }
                                        }
                                        val part = File(chunkDir, "chunk_$chunkIdx.part")
                                        FileOutputStream(part).use { out ->
                                            out.write(payloadB64.toByteArray(Charsets.US_ASCII))
                                        }
                                    }
                                    jr.endArray()
                                }
                                else -> jr.skipValue()
                            }
                        }
                        jr.endObject()
                    }
                    if (seen.isEmpty()) return@use null
                    if (ivB64.isBlank()) return@use null
                    // The IV field may carry the total chunk count as "iv:total"
                    val ivFinal = if (ivB64.contains(":")) ivB64.substringBefore(":") else ivB64
                    // `"abc:12"` gives 12. Without a colon this usually falls back to the number
                    // of distinct chunks.
                    val totalHeader = ivB64.substringAfter(":").toIntOrNull() ?: seen.size
                    if (ivFinal.isBlank()) return@use null
                    // With `"iv:5"` and only 4 distinct chunks, the download fails.
                    if (seen.size < totalHeader) return@use null
                    destinationFile.parentFile?.mkdirs()
                    BufferedOutputStream(FileOutputStream(destinationFile), 64 * 1024).use { dest ->
                        val buf = ByteArray(64 * 1024)
                        // Only the lowest `totalHeader` indices are written, in ascending order.
                        // Higher ones are dropped.
                        for (i in seen.take(totalHeader)) {
                            val part = File(chunkDir, "chunk_$i.part")
                            if (!part.isFile) break
                            part.inputStream().use { input ->
                                while (true) {
                                    val n = input.read(buf)
                                    if (n < 0) break
                                    dest.write(buf, 0, n)
                                }
                            }
                        }
                        dest.flush()
                    }
                    if (destinationFile.length() <= 0L) return@use null
                    // This returns from the whole function and skips the remaining candidate URLs.
                    return ivFinal
                }
            } catch (_: Exception) {
                // Partial output is removed before the next candidate is tried.
                destinationFile.delete()
            }
        }
        return null
    } finally {
        chunkDir.deleteRecursively()
    }
}
