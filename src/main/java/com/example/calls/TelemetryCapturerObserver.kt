/*
 * Wraps a capturer observer to count local camera frames: every callback goes through unchanged to
 * the wrapped observer.
 */
package com.example.calls

import livekit.org.webrtc.CapturerObserver
import livekit.org.webrtc.VideoFrame

private class TelemetryCapturerObserver(
    private val baseCapturerObserver: CapturerObserver,
    private val engine: BloomCallEngine,
) : CapturerObserver {
    override fun onCapturerStarted(success: Boolean) {
        baseCapturerObserver.onCapturerStarted(success)
    }

    override fun onCapturerStopped() {
        baseCapturerObserver.onCapturerStopped()
    }

    override fun onFrameCaptured(frame: VideoFrame?) {
        // Null frames are still forwarded but not counted.
        if (frame != null) {
            engine.localCameraFrameCounter.incrementAndGet()
        }
        baseCapturerObserver.onFrameCaptured(frame)
    }
}
