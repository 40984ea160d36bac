/*
 * Watches active-call UI state. While the phase is anything but IDLE or ENDED, it keeps the latest
 * state as a snapshot. Once the phase is IDLE or ENDED, it cancels the incoming-call notification
 * and records the finished call once from that snapshot. It then takes the active-call screen off
 * the stack.
 */
package com.example.ui

import android.app.Application
import com.example.notifications.BloomNotificationHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CallStateEmitter(
    private val model: BloomViewModel,
) : FlowCollector<com.example.calls.ActiveCallUiState> {
    override suspend fun emit(value: com.example.calls.ActiveCallUiState) {
        val phase = value.phase
        if (phase != com.example.calls.CallConnectionPhase.IDLE && phase != com.example.calls.CallConnectionPhase.ENDED) {
            // Звонок активен — сохраняем снимок для записи в историю по завершении.
            model.lastActiveCallSnapshot = value
        } else {
            BloomNotificationHelper.cancelIncomingCallNotification(model.getApplication<Application>())
            val snapshot = model.lastActiveCallSnapshot
            // Очищаем снимок.
            model.lastActiveCallSnapshot = null
            // The lastLoggedCallId check keeps a callId from being recorded twice. It is set
            // before the phone and chat check, so a call skipped for a blank phone or chat is not
            // retried.
            if (snapshot != null &&
                snapshot.callId.isNotBlank() &&
                snapshot.callId != model.lastLoggedCallId
            ) {
                model.lastLoggedCallId = snapshot.callId
                val myPhone = model._userPhone.value
                if (!myPhone.isNullOrBlank() && snapshot.chatId.isNotBlank()) {
                    // A call counts as missed if its last active phase was incoming ringing, or
                    // outgoing ringing that still had zero seconds.
                    val isMissedCall =
                        snapshot.phase == com.example.calls.CallConnectionPhase.INCOMING_RINGING ||
                            (
                                snapshot.phase == com.example.calls.CallConnectionPhase.OUTGOING_RINGING &&
                                    snapshot.durationSeconds == 0
                                )
                    val callPeerName = snapshot.peerName.ifBlank { "Собеседник Bloom" }
                    model.repository.recordCall(
                        myPhone = myPhone,
                        chatId = snapshot.chatId,
                        peerName = callPeerName,
                        peerColor = "aurora_blue",
                        isVideo = snapshot.isVideoCall,
                        isIncoming = snapshot.isIncoming,
                        isMissed = isMissedCall,
                        durationSeconds =
                            if (isMissedCall) {
                                // Missed calls keep zero seconds. Answered ones are raised to at
                                // least 1, so a call connected for under a second is stored as 1.
                                snapshot.durationSeconds.coerceAtLeast(0)
                            } else {
                                snapshot.durationSeconds.coerceAtLeast(1)
                            },
                        e2EeEmojis = snapshot.e2eeEmojis,
                    )
                }
            }
            if (model._screenStack.value.contains(BloomScreen.ACTIVE_CALL)) {
                model._screenStack.update { list ->
                    val filtered = list.filter { it != BloomScreen.ACTIVE_CALL }
                    // If removing the screen leaves the stack empty, MAIN_TABS is put back so the
                    // stack is never empty.
                    if (filtered.isEmpty()) listOf(BloomScreen.MAIN_TABS) else filtered
                }
            }
        }
    }
}
