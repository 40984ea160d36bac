/*
 * Click handler that closes the pinned-messages view and scrolls the chat to a given message. It
 * turns the message into a MessageReply reference and passes it, with the timeline, list state and
 * highlight state, to jumpTo.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState
import com.example.data.DecryptedMessageUi
import com.example.data.MessageReply
import kotlinx.coroutines.CoroutineScope

internal class JumpToMessageAction(
    private val message: DecryptedMessageUi?,
    private val showPinsDelegate: MutableState<Boolean>,
    private val messages: List<DecryptedMessageUi>,
    private val timelineItems: List<ChatTimelineItem>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val highlightedMessageIdDelegate: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        // The pins view is hidden even when message is null, so the click still closes it when
        // there is nothing to jump to.
        showPinsDelegate.value = false
        message?.let {
            jumpTo(
                messages = messages,
                timelineItems = timelineItems,
                context = context,
                scope = scope,
                listState = listState,
                highlighted = highlightedMessageIdDelegate,
                reference = MessageReply.from(it),
            )
        }
    }
}
