package com.example.network

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

    /**
     * Tries each candidate base URL in order. Returns true on the first 2xx reply, or false when
     * every URL fails or throws. messageId is sent as both "id" and "localId".
     */
    suspend fun editEncryptedMessage(
        restBaseUrl: String,
        messageId: Long,
        clientMessageId: String,
        chatId: String,
        cipherTextBase64: String,
        ivBase64: String,
        authTagHex: String,
        keyFingerprint: String,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // Built once and reused for every attempt, so all URLs receive the same body.
            val payload = JSONObject().apply {
                put("id", messageId)
                put("localId", messageId)
                put("clientMessageId", clientMessageId)
                put("chatId", chatId)
                put("cipherTextBase64", cipherTextBase64)
                put("ivBase64", ivBase64)
                put("authTagHex", authTagHex)
                put("keyFingerprint", keyFingerprint)
            }

            BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
                try {
                    val req = Request.Builder()
                        .url("$baseUrl/messages/edit")
                        .post(payload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                        .build()
                    BloomServerClient.httpClient.newCall(req).execute().use { response ->
                        if (response.isSuccessful) return@withContext true
                    }
                } catch (e: Exception) {
                    // Try the next base URL.
                }
            }
            // False does not say whether the server refused the edit or could not be reached.
            false
        }
    }
