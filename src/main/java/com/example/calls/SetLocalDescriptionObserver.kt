/*
 * Lets a suspended caller await setting a local SDP: set success resumes it with true, set failure
 * with false, and creation callbacks do nothing.
 */
package com.example.calls

import kotlinx.coroutines.CancellableContinuation
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription

private class SetLocalDescriptionObserver(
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
