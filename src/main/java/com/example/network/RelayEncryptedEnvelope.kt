package com.example.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

suspend fun BloomServerClient.relayEncryptedEnvelope(
    restBaseUrl: String,
    localId: Long,
    clientMessageId: String,
    chatId: String,
    senderName: String,
    senderPhone: String,
    recipientPhone: String,
    cipherTextBase64: String,
    ivBase64: String,
    authTagHex: String,
    keyFingerprint: String,
    attachmentType: String,
    voiceDurationSec: Int,
    timestampMs: Long
): Boolean = withContext(Dispatchers.IO) {
    // ".local" bases are never contacted.
    if (restBaseUrl.endsWith(".local")) return@withContext false

    val payload = JSONObject()
        .put("localId", localId)
        .put("clientMessageId", clientMessageId)
        .put("chatId", chatId)
        .put("sender", senderName)
        .put("senderPhone", normalizeKzRuPhone(senderPhone))
        .put("recipientPhone", if (recipientPhone.startsWith("+") || recipientPhone.any { it.isDigit() }) normalizeKzRuPhone(recipientPhone) else recipientPhone)
        .put("cipherTextBase64", cipherTextBase64)
        .put("ivBase64", ivBase64)
        .put("authTagHex", authTagHex)
        .put("keyFingerprint", keyFingerprint)
        .put("attachmentType", attachmentType)
        .put("attachmentTitle", when (attachmentType) {
            "VOICE_NOTE" -> "Голосовое сообщение"
            "CUSTOM_PHOTO" -> "Фотография"
            "FILE_DOC" -> "Файл"
            else -> ""
        })
        .put("voiceDurationSec", voiceDurationSec)
        .put("timestamp", timestampMs)

    // Candidates are tried in order; the first 2xx returns true, while errors and other statuses
    // fall through to the next.
    for (candidateBase in candidateBaseUrls(restBaseUrl)) {
        try {
            val response = httpClient.newCall(
                Request.Builder()
                    .url("$candidateBase/messages")
                    .post(payload.toString().toRequestBody(jsonMediaType))
                    .build()
            ).execute()
            response.use {
                if (it.isSuccessful) return@withContext true
            }
        } catch (_: Exception) {
            // Try next candidate.
        }
    }

    // Every candidate failed or refused the envelope.
    return@withContext false
}
