package com.example.network

import android.content.Context

import java.net.HttpURLConnection

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Восстановление доступа: сброс пароля на сервере и запрос OTP на почту акаунта.
 */
internal suspend fun sendPasswordRecoveryOtp(
    identifier: String,
    restBaseUrl: String,
    newPassword: String,
    context: Context,
    publicKeyHex: String,
): OtpDispatchResponse {
    val defaultName = "Пользователь Bloom"
    val text = identifier.trim()
    // Same email rule as login. Anything else is treated as a handle and normalised to "@" plus
    // the clean handle.
    val isEmail = text.contains("@") && !text.startsWith("@") && text.substringAfterLast("@", text).contains(".")
    val cleanIdentifier = if (isEmail) {
        text.lowercase()
    } else {
        "@" + BloomServerClient.extractCleanHandle(text)
    }

    val jsonPayload = JSONObject().apply {
        put("identifier", cleanIdentifier)
        // The email field is sent only for email identifiers. The new password goes under both
        // keys.
        if (isEmail) put("email", cleanIdentifier)
        put("newPassword", newPassword)
        put("password", newPassword)
    }

    val candidates = BloomServerClient.candidateBaseUrls(restBaseUrl)
    // This stays as defaultName throughout this function.
    var matchedName: String = defaultName

    // 1. Пытаемся сбросить пароль на сервере по указанному идентификатору
    for (baseUrl in candidates) {
        val resetUrl = "$baseUrl/auth/reset-password"
        try {
            val request = Request.Builder()
                .url(resetUrl)
                .post(jsonPayload.toString().toRequestBody(BloomServerClient.jsonMediaType))
                .build()

            BloomServerClient.httpClient.newCall(request).execute().use { built ->
                val body = built.body?.string().orEmpty()
                if (built.isSuccessful) {
                    val success = BloomServerClient.parseOtpDispatchResponse(true, body)
                    // A 2xx whose parsed body is not ok does not return, so the next base URL is
                    // tried.
                    if (success.ok) {
                        return success.copy(scenario = "RECOVERY")
                    }
                } else if (built.code == HttpURLConnection.HTTP_NOT_FOUND || built.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // A 400 or 404 ends recovery with the server's error. Other failures try the
                    // next candidate.
                    return BloomServerClient.parseOtpDispatchResponse(false, body)
                }
            }
        } catch (e: Exception) {
            // Адрес недоступен — пробуем следующий
        }
    }

    // The fallback below works only for email identifiers, so handles end with the error at the
    // next check.
    val recoveryEmail = if (isEmail) cleanIdentifier else ""

    val recoveryPhone = if (recoveryEmail.isNotBlank()) {
        BloomServerClient.deriveVdsRoutingPhoneForEmail(recoveryEmail)
    } else {
        ""
    }

    if (recoveryEmail.isBlank()) {
        return OtpDispatchResponse(
            ok = false, 
            error = "Не найден аккаунт для $cleanIdentifier. Укажите ваш привязанный Email или точный @логин."
        )
    }

    // A "+7" number with 10 digits has 12 characters. Register-based recovery is tried only then,
    // and only with a password of at least 6 characters.
    val isStandardKzRu = recoveryPhone.startsWith("+7") && recoveryPhone.length == 12
    var attemptedRegister: OtpDispatchResponse? = null
    if (isStandardKzRu && newPassword.length >= 6) {
        attemptedRegister = BloomServerClient.requestRegisterOtp(
            context,
            restBaseUrl,
            matchedName,
            recoveryPhone,
            recoveryEmail,
            newPassword,
            publicKeyHex
        )

        if (attemptedRegister.ok) {
            // Blank fields in the response are filled from the locally derived email, phone and
            // name.
            return attemptedRegister.copy(
                scenario = "RECOVERY",
                email = attemptedRegister.email.ifBlank { recoveryEmail },
                phone = attemptedRegister.phone.ifBlank { recoveryPhone },
                name = attemptedRegister.name.ifBlank { matchedName },
                spamMessage = "Код для восстановления доступа и смены пароля отправлен на $recoveryEmail"
            )
        }
    }

    // This runs when the register path was skipped or did not succeed.
    val resendRes = BloomServerClient.resendEmailOtp(context, restBaseUrl, recoveryEmail)
    if (resendRes.ok) {
        return resendRes.copy(
            scenario = "RECOVERY",
            email = resendRes.email.ifBlank { recoveryEmail },
            phone = resendRes.phone.ifBlank { recoveryPhone },
            name = resendRes.name.ifBlank { matchedName },
            spamMessage = "Одноразовый 6-значный код для восстановления входа отправлен на $recoveryEmail"
        )
    }

    // The resend error is preferred, and the generic text is used only when it is blank.
    return OtpDispatchResponse(
        ok = false, 
        error = resendRes.error.ifBlank { "Аккаунт с указанными данными не найден или сервер временно недоступен" }
    )
}
