package com.example.network

import org.json.JSONObject
import unnamed.nt2
import unnamed.up3
import unnamed.wf2

/**
 * Удаление профиля: для каждого базового URL публикует записи удалённого профиля (по @username и email)
 * и вызывает эндпоинты удаления; после базового URL, на котором что-то удалось, остальные не пробуются.
 */
internal suspend fun BloomServerClient.deleteUserAccount(
    username: String,
    email: String,
    vdsPhone: String,
    restBaseUrl: String,
    authToken: String,
): Boolean {
    val cleanUsername = extractCleanHandle(username)
    val usernameAt = if (cleanUsername.isNotBlank()) "@$cleanUsername" else ""
    val emailNorm = email.trim().lowercase()
    // If the phone normalizes to blank, it is derived from the email. With a blank email it stays
    // empty.
    var normalizedPhone = normalizeKzRuPhone(vdsPhone)
    if (normalizedPhone.isBlank()) {
        normalizedPhone = if (emailNorm.isNotBlank()) deriveVdsRoutingPhoneForEmail(emailNorm) else ""
    }
    // Built once, so every base URL and both records share the same ts.
    val tombstoneDescription = buildString {
        append("bloom_profile_deleted|handle=")
        append(usernameAt)
        append("|email=")
        append(emailNorm)
        append("|ts=")
        append(System.currentTimeMillis())
    }
    var anyOk = false
    for (baseUrl in candidateBaseUrls(restBaseUrl)) {
        try {
            // An exception in either record POST lands in the outer catch, which skips this base's
            // delete endpoints.
            if (usernameAt.isNotBlank()) {
                val tombstonePayload = JSONObject().apply {
                    // With a clean handle of alice, the id is uprof_@alice.
                    put("id", "uprof_$usernameAt")
                    put("title", "Удалённый аккаунт")
                    put("description", tombstoneDescription)
                    put("creatorPhone", normalizedPhone)
                    put("membersCount", 0)
                }
                val tombstoneRequest = wf2(15).apply {
                    W("$baseUrl/groups")
                    L("POST", nt2.t(tombstonePayload.toString(), jsonMediaType))
                }.w()
                up3(httpClient, tombstoneRequest, false).f().use { resp ->
                    if (resp.f()) anyOk = true
                }
            }
            if (emailNorm.isNotBlank()) {
                val tombstonePayload = JSONObject().apply {
                    put("id", "uprof_email_$emailNorm")
                    put("title", "Удалённый аккаунт")
                    put("description", tombstoneDescription)
                    put("creatorPhone", normalizedPhone)
                    put("membersCount", 0)
                }
                val tombstoneRequest = wf2(15).apply {
                    W("$baseUrl/groups")
                    L("POST", nt2.t(tombstonePayload.toString(), jsonMediaType))
                }.w()
                up3(httpClient, tombstoneRequest, false).f().use { resp ->
                    if (resp.f()) anyOk = true
                }
            }
            val payload = JSONObject().apply {
                put("email", emailNorm)
                put("phone", normalizedPhone)
                put("username", usernameAt)
                put("preserveChatMessages", true)
                // When present, the token goes both in the body and in the Authorization header.
                if (authToken.isNotBlank()) put("token", authToken)
            }
            // Both endpoints are always called for each base. Success on either sets anyOk, and a
            // failure on one doesn't stop the other.
            for (url in listOf("$baseUrl/auth/delete-account", "$baseUrl/users/delete")) {
                try {
                    val request = wf2(15).apply {
                        W(url)
                        L("POST", nt2.t(payload.toString(), jsonMediaType))
                        if (authToken.isNotBlank()) p("Authorization", "Bearer $authToken")
                    }.w()
                    up3(httpClient, request, false).f().use { response ->
                        if (response.f()) anyOk = true
                    }
                } catch (_: Exception) {
                }
            }
            // Any success on this base stops the loop, including a record POST that worked while
            // the deletes failed.
            if (anyOk) break
        } catch (_: Exception) {
        }
    }
    return anyOk
}
