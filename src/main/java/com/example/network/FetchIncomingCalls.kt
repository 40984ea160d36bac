package com.example.network

import java.net.URLEncoder

import org.json.JSONObject

import okhttp3.Request

suspend fun fetchIncomingCalls(phone: String, restBaseUrl: String): List<RemoteCallState> {
    val normalized = BloomServerClient.normalizeKzRuPhone(phone)
    if (normalized.isBlank()) return emptyList()

    val encodedPhone = URLEncoder.encode(normalized, "UTF-8")

    // A non-success response or any exception, including malformed JSON, moves on to the next base
    // URL; if every one fails, the result is empty.
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/calls/incoming?phone=$encodedPhone")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = JSONObject(response.body?.string().orEmpty())
                // A successful response without a "calls" array returns empty at once, without
                // trying the remaining base URLs.
                val array = json.optJSONArray("calls") ?: return emptyList()
                val calls = mutableListOf<RemoteCallState>()
                for (index in 0 until array.length()) {
                    calls.add(BloomServerClient.parseRemoteCallState(array.getJSONObject(index)))
                }
                return calls
            }
        } catch (_: Exception) {
        }
    }
    return emptyList()
}
