/*
 * Lets a suspended caller await applying a remote SDP: set success resumes it with true, set
 * failure with false, and creation callbacks are ignored.
 */
package com.example.calls

import kotlinx.coroutines.CancellableContinuation
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription

private class SetRemoteDescriptionObserver(
    private val cont: CancellableContinuation<Boolean>,
) : SdpObserver {
    override fun onCreateSuccess(description: SessionDescription?) = Unit

    override fun onSetSuccess() {
        if (cont.isActive) cont.resume(true, null)
    }

    override fun onCreateFailure(error: String?) = Unit

    override fun onSetFailure(error: String?) {
        if (cont.isActive) cont.resume(false, null)
    }
}
