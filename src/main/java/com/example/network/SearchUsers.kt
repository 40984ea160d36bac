package com.example.network

import java.net.URLEncoder
import java.util.concurrent.CancellationException

import okhttp3.Request

import org.json.JSONObject

suspend fun searchUsers(
    query: String,
    restBaseUrl: String,
    failOnNetworkError: Boolean,
): List<VerifiedUserAccount> {
    // One leading "@" is stripped between trims, so " @Alice " becomes "alice". A query of only
    // "@" or spaces returns empty without a request.
    val cleanQuery = query.trim().removePrefix("@").trim().lowercase()
    if (cleanQuery.isBlank()) return emptyList()
    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val result = try {
            val request = Request.Builder()
                .url("$baseUrl/users/search?q=${URLEncoder.encode(cleanQuery, "UTF-8")}")
                .get()
                .build()
            BloomServerClient.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // A non-2xx answer yields null, so the loop tries the next base URL.
                    return@use null
                }
                val body = response.body?.string().orEmpty()
                // Malformed JSON or a missing "users" array throws, becomes null below, and moves
                // on to the next base URL.
                val json = JSONObject(body)
                val entries = json.getJSONArray("users")
                val usersMap = LinkedHashMap<String, VerifiedUserAccount>()
                repeat(entries.length()) { index ->
                    val item = entries.getJSONObject(index)
                    if (item.optBoolean("isDeleted", false)) return@repeat
                    val displayName = BloomServerClient.parseServerUserDisplay(item.optString("name"))
                    val profileName = displayName.first
                    val fallbackTag = displayName.second
                    val normalizedEmail = item.optString("email").trim().lowercase()
                    val username = BloomServerClient.normalizeUsername(item.optString("username")).ifBlank { fallbackTag }
                    val storedPhone = BloomServerClient.normalizeKzRuPhone(item.optString("phone"))
                    // Without a stored phone, one is derived from the email. Users with neither
                    // are dropped.
                    val routingPhone = storedPhone.ifBlank {
                        if (normalizedEmail.isNotBlank()) BloomServerClient.deriveVdsRoutingPhoneForEmail(normalizedEmail) else ""
                    }
                    if (routingPhone.isNotBlank()) {
                        // Keyed by routing phone, so a later entry with the same phone replaces
                        // the earlier one's value in its original position.
                        usersMap[routingPhone] = VerifiedUserAccount(
                            serverUserId = item.optString("id"),
                            name = profileName,
                            phone = routingPhone,
                            email = normalizedEmail,
                            username = username,
                            avatarKey = item.optString("avatarKey").ifBlank { "aurora_blue" },
                            publicKeyHex = item.optString("publicKeyHex"),
                        )
                    }
                }
                usersMap.values
                    .sortedWith(
                        compareByDescending<VerifiedUserAccount> {
                            it.username.removePrefix("@").equals(cleanQuery, ignoreCase = true)
                        }
                            .thenBy { it.name.lowercase() }
                            .thenBy { it.username },
                    )
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation stops the search instead of trying the next base URL.
            throw e
        } catch (e: Exception) {
            null
        }
        if (result != null) {
            return result
        }
    }
    // Callers choose between an exception and an empty list once every base URL fails.
    if (failOnNetworkError) {
        error("User search unavailable")
    }
    return emptyList()
}
