package com.example.network

import java.net.URLEncoder

import org.json.JSONObject

import okhttp3.Request

suspend fun fetchUserChats(ownerPhone: String, restBaseUrl: String): List<RemoteChatSummary> {
    val normalized = BloomServerClient.normalizeKzRuPhone(ownerPhone)
    // A phone that normalizes to blank returns empty before any request is made.
    if (normalized.isBlank()) return emptyList()

    val encodedPhone = URLEncoder.encode(normalized, "UTF-8")

    // A non-success response or any exception moves on to the next base URL; if all fail, the
    // result is empty.
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/chats?phone=$encodedPhone")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = JSONObject(response.body?.string().orEmpty())
                // A successful response without a "chats" array returns empty immediately; later
                // base URLs are not tried.
                val array = json.optJSONArray("chats") ?: return emptyList()
                val chats = mutableListOf<RemoteChatSummary>()
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    chats.add(
                        RemoteChatSummary(
                            id = item.optString("id"),
                            title = item.optString("title"),
                            phone = item.optString("phone"),
                            email = item.optString("email"),
                            avatarKey = item.optString("avatarKey", "aurora_blue"),
                            isGroup = item.optBoolean("isGroup", false),
                            lastMessagePreview = item.optString("lastMessagePreview"),
                            lastMessageTime = item.optString("lastMessageTime", "Сейчас"),
                            sortOrder = item.optLong("sortOrder", System.currentTimeMillis())
                        )
                    )
                }
                return chats
            }
        } catch (_: Exception) {
        }
    }
    return emptyList()
}
