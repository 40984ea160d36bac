/*
 * Draws one message-search hit in a lazy list. It fetches the hit at the index and caches a click
 * action bound to that hit in the composer's slots. It then passes the hit, the current query and
 * the action to MessageSearchResultRow. As in the other rows, the dirty bits for scope and index
 * decide whether the row is skipped.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.example.data.GlobalMessageSearchHit

class ChatsTabSearchItem(
    private val items: List<GlobalMessageSearchHit>,
    private val searchQuery: String,
    private val onMessageSearchResultClick: (GlobalMessageSearchHit) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(enter: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or if (composer.changed(enter))
                4
            else
                2
        }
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
            val hit = items[index]
            composer.startReplaceGroup(-1861766898)
            // The query goes only to the row. It is not part of the cache check, because the click
            // action does not use it.
            val query = searchQuery
            // A new callback or hit replaces the cached action; on the first composition the slot
            // holds Composer.Empty, so the action is always built.
            val clickInvalid = composer.changed(onMessageSearchResultClick) or
                composer.changed(hit)
            var onClickHit = composer.rememberedValue()
            if (!clickInvalid && onClickHit !== Composer.Empty) {
            } else {
                onClickHit = MessageSearchResultClickAction(
                    onMessageSearchResultClick = onMessageSearchResultClick,
                    hit = hit,
                )
                composer.updateRememberedValue(onClickHit)
            }
            MessageSearchResultRow(
                hit = hit,
                query = query,
                onClick = onClickHit as () -> Unit,
                composer,
                0,
            )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
