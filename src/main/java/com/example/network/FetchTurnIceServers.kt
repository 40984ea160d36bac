package com.example.network

import java.net.URLEncoder

import org.json.JSONObject

import okhttp3.Request

suspend fun fetchTurnIceServers(
    phone: String,
    restBaseUrl: String
): WebRtcTurnCredentialsResponse {
    // STUN-only configuration used when no server returns usable ICE servers
    val fallback = WebRtcTurnCredentialsResponse(
        iceServers = listOf(
            WebRtcIceServerConfig(
                urls = listOf(
                    "stun:api.chat-server.example:3478",
                    "stun:stun.l.google.com:19302",
                    "stun:stun1.l.google.com:19302",
                    "stun:stun.cloudflare.com:3478"
                )
            )
        ),
        turnConfigured = false,
        ttlSeconds = 86400
    )

    // No blank-phone check here, so the request is still sent even when normalization yields an
    // empty value.
    val encodedPhone = URLEncoder.encode(BloomServerClient.normalizeKzRuPhone(phone), "UTF-8")
    // Non-success responses and exceptions fall through to the next base URL; if none yields a
    // usable server, the STUN-only fallback is returned.
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/calls/turn-credentials?phone=$encodedPhone")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                val json = JSONObject(response.body?.string().orEmpty())
                val turnConfigured = json.optBoolean("turnConfigured", false)
                // A missing "ttl" defaults to 86400 seconds (one day), the same as the fallback.
                val ttlSeconds = json.optInt("ttl", 86400)
                // A missing or empty "iceServers" moves on to the next base URL rather than
                // returning.
                val array = json.optJSONArray("iceServers") ?: return@use
                if (array.length() <= 0) return@use
                val servers = ArrayList<WebRtcIceServerConfig>()
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val urls = mutableListOf<String>()
                    // "urls" may be either an array or a single string
                    val urlsArray = item.optJSONArray("urls")
                    if (urlsArray != null) {
                        for (urlIndex in 0 until urlsArray.length()) {
                            val url = urlsArray.optString(urlIndex).trim()
                            if (url.isNotBlank()) urls.add(url)
                        }
                    } else {
                        val url = item.optString("urls").trim()
                        if (url.isNotBlank()) urls.add(url)
                    }
                    // Entries without a non-blank URL are dropped; if all are dropped, the next
                    // base URL is tried.
                    if (urls.isEmpty()) continue
                    servers.add(
                        WebRtcIceServerConfig(
                            urls = urls,
                            username = item.optString("username", ""),
                            credential = item.optString("credential", "")
                        )
                    )
                }
                if (servers.isNotEmpty()) {
                    return WebRtcTurnCredentialsResponse(servers, turnConfigured, ttlSeconds)
                }
            }
        } catch (_: Exception) {
        }
    }
    return fallback
}
