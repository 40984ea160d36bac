package com.example.network

import java.net.URLEncoder

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun BloomServerClient.fetchCallState(callId: String, restBaseUrl: String): RemoteCallState? {
    return withContext(Dispatchers.IO) {
        // A blank id returns null without sending any request.
        if (callId.isBlank()) return@withContext null
        // Encoded so that characters such as & or = stay inside the callId parameter.
        val encodedCallId = URLEncoder.encode(callId, "UTF-8")
        for (baseUrl in candidateBaseUrls(restBaseUrl)) {
            try {
                val request = Request.Builder()
                    .url("$baseUrl/calls/state?callId=$encodedCallId")
                    .get()
                    .build()
                // A non-2xx reply or an exception moves on to the next URL. A 2xx reply always
                // ends the search.
                httpClient.newCall(request).execute().use { resp ->
                    if (resp.isSuccessful) {
                        val json = JSONObject(resp.body?.string().orEmpty())
                        // A successful reply without a call object ends the lookup.
                        val callObj = json.optJSONObject("call") ?: return@withContext null
                        return@withContext parseRemoteCallState(callObj)
                    }
                }
            } catch (e: Exception) {
                // Try the next base URL.
            }
        }
        null
    }
}
