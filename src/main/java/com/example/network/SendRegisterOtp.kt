package com.example.network

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Регистрация нового пользователя через сервер Bloom.
 */
internal suspend fun sendRegisterOtp(
    restBaseUrl: String,
    name: String,
    phone: String,
    email: String,
    password: String,
    publicKeyHex: String,
): OtpDispatchResponse {
    // The name is trimmed and the email is trimmed and lowercased. The password is sent unchanged.
    val jsonPayload = JSONObject().apply {
        put("name", name.trim())
        put("phone", BloomServerClient.normalizeKzRuPhone(phone))
        put("email", email.trim().lowercase())
        put("password", password)
        put("publicKeyHex", publicKeyHex)
    }

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val registerUrl = "$baseUrl/auth/register"
        try {
            val request = Request.Builder()
                .url(registerUrl)
                .post(jsonPayload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { built ->
                val body = built.body?.string().orEmpty()
                // Any 2xx or 4xx ends the loop, with a 4xx parsed as a failure. Other statuses and
                // exceptions move to the next base URL.
                if (built.isSuccessful || (built.code in 400..499)) {
                    return BloomServerClient.parseOtpDispatchResponse(built.isSuccessful, body)
                }
            }
        } catch (e: Exception) {
            // Адрес недоступен — пробуем следующий
        }
    }

    // This is reached only when no candidate gave a 2xx or 4xx answer.
    return OtpDispatchResponse(
        ok = false,
        error = "Нет соединения с сервером Bloom (api.service.example). Проверьте подключение к сети."
    )
}
