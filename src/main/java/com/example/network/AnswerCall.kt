package com.example.network

import unnamed.nt2
import unnamed.up3
import unnamed.wf2

/**
 * Tries each candidate base URL in order and returns true at the first accepted reply. Any
 * exception just moves on to the next base.
 */
suspend fun BloomServerClient.answerCall(calleeIce: List<String>, restBaseUrl: String, callId: String, status: String, sdpAnswer: String?): Boolean {
        val ice = org.json.JSONArray(); calleeIce.forEach { cand -> ice.put(cand) }
        // org.json drops a key put with a null value, so a null sdpAnswer leaves the field out of
        // the body.
        val body = org.json.JSONObject().apply { put("callId", callId); put("status", status); put("sdpAnswer", sdpAnswer); put("calleeIce", ice) }
        candidateBaseUrls(restBaseUrl).forEach { base ->
            try {
                val request = wf2(15).apply { W("$base/calls/answer"); L("POST", nt2.t(body.toString(), jsonMediaType)) }.w()
                up3(httpClient, request, false).f().use { response ->
                    if (response.f()) return true
                }
            } catch (e: Exception) {
                // Try next candidate URL
            }
        }
        // Every candidate threw or was not accepted.
        return false
    }
