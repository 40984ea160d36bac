/*
 * Adapts WebRTC's callback-based SDP creation to a suspended caller: a created description resumes
 * the continuation with it, and a creation failure resumes it with null.
 */
package com.example.calls

import kotlinx.coroutines.CancellableContinuation
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription

private class CreateSessionDescriptionObserver(
    private val cont: CancellableContinuation<SessionDescription?>,
) : SdpObserver {
    override fun onCreateSuccess(description: SessionDescription?) {
        // The isActive check skips resuming once the caller was cancelled or already resumed.
        if (cont.isActive) cont.resume(description, null)
    }

    override fun onSetSuccess() = Unit

    override fun onCreateFailure(error: String?) {
        if (cont.isActive) cont.resume(null, null)
    }

    override fun onSetFailure(error: String?) = Unit
}
