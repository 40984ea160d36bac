package com.example.calls

import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.HeadersBuilder
import unnamed.HttpCall
import unnamed.HttpClient
import unnamed.HttpClientBuilder
import unnamed.MediaTypes
import unnamed.RequestBodies
import unnamed.RequestBuilder

/** HTTP-помощник к /group-calls. Сеть идёт на Dispatchers.IO. */
object GroupCallApi {
    private val client: HttpClient = run {
        val b = HttpClientBuilder()
        b.timeout(12L)
        HttpClient(b)
    }

    /**
     * Кидает BloomApiException при неуспешном ответе сервера.
     */
    suspend fun request(base: String, action: String, body: JSONObject? = null): JSONObject =
        withContext(Dispatchers.IO) {
            val b = RequestBuilder(15)
            // Trailing slashes are stripped: base "api/" and action "/list" give
            // "api/group-calls/list".
            b.url("${base.trimEnd('/')}/group-calls$action")
            (b.headers as HeadersBuilder).set("Authorization", "Bearer ${BloomServerClient.authToken}")
            (b.headers as HeadersBuilder).set("Cache-Control", "no-store")
            // Only a non-null body makes this a JSON POST.
            if (body != null) {
                b.method("POST", RequestBodies.create(body.toString(), MediaTypes.parse("application/json")))
            }
            val resp = HttpCall(client, b.build(), false).execute()
            resp.use {
                val raw = resp.body?.string().orEmpty()
                // A blank body parses as "{}", so an empty error reply still throws
                // BloomApiException with the default message.
                val data = JSONObject(raw.ifBlank { "{}" })
                if (!resp.isSuccessful()) {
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
     * A missing "calls" array yields an empty list; one malformed entry fails the whole parse.
     */
    fun summaries(json: JSONObject): List<GroupCallSummary> =
        json.optJSONArray("calls")?.let { arr ->
            List(arr.length()) { GroupCallSummary.parse(arr.getJSONObject(it)) }
        } ?: emptyList()
}
