/*
 * Writes one call record from a snapshot of the call state through repository.recordCall for
 * owner. The peer label falls back from name to phone to fixed text, and its lowercase copy is
 * passed as well. The duration is the larger of the two given second counts.
 */
package com.example.ui

import com.example.calls.ActiveCallUiState
import kotlinx.coroutines.CoroutineScope

internal class EndActiveCallRecorder(
    private val snapshot: ActiveCallUiState,
    private val model: BloomViewModel,
    private val owner: String,
    private val wasMissed: Boolean,
    private val durationSeconds: Int,
    private val recordedDur: Int,
) {

    suspend fun invoke(scope: CoroutineScope) {
        val snapshot = snapshot
        // ifBlank treats names that are only whitespace as missing too.
        val peerName = snapshot.peerName.ifBlank { snapshot.peerPhone.ifBlank { "Собеседник Bloom" } }
        val repository = model.repository
        val chatId = snapshot.chatId
        val peerLower = peerName.lowercase()
        val video = snapshot.isVideoCall
        val incoming = snapshot.isIncoming
        // Example: 5 and 7 give 7 in both cases, while 0 and 0 give 0 for a missed call and 1
        // otherwise.
        val maxOf = maxOf(
            durationSeconds,
            recordedDur,
        )
        // A completed call is recorded with at least one second
        val durSec =
            if (wasMissed) {
                // A missed call only has negative values raised to zero.
                maxOf.coerceAtLeast(0)
            } else {
                maxOf.coerceAtLeast(1)
            }
        val e2eeEmojis = snapshot.e2eeEmojis
        repository.recordCall(
            owner,
            chatId,
            peerName,
            peerLower,
            video,
            incoming,
            wasMissed,
            durSec,
            e2eeEmojis,
        )
    }
}
