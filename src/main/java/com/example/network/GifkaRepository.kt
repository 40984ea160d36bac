/*
 * Talks to the GIF endpoints of the app server: search for pages of results, usage events, and the
 * download of one GIF into the cache. JSON calls go through requestJson, which suspends on an
 * async OkHttp call that is tied to coroutine cancellation. download instead runs a blocking call
 * on the IO dispatcher with the attachment client. Failures there become GifkaException carrying
 * the server's message, retry delay and HTTP status.
 */
package com.example.network

import android.content.Context
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** The GIF catalogue on the app's server (paths below the REST base, under "gifka/"). */
class GifkaRepository(private val restApiUrl: String) : GifkaCatalogue {
    /**
     * Recomputed on every access. It is always the first candidate from BloomServerClient.
     */
    private val baseUrl: String
        get() = BloomServerClient.candidateBaseUrls(restApiUrl).first()

    // The call is cancelled with the coroutine; the reply is read by GifkaResponseCallback.
    private suspend fun requestJson(request: Request): JSONObject = suspendCancellableCoroutine { continuation ->
        val call = BloomServerClient.httpClient.newCall(request)
        // Registered before enqueue, so a cancellation while the request is in flight reaches the
        // call.
        continuation.invokeOnCancellation(GifkaCallCanceller(call))
        call.enqueue(GifkaResponseCallback(continuation))
    }

    override suspend fun search(query: String, offset: Int, cursor: String?): GifkaPage {
        val url = buildString {
            // The query is cut to 160 characters before URL encoding, so a long paste still yields
            // a bounded URL.
            append("$baseUrl/gifka/search?q=").append(URLEncoder.encode(query.take(160), "UTF-8"))
            append("&offset=").append(offset)
            // A null or blank cursor is left out of the URL entirely, not sent empty.
            if (!cursor.isNullOrBlank()) append("&cursor=").append(URLEncoder.encode(cursor, "UTF-8"))
        }
        val json = requestJson(Request.Builder().url(url).get().build())
        // The requested offset is handed on with the JSON, not read back from the reply.
        return GifkaRepositoryKt.parsePage(json, offset)
    }

    override suspend fun events(events: List<Pair<String, String>>) {
        // No request is made for an empty batch.
        if (events.isEmpty()) return
        // Body shape: {"events":[{"id":…,"type":…},…]}, one object per pair and in the given
        // order.
        val payload = JSONObject().put(
            "events",
            JSONArray().apply { events.forEach { (id, type) -> put(JSONObject().put("id", id).put("type", type)) } },
        )
        // The reply is awaited only so that errors surface. Its content is not used.
        requestJson(
            Request.Builder().url("$baseUrl/gifka/events")
                .post(payload.toString().toRequestBody(BloomServerClient.jsonMediaType)).build(),
        )
    }

    /**
     * A view is sent as a one-event batch through the same endpoint.
     */
    override suspend fun markViewed(id: String) = events(listOf(id to "view"))

    /**
     * Saves the GIF as cache/gifka_outgoing/gifka_<id>.webp; only an animated WebP is accepted.
     * A refused item (403/404/410) throws GifkaException with that status.
     */
    suspend fun download(context: Context, id: String): File = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$baseUrl/gifka/download?id=${URLEncoder.encode(id, "UTF-8")}")
            .get().build()
        val bytes = BloomServerClient.attachmentHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // The error body is optional. When it is not JSON, the message falls back to the
                // default text and retryAfter to 0.
                val error = runCatching { JSONObject(response.body?.string().orEmpty()) }.getOrNull()
                throw GifkaException(
                    error?.optString("error")?.takeIf { it.isNotBlank() } ?: "GIF недоступен",
                    error?.optInt("retryAfter", 0) ?: 0,
                    response.code,
                )
            }
            // Reading stops at 8 MiB (8,388,608 bytes). A missing body gives an empty array, which
            // still has to pass the animated-WebP check.
            response.body?.byteStream()?.use { GifkaRepositoryKt.readGifkaBytes(it, 8 * 1024 * 1024) } ?: ByteArray(0)
        }
        // Status 0 here marks content rejected by the check, not an HTTP failure.
        if (!GifkaRepositoryKt.isAnimatedWebp(bytes)) throw GifkaException("Сервер вернул повреждённый GIF", 0, 0)
        val dir = File(context.cacheDir, "gifka_outgoing").apply { mkdirs() }
        // The same id always maps to the same file name, so a repeated download overwrites the
        // earlier file.
        File(dir, "gifka_$id.webp").apply { writeBytes(bytes) }
    }
}
