package com.example.network

import org.json.JSONArray
import org.json.JSONObject

import unnamed.nt2
import unnamed.up3
import unnamed.wf2

internal suspend fun BloomServerClient.matchContactsByPhoneHashes(
    phoneHashes: List<String>,
    restBaseUrl: String,
    requesterPhone: String
): List<VerifiedUserAccount> {
    // Empty input returns without any request.
    if (phoneHashes.isEmpty()) return emptyList()
    // Duplicates are dropped, keeping first-seen order, so each hash is sent once.
    val normalizedHashes = phoneHashes.distinct()
    
    // Built once and resent unchanged to every base URL.
    val payload = JSONObject().apply {
        put("phoneHashes", JSONArray().apply {
            normalizedHashes.forEach { put(it) }
        })
        put("requesterPhone", BloomServerClient.normalizeKzRuPhone(requesterPhone))
    }
    
    for (base in BloomServerClient.candidateBaseUrls(restBaseUrl)) {
        try {
            val request = wf2(15).apply {
                W("$base/contacts/match")
                L("POST", nt2.t(payload.toString(), BloomServerClient.jsonMediaType))
            }.w()
                
            val response = up3(BloomServerClient.httpClient, request, false).f()
                
            response.use { res ->
                if (!res.f()) return@use
                val body = res.e0?.R() ?: ""
                // A successful reply without "matches" ends the search over base URLs.
                val rawResults = JSONObject(body).optJSONArray("matches") ?: return emptyList()
                
                // This return leaves the function, so the first accepted response ends the loop
                // and use still closes it.
                return buildList {
                    for (i in 0 until rawResults.length()) {
                        val matchObj = rawResults.getJSONObject(i)
                        // The pair's first value becomes accountName and its second
                        // customDisplayName.
                        val displayNameResult = BloomServerClient.parseServerUserDisplay(
                            accountName = matchObj.optString("name")
                        )
                        add(
                            VerifiedUserAccount(
                                id = matchObj.optString("id"),
                                accountName = displayNameResult.first,
                                serverPhone = BloomServerClient.normalizeKzRuPhone(matchObj.optString("phone")),
                                serverEmail = matchObj.optString("email"),
                                customDisplayName = displayNameResult.second,
                                publicKeyHex = matchObj.optString("publicKeyHex"),
                                phoneHash = matchObj.optString("phoneHash")
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // A JSON error partway through the list discards any accounts already parsed.
            continue
        }
    }
    
    // Same result as a server reply with no matches.
    return emptyList()
}
