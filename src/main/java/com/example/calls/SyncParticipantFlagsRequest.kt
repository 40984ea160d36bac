package com.example.calls

import com.example.network.BloomServerClient

private suspend fun syncParticipantFlagsRequest(
    engine: BloomCallEngine,
    baseUrl: String,
    state: ActiveCallUiState,
    muted: Boolean,
    videoEnabled: Boolean,
) {
    // Both flags are sent on every call, so callers must pass current values for both.
    BloomServerClient.updateCallState(
        baseUrl = baseUrl,
        callId = state.callId,
        phone = engine.currentMyPhone,
        muted = muted,
        videoEnabled = videoEnabled,
    )
}
