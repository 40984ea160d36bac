package com.example.ui.screens

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import com.example.calls.FloatingPipBounds

/**
 * Handles one pointer gesture on the floating PiP.
 *
 * Movement beyond [slop] drags the PiP within its bounds. On release it is snapped to nearby edges
 * and its normalised position is reported. A gesture that never exceeds the slop is treated as a tap
 * and swaps the video streams.
 */
suspend fun AwaitPointerEventScope.dragPipGesture(
    slop: Float,
    edgeSnapThresholdPx: Float,
    currentPipBounds: State<FloatingPipBounds>,
    isPipPositionInitialized: MutableState<Boolean>,
    pipOffsetX: MutableFloatState,
    pipOffsetY: MutableFloatState,
    isDraggingPip: MutableState<Boolean>,
    currentOnUpdateFloatingPosition: State<(Float, Float) -> Unit>,
    currentOnSwapVideoStreams: State<() -> Unit>,
) {
    // requireUnconsumed = false lets the gesture start even when another handler has already
    // consumed the down event.
    val down = awaitFirstDown(requireUnconsumed = false)
    val dragPointerId = down.id
    val bounds = currentPipBounds.value
    // The offsets are placed or clamped on touch-down, so any drag delta adds to a position that
    // is inside the bounds.
    if (!isPipPositionInitialized.value) {
        // First placement: start at the maximum offsets
        pipOffsetX.floatValue = bounds.maxX
        pipOffsetY.floatValue = bounds.maxY
        isPipPositionInitialized.value = true
    } else {
        // Clamp to current bounds
        val (clampedX, clampedY) = bounds.clamp(pipOffsetX.floatValue, pipOffsetY.floatValue)
        pipOffsetX.floatValue = clampedX
        pipOffsetY.floatValue = clampedY
    }

    var totalMovement = 0f
    var isDragging = false

    try {
        while (true) {
            val event = awaitPointerEvent()
            // Look for our specific pointer (finger), fallback to any active one if lost
            val trackingChange = event.changes.find { it.id == dragPointerId } ?: event.changes.lastOrNull()
                ?: break

            if (!trackingChange.pressed) {
                trackingChange.consume()
                break
            }

            val delta = trackingChange.positionChange()
            if (delta != Offset.Zero) {
                // Slop counts the total path length, not net displacement: 5px right then 5px left
                // adds up to 10.
                totalMovement += delta.getDistance()

                if (!isDragging && totalMovement > slop) {
                    isDragging = true
                    isDraggingPip.value = true
                }

                if (isDragging) {
                    // Changes are consumed only once dragging, so sub-slop movement stays
                    // available to other handlers.
                    trackingChange.consume()
                    val newX = pipOffsetX.floatValue + delta.x
                    val newY = pipOffsetY.floatValue + delta.y

                    // Bounds are read again on every move because they may change during the
                    // gesture.
                    val (clampedX, clampedY) = currentPipBounds.value.clamp(
                        newX,
                        newY
                    )
                    pipOffsetX.floatValue = clampedX
                    pipOffsetY.floatValue = clampedY
                }
            }
        }

        if (isDragging) {
            // Snap to edges
            val bounds = currentPipBounds.value
            val (snappedX, snappedY) = bounds.alignNearEdges(
                pipOffsetX.floatValue,
                pipOffsetY.floatValue,
                edgeSnapThresholdPx
            )
            pipOffsetX.floatValue = snappedX
            pipOffsetY.floatValue = snappedY

            // Report the normalised position
            val (fx, fy) = bounds.toNormalized(
                snappedX,
                snappedY
            )
            currentOnUpdateFloatingPosition.value(fx, fy)
        } else {
            // Only call tap callback if it wasn't a drag
            currentOnSwapVideoStreams.value()
        }
    } finally {
        // Runs on cancellation too, so the dragging flag is never left set after an aborted
        // gesture.
        if (isDraggingPip.value) isDraggingPip.value = false
    }
}
