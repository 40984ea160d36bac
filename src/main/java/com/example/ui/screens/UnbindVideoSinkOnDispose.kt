package com.example.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoTrack

/**
 * Unbinds an active video track sink from a [SurfaceViewRenderer] when the Composable is disposed,
 * ignoring any error.
 */
class UnbindVideoSinkOnDispose(
    val onUnbindVideoSink: (VideoTrack?, SurfaceViewRenderer) -> Unit,
    val activeTrack: VideoTrack,
    val renderer: SurfaceViewRenderer,
) : DisposableEffectResult {
    override fun dispose() {
        // Catching Throwable means no exception or Error from the callback ever escapes dispose.
        try {
            onUnbindVideoSink(activeTrack, renderer)
        } catch (e: Throwable) {}
    }
}
