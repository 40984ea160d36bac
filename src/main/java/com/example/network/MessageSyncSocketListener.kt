/*
 * A WebSocket listener for message sync. It reports connection state through onConnectedChanged
 * and passes each text frame, parsed as JSON, to onEvent. It sends nothing when the socket opens.
 */
package com.example.network

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

internal class MessageSyncSocketListener(
    private val onConnectedChanged: (Boolean) -> Unit,
    private val onEvent: (JSONObject) -> Unit
) : WebSocketListener() {
    override fun onOpen(
        webSocket: WebSocket,
        response: Response
    ) {
        onConnectedChanged(true)
    }

    override fun onMessage(
        webSocket: WebSocket,
        text: String
    ) {
        try {
            // Frames that fail to parse, and exceptions thrown by onEvent, are both dropped
            // silently.
            onEvent(JSONObject(text))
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
            // Code 1000 is the normal-closure status. Errors while closing are ignored, because
            // false has already been reported.
            webSocket.close(1000, null)
        } catch (e: Exception) {
            // Closing errors are ignored.
        }
    }
}
