package com.example.network

import java.net.URLEncoder
import java.util.Locale
import unnamed.rc3
import unnamed.up3
import unnamed.wf2

suspend fun BloomServerClient.checkEmailAvailability(email: String, restBaseUrl: String): rc3<Boolean, String?> {
        // Trim and lowercase with Locale.ROOT so the query and the directory comparison use one
        // form whatever the device locale is.
        val normalizedEmail = email.trim().lowercase(Locale.ROOT)
        // This is only a rough local shape check, and a failure returns without any network call.
        if (normalizedEmail.isBlank() || !normalizedEmail.contains("@") || !normalizedEmail.contains(".")) {
            return rc3(false, "Введите корректный адрес электронной почты")
        }
        val encoded = URLEncoder.encode(normalizedEmail, "UTF-8")
        candidateBaseUrls(restBaseUrl).forEach { base ->
            val response = try {
                val request = wf2(15)
                    .apply { W("$base/auth/check-availability?email=$encoded"); C() }
                    .w()
                up3(httpClient, request, false).f()
            } catch (e: Exception) {
                // A throwing request skips this base. A failed reply, an ok flag that is not true,
                // or a body that won't parse also falls through to the next base.
                return@forEach
            }
            try {
                response.use { resp ->
                    if (!resp.f()) return@forEach
                    val body = org.json.JSONObject(resp.e0?.R().orEmpty())
                    if (!body.optBoolean("ok", false)) return@forEach
                    // A reply without an "available" field counts as available.
                    val available = body.optBoolean("available", true)
                    val error = body.optString("error").takeIf { it.isNotBlank() }
                    return rc3(
                        available,
                        if (available) null else (error ?: "Эта почта уже зарегистрирована в Bloom"),
                    )
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }
        // All candidates failed. Without an auth token the address is reported as available
        // instead of querying the directory.
        if (activeAuthToken.isBlank()) {
            return rc3(true, null)
        }
        val directory = fetchDirectoryState(restBaseUrl)
        // Emails listed in Y count as available before the X scan.
        if (normalizedEmail in directory.Y) return rc3(true, null)
        val taken = directory.X.any { it.email.equals(normalizedEmail, ignoreCase = true) }
        if (taken) {
            return rc3(false, "Эта почта уже зарегистрирована в Bloom")
        }
        return rc3(true, null)
    }
