/*
 * Draws one pinned-message entry: the PinnedMessage at the index is resolved to the first message
 * it matches, and that message's decrypted text is shown as a clickable line. Without a match a
 * fixed placeholder shows and the click is disabled. The click action is remembered and rebuilt
 * only when a captured input changes.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.data.DecryptedMessageUi
import com.example.data.PinnedMessage
import com.example.ui.theme.NordicTextPrimary
import kotlinx.coroutines.CoroutineScope

class PinnedItemContent(private val items: List<*>, private val messages: List<DecryptedMessageUi>, private val showPins: MutableState<Boolean>, private val timelineItems: List<ChatTimelineItem>, private val context: Context, private val scope: CoroutineScope, private val listState: LazyListState, private val highlightedMessageId: MutableState<Long?>) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itemScope: LazyItemScope, pinIndex: Int, composer: Composer, changed: Int) {
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(itemScope)) 4 else 2) else changed
        // Skip the item when nothing it reads has changed
        if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(pinIndex)) 32 else 16) else dirty) and 0x93) == 146) {
            val skipComposer = composer
            if (skipComposer.skipping) {
                skipComposer.skipToGroupEnd()
                return
            }
        }
        // pinIndex must lie within items and the element must be a PinnedMessage, or this line
        // throws.
        val pin = items[pinIndex] as PinnedMessage
        val ki = composer
        ki.startReplaceGroup(-1059565516)
        // The first match in messages order wins; no match leaves display null.
        val display = messages.firstOrNull { pin.matches(it as DecryptedMessageUi) } as DecryptedMessageUi?
        val text = display?.decryptedText ?: "Сообщение недоступно"
        val textColor = NordicTextPrimary
        val modifier: Modifier = Modifier.fillMaxWidth(1.0f)
        // A null display disables the click and shows the placeholder text instead of message
        // content.
        val enabled = display != null
        // display, messages, timelineItems, context and scope are compared by instance, so a new
        // list with equal contents still rebuilds the action.
        val invalid = ki.changed(showPins) or ki.changedInstance(display) or ki.changedInstance(messages) or
                ki.changedInstance(timelineItems) or ki.changedInstance(context) or ki.changedInstance(scope) or
                ki.changed(listState) or ki.changed(highlightedMessageId)
        var onClick: Any? = ki.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            // The action is built even when display is null; the disabled clickable keeps it from
            // running.
            val clickAction = JumpToMessageAction(display, showPins, messages, timelineItems, context,
                    scope, listState, highlightedMessageId)
            ki.updateRememberedValue(clickAction)
            onClick = clickAction
        }
        composeIn(ki) {
            // Positional arguments are enabled, no click label and no role; the padding lies
            // inside the click area, and text past two lines ends in an ellipsis.
            Text(text,
                    modifier.clickable(enabled, null, null, onClick = onClick as () -> Unit).padding(vertical = 12.0f.dp),
                    color = textColor, overflow = TextOverflow.Ellipsis, maxLines = 2)
        }
        ki.endReplaceGroup()
    }
}
