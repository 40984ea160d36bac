/*
 * Draws one call tile at a fixed 112 by 100 size and hands the caller's render function to
 * CallTile. Clicking the tile writes its identity into the shared focus state through a remembered
 * FocusTileAction. Only the local tile is given the flip callback.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.calls.GroupCallTile

class ScreenTileItemRow(
    private val items: List<GroupCallTile>,
    private val render: (GroupCallTile, Modifier, Composer, Int) -> Unit,
    private val focusDelegate: MutableState<String?>,
    private val onFlip: () -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, tileIndex: Int, composer: Composer, changed: Int) {
        val composerImpl = composer
        // Bit flags of changed arguments; an unchanged tile is skipped.
        var dirty = changed
        if ((changed and 6) == 0) dirty = (if (composerImpl.changed(scope)) 4 else 2) or dirty
        if ((changed and 48) == 0) dirty = dirty or if (composerImpl.changed(tileIndex)) 32 else 16
        // This is the same skip rule as the member rows: the tile is skipped only when the masked
        // flags equal 146 and the composer is skipping.
        if ((dirty and 147) == 146 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            return
        }
        val tile = items[tileIndex]
        composerImpl.startReplaceGroup(-947839119)
        val tileModifier = Modifier.size(112.dp, 100.dp)
        val render = render
        // The click handler is rebuilt when either the focus state object or the tile instance
        // changes, so a click uses the current tile's identity.
        val invalid = composerImpl.changed(focusDelegate) or composerImpl.changedInstance(tile)
        var onClick = composerImpl.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = FocusTileAction(tile, focusDelegate)
            composerImpl.updateRememberedValue(onClick)
        }
        ComposerCalls.CallTile(
            tile,
            tileModifier,
            render,
            onClick as () -> Unit,
            if (tile.local) onFlip else null,
            composerImpl,
            48,
        )
        composerImpl.endReplaceGroup()
    }
}
