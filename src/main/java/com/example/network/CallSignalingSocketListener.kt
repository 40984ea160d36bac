package com.example.network

import org.json.JSONObject

import unnamed.n85
import unnamed.oq3
import unnamed.p85
import unnamed.ru3
import unnamed.y9

private class CallSignalingSocketListener(
    private val onConnectedChanged: (Boolean) -> Unit,
    private val callId: String,
    private val phone: String,
    private val onSignalingMessage: (JSONObject) -> Unit
) : p85() {
    override fun onOpen(
        webSocket: n85,
        response: ru3
    ) {
        onConnectedChanged(true)
        // The subscription is sent only after onConnectedChanged(true), so listeners see the
        // connection before the server gets the callId.
        val subscribePayload = JSONObject().apply {
            put("type", "SUBSCRIBE_CALL")
            put("callId", callId)
            put("phone", BloomServerClient.normalizeKzRuPhone(phone))
        }.toString()
        (webSocket as oq3).g(1, y9.f(subscribePayload))
    }

    override fun onMessage(
        webSocket: n85,
        text: String
    ) {
        try {
            // The try also covers the handler, so exceptions it throws are swallowed.
            onSignalingMessage(JSONObject(text))
        } catch (e: Exception) {
            // Malformed or unhandled messages are ignored.
        }
    }

    override fun onFailure(
        webSocket: n85,
        t: Throwable,
        response: ru3?
    ) {
        // No close step is attempted here, unlike in onClosing.
        onConnectedChanged(false)
    }

    override fun onClosing(
        webSocket: n85,
        code: Int,
        reason: String
    ) {
        // 1000 is the WebSocket normal-closure code.
        onConnectedChanged(false)
        try {
            (webSocket as oq3).b(1000, null)
        } catch (e: Exception) {
            // Closing errors are ignored.
        }
    }
}
