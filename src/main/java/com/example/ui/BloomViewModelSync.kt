/*
 * Runs an endless loop that keeps one realtime message WebSocket open only while the app is in the
 * foreground, a normalized phone exists and initial sync is done, and closes it otherwise. Each
 * pass reconnects if needed, waits on the model's wakeup channel for a screen-dependent time, then
 * polls messages and calls. Socket events and a successful subscribe push into that channel, so a
 * poll can run before the wait ends. The finally block closes the socket when the loop is
 * cancelled or fails.
 */
package com.example.ui

import com.example.network.BloomServerClient
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.WebSocket
import org.json.JSONObject

internal object BloomViewModelSync {
    fun wakeSyncOnRealtimeEvent(
        model: BloomViewModel,
        @Suppress("UNUSED_PARAMETER") event: JSONObject,
    ) {
        // trySend never suspends; if the channel cannot take the value the wakeup is lost and the
        // poll happens after the loop's timeout instead.
        model.realtimeWakeupChannel.trySend(Unit)
    }

    suspend fun runMessageSync(model: BloomViewModel) {
        var isSubscribed = false
        var lastBindAt = 0L
        var boundPhone = ""
        var boundWs = ""
        var socket: WebSocket? = null

        try {
        while (true) {
            val phone = BloomServerClient.normalizeKzRuPhone(model._userPhone.value)
            val wsUrl = model._serverConfig.value.webSocketUrl
            val shouldConnect = model._isAppInForeground.value &&
                !phone.isNullOrBlank() &&
                model.isInitialSyncCompleted

            if (!shouldConnect) {
                try { socket?.close(1000, null) } catch (_: Throwable) {}
                socket = null
                isSubscribed = false
                // boundWs is kept, but a null socket alone already forces a reconnect on the next
                // foreground pass.
                boundPhone = ""
            } else {
                val now = System.currentTimeMillis()
                val needReconnect =
                    socket == null ||
                        !isSubscribed ||
                        boundPhone != phone ||
                        boundWs != wsUrl
                // Limits reconnects to one per 3,000 ms; e.g. a bind at t=10,000 blocks the next
                // attempt until t=13,000 even if the subscribe fails.
                if (needReconnect && now - lastBindAt >= 3_000) {
                    try { socket?.close(1000, null) } catch (_: Throwable) {}
                    socket = BloomServerClient.openMessageSyncWebSocket(
                        serverWebSocketUrl = wsUrl,
                        userPhone = phone,
                        callback = { event -> wakeSyncOnRealtimeEvent(model, event) },
                        onSubscribed = { wsOpen ->
                            isSubscribed = wsOpen
                            if (wsOpen) {
                                // A fresh subscription forces an immediate poll, so messages from
                                // the gap before it are fetched without waiting.
                                model.realtimeWakeupChannel.trySend(Unit)
                            }
                        },
                    )
                    boundPhone = phone
                    boundWs = wsUrl
                    lastBindAt = now
                }
            }

            val waitMs =
                when {
                    // Without a subscription, polling is the only source of updates, so waits are
                    // shorter: 1,200 ms in chat detail, 2,400 ms elsewhere, versus 4,500 or 6,000
                    // ms.
                    isSubscribed && model.currentScreen.value == BloomScreen.CHAT_DETAIL -> 4_500L
                    isSubscribed -> 6_000L
                    model.currentScreen.value == BloomScreen.CHAT_DETAIL -> 1_200L
                    else -> 2_400L
                }
            withTimeoutOrNull(waitMs) {
                model.realtimeWakeupChannel.receive()
            }

            // Conditions are read again after the wait because the app may have left the
            // foreground or the user may have changed during it.
            val syncPhone = model._userPhone.value
            if (
                !syncPhone.isNullOrBlank() &&
                model._isAppInForeground.value &&
                model.isInitialSyncCompleted
            ) {
                model.pollRealtimeMessagesAndCalls(syncPhone)
            }
        }
        } finally {
            try { socket?.close(1000, null) } catch (_: Throwable) {}
        }
    }
}
