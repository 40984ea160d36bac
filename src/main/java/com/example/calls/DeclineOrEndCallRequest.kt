/*
 * Sends a final call status for this phone to the server, with every mute, video, ICE and SDP
 * field null.
 */
package com.example.calls

import com.example.network.BloomServerClient

internal suspend fun declineOrEndCallRequest(restUrl: String, cId: String, myPhone: String, finalStatus: String) {
    // A blank URL or call id sends nothing.
    if (restUrl.isBlank() || cId.isBlank()) return
    BloomServerClient.updateCallState(
        restBaseUrl = restUrl,
        callId = cId,
        phone = myPhone,
        status = finalStatus,
        isMuted = null, isVideoEnabled = null, iceCandidate = null, sdpOffer = null, sdpAnswer = null
    )
}
