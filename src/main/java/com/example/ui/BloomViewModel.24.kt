package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomRepository
import com.example.data.ChatEntity
import com.example.data.ReplyDraft
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BloomViewModel(
    application: Application,
    private val repository: BloomRepository,
    private val voiceNoteManager: BloomVoiceNoteManager
) : AndroidViewModel(application) {

    private val _userName = MutableStateFlow("")
    private val _userPhone = MutableStateFlow("")
    private val _isServerOnline = MutableStateFlow(false)
    private val _serverConfig = MutableStateFlow(ServerConfigUiState())
    private val _activeChatId = MutableStateFlow<String?>(null)
    private val _replyDraft = MutableStateFlow<ReplyDraft?>(null)
    private val _voiceStorageSummary = MutableStateFlow("")

    /**
     * Eagerly keeps this collected from creation, so the send methods can read chats.value at
     * once. flatMapLatest drops the old phone's query when the phone changes. A blank phone yields
     * an empty list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val chats: StateFlow<List<ChatEntity>> =
        _userPhone.flatMapLatest { phone ->
            if (phone.isNotBlank()) {
                repository.getChats(phone)
            } else {
                flowOf(emptyList())
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Sends the current voice draft to the active chat. Passing true first stops recording so the
     * draft can be consumed.
     */
    fun sendRecordedVoiceNote(stopRecording: Boolean) {
        if (stopRecording) {
            voiceNoteManager.stopRecordingToPreview()
        }

        // Phone and chat are read before launch, so switching chats during the send does not
        // redirect it.
        val ownerPhone = _userPhone.value
        val chatId = _activeChatId.value
        if (chatId == null || ownerPhone.isBlank()) {
            return
        }

        // A reply draft left over from another chat is ignored.
        val reply = _replyDraft.value?.takeIf { it.chatId == chatId }
        val chat = chats.value.firstOrNull { it.id == chatId }
        // Group chats and chats not yet loaded send an empty recipient phone.
        val recipientPhone = if (chat != null && !chat.isGroup) chat.phone else ""
        val nowText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // Example: "v_<epoch millis>_3f9a1c", the time plus the first six UUID characters.
        val mediaId = "v_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(6)}"

        viewModelScope.launch {
            try {
                getCryptoCoordinator().ensureChat(chatId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Пока не удалось подготовить отправку голосового сообщения")
                return@launch
            }

            // With no recorded draft, nothing is sent and no status is shown.
            val draft = getVoiceNoteManager().finishAndConsumeDraft() ?: return@launch
            // File work runs off the main thread. A null result aborts the send.
            val prepared = withContext(Dispatchers.IO) {
                prepareVoiceNote(draft, chatId, mediaId)
            } ?: run {
                showStatus("Не удалось обработать запись голосового сообщения")
                return@launch
            }
            // Encrypted file, upload payload and media key produced for this voice note
            val (file, uploadId, mediaKey) = prepared

            val senderName = _userName.value.takeIf { it.isNotBlank() } ?: "Я"
            val previewText = "Голосовое сообщение (${draft.durationSec} сек)"
            // Falls back to "m4a" when the prepared file has no extension.
            val caption = "Голосовое сообщение.${file.extension.takeIf { it.isNotBlank() } ?: "m4a"}"
            val encrypted = repository.sendEncryptedMessage(
                ownerPhone,
                chatId,
                senderName,
                previewText,
                nowText,
                true,
                messageType = "VOICE_NOTE",
                fileUrl = file.absolutePath,
                fileName = "Голосовое сообщение",
                voiceDurationSec = draft.durationSec,
                mediaId = mediaId,
                mediaKeyBase64 = mediaKey,
                waveformCsv = draft.waveformCsv,
                encryptedBytesSize = file.length(),
                encryptedMime = caption,
                reply = reply
            )
            // Refreshed before the null check, so it updates even when the message was not stored.
            _voiceStorageSummary.value = formatVoiceSummary()
            if (encrypted == null) return@launch

            // The draft is cleared only if it is still the one used, so a reply chosen during the
            // send is kept.
            if (_replyDraft.value == reply) {
                _replyDraft.value = null
            }

            val serverUrl = _serverConfig.value.restApiUrl
            val uploadedService = BloomServerClient.uploadEncryptedVoiceMedia(
                serverUrl = serverUrl,
                mediaId = mediaId,
                senderPhone = ownerPhone,
                recipientPhone = recipientPhone,
                uploadId = uploadId,
                payloadSha256Hex = mediaKey,
                chatId = chatId
            )

            // The envelope is relayed only after the media upload succeeds. Otherwise the stored
            // message stays unconfirmed.
            if (!uploadedService) return@launch

            val relayed = BloomServerClient.relayEncryptedEnvelope(
                restApiUrl = serverUrl,
                id = encrypted.id,
                clientMessageId = encrypted.clientMessageId,
                chatId = chatId,
                senderName = encrypted.senderName,
                senderPhone = ownerPhone,
                recipientPhone = recipientPhone,
                cipherTextBase64 = encrypted.cipherTextBase64,
                ivHex = encrypted.ivBase64,
                authTagHex = encrypted.authTagHex,
                keyFingerprint = encrypted.keyFingerprint,
                messageType = "VOICE_NOTE",
                fileName = "Голосовое сообщение",
                voiceDurationSec = draft.durationSec,
                timestampMillis = encrypted.timestampMillis
            )

            // The message is confirmed only after the relay succeeds. A failure leaves the online
            // flag unchanged.
            if (relayed) {
                _isServerOnline.value = true
                repository.confirmOutgoingMessageSent(ownerPhone, encrypted.id)
            }
        }
    }

    fun sendTextMessage(text: String) {
        val ownerPhone = _userPhone.value
        val chatId = _activeChatId.value ?: return
        // Whitespace-only text is not sent.
        val clean = text.trim()
        if (clean.isEmpty() || ownerPhone.isBlank()) return

        val chat = chats.value.firstOrNull { it.id == chatId }
        val recipientPhone = if (chat != null && !chat.isGroup) {
            chat.phone
        } else {
            ""
        }

        // Display time in the device locale, taken when the user taps send.
        val time = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date())
        val reply = _replyDraft.value?.takeIf { it.chatId == chatId }

        viewModelScope.launch {
            try {
                getCryptoCoordinator().ensureChat(chatId)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Сообщение не отправлено: проверьте соединение и повторите.")
                return@launch
            }

            val senderName = _userName.value.takeIf { it.isNotBlank() } ?: "Я"
            val encrypted = repository.sendEncryptedMessage(
                ownerPhone,
                chatId,
                senderName,
                clean,
                time,
                true,
                reply = reply
            ) ?: return@launch

            // Cleared only if unchanged, as with voice notes.
            if (_replyDraft.value == reply) {
                _replyDraft.value = null
            }

            val relayed = BloomServerClient.relayEncryptedEnvelope(
                restApiUrl = _serverConfig.value.restApiUrl,
                id = encrypted.id,
                clientMessageId = encrypted.clientMessageId,
                chatId = chatId,
                senderName = encrypted.senderName,
                senderPhone = ownerPhone,
                recipientPhone = recipientPhone,
                cipherTextBase64 = encrypted.cipherTextBase64,
                ivHex = encrypted.ivBase64,
                authTagHex = encrypted.authTagHex,
                keyFingerprint = encrypted.keyFingerprint,
                timestampMillis = encrypted.timestampMillis
            )

            if (!relayed) {
                return@launch
            }

            _isServerOnline.value = true
            repository.confirmOutgoingMessageSent(ownerPhone, encrypted.id)
        }
    }

}
