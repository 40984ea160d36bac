package com.example.network

import android.util.Base64
import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

object BloomServerClient {
    suspend fun transcribeVoiceNote(
        audioBytes: ByteArray,
        restBaseUrl: String,
        format: String,
        mediaId: String,
    ): VoiceTranscriptionResponse = withContext(Dispatchers.IO) {
        // Empty audio fails before any network call.
        if (audioBytes.isEmpty()) {
            return@withContext VoiceTranscriptionResponse(
                ok = false,
                error = "Пустой аудиофайл голосового сообщения",
            )
        }

        val payload = JSONObject().apply {
            put("audioBase64", Base64.encodeToString(audioBytes, Base64.NO_WRAP))
            put("format", format)
            put("mediaId", mediaId)
        }

        var lastError = "Не удалось подключиться к серверу распознавания речи"
        // Candidates are tried in order with the same payload; the first accepted response returns
        // at once.
        for (base in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder().url("$base/media/voice-notes/transcribe")
                    .post(payload.toString().toRequestBody(jsonMediaType)).build()
                transcriptionHttpClient.newCall(request).execute().use { response ->
                    val rawBody = response.body?.string().orEmpty()
                    val decoded = runCatching { JSONObject(rawBody) }.getOrNull()

                    // Success needs both a 2xx status and a JSON body with "ok": true; a 2xx with
                    // unparsable JSON counts as a failure.
                    if (response.isSuccessful && decoded != null && decoded.optBoolean("ok", false)) {
                        return@withContext VoiceTranscriptionResponse(
                            ok = true,
                            text = decoded.optString("text", "").trim().ifBlank { "(Речь не распознана)" },
                        )
                    }

                    // A non-blank server "error" wins; otherwise a 401 gets its own message; any
                    // other status keeps the message from an earlier candidate.
                    lastError =
                        decoded?.optString("error", "")?.takeIf { it.isNotBlank() }
                            ?: if (response.code == 401) {
                                "Требуется авторизация для расшифровки голосового сообщения"
                            } else {
                                lastError
                            }
                }
            } catch (_: Exception) {
                // Try next candidate URL before returning an error.
            }
        }

        VoiceTranscriptionResponse(
            ok = false,
            error = lastError,
        )
    }

    suspend fun sendCallOffer(
        callerIce: List<String>,
        restBaseUrl: String,
        callId: String,
        chatId: String,
        callerPhone: String,
        callerName: String,
        calleePhone: String,
        calleeName: String,
        isVideo: Boolean,
        sdpOffer: String,
        e2eeEmojis: String,
    ): Boolean = withContext(Dispatchers.IO) {
        val payload = JSONObject().apply {
            put("callId", callId)
            put("chatId", chatId)
            put("callerPhone", normalizeKzRuPhone(callerPhone))
            put("callerName", callerName)
            put("calleePhone", normalizeKzRuPhone(calleePhone))
            put("calleeName", calleeName)
            put("isVideo", isVideo)
            put("sdpOffer", sdpOffer)
            put("callerIce", JSONArray().apply { callerIce.forEach { put(it) } })
            put("e2eeEmojis", e2eeEmojis)
        }

        // Any 2xx from any candidate counts as delivered; failures and exceptions give only false,
        // with no detail.
        for (base in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder().url("$base/calls/offer")
                    .post(payload.toString().toRequestBody(jsonMediaType)).build()
                val success = httpClient.newCall(request).execute().use { response -> response.isSuccessful }
                if (success) return@withContext true
            } catch (_: Exception) {
            }
        }
        false
    }

    suspend fun updateCallState(
        restBaseUrl: String,
        callId: String,
        phone: String,
        status: String?,
        isMuted: Boolean?,
        isVideoEnabled: Boolean?,
        iceCandidate: String?,
        sdpOffer: String?,
        sdpAnswer: String?,
    ): Boolean = withContext(Dispatchers.IO) {
        // Null arguments are left out of the JSON rather than sent as null, so only the given
        // fields are updated.
        val payload = JSONObject().apply {
            put("callId", callId)
            put("phone", normalizeKzRuPhone(phone))
            status?.let { put("status", it) }
            isMuted?.let { put("isMuted", it) }
            isVideoEnabled?.let { put("isVideoEnabled", it) }
            iceCandidate?.let { put("iceCandidate", it) }
            sdpOffer?.let { put("sdpOffer", it) }
            sdpAnswer?.let { put("sdpAnswer", it) }
        }

        for (base in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder().url("$base/calls/update")
                    .post(payload.toString().toRequestBody(jsonMediaType)).build()
                val success = httpClient.newCall(request).execute().use { response -> response.isSuccessful }
                if (success) return@withContext true
            } catch (_: Exception) {
            }
        }
        false
    }

    suspend fun uploadEncryptedVoiceMedia(
        mediaId: String,
        encryptedAudioBase64: String,
        restBaseUrl: String,
        recipientPhone: String,
        ivBase64: String,
        senderPhone: String,
        chatId: String,
    ): Boolean = withContext(Dispatchers.IO) {
        if (mediaId.isBlank() || encryptedAudioBase64.isBlank()) {
            return@withContext false
        }
        // Base URLs ending in ".local" never get an upload; the call reports failure without any
        // request.
        if (restBaseUrl.endsWith(".local")) {
            return@withContext false
        }

        val uploadStartedAt = System.nanoTime()
        val callId = "voicemedia_$mediaId"
        // The recipient is the first non-blank of recipientPhone, chatId and senderPhone.
        val targetPhone =
            recipientPhone.ifBlank {
                chatId.ifBlank { senderPhone }
            }
        // Base64 characters sent per relay request.
        val chunkChars = 786_432
        val totalCharacters = encryptedAudioBase64.length
        // Ceiling division: 1,000,000 chars with 786,432 per chunk gives 2 requests (786,432 then
        // 213,568). The blank check above keeps this from being 0.
        val requestCount = (totalCharacters + chunkChars - 1) / chunkChars
        Log.i("BloomMediaPerf", "upload_start encoded_chars=$totalCharacters requests=$requestCount")

        for (chunkIndex in 0 until requestCount) {
            val start = chunkIndex * chunkChars
            val end = minOf(totalCharacters, start + chunkChars)
            val chunkPayload = encryptedAudioBase64.substring(start, end)
            // Only the first frame carries the IV, as "count:iv"; later frames carry "count:index"
            // in the same field, so every frame states the total.
            val frameData = if (chunkIndex == 0) "$requestCount:$ivBase64" else "$requestCount:$chunkIndex"
            val frameContent = "voice_chunk_$chunkIndex"
            val success =
                pushCallMediaFrame(
                    restBaseUrl = restBaseUrl,
                    callId = callId,
                    senderPhone = senderPhone,
                    recipientPhone = targetPhone,
                    mediaType = frameContent,
                    dataBase64 = chunkPayload,
                    ivBase64 = frameData,
                    chatId = chatId,
                )
            // The first failed chunk stops the upload and returns false, but earlier chunks stay
            // sent; there is no retry or rollback here.
            if (!success) {
                Log.i(
                    "BloomMediaPerf",
                    "upload_failed chunk=$chunkIndex elapsed_ms=${(System.nanoTime() - uploadStartedAt) / 1_000_000}",
                )
                return@withContext false
            }
        }
        Log.i(
            "BloomMediaPerf",
            "upload_done requests=$requestCount elapsed_ms=${(System.nanoTime() - uploadStartedAt) / 1_000_000}",
        )
        true
    }
}
