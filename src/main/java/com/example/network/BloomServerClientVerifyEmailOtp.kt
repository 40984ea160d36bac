package com.example.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun verifyEmailOtp(
    email: String,
    code: String,
    restBaseUrl: String
): OtpVerifyResponse = withContext(Dispatchers.IO) {
    // The email is trimmed and lowercased and the code trimmed, so input differing only by spaces
    // or case sends identical values.
    val normalizedEmail = email.trim().lowercase()
    val normalizedCode = code.trim()

    val json = JSONObject().apply {
        put("email", normalizedEmail)
        put("code", normalizedCode)
    }

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = Request.Builder()
                .url("$baseUrl/auth/verify-otp")
                .post(
                    json.toString().toRequestBody(BloomServerClient.jsonMediaType)
                )
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                val bodyStr = response.body?.string().orEmpty()
                // An empty or non-JSON body becomes an empty object, so the checks below use their
                // defaults instead of throwing.
                val responseJson = try { JSONObject(bodyStr) } catch (e: Exception) { JSONObject() }

                // Success needs both a 2xx status and "ok": true in the body. A missing "user"
                // object yields user = null.
                if (response.isSuccessful && responseJson.optBoolean("ok", false)) {
                    val userObj = responseJson.optJSONObject("user")
                    val user = userObj?.let {
                        // A handle parsed from the name takes precedence. The username field is
                        // used only when that handle is blank.
                        val (displayName, bloomHandle) = BloomServerClient.parseServerUserDisplay(it.optString("name"))
                        VerifiedUserAccount(
                            id = it.optString("id"),
                            name = displayName,
                            phone = BloomServerClient.normalizeKzRuPhone(it.optString("phone")),
                            email = it.optString("email"),
                            username = bloomHandle.ifBlank { BloomServerClient.normalizeUsername(it.optString("username")) },
                            avatarKey = it.optString("avatarKey", "aurora_blue"),
                            publicKeyHex = it.optString("publicKeyHex")
                        )
                    }
                    // Keep the returned token for later requests
                    val token = responseJson.optString("token").trim()
                    // A blank token is returned as "" and does not replace the stored auth token.
                    if (token.isNotBlank()) BloomServerClient.setAuthToken(token)
                    return@withContext OtpVerifyResponse(ok = true, user = user, token = token)
                }

                // A 4xx reply stops the loop at once with the server's error or a default message.
                // Other failures fall through to the next base URL.
                if (response.code in 400..499) {
                    return@withContext OtpVerifyResponse(
                        ok = false,
                        error = responseJson.optString("error", "Неверный или истёкший код подтверждения")
                    )
                }
            }
        } catch (e: Exception) {
            // try the next base URL
        }
    }

    // Reached when no base URL gave either a verified result or a 4xx answer.
    OtpVerifyResponse(
        ok = false,
        error = "Не удалось проверить код на сервере. Проверьте подключение к интернету."
    )
}
