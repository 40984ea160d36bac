package com.example.network

import java.util.Locale

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Публикует профиль пользователя через /groups POST (группа uprof_HANDLE)
 * с description, содержащим handle, имя, email, аватар и pk.
 */
internal fun publishUserProfileToServerBody(
    username: String,
    fullName: String,
    email: String,
    avatarKey: String,
    vdsPhone: String,
    publicKeyHex: String,
    restBaseUrl: String
): Boolean {
    // A blank handle returns false before any request is sent.
    val cleanHandle = BloomServerClient.extractCleanHandle(username).ifBlank { return false }
    val canonicalHandle = "@$cleanHandle"
    // "|" separates fields in the description, so it is stripped from the name. A blank name falls
    // back to the bare handle.
    val friendlyName = fullName.trim().replace("|", " ").ifBlank { cleanHandle }
    val cleanEmail = email.trim().lowercase(Locale.ROOT)
    // Local paths and content: URIs are never published. They, and a blank key, become
    // "aurora_blue".
    val safeAvatarKey = avatarKey.takeUnless { it.startsWith("/") || it.startsWith("content:") }
        .orEmpty().ifBlank { "aurora_blue" }
    // When the phone normalizes to blank, a routing phone is derived from the email instead.
    val routingPhone = BloomServerClient.normalizeKzRuPhone(vdsPhone)
        .ifBlank { BloomServerClient.deriveVdsRoutingPhoneForEmail(cleanEmail) }
    val description = "bloom_profile|handle=$canonicalHandle|name=$friendlyName|email=$cleanEmail" +
        "|avatar=$safeAvatarKey|pk=$publicKeyHex"

    // POST группы uprof_HANDLE.
    val payload = JSONObject().apply {
        put("id", "uprof_$canonicalHandle")
        put("title", BloomServerClient.formatServerUserDisplay(friendlyName, canonicalHandle))
        put("description", description)
        put("creatorPhone", routingPhone)
        put("membersCount", 1)
    }.toString()

    var publishedViaGroups = false
    BloomServerClient.candidateBaseUrls(restBaseUrl).forEach { baseUrl ->
        try {
            val request = Request.Builder().url("$baseUrl/groups")
                .post(payload.toRequestBody(BloomServerClient.jsonMediaType)).build()
            // Only this POST decides success. The email index response below is ignored.
            BloomServerClient.httpClient.newCall(request).execute().use { if (it.isSuccessful) publishedViaGroups = true }
            // Вторая попытка: публикуем email-индекс uprof_email_EMAIL.
            if (cleanEmail.isNotBlank()) {
                val payload2 = JSONObject().apply {
                    put("id", "uprof_email_$cleanEmail")
                    put("title", canonicalHandle)
                    put("description", description)
                    put("creatorPhone", routingPhone)
                    put("membersCount", 1)
                }.toString()
                val req2 = Request.Builder().url("$baseUrl/groups")
                    .post(payload2.toRequestBody(BloomServerClient.jsonMediaType)).build()
                BloomServerClient.httpClient.newCall(req2).execute().use { }
            }
            // Success is returned at the first base URL where the handle group POST succeeded.
            // Otherwise the next URL is tried, repeating both POSTs.
            if (publishedViaGroups) return true
        } catch (e: Exception) {
            // пробуем следующий адрес
        }
    }
    // Reached when every base URL failed or threw.
    return false
}
