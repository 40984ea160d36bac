/*
 * Shows a video note playback session in a full-screen dialog. The circular video grows from its
 * on-screen source position into a centered circle, and shrinks back there before the session is
 * told to finish closing. One progress animation drives both the backdrop alpha and the circle's
 * bounds through interpolateVideoBounds. A separate drag offset lets a downward swipe dismiss the
 * viewer. Close requests go to session.closeExpanded, and session.finishClose is called only after
 * expandedTarget has turned false and the shrink animation has reached zero. While the video
 * plays, the controls hide after a delay, and every tap or seek restarts that delay.
 */
package com.example.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.R
import com.example.ui.theme.NordicAccentBlue
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

/**
 * Renders nothing while the session is not expanded; otherwise it owns all animation and gesture
 * state for one open viewer and reports close and playback actions back through the session's
 * callbacks.
 */
@Composable
fun ExpandedVideoNoteViewer(session: VideoNotePlaybackSession) {
    // Returning early drops every remembered value below, so each reopening starts with appeared
    // false and plays the grow-in animation again.
    if (!session.expanded) return

    // appeared starts false and flips on the first composition pass, so progress animates from 0
    // up to 1 instead of starting at the final size.
    var appeared by remember { mutableStateOf(false) }
    var controls by remember { mutableStateOf(true) }
    // Bumped on every tap or seek so the auto-hide timer of the controls restarts.
    var interactions by remember { mutableIntStateOf(0) }
    // drag is the raw downward finger distance in pixels, clamped at zero so dragging upward never
    // moves the circle above its resting place.
    var drag by remember { mutableFloatStateOf(0f) }
    var dragging by remember { mutableStateOf(false) }

    // At 0 the circle sits on its source bounds over a transparent backdrop; at 1 it is centered
    // at full size over a 0.92 alpha backdrop; it runs back to 0 once expandedTarget turns false.
    val progress by animateFloatAsState(
        targetValue = if (appeared && session.expandedTarget) 1f else 0f,
        animationSpec = tween(durationMillis = 240, easing = FastOutSlowInEasing),
        label = "circle_expansion"
    )
    // While the finger is down the offset snaps to drag so the circle tracks it exactly; after
    // release it animates over 160 ms, for example back to 0 after a short drag.
    val dragOffset by animateFloatAsState(
        targetValue = drag,
        animationSpec = if (dragging) snap() else tween(160),
        label = "circle_dismiss_drag"
    )

    LaunchedEffect(Unit) {
        appeared = true
    }

    // Keyed on progress, this re-runs on each animation frame, and finishClose fires only once the
    // shrink has fully reached 0 with the target still false.
    LaunchedEffect(progress, session.expandedTarget) {
        if (!session.expandedTarget && progress == 0f) {
            session.finishClose()
        }
    }
    // Restarting whenever playing or interactions changes shows the controls, and while playing
    // hides them again after 2.2 seconds; when paused they stay shown.
    LaunchedEffect(session.playing, interactions) {
        controls = true
        if (session.playing) {
            delay(2200L)
            controls = false
        }
    }

    // Turning off the platform default width lets the dialog content span the whole window.
    Dialog(
        onDismissRequest = session::closeExpanded,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val safePadding = rememberDialogSafePadding()
        val view = LocalView.current
        val density = LocalDensity.current
        var screenOrigin by remember { mutableStateOf(Offset.Zero) }
        // Release distance in pixels at or beyond which a drag closes the viewer, 72 dp at the
        // current density.
        val dismissDistance = with(density) { 72.dp.toPx() }

        // Taps on the dimmed backdrop close the viewer; taps on the circle hit its own clickable
        // and toggle playback instead.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = progress * 0.92f))
                .clickable(onClick = session::closeExpanded)
                .semantics {
                    paneTitle = "Просмотр кружка"
                }
                .testTag("expanded_video_note")
        ) {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(safePadding)
                    .onGloballyPositioned { coordinates ->
                        // Screen position of this layout's origin.
                        val location = IntArray(2)
                        // The view's screen position plus this layout's window position gives the
                        // screen origin used to shift sourceBounds into local coordinates.
                        view.getLocationOnScreen(location)
                        screenOrigin = coordinates.localToWindow(Offset.Zero) +
                            Offset(location[0].toFloat(), location[1].toFloat())
                    }
                    .pointerInput(session) {
                        // Dragging the circle down far enough closes the viewer.
                        detectVerticalDragGestures(
                            onDragStart = { dragging = true },
                            onDragEnd = {
                                dragging = false
                                if (drag >= dismissDistance) {
                                    // Far enough: close and leave drag as it is; since bounds add
                                    // dragOffset times progress, the offset fades out as the
                                    // circle shrinks back to its source. Otherwise drag resets and
                                    // the circle animates back up.
                                    session.closeExpanded()
                                } else {
                                    drag = 0f
                                }
                            },
                            onDragCancel = {
                                dragging = false
                                drag = 0f
                            },
                            onVerticalDrag = { change, dragAmount ->
                                change.consume()
                                drag = (drag + dragAmount).coerceAtLeast(0f)
                            }
                        )
                    }
            ) {
                // In a 360 by 800 dp area the diameter is min(336, 656) = 336 dp; it never drops
                // below 120 dp, even when the area is smaller than that.
                val diameter = minOf(maxWidth - 24.dp, maxHeight - 144.dp).coerceAtLeast(120.dp)
                val targetBounds = with(density) {
                    val left = (maxWidth.toPx() - diameter.toPx()) / 2f
                    // Centered horizontally and raised 16 dp above the vertical center, leaving
                    // room below for the seek slider and the time text.
                    val top = (maxHeight.toPx() - diameter.toPx()) / 2f - 16.dp.toPx()
                    Rect(left, top, diameter.toPx() + left, diameter.toPx() + top)
                }
                // Source bounds are in screen coordinates; shift them into this layout's space.
                val bounds = interpolateVideoBounds(
                    if (session.sourceBounds.width > 0f) {
                        // A source width of zero is treated as no known source, so the circle
                        // instead grows from and shrinks to a 208 dp circle at the target center.
                        session.sourceBounds.translate(-screenOrigin.x, -screenOrigin.y)
                    } else {
                        with(density) {
                            Rect(
                                targetBounds.center - Offset(104.dp.toPx(), 104.dp.toPx()),
                                Size(208.dp.toPx(), 208.dp.toPx())
                            )
                        }
                    },
                    targetBounds,
                    progress
                ).translate(0f, dragOffset * progress)

                // A still frame, taken from the session or else from a thumbnail of the file, is
                // drawn under the video surface so the circle shows a picture before video frames
                // arrive.
                val frozen = session.frozen ?: videoNoteThumbnail(session.path)

                Box(
                    modifier = Modifier
                        .offset { IntOffset(bounds.left.roundToInt(), bounds.top.roundToInt()) }
                        .size(with(density) { bounds.width.coerceAtLeast(1f).toDp() })
                        .clip(CircleShape)
                        .background(Color.Black)
                        .clickable {
                            // Toggling also counts as an interaction, which restarts the auto-hide
                            // timer of the controls.
                            session.toggle()
                            interactions += 1
                        },
                    contentAlignment = Alignment.Center
                ) {
                    if (frozen != null) {
                        Image(
                            bitmap = frozen.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    VideoNoteSurface(session, Modifier.fillMaxSize(), true)
                    // Two 2 dp rings inset by 2 dp: a faint full track, then a progress arc from
                    // twelve o'clock clockwise; progress 0.25 sweeps 90 degrees.
                    Canvas(modifier = Modifier.fillMaxSize().padding(2.dp)) {
                        drawArc(
                            color = Color.White.copy(alpha = 0.15f),
                            startAngle = -90f,
                            sweepAngle = 360f,
                            useCenter = false,
                            style = Stroke(width = 2.dp.toPx())
                        )
                        drawArc(
                            color = NordicAccentBlue,
                            startAngle = -90f,
                            sweepAngle = session.progress * 360f,
                            useCenter = false,
                            style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
                        )
                    }
                    // The play badge shows only when paused and not loading, so it never overlaps
                    // the loading spinner.
                    if (!session.playing && !session.loading) {
                        Box(
                            modifier = Modifier
                                .size(56.dp)
                                .background(Color.Black.copy(alpha = 0.35f), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            PackIcon(
                                R.drawable.ic_pack_play_fill,
                                "Продолжить просмотр",
                                size = 24.dp,
                                tint = Color.White
                            )
                        }
                    }
                    if (session.loading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    }
                }

                // The close button ignores the auto-hide timer whenever playback is paused.
                AnimatedVisibility(
                    visible = controls || !session.playing,
                    modifier = Modifier.align(Alignment.TopEnd),
                    enter = fadeIn(tween(120)),
                    exit = fadeOut(tween(180))
                ) {
                    IconButton(
                        onClick = session::closeExpanded,
                        modifier = Modifier
                            .padding(8.dp)
                            .size(48.dp)
                            .testTag("close_video_viewer")
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }

                // Also hidden until the duration is positive. It sits 12 dp below the target
                // circle's bottom edge, inset 24 dp, with a width of the area minus 48 dp but at
                // least 120 dp.
                AnimatedVisibility(
                    visible = (controls || !session.playing) && session.durationMs > 0,
                    modifier = Modifier
                        .offset {
                            with(density) {
                                IntOffset(24.dp.roundToPx(), (12.dp.toPx() + targetBounds.bottom).roundToInt())
                            }
                        }
                        .width((maxWidth - 48.dp).coerceAtLeast(120.dp)),
                    enter = fadeIn(tween(120)),
                    exit = fadeOut(tween(180))
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Every slider change seeks at once and bumps interactions, so the
                        // controls stay shown while scrubbing.
                        Slider(
                            value = session.progress,
                            onValueChange = {
                                session.seek(it)
                                interactions += 1
                            },
                            modifier = Modifier.testTag("video_seek"),
                            colors = SliderDefaults.colors(
                                thumbColor = Color.White,
                                activeTrackColor = Color.White,
                                inactiveTrackColor = Color.White.copy(alpha = 0.22f)
                            )
                        )
                        // Remaining time is rounded up to whole seconds: 61001 ms left gives
                        // (61001 + 999) / 1000 = 62, shown as 1:02, and a position past the
                        // duration clamps to 0:00.
                        val remainingSeconds = ((session.durationMs - session.positionMs).coerceAtLeast(0) + 999) / 1000
                        Text(
                            text = "${remainingSeconds / 60}:${(remainingSeconds % 60).toString().padStart(2, '0')}",
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Moves each edge linearly from the first rectangle to the second; the fraction is clamped to
 * 0..1, so an overshooting animation never extrapolates. A left edge going from 0 to 100 at
 * fraction 0.25 gives 25.
 */
fun interpolateVideoBounds(from: Rect, to: Rect, fraction: Float): Rect {
    val t = fraction.coerceIn(0f, 1f)
    fun mix(start: Float, end: Float): Float = (end - start) * t + start
    return Rect(mix(from.left, to.left), mix(from.top, to.top), mix(from.right, to.right), mix(from.bottom, to.bottom))
}
