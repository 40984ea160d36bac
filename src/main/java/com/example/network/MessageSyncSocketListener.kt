package com.example.network

import org.json.JSONObject

import unnamed.n85
import unnamed.oq3
import unnamed.p85
import unnamed.ru3

private class MessageSyncSocketListener(
    private val onConnectedChanged: (Boolean) -> Unit,
    private val onEvent: (JSONObject) -> Unit
) : p85() {
    override fun onOpen(
        webSocket: n85,
        response: ru3
    ) {
        // Nothing is sent on open; this socket only receives events.
        onConnectedChanged(true)
    }

    override fun onMessage(
        webSocket: n85,
        text: String
    ) {
        try {
            // The try also covers onEvent, so exceptions thrown by the handler are swallowed.
            onEvent(JSONObject(text))
        } catch (e: Exception) {
            // Malformed or unhandled messages are ignored.
        }
    }

    override fun onFailure(
        webSocket: n85,
        t: Throwable,
        response: ru3?
    ) {
        onConnectedChanged(false)
    }

    override fun onClosing(
        webSocket: n85,
        code: Int,
        reason: String
    ) {
        // 1000 is the WebSocket normal-closure code; disconnection is reported first.
        onConnectedChanged(false)
        try {
            (webSocket as oq3).b(1000, null)
        } catch (e: Exception) {
            // Closing errors are ignored.
        }
    }
}
