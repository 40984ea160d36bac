package com.example.ui

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.ActiveCallUiState
import com.example.calls.BloomCallEngine
import com.example.calls.GroupCallApi
import com.example.calls.GroupCallSummary
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.data.MessageEntity
import com.example.media.BloomAvatarManager
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import com.example.network.RemoteAppConfig
import com.example.network.RemoteOtaRelease
import com.example.notifications.BloomNotificationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs: SharedPreferences = BloomSecurePrefs.open(application)
    private val database = BloomDatabase.getDatabase(application)
    private val repository = BloomRepository(database)

    /**
     * The device ID is generated once and stored, so it stays the same across launches. A blank
     * stored value counts as missing and is replaced with a fresh UUID.
     */
    private val deviceId: String = run {
        val existing = prefs.getString("device_id", null)
        if (!existing.isNullOrBlank()) existing else {
            java.util.UUID.randomUUID().toString().also {
                prefs.edit().putString("device_id", it).apply()
            }
        }
    }

    private val _screenStack = MutableStateFlow<List<BloomScreen>>(listOf(BloomScreen.WELCOME))
    private val _selectedTab = MutableStateFlow(MainTab.CHATS)

    private val _authError = MutableStateFlow<String?>(null)
    val authError: StateFlow<String?> = _authError.asStateFlow()

    private val _amoledMode = MutableStateFlow(prefs.getBoolean("amoled_mode", false))
    val amoledMode: StateFlow<Boolean> = _amoledMode.asStateFlow()

    private val _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
    private val _userAvatarKey = MutableStateFlow(prefs.getString("user_avatar_key", "aurora_blue") ?: "aurora_blue")
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
    private val _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")
    private val _userStatus = MutableStateFlow(prefs.getString("user_custom_status", "Доступен для общения") ?: "Доступен для общения")

    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            updateInfoUrl = BloomServerClient.DEFAULT_UPDATE_INFO_URL
        )
    )

    private val _friendSearchQuery = MutableStateFlow("")
    private val _friendSearchResults = MutableStateFlow<List<BloomFriendMatchDto>>(emptyList())
    private val _isSearchingFriends = MutableStateFlow(false)
    private val _friendSearchError = MutableStateFlow<String?>(null)
    private var friendSearchJob: Job? = null
    private var friendSearchRevision: Long = 0L

    val attachmentTransfers: StateFlow<Map<Long, AttachmentTransferState>> = BloomAttachmentTransferBus.transfers

    private val _activeChatId = MutableStateFlow<String?>(null)
    val activeChatId: StateFlow<String?> = _activeChatId.asStateFlow()

    /**
     * This reports true whenever there is nothing to check, so the UI does not block before a user
     * or chat exists. Phones are normalized on both sides so that differently formatted numbers
     * for the same user still match.
     */
    val activeChatCryptoReady: StateFlow<Boolean> = combine(
        _userPhone,
        _activeChatId,
        database.bloomDao().observeGroupMemberKeys()
    ) { phone, chatId, keys ->
        val self = BloomServerClient.normalizeKzRuPhone(phone)
        if (self.isBlank() || chatId.isNullOrBlank()) {
            return@combine true
        }
        // Saved messages have no peer, so only the user's own key is required.
        if (chatId == BloomRepository.savedMessagesChatId(self)) {
            return@combine keys.any { k ->
                k.chatId == chatId && BloomServerClient.normalizeKzRuPhone(k.userId) == self
            }
        }
        // Other chats need both the user's own key and at least one key from another member. For
        // example, keys for only [self] give false, and keys for [self, peer] give true.
        val chatKeys = keys.filter { it.chatId == chatId }
        val peerKeys = chatKeys.filter { BloomServerClient.normalizeKzRuPhone(it.userId) != self }
        val hasSelf = chatKeys.any { BloomServerClient.normalizeKzRuPhone(it.userId) == self }
        hasSelf && peerKeys.isNotEmpty()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * flatMapLatest drops the previous chat's recovery flow as soon as the active chat changes.
     */
    val activeChatRecovery: StateFlow<BloomChatRecoveryUiState?> = _activeChatId
        .flatMapLatest { chatId ->
            if (chatId.isNullOrBlank()) {
                flowOf(null)
            } else {
                getCryptoCoordinator().recoveryState(chatId)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _remoteAppConfig = MutableStateFlow(RemoteAppConfig())
    private val _availableOtaUpdate = MutableStateFlow<RemoteOtaRelease?>(null)
    val availableOtaUpdate: StateFlow<RemoteOtaRelease?> = _availableOtaUpdate.asStateFlow()
    /**
     * A value of 0 means nothing has been dismissed yet.
     */
    private val _dismissedOtaVersionCode = MutableStateFlow(prefs.getInt("dismissed_ota_version_code", 0))
    private val _dismissedAnnouncementTs = MutableStateFlow(prefs.getLong("dismissed_announcement_ts", 0L))

    private val _voiceStorageSummary = MutableStateFlow(formatVoiceSummary())

    private val _voiceTranscriptions = MutableStateFlow<Map<Long, String>>(loadVoiceTranscriptionCache())
    private val _transcribingMessageIds = MutableStateFlow<Set<Long>>(emptySet())

    private val _groupCallHistory = MutableStateFlow<Map<String, List<GroupCallSummary>>>(emptyMap())
    private val _groupCallInvitation = MutableStateFlow<GroupCallSummary?>(null)
    private val dismissedGroupCalls = mutableSetOf<String>()

    val callEngine = BloomCallEngine(application, viewModelScope)

    /**
     * A null engine state maps to null, meaning there is no call to show.
     */
    val activeCall: StateFlow<ActiveCallUiState?> = callEngine.callState.map { state ->
        state?.let { session ->
            ActiveCallUiState(
                callId = session.callId,
                peerPhone = session.peerPhone,
                peerName = session.peerName,
                peerAvatarKey = session.peerAvatarKey,
                isVideo = session.isVideo,
                state = session.state,
                error = session.error,
                isMicMuted = session.isMicMuted,
                isCameraEnabled = session.isCameraEnabled,
                isSpeakerEnabled = session.isSpeakerEnabled,
                localRenderer = session.localRenderer,
                remoteRenderer = session.remoteRenderer
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The list is re-sorted whenever either the user's phone or the stored chats change.
     */
    val chats: StateFlow<List<ChatEntity>> = combine(_userPhone, database.bloomDao().observeChats()) { phone, list ->
        sortChatsForDisplay(phone, list)
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    val callLogs: StateFlow<List<CallLogEntity>> =
        database.bloomDao().observeCallLogs()
            .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    val activeChatMessages: StateFlow<List<MessageEntity>> =
        combine(_userPhone, _activeChatId, database.bloomDao().observeMessages()) { phone, chatId, list ->
            if (chatId == null) {
                emptyList()
            } else {
                val selfNorm = BloomServerClient.normalizeKzRuPhone(phone)
                list.filter { msg ->
                    msg.chatId == chatId &&
                        BloomServerClient.normalizeKzRuPhone(msg.senderPhone) == selfNorm
                }
            }
        }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    private var lastLoggedCallId: String? = null
    private var lastActiveCallSnapshot: ActiveCallUiState? = null

    /**
     * Profile values and the token are read before launching because the steps below reset them.
     * Remote deletion must succeed before anything local is wiped.
     */
    fun deleteOwnAccount() {
        cancelAttachmentDownloads()
        val phone = _userPhone.value
        val email = _userEmail.value
        val handle = _userHandle.value
        val avatarKey = _userAvatarKey.value
        val authToken = prefs.getString("auth_token", "") ?: ""
        val api = _serverConfig.value.restApiUrl
        viewModelScope.launch {
            getVoiceNoteManager().cancelRecordingOrDraft()
            getVoiceNoteManager().stopPlayback()
            callEngine.declineOrEndCall()
            // Going offline is announced while the auth token is still stored. It is skipped when
            // there is no phone to identify the user.
            if (phone.isNotBlank()) {
                BloomServerClient.pushPresenceHeartbeat(
                    baseUrl = api,
                    userId = phone,
                    deviceId = deviceId,
                    isOnline = false
                )
            }
            val remoteOk = BloomServerClient.deleteUserAccount(
                baseUrl = api,
                userId = handle,
                email = email,
                phone = phone,
                authToken = authToken
            )
            // On failure the method returns before any local cleanup, so the account stays usable
            // and the user can retry.
            if (!remoteOk) {
                showStatus("Не удалось удалить аккаунт. Проверьте соединение и повторите попытку.")
                return@launch
            }
            getGroupCallEngine().leave()
            _groupCallHistory.value = emptyMap()
            _groupCallInvitation.value = null
            // The token is cleared only after the server has confirmed the deletion.
            BloomServerClient.clearAuthToken()
            repository.deleteAllDataForUser(phone)
            BloomAvatarManager.deleteLocalCustomAvatarIfOwned(getApplication(), avatarKey)
            BloomVoiceNoteManager.clearCachedVoiceFiles(getApplication())
            _voiceStorageSummary.value = formatVoiceSummary()
            prefs.edit()
                .remove("user_id")
                .remove("user_name")
                .remove("user_handle")
                .remove("user_avatar_key")
                .remove("user_phone")
                .remove("user_email")
                .remove("user_custom_status")
                .remove("auth_token")
                .apply()
            _userName.value = ""
            _userHandle.value = ""
            _userAvatarKey.value = "aurora_blue"
            _userPhone.value = ""
            _userEmail.value = ""
            _userStatus.value = "Доступен для общения"
            _activeChatId.value = null
            _voiceTranscriptions.value = emptyMap()
            _transcribingMessageIds.value = emptySet()
            val cacheEditor = prefs.edit()
            // Cached transcripts are stored under per-message keys, so they are found by prefix
            // and removed in one edit.
            prefs.all.keys.filter { it.startsWith("voice_transcript_") }.forEach { key ->
                cacheEditor.remove(key)
            }
            cacheEditor.apply()
            // Incrementing the revision gives any search started before deletion an older revision
            // than the current one.
            friendSearchRevision++
            val searchSession = friendSearchRevision
            friendSearchJob?.cancel(null)
            _friendSearchError.value = null
            _isSearchingFriends.value = false
            _friendSearchResults.value = emptyList()
            _friendSearchQuery.value = ""
            syncPrefsForBackgroundService(false)
            stopRealtimeSyncService()
            _selectedTab.value = MainTab.CHATS
            // The back stack is replaced outright, so no screen from the deleted session remains
            // reachable.
            _screenStack.value = listOf(BloomScreen.WELCOME)
            showStatus("Аккаунт удалён. Все ваши данные на устройстве уничтожены.")
        }
    }

    fun dismissGroupCallInvitation() {
        val invite = _groupCallInvitation.value ?: return
        // The ID is recorded locally first so the invitation disappears at once. Adding an ID that
        // is already in the set has no effect.
        dismissedGroupCalls.add(invite.id)
        _groupCallInvitation.value = null
        BloomNotificationHelper.cancelIncomingCallNotification(getApplication())
        viewModelScope.launch {
            // Notifying the server is best-effort: a failed request is swallowed and the local
            // dismissal still stands.
            runCatching {
                GroupCallApi.request(
                    _serverConfig.value.restApiUrl,
                    "/dismiss",
                    JSONObject().put("chatId", invite.chatId).put("callId", invite.id)
                )
            }
        }
    }

    fun dismissOtaUpdate() {
        val release = _availableOtaUpdate.value ?: return
        // A mandatory release cannot be dismissed and stays visible.
        if (release.mandatory) return
        _dismissedOtaVersionCode.value = release.versionCode
        // The version code is persisted so the dismissal survives a restart.
        prefs.edit().putInt("dismissed_ota_version_code", release.versionCode).apply()
        _availableOtaUpdate.value = null
    }

    fun dismissServerAnnouncement() {
        // The announcement is identified by its updatedAt timestamp, which is persisted with the
        // dismissal.
        val ts = _remoteAppConfig.value.updatedAt
        _dismissedAnnouncementTs.value = ts
        prefs.edit().putLong("dismissed_announcement_ts", ts).apply()
    }

    fun downloadAttachment(messageId: Long) {
        startAttachmentDownload(messageId, true)
    }

    fun editMessage(messageId: Long, newText: String) {
        val phone = _userPhone.value
        // A blank edit or a missing user is ignored rather than sent.
        if (phone.isBlank() || newText.isBlank()) return
        viewModelScope.launch {
            val original = database.bloomDao().getMessageById(messageId) ?: return@launch
            try {
                // Chat crypto must be ready before the edit can be encrypted.
                getCryptoCoordinator().ensureChat(original.chatId)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that scope teardown is not reported as a failed
                // edit.
                throw e
            } catch (_: Exception) {
                showStatus("Пока не удалось изменить сообщение")
                return@launch
            }
            // The text is trimmed before saving. A null result ends the work without retrying.
            repository.editEncryptedMessage(phone, messageId, newText.trim()) ?: return@launch
            // Pending outgoing messages are retried so the edited message is sent along with them.
            retryPendingOutgoingMessages(phone)
        }
    }

    fun endActiveCall(reason: Int) {
        val snapshot = callEngine.callState.value
        // A blank call ID is never recorded as the last logged call.
        if (snapshot.callId.isNotBlank()) {
            lastLoggedCallId = snapshot.callId
        }
        lastActiveCallSnapshot = null
        BloomNotificationHelper.cancelIncomingCallNotification(getApplication())
        // Runs once the engine has torn the call down, with the snapshot taken before ending it.
        callEngine.declineOrEndCall { logEndedCall(snapshot, reason) }
        exitCallScreenIfIdle()
    }

    /**
     * Every ACTIVE_CALL entry is removed, and the stack is never left empty. For example,
     * [MAIN_TABS, ACTIVE_CALL] becomes [MAIN_TABS], and [ACTIVE_CALL] becomes [MAIN_TABS].
     */
    fun exitCallScreenIfIdle() {
        if (_screenStack.value.contains(BloomScreen.ACTIVE_CALL)) {
            _screenStack.update { stack ->
                stack.filter { it != BloomScreen.ACTIVE_CALL }
                    .ifEmpty { listOf(BloomScreen.MAIN_TABS) }
            }
        }
    }

    fun flipCallCamera() {
        callEngine.switchCameraLens()
    }

    fun forwardMessageToChat(messageId: Long, targetChatId: String) {
        forwardMessagesToChat(listOf(messageId), targetChatId)
    }

    fun forwardMessageToSavedMessages(messageId: Long) {
        val selfPhone = _userPhone.value
        if (selfPhone.isBlank()) return
        // The saved-messages chat ID is derived from the user's own phone, so there is nothing to
        // forward to without one.
        forwardMessageToChat(messageId, BloomRepository.savedMessagesChatId(selfPhone))
    }

    fun forwardMessagesToChat(messageIds: List<Long>, targetChatId: String) {
        val selfPhone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        // The phone is normalized before use. A blank phone, a blank target or an empty ID list is
        // ignored.
        if (selfPhone.isBlank() || targetChatId.isBlank() || messageIds.isEmpty()) return
        viewModelScope.launch {
            forwardMessagesToChatWork(this@BloomViewModel, selfPhone, targetChatId, messageIds)
        }
    }

}
