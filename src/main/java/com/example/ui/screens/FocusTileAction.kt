/*
 * Click callback that moves screen focus to one tile by writing that tile's identity into the
 * shared focus state.
 */
package com.example.ui.screens

import com.example.calls.GroupCallTile

import androidx.compose.runtime.MutableState

internal class FocusTileAction(
    private val tile: GroupCallTile,
    private val focusDelegate: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        setScreenFocus(focusDelegate, tile.identity)
    }
}
