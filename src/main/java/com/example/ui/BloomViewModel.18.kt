package com.example.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.calls.GroupCallSummary
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.data.ChatEntity
import com.example.data.PinnedMessage
import com.example.media.BloomAttachmentManager
import com.example.media.BloomVoiceNoteManager
import com.example.media.VoicePlaybackUiState
import com.example.network.BloomServerClient
import com.example.network.RemoteOtaRelease
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.notifications.BloomNotificationHelper
import com.example.notifications.BloomPushRegistration
import com.example.ui.components.VideoNotePlayback
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private var isInitialSyncCompleted = false

    private val prefs = application.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)
    private val syncPrefs = application.getSharedPreferences(BloomSyncForegroundService.PREFS, Context.MODE_PRIVATE)

    private val repository = BloomRepository(
        BloomDatabase.getDatabase(application).chatDao()
    )

    private val voiceNoteManager = BloomVoiceNoteManager(application).apply {
        setPlaybackServerUrl(BloomServerClient.DEFAULT_API)
    }

    /**
     * Generated once and stored, so the same id is reported on later launches.
     */
    private val deviceId = prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
        prefs.edit()
            .putString("device_id", it)
            .apply()
    }

    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", null))
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", null).orEmpty())
    private val _userEmail = MutableStateFlow(prefs.getString("user_email", null))

    private val _isServerOnline = MutableStateFlow(false)

    private val _isAppInForeground = MutableStateFlow(false)

    fun onAppForegroundChanged(inForeground: Boolean) {
        BloomPushRegistration.setAppForeground(inForeground)
        _isAppInForeground.value = inForeground
        syncPrefs.edit()
            .putBoolean("is_app_in_foreground", inForeground)
            .apply()
        groupCallEngine.onAppVisible(inForeground)
        callEngine.onAppForegroundChanged(inForeground)
        val phone = _userPhone.value
        if (!inForeground) {
            // Earpiece playback continues in the background; any other playback stops.
            if (!voicePlaybackState.value.isNearEar) {
                voiceNoteManager.stopPlayback()
            }
            // The background sync service needs both a phone and a stored auth token.
            if (!phone.isBlank() && !prefs.getString("auth_token", "").isNullOrBlank()) {
                startRealtimeSyncService()
            }
        }
        if (!phone.isBlank()) {
            viewModelScope.launch {
                // The online flag reflects the result of the latest heartbeat.
                _isServerOnline.value = BloomServerClient.pushPresenceHeartbeat(
                    baseUrl = _serverConfig.value.restApiUrl,
                    phone = phone,
                    deviceId = deviceId,
                    isForeground = inForeground
                )
                // Polling is skipped until the initial sync has completed, so returning to the
                // foreground earlier only sends the heartbeat.
                if (inForeground && isInitialSyncCompleted) {
                    pollRealtimeMessagesAndCalls(phone)
                }
            }
        }
    }

    /**
     * restApiUrl is derived from the same stored server URL as serverUrl.
     */
    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            serverUrl = prefs.getString("server_url", BloomServerConfig.DEFAULT_SERVER_URL)
                ?: BloomServerConfig.DEFAULT_SERVER_URL,
            restApiUrl = BloomServerClient.effectiveBaseUrl(
                prefs.getString("server_url", BloomServerConfig.DEFAULT_SERVER_URL)
            )
        )
    )

    private val _privateGroups = MutableStateFlow<Map<String, SharedGroupInfo>>(emptyMap())

    private val _activeChatId = MutableStateFlow<String?>(null)
    private val _pendingScrollToMessageId = MutableStateFlow<Long?>(null)
    private val _replyDraft = MutableStateFlow<ReplyDraft?>(null)
    private val _pinnedMessages = MutableStateFlow<List<PinnedMessage>>(emptyList())

    private val _remoteAppConfig = MutableStateFlow<RemoteAppConfig?>(null)

    private val _availableOtaUpdate = MutableStateFlow<RemoteOtaRelease?>(null)

    /**
     * Defaults to 0, so any positive versionCode counts as not dismissed.
     */
    private val _dismissedOtaVersionCode = MutableStateFlow(
        readStoredInt(prefs, "dismissed_ota_version_code", 0)
    )

    private val voicePlaybackState: StateFlow<VoicePlaybackUiState> = voiceNoteManager.state

    /**
     * The lambda reads the auth error when called, not at construction.
     */
    private val groupCallEngine = BloomGroupCallEngine(
        application,
        repository,
        isFirestoreAvailable = { _firebaseAuthError.value == null }
      )

    private val _groupCallHistory = MutableStateFlow<Map<String, List<GroupCallSummary>>>(emptyMap())

    private val callEngine = BloomCallEngine(
        context = application,
        repository = repository,
        currentPhoneProvider = { _userPhone.value },
        isFirestoreAvailable = { _firebaseAuthError.value == null }
    )

    private val activeCall = callEngine.activeCall

    /**
     * Only one call at a time, and the chat key must exist before a group call is prepared.
     */
    fun openGroupCall(chat: ChatEntity, isVideoCall: Boolean, callId: String? = null) {
        if (activeCall.value != null) {
            showStatus("Сначала завершите текущий звонок")
            return
        }
        if (!E2EECryptoEngine.hasChatKey(chat.id)) {
            showStatus("Дождитесь подготовки защищённого чата")
            return
        }
        // Voice, recording and video-note playback are stopped so they don't share audio with the
        // call.
        voiceNoteManager.stopPlayback()
        voiceNoteManager.cancelRecordingOrDraft()
        VideoNotePlayback.active.value = null
        // An explicit callId wins; otherwise the first active call in this chat's history is
        // joined; with neither, null is passed.
        val resolvedCallId = callId
            ?: _groupCallHistory.value[chat.id].orEmpty().firstOrNull { item -> item.active }?.id
        groupCallEngine.prepare(
            chat = chat,
            isVideoCall = isVideoCall,
            callId = resolvedCallId,
            members = _privateGroups.value[chat.id]?.members.orEmpty()
        )
    }
    fun openSavedMessages() {
        val ownerPhone = _userPhone.value
        if (ownerPhone.isNullOrBlank()) return
        viewModelScope.launch {
            val chat = repository.ensureSavedMessages(ownerPhone, _userHandle.value, _userEmail.value)
            openChat(chat.id)
        }
    }

    fun openChat(chatId: String, messageId: Long? = null) {
        val phone = _userPhone.value
        // Reopening the same chat keeps its reply draft; switching chats discards it.
        if (_activeChatId.value != chatId) {
            _replyDraft.value = null
        }
        _activeChatId.value = chatId
        _pendingScrollToMessageId.value = messageId

        // Cached pins show at once; loadOpenedChat loads the chat after navigation.
        _pinnedMessages.value = readCachedPins(phone, chatId)
        BloomNotificationHelper.cancelMessageNotification(
            context = getApplication<Application>(),
            chatId = chatId
        )
        navigateTo(BloomScreen.CHAT_DETAIL)
        viewModelScope.launch {
            loadOpenedChat(phone, this@BloomViewModel, chatId)
        }
    }
    fun openUserChat(user: VerifiedUserAccount) {
        val phone = _userPhone.value
        if (phone.isNullOrBlank()) return
        viewModelScope.launch {
            openUserChat(phone, this@BloomViewModel, user)
        }
    }

    fun reactToMessage(messageId: Long, emoji: String) {
        viewModelScope.launch {
            repository.reactToMessage(messageId, emoji)
        }
    }

    /**
     * Releases the voice manager and both call engines when the ViewModel is discarded.
     */
    public override fun onCleared() {
        voiceNoteManager.release()
        groupCallEngine.release()
        callEngine.release()
    }
    fun refreshRemoteConfigAndOta() {
        viewModelScope.launch {
            // A null response leaves config, limits and the OTA state unchanged.
            val response = BloomServerClient.fetchAppConfigAndVersion(_serverConfig.value.restApiUrl) ?: return@launch
            _remoteAppConfig.value = response.config
            BloomAttachmentManager.updateRemoteLimits(
                response.config.maxFileSizeMb,
                response.config.maxPhotoSourceMb
            )
            // Stored so the limits from the last successful fetch are kept past this call.
            prefs.edit()
                .putInt("remote_max_file_mb", response.config.maxFileSizeMb)
                .putInt("remote_max_photo_mb", response.config.maxPhotoSourceMb)
                .apply()
            val apkUrl = response.update.apkUrl
            // 28 is the version code of this build
            val mandatory = 28 < response.update.minRequiredVersionCode || response.update.mandatory
            // Offered only for an enabled release newer than this build with a non-blank APK URL;
            // versionCode 28 is never offered.
            val offered = response.update.enabled &&
                28 < response.update.versionCode &&
                !apkUrl.isNullOrBlank()
            // A release that is offered but neither mandatory nor newer than the dismissed code
            // leaves the current value as it was, e.g. dismissed 31 and versionCode 31 shows
            // nothing new.
            if (!offered) {
                _availableOtaUpdate.value = null
            } else if (mandatory || _dismissedOtaVersionCode.value < response.update.versionCode) {
                _availableOtaUpdate.value = response.update.copy(mandatory = mandatory)
            }
        }
    }
    fun removeFriend(chatId: String) {
        val ownerPhone = _userPhone.value
        // Blank owner or chat id is ignored with no status message.
        if (ownerPhone.isBlank() || chatId.isBlank()) return
        viewModelScope.launch {
            repository.setFriendStatus(ownerPhone, chatId, status = false)
            showStatus("Пользователь удалён из списка друзей")
        }
    }

}
