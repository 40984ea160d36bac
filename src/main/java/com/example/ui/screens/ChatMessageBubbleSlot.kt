/*
 * Renders one chat timeline row as a message bubble. The slot is built with the row, the message
 * and the screen's shared state and callbacks, then called as a composable. invoke looks up the
 * attachment transfer, transcription text and transcribing flag by msg.id and passes them, with
 * the chat's group flag and the row's group-start and group-end flags, to ChatMessageBubbleItem.
 * Each callback that needs the message is wrapped in a small action object inside remember, so the
 * same instance is reused across recompositions until one of its keys changes.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyListState
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.ForwardOrigin
import com.example.media.AttachmentTransferState
import com.example.media.VoicePlaybackUiState
import kotlinx.coroutines.CoroutineScope

/**
 * timelineItem must be a ChatTimelineItem.MessageRow. invoke casts it with as, so any other row
 * type throws ClassCastException.
 */
internal class ChatMessageBubbleSlot(
    private val timelineItem: ChatTimelineItem,
    private val chat: ChatEntity,
    private val attachmentTransfers: Map<Long, AttachmentTransferState>,
    private val msg: DecryptedMessageUi,
    private val voiceTranscriptions: Map<Long, String>,
    private val transcribingMessageIds: Set<Long>,
    private val voicePlaybackState: VoicePlaybackUiState,
    private val onDownloadAttachment: (Long) -> Unit,
    private val selectedPhotoDelegate: MutableState<DecryptedMessageUi?>,
    private val forwardedProfileDelegate: MutableState<ForwardOrigin?>,
    private val messages: List<DecryptedMessageUi>,
    private val timelineItems: List<ChatTimelineItem>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val highlightedMessageIdDelegate: MutableState<Long?>,
    private val onTogglePlayVoiceMessage: (DecryptedMessageUi) -> Unit,
    private val onMarkMediaPlayed: (DecryptedMessageUi) -> Unit,
    private val onTranscribeVoiceMessage: (DecryptedMessageUi) -> Unit,
    private val onSeekVoiceMessage: (Long, Float) -> Unit,
    private val onCycleVoiceSpeed: () -> Unit,
    private val onToggleVoiceEarpiece: () -> Unit,
    private val onInspectMessage: (DecryptedMessageUi) -> Unit,
    private val onRetryMessage: (DecryptedMessageUi) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // If no transfer is recorded for msg.id, a default AttachmentTransferState is used, so the
        // bubble never gets null transfer state.
        val transfer = attachmentTransfers[msg.id] ?: AttachmentTransferState()
        // groupEnd can read timelineItem.isGroupEnd without a second cast because the as cast on
        // the stable private val smart-casts it for the rest of the call.
        ChatMessageBubbleItem(
            msg = msg,
            isGroup = chat.isGroup,
            groupStart = (timelineItem as ChatTimelineItem.MessageRow).isGroupStart,
            groupEnd = timelineItem.isGroupEnd,
            voicePlaybackState = voicePlaybackState,
            transcriptionText = voiceTranscriptions[msg.id],
            isTranscribing = msg.id in transcribingMessageIds,
            attachmentTransferState = transfer,
            onDownloadAttachment = remember(onDownloadAttachment, msg) {
                // The action is keyed on both the callback and msg, so a different message or a
                // new callback gives a fresh action bound to the right id.
                DownloadAttachmentAction(onDownloadAttachment, msg)
            },
            onSelectPhotoAttachment = remember(selectedPhotoDelegate, msg) {
                SelectPhotoAction(msg, selectedPhotoDelegate)
            },
            onOpenForwardedProfile = remember(forwardedProfileDelegate) {
                // Only the delegate is a key because this action does not capture msg.
                ForwardOriginAction(forwardedProfileDelegate)
            },
            onJumpToMessage = remember(messages, timelineItems, context, scope, listState, highlightedMessageIdDelegate) {
                // The action holds the full message and timeline lists, so it is rebuilt whenever
                // any of its six keys changes, for example when an incoming message produces a new
                // messages list.
                JumpToReplyAction(
                    messages,
                    timelineItems,
                    context,
                    scope,
                    listState,
                    highlightedMessageIdDelegate
                )
            },
            onTogglePlayVoice = remember(onTogglePlayVoiceMessage, msg) {
                TogglePlayVoiceAction(onTogglePlayVoiceMessage, msg)
            },
            onMarkPlayed = remember(onMarkMediaPlayed, msg) {
                MarkMediaPlayedAction(onMarkMediaPlayed, msg)
            },
            onTranscribeVoice = remember(onTranscribeVoiceMessage, msg) {
                TranscribeVoiceAction(onTranscribeVoiceMessage, msg)
            },
            onSeekVoice = remember(onSeekVoiceMessage, msg) {
                // Seeking passes the message id and a Float position to onSeekVoiceMessage. The
                // speed and earpiece callbacks that follow are passed through unwrapped because
                // they do not take the message.
                SeekVoiceAction(onSeekVoiceMessage, msg)
            },
            onCycleVoiceSpeed = onCycleVoiceSpeed,
            onToggleEarpiece = onToggleVoiceEarpiece,
            onInspectMessage = remember(onInspectMessage, msg) {
                // Retry uses an inline lambda rather than an action class. It is still remembered
                // on onRetryMessage and msg so the lambda stays stable between recompositions.
                InspectMessageAction(onInspectMessage, msg)
            },
            onRetryMessage = remember(onRetryMessage, msg) { { onRetryMessage(msg) } },
            false,
        )
    }
}
