package com.example.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.crypto.ChatRecoveryState
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomOutgoingQueue
import com.example.data.BloomRepository
import com.example.media.BloomAttachmentManager
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import com.example.network.RemoteAppConfig
import com.example.notifications.BloomNotificationHelper
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Auth prefs hold the session, profile, settings and server URLs. The e2ee prefs hold the sync
     * marks and a copy of the REST URL.
     */
    private val prefs = application.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)
    private val syncPrefs = application.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE)
    /**
     * Property initializers and the init block run in textual order, so configure runs before the
     * init block subscribes to E2EECryptoEngine.keyChanges.
     */
    private val cryptoConfigured = E2EECryptoEngine.configure(application)

    private val database = BloomDatabase.getInstance(application)
    val repository = BloomRepository(database.bloomDao())
    private val voiceNoteManager = BloomVoiceNoteManager(application)

    private val deviceId: String
    private val savedToken: String
    private val savedHandle: String
    private val initialScreen: BloomScreen
    private val _screenStack: MutableStateFlow<List<BloomScreen>>
    val currentScreen: StateFlow<BloomScreen>
    private val _selectedTab: MutableStateFlow<MainTab>
    val selectedTab: StateFlow<MainTab>
    private val _userName: MutableStateFlow<String>
    val userName: StateFlow<String>
    private val _userHandle: MutableStateFlow<String>
    val userHandle: StateFlow<String>
    private val _userAvatarKey: MutableStateFlow<String>
    val userAvatarKey: StateFlow<String>
    private val _userPhone: MutableStateFlow<String>
    val userPhone: StateFlow<String>
    private val _userEmail: MutableStateFlow<String>
    val userEmail: StateFlow<String>
    private val _userStatus: MutableStateFlow<String>
    val userStatus: StateFlow<String>
    private val _isServerOnline: MutableStateFlow<Boolean>
    val isServerOnline: StateFlow<Boolean>
    private val _isAppInForeground: MutableStateFlow<Boolean>
    private val _isAuthLoading: MutableStateFlow<Boolean>
    val isAuthLoading: StateFlow<Boolean>
    private val _authError: MutableStateFlow<String?>
    val authError: StateFlow<String?>
    private val _pendingOtpEmail: MutableStateFlow<String>
    val pendingOtpEmail: StateFlow<String>
    private val _pendingOtpPhone: MutableStateFlow<String>
    val pendingOtpPhone: StateFlow<String>
    private val _pendingOtpName: MutableStateFlow<String>
    val pendingOtpName: StateFlow<String>
    private val _pendingOtpPurpose: MutableStateFlow<String>
    val pendingOtpPurpose: StateFlow<String>
    private val _otpDeliveryNotice: MutableStateFlow<String>
    val otpDeliveryNotice: StateFlow<String>
    private val _amoledMode: MutableStateFlow<Boolean>
    val amoledMode: StateFlow<Boolean>
    private val _screenshotProtection: MutableStateFlow<Boolean>
    val screenshotProtection: StateFlow<Boolean>
    private val _notificationsEnabled: MutableStateFlow<Boolean>
    val notificationsEnabled: StateFlow<Boolean>
    private val _forceTurnRelay: MutableStateFlow<Boolean>
    val forceTurnRelay: StateFlow<Boolean>
    private val _serverConfig: MutableStateFlow<ServerConfigUiState>
    val serverConfig: StateFlow<ServerConfigUiState>
    private val _searchQuery: MutableStateFlow<String>
    val searchQuery: StateFlow<String>
    private val _friendSearchQuery: MutableStateFlow<String>
    val friendSearchQuery: StateFlow<String>
    private val _friendSearchResults: MutableStateFlow<List<ServerUserProfile>>
    val friendSearchResults: StateFlow<List<ServerUserProfile>>
    private val _isSearchingFriends: MutableStateFlow<Boolean>
    val isSearchingFriends: StateFlow<Boolean>
    private val _friendSearchError: MutableStateFlow<String?>
    val friendSearchError: StateFlow<String?>
    private val _attachmentTransfers: MutableStateFlow<Map<Long, Float>>
    val attachmentTransfers: StateFlow<Map<Long, Float>>
    private val _clearingChat: MutableStateFlow<Boolean>
    val clearingChat: StateFlow<Boolean>
    private val attachmentDownloadJobs: MutableMap<Long, Job>
    /**
     * Lazy, but the first access is in init (activeChatCryptoReady), so it is built during
     * construction on viewModelScope.
     */
    private val cryptoCoordinator: BloomCryptoCoordinator by lazy {
        BloomCryptoCoordinator(repository, viewModelScope)
    }
    private val groupMutex: Mutex
    private val _privateGroups: MutableStateFlow<Map<String, BloomGroupEntity>>
    val privateGroups: StateFlow<Map<String, BloomGroupEntity>>
    private val _groupBusy: MutableStateFlow<Boolean>
    val groupBusy: StateFlow<Boolean>
    private val _groupError: MutableStateFlow<String?>
    val groupError: StateFlow<String?>
    private val _activeChatId: MutableStateFlow<String?>
    val activeChatId: StateFlow<String?>
    private val _pendingScrollToMessageId: MutableStateFlow<Long?>
    val pendingScrollToMessageId: StateFlow<Long?>
    val activeChatCryptoReady: StateFlow<Boolean>
    val activeChatRecovery: StateFlow<ChatRecoveryState?>
    val otherOwnDevicesCount: StateFlow<Int>
    private val _recoveryBusy: MutableStateFlow<Boolean>
    val recoveryBusy: StateFlow<Boolean>
    private val _inspectedMessage: MutableStateFlow<BloomMessageEntity?>
    val inspectedMessage: StateFlow<BloomMessageEntity?>
    private val _replyDraft: MutableStateFlow<BloomMessageEntity?>
    val replyDraft: StateFlow<BloomMessageEntity?>
    private val _pinnedMessages: MutableStateFlow<List<BloomMessageEntity>>
    val pinnedMessages: StateFlow<List<BloomMessageEntity>>
    private val _forwardingBusy: MutableStateFlow<Boolean>
    val forwardingBusy: StateFlow<Boolean>
    private val _mediaPreparationCounts: MutableStateFlow<Map<String, Int>>
    val mediaPreparationCounts: StateFlow<Map<String, Int>>
    private val pendingVideoNotes: MutableStateFlow<List<PendingVideoNote>>
    private val pendingVideoIds: AtomicLong
    private val forwardingMutex: Mutex
    private val _statusBanner: MutableStateFlow<String?>
    val statusBanner: StateFlow<String?>
    private val _remoteAppConfig: MutableStateFlow<RemoteAppConfig>
    val remoteAppConfig: StateFlow<RemoteAppConfig>
    private val _availableOtaUpdate: MutableStateFlow<OtaMetadata?>
    val availableOtaUpdate: StateFlow<OtaMetadata?>
    private val _otaDownloadProgress: MutableStateFlow<Int?>
    val otaDownloadProgress: StateFlow<Int?>
    private val _dismissedOtaVersionCode: MutableStateFlow<Int>
    private val _dismissedAnnouncementTs: MutableStateFlow<Long>
    val dismissedAnnouncementTs: StateFlow<Long>
    private val _voiceStorageSummary: MutableStateFlow<String>
    val voiceStorageSummary: StateFlow<String>
    val voiceRecorderState: StateFlow<VoiceRecorderState>
    val voicePlaybackState: StateFlow<VoicePlaybackState>
    private val _voiceTranscriptions: MutableStateFlow<Map<Long, String>>
    val voiceTranscriptions: StateFlow<Map<Long, String>>
    private val _transcribingMessageIds: MutableStateFlow<Set<Long>>
    val transcribingMessageIds: StateFlow<Set<Long>>
    private val groupCallEngine: BloomGroupCallEngine
    private val _groupCallHistory: MutableStateFlow<Map<String, List<GroupCallHistoryRow>>>
    val groupCallHistory: StateFlow<Map<String, List<GroupCallHistoryRow>>>
    private val _groupCallInvitation: MutableStateFlow<GroupCallInvitation?>
    val groupCallInvitation: StateFlow<GroupCallInvitation?>
    private val dismissedGroupCalls: MutableSet<String>
    private val realtimeWakeupChannel: Channel<Unit>
    private val realtimePollMutex: Mutex

    init {
        // Load or generate fixed device installation ID
        val savedDeviceId = prefs.getString("device_id", null)
        // First launch only: the UUID's dashes are removed and the first 12 hex chars are kept, so
        // "123e4567-e89b-12d3-..." becomes "123e4567e89b". It is saved so later launches reuse it.
        deviceId = savedDeviceId ?: UUID.randomUUID().toString().replace("-", "").take(12).also {
            prefs.edit().putString("device_id", it).apply()
        }

        val token = prefs.getString("auth_token", "") ?: ""
        savedToken = token
        // Set before any request in init, including the health check and heartbeat below. A blank
        // token means no session.
        BloomServerClient.setAuthToken(token)
        savedHandle = prefs.getString("user_handle", "") ?: ""

        // Determine startup screen
        initialScreen = if (savedToken.isNotBlank()) {
            if (savedHandle.isNotBlank()) BloomScreen.MAIN_TABS else BloomScreen.ONBOARDING_PROFILE
        } else {
            BloomScreen.WELCOME
        }

        // The stack starts with one entry, and stack.last() throws on an empty list, so every pop
        // must leave at least one screen.
        _screenStack = MutableStateFlow(listOf(initialScreen))
        // The current screen mirrors the top of the screen stack
        val currentScreenFlow = MutableStateFlow(initialScreen)
        viewModelScope.launch {
            _screenStack.collect { stack -> currentScreenFlow.value = stack.last() }
        }
        currentScreen = currentScreenFlow

        _selectedTab = MutableStateFlow(MainTab.CHATS)
        selectedTab = _selectedTab.asStateFlow()

        // User Profile state
        _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
        userName = _userName.asStateFlow()

        _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
        userHandle = _userHandle.asStateFlow()

        // ifBlank also replaces a stored blank value, not just a missing key.
        _userAvatarKey = MutableStateFlow((prefs.getString("user_avatar_key", "aurora_blue") ?: "").ifBlank { "aurora_blue" })
        userAvatarKey = _userAvatarKey.asStateFlow()

        _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
        userPhone = _userPhone.asStateFlow()

        _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")
        userEmail = _userEmail.asStateFlow()

        // As with the avatar key, a stored blank status falls back to the default text.
        _userStatus = MutableStateFlow((prefs.getString("user_custom_status", "Доступен для общения") ?: "").ifBlank { "Доступен для общения" })
        userStatus = _userStatus.asStateFlow()

        _isServerOnline = MutableStateFlow(false)
        isServerOnline = _isServerOnline.asStateFlow()

        _isAppInForeground = MutableStateFlow(true)

        _isAuthLoading = MutableStateFlow(false)
        isAuthLoading = _isAuthLoading.asStateFlow()

        _authError = MutableStateFlow(null)
        authError = _authError.asStateFlow()

        _pendingOtpEmail = MutableStateFlow("")
        pendingOtpEmail = _pendingOtpEmail.asStateFlow()

        _pendingOtpPhone = MutableStateFlow("")
        pendingOtpPhone = _pendingOtpPhone.asStateFlow()

        _pendingOtpName = MutableStateFlow("")
        pendingOtpName = _pendingOtpName.asStateFlow()

        _pendingOtpPurpose = MutableStateFlow("REGISTER")
        pendingOtpPurpose = _pendingOtpPurpose.asStateFlow()

        _otpDeliveryNotice = MutableStateFlow("")
        otpDeliveryNotice = _otpDeliveryNotice.asStateFlow()

        // Settings state
        _amoledMode = MutableStateFlow(prefs.getBoolean("amoled_mode", false))
        amoledMode = _amoledMode.asStateFlow()

        _screenshotProtection = MutableStateFlow(prefs.getBoolean("screenshot_protection", false))
        screenshotProtection = _screenshotProtection.asStateFlow()

        _notificationsEnabled = MutableStateFlow(prefs.getBoolean("notifications_enabled", true))
        notificationsEnabled = _notificationsEnabled.asStateFlow()

        _forceTurnRelay = MutableStateFlow(prefs.getBoolean("force_turn_relay", false))
        forceTurnRelay = _forceTurnRelay.asStateFlow()

        // Server config
        val savedUrl = prefs.getString("vds_rest_url", syncPrefs.getString("vds_rest_url", "https://rest.chat-service.example/v1"))
        val savedWsUrl = prefs.getString("vds_ws_url", "wss://rest.chat-service.example/e2ee")
        _serverConfig = MutableStateFlow(
            ServerConfigUiState(
                restApiUrl = BloomServerClient.normalizeSecureRestBaseUrl(savedUrl ?: ""),
                webSocketUrl = BloomServerClient.normalizeSecureWsUrl(savedWsUrl ?: "")
            )
        )
        serverConfig = _serverConfig.asStateFlow()

        // Search & Details
        _searchQuery = MutableStateFlow("")
        searchQuery = _searchQuery.asStateFlow()

        _friendSearchQuery = MutableStateFlow("")
        friendSearchQuery = _friendSearchQuery.asStateFlow()

        _friendSearchResults = MutableStateFlow(emptyList<ServerUserProfile>())
        friendSearchResults = _friendSearchResults.asStateFlow()

        _isSearchingFriends = MutableStateFlow(false)
        isSearchingFriends = _isSearchingFriends.asStateFlow()

        _friendSearchError = MutableStateFlow(null)
        friendSearchError = _friendSearchError.asStateFlow()

        // Attachment transfer operations state
        _attachmentTransfers = MutableStateFlow<Map<Long, Float>>(emptyMap())
        // Map plus lets upload progress replace download progress when both use the same id.
        attachmentTransfers = combine(
            _attachmentTransfers,
            BloomOutgoingQueue.uploadProgress
        ) { transfers, uploads ->
            transfers + uploads
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

        _clearingChat = MutableStateFlow(false)
        clearingChat = _clearingChat.asStateFlow()

        attachmentDownloadJobs = LinkedHashMap<Long, Job>()

        groupMutex = Mutex()

        // Private Groups State
        _privateGroups = MutableStateFlow<Map<String, BloomGroupEntity>>(emptyMap())
        privateGroups = _privateGroups.asStateFlow()

        _groupBusy = MutableStateFlow(false)
        groupBusy = _groupBusy.asStateFlow()

        _groupError = MutableStateFlow(null)
        groupError = _groupError.asStateFlow()

        // Currently opened chat id
        _activeChatId = MutableStateFlow(null)
        activeChatId = _activeChatId.asStateFlow()

        _pendingScrollToMessageId = MutableStateFlow(null)
        pendingScrollToMessageId = _pendingScrollToMessageId.asStateFlow()

        // Ready only when a chat is open, the coordinator's ready owner matches the current
        // normalized phone, and a key exists for that chat. The keyChanges value is ignored and
        // only makes hasChatKey run again. The phone is read, not combined, so a phone change
        // alone does not re-evaluate this.
        activeChatCryptoReady = combine(
            _activeChatId,
            E2EECryptoEngine.keyChanges,
            cryptoCoordinator.readyOwner,
            cryptoCoordinator.chatRecovery
        ) { chatId, _, ownerPhone, recoveryMap ->
            if (chatId == null ||
                ownerPhone != BloomServerClient.normalizeKzRuPhone(_userPhone.value) ||
                !E2EECryptoEngine.hasChatKey(chatId)
            ) {
                false
            } else {
                // With no recovery entry for the chat, sending is allowed. With an entry, its
                // canSend decides.
                recoveryMap[chatId]?.canSend ?: true
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
        activeChatRecovery = combine(
            _activeChatId,
            cryptoCoordinator.chatRecovery
        ) { chatId, recoveryMap ->
            chatId?.let { recoveryMap[it] }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
        otherOwnDevicesCount = cryptoCoordinator.otherOwnDevicesCount
        _recoveryBusy = MutableStateFlow(false)
        recoveryBusy = _recoveryBusy.asStateFlow()

        _inspectedMessage = MutableStateFlow<BloomMessageEntity?>(null)
        inspectedMessage = _inspectedMessage.asStateFlow()

        _replyDraft = MutableStateFlow<BloomMessageEntity?>(null)
        replyDraft = _replyDraft.asStateFlow()

        _pinnedMessages = MutableStateFlow<List<BloomMessageEntity>>(emptyList())
        pinnedMessages = _pinnedMessages.asStateFlow()

        _forwardingBusy = MutableStateFlow(false)
        forwardingBusy = _forwardingBusy.asStateFlow()

        _mediaPreparationCounts = MutableStateFlow(emptyMap<String, Int>())
        mediaPreparationCounts = _mediaPreparationCounts.asStateFlow()

        // Pending video notes
        pendingVideoNotes = MutableStateFlow<List<PendingVideoNote>>(emptyList())
        pendingVideoIds = AtomicLong(-10000L)
        forwardingMutex = Mutex()

        _statusBanner = MutableStateFlow(null)
        statusBanner = _statusBanner.asStateFlow()

        _remoteAppConfig = MutableStateFlow(
            RemoteAppConfig(
                maxFileSizeMb = prefs.getInt("remote_max_file_mb", 512).coerceIn(1, 2048),
                maxPhotoSourceMb = prefs.getInt("remote_max_photo_mb", 64).coerceIn(1, 512)
            )
        )
        remoteAppConfig = _remoteAppConfig.asStateFlow()

        _availableOtaUpdate = MutableStateFlow<OtaMetadata?>(null)
        availableOtaUpdate = _availableOtaUpdate.asStateFlow()

        _otaDownloadProgress = MutableStateFlow<Int?>(null)
        otaDownloadProgress = _otaDownloadProgress.asStateFlow()

        // 0 when nothing has been dismissed yet.
        _dismissedOtaVersionCode = MutableStateFlow(prefs.getInt("dismissed_ota_version_code", 0))
        _dismissedAnnouncementTs = MutableStateFlow(prefs.getLong("dismissed_announcement_ts", 0L))
        dismissedAnnouncementTs = _dismissedAnnouncementTs.asStateFlow()

        // Initialize Voice and Storage states
        _voiceStorageSummary = MutableStateFlow(formatVoiceSummary())
        voiceStorageSummary = _voiceStorageSummary.asStateFlow()

        voiceRecorderState = voiceNoteManager.recorderState
        voicePlaybackState = voiceNoteManager.playbackState

        _voiceTranscriptions = MutableStateFlow<Map<Long, String>>(emptyMap())
        voiceTranscriptions = _voiceTranscriptions.asStateFlow()

        _transcribingMessageIds = MutableStateFlow<Set<Long>>(emptySet())
        transcribingMessageIds = _transcribingMessageIds.asStateFlow()

        // Lambdas rather than values, so the engine reads the current phone, server URL and TURN
        // setting each time instead of the ones at construction.
        groupCallEngine = BloomGroupCallEngine(
            application,
            viewModelScope,
            { BloomServerClient.normalizeKzRuPhone(_userPhone.value) },
            { deviceId },
            { _serverConfig.value.restApiUrl },
            { _forceTurnRelay.value }
        )

        _groupCallHistory = MutableStateFlow<Map<String, List<GroupCallHistoryRow>>>(emptyMap())
        groupCallHistory = _groupCallHistory.asStateFlow()

        _groupCallInvitation = MutableStateFlow<GroupCallInvitation?>(null)
        groupCallInvitation = _groupCallInvitation.asStateFlow()

        dismissedGroupCalls = mutableSetOf<String>()

        // Conflated, so wakeups that arrive while a sync is running collapse into a single pending
        // sync instead of queueing one per signal.
        realtimeWakeupChannel = Channel(Channel.CONFLATED)
        realtimePollMutex = Mutex()

        // Call engine, created with the saved TURN relay preference
        val engine = BloomCallEngine(application)
        // The saved TURN preference is applied before the engine's tracks and state are exposed.
        engine.setForceTurnRelay(_forceTurnRelay.value)
        callEngine = engine
        localVideoTrack = callEngine.localVideoTrack
        remoteVideoTrack = callEngine.remoteVideoTrack
        activeCall = callEngine.callState
            .map { state -> state.toActiveCallUiState() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

        // Per-account data streams follow the signed-in phone
        chats = _userPhone
            .flatMapLatest { phone -> repository.observeChats(phone) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // Derived from chats, so friends are the non-group chats of the current account.
        friends = chats
            .map { chatList -> chatList.filter { !it.isGroup } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        callLogs = _userPhone
            .flatMapLatest { phone -> repository.observeCallLogs(phone) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        activeChatMessages = combine(_userPhone, _activeChatId) { phone, chatId -> phone to chatId }
            .flatMapLatest { (phone, chatId) ->
                if (chatId == null) flowOf(emptyList()) else repository.observeMessages(phone, chatId)
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // A blank query returns an empty list without touching the repository. Transcriptions are
        // an input, so a finished transcription reruns the current search.
        messageSearchResults = combine(_userPhone, _searchQuery, _voiceTranscriptions) { phone, query, transcriptions ->
            Triple(phone, query, transcriptions)
        }
            .flatMapLatest { (phone, query, transcriptions) ->
                if (query.isBlank()) flowOf(emptyList()) else repository.searchMessages(phone, query, transcriptions)
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        // The sync mark is keyed by normalized phone, so each account keeps its own. It is 0 when
        // no phone is stored.
        lastSyncedMessageTimestampMs = if (_userPhone.value.isNotBlank()) {
            syncPrefs.getLong("last_msg_sync_ts_" + BloomServerClient.normalizeKzRuPhone(_userPhone.value), 0L)
        } else {
            0L
        }
        lastLoggedCallId = ""

        startGroupCallPolling()

        // Set up voice playback completion callback
        voiceNoteManager.onPlaybackCompleted = {
            _voiceStorageSummary.value = formatVoiceSummary()
        }

        // React to changes of the currently playing voice message
        viewModelScope.launch {
            // distinctUntilChanged marks each newly playing message once, not on every playback
            // state update.
            voicePlaybackState
                .map { playback -> playback.playingMessageId }
                .distinctUntilChanged()
                .collectLatest { messageId ->
                    if (messageId != null) {
                        repository.markVoiceMessageListened(messageId)
                    }
                }
        }

        startAutomaticMediaDownloads()

        // Pushes the clamped limits from prefs to the attachment manager during startup.
        BloomAttachmentManager.updateRemoteLimits(
            remoteMaxFileSizeMb = _remoteAppConfig.value.maxFileSizeMb,
            remoteMaxPhotoSourceMb = _remoteAppConfig.value.maxPhotoSourceMb
        )
        startRemoteConfigAndOtaPolling()
        BloomNotificationHelper.ensureChannelsCreated(application)

        // The REST URL here prefers the copy in the e2ee prefs, falling back to the value already
        // loaded. After normalizing, it is written to both preference files so they hold the same
        // URL.
        val migratedOldIp = syncPrefs.getString("vds_rest_url", _serverConfig.value.restApiUrl) ?: ""

        // Normalize stored server URLs and write them back
        val cleanedRestApiUrl = BloomServerClient.normalizeSecureRestBaseUrl(migratedOldIp)
        val loadedWsUrl = prefs.getString("vds_ws_url", _serverConfig.value.webSocketUrl) ?: ""
        val cleanedWsUrl = BloomServerClient.normalizeSecureWsUrl(loadedWsUrl)

        prefs.edit()
            .putString("vds_rest_url", cleanedRestApiUrl)
            .putString("vds_ws_url", cleanedWsUrl)
            .apply()
        syncPrefs.edit()
            .putString("vds_rest_url", cleanedRestApiUrl)
            .apply()

        viewModelScope.launch {
            callEngine.callState.collect { state ->
                val callId = state.callId
                if (callId.isNotBlank() && lastLoggedCallId != callId) {
                    lastLoggedCallId = callId
                }
            }
        }

        // Initial server health check and account preparation
        viewModelScope.launch {
            val healthResult = BloomServerClient.checkVdsHealth(_serverConfig.value.restApiUrl)
            _isServerOnline.value = healthResult.isReachable
            // Reachable shows the latency in the reachability text. Unreachable marks the
            // account's contacts offline so stale presence is not shown.
            if (healthResult.isReachable) {
                _serverConfig.update { config ->
                    config.copy(
                        serverReachability = "Сервер в сети: rest.chat-service.example (${healthResult.latencyMs} мс)",
                        serverHealthError = healthResult.message
                    )
                }
            } else {
                val currentPhone = _userPhone.value
                if (currentPhone.isNotBlank()) {
                    repository.markAllContactsOffline(currentPhone)
                }
            }
            // With a saved session, start background sync and prepare the account
            if (savedToken.isNotBlank() && _userPhone.value.isNotBlank()) {
                syncPrefsForBackgroundService(true)
                this@BloomViewModel.startRealtimeSyncService()
                repository.prepareAccount(_userPhone.value)
                syncAllUserDataFromServer()
            }
        }

        // Realtime wakeup handling
        viewModelScope.launch {
            for (signal in realtimeWakeupChannel) {
                // The mutex keeps wakeup-driven syncs from overlapping one another.
                realtimePollMutex.withLock {
                    syncAllUserDataFromServer()
                }
            }
        }

        // Presence heartbeat loop while the app is in the foreground
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled. Each heartbeat result updates the online
            // flag.
            while (true) {
                val currentPhone = _userPhone.value
                // Skipped in the background or when signed out. The 15 s wait still applies.
                if (currentPhone.isNotBlank() && _isAppInForeground.value) {
                    _isServerOnline.value = BloomServerClient.pushPresenceHeartbeat(
                        _serverConfig.value.restApiUrl,
                        currentPhone,
                        deviceId,
                        true
                    )
                }
                // Heartbeat interval is 15 s.
                delay(15_000)
            }
        }
    }

}
