package com.example.ui.screens

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoTrack

@Composable
private fun WebRtcVideoSlotSurface(
    rendererTrack: VideoTrack?,
    eglBaseContext: EglBase.Context?,
    mirror: Boolean,
    zOverlay: Boolean,
    scalingType: RendererCommon.ScalingType,
    cornerRadius: Dp = 0.dp,
    showGradient: Boolean = false,
    onAttach: (VideoTrack, SurfaceViewRenderer) -> Unit,
    onDetach: (VideoTrack?, SurfaceViewRenderer) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val cornerRadiusPx = with(LocalDensity.current) { cornerRadius.toPx() }
    // The renderer is recreated only when the EGL context or the overlay mode changes.
    val renderer = remember(eglBaseContext, zOverlay) {
        // scalingType, mirror and the corner radius are read here only at creation; the effects
        // below re-apply mirror and scaling, but the radius keeps its first value.
        SurfaceViewRenderer(context).also {
            try {
                it.init(eglBaseContext, null)
                it.setScalingType(scalingType)
                it.setEnableHardwareScaler(false)
                // Z-order must be set before the view is attached to a window, so overlay mode is
                // a remember key rather than an effect.
                it.setZOrderMediaOverlay(zOverlay)
                it.setMirror(mirror)
                if (cornerRadiusPx > 0f) {
                    it.setClipToOutline(true)
                    it.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            // The current size is read on each outline request, so the rounding
                            // follows resizes; e.g. 12.dp at density 2.0 gives a 24px radius.
                            outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx)
                        }
                    }
                }
            } catch (_: Throwable) {
            }
        }
    }

    LaunchedEffect(renderer, mirror) {
        try {
            renderer.setMirror(mirror)
        } catch (_: Throwable) {
        }
    }

    LaunchedEffect(renderer, scalingType) {
        try {
            renderer.setScalingType(scalingType)
        } catch (_: Throwable) {
        }
    }

    // Keyed on the track: when it changes, onDispose detaches the old track before the new body
    // attaches the new one.
    DisposableEffect(renderer, rendererTrack) {
        try {
            renderer.setMirror(mirror)
            if (rendererTrack != null) {
                renderer.visibility = View.VISIBLE
                onAttach(rendererTrack, renderer)
            } else {
                // With no track, the last frame is cleared so a stale image never stays on screen.
                onDetach(null, renderer)
                renderer.clearImage()
                renderer.visibility = View.INVISIBLE
            }
        } catch (_: Throwable) {
        }
        onDispose {
            try {
                onDetach(rendererTrack, renderer)
            } catch (_: Throwable) {
            }
        }
    }

    // Keyed only on the renderer, so a track swap never releases it; release runs when the
    // renderer is replaced or leaves composition.
    DisposableEffect(renderer) {
        onDispose {
            try {
                onDetach(null, renderer)
                renderer.release()
            } catch (_: Throwable) {
            }
        }
    }

    Box(modifier = modifier) {
        AndroidView(
            factory = { renderer },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                try {
                    view.setMirror(mirror)
                    // INVISIBLE rather than GONE keeps the view's layout space while no track is
                    // shown.
                    view.visibility = if (rendererTrack != null) View.VISIBLE else View.INVISIBLE
                } catch (_: Throwable) {
                }
            },
        )

        // Dark at the top (48%) and bottom (65%), clear in the middle, drawn only over live video.
        if (showGradient && rendererTrack != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.48f),
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.65f),
                            ),
                        ),
                    ),
            )
        }
    }
}
