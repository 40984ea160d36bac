/*
 * Pushes the given mute and video flags for the call and the engine's current phone to the server,
 * sending null for status, ICE candidate and both SDP fields.
 */
package com.example.calls

import com.example.network.BloomServerClient

internal suspend fun syncParticipantFlagsRequest(
    engine: BloomCallEngine,
    baseUrl: String,
    state: ActiveCallUiState,
    muted: Boolean,
    videoEnabled: Boolean,
) {
    BloomServerClient.updateCallState(
        restBaseUrl = baseUrl,
        callId = state.callId,
        phone = engine.currentMyPhone,
        status = null,
        isMuted = muted,
        isVideoEnabled = videoEnabled,
        iceCandidate = null, sdpOffer = null, sdpAnswer = null,
    )
}
