package com.example.network

import java.net.URLEncoder

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

internal suspend fun secureJson(
    restBaseUrl: String,
    parameters: Map<String, String>,
    path: String,
    payload: JSONObject? = null,
): JSONObject {
    // Only the first candidate base URL is used, with no fallback.
    val baseUrl = BloomServerClient.candidateBaseUrls(restBaseUrl).first()
    val query = parameters.entries.joinToString("&") {
        "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value, "UTF-8")}"
    }
    val request = Request.Builder()
        .url("$baseUrl/${path.trimStart('/')}${if (query.isBlank()) "" else "?$query"}")
        .apply {
            if (payload != null) {
                post(payload.toString().toRequestBody(BloomServerClient.jsonMediaType))
            } else {
                get()
            }
        }
        .build()
    return BloomServerClient.httpClient.newCall(request).execute().use { response ->
        val json = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull()
        // A 2xx status alone is not success. The body must parse as JSON with "ok" true.
        if (!response.isSuccessful || json == null || !json.optBoolean("ok", false)) {
            throw BloomApiException(
                statusCode = response.code,
                errorCode = json?.optString("code").orEmpty(),
                message = json?.let { responseJson ->
                    responseJson.optString("error").takeIf { it.isNotBlank() }
                } ?: "Не удалось связаться с сервером",
            )
        }
        json
    }
}
