/*
 * Sends one file attachment for a chat. It can first show a placeholder bubble in the pending
 * list. It then sets up chat keys, prepares the attachment (optionally optimizing and uploading
 * it) and stores the encrypted message through the repository. Upload progress goes to
 * BloomOutgoingQueue, keyed by the placeholder's temporary id. The finally block clears that
 * progress, undoes the preparation count, removes the placeholder unless it may stay, and deletes
 * prepared and captured files even if the coroutine was cancelled.
 */
package com.example.ui

import android.net.Uri
import android.util.Log
import com.example.data.BloomOutgoingQueue
import com.example.data.DecryptedMessageUi
import com.example.data.ForwardOrigin
import com.example.data.MessageDeliveryStatus
import com.example.data.ReplyDraft
import com.example.media.PendingVideoNote
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun BloomViewModel.sendFileAttachmentFlow(
    showOptimisticFileBubble: Boolean,
    chatId: String,
    durationSec: Int,
    reply: ReplyDraft?,
    effectiveClientMessageId: String,
    attachmentType: String,
    forwardOrigin: ForwardOrigin?,
    preserveOriginal: Boolean,
    uri: Uri,
    fallbackName: String,
    queueOnly: Boolean,
    ownerPhone: String,
    waveform: String,
    onQueued: () -> Unit,
    trackPreparation: Boolean
) {
    // Zero means no placeholder exists; the progress callback and the cleanup both check for it.
    var progressMessageId = 0L
    // Becomes true only after the repository stores the message; the finally block uses it to
    // decide whether the placeholder may stay.
    var queuedSuccessfully = false

    // Kept outside the try so the finally block can clean it up.
    var prepared: com.example.media.BloomAttachmentManager.Prepared? = null

    // The outer try lets the finally block run for cancellation too, which the inner catch
    // rethrows.
    try {
        try {
            if (showOptimisticFileBubble) {
                // Runs on IO; the first value is the display label and the second is the size,
                // widened to Long.
                val optimisticFileInfo = withContext(Dispatchers.IO) { probeSourceMeta(uri, fallbackName) }
                val optimisticFileLabel = optimisticFileInfo.first
                val optimisticFileSize = optimisticFileInfo.second.toLong()
                val timestamp = System.currentTimeMillis()
                // Each placeholder takes the counter's current value and moves it down by one, so
                // concurrent sends get distinct ids.
                val tempId = pendingVideoIds.getAndDecrement()
                progressMessageId = tempId
                val myName = _userName.value.ifBlank { "Я" }
                val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timestamp))
                // The placeholder is always typed FILE_DOC, whatever attachmentType is, and its
                // crypto fields are empty. Its clientMessageId is what the cleanup later uses to
                // find and remove it.
                val pendingMsg = DecryptedMessageUi(
                    id = tempId,
                    chatId = chatId,
                    senderName = myName,
                    decryptedText = optimisticFileLabel,
                    cipherTextBase64 = "",
                    ivBase64 = "",
                    keyFingerprint = "",
                    authTagHex = "",
                    keyGeneration = 0,
                    timestampText = formattedTime,
                    timestampMillis = timestamp,
                    isOutgoing = true,
                    isRead = false,
                    deliveryStatus = MessageDeliveryStatus.SENDING,
                    attachmentType = "FILE_DOC",
                    attachmentUri = "",
                    attachmentTitle = optimisticFileLabel,
                    voiceDurationSec = durationSec,
                    reaction = "",
                    attachmentSizeBytes = optimisticFileSize,
                    attachmentFileName = optimisticFileLabel,
                    isAttachmentDownloaded = false,
                    replyTo = reply?.reply,
                    clientMessageId = effectiveClientMessageId,
                    isLocalPending = true
                )
                // update swaps the list atomically, so placeholders appended by concurrent sends
                // are not lost.
                pendingVideoNotes.update { it + PendingVideoNote(ownerPhone, pendingMsg) }
            }
            val prepareStartNs = System.nanoTime()
            // Chat keys must be ready before preparation; the elapsed time is logged.
            cryptoCoordinator.ensureChat(chatId)
            Log.i("BloomMediaPerf", "key_ready_ms=${(System.nanoTime() - prepareStartNs) / 1_000_000L}")
            val uploadStartNs = System.nanoTime()
            val isVoiceFile = attachmentType == "VOICE_NOTE"
            // Only fresh photos are optimized; a forwarded CUSTOM_PHOTO, or one sent with
            // preserveOriginal, goes out unchanged.
            val optimizeImage = attachmentType == "CUSTOM_PHOTO" &&
                forwardOrigin == null &&
                !preserveOriginal
            // The video check comes last, so the URI is inspected only when the cheaper conditions
            // already hold.
            val optimizeVideo = attachmentType == "FILE_DOC" &&
                forwardOrigin == null &&
                !preserveOriginal &&
                com.example.media.VideoOptimizer.isVideoUri(getApplication(), uri, fallbackName)
            // Direct chats relate to the peer's phone; groups use the chat id itself.
            val relationPeer = chats.value.firstOrNull { it.id == chatId }?.takeUnless { it.isGroup }?.phone ?: chatId
            // In queueOnly mode prepare receives no upload configuration and therefore no progress
            // callback.
            val uploadConfig = if (queueOnly) null else com.example.media.BloomAttachmentManager.UploadPipelineConfig(
                restBaseUrl = _serverConfig.value.restApiUrl,
                senderPhone = ownerPhone,
                recipientPhone = relationPeer,
                chatId = chatId,
                onProgress = { uploaded, total ->
                    val messageId = progressMessageId
                    if (messageId != 0L && total > 0) {
                        BloomOutgoingQueue.updateUploadProgress(messageId, uploaded.toFloat() / total)
                    }
                }
            )
            prepared = com.example.media.BloomAttachmentManager.prepare(
                context = getApplication(),
                uri = uri,
                chatId = chatId,
                fallbackName = fallbackName,
                scopePrefix = if (isVoiceFile) "voice" else "attachment",
                optimizePhoto = optimizeImage,
                optimizeVideo = optimizeVideo,
                uploadPipeline = uploadConfig
            )
            val attachmentPrepared = prepared
            val uploadMs = System.nanoTime() - uploadStartNs
            // A positive caller duration wins; 0 or a negative value falls back to the duration
            // from preparation.
            val attachmentDurationSec = durationSec.takeIf { it > 0 } ?: attachmentPrepared.durationSec
            Log.i("BloomMediaPerf", "attachment_prepare_ms=${uploadMs / 1_000_000L} bytes=${attachmentPrepared.file.length()}")
            val myName = _userName.value.ifBlank { "Я" }
            val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())

            // A null result becomes an exception that the catch below shows as a status.
            // queuedSuccessfully then stays false, so the placeholder is removed.
            val msgId = repository.sendEncryptedMessage(
                ownerPhone,
                chatId,
                myName,
                attachmentPrepared.name,
                formattedTime,
                true,
                attachmentType,
                attachmentPrepared.file.absolutePath,
                attachmentPrepared.name,
                attachmentDurationSec,
                attachmentPrepared.mediaId,
                attachmentPrepared.iv,
                waveform,
                attachmentPrepared.file.length(),
                attachmentPrepared.name,
                forwarded = forwardOrigin,
                reply = reply?.reply,
                clientMessageId = effectiveClientMessageId
            ) ?: throw IllegalStateException("Не удалось сохранить сообщение")
            // Passing null clears the progress shown for the placeholder.
            if (progressMessageId != 0L) BloomOutgoingQueue.updateUploadProgress(progressMessageId, null)
            queuedSuccessfully = true

            onQueued()
            // The reply draft is cleared only if it is still the one this send began with, so a
            // reply the user started in the meantime survives.
            val shouldSwapOptimisticBubble = _replyDraft.value == reply
            if (shouldSwapOptimisticBubble) _replyDraft.value = null
            // In queueOnly mode the stored message is left for a later retry.
            if (!queueOnly) retryPendingOutgoingMessages(ownerPhone)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than shown as an error status.
            throw e
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
            showStatus("Недостаточно памяти устройства для обработки такого большого файла")
        } catch (e: Exception) {
            showStatus(e.message ?: "Не удалось подготовить вложение")
        }
    } finally {
        if (progressMessageId != 0L) {
            BloomOutgoingQueue.updateUploadProgress(progressMessageId, null)
        }
        if (trackPreparation) {
            adjustMediaPreparationCount(chatId, delta = -1)
        }
        // The placeholder stays only if the message was stored and the same user still has this
        // chat open; otherwise it is removed by its clientMessageId.
        if (showOptimisticFileBubble && (!queuedSuccessfully || _activeChatId.value != chatId || _userPhone.value != ownerPhone)) {
            pendingVideoNotes.update { pending ->
                pending.filterNot { it.message.clientMessageId == effectiveClientMessageId }
            }
        }
        prepared?.let {
            // NonCancellable lets the file cleanup finish even when the coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.IO) { discardUnreferencedPrepared(it) }
        }
        // Runs on every outcome, success or failure.
        withContext(NonCancellable + Dispatchers.IO) { deleteOwnedCapture(uri) }
    }
}
