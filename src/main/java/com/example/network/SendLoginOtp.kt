package com.example.network

import java.net.HttpURLConnection

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Отправляет запрос на вход по паролю через сервер Bloom.
 */
internal suspend fun sendLoginOtp(
    identifier: String,
    restBaseUrl: String,
    password: String,
): OtpDispatchResponse {
    val text = identifier.trim()
    val isEmail = text.contains("@") && !text.startsWith("@") && text.substringAfterLast("@", text).contains(".")
    val cleanIdentifier = if (isEmail) {
        text.lowercase()
    } else {
        "@" + BloomServerClient.extractCleanHandle(text)
    }

    val jsonPayload = JSONObject().apply {
        put("identifier", cleanIdentifier)
        put("password", password)
    }

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val loginUrl = "$baseUrl/auth/login"
        try {
            val request = Request.Builder()
                .url(loginUrl)
                .post(jsonPayload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { built ->
                val body = built.body?.string().orEmpty()
                val responseOrNull = if (built.isSuccessful) {
                    BloomServerClient.parseOtpDispatchResponse(true, body)
                } else {
                    // Handles stop the loop only on 401 or 404. Emails stop on any 4xx. Other
                    // statuses fall through to the next base URL.
                    if (
                        (built.code in 400..499 && isEmail) ||
                        built.code == HttpURLConnection.HTTP_UNAUTHORIZED ||
                        built.code == HttpURLConnection.HTTP_NOT_FOUND
                    ) {
                        BloomServerClient.parseOtpDispatchResponse(false, body)
                    } else null
                }

                if (responseOrNull != null) return responseOrNull
            }
        } catch (e: Exception) {
            // Адрес недоступен — пробуем следующий
        }
    }

    // This is reached only if every candidate threw or returned a status that is not accepted.
    return OtpDispatchResponse(
        ok = false,
        error = "Нет соединения с сервером Bloom (api.service.example). Проверьте подключение к сети."
    )
}
