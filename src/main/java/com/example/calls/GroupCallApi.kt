/*
 * Sends authenticated requests to the server's group-calls endpoints on the IO dispatcher and
 * returns the reply body as a JSONObject. A non-2xx reply becomes a BloomApiException carrying the
 * HTTP status and the reply's code and error fields. summaries then turns a reply's calls array
 * into GroupCallSummary values.
 */
package com.example.calls

import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** HTTP-помощник к /group-calls. Сеть идёт на Dispatchers.IO. */
object GroupCallApi {
    private val client: OkHttpClient = run {
        val b = OkHttpClient.Builder()
        // Limits the whole call, including connecting and reading the body, to 12 seconds.
        b.callTimeout(12L, TimeUnit.SECONDS)
        b.build()
    }

    /**
     * Кидает BloomApiException при неуспешном ответе сервера.
     */
    suspend fun request(base: String, action: String, body: JSONObject? = null): JSONObject =
        withContext(Dispatchers.IO) {
            val b = Request.Builder()
            // Trailing slashes are trimmed from base, so base "x/" with action "/active" gives
            // "x/group-calls/active". The action is appended unchanged, so it must supply its own
            // leading slash.
            b.url("${base.trimEnd('/')}/group-calls$action")
            b.header("Authorization", "Bearer ${BloomServerClient.authToken}")
            b.header("Cache-Control", "no-store")
            // Without a body the builder keeps its default GET method.
            if (body != null) {
                b.method("POST", body.toString().toRequestBody("application/json".toMediaType()))
            }
            val resp = client.newCall(b.build()).execute()
            resp.use {
                val raw = resp.body?.string().orEmpty()
                // On success a blank body counts as an empty object, but malformed JSON still
                // throws. On failure, parse errors are swallowed so the status can still be
                // reported.
                val data = if (resp.isSuccessful) JSONObject(raw.ifBlank { "{}" })
                else runCatching { JSONObject(raw.ifBlank { "{}" }) }.getOrDefault(JSONObject())
                if (!resp.isSuccessful) {
                    throw BloomApiException(
                        resp.code,
                        data.optString("code"),
                        data.optString("error", "Не удалось связаться с сервером звонков"),
                    )
                }
                data
            }
        }

    /**
     * A missing calls array yields an empty list, while a malformed element throws from parse.
     */
    fun summaries(json: JSONObject): List<GroupCallSummary> =
        json.optJSONArray("calls")?.let { arr ->
            List(arr.length()) { GroupCallSummary.parse(arr.getJSONObject(it)) }
        } ?: emptyList()
}
