package com.example.network

import java.net.URLEncoder

import okhttp3.Request
import org.json.JSONObject

/**
 * Returns frames from the first base URL that answers successfully. Returns an empty list when all
 * fail.
 */
internal fun pullCallMediaFramesBody(phone: String, callId: String, chatId: String?, restBaseUrl: String, sinceSeq: Long): List<RemoteMediaFrame> {
    val normalizedPhone = BloomServerClient.normalizeKzRuPhone(phone)
    val encodedPhone = URLEncoder.encode(normalizedPhone, "UTF-8")
    val encodedCallId = URLEncoder.encode(callId, "UTF-8")
    val chatQuery = if (!chatId.isNullOrBlank()) "&chatId=${URLEncoder.encode(chatId, "UTF-8")}" else ""
    BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
        try {
            val request = Request.Builder()
                .url("$baseUrl/calls/media?callId=$encodedCallId&phone=$encodedPhone&sinceSeq=$sinceSeq$chatQuery")
                .get().build()
            // Для voice-media используем attachmentHttpClient.
            val callHttpClient = if (callId.startsWith("voicemedia_")) BloomServerClient.attachmentHttpClient else BloomServerClient.httpClient
            callHttpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@use
                // Stored before parsing, so it stays set even if the body is malformed.
                BloomServerClient.preferredWorkingBaseUrl = baseUrl
                val bodyString = response.body?.string().orEmpty()
                // Malformed JSON throws and is caught, so the next base URL is tried.
                val outerJson = JSONObject(bodyString)
                // A missing "frames" array ends the search with an empty list. No other base URL
                // is tried.
                val framesArray = outerJson.optJSONArray("frames") ?: return emptyList()
                val results = mutableListOf<RemoteMediaFrame>()
                for (i in 0 until framesArray.length()) {
                    val f = framesArray.getJSONObject(i)
                    results.add(RemoteMediaFrame(
                        seq = f.optLong("seq", 0),
                        senderPhone = f.optString("senderPhone"),
                        mediaType = f.optString("mediaType", "audio"),
                        payloadB64 = f.optString("payloadB64"),
                        ivB64 = f.optString("ivB64"),
                        timestamp = f.optLong("timestamp", 0)
                    ))
                }
                return results
            }
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    return emptyList()
}
