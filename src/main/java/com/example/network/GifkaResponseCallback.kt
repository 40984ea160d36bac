/*
 * Bridges an asynchronous OkHttp call to a suspended coroutine. The continuation resumes with the
 * parsed JSON body on success. A transport failure, a parse error or a non-success status resumes
 * it with an exception instead. Each resume checks isActive first, so a cancelled continuation is
 * left alone.
 */
package com.example.network

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class GifkaResponseCallback(
    private val continuation: CancellableContinuation<JSONObject>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path, including the exception paths.
        response.use {
            try {
                // The body stream goes to readGifkaBytes with 2 * 1024 * 1024 = 2,097,152 as its
                // second argument. A missing body becomes an empty array, which decodes to an
                // empty string.
                val body = (response.body?.byteStream()?.use { stream ->
                    GifkaRepositoryKt.readGifkaBytes(
                        stream,
                        2 * 1024 * 1024
                    )
                } ?: ByteArray(0)).decodeToString()
                // Parsing happens before the status check, so a non-JSON error body throws
                // JSONException rather than GifkaException. An empty body throws as well.
                val json = JSONObject(body)
                if (!response.isSuccessful) {
                    // If the fields are missing, the message falls back to the fixed Russian text
                    // and retryAfter falls back to 0.
                    throw GifkaException(
                        json.optString("error", "Галерея GIF недоступна"),
                        json.optInt("retryAfter", 0),
                        response.code
                    )
                }
                if (continuation.isActive) {
                    continuation.resume(json)
                }
            } catch (error: Exception) {
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }
        }
    }
}
