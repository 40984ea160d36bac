package com.example.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Returns true once any candidate accepts the heartbeat; otherwise returns whatever the fallback
 * upsertUserChat call returns.
 */
suspend fun BloomServerClient.pushPresenceHeartbeat(
    phone: String,
    restBaseUrl: String,
    deviceId: String,
    isOnline: Boolean,
    timestampMs: Long
): Boolean = withContext(Dispatchers.IO) {
    val normalizedPhone = normalizeKzRuPhone(phone)
    // A phone that normalizes to blank sends and records nothing.
    if (normalizedPhone.isBlank()) return@withContext false
    // ".local" bases get no request and no presence entry.
    if (restBaseUrl.endsWith(".local")) return@withContext false

    // Keeps letters, digits, '_' and '-' only, so "my dev/1" becomes "mydev1"; if nothing is left,
    // "default" is used.
    val safeDeviceId = deviceId.filter { it.isLetterOrDigit() || it == '_' || it == '-' }.ifBlank { "default" }
    val presenceState = if (isOnline) "ONLINE" else "OFFLINE"
    val payload = JSONObject().apply {
        put("phone", normalizedPhone)
        put("deviceId", safeDeviceId)
        put("isOnline", isOnline)
        put("timestamp", timestampMs)
    }

    for (candidateBase in candidateBaseUrls(restBaseUrl)) {
        try {
            val response = httpClient.newCall(
                Request.Builder()
                    .url("$candidateBase/presence/heartbeat")
                    .post(payload.toString().toRequestBody(jsonMediaType))
                    .build()
            ).execute()
            response.use {
                if (it.isSuccessful) {
                    // Its result is ignored, and an exception thrown from it moves on to the next
                    // candidate.
                    upsertUserChat(
                        restBaseUrl,
                        "__presence__:$normalizedPhone",
                        "presence_$safeDeviceId",
                        presenceState,
                        normalizedPhone,
                        "",
                        "presence",
                        false,
                        "$presenceState:$timestampMs",
                        presenceState,
                        timestampMs
                    )
                    return@withContext true
                }
            }
        } catch (_: Exception) {
            // Try next candidate.
        }
    }

    // No candidate accepted the heartbeat: record the presence as a chat entry instead.
    return@withContext upsertUserChat(
        restBaseUrl,
        "__presence__:$normalizedPhone",
        "presence_$safeDeviceId",
        presenceState,
        normalizedPhone,
        "",
        "presence",
        false,
        "$presenceState:$timestampMs",
        presenceState,
        timestampMs
    )
}
