package com.example.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomOutgoingQueue
import com.example.data.BloomRepository
import com.example.data.PinnedMessage
import com.example.media.SharedPart
import com.example.network.BloomServerClient
import com.example.network.RemoteEncryptedEnvelope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import unnamed.zc

class BloomViewModel(
    application: Application
) : zc(application) {
    private val database = BloomDatabase.getDatabase(application)
    private val repository = BloomRepository(application, database.bloomDao())

    private val _friendSearchQuery = MutableStateFlow("")
    private val _userName = MutableStateFlow<String>("")
    private val _userPhone = MutableStateFlow<String>("")
    private val _serverConfig = MutableStateFlow<ServerConfigUiState>(ServerConfigUiState())
    private val syncPrefs = application.getSharedPreferences("bloom_remote_sync", Context.MODE_PRIVATE)
    private suspend fun prepareIncomingKeys(
        envelopes: List<RemoteEncryptedEnvelope>
    ) {
        val chatIdsToSync = envelopes
            .filter { envelope ->
                val generation = E2EECryptoEngine.generationFromCipher(envelope.cipherTextBase64)
                // Envelopes with no readable generation, or whose key for that generation is
                // already held, need no sync.
                generation != null && !E2EECryptoEngine.hasChatKey(envelope.chatId, generation)
            }
            .map { it.chatId }
            .distinct()

        chatIdsToSync.forEach { chatId ->
            try {
                getCryptoCoordinator().syncChat(chatId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed sync of one chat does not stop the others.
            }
        }
    }

    private suspend fun pushReceiptsForIngestedMessages(
        userPhone: String,
        chatId: String,
        deliveredTimestamps: Map<String, Long>,
        playedTimestamps: Map<String, Long>
    ) {
        val peers = (deliveredTimestamps.keys + playedTimestamps.keys).distinct()
        peers.forEach { sender ->
            val deliveredUpTo = deliveredTimestamps[sender] ?: 0L
            val seenUpTo = playedTimestamps[sender] ?: 0L
            val playedMediaTimestamps = repository.getPlayedMediaTimestampsForChat(chatId, sender)
            // A peer with no delivered, seen or played media info gets no receipt.
            if (deliveredUpTo > 0L || seenUpTo > 0L || playedMediaTimestamps.isNotEmpty()) {
                BloomServerClient.pushChatReceipt(
                    userPhone = userPhone,
                    peer = sender,
                    chatId = chatId,
                    deliveredUpTo = maxOf(deliveredUpTo, seenUpTo),
                    seenUpTo = seenUpTo,
                    playedMediaTimestamps = playedMediaTimestamps
                )
            }
        }
    }

    private suspend fun queueSharedPart(
        userPhone: String,
        chatId: String,
        messageIdentity: String,
        part: SharedPart
    ) {
        // The phone must be the current, non-blank user, and the chat must belong to that phone.
        check(_userPhone.value == userPhone && userPhone.isNotBlank())
        checkNotNull(
            database.bloomDao().getChatByIdForOwner(
                chatId = chatId,
                ownerPhone = userPhone
            )
        )
        // A message with this identity from the local sender (id 0) already exists, so a retried
        // share is not stored twice.
        if (database.bloomDao().findMessageByIdentity(
                ownerPhone = userPhone,
                chatId = chatId,
                senderId = 0L,
                messageIdentity = messageIdentity
            ) != null
        ) return
        getCryptoCoordinator().ensureChat(chatId)
        // ensureChat suspends, so the signed-in phone is checked again; a change of account
        // meanwhile aborts the send.
        check(_userPhone.value == userPhone)

        if (part.text != null) {
            checkNotNull(
                repository.sendEncryptedMessage(
                    ownerPhone = userPhone,
                    chatId = chatId,
                    senderName = _userName.value.ifBlank { "Я" },
                    text = part.text,
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()),
                    true,
                    messageIdentity = messageIdentity
                )
            )
            return
        }

        val file = checkNotNull(part.file)
        var sent = false
        val job = sendFileAttachment(
            uri = Uri.fromFile(file.file),
            displayName = file.name,
            mediaType = if (file.mime.startsWith("image/")) "CUSTOM_PHOTO" else "FILE_DOC",
            chatId = chatId,
            0,
            "",
            null,
            false,
            { sent = true },
            messageIdentity = messageIdentity,
            preserveMediaIdentity = true,
            false,
            false
        )
        try {
            // A null job leaves nothing to wait on, and check(sent) then passes only if the
            // callback has already run.
            job?.join()
        } finally {
            // When the caller was cancelled, stop the send it started.
            if (!coroutineContext.isActive) {
                // Suspending calls in a cancelled coroutine throw at once, so NonCancellable lets
                // cancelAndJoin wait for the send to stop.
                withContext(NonCancellable) {
                    job?.cancelAndJoin()
                }
            }
        }
        // Only the send callback sets sent; a job that ends without calling it makes this throw.
        check(sent)
    }

    /**
     * One bad entry makes the whole cache read as empty, never as a partial list.
     */
    private fun readCachedPins(userPhone: String, chatId: String): List<PinnedMessage> = runCatching {
        val encoded = syncPrefs.getString(pinCacheKey(userPhone, chatId), "[]").orEmpty()
        buildList {
            val array = org.json.JSONArray(encoded)
            for (index in 0 until array.length()) add(PinnedMessage.parse(array.getJSONObject(index)))
        }
    }.getOrDefault(emptyList())

    private suspend fun retryPendingOutgoingMessages(currentPhone: String) {
        BloomOutgoingQueue.flush(
            appContext = getApplication(),
            dao = database.bloomDao(),
            repository = repository,
            apiUrl = _serverConfig.value.restApiUrl,
            fallbackPhone = currentPhone
        )
    }
}
