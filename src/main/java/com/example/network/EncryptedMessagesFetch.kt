package com.example.network

import java.net.URLEncoder
import org.json.JSONObject
import unnamed.j41
import unnamed.up3
import unnamed.wf2

/**
 * Tries each candidate server in turn and returns the first list parsed successfully. Returns null
 * only when every server failed and throwOnFailure is set. Otherwise total failure gives an empty
 * list.
 */
internal suspend fun fetchEncryptedMessages(
    chatId: String,
    phone: String,
    since: Long,
    restBaseUrl: String,
    throwOnFailure: Boolean
): List<RemoteEncryptedEnvelope>? {
    // Each filter is sent only when set. For example, chatId "a b" with since 0 gives
    // "?chatId=a+b".
    val params = buildList {
        if (chatId.isNotBlank()) add("chatId=${URLEncoder.encode(chatId, "UTF-8")}")
        // The phone is normalized before encoding.
        if (phone.isNotBlank()) add("phone=${URLEncoder.encode(BloomServerClient.normalizeKzRuPhone(phone), "UTF-8")}")
        if (since > 0L) add("since=$since")
    }
    val query = if (params.isEmpty()) "" else "?" + params.joinToString("&")

    for (baseUrl in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        val response = try {
            val requestBuilder = wf2(15)
            requestBuilder.W("$baseUrl/messages$query")
            requestBuilder.C()
            val request = requestBuilder.w()
            up3(BloomServerClient.httpClient, request, false).f()
        } catch (e: Exception) {
            continue
        }

        // Any failure while reading this server falls through to the next candidate.
        val result = try {
            response.use { serverResponse ->
                if (!serverResponse.f()) return@use null
                val payload = JSONObject(serverResponse.e0?.R().orEmpty())
                // A missing messages array is a successful empty result and ends the search.
                val rawMessages = payload.optJSONArray("messages") ?: return@use emptyList<RemoteEncryptedEnvelope>()
                buildList {
                    for (index in 0 until rawMessages.length()) {
                        val item = rawMessages.getJSONObject(index)
                        // A missing timestamp defaults to the current time. A missing updatedAt
                        // falls back to the timestamp, or 0 when that is also absent.
                        add(
                            RemoteEncryptedEnvelope(
                                item.optLong("id", 0L),
                                item.optLong("localId", 0L),
                                item.optString("chatId"),
                                item.optString("sender"),
                                item.optString("senderPhone"),
                                item.optString("recipientPhone"),
                                item.optString("cipherTextBase64"),
                                item.optString("ivBase64"),
                                item.optString("authTagHex"),
                                item.optString("keyFingerprint"),
                                item.optBoolean("isEdited", false),
                                item.optBoolean("isDeleted", false),
                                item.optString("attachmentType", "NONE"),
                                item.optString("attachmentTitle", ""),
                                item.optInt("voiceDurationSec", 0),
                                item.optLong("timestamp", System.currentTimeMillis()),
                                item.optString("clientMessageId"),
                                item.optLong("updatedAt", item.optLong("timestamp", 0L))
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
        if (result != null) return result
    }
    if (throwOnFailure) {
        j41.o("Message synchronization unavailable")
    }
    return if (throwOnFailure) null else emptyList()
}
