package com.example.network

import java.net.URLEncoder

import org.json.JSONArray
import org.json.JSONObject

import unnamed.up3
import unnamed.wf2

internal suspend fun BloomServerClient.fetchUserPresence(
    phone: String,
    restBaseUrl: String,
    referenceNowMs: Long
): RemoteUserPresence? {
    // Input that does not normalize to a "+7" number yields null before any request is made.
    val normalizedPhone = BloomServerClient.normalizeKzRuPhone(phone)
    if (normalizedPhone.isBlank() || !normalizedPhone.startsWith("+7")) return null
    // The marker prefix is encoded with the phone, so the colon and plus sign are escaped too.
    val encodedPhone = URLEncoder.encode("__presence__:$normalizedPhone", "UTF-8")
    
    for (base in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val req = wf2(15).apply {
                W("$base/chats?phone=$encodedPhone")
                C()
            }.w()
                
            up3(BloomServerClient.httpClient, req, false).f().use { response ->
                if (!response.f()) return@use
                // A missing body becomes "", which JSONObject rejects, so the loop tries the next
                // base URL.
                val body = response.e0?.R() ?: ""
                val chatsArray = JSONObject(body).optJSONArray("chats") ?: JSONArray()
                
                val records = buildList {
                    for (i in 0 until chatsArray.length()) {
                        val chat = chatsArray.getJSONObject(i)
                        add(
                            RemoteChatSummary(
                                id = chat.optString("id"),
                                title = chat.optString("title"),
                                phone = chat.optString("phone"),
                                email = chat.optString("email"),
                                avatarKey = chat.optString("avatarKey"),
                                isGroup = chat.optBoolean("isGroup", false),
                                lastMessagePreview = chat.optString("lastMessagePreview"),
                                lastMessageTime = chat.optString("lastMessageTime"),
                                sortOrder = chat.optLong("sortOrder", 0L)
                            )
                        )
                    }
                }
                
                // The first base URL that returns a parseable chat list decides the result, even a
                // null one.
                val presence = BloomServerClient.evaluatePresenceFromRecords(
                    normalizedPhone,
                    records,
                    referenceNowMs
                )
                return presence
            }
        } catch (e: Exception) {
            continue
        }
    }
    // Null here means every base URL failed or was rejected.
    return null
}
