/*
 * An OkHttp WebSocket listener for call signaling. It reports connection state through
 * onConnectedChanged, subscribes to one call when the socket opens, and passes each text frame,
 * parsed as JSON, to onSignalingMessage. Failure and closing both report false.
 */
package com.example.network

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

internal class CallSignalingSocketListener(
    private val onConnectedChanged: (Boolean) -> Unit,
    private val callId: String,
    private val phone: String,
    private val onSignalingMessage: (JSONObject) -> Unit
) : WebSocketListener() {
    override fun onOpen(
        webSocket: WebSocket,
        response: Response
    ) {
        // Connected is reported before the subscription is queued, so the callback sees true even
        // if the send later fails.
        onConnectedChanged(true)
        val subscribePayload = JSONObject().apply {
            put("type", "SUBSCRIBE_CALL")
            put("callId", callId)
            // The phone is passed through BloomServerClient.normalizeKzRuPhone before it goes into
            // the payload, rather than sent as given.
            put("phone", BloomServerClient.normalizeKzRuPhone(phone))
        }.toString()
        webSocket.send(subscribePayload)
    }

    override fun onMessage(
        webSocket: WebSocket,
        text: String
    ) {
        try {
            // The catch also swallows exceptions thrown by onSignalingMessage itself, not only
            // JSON parse errors.
            onSignalingMessage(JSONObject(text))
        } catch (e: Exception) {
            // Malformed or unhandled messages are ignored.
        }
    }

    override fun onFailure(
        webSocket: WebSocket,
        t: Throwable,
        response: Response?
    ) {
        onConnectedChanged(false)
    }

    override fun onClosing(
        webSocket: WebSocket,
        code: Int,
        reason: String
    ) {
        onConnectedChanged(false)
        try {
            // Code 1000 is the normal-closure status, which answers the peer's close.
            webSocket.close(1000, null)
        } catch (e: Exception) {
            // Closing errors are ignored.
        }
    }
}
