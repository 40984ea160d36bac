package com.example.ui.screens

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Consumes every pointer change delivered to this scope for as long as it runs.
 */
suspend fun AwaitPointerEventScope.consumePointerChanges(): Unit {
    var state = awaitPointerEvent()
    // Never returns; it ends only when the calling coroutine is cancelled.
    while (true) {
        state.changes.forEach { it.consume() }
        state = awaitPointerEvent()
    }
}
