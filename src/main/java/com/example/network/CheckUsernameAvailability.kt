package com.example.network

import java.net.URLEncoder
import java.util.Locale
import unnamed.rc3
import unnamed.up3
import unnamed.wf2

suspend fun BloomServerClient.checkUsernameAvailability(username: String, excludeEmail: String, restBaseUrl: String): rc3<Boolean, String?> {
        // A validation message is returned as is, with no network call.
        validateUsername(username)?.let { return rc3(false, it) }
        val handle = extractCleanHandle(username)
        val atUsername = "@$handle"
        val excludeEmailNorm = excludeEmail.trim().lowercase(Locale.ROOT)
        // The handle "root" is refused for every exclude email except the one shown, and this
        // happens before any server call.
        if (handle == "root" && excludeEmailNorm != "root@app.example") {
            return rc3(false, "Логин @root уже занят системным аккаунтом")
        }
        val encodedUsername = URLEncoder.encode(atUsername, "UTF-8")
        // excludeEmail keeps the caller's own account from counting as a clash, so an account
        // never collides with its own username.
        val encodedExclude = URLEncoder.encode(excludeEmailNorm, "UTF-8")
        candidateBaseUrls(restBaseUrl).forEach { base ->
            val response = try {
                val request = wf2(15)
                    .apply {
                        W("$base/auth/check-availability?username=$encodedUsername&excludeEmail=$encodedExclude")
                        C()
                    }
                    .w()
                up3(httpClient, request, false).f()
            } catch (e: Exception) {
                return@forEach
            }
            try {
                response.use { resp ->
                    if (!resp.f()) return@forEach
                    val body = org.json.JSONObject(resp.e0?.R().orEmpty())
                    if (!body.optBoolean("ok", false)) return@forEach
                    val available = body.optBoolean("available", true)
                    val error = body.optString("error").takeIf { it.isNotBlank() }
                    return rc3(
                        available,
                        if (available) null else (error ?: "Логин $atUsername уже занят другим пользователем"),
                    )
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }
        // No candidate gave a usable reply, so the directory snapshot is checked, then a live
        // search.
        val directory = fetchDirectoryState(restBaseUrl)
        val accounts = directory.X
        val excludeNorm = excludeEmailNorm
        // Handles listed in Z, compared lowercased with the "@", short-circuit as available.
        if (atUsername.lowercase(Locale.ROOT) in directory.Z) {
            return rc3(true, null)
        }
        // If the exclude email is blank, any account with a matching username counts as taken.
        val taken = accounts.any { acc ->
            acc.username.equals(atUsername, ignoreCase = true) &&
                (excludeNorm.isBlank() || !acc.email.equals(excludeNorm, ignoreCase = true))
        }
        if (taken) {
            return rc3(false, "Логин $atUsername уже занят другим пользователем")
        }
        // This search gets the bare handle, and matches use the same rule as the directory scan.
        val liveMatches = searchUsers(restBaseUrl, handle)
        val liveTaken = liveMatches.any { acc ->
            acc.username.equals(atUsername, ignoreCase = true) &&
                (excludeNorm.isBlank() || !acc.email.equals(excludeNorm, ignoreCase = true))
        }
        if (liveTaken) {
            return rc3(false, "Логин $atUsername уже занят другим пользователем")
        }
        return rc3(true, null)
    }
