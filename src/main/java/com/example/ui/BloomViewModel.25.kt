package com.example.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.MessageDeliveryStatus
import com.example.data.MessageReply
import com.example.data.ReplyDraft
import com.example.media.BloomDefaultAvatar
import com.example.media.BloomVoiceNoteManager
import com.example.media.PendingVideoNote
import com.example.network.BloomServerClient
import com.example.network.RemoteOtaRelease
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BloomViewModel : ViewModel() {

    private val prefs = BloomApp.context.getSharedPreferences("bloom_settings", Context.MODE_PRIVATE)
    private val repository = BloomRepository(BloomDatabaseProvider.getDatabase(BloomApp.context))

    private val groupCallEngine = BloomGroupCallEngine(BloomApp.context, viewModelScope)
    private val voiceNoteManager = BloomVoiceNoteManager(
        appContext = BloomApp.context,
        scope = viewModelScope,
        onStatus = ::showStatus
    )

    /**
     * A missing key or a null value becomes an empty string.
     */
    private val _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
    private val _userAvatarKey: MutableStateFlow<String>
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
    private val _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")
    
    private val _isAuthLoading = MutableStateFlow(false)
    private val _authError = MutableStateFlow<String?>(null)
    private val _serverConfig: MutableStateFlow<ServerConfigUiState>
    private val _activeChatId = MutableStateFlow<String?>(null)
    private val _replyDraft = MutableStateFlow<ReplyDraft?>(null)

    /** Видео-заметки в процессе отправки. */
    private val pendingVideoNotes = MutableStateFlow<List<PendingVideoNote>>(emptyList())
    /**
     * Each pending video note gets a distinct negative placeholder id from this counter: the first
     * is -1, the next -2, and so on.
     */
    private val pendingVideoIds = AtomicLong(-1)

    /** Баннер статуса; автоматически скрывается через 3,5 с. */
    private val _statusBanner = MutableStateFlow<String?>(null)

    private val _availableOtaUpdate: MutableStateFlow<RemoteOtaRelease?>
    private val _otaDownloadProgress: MutableStateFlow<Float?>
    private val chats: StateFlow<List<ChatEntity>>

    fun sendVideoNote(file: File, durationSec: Int, chatId: String) {
        val owner = _userPhone.value
        // With no signed-in phone the recorded file is deleted and nothing is queued or uploaded.
        if (owner.isBlank()) {
            file.delete()
            return
        }
        val clientId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val myName = _userName.value
        val pendingUi = DecryptedMessageUi(
            id = pendingVideoIds.getAndDecrement(),
            chatId = chatId,
            senderName = myName,
            text = "Кружок",
            "",
            "",
            "",
            "",
            0,
            timeString = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(now)),
            timestampMs = now,
            isMyMessage = true,
            false,
            deliveryStatus = MessageDeliveryStatus.SENDING,
            false,
            attachmentKind = "VIDEO_NOTE",
            attachmentBase64 = file.absolutePath,
            attachmentFileName = "Кружок.mp4",
            videoNoteDurationSec = durationSec,
            null,
            null,
            null,
            "",
            attachmentFileSize = file.length(),
            audioVoiceDisplayTitle = "Кружок.mp4",
            true,
            null,
            null,
            null,
            clientMessageId = clientId,
            0L,
            false,
            true,
        )
        // The placeholder is queued before the upload starts, so the list shows it with SENDING
        // status at once.
        pendingVideoNotes.update { it + PendingVideoNote(owner, pendingUi) }
        viewModelScope.launch {
            sendVideoNoteUpload(owner, this@BloomViewModel, file, chatId, durationSec, clientId)
        }
    }

    fun setDisappearingTimerForActiveChat(seconds: Int) {
        val owner = _userPhone.value
        val chatId = _activeChatId.value ?: return
        if (owner.isBlank()) return
        viewModelScope.launch {
            repository.setDisappearingTimer(owner, chatId, seconds)
            // Zero means the timer is off, and any other value is shown in seconds.
            val label = if (seconds == 0) "выключен" else "$seconds сек."
            showStatus("Таймер автоудаления сообщений: $label")
        }
    }

    fun setMessagePinned(ui: DecryptedMessageUi, pinned: Boolean) {
        val owner = _userPhone.value
        // Pinning is accepted only for a message in the active chat and only with a signed-in
        // phone.
        if (owner.isBlank() || ui.chatId != _activeChatId.value) return
        viewModelScope.launch {
            try {
                // Pending outgoing messages are retried before the pin request is sent.
                retryPendingOutgoingMessages(owner)
                val url = _serverConfig.value.restApiUrl
                val pins = BloomServerClient.setMessagePinned(url, ui, pinned)
                acceptPins(owner, ui.chatId, pins)
                showStatus(if (pinned) "Сообщение закреплено" else "Сообщение откреплено")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus(e.message ?: "Не удалось изменить закрепление")
            }
        }
    }

    fun setReplyTo(ui: DecryptedMessageUi, myPhone: String?) {
        // A reply draft is set only for a message in the active chat.
        if (ui.chatId != _activeChatId.value) return
        _replyDraft.value = ReplyDraft(ui.chatId, MessageReply.from(ui, myPhone))
    }

    fun showStatus(message: String) {
        _statusBanner.value = message
        viewModelScope.launch {
            delay(3_500)
            // The banner is cleared only if it still shows this message, so a newer message keeps
            // its own 3.5 s window.
            if (_statusBanner.value == message) _statusBanner.value = null
        }
    }

    // --- Функции звонков ---
    private val callEngine = BloomCallEngine(BloomApp.context, viewModelScope)

    fun startCall(chat: ChatEntity, isVideo: Boolean) {
        if (chat.isGroup) {
            openGroupCall(chat, isVideo)
            return
        }
        // While a group call is busy, its screen is shown again and no one-to-one call starts.
        if (groupCallEngine.busy) {
            groupCallEngine.show()
            return
        }
        // Any voice-note playback stops and any recording or draft is dropped before a call
        // starts.
        voiceNoteManager.stopPlayback()
        voiceNoteManager.cancelRecordingOrDraft()
        val sessionInfo = E2EECryptoEngine.getSessionInfo(chat.id, chat.title)
        val restUrl = _serverConfig.value.restApiUrl
        val senderPhone = _userPhone.value
        // A blank display name falls back to the phone number.
        val senderName = _userName.value.ifBlank { senderPhone }
        val recipientName = chat.title
        val recipientPhone = chat.phone
        val chatId = chat.id

        // Emoji fingerprint entries are joined with single spaces, for example "a b c" for three
        // entries.
        callEngine.startOutgoingCall(
            restUrl = restUrl,
            senderPhone = senderPhone,
            senderName = senderName,
            recipientPhone = recipientPhone,
            recipientName = recipientName,
            chatId = chatId,
            isVideo = isVideo,
            sessionEmojiFingerprint = sessionInfo.callEmojiFingerprint.joinToString(" "),
            webSocketUrl = _serverConfig.value.webSocketUrl
        )
        navigateTo(BloomScreen.ACTIVE_CALL)
    }

    fun startCallByInfo(chatId: String, recipientName: String, recipientPhone: String, isVideo: Boolean) {
        voiceNoteManager.stopPlayback()
        voiceNoteManager.cancelRecordingOrDraft()
        val chat = chats.value.firstOrNull { it.id == chatId }
        // Сведения о сессии шифрования собеседника
        val sessionInfo = E2EECryptoEngine.getSessionInfo(chatId, recipientName)
        val restUrl = _serverConfig.value.restApiUrl
        val senderPhone = _userPhone.value
        val senderName = _userName.value.ifBlank { senderPhone }
        val validRecipientName = recipientName
        // The phone comes from the loaded chat list, and is empty when no chat with this id is
        // loaded.
        val validRecipientPhone = chat?.phone.orEmpty()
        val validChatId = chatId

        callEngine.startOutgoingCall(
            restUrl = restUrl,
            senderPhone = senderPhone,
            senderName = senderName,
            recipientPhone = validRecipientPhone,
            recipientName = validRecipientName,
            chatId = validChatId,
            isVideo = isVideo,
            sessionEmojiFingerprint = sessionInfo.callEmojiFingerprint.joinToString(" "),
            webSocketUrl = _serverConfig.value.webSocketUrl
        )
        navigateTo(BloomScreen.ACTIVE_CALL)
    }

    /** Запускает загрузку и установку доступного OTA-обновления. */
    fun startOtaUpdateInstall() {
        val release = _availableOtaUpdate.value ?: return
        // A non-null progress means a download is already running, so repeated taps return here.
        if (_otaDownloadProgress.value != null) return
        // Progress is set before the coroutine starts, so a second call made before the launch
        // sees a non-null value and returns.
        _otaDownloadProgress.value = 0.01f
        viewModelScope.launch {
            runOtaUpdateInstall(this@BloomViewModel, release)
        }
    }

    fun startVoiceRecording() {
        if (groupCallEngine.busy) {
            showStatus("Запись недоступна во время звонка")
            return
        }
        if (!voiceNoteManager.startRecording()) {
            val error = voiceNoteManager.recorderState.value.errorMessage
            // A failed start shows a banner only when the recorder reports a non-blank error.
            if (!error.isNullOrBlank()) {
                showStatus(error)
            }
        }
    }

    fun stopMediaPlayback() = voiceNoteManager.stopPlayback()

    fun stopVoiceRecordingToPreview() = voiceNoteManager.stopRecordingToPreview()

    // --- Онбординг ---
    fun submitOnboardingProfile(username: String, displayName: String) {
        val cleanDisplayName = displayName.trim()
        
        // The username is checked before the display name, so only the first error is shown.
        val usernameError = BloomServerClient.validateUsername(username)
        if (usernameError != null) {
            _authError.value = usernameError
            return
        }
        
        // The length is counted after trimming, so "  A " fails the two-character minimum.
        if (cleanDisplayName.length < 2) {
            _authError.value = "Введите ваше Имя или Имя и Фамилию (минимум 2 символа)"
            return
        }
        
        _authError.value = null
        _isAuthLoading.value = true
        
        viewModelScope.launch {
            val serverUrl = _serverConfig.value.restApiUrl
            val (isAvailable, errMsg) = BloomServerClient.checkUsernameAvailability(
                restApiUrl = serverUrl,
                username = username,
                myPhone = _userEmail.value
            )
            
            // Loading is cleared before either outcome, so an error and a success both end the
            // spinner.
            _isAuthLoading.value = false
            
            if (!isAvailable) {
                _authError.value = errMsg ?: "Этот @логин уже занят другим пользователем"
            } else {
                // The handle is stored with a single "@" prefix on the value from
                // extractCleanHandle.
                val cleanHandle = "@" + BloomServerClient.extractCleanHandle(username)
                _userHandle.value = cleanHandle
                _userName.value = cleanDisplayName
                prefs.edit()
                    .putString("user_handle", cleanHandle)
                    .putString("user_name", cleanDisplayName)
                    .apply()
                
                // Назначаем пользователю стандартный аватар
                val defaultAvatar = BloomDefaultAvatar.forUsername(cleanHandle)
                // The default avatar is derived from the new handle and saved along with it.
                _userAvatarKey.value = defaultAvatar
                prefs.edit().putString("user_avatar_key", defaultAvatar).apply()
                
                // Переходим к выбору аватара
                navigateTo(BloomScreen.ONBOARDING_AVATAR)
            }
        }
    }

    fun swapCallVideoStreams() {
        callEngine.toggleSwapVideoStreams()
    }

}
