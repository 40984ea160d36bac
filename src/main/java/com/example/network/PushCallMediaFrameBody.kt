package com.example.network

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Returns true at the first base URL that accepts the frame, and false if none do.
 */
internal fun pushCallMediaFrameBody(restBaseUrl: String, callId: String, senderPhone: String, recipientPhone: String, mediaType: String, payloadB64: String, ivB64: String, chatId: String?): Boolean {
    val framePayload = JSONObject().apply {
        put("callId", callId)
        put("senderPhone", BloomServerClient.normalizeKzRuPhone(senderPhone))
        put("recipientPhone", BloomServerClient.normalizeKzRuPhone(recipientPhone))
        put("mediaType", mediaType)
        put("payloadB64", payloadB64)
        put("ivB64", ivB64)
        // A blank chatId is omitted from the payload.
        if (!chatId.isNullOrBlank()) put("chatId", chatId)
    }
    BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
        try {
            val request = Request.Builder().url("$baseUrl/calls/media")
                .post(framePayload.toString().toRequestBody(BloomServerClient.jsonMediaType)).build()
            // Используем attachmentHttpClient только для голосовых фреймов.
            val callHttpClient = if (callId.startsWith("voicemedia_")) BloomServerClient.attachmentHttpClient else BloomServerClient.httpClient
            callHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // Later calls can then prefer the base URL that worked.
                    BloomServerClient.preferredWorkingBaseUrl = baseUrl
                    return true
                }
            }
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    return false
}
