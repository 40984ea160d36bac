/*
 * A press-and-hold recording button: a quick tap switches between voice and video mode, and
 * holding starts a recording. While the finger is held, dragging up locks the recording, dragging
 * left cancels it, and lifting the finger finishes it. The callbacks are wrapped in
 * rememberUpdatedState, so the long-lived pointerInput coroutine always calls the latest lambdas
 * without restarting. Each drag offset is classified by recordingDrag against a density-scaled
 * threshold. After onStart returns true, the gesture path calls exactly one of onLock, onCancel or
 * onFinish.
 */
package com.example.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.abs

import com.example.R
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicElevated

@Composable
fun RecordingGestureButton(
    isVideo: Boolean,
    visible: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    key: Any? = Unit,
    onToggle: () -> Unit,
    onStart: () -> Boolean,
    onLock: () -> Unit,
    onCancel: () -> Unit,
    onFinish: () -> Unit,
    isLocked: Boolean = false,
    onDragFeedback: (Offset) -> Unit = {}
) {
    // The gesture and semantics lambdas read this value. pointerInput restarts only when key or
    // threshold changes, so these lambdas need the current value without a restart.
    val active by rememberUpdatedState(enabled && visible)
    val start by rememberUpdatedState(onStart)
    val lock by rememberUpdatedState(onLock)
    val cancel by rememberUpdatedState(onCancel)
    val finish by rememberUpdatedState(onFinish)
    val toggle by rememberUpdatedState(onToggle)
    val dragFeedback by rememberUpdatedState(onDragFeedback)
    // When this is false, a second pressed finger ends the drag loop, and the finally block then
    // cancels the recording.
    val multiplePointersAllowed by rememberUpdatedState(isVideo)
    val scale by animateFloatAsState(
        targetValue = if (isLocked) 1.16f else 1f,
        animationSpec = tween(140),
        label = "record_button_scale"
    )
    // At a density of 2.0 this is 144 px. pointerInput is keyed on threshold, so a density change
    // restarts the gesture handler.
    val threshold = with(LocalDensity.current) { 72.dp.toPx() }
    // Holds the button's window position. Adding it to each local pointer position keeps drag
    // offsets in window coordinates, so they stay correct if the button moves during a hold.
    val origin = remember { mutableStateOf(Offset.Zero) }

    Box(
        modifier = modifier
            .size(if (visible) 48.dp else 0.dp)
            .onGloballyPositioned { origin.value = it.localToWindow(Offset.Zero) }
            .semantics {
                if (visible) {
                    contentDescription = if (isVideo)
                        "Кружок: удерживайте для записи"
                    else
                        "Голосовое: удерживайте для записи"
                    role = Role.Button
                    onClick(label = "Переключить голосовое / кружок") {
                        if (active) {
                            toggle()
                        }
                        // The action reports itself as handled only when the button is both
                        // enabled and visible.
                        active
                    }
                    onLongClick(label = "Записать без удержания") {
                        // Starts the recording and locks it at once, so no hold is needed. Lock
                        // runs only if start accepted.
                        if (active && start()) {
                            lock()
                            true
                        } else {
                            false
                        }
                    }
                }
            }
            .pointerInput(key, threshold) {
                awaitEachGesture {
                    // A down that another handler already consumed still begins a gesture here.
                    // When inactive, the gesture returns without consuming the down.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    if (!active) return@awaitEachGesture
                    down.consume()
                    dragFeedback(Offset.Zero)
                    val downPosition = down.position + origin.value
                    // A release within 220 ms counts as a tap rather than a hold.
                    val up = withTimeoutOrNull(220L) {
                        waitForUpOrCancellation(PointerEventPass.Main)
                    }
                    // A non-null result means the finger was released within 220 ms, so the press
                    // counts as a tap.
                    if (up != null) {
                        up.consume()
                        toggle()
                        return@awaitEachGesture
                    }
                    // A null result can mean the timeout passed or the pointer was cancelled. If
                    // no pointer is still pressed, it was a cancellation and nothing starts.
                    if (!currentEvent.changes.any { it.pressed }) return@awaitEachGesture
                    // A refused start returns before the try block, so no cancel is sent for a
                    // recording that never began.
                    if (!start()) return@awaitEachGesture

                    // Records whether lock, cancel or finish already ran, so the finally block
                    // does not send a second terminal callback.
                    var ended = false
                    try {
                        while (true) {
                            val event = awaitPointerEvent()
                            // If the original pointer is missing from the event, the loop ends and
                            // the finally block cancels.
                            val change = event.changes.firstOrNull { it.id == down.id } ?: break
                            change.consume()
                            // For example, a press at window (100, 500) followed by a move to (95,
                            // 340) gives an offset of (-5, -160).
                            val dragOffset = change.position + origin.value - downPosition
                            dragFeedback(dragOffset)
                            // The threshold is checked before the release check. A release that
                            // lands past the threshold therefore locks or cancels instead of
                            // finishing.
                            when (recordingDrag(dragOffset.x, dragOffset.y, threshold)) {
                                RecordingDrag.LOCK -> {
                                    ended = true
                                    lock()
                                    break
                                }
                                RecordingDrag.CANCEL -> {
                                    ended = true
                                    cancel()
                                    break
                                }
                                RecordingDrag.NONE -> {
                                    if (!change.pressed) {
                                        ended = true
                                        finish()
                                        break
                                    }
                                    if (!multiplePointersAllowed && event.changes.count { it.pressed } > 1) {
                                        break
                                    }
                                }
                            }
                        }
                    } finally {
                        // This runs on every exit, including coroutine cancellation, so the
                        // feedback always returns to zero.
                        dragFeedback(Offset.Zero)
                        // A gesture that did not end in lock, cancel or finish is cancelled.
                        if (!ended) {
                            cancel()
                        }
                    }
                }
            }
            .testTag("chat_voice_record_button"),
        contentAlignment = Alignment.Center,
    ) {
        // A 40 dp visual circle centred inside the 48 dp touch target. It scales and turns the
        // accent colour while locked.
        Box(
            modifier = Modifier
                .size(40.dp)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
                .background(
                    if (isLocked)
                        NordicAccentBlue
                    else
                        NordicElevated.copy(alpha = 0.85f),
                    CircleShape
                ),
            contentAlignment = Alignment.Center,
        ) {
            PackIcon(
                iconRes = if (isVideo) R.drawable.ic_pack_videocam_fill else R.drawable.ic_pack_mic_fill,
                contentDescription = null,
                size = 20.dp,
                tint = if (isLocked) Color.White else NordicAccentBlue,
            )
        }
    }
}

/**
 * Cancel needs a leftward move of at least the threshold that is also mainly horizontal (|dx| ≥
 * 1.25·|dy|). Lock is the same test pointed upward. With a 144 px threshold: (-150, -100) gives
 * CANCEL because 150 ≥ 125. (-150, -130) gives NONE because 150 < 162.5 and -130 has not reached
 * -144. (-20, -160) gives LOCK.
 */
fun recordingDrag(
    dx: Float,
    dy: Float,
    lockThresholdPx: Float,
): RecordingDrag {
    if ((dx <= -lockThresholdPx && abs(dx) >= abs(dy) * 1.25f)) return RecordingDrag.CANCEL
    if ((dy <= -lockThresholdPx && abs(dy) >= abs(dx) * 1.25f)) return RecordingDrag.LOCK
    return RecordingDrag.NONE
}
