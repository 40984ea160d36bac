package com.example.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoTrack

/**
 * Unbinds the video sink from a [SurfaceViewRenderer] and releases the renderer when the Composable
 * is disposed, ignoring any error from either step.
 */
class UnbindAndReleaseVideoSinkOnDispose(
    val onUnbindVideoSink: (VideoTrack?, SurfaceViewRenderer) -> Unit,
    val renderer: SurfaceViewRenderer,
) : DisposableEffectResult {
    override fun dispose() {
        try {
            onUnbindVideoSink(null, renderer)
        } catch (e: Throwable) {}

        // Separate try blocks let release run even if unbinding throws; unbinding comes first,
        // before the renderer is released.
        try {
            renderer.release()
        } catch (e: Throwable) {}
    }
}
