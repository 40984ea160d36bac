/*
 * Forwards a selection of the owner's messages into one chat under forwardingMutex while exposing
 * a busy flag. Messages are loaded, filtered and sorted, then each one is decrypted. If it was
 * itself a forward, its recorded origin and inner text are reused. Attachments of the listed types
 * go through sendFileAttachment in queue-only mode. Everything else goes through
 * sendEncryptedMessage. Pending outgoing messages are retried at the end and a count is shown.
 * forwardOriginOf builds the author record for messages that were not forwards.
 */
package com.example.ui

import android.net.Uri
import com.example.crypto.E2EECryptoEngine
import com.example.data.ForwardOrigin
import com.example.data.ForwardPayload
import com.example.data.MessageEntity
import com.example.network.BloomServerClient
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * Only these types are re-sent as files. Any other attachment type takes the text path below.
 */
private val forwardableAttachments = setOf("FILE_DOC", "CUSTOM_PHOTO", "VOICE_NOTE", "VIDEO_NOTE")

/**
 * Forwards the owner's messages, oldest first, into [targetChatId]: text is queued as a forwarded
 * message, an attachment is sent again from its local file (downloaded first when missing). Each
 * keeps the origin it had (an earlier forward keeps its first author). One forward runs at a time.
 */
internal suspend fun forwardMessagesToChatWork(
    model: BloomViewModel,
    selfPhone: String,
    targetChatId: String,
    messageIds: List<Long>,
) = model.forwardingMutex.withLock {
    // Cleared in finally, so the flag also drops after an early return or a failure.
    model._forwardingBusy.value = true
    try {
        val dao = model.database.bloomDao()
        // Duplicate ids count once. Unknown ids, other owners' rows and rows pending HIDE or
        // DELETE are skipped. Ties in timestamp are ordered by id.
        val messages = messageIds.distinct()
            .mapNotNull { dao.getMessageById(it) }
            .filter { it.ownerPhone == selfPhone && it.pendingOperation !in setOf("HIDE", "DELETE") }
            .sortedWith(compareBy<MessageEntity>({ it.timestampMillis }, { it.id }))
        // With nothing to forward, no status message is shown.
        if (messages.isEmpty()) return@withLock
        model.cryptoCoordinator.ensureChat(targetChatId)
        // The sender name falls back to "Я" when the profile name is blank.
        val myName = model._userName.value.ifBlank { "Я" }
        // Counts only messages that were actually queued or sent, which is what the final status
        // reports.
        var forwarded = 0
        for (message in messages) {
            // The account may change while earlier messages are sent; the rest are then dropped.
            if (BloomServerClient.normalizeKzRuPhone(model._userPhone.value) != selfPhone) break
            // Uses the key generation and fingerprint stored with the message in its original
            // chat.
            val decrypted = E2EECryptoEngine.decrypt(
                message.cipherTextBase64,
                message.ivBase64,
                message.chatId,
                message.keyGeneration,
                message.keyFingerprint
            )
            // A message that is already a forward keeps its first author and its inner text, so
            // forwarding it again does not nest payloads.
            val earlier = ForwardPayload.INSTANCE.parse(decrypted)
            val origin = earlier?.origin ?: forwardOriginOf(model, message)
            if (message.attachmentType in forwardableAttachments) {
                var source = message
                // A missing file triggers a download that is waited for. The row is then reloaded
                // to pick up the new path. A row deleted meanwhile is skipped.
                if (source.attachmentUri.isBlank() || !File(source.attachmentUri).isFile) {
                    model.startAttachmentDownload(source.id, false)?.join()
                    source = dao.getMessageById(source.id) ?: continue
                }
                // An empty or still-missing file skips this message without failing the batch.
                val file = File(source.attachmentUri).takeIf { it.isFile && it.length() > 0L } ?: continue
                var queued = false
                // The display name is the part of attachmentTitle before "||", falling back to the
                // file name.
                model.sendFileAttachment(
                    uri = Uri.fromFile(file),
                    fallbackName = source.attachmentTitle.substringBefore("||").ifBlank { file.name },
                    attachmentType = source.attachmentType,
                    chatId = targetChatId,
                    durationSec = source.voiceDurationSec,
                    waveform = source.voiceWaveformCsv,
                    forwardOrigin = origin,
                    preserveOriginal = true,
                    onQueued = { queued = true },
                    queueOnly = true,
                    showOptimisticFileBubble = false,
                )?.join()
                // Counted only if sendFileAttachment called onQueued, not merely because it
                // returned.
                if (queued) forwarded++
            } else {
                // The time label uses the device's locale and the current local time.
                val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
                // A null result skips this message. It is not counted and the rest continue.
                model.repository.sendEncryptedMessage(
                    selfPhone,
                    targetChatId,
                    myName,
                    earlier?.text ?: decrypted,
                    time,
                    true,
                    forwarded = origin
                ) ?: continue
                forwarded++
            }
        }
        // Runs after the loop, so the messages queued above are sent in one pass.
        model.retryPendingOutgoingMessages(selfPhone)
        model.showStatus(if (forwarded > 0) "Переслано сообщений: $forwarded" else "Не удалось переслать сообщения")
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops. Any other error ends the batch with a
        // generic status.
        throw e
    } catch (e: Exception) {
        model.showStatus("Не удалось переслать сообщения")
    } finally {
        model._forwardingBusy.value = false
    }
}

/** The author of [message]: the owner for an outgoing one, else its sender (profile from the chat). */
private fun forwardOriginOf(model: BloomViewModel, message: MessageEntity): ForwardOrigin {
    // For the owner's own messages, the name falls back to the handle.
    if (message.isOutgoing) {
        return ForwardOrigin(
            name = model._userName.value.ifBlank { model._userHandle.value },
            phone = model._userPhone.value,
            username = model._userHandle.value,
            avatarKey = model.userAvatarKey.value
        )
    }
    // Only a direct chat supplies profile data. For a group message, username is empty and the
    // avatar is "aurora_blue".
    val chat = model.chats.value.firstOrNull { it.id == message.chatId && !it.isGroup }
    return ForwardOrigin(
        name = message.senderName.ifBlank { chat?.title.orEmpty() },
        phone = message.senderPhone.ifBlank { chat?.phone.orEmpty() },
        username = chat?.username.orEmpty(),
        avatarKey = chat?.avatarKey ?: "aurora_blue"
    )
}
