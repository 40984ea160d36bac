/*
 * Draws one message bubble row and turns pointer input on it into select, long-press and swipe
 * callbacks. Drag progress lives in a per-message float state: the drag detector writes it, and
 * the content Box reads it as its horizontal offset, so the bubble follows the finger and snaps
 * back on release. The callbacks are read through updated-state holders because the pointer-input
 * blocks restart only when messageId changes. The row also passes the selection mode down to its
 * content through LocalMessageSelectionActive.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.example.ui.theme.NordicAccentBlue
import kotlin.math.abs
import kotlin.math.roundToInt

/** True while the chat is in message selection mode: taps select messages instead of opening them. */
val LocalMessageSelectionActive = staticCompositionLocalOf { false }

/**
 * One message row of the timeline: outgoing rows sit at the end, incoming at the start. A tap goes
 * to onSelect, a long press to onLongPress; a horizontal swipe of a sent message past 64 dp calls
 * onOpen (reply), when there is one. Selected and highlighted rows are tinted.
 */
@JvmName("MessageInteractionRow_J1qPv4o")
@Composable
fun MessageInteractionRow(
    messageId: Long,
    isOutgoing: Boolean,
    isSelectionMode: Boolean,
    selected: Boolean,
    isSent: Boolean,
    isHighlighted: Boolean,
    onOpen: (() -> Unit)? = null,
    onSelect: () -> Unit,
    onLongPress: () -> Unit,
    topPadding: Dp,
    content: @Composable () -> Unit,
) {
    // Keyed on messageId, so a row reused for another message starts with no leftover offset.
    var dragOffset by remember(messageId) { mutableFloatStateOf(0f) }
    // Null while the message is unsent or selection mode is on. The drag handler then neither
    // moves the bubble nor opens anything.
    val currentOnOpen by rememberUpdatedState(if (isSent && !isSelectionMode) onOpen else null)
    val currentOnSelect by rememberUpdatedState(onSelect)
    val currentOnLongPress by rememberUpdatedState(onLongPress)
    // Selected takes precedence over highlighted: a row that is both gets the stronger 0.22 tint.
    val tint = when {
        selected -> NordicAccentBlue.copy(alpha = 0.22f)
        isHighlighted -> NordicAccentBlue.copy(alpha = 0.14f)
        else -> androidx.compose.ui.graphics.Color.Transparent
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding)
            .background(tint)
            .testTag("message_row_$messageId")
            .semantics { this.selected = selected }
            .pointerInput(messageId) {
                // Calls the latest tap and long-press lambdas even though this block restarts only
                // for a new messageId.
                detectTapGestures(
                    onTap = { currentOnSelect() },
                    onLongPress = { currentOnLongPress() },
                )
            }
            .pointerInput(messageId) {
                // At density 2 the threshold is 128 px and the offset is clamped to ±192 px.
                // Releasing at 130 px opens, releasing at 100 px only snaps back; either way the
                // offset returns to 0.
                val threshold = 64.dp.toPx()
                detectHorizontalDragGestures(
                    onDragEnd = {
                        val open = currentOnOpen
                        if (abs(dragOffset) >= threshold && open != null) open()
                        dragOffset = 0f
                    },
                    onDragCancel = { dragOffset = 0f },
                ) { _, amount ->
                    if (currentOnOpen != null) dragOffset = (dragOffset + amount).coerceIn(-threshold * 1.5f, threshold * 1.5f)
                }
            }
            .padding(horizontal = 8.dp),
        horizontalArrangement = if (isOutgoing) Arrangement.End else Arrangement.Start,
    ) {
        // Content reads the selection mode here instead of taking it as a parameter.
        CompositionLocalProvider(LocalMessageSelectionActive provides isSelectionMode) {
            // Only the bubble Box is offset, so the row's tint and padding stay put while the
            // bubble slides. Its width is capped at 320 dp.
            androidx.compose.foundation.layout.Box(
                Modifier
                    .widthIn(max = 320.dp)
                    .offset { IntOffset(dragOffset.roundToInt(), 0) },
            ) { content() }
        }
    }
}
