package com.example.network

import unnamed.rc3

/**
 * Собирает голосовое сообщение из Base64-чанков и значение из ivB64 первого чанка в [rc3].
 */
internal suspend fun BloomServerClient.downloadEncryptedVoiceMedia(
    mediaId: String,
    requesterPhone: String,
    restBaseUrl: String,
    chatId: String,
): rc3? {
    if (mediaId.isBlank()) return null
    val callSessionId = "voicemedia_$mediaId"
    val frames = pullCallMediaFrames(
        restBaseUrl,
        callSessionId,
        normalizeKzRuPhone(requesterPhone),
        0L,
        chatId,
    )
    val chunkFrames = frames.filter { it.mediaType.startsWith("voice_chunk_") }
        .sortedBy { frame -> frame.mediaType.removePrefix("voice_chunk_").toIntOrNull() ?: frame.seq.toInt() }
        .distinctBy { it.mediaType }
    if (chunkFrames.isEmpty()) return null
    val first = chunkFrames.first()
    // For ivB64 "abc:3" the key part is "abc" and the declared count is 3. Without a colon, the
    // key is the whole string.
    val keyPart = first.ivB64.substringBefore(":", first.ivB64)
    val declaredCount = first.ivB64.substringAfter(":").toIntOrNull() ?: chunkFrames.size
    // Returns null when chunks are missing. Chunks beyond the declared count are dropped.
    if (chunkFrames.size < declaredCount) return null
    val fullPayload = chunkFrames.take(declaredCount).joinToString("") { it.payloadB64 }
    if (fullPayload.isBlank() || keyPart.isBlank()) return null
    return rc3(fullPayload, keyPart)
}
