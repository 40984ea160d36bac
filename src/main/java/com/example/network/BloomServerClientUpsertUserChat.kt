package com.example.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Сохраняет чат пользователя на сервере.
 * Возвращает true, как только один из базовых адресов принял запрос.
 */
internal suspend fun upsertUserChat(
    ownerPhone: String,
    chatId: String,
    restBaseUrl: String,
    title: String,
    isGroup: Boolean,
    peerPhone: String,
    peerEmail: String,
    avatarKey: String,
    lastMessagePreview: String,
    lastMessageTime: String,
    sortOrder: Long
): Boolean = withContext(Dispatchers.IO) {
    val normalizedOwner = BloomServerClient.normalizeKzRuPhone(ownerPhone)
    // A blank normalized owner or a blank chatId returns false before any request is built, so
    // nothing is sent.
    if (normalizedOwner.isBlank() || chatId.isBlank()) return@withContext false
    val json = JSONObject().apply {
        put("ownerPhone", normalizedOwner)
        put("chatId", chatId)
        put("title", title)
        // Group chats send peerPhone exactly as given; only one-to-one chats normalize it as a
        // phone number.
        put("peerPhone", if (isGroup) peerPhone else BloomServerClient.normalizeKzRuPhone(peerPhone))
        put("peerEmail", peerEmail)
        put("avatarKey", avatarKey)
        put("isGroup", isGroup)
        // Превью отправляется только для владельцев с префиксом "__"
        put("lastMessagePreview", if (ownerPhone.startsWith("__")) lastMessagePreview else "")
        put("lastMessageTime", lastMessageTime)
        put("sortOrder", sortOrder)
    }
    // Base URLs are tried in order. The first 2xx response returns true, and a non-2xx reply or an
    // exception moves on to the next URL.
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val req = Request.Builder()
                .url("$baseUrl/chats/upsert")
                .post(json.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()
            BloomServerClient.httpClient.newCall(req).execute().use { resp ->
                if (resp.isSuccessful) return@withContext true
            }
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    // Reached when every candidate URL failed or none were given.
    false
}
