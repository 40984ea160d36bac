package com.example.network

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

import unnamed.a10
import unnamed.e00
import unnamed.n60
import unnamed.ru3

private class GifkaResponseCallback(
    private val continuation: n60<JSONObject>
) : a10 {
    override fun onFailure(call: e00, e: IOException) {
        if (continuation.a()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: e00, response: ru3) {
        response.use {
            try {
                // Body reads are capped at 2 * 1024 * 1024 = 2,097,152 bytes.
                val body = (response.e0?.a()?.use { stream ->
                    readGifkaBytes(
                        stream = stream,
                        maxBytes = 2 * 1024 * 1024
                    )
                } ?: ByteArray(0)).decodeToString()
                // Parsing comes before the status check, so a non-JSON failure reply surfaces as a
                // parse error, not GifkaException.
                val json = JSONObject(body)
                if (!response.f()) {
                    // Thrown inside the try, so it reaches the continuation through the catch
                    // below.
                    throw GifkaException(
                        message = json.optString("error", "Галерея GIF недоступна"),
                        retryAfter = json.optInt("retryAfter", 0),
                        statusCode = response.b0
                    )
                }
                if (continuation.a()) {
                    continuation.resume(json)
                }
            } catch (error: Exception) {
                if (continuation.a()) {
                    continuation.resumeWithException(error)
                }
            }
        }
    }
}
