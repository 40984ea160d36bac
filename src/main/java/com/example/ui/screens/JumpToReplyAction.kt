/*
 * Holds the message list, timeline items, context, coroutine scope, list scroll state and
 * highlight state, so a tapped reply can be sent to jumpTo together with them.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.example.data.DecryptedMessageUi
import com.example.data.MessageReply
import kotlinx.coroutines.CoroutineScope

class JumpToReplyAction(
    private val messages: List<DecryptedMessageUi>,
    private val timelineItems: List<ChatTimelineItem>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val highlightedMessageId: MutableState<Long?>
) : (MessageReply) -> Unit {
    override fun invoke(reply: MessageReply) {
        // Every list and state here is the one captured when the action was built. A newer message
        // or timeline list is only used once a new action is created.
        jumpTo(
            messages,
            timelineItems,
            context,
            scope,
            listState,
            highlightedMessageId,
            reply
        )
    }
}
