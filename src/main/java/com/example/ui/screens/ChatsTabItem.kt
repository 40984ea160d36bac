/*
 * Draws one chat row of a lazy list. It fetches the chat at the index and builds or reuses a click
 * action bound to that chat. It then passes both to ChatRowItem. The row is skipped when the dirty
 * bits show that neither the scope nor the index changed.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.example.data.ChatEntity

class ChatsTabItem(
    private val items: List<ChatEntity>,
    private val onChatClick: (ChatEntity) -> Unit,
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
            val chat = items[index]
            composer.startReplaceGroup(-462753984)
            // The cached action is rebuilt only when the callback or the chat changed, or when
            // nothing is stored yet (Composer.Empty).
            val clickInvalid = composer.changed(onChatClick) or composer.changed(chat)
            var onClickRow = composer.rememberedValue()
            if (!clickInvalid && onClickRow !== Composer.Empty) {
            } else {
                onClickRow = ChatRowClickAction(
                    onChatClick = onChatClick,
                    chat = chat,
                )
                composer.updateRememberedValue(onClickRow)
            }
            // The cast holds because the slot read above only ever stores a ChatRowClickAction.
            ChatRowItem(
                chat = chat,
                onClick = onClickRow as () -> Unit,
                composer,
                0,
            )
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
