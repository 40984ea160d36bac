/*
 * Draws one call-log row of a lazy list. It looks up the entry at the given index, builds or
 * reuses a plain action and a flagged action bound to that entry, and passes both to CallLogRow.
 * It then hands a thin divider to composeTabRow. The caller's change flags and the composer's
 * checks are combined into a dirty bitmask that can skip the whole row.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import com.example.data.CallLogEntity
import com.example.ui.theme.nordicOutline

class CallsTabItem(
    private val items: List<CallLogEntity>,
    private val onStartCallFromLog: (CallLogEntity, Boolean) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(enter: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller leaves the scope bits (mask 6) unset, the composer decides: 4 means the
        // scope changed, 2 means it did not.
        if ((changed and 6) == 0) {
            dirty = changed or if (composer.changed(enter))
                4
            else
                2
        }
        // The index bits (mask 0x30) work the same way: 32 means changed, 16 unchanged.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) {
                32
            } else {
                16
            }
        }
        // Skip the row when neither the scope nor the index changed and the composer allows skipping.
        if ((dirty and 0x93) != 146 ||
            !composer.skipping
        ) {
            // This branch runs unless dirty and 0x93 equals 146. For example, changed = 0 with an
            // unchanged scope and index gives dirty = 18, and 18 and 0x93 = 18, so the row is
            // composed. items[index] throws if index is out of range.
            val log = items[index]
            composer.startReplaceGroup(2058098917)
            // Each changed and rememberedValue call reads the next slot, so the plain and flagged
            // blocks must keep this order.
            val startPlain = composer.changed(onStartCallFromLog) or composer.changed(log)
            var nextOnStartPlain = composer.rememberedValue()
            // Composer.Empty means nothing is cached yet, as on the first composition; a new
            // callback or entry also rebuilds the action.
            if (!startPlain && nextOnStartPlain !== Composer.Empty) {
            } else {
                nextOnStartPlain = CallLogStartPlainAction(
                    onStartCallFromLog = onStartCallFromLog,
                    log = log,
                )
                composer.updateRememberedValue(nextOnStartPlain)
            }
            val onStartPlain = nextOnStartPlain as Function0<Unit>
            val startFlagged = composer.changed(onStartCallFromLog) or composer.changed(log)
            var nextOnStartFlagged = composer.rememberedValue()
            if (!startFlagged && nextOnStartFlagged !== Composer.Empty) {
            } else {
                nextOnStartFlagged = CallLogStartFlaggedAction(
                    onStartCallFromLog = onStartCallFromLog,
                    log = log,
                )
                composer.updateRememberedValue(nextOnStartFlagged)
            }
            val onStartFlagged = nextOnStartFlagged as Function0<Unit>
            CallLogRow(
                log = log,
                onStartPlain = onStartPlain,
                onStartFlagged = onStartFlagged,
                composer,
                0,
            )
            composeTabRow(composer, 0) {
                HorizontalDivider(
                    thickness = 0.6f.dp,
                    color = nordicOutline.copy(alpha = 0.45f),
                )
            }
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
