package com.example.network

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

suspend fun resendEmailOtp(email: String, restBaseUrl: String): OtpDispatchResponse {
    val normalizedEmail = email.trim().lowercase()
    val body = JSONObject().put("email", normalizedEmail)
    val baseUrls = BloomServerClient.candidateBaseUrls(restBaseUrl)
    for (baseUrl in baseUrls) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/auth/resend-otp")
                .post(body.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                val responseBody = response.body?.string().orEmpty()
                // Client errors carry the server's answer; any other failure moves on to the next base URL
                if (response.isSuccessful || response.code in 400..499) {
                    return BloomServerClient.parseOtpDispatchResponse(response.isSuccessful, responseBody)
                }
            }
        } catch (e: Exception) {
            continue
        }
    }
    // Reached only when every candidate base URL threw or answered outside 2xx and 4xx, for
    // example with a 5xx.
    return OtpDispatchResponse(
        ok = false,
        message = "Не удалось повторно запросить код на сервере. Проверьте подключение к сети."
    )
}
