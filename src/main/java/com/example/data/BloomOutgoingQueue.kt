package com.example.data

import android.content.Context
import com.example.network.BloomServerClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Hands own messages that the server has not taken yet (new, edited, deleted for everyone) to
 * the server, oldest first, and keeps the upload progress of their attachments for the UI. A
 * message that fails stays queued (a new one shows FAILED) and is tried again on the next flush.
 */
object BloomOutgoingQueue {
    private val _uploadProgress = MutableStateFlow<Map<Long, Float>>(emptyMap())
    val uploadProgress: StateFlow<Map<Long, Float>> = _uploadProgress.asStateFlow()

    // One pass at a time, so a message is never relayed twice at once.
    private val flushLock = Mutex()

    /** Sets a message's upload progress (0..1); null removes it. */
    fun updateUploadProgress(messageId: Long, progress: Float?) {
        _uploadProgress.update { current ->
            if (progress == null) current - messageId else current + (messageId to progress.coerceIn(0f, 1f))
        }
    }

    /** Sends what is queued for [fallbackPhone]; returns how many messages are still queued. */
    suspend fun flush(
        appContext: Context,
        dao: BloomDao,
        repository: BloomRepository,
        apiUrl: String,
        fallbackPhone: String
    ): Int = flushLock.withLock {
        val owner = BloomServerClient.normalizeKzRuPhone(fallbackPhone)
        if (owner.isBlank()) return@withLock 0
        var left = 0
        for (message in dao.getMessagesWithPendingOperation(owner)) {
            val done = try {
                send(appContext, dao, repository, apiUrl, owner, message)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                false
            }
            if (done) continue
            left++
            if (message.pendingOperation == BloomRepository.PENDING_SEND &&
                message.deliveryStatus != MessageDeliveryStatus.FAILED.name
            ) {
                dao.updateMessage(message.copy(deliveryStatus = MessageDeliveryStatus.FAILED.name))
                repository.refreshChatPreview(owner, message.chatId)
            }
        }
        left
    }

    private suspend fun send(
        appContext: Context,
        dao: BloomDao,
        repository: BloomRepository,
        apiUrl: String,
        owner: String,
        message: MessageEntity
    ): Boolean = when (message.pendingOperation) {
        BloomRepository.PENDING_SEND -> {
            val chat = dao.getChatByIdForOwner(message.chatId, owner)
            // Groups and Saved Messages have no single recipient.
            val recipient = if (chat == null || chat.isGroup || BloomRepository.isSavedMessagesChat(chat)) "" else chat.phone
            val uploaded = message.voiceMediaId.isBlank() || message.serverId != 0L ||
                uploadAttachment(appContext, apiUrl, owner, recipient, message)
            val relayed = uploaded && BloomServerClient.relayEncryptedEnvelope(
                apiUrl,
                message.id,
                message.clientMessageId,
                message.chatId,
                message.senderName,
                owner,
                recipient,
                message.cipherTextBase64,
                message.ivBase64,
                message.authTagHex,
                message.keyFingerprint,
                message.attachmentType,
                message.voiceDurationSec,
                message.timestampMillis
            )
            if (relayed) repository.confirmOutgoingMessageSent(owner, message.id)
            relayed
        }
        BloomRepository.PENDING_EDIT -> {
            val edited = BloomServerClient.editEncryptedMessage(
                apiUrl,
                message.id,
                message.clientMessageId,
                message.chatId,
                message.cipherTextBase64,
                message.ivBase64,
                message.authTagHex,
                message.keyFingerprint
            )
            if (edited) dao.updateMessage(message.copy(pendingOperation = ""))
            edited
        }
        BloomRepository.PENDING_DELETE -> {
            val deleted = BloomServerClient.deleteEncryptedMessage(apiUrl, message.id, message.clientMessageId, message.chatId)
            if (deleted) {
                dao.deleteMessageById(message.id)
                repository.refreshChatPreview(owner, message.chatId)
            }
            deleted
        }
        else -> true
    }

    /** Uploads the message's encrypted attachment file while it is still waiting on this device. */
    private suspend fun uploadAttachment(
        appContext: Context,
        apiUrl: String,
        owner: String,
        recipient: String,
        message: MessageEntity
    ): Boolean {
        val file = BloomOutgoingQueueUploadFile(appContext, message)() ?: return true
        return try {
            BloomServerClient.uploadEncryptedVoiceMediaFile(
                message.voiceMediaId,
                file,
                apiUrl,
                recipient.ifBlank { message.chatId },
                message.chatId,
                owner
            ) { done, total ->
                if (total > 0) updateUploadProgress(message.id, done.toFloat() / total)
            }
        } finally {
            updateUploadProgress(message.id, null)
        }
    }
}
