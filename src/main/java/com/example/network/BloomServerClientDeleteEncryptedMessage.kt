package com.example.network

import org.json.JSONObject
import unnamed.nt2
import unnamed.up3
import unnamed.wf2

internal suspend fun BloomServerClient.deleteEncryptedMessage(
    restBaseUrl: String,
    messageId: Long,
    clientMessageId: String,
    chatId: String,
): Boolean {
    val payload = JSONObject().apply {
        put("id", messageId)
        // localId carries the same value as id.
        put("localId", messageId)
        put("clientMessageId", clientMessageId)
        put("chatId", chatId)
    }
    // Base URLs are tried in order. The first successful response returns true, and an exception
    // only moves on to the next base.
    val bases = candidateBaseUrls(restBaseUrl)
    bases.forEach { baseUrl ->
        try {
            val request = wf2(15).apply {
                W("$baseUrl/messages/delete")
                L("POST", nt2.t(payload.toString(), jsonMediaType))
            }.w()
            up3(httpClient, request, false).f().use { response ->
                if (response.f()) return true
            }
        } catch (_: Exception) {
        }
    }
    return false
}
