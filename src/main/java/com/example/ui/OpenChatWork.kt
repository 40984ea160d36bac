/*
 * Runs the sync done when a chat is opened for an owner. It prepares crypto for the chat,
 * refreshes attachments and pins, marks the chat read and pushes the local watermark and
 * played-media timestamps. Next it pulls the chat's encrypted messages, ingests them, marks them
 * notified and posts receipts. Last it applies server receipts and refreshes presence for a direct
 * contact. All state lives in the BloomViewModel and its repository.
 */
package com.example.ui

import com.example.network.BloomServerClient
import com.example.notifications.BloomNotificationHelper

import java.util.concurrent.CancellationException

class OpenChatWork(
    private val viewModel: BloomViewModel,
    private val ownerPhone: String,
    private val chatId: String
) {
    suspend fun run() {
        // With a blank owner phone, every step below is skipped.
        if (ownerPhone.isBlank()) return
        try {
            viewModel.cryptoCoordinator.ensureChat(chatId)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so the coroutine stops. Any other failure from ensureChat
            // is swallowed, and the remaining steps still run.
            throw ce
        } catch (_: Exception) {
        }
        viewModel.repository.refreshAttachmentFiles(ownerPhone, chatId)
        viewModel.syncActivePins()
        
        val serverUrl = viewModel._serverConfig.value.restApiUrl
        val localWatermark = viewModel.repository.markChatAsReadAndGetWatermark(ownerPhone, chatId)
        val localWatermarkLong = localWatermark.toLong()
        val localMediaTimestamps = viewModel.repository.getPlayedMediaTimestampsForChat(ownerPhone, chatId)
        
        // Immediately push local read watermark and local media timestamps to the server
        if (localWatermarkLong > 0 || localMediaTimestamps.isNotEmpty()) {
            // The same watermark fills both timestamp slots. The push runs only if the watermark
            // is positive or at least one media timestamp exists.
            BloomServerClient.pushChatReceipt(
                serverUrl,
                chatId,
                ownerPhone,
                localWatermarkLong,
                localWatermarkLong,
                localMediaTimestamps
            )
        }

        // Pull messages for this chat from server
        val pulledMessages = BloomServerClient.fetchEncryptedMessages(
            serverUrl,
            chatId,
            ownerPhone,
            0L
        )
        
        // When the fetch returns nothing, key preparation, ingest, notification marking and
        // receipt posting are all skipped.
        if (pulledMessages.isNotEmpty()) {
            // Prepare crypto keys for the incoming server envelopes
            viewModel.prepareIncomingKeys(pulledMessages)
            
            // Insert and ingest
            val currentUser = viewModel._userName.value.takeUnless { it.isBlank() } ?: "Я"
            val ingestResult = viewModel.repository.ingestRemoteMessagesWithReceipts(
                ownerPhone,
                currentUser,
                pulledMessages,
                chatId
            )
            
            // Mark these messages as already notified
            val notifiedKeys = pulledMessages
                .filter { it.chatId.isNotBlank() && it.cipherTextBase64.isNotBlank() && !it.isDeleted }
                .map { "${it.chatId}|${it.timestamp}|${it.cipherTextBase64.take(24)}" }
            // Keys take the form chatId|timestamp|first 24 cipher characters, for example
            // "c1|1700|" plus 24 characters. Messages that are deleted, or have a blank chat id or
            // blank ciphertext, get no key.
            BloomNotificationHelper.markBatchMessagesNotified(viewModel.getApplication(), notifiedKeys)
            
            // Post delivered/read receipts for the ingested messages
            val maxTs = ingestResult.maxDeliveredTimestampByChat
            val readTs = ingestResult.maxReadTimestampByChat
            viewModel.pushReceiptsForIngestedMessages(
                serverUrl,
                ownerPhone,
                maxTs,
                readTs
            )
        }

        // Pull read/play watermark receipts for this chat specifically
        val serverReceipts = BloomServerClient.fetchChatReceipts(serverUrl, chatId)
        if (serverReceipts.isNotEmpty()) {
            viewModel.repository.applyRemoteReceiptsForChat(ownerPhone, chatId, serverReceipts)
        }

        // Sync presence for the contact of the chat just opened
        val chat = viewModel.chats.value.find { it.id == chatId }
        // Presence is fetched only for a non-group chat found in the current list whose phone
        // begins with "+7". A null presence leaves the contact unchanged.
        if (chat != null && !chat.isGroup && chat.phone.startsWith("+7", false)) {
            val presence = BloomServerClient.fetchUserPresence(serverUrl, chat.phone)
            if (presence != null) {
                viewModel.repository.updateContactPresence(
                    ownerPhone,
                    chat.id,
                    presence.isOnline,
                    presence.lastSeenMillis
                )
            }
        }
    }
}
