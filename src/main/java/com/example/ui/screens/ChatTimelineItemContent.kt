/*
 * Draws one row of a lazy chat timeline: the entry at the given index is cast to ChatTimelineItem
 * and shown as a group call card, a centred date pill or a message row. invoke first tries to skip
 * recomposition. It then opens a replace group, and each branch opens its own group key so each
 * kind of row keeps separate slots. For message rows it derives selection and highlight flags from
 * the shared MutableState holders and remembers three click callbacks. Everything else, including
 * the bubble content slot, goes to ChatScreenBridges.MessageInteractionRow_J1qPv4o.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.calls.GroupCallSummary
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.ForwardOrigin
import com.example.media.AttachmentTransferState
import com.example.media.VoicePlaybackUiState
import com.example.ui.theme.NordicOutline
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.NordicTextSecondary
import kotlinx.coroutines.CoroutineScope

/**
 * All inputs arrive as constructor fields, so one instance serves as the item content; the
 * MutableState holders are read here and also passed on to the remembered actions.
 */
class ChatTimelineItemContent(private val items: List<*>, private val onJoinGroupCall: (Any) -> Unit, private val clearingChat: Boolean, private val onInspectMessage: (DecryptedMessageUi?) -> Unit, private val onReplyMessage: (DecryptedMessageUi, Any?) -> Unit, private val selectedMessageIds: MutableState<Set<Long>>, private val focusManager: FocusManager, private val keyboard: SoftwareKeyboardController?, private val highlightedMessageId: MutableState<Long?>, private val editingMessage: MutableState<DecryptedMessageUi?>, private val chat: ChatEntity, private val attachmentTransfers: Map<Long, AttachmentTransferState>, private val voiceTranscriptions: Map<Long, String>, private val transcribingMessageIds: Set<Long>, private val voicePlaybackState: VoicePlaybackUiState, private val onDownloadAttachment: (Long) -> Unit, private val selectedPhoto: MutableState<DecryptedMessageUi?>, private val forwardedProfile: MutableState<ForwardOrigin?>, private val messages: List<DecryptedMessageUi>, private val timelineItems: List<ChatTimelineItem>, private val context: Context, private val scope: CoroutineScope, private val listState: LazyListState, private val onTogglePlayVoiceMessage: (DecryptedMessageUi) -> Unit, private val onMarkMediaPlayed: (DecryptedMessageUi) -> Unit, private val onTranscribeVoiceMessage: (DecryptedMessageUi) -> Unit, private val onSeekVoiceMessage: (Long, Float) -> Unit, private val onCycleVoiceSpeed: () -> Unit, private val onToggleVoiceEarpiece: () -> Unit, private val onRetryMessage: (DecryptedMessageUi) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Bits 1–2 of changed are filled in only when the caller left them clear: 4 when
        // ki.changed(itemScope) returns true, 2 otherwise.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(itemScope)) 4 else 2) else changed
        // Skip the item when nothing it reads has changed
        if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146) {
            // Worked case: if the caller passes only bit 0x80 and neither itemScope nor index
            // changed, dirty becomes 0x80 or 2 or 16 = 0x92, and masking with 0x93 gives 146, so
            // the item is skipped while the composer is skipping; if itemScope changed, 4 replaces
            // 2, the masked value is 0x90 and the item recomposes.
            val skipComposer = composer
            if (skipComposer.skipping) {
                skipComposer.skipToGroupEnd()
                return
            }
        }
        // index must lie within items and the element must be a ChatTimelineItem, or this line
        // throws.
        val item = items[index] as ChatTimelineItem
        val ki = composer
        ki.startReplaceGroup(-1894589418)
        // Composer.Empty marks a slot never written, so each remembered callback below is created
        // on first composition even when no input reports a change.
        val empty: Any? = Composer.Empty
        if (item is ChatTimelineItem.CallRow) {
            ki.startReplaceGroup(770165882)
            val call: GroupCallSummary = item.call
            // The join action is rebuilt only when the callback or the item differs by equals;
            // otherwise the stored instance is reused, keeping the lambda given to GroupCallCard
            // stable.
            val invalid = ki.changed(onJoinGroupCall) or ki.changed(item)
            var onJoin: Any? = ki.rememberedValue()
            if (invalid || onJoin === empty) {
                onJoin = JoinGroupCallAction(onJoinGroupCall, item)
                ki.updateRememberedValue(onJoin)
            }
            ComposerCalls.GroupCallCard(call, onJoin as () -> Unit, ki, 0)
            ki.endReplaceGroup()
        } else if (item is ChatTimelineItem.DateDivider) {
            // Each branch uses its own group key, so when an index switches between kinds of item
            // the previous branch's slots are replaced rather than read back as the wrong values.
            ki.startReplaceGroup(-1894484236)
            val modifierCompanion = Modifier
            val paddedModifier: Modifier = modifierCompanion.fillMaxWidth(1.0f).padding(vertical = 4.0f.dp)
            // Appending dayKey gives every divider its own tag, so one day's divider can be found
            // by key.
            val taggedModifier: Modifier = paddedModifier.testTag("chat_date_divider_" + item.dayKey)
            val label = item.label
            val textColor = NordicTextSecondary
            val fontSize = 12.sp
            val fontWeight = FontWeight.Medium
            composeIn(ki) {
                Box(taggedModifier, contentAlignment = Alignment.Center) {
                    // The label is drawn as a pill: circle-clipped, filled with the surface colour
                    // at 85% opacity, ringed by a 1 dp outline at 60% opacity, padded 12 dp
                    // sideways and 4 dp vertically.
                    Text(label,
                            modifierCompanion.clip(CircleShape).background(NordicSurface.copy(alpha = 0.85f))
                            .border(1.0f.dp, NordicOutline.copy(alpha = 0.6f), CircleShape).padding(12.0f.dp, 4.0f.dp),
                            color = textColor, fontSize = fontSize, fontWeight = fontWeight)
                }
            }
            ki.endReplaceGroup()
        } else {
            // Any item other than a call, date divider or message row draws nothing and returns
            // before the final ki.endReplaceGroup().
            if (item !is ChatTimelineItem.MessageRow) {
                ki.startReplaceGroup(770168205)
                ki.endReplaceGroup()
                throw NoWhenBranchMatchedException()
            }
            ki.startReplaceGroup(-1893022834)
            val message: DecryptedMessageUi = item.message
            val messageId = message.id
            val isOutgoing = message.isOutgoing
            // Both flags read the same id set: with {5, 9} selected, message 9 is in selection
            // mode and selected, message 7 is in selection mode but not selected; an empty set
            // turns selection mode off for every row.
            val isSelectionMode = !`ChatDetailScreen$lambda$125`(selectedMessageIds).isEmpty()
            val selected = `ChatDetailScreen$lambda$125`(selectedMessageIds).contains(message.id)
            val isSent = !message.isLocalPending
            val highlightedId: Long? = `ChatDetailScreen$lambda$131`(highlightedMessageId)
            val currentId = message.id
            // The null check leaves rows unhighlighted when no id is held; with 42 held, only the
            // message with id 42 is highlighted.
            val isHighlighted = highlightedId != null && highlightedId == currentId
            // The first message of a group gets a top padding of 12, the others 4, widening the
            // gap between groups.
            val topPadding = if (item.isGroupStart) 12.0f else 4.0f
            val onOpen: (() -> Unit)?
            // Opening is only offered for readable messages while the chat is not being cleared
            if (message.isContentAvailable && !clearingChat) {
                ki.startReplaceGroup(-1892558919)
                // The message is compared by instance, not equals, so a new DecryptedMessageUi
                // object with equal fields still rebuilds the action.
                val invalid = ki.changed(onInspectMessage) or ki.changed(onReplyMessage) or ki.changedInstance(message)
                var remembered: Any? = ki.rememberedValue()
                if (invalid || remembered === empty) {
                    remembered = ReplyAndInspectAction(onInspectMessage, onReplyMessage, message, editingMessage)
                    ki.updateRememberedValue(remembered)
                }
                onOpen = remembered as () -> Unit
                ki.endReplaceGroup()
            } else {
                ki.startReplaceGroup(-1892315446)
                ki.endReplaceGroup()
                onOpen = null
            }
            // Unlike onOpen, the select action is always built, whatever the content availability
            // or clearing state.
            val selectInvalid = ki.changed(selectedMessageIds) or ki.changed(onInspectMessage) or ki.changedInstance(message)
            var onSelect: Any? = ki.rememberedValue()
            if (selectInvalid || onSelect === empty) {
                onSelect = SelectOrInspectAction(onInspectMessage, message, selectedMessageIds)
                ki.updateRememberedValue(onSelect)
            }
            // The long-press action also captures the focus manager and keyboard, so a change to
            // either rebuilds it too.
            val longPressInvalid = ki.changedInstance(focusManager) or ki.changed(keyboard) or ki.changed(onInspectMessage) or
                    ki.changed(selectedMessageIds) or ki.changedInstance(message)
            var onLongPress: Any? = ki.rememberedValue()
            if (longPressInvalid || onLongPress === empty) {
                val longPressAction = FocusAndInspectAction(focusManager, keyboard, onInspectMessage, message, selectedMessageIds)
                ki.updateRememberedValue(longPressAction)
                onLongPress = longPressAction
            }
            // The bubble content goes through ChatScreenBridges.rememberSlot with the composer
            // rather than being composed here; ChatMessageBubbleSlot receives the whole row item
            // plus every media, playback, navigation and retry input.
            ChatScreenBridges.MessageInteractionRow_J1qPv4o(messageId, isOutgoing, isSelectionMode, selected, isSent,
                    isHighlighted, onOpen, onSelect as () -> Unit, onLongPress as () -> Unit, topPadding,
                    ChatScreenBridges.rememberSlot(-2018641850,
                    ChatMessageBubbleSlot(item, chat, attachmentTransfers, message, voiceTranscriptions,
                    transcribingMessageIds, voicePlaybackState, onDownloadAttachment, selectedPhoto, forwardedProfile,
                    messages, timelineItems, context, scope, listState, highlightedMessageId,
                    onTogglePlayVoiceMessage, onMarkMediaPlayed, onTranscribeVoiceMessage, onSeekVoiceMessage,
                    onCycleVoiceSpeed, onToggleVoiceEarpiece, onInspectMessage, onRetryMessage), ki), ki, 0, 6, 0)
            ki.endReplaceGroup()
        }
        // Closes the outer group after each branch has closed its own, keeping the groups nested
        // in order.
        ki.endReplaceGroup()
    }
}
