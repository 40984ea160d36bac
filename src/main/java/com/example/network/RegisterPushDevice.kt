package com.example.network

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

suspend fun BloomServerClient.registerPushDevice(
    owner: String,
    deviceId: String,
    pushToken: String,
    baseUrl: String,
    authToken: String
): Boolean = withContext(Dispatchers.IO) {
    val payload = JSONObject()
        .put("phone", owner)
        .put("deviceId", deviceId)
        .put("token", pushToken)

    return@withContext try {
        // Single attempt against the normalized base; any non-2xx response or other exception
        // yields false.
        httpClient.newCall(
            Request.Builder()
                .url("${normalizeSecureRestBaseUrl(baseUrl)}/push/devices/register")
                .addHeader("Authorization", "Bearer $authToken")
                .post(payload.toString().toRequestBody(jsonMediaType))
                .build()
        ).execute().use { response -> response.isSuccessful }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting a failed
        // registration.
        throw e
    } catch (_: Exception) {
        false
    }
}
