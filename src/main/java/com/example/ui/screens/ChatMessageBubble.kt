/*
 * Draws one chat message as a bubble whose corner shape follows its direction and its place in a
 * run of consecutive messages, stacking forward origin, reply, sender, attachment or voice row,
 * text, reaction and retry in a column. MessageMetadata supplies the time row, which goes either
 * inside the compact text or alone at the bubble's end. VoiceNoteRow reads the shared
 * VoicePlaybackUiState and shows its live controls only for the message that state points at. Each
 * tap goes back to the caller through a callback, and isPreview switches these off.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.DecryptedMessageUi
import com.example.data.ForwardOrigin
import com.example.data.MessageDeliveryStatus
import com.example.data.MessageReply
import com.example.media.AttachmentTransferState
import com.example.media.VoicePlaybackUiState
import com.example.ui.components.AttachmentComponentsKt
import com.example.ui.components.ChatPhotoAttachmentView
import com.example.ui.components.MessageLinkPreview
import com.example.ui.components.MessageDeliveryStatusIconKt
import com.example.ui.components.VideoNotePlayer
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicElevated
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary

/**
 * The bubble of one message: forward origin, quoted reply, sender (first incoming message of a run
 * in a group), attachment (a tap selects it: photos open in the viewer, files through the chat) or
 * voice row, text with the card of its first link, the reaction, time with the delivery mark of own
 * messages, and a retry for an own message that failed to send.
 * With isPreview the bubble's inner taps are off (it is drawn as a preview).
 */
@Composable
fun ChatMessageBubbleItem(
    msg: DecryptedMessageUi,
    isGroup: Boolean,
    groupStart: Boolean,
    groupEnd: Boolean,
    voicePlaybackState: VoicePlaybackUiState,
    transcriptionText: String?,
    isTranscribing: Boolean,
    attachmentTransferState: AttachmentTransferState,
    onDownloadAttachment: () -> Unit,
    onSelectPhotoAttachment: () -> Unit,
    onOpenForwardedProfile: (ForwardOrigin) -> Unit,
    onJumpToMessage: (MessageReply) -> Unit,
    onTogglePlayVoice: () -> Unit,
    onMarkPlayed: () -> Unit,
    onTranscribeVoice: () -> Unit,
    onSeekVoice: (Float) -> Unit,
    onCycleVoiceSpeed: () -> Unit,
    onToggleEarpiece: () -> Unit,
    onInspectMessage: () -> Unit,
    onRetryMessage: () -> Unit,
    isPreview: Boolean,
) {
    // Every inner tap below checks this flag, either through a clickable or enabled parameter or
    // inside its lambda, so a preview bubble draws the same but does nothing when touched.
    val enabled = !isPreview
    val corner = 16.dp
    val small = 4.dp
    // The corners run top-start, top-end, bottom-end, bottom-start, and only the side facing the
    // sender shrinks inside a run. For example, an outgoing message in the middle of a run
    // (groupStart and groupEnd both false) gets 16, 4, 4, 16 dp.
    val shape = if (msg.isOutgoing) {
        RoundedCornerShape(corner, if (groupStart) corner else small, if (groupEnd) corner else small, corner)
    } else {
        RoundedCornerShape(if (groupStart) corner else small, corner, corner, if (groupEnd) corner else small)
    }
    // The message id in the test tag keeps each bubble's tag distinct in a list.
    Column(
        Modifier
            .clip(shape)
            .background(if (msg.isOutgoing) NordicAccentBlue.copy(alpha = 0.28f) else NordicElevated)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("message_bubble_${msg.id}"),
    ) {
        // The origin line is always shown when the message is forwarded, but it is only clickable
        // when the origin allows opening its profile.
        msg.forwardOrigin?.let { origin ->
            Text(
                "Переслано от ${origin.name}",
                color = NordicAccentBlue,
                fontSize = 12.sp,
                modifier = Modifier.clickable(enabled && origin.canOpenProfile) { onOpenForwardedProfile(origin) },
            )
        }
        // The jump lambda is always passed, so the preview still draws; the lambda itself ignores
        // taps when the bubble is a preview.
        msg.replyTo?.let { reply ->
            MessageActionsKt.ReplyPreview(reply, msg.isOutgoing, { if (enabled) onJumpToMessage(reply) }, currentComposer, 0, 0)
        }
        // The sender is named once per run, only on incoming group messages, because own messages
        // and later messages of a run leave it out.
        if (isGroup && !msg.isOutgoing && groupStart) {
            Text(msg.senderName, color = NordicAccentBlue, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        // The type is matched as a plain string. "NONE" and the empty string draw nothing, and any
        // unlisted type falls through to the file card, whose open action goes to
        // onSelectPhotoAttachment.
        when (msg.attachmentType) {
            "VOICE_NOTE" -> VoiceNoteRow(
                msg, voicePlaybackState, transcriptionText, isTranscribing, enabled,
                onTogglePlayVoice, onMarkPlayed, onTranscribeVoice, onSeekVoice, onCycleVoiceSpeed, onToggleEarpiece,
            )
            "CUSTOM_PHOTO" -> ChatPhotoAttachmentView(
                msg.attachmentType,
                msg.attachmentUri,
                Modifier
                    .clickable(enabled && msg.isAttachmentDownloaded) { onSelectPhotoAttachment() }
                    .testTag("photo_${msg.id}"),
            )
            "VIDEO_NOTE" -> if (msg.isAttachmentDownloaded) {
                // A note not yet seen counts as played once it is opened.
                VideoNotePlayer(msg.attachmentUri, Modifier.size(200.dp), mediaKey = msg.messageKey,
                    onClick = { if (enabled && !msg.isOutgoing && !msg.isRead) onMarkPlayed() })
            } else {
                // A video note that has not been downloaded shows as a file card that can only
                // start the download, because its open action is empty.
                AttachmentComponentsKt.FileAttachmentCard(
                    msg, attachmentTransferState, { if (enabled) onDownloadAttachment() }, { }, null, currentComposer, 0, 16,
                )
            }
            "NONE", "" -> Unit
            else -> AttachmentComponentsKt.FileAttachmentCard(
                msg, attachmentTransferState, { if (enabled) onDownloadAttachment() }, { if (enabled) onSelectPhotoAttachment() },
                null, currentComposer, 0, 16,
            )
        }
        // Unavailable content gets a tappable placeholder for inspection. Because the text branch
        // below needs available content, such a message still gets its time through the else
        // branch.
        if (!msg.isContentAvailable) {
            Text("Сообщение недоступно", color = NordicTextSecondary, fontSize = 14.sp,
                modifier = Modifier.clickable(enabled) { onInspectMessage() })
        }
        // The metadata is built once and used by exactly one of the two branches below, so the
        // time never appears twice.
        val metadata: @Composable () -> Unit = { MessageMetadata(msg) }
        // Voice notes never show their text here, even when it is not blank; they get the
        // end-aligned metadata instead.
        if (msg.isContentAvailable && msg.decryptedText.isNotBlank() && msg.attachmentType != "VOICE_NOTE") {
            // Text with its time and delivery mark after the last line when they fit there.
            CompactMessageTextKt.CompactMessageText_8V94_ZQ(
                msg.decryptedText, NordicTextPrimary.value.toLong(), true, Modifier, composableContent(metadata),
                currentComposer, 0, 0,
            )
            // The link card is given the whole text and sits right under it.
            MessageLinkPreview(msg.decryptedText, msg.isOutgoing, enabled)
        } else {
            // The time row is aligned End in the column, so it sits at the bubble's trailing edge
            // when there is no text to hold it.
            Box(Modifier.align(Alignment.End)) { metadata() }
        }
        if (msg.reaction.isNotBlank()) {
            Text(msg.reaction, fontSize = 16.sp, modifier = Modifier.testTag("reaction_${msg.id}"))
        }
        // Retry shows only for the user's own failed messages, and it stays visible but disabled
        // in a preview.
        if (msg.isOutgoing && msg.deliveryStatus == MessageDeliveryStatus.FAILED) {
            TextButton(onClick = onRetryMessage, enabled = enabled, modifier = Modifier.testTag("retry_${msg.id}"),
                content = composableContent(`ComposableSingletons$ChatDetailScreenKt`.INSTANCE.`getLambda$1649219210$app`()))
        }
    }
}

/** The time, an edit mark and, for own messages, the delivery mark. */
@Composable
private fun MessageMetadata(msg: DecryptedMessageUi) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // The edit mark comes before the time, so the delivery mark always stays last.
        if (msg.isEdited) Text("изменено", color = NordicTextSecondary, fontSize = 11.sp)
        Text(msg.timestampText, color = NordicTextSecondary, fontSize = 11.sp)
        if (msg.isOutgoing) {
            MessageDeliveryStatusIconKt.MessageDeliveryStatusIcon(
                msg.deliveryStatus, true, Modifier.size(14.dp), currentComposer, 0, 0,
            )
        }
    }
}

/** A voice note: play/pause, position slider, speed, earpiece and transcription. */
@Composable
private fun VoiceNoteRow(
    msg: DecryptedMessageUi,
    playback: VoicePlaybackUiState,
    transcriptionText: String?,
    isTranscribing: Boolean,
    enabled: Boolean,
    onTogglePlayVoice: () -> Unit,
    onMarkPlayed: () -> Unit,
    onTranscribeVoice: () -> Unit,
    onSeekVoice: (Float) -> Unit,
    onCycleVoiceSpeed: () -> Unit,
    onToggleEarpiece: () -> Unit,
) {
    // Only one message id can be active at a time, so every other voice row shows just the play
    // button, duration and transcription.
    val active = playback.activeMessageId == msg.id
    // A row counts as playing only when it is active and the player reports playback.
    val playing = active && playback.isPlaying
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // An unread incoming note is marked played before playback toggles, on the first press
            // only while isRead is false.
            TextButton(
                onClick = {
                    if (!msg.isOutgoing && !msg.isRead) onMarkPlayed()
                    onTogglePlayVoice()
                },
                enabled = enabled,
                modifier = Modifier.testTag("voice_toggle_${msg.id}"),
            ) { Text(if (playing) "Пауза" else "Слушать") }
            // The player's duration is used once it is known. For example, 65400 ms becomes 65 s
            // and then "1:05". When the row is inactive or the duration is 0, the stored seconds
            // are used instead.
            val seconds = if (active && playback.durationMs > 0) playback.durationMs / 1000 else msg.voiceDurationSec
            Text("%d:%02d".format(seconds / 60, seconds % 60), color = NordicTextSecondary, fontSize = 12.sp)
            if (active) {
                TextButton(onClick = onCycleVoiceSpeed, enabled = enabled) { Text("${playback.playbackSpeed}x") }
                TextButton(onClick = onToggleEarpiece, enabled = enabled) {
                    // The label names the output other than the current one: "Динамик" while the
                    // earpiece is in use.
                    Text(if (playback.useEarpiece) "Динамик" else "Наушник")
                }
            }
        }
        if (active) {
            // The slider uses its default 0 to 1 range, so onSeekVoice receives a fraction of the
            // note, not milliseconds.
            Slider(value = playback.progressFraction, onValueChange = onSeekVoice, enabled = enabled)
        }
        when {
            // A finished transcription takes priority over the in-progress label, which in turn
            // replaces the request button.
            transcriptionText != null -> Text(transcriptionText, color = NordicTextPrimary, fontSize = 14.sp)
            isTranscribing -> Text("Расшифровка…", color = NordicTextSecondary, fontSize = 12.sp)
            else -> TextButton(onClick = onTranscribeVoice, enabled = enabled) { Text("Текст") }
        }
    }
}
