/*
 * Holds the messenger's UI state and runs its background work: sign-in and one-time-code flows, a
 * screen back stack, profile and settings, chats and decrypted messages, attachment downloads,
 * voice notes, calls, private groups, remote config and app updates. Each piece of state is a
 * private MutableStateFlow exposed read-only. The init block seeds these flows from two
 * SharedPreferences files and starts viewModelScope loops for heartbeats, group-call polling,
 * config polling, realtime wakeups and message sync. Actions launch coroutines that call
 * BloomServerClient, BloomRepository and the crypto coordinator and write the results back into
 * the flows. Many of them drop their result when the signed-in phone changed while they were
 * waiting.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.ActiveCallUiState
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.calls.CallAudioRoute
import com.example.calls.GroupCallApi
import com.example.calls.GroupCallSummary
import com.example.calls.visibleGroupCallHistory
import com.example.crypto.BloomCryptoCoordinator
import com.example.crypto.ChatRecoveryPhase
import com.example.crypto.ChatRecoveryState
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomOutgoingQueue
import com.example.data.BloomRepository
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.GlobalMessageSearchHit
import com.example.data.ForwardOrigin
import com.example.data.MessageDeliveryStatus
import com.example.data.MessageEntity
import com.example.data.MessageReply
import com.example.data.PinnedMessage
import com.example.data.ReplyDraft
import com.example.media.AttachmentTransferState
import com.example.media.BloomAttachmentManager
import com.example.media.BloomAvatarManager
import com.example.media.BloomDefaultAvatar
import com.example.media.BloomVoiceNoteManager
import com.example.media.IncomingShareCoordinator
import com.example.media.PendingVideoNote
import com.example.media.SharedPart
import com.example.media.VoiceMessageSequence
import com.example.media.VoicePlaybackUiState
import com.example.media.VoiceRecordingDraft
import com.example.media.VoiceRecorderUiState
import com.example.network.BloomApiException
import com.example.network.BloomServerClient
import com.example.network.GifkaItem
import com.example.network.GifkaRepository
import com.example.network.GroupDraft
import com.example.network.RemoteAppConfig
import com.example.network.RemoteEncryptedEnvelope
import com.example.network.RemoteOtaRelease
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.notifications.BloomNotificationHelper
import com.example.notifications.BloomPushRegistration
import com.example.notifications.BloomRealtimeSyncService
import com.example.ui.components.VideoNotePlayback
import com.example.ui.screens.UserProfileDetails
import java.io.File
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import livekit.org.webrtc.VideoTrack

/**
 * This instance is handed to helpers such as SharedPartQueuer, OpenChatReference,
 * CallStateEmitter, ContinueVoiceSequenceRef and BloomViewModelSync. Those helpers can see the
 * internal members, so changing what an internal field means can affect code outside this class.
 */
class BloomViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Account identity, auth token, device id, UI settings, cached remote limits, the dismissed
     * OTA and announcement markers and the voice transcription cache (keys starting with
     * voice_transcript_) all live in this file.
     */
    internal val prefs = application.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)
    /**
     * A second store for sync state. It holds per-account message watermarks (last_msg_sync_ts_
     * plus the normalized phone), first-sync markers, cached pins, and a mirror of the session
     * that syncPrefsForBackgroundService writes.
     */
    private val syncPrefs = application.getSharedPreferences("bloom_e2ee_prefs", Context.MODE_PRIVATE)
    /**
     * Property initializers run in declaration order before the init block. The crypto engine is
     * therefore configured before init first reaches E2EECryptoEngine through
     * activeChatCryptoReady.
     */
    private val cryptoConfigured = E2EECryptoEngine.configure(application)

    internal val database = BloomDatabase.getInstance(application)
    /**
     * One repository over the shared DAO. Some methods here still call database.bloomDao()
     * directly for single-row lookups and updates.
     */
    val repository = BloomRepository(database.bloomDao())
    private val voiceNoteManager = BloomVoiceNoteManager(application)

    /**
     * Twelve hex characters, generated once per install and sent with every presence heartbeat
     * from this class.
     */
    private val deviceId: String
    private val savedToken: String
    private val savedHandle: String
    /**
     * Chosen once from the saved token and handle. It seeds both the screen stack and the mirrored
     * current screen.
     */
    private val initialScreen: BloomScreen
    /**
     * The navigation back stack; its last element is the visible screen. Every write in this class
     * leaves at least one entry: navigateBack only drops when two or more remain,
     * exitCallScreenIfIdle falls back to MAIN_TABS, and the other writes assign a one-element list
     * or append.
     */
    internal val _screenStack: MutableStateFlow<List<BloomScreen>>
    val currentScreen: StateFlow<BloomScreen>
    private val _selectedTab: MutableStateFlow<MainTab>
    val selectedTab: StateFlow<MainTab>
    internal val _userName: MutableStateFlow<String>
    val userName: StateFlow<String>
    internal val _userHandle: MutableStateFlow<String>
    val userHandle: StateFlow<String>
    private val _userAvatarKey: MutableStateFlow<String>
    val userAvatarKey: StateFlow<String>
    internal val _userPhone: MutableStateFlow<String>
    val userPhone: StateFlow<String>
    internal val _userEmail: MutableStateFlow<String>
    val userEmail: StateFlow<String>
    private val _userStatus: MutableStateFlow<String>
    val userStatus: StateFlow<String>
    private val _isServerOnline: MutableStateFlow<Boolean>
    val isServerOnline: StateFlow<Boolean>
    /**
     * Read by the heartbeat loop, group-call polling and syncPrefsForBackgroundService, and
     * written only by onAppForegroundChanged, so it has no public read-only view.
     */
    internal val _isAppInForeground: MutableStateFlow<Boolean>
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
    /**
     * The lambdas given to the crypto coordinator and the group call engine read restApiUrl from
     * this flow on every call, so a saved server change reaches them without rebuilding either
     * object.
     */
    internal val _serverConfig: MutableStateFlow<ServerConfigUiState>
    val serverConfig: StateFlow<ServerConfigUiState>
    private val _searchQuery: MutableStateFlow<String>
    val searchQuery: StateFlow<String>
    private val _friendSearchQuery: MutableStateFlow<String>
    val friendSearchQuery: StateFlow<String>
    private val _friendSearchResults: MutableStateFlow<List<VerifiedUserAccount>>
    val friendSearchResults: StateFlow<List<VerifiedUserAccount>>
    private val _isSearchingFriends: MutableStateFlow<Boolean>
    val isSearchingFriends: StateFlow<Boolean>
    private val _friendSearchError: MutableStateFlow<String?>
    val friendSearchError: StateFlow<String?>
    /**
     * Download state keyed by local message id. Only downloads and chat clearing write here; the
     * public attachmentTransfers flow adds upload progress from BloomOutgoingQueue on top.
     */
    internal val _attachmentTransfers: MutableStateFlow<Map<Long, AttachmentTransferState>>
    val attachmentTransfers: StateFlow<Map<Long, AttachmentTransferState>>
    private val _clearingChat: MutableStateFlow<Boolean>
    val clearingChat: StateFlow<Boolean>
    /**
     * Running download jobs keyed by message id. startAttachmentDownload returns an already active
     * job instead of starting a second one, and clearing, logout or account deletion cancel the
     * entries from here.
     */
    private val attachmentDownloadJobs: MutableMap<Long, Job>
    /**
     * Lazy, but first forced during init when activeChatCryptoReady combines readyOwner and
     * chatRecovery. Its lambdas read the current phone and REST URL on every call, so one instance
     * serves successive accounts; logout calls sessionEnded on it.
     */
    internal val cryptoCoordinator by lazy {
        BloomCryptoCoordinator(
            getApplication(),
            repository,
            { _userPhone.value },
            { _serverConfig.value.restApiUrl }
        )
    }
    /**
     * Built on first use; in the code shown here only logout touches it. Queued parts go through
     * SharedPartQueuer, and an owner's retry request launches PendingOutgoingRetry in
     * viewModelScope.
     */
    internal val incomingShares: IncomingShareCoordinator by lazy {
        IncomingShareCoordinator(
            getApplication(),
            viewModelScope,
            { _userPhone.value },
            { owner, chatId, identity, part -> SharedPartQueuer(this).invoke(owner, chatId, identity, part) },
            { owner -> viewModelScope.launch { PendingOutgoingRetry(this@BloomViewModel, owner)() } },
            OpenChatReference(this)
        )
    }
    /**
     * Serializes group creation, update, the crypto part of leaving, and syncPrivateGroups. A
     * server refresh therefore cannot interleave with a local change to the same group.
     */
    private val groupMutex: Mutex
    /**
     * Private groups keyed by group chat id. syncPrivateGroups replaces the whole map, while
     * create, update and leave patch single entries.
     */
    private val _privateGroups: MutableStateFlow<Map<String, SharedGroupInfo>>
    val privateGroups: StateFlow<Map<String, SharedGroupInfo>>
    private val _groupBusy: MutableStateFlow<Boolean>
    val groupBusy: StateFlow<Boolean>
    private val _groupError: MutableStateFlow<String?>
    val groupError: StateFlow<String?>
    /**
     * Id of the opened chat, or null when none is open. It drives activeChatMessages, cached pins,
     * recovery state, and which chat counts as open while polling.
     */
    internal val _activeChatId: MutableStateFlow<String?>
    val activeChatId: StateFlow<String?>
    /**
     * Set by openChat to the message to jump to. It is cleared by consumePendingScrollToMessageId
     * once the UI has scrolled there.
     */
    private val _pendingScrollToMessageId: MutableStateFlow<Long?>
    val pendingScrollToMessageId: StateFlow<Long?>
    /**
     * Whether the open chat can send right now; the combine in init holds the exact rule.
     */
    val activeChatCryptoReady: StateFlow<Boolean>
    val activeChatRecovery: StateFlow<ChatRecoveryState?>
    val otherOwnDevicesCount: StateFlow<Int>
    private val _recoveryBusy: MutableStateFlow<Boolean>
    val recoveryBusy: StateFlow<Boolean>
    private val _inspectedMessage: MutableStateFlow<DecryptedMessageUi?>
    val inspectedMessage: StateFlow<DecryptedMessageUi?>
    internal val _replyDraft: MutableStateFlow<ReplyDraft?>
    val replyDraft: StateFlow<ReplyDraft?>
    private val _pinnedMessages: MutableStateFlow<List<PinnedMessage>>
    val pinnedMessages: StateFlow<List<PinnedMessage>>
    internal val _forwardingBusy: MutableStateFlow<Boolean>
    val forwardingBusy: StateFlow<Boolean>
    /**
     * Per-chat count of attachments still being prepared for sending. An entry that reaches zero
     * is removed instead of being stored as 0.
     */
    private val _mediaPreparationCounts: MutableStateFlow<Map<String, Int>>
    val mediaPreparationCounts: StateFlow<Map<String, Int>>
    /**
     * Video notes shown in the open chat before their stored copy arrives. Each entry records the
     * owner phone it was sent under.
     */
    internal val pendingVideoNotes: MutableStateFlow<List<PendingVideoNote>>
    /**
     * Counts down from -10000 with getAndDecrement, so placeholder ids run -10000, -10001 and so
     * on. markMediaMessagePlayed ignores ids of zero or below, so these placeholders never trigger
     * receipts.
     */
    internal val pendingVideoIds: AtomicLong
    internal val forwardingMutex: Mutex
    /**
     * Transient banner text set by showStatus, which clears it after 3.5 seconds unless a newer
     * message replaced it.
     */
    private val _statusBanner: MutableStateFlow<String?>
    val statusBanner: StateFlow<String?>
    private val _remoteAppConfig: MutableStateFlow<RemoteAppConfig>
    val remoteAppConfig: StateFlow<RemoteAppConfig>
    private val _availableOtaUpdate: MutableStateFlow<RemoteOtaRelease?>
    val availableOtaUpdate: StateFlow<RemoteOtaRelease?>
    internal val _otaDownloadProgress: MutableStateFlow<Float?>
    val otaDownloadProgress: StateFlow<Float?>
    /**
     * Version code the user dismissed. refreshRemoteConfigAndOta offers a release again only when
     * its version code is higher or the release is mandatory.
     */
    private val _dismissedOtaVersionCode: MutableStateFlow<Int>
    private val _dismissedAnnouncementTs: MutableStateFlow<Long>
    val dismissedAnnouncementTs: StateFlow<Long>
    private val _voiceStorageSummary: MutableStateFlow<String>
    val voiceStorageSummary: StateFlow<String>
    val voiceRecorderState: StateFlow<VoiceRecorderUiState>
    val voicePlaybackState: StateFlow<VoicePlaybackUiState>
    /**
     * Visible transcriptions keyed by message id. They also feed messageSearchResults, so showing
     * or hiding one re-runs any active search.
     */
    internal val _voiceTranscriptions: MutableStateFlow<Map<Long, String>>
    val voiceTranscriptions: StateFlow<Map<Long, String>>
    /**
     * Ids of messages whose transcription request is in flight; transcribeVoiceMessage ignores
     * taps on them.
     */
    internal val _transcribingMessageIds: MutableStateFlow<Set<Long>>
    val transcribingMessageIds: StateFlow<Set<Long>>
    internal val groupCallEngine: BloomGroupCallEngine
    private val _groupCallHistory: MutableStateFlow<Map<String, List<GroupCallSummary>>>
    val groupCallHistory: StateFlow<Map<String, List<GroupCallSummary>>>
    private val _groupCallInvitation: MutableStateFlow<GroupCallSummary?>
    val groupCallInvitation: StateFlow<GroupCallSummary?>
    /**
     * Ids of group-call invitations the user dismissed. They are kept only in memory for the
     * ViewModel's lifetime, so polling does not offer the same invitation again.
     */
    private val dismissedGroupCalls: MutableSet<String>
    /**
     * CONFLATED keeps at most one pending signal. Several wakeups that arrive while a sync runs
     * lead to just one more sync.
     */
    internal val realtimeWakeupChannel: Channel<Unit>
    /**
     * Shared by pollRealtimeMessagesAndCalls, which skips its tick when tryLock fails, and by the
     * wakeup loop in init, which waits for the lock.
     */
    private val realtimePollMutex: Mutex
    val callEngine: BloomCallEngine
    val localVideoTrack: StateFlow<VideoTrack?>
    val remoteVideoTrack: StateFlow<VideoTrack?>
    val activeCall: StateFlow<ActiveCallUiState?>
    val chats: StateFlow<List<ChatEntity>>
    val friends: StateFlow<List<ChatEntity>>
    val callLogs: StateFlow<List<CallLogEntity>>
    val activeChatMessages: StateFlow<List<DecryptedMessageUi>>
    val messageSearchResults: StateFlow<List<GlobalMessageSearchHit>>
    /**
     * Newest updatedAt already ingested for the signed-in account, used as the since argument when
     * polling. Polling only moves it forward and persists it per account;
     * syncAllUserDataFromServer resets it from storage.
     */
    private var lastSyncedMessageTimestampMs: Long
    internal var lastLoggedCallId: String
    internal var lastActiveCallSnapshot: ActiveCallUiState? = null
    /**
     * Set at the end of syncAllUserDataFromServer. Until then syncPrivateGroups skips per-group
     * message pulls, and returning to the foreground does not trigger an immediate poll.
     */
    internal var isInitialSyncCompleted = false
    /**
     * Counts poll ticks so that some work runs only on every second or fourth tick.
     */
    private var pollTickCounter = 0
    private var friendSearchJob: Job? = null
    /**
     * Bumped for each friend search and on logout or account deletion. A search publishes results
     * only while the revision it captured is still current.
     */
    private var friendSearchRevision = 0L
    /**
     * One job shared by reset, retry and device revocation, so only one recovery action runs at a
     * time.
     */
    private var recoveryRetryJob: Job? = null
    private var voiceSequenceJob: Job? = null
    /**
     * Bumped by cancelAttachmentDownloads. A download that captured an older generation finishes
     * without touching UI state or the stored file path.
     */
    internal var attachmentDownloadGeneration = 0L
    private var profileAvatarJob: Job? = null
    /**
     * Latest job launched by syncAllUserDataFromServer. The wakeup loop joins it so that the poll
     * mutex stays held until that sync ends.
     */
    private var userDataSyncJob: Job? = null

    init {
        // Load or generate fixed device installation ID
        val savedDeviceId = prefs.getString("device_id", null)
        // A fresh UUID has its dashes removed and keeps its first 12 hex digits, for example
        // 1b4e28ba2fa1. The value is written to prefs only when it was just generated.
        deviceId = savedDeviceId ?: UUID.randomUUID().toString().replace("-", "").take(12).also {
            prefs.edit().putString("device_id", it).apply()
        }

        val token = prefs.getString("auth_token", "") ?: ""
        savedToken = token
        // The client gets the saved token before any startup request; when nobody is signed in it
        // receives an empty string.
        BloomServerClient.setAuthToken(token)
        savedHandle = prefs.getString("user_handle", "") ?: ""

        // Determine startup screen
        initialScreen = if (savedToken.isNotBlank()) {
            // A token without a handle means the email was verified but the profile step never
            // finished, as after the REGISTER branch of verifyOtpCode, so the user resumes at
            // ONBOARDING_PROFILE.
            if (savedHandle.isNotBlank()) BloomScreen.MAIN_TABS else BloomScreen.ONBOARDING_PROFILE
        } else {
            BloomScreen.WELCOME
        }

        _screenStack = MutableStateFlow(listOf(initialScreen))
        // The current screen mirrors the top of the screen stack
        val currentScreenFlow = MutableStateFlow(initialScreen)
        // This collector runs for the ViewModel's lifetime. currentScreen is the backing
        // MutableStateFlow typed as StateFlow, so only this collector should write it.
        viewModelScope.launch {
            _screenStack.collect(CurrentScreenCollector(currentScreenFlow))
        }
        currentScreen = currentScreenFlow

        _selectedTab = MutableStateFlow(MainTab.CHATS)
        selectedTab = _selectedTab.asStateFlow()

        // User Profile state
        _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
        userName = _userName.asStateFlow()

        _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
        userHandle = _userHandle.asStateFlow()

        // ifBlank runs after the null fallback, so a stored blank key also becomes aurora_blue.
        // The custom status below is read the same way with its first preset as the default.
        _userAvatarKey = MutableStateFlow((prefs.getString("user_avatar_key", "aurora_blue") ?: "").ifBlank { "aurora_blue" })
        userAvatarKey = _userAvatarKey.asStateFlow()

        _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
        userPhone = _userPhone.asStateFlow()

        _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")
        userEmail = _userEmail.asStateFlow()

        _userStatus = MutableStateFlow((prefs.getString("user_custom_status", "Доступен для общения") ?: "").ifBlank { "Доступен для общения" })
        userStatus = _userStatus.asStateFlow()

        _isServerOnline = MutableStateFlow(false)
        isServerOnline = _isServerOnline.asStateFlow()

        // Starts true, so heartbeats and invitation polling run before the first
        // onAppForegroundChanged call arrives.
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
        // The purpose defaults to REGISTER. The login and recovery requests overwrite it, and
        // verifyOtpCode branches on it after a code is accepted.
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
        // The REST URL comes from the auth prefs, else the sync prefs, else the built-in default.
        // Both URLs pass through the secure normalizers before use.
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

        _friendSearchResults = MutableStateFlow(emptyList<VerifiedUserAccount>())
        friendSearchResults = _friendSearchResults.asStateFlow()

        _isSearchingFriends = MutableStateFlow(false)
        isSearchingFriends = _isSearchingFriends.asStateFlow()

        _friendSearchError = MutableStateFlow(null)
        friendSearchError = _friendSearchError.asStateFlow()

        // Attachment transfer operations state
        _attachmentTransfers = MutableStateFlow<Map<Long, AttachmentTransferState>>(emptyMap())
        // Eagerly shared so attachmentTransfers.value is current even with no collector.
        // AttachmentTransfersMerge combines the local download states with the queue's upload
        // progress.
        attachmentTransfers = combine(
            _attachmentTransfers,
            BloomOutgoingQueue.uploadProgress
        ) { transfers, uploads ->
            AttachmentTransfersMerge().invoke(transfers, uploads)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

        _clearingChat = MutableStateFlow(false)
        clearingChat = _clearingChat.asStateFlow()

        attachmentDownloadJobs = LinkedHashMap<Long, Job>()

        groupMutex = Mutex()

        // Private Groups State
        _privateGroups = MutableStateFlow<Map<String, SharedGroupInfo>>(emptyMap())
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

        // Recomputed whenever the open chat, the engine's key changes, the coordinator's ready
        // owner or the recovery map emits; the keyChanges value itself is only a trigger.
        // _userPhone is read inside rather than combined, so a phone change is seen at the next
        // emission of one of these four inputs.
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
                // Once every check passes, a recovery entry decides: canSend false blocks sending,
                // and a chat with no entry counts as ready. Example: the chat is open, the ready
                // owner matches and the key exists, with no recovery entry, so the result is true.
                recoveryMap[chatId]?.canSend ?: true
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
        // Null whenever no chat is open; otherwise the result of ActiveChatRecoveryLookup for that
        // chat over the recovery map.
        activeChatRecovery = combine(
            _activeChatId,
            cryptoCoordinator.chatRecovery
        ) { chatId, recoveryMap ->
            chatId?.let { ActiveChatRecoveryLookup().invoke(it, recoveryMap) }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
        otherOwnDevicesCount = cryptoCoordinator.otherOwnDevicesCount
        _recoveryBusy = MutableStateFlow(false)
        recoveryBusy = _recoveryBusy.asStateFlow()

        _inspectedMessage = MutableStateFlow<DecryptedMessageUi?>(null)
        inspectedMessage = _inspectedMessage.asStateFlow()

        _replyDraft = MutableStateFlow<ReplyDraft?>(null)
        replyDraft = _replyDraft.asStateFlow()

        _pinnedMessages = MutableStateFlow<List<PinnedMessage>>(emptyList())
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

        // Cached limits are clamped: the file size to 1..2048 MB and the photo source to 1..512
        // MB. A stored 4096 therefore becomes 2048, and a stored 0 becomes 1.
        _remoteAppConfig = MutableStateFlow(
            RemoteAppConfig(
                maxFileSizeMb = prefs.getInt("remote_max_file_mb", 512).coerceIn(1, 2048),
                maxPhotoSourceMb = prefs.getInt("remote_max_photo_mb", 64).coerceIn(1, 512)
            )
        )
        remoteAppConfig = _remoteAppConfig.asStateFlow()

        _availableOtaUpdate = MutableStateFlow<RemoteOtaRelease?>(null)
        availableOtaUpdate = _availableOtaUpdate.asStateFlow()

        _otaDownloadProgress = MutableStateFlow<Float?>(null)
        otaDownloadProgress = _otaDownloadProgress.asStateFlow()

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

        // The engine gets lambdas rather than values, so it always sees the current server, the
        // normalized phone, the name and the avatar.
        groupCallEngine = BloomGroupCallEngine(
            application,
            viewModelScope,
            { _serverConfig.value.restApiUrl },
            { BloomServerClient.normalizeKzRuPhone(_userPhone.value) },
            { _userName.value },
            { _userAvatarKey.value }
        )

        _groupCallHistory = MutableStateFlow<Map<String, List<GroupCallSummary>>>(emptyMap())
        groupCallHistory = _groupCallHistory.asStateFlow()

        _groupCallInvitation = MutableStateFlow<GroupCallSummary?>(null)
        groupCallInvitation = _groupCallInvitation.asStateFlow()

        dismissedGroupCalls = mutableSetOf<String>()

        realtimeWakeupChannel = Channel(Channel.CONFLATED)
        realtimePollMutex = Mutex()

        // Call engine, created with the saved TURN relay preference
        val engine = BloomCallEngine(application)
        // The saved TURN relay preference is applied before the engine is exposed, so even the
        // first call honours it.
        engine.setForceTurnRelay(_forceTurnRelay.value)
        callEngine = engine
        localVideoTrack = callEngine.localVideoTrack
        remoteVideoTrack = callEngine.remoteVideoTrack
        // Eager sharing keeps activeCall.value current for the synchronous checks in polling,
        // openGroupCall and the group-call loop.
        activeCall = callEngine.callState
            .activeCallOrNull()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

        // Per-account data streams follow the signed-in phone
        chats = chatsForUser(_userPhone)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // chats and friends are eagerly shared so that sendTextMessage, joinGroupCall,
        // syncPresenceForContacts and receipt syncing can read .value synchronously. friends is
        // derived from chats, so it always follows the same account.
        friends = chats
            .friendChats()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        callLogs = callLogsForUser(_userPhone)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // flatMapLatest cancels the previous message query whenever the phone or the open chat
        // changes, so a late emission from an old chat never reaches the list. No open chat gives
        // an empty list.
        activeChatMessages = combine(_userPhone, _activeChatId) { phone, chatId -> phone to chatId }
            .flatMapLatest { (phone, chatId) ->
                if (chatId == null) flowOf(emptyList()) else repository.observeMessages(phone, chatId)
                    // Pending video notes of this chat show until the server copy replaces them.
                    .combine(pendingVideoNotes) { list, pending -> ActiveChatMessagesMerger(phone, chatId).invoke(list, pending) }
                    .onEach { list -> ActiveChatMessagesPruner(this@BloomViewModel, phone, chatId).invoke(list) }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
        // A blank query yields an empty list without any query. Otherwise any change of phone,
        // query or transcriptions starts a fresh search and cancels the old one.
        messageSearchResults = combine(_userPhone, _searchQuery, _voiceTranscriptions) { phone, query, transcriptions ->
            Triple(phone, query, transcriptions)
        }
            .flatMapLatest { (phone, query, transcriptions) ->
                if (query.isBlank()) flowOf(emptyList()) else repository.searchMessages(phone, query, transcriptions)
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

        // Seeded from the per-account watermark stored under the normalized phone, the same key
        // that polling writes. When signed out it starts at 0.
        lastSyncedMessageTimestampMs = if (_userPhone.value.isNotBlank()) {
            syncPrefs.getLong("last_msg_sync_ts_" + BloomServerClient.normalizeKzRuPhone(_userPhone.value), 0L)
        } else {
            0L
        }
        lastLoggedCallId = ""

        // Group-call polling starts here but does nothing until a phone and an auth token are
        // present.
        startGroupCallPolling()

        // Set up voice playback completion callback
        voiceNoteManager.onPlaybackCompleted = { messageId ->
            _voiceStorageSummary.value = formatVoiceSummary()
            ContinueVoiceSequenceRef(this).invoke(messageId)
        }

        // React to changes of the currently playing voice message
        viewModelScope.launch {
            // Each newly active voice message is marked listened once. distinctUntilChanged stops
            // pause and resume of the same message, or its end (null), from repeating the call,
            // and collectLatest drops a pending mark when playback moves on.
            voicePlaybackState
                .map { playback -> playback.activeMessageId }
                .distinctUntilChanged()
                .collectLatest { messageId ->
                    if (messageId != null) {
                        repository.markVoiceMessageListened(messageId)
                    }
                }
        }

        // Started before the sync loops; it restarts on every change of phone or of the crypto
        // ready owner.
        startAutomaticMediaDownloads()

        // Seeds the attachment manager with the cached limits until the first remote config fetch
        // replaces them.
        BloomAttachmentManager.updateRemoteLimits(
            maxFileMb = _remoteAppConfig.value.maxFileSizeMb,
            maxPhotoMb = _remoteAppConfig.value.maxPhotoSourceMb
        )
        startRemoteConfigAndOtaPolling()
        BloomNotificationHelper.ensureChannelsCreated(application)

        // This startup pass rewrites both stored REST URLs with the normalized sync-prefs copy,
        // falling back to the current config when the sync prefs have none, and rewrites the
        // WebSocket URL in the auth prefs.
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
            // Every call state change is handed to CallStateEmitter for the ViewModel's lifetime.
            callEngine.callState.collect(CallStateEmitter(this@BloomViewModel))
        }

        // Initial server health check and account preparation
        viewModelScope.launch {
            // Uses the config loaded above; a later server change in settings does not re-run this
            // startup check.
            val healthResult = BloomServerClient.checkVdsHealth(_serverConfig.value.restApiUrl)
            _isServerOnline.value = healthResult.isReachable
            if (healthResult.isReachable) {
                // The connection text includes the measured latency, for example 42 ms, and
                // lastPingMessage keeps the server's health message.
                _serverConfig.update { config ->
                    config.copy(
                        connectionMode = "Сервер в сети: rest.chat-service.example (${healthResult.latencyMs} мс)",
                        lastPingMessage = healthResult.message
                    )
                }
            } else {
                val currentPhone = _userPhone.value
                if (currentPhone.isNotBlank()) {
                    // When the server is unreachable at startup, the account's contacts are all
                    // shown offline instead of keeping stale presence.
                    repository.markAllContactsOffline(currentPhone)
                }
            }
            // With a saved session, start background sync and prepare the account
            if (savedToken.isNotBlank() && _userPhone.value.isNotBlank()) {
                // Only a saved token together with a known phone starts the background service,
                // account preparation and the full sync here.
                syncPrefsForBackgroundService(true)
                this@BloomViewModel.startRealtimeSyncService()
                repository.prepareAccount(_userPhone.value)
                syncAllUserDataFromServer()
            }
        }

        // Realtime wakeup handling
        viewModelScope.launch {
            // Each signal runs a full sync under the poll mutex. syncAllUserDataFromServer returns
            // after launching its job, so joining userDataSyncJob keeps the lock until the sync
            // ends, and polling ticks skip meanwhile. When the sync returned early, the joined job
            // is an older, finished one.
            for (signal in realtimeWakeupChannel) {
                realtimePollMutex.withLock {
                    syncAllUserDataFromServer()
                    userDataSyncJob?.join()
                }
            }
        }

        // Realtime socket and polling loop
        viewModelScope.launch {
            // The realtime socket and the polling loop live in BloomViewModelSync, which receives
            // this ViewModel.
            BloomViewModelSync.runMessageSync(this@BloomViewModel)
        }

        // Presence heartbeat loop while the app is in the foreground
        viewModelScope.launch {
            while (true) {
                val currentPhone = _userPhone.value
                // Heartbeats go out only while signed in and in the foreground. The returned flag
                // also serves as the server-online indicator.
                if (currentPhone.isNotBlank() && _isAppInForeground.value) {
                    _isServerOnline.value = BloomServerClient.pushPresenceHeartbeat(
                        _serverConfig.value.restApiUrl,
                        currentPhone,
                        deviceId,
                        true
                    )
                }
                // A fixed 15-second period whatever the outcome; the loop ends only when
                // viewModelScope is cancelled.
                delay(15_000)
            }
        }
    }

    private suspend fun acceptPins(ownerPhone: String, chatId: String, pins: List<PinnedMessage>) {
        // Pins that arrive after an account switch are dropped instead of being cached under the
        // new account.
        if (ownerPhone != _userPhone.value) return
        // Keep only pins whose message still exists and is not pending hide or delete.
        val visiblePins = pins.filter { pin ->
            val message = database.bloomDao()
                .findMessageByIdentity(ownerPhone, chatId, pin.serverId, pin.clientMessageId)
            // A pin whose message is missing locally, or is pending HIDE or DELETE, is left out of
            // both the cache and the UI list.
            message != null && message.pendingOperation !in setOf("HIDE", "DELETE")
        }
        val editor = syncPrefs.edit()
        val key = pinCacheKey(ownerPhone, chatId)
        val array = JSONArray()
        for (pin in visiblePins) {
            array.put(pin.json())
        }
        // The filtered list replaces the cached entry as a whole. An empty result is stored as []
        // rather than removed.
        editor.putString(key, array.toString()).apply()
        // The UI list changes only if that chat is still open; otherwise only the cache is
        // updated, and openChat reads it later.
        if (_activeChatId.value == chatId) { _pinnedMessages.value = visiblePins }
    }

    /**
     * Lock-free update: the loop re-reads the map and retries whenever compareAndSet loses to a
     * concurrent change. Blank chat ids and zero deltas are ignored.
     */
    internal fun adjustMediaPreparationCount(chatId: String, delta: Int) {
        if (chatId.isBlank() || delta == 0) return
        while (true) {
            val counts = _mediaPreparationCounts.value
            // The count never drops below zero. Example: {a=1} with delta -1 gives next 0 and
            // removes a; an absent chat with delta +1 gets 1; an absent chat with delta -1 stays
            // absent.
            val next = ((counts[chatId] ?: 0) + delta).coerceAtLeast(0)
            val updated = if (next == 0) counts - chatId else counts + (chatId to next)
            if (_mediaPreparationCounts.compareAndSet(counts, updated)) break
        }
    }

    private fun cancelAttachmentDownloads() {
        // The generation is bumped before cancelling, so the cancelled jobs, and any that finish
        // meanwhile, see a stale generation and leave UI state and the stored path alone.
        attachmentDownloadGeneration += 1L
        // The values are copied first because each job's finally block may remove its own entry
        // from the map.
        attachmentDownloadJobs.values.toList().forEach { it.cancel(null) }
        attachmentDownloadJobs.clear()
        _attachmentTransfers.value = emptyMap()
    }

    /**
     * Returns true once a follow-up playback job is launched, not once playback starts. It returns
     * false when there is no next voice message, no open chat, or the next message belongs to
     * another chat.
     */
    internal fun continueVoiceSequence(messageId: Long): Boolean {
        val next = VoiceMessageSequence.INSTANCE.next(activeChatMessages.value, messageId)
            ?: return false
        val chatId = _activeChatId.value ?: return false
        if (next.chatId != chatId) return false
        val userPhone = _userPhone.value
        // The playback session is captured now. If the user starts other playback while this job
        // downloads, the session differs and the job stops without touching playback.
        val playbackSession = voiceNoteManager.getPlaybackSession()
        // Only one sequence job runs at a time; a new one replaces the previous.
        voiceSequenceJob?.cancel(null)
        voiceSequenceJob = viewModelScope.launch {
            try {
                var message = database.bloomDao().getMessageById(next.id)
                val attachmentUri = message?.attachmentUri
                // Download the voice note first when it is not on disk yet.
                if (attachmentUri == null || attachmentUri.isBlank() || !File(message!!.attachmentUri).isFile) {
                    // The download is awaited and the row re-read for its new path. A null job,
                    // returned while a chat is being cleared or nobody is signed in, simply skips
                    // the wait.
                    startAttachmentDownload(next.id, false)?.join()
                    message = database.bloomDao().getMessageById(next.id)
                }
                if (voiceNoteManager.getPlaybackSession() != playbackSession) return@launch
                // Every condition is re-checked after the suspension: same account and chat, the
                // row belongs to the normalized owner, it is not pending HIDE or DELETE, and it is
                // still the message that follows messageId in the list.
                if (_userPhone.value == userPhone && _activeChatId.value == chatId && message != null
                    && message.ownerPhone == BloomServerClient.normalizeKzRuPhone(userPhone)
                    && message.pendingOperation !in setOf("HIDE", "DELETE")
                    && VoiceMessageSequence.INSTANCE.next(activeChatMessages.value, messageId)?.id == next.id
                ) {
                    val file = message.attachmentUri.takeUnless { it.isBlank() }?.let(::File)
                    // Only a non-empty file is played. An incoming message also gets a played
                    // receipt through markMediaMessagePlayed.
                    if (file != null && file.isFile && file.length() != 0L) {
                        voiceNoteManager.togglePlayOrPause(next.id, file.absolutePath, message.voiceDurationSec)
                        if (!message.isOutgoing) markMediaMessagePlayed(next.id)
                        return@launch
                    }
                }
                // Any failed condition ends the sequence instead of leaving the player waiting for
                // a next item.
                voiceNoteManager.finishPlaybackSequence()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Errors end the sequence only while the captured session is still current, so a
                // newer playback the user started is not stopped.
                if (voiceNoteManager.getPlaybackSession() == playbackSession) voiceNoteManager.finishPlaybackSequence()
            }
        }
        return true
    }

    private fun formatVoiceSummary(): String {
        val (count, bytes) = BloomVoiceNoteManager.getVoiceStorageSummary(getApplication())
        // Integer division by 1024 truncates, so 1023 bytes show as 0 KB.
        val kb = bytes / 1024L
        // From 1024 KB upwards the size is shown in MB with one decimal: 2,621,440 bytes gives
        // 2560 KB and then 2.5 MB. Locale.US keeps the decimal point a dot.
        return if (kb >= 1024L) {
            val mb = kb / 1024.0
            String.format(Locale.US, "%d файлов (%.1f МБ)", count, mb)
        } else {
            "$count файлов ($kb КБ)"
        }
    }

    /**
     * Called only from the two onboarding completions, which turn any thrown exception into an
     * auth error. The phone and avatar are stored locally before the profile is published, so they
     * remain set even when publishing fails.
     */
    private suspend fun finalizeOnboardingWithAvatar(avatarKey: String) {
        val restApi = _serverConfig.value.restApiUrl
        val email = _userEmail.value
        val existing = _userPhone.value
        // A phone kept from verification is reused. Otherwise a routing phone is derived from the
        // email, or from the handle when no email is known.
        val registeredPhone = if (existing.isBlank()) {
            BloomServerClient.deriveVdsRoutingPhoneForEmail(if (email.isBlank()) _userHandle.value else email)
        } else {
            existing
        }
        _userPhone.value = registeredPhone
        _userAvatarKey.value = avatarKey
        prefs.edit()
            .putString("user_phone", registeredPhone)
            .putString("user_avatar_key", avatarKey)
            .apply()

        val compoundHandle = _userHandle.value
        val compoundName = _userName.value
        // The device public key is published together with the profile.
        val myPublicKey = E2EECryptoEngine.getDevicePublicKeyHex()

        val profileSaved = BloomServerClient.publishUserProfileToServer(
            restApi,
            compoundHandle,
            compoundName,
            email,
            registeredPhone,
            avatarKey,
            myPublicKey
        )
        // Failure throws, so the caller's catch shows the error and the user stays on the avatar
        // step.
        if (!profileSaved) throw IllegalStateException("Профиль не сохранён")

        syncPrefsForBackgroundService(true)
        startRealtimeSyncService()
        repository.prepareAccount(registeredPhone)
        syncAllUserDataFromServer()
        _isAuthLoading.value = false
        // Replacing the stack drops the onboarding screens, so back cannot return to them.
        _screenStack.value = listOf(BloomScreen.MAIN_TABS)
        val displayName = _userName.value
        val handle = _userHandle.value
        showStatus("Добро пожаловать в Bloom, $displayName ($handle)!")
    }

    /**
     * Every caller in this class passes the account phone as chatId (normalized in
     * syncPrivateGroups, as stored elsewhere), and the group's own id goes into groupId.
     */
    private suspend fun persistGroup(info: SharedGroupInfo, chatId: String) {
        // A failed avatar lookup still stores the group, just without an avatar.
        val avatarPath = try {
            cryptoCoordinator.avatarPath(info)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        repository.upsertSharedGroup(
            chatId = chatId,
            groupId = info.id,
            title = info.title,
            description = info.description,
            createdAt = info.createdAt,
            avatarPath = avatarPath,
            keyEpoch = info.keyEpoch
        )
    }

    /**
     * The key is built from the engine's fingerprint of "owner:chat", so the raw and the
     * normalized phone give different keys; that is why clearActiveChat removes both forms.
     */
    private fun pinCacheKey(ownerPhone: String?, chatId: String?): String {
        // A null ownerPhone or chatId is joined as the text "null", so it gets the same key as that
        // literal id.
        return "chat_pins_${E2EECryptoEngine.fingerprint((ownerPhone + ":" + chatId).toByteArray(StandardCharsets.UTF_8))}"
    }

    /**
     * Poll tick: fetches new encrypted messages, flushes pending outgoing messages and checks for
     * incoming calls. The sync watermark is stored per account under last_msg_sync_ts_{normalizedPhone};
     * the mutex skips ticks that would overlap a running one.
     */
    internal suspend fun pollRealtimeMessagesAndCalls(rawPhone: String) {
        // A phone that normalizes to blank ends the tick before the lock is taken, so the finally
        // block never unlocks a mutex it does not hold.
        val normalized = BloomServerClient.normalizeKzRuPhone(rawPhone)
        if (normalized.isBlank()) return
        // tryLock makes this tick a no-op while another poll or a wakeup-triggered full sync holds
        // the lock.
        if (!realtimePollMutex.tryLock()) return
        try {
            val restBase = _serverConfig.value.restApiUrl
            val context = getApplication<Application>()

            val perAccountKey = "last_msg_sync_ts_$normalized"
            // The stored value wins when it is newer, for example after syncAllUserDataFromServer
            // stored a later watermark.
            val persistedWatermark = syncPrefs.getLong(perAccountKey, 0L)
            if (persistedWatermark > lastSyncedMessageTimestampMs) {
                lastSyncedMessageTimestampMs = persistedWatermark
            }

            // The counter advances before bootstrap, so a failing bootstrap still moves the tick
            // schedule forward.
            pollTickCounter++

            try {
                cryptoCoordinator.bootstrap()
            } catch (t: CancellationException) {
                throw t
            } catch (_: Exception) {
                _isServerOnline.value = false
                // A crypto bootstrap failure marks the server offline and ends the tick; nothing
                // else runs.
                return
            }

            // Only a chat that is actually on screen counts as open for ingest and for
            // notification decisions.
            val sessionOpenChatId = if (currentScreen.value == BloomScreen.CHAT_DETAIL) {
                _activeChatId.value
            } else {
                null
            }

            val syncTimestamp = lastSyncedMessageTimestampMs
            val fetchedBatch = BloomServerClient.fetchEncryptedMessages(
                restBaseUrl = restBase,
                phone = normalized,
                since = syncTimestamp
            )

            if (fetchedBatch.isNotEmpty()) {
                // Messages for group_ chats missing from _privateGroups trigger a group refresh
                // first, so group keys and metadata exist before those messages are ingested.
                val hasUnknownGroupMessages = fetchedBatch.any { envelope ->
                    envelope.chatId.startsWith("group_") && !_privateGroups.value.containsKey(envelope.chatId)
                }
                if (hasUnknownGroupMessages) {
                    syncPrivateGroups(normalized)
                }

                // Missing chat keys are fetched before ingest so the batch can be decrypted.
                prepareIncomingKeys(fetchedBatch)
                _isServerOnline.value = true
                val ingestedUserName = _userName.value.ifBlank { "Я" }

                val ingestResult = repository.ingestRemoteMessagesWithReceipts(
                    ownerPhone = normalized,
                    userName = ingestedUserName,
                    remoteMessages = fetchedBatch,
                    activeChatId = sessionOpenChatId
                )

                // The watermark only moves forward. Example: stored 1200 and a batch with
                // updatedAt 1000 and 1500 give 1500, which is then persisted; a batch holding only
                // older values leaves it unchanged.
                val maxUpdatedAt = fetchedBatch.maxOfOrNull { it.updatedAt } ?: lastSyncedMessageTimestampMs
                if (maxUpdatedAt > lastSyncedMessageTimestampMs) {
                    lastSyncedMessageTimestampMs = maxUpdatedAt
                    syncPrefs.edit()
                        .putLong(perAccountKey, lastSyncedMessageTimestampMs)
                        .apply()
                }

                pushReceiptsForIngestedMessages(
                    baseUrl = restBase,
                    userPhone = normalized,
                    deliveredTimestamps = ingestResult.maxDeliveredTimestampByChat,
                    playedTimestamps = ingestResult.maxReadTimestampByChat
                )

                if (_notificationsEnabled.value) {
                    // A message in the chat on screen is only marked as notified; messages in
                    // other chats get a notification.
                    ingestResult.newlyArrivedNotificationKeys.forEach { (chat, preview, messageId) ->
                        if (currentScreen.value == BloomScreen.CHAT_DETAIL && _activeChatId.value == chat.id) {
                            BloomNotificationHelper.markMessageNotified(context, messageId)
                        } else {
                            BloomNotificationHelper.showIncomingMessageNotification(
                                context,
                                chat.id,
                                chat.title,
                                preview,
                                messageId
                            )
                        }
                    }
                }
            }

            // Tick schedule: groups sync on ticks 1, 5, 9 and so on; odd ticks fetch receipts for
            // the open chat only, even ticks for up to six recent chats; presence syncs on ticks
            // 4, 8 and so on.
            if (pollTickCounter % 4 == 1) {
                syncPrivateGroups(normalized)
            }

            syncKeysQuietly()

            // An open chat is re-synced when it cannot send, its recovery is not READY, or some
            // visible message has no content. A failure waits for a later tick.
            if (sessionOpenChatId != null) {
                val chatRecovery = activeChatRecovery.value
                val hasUnavailableVisibleMessage = activeChatMessages.value.any { message ->
                    !message.isContentAvailable
                }
                val chatNeedsSync = !activeChatCryptoReady.value ||
                    (chatRecovery != null && chatRecovery.phase != ChatRecoveryPhase.READY) ||
                    hasUnavailableVisibleMessage
                if (chatNeedsSync) {
                    try {
                        cryptoCoordinator.syncChat(sessionOpenChatId)
                    } catch (t: CancellationException) {
                        throw t
                    } catch (_: Exception) {
                        // Ignored; a later tick checks the chat again.
                    }
                }
            }

            // Pending outgoing messages are flushed on every tick.
            retryPendingOutgoingMessages(normalized)

            val hasActiveOpenChat = pollTickCounter % 2 != 0
            syncReceiptsForActiveAndRecentChats(normalized, hasActiveOpenChat)

            if (pollTickCounter % 4 == 0) {
                syncPresenceForContacts(normalized)
            }

            val incomingCalls = BloomServerClient.fetchIncomingCalls(restBase, normalized)
            // Only the first RINGING call is considered; calls in other states are ignored.
            val ringingCall = incomingCalls.firstOrNull { it.status == "RINGING" }

            // A ringing call is taken up only when no one-to-one call is active and the group call
            // engine is neither busy nor in its pre-join step.
            if (ringingCall != null &&
                activeCall.value == null &&
                !groupCallEngine.busy &&
                !groupCallEngine.state.value.prejoin
            ) {
                // Despite its name this holds the local user's name, passed as myName: the name,
                // then the handle, then a generic label.
                val callerDisplayName = _userName.value.ifBlank {
                    _userHandle.value.ifBlank { "Пользователь Bloom" }
                }
                callEngine.onIncomingCallDetected(
                    restBaseUrl = restBase,
                    myPhone = normalized,
                    myName = callerDisplayName,
                    remoteState = ringingCall,
                    wsBaseUrl = _serverConfig.value.webSocketUrl
                )

                if (_notificationsEnabled.value) {
                    BloomNotificationHelper.showIncomingCallNotification(
                        context = context,
                        callId = ringingCall.callId,
                        chatId = ringingCall.chatId,
                        callerName = ringingCall.callerName.ifBlank { "Собеседник Bloom" },
                        isVideo = ringingCall.isVideo
                    )
                }
                // The call screen opens even when notifications are off; the notification is only
                // an addition.
                navigateTo(BloomScreen.ACTIVE_CALL)
            }
        } finally {
            realtimePollMutex.unlock()
        }
    }

    /**
     * Collects the chats whose envelopes carry a key generation with no local key. Envelopes whose
     * generation cannot be read are skipped, and each chat syncs once even when many envelopes
     * need it.
     */
    internal suspend fun prepareIncomingKeys(
        envelopes: List<RemoteEncryptedEnvelope>
    ) {
        val chatIdsToSync = envelopes
            .filter { envelope ->
                val generation = E2EECryptoEngine.generationFromCipher(envelope.cipherTextBase64)
                generation != null && !E2EECryptoEngine.hasChatKey(envelope.chatId, generation)
            }
            .map { it.chatId }
            .distinct()

        chatIdsToSync.forEach { chatId ->
            try {
                cryptoCoordinator.syncChat(chatId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed sync of one chat does not stop the others.
            }
        }
    }

    internal suspend fun pushReceiptsForIngestedMessages(
        baseUrl: String,
        userPhone: String,
        deliveredTimestamps: Map<String, Long>,
        playedTimestamps: Map<String, Long>
    ) {
        // Both maps are keyed by chat id.
        val peers = (deliveredTimestamps.keys + playedTimestamps.keys).distinct()
        // Receipts go out per chat, over the union of both maps' keys.
        peers.forEach { chatId ->
            val deliveredUpTo = deliveredTimestamps[chatId] ?: 0L
            val seenUpTo = playedTimestamps[chatId] ?: 0L
            val playedMediaTimestamps = repository.getPlayedMediaTimestampsForChat(userPhone, chatId)
            // A chat is skipped only when both timestamps are 0 and it has no played media.
            if (deliveredUpTo > 0L || seenUpTo > 0L || playedMediaTimestamps.isNotEmpty()) {
                // Read implies delivered, so delivered is sent as the larger value. Example:
                // delivered 100 and read 200 are sent as delivered 200, read 200.
                BloomServerClient.pushChatReceipt(
                    restBaseUrl = baseUrl,
                    chatId = chatId,
                    readerPhone = userPhone,
                    deliveredUpToMillis = maxOf(deliveredUpTo, seenUpTo),
                    readUpToMillis = seenUpTo,
                    playedTimestamps = playedMediaTimestamps
                )
            }
        }
    }

    /**
     * Queues one shared part under a stable identity. check and checkNotNull throw
     * IllegalStateException when the account changed, the chat is missing, or the part was not
     * queued, so the caller always sees a failure instead of a silent skip.
     */
    internal suspend fun queueSharedPart(
        userPhone: String,
        chatId: String,
        messageIdentity: String,
        part: SharedPart
    ) {
        check(_userPhone.value == userPhone && userPhone.isNotBlank())
        checkNotNull(
            database.bloomDao().getChatByIdForOwner(
                chatId = chatId,
                ownerId = userPhone
            )
        )
        // A stored message with this client identity means the part was already queued earlier, so
        // the call returns without sending it twice.
        if (database.bloomDao().findMessageByIdentity(
                userPhone,
                chatId,
                0L,
                messageIdentity
            ) != null
        ) return
        cryptoCoordinator.ensureChat(chatId)
        // ensureChat can suspend, so the account is checked again afterwards.
        check(_userPhone.value == userPhone)

        // A text part is sent directly; checkNotNull fails when the repository returns null.
        if (part.text != null) {
            checkNotNull(
                repository.sendEncryptedMessage(
                    ownerPhone = userPhone,
                    chatId = chatId,
                    senderName = _userName.value.ifBlank { "Я" },
                    text = part.text,
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()),
                    true,
                    clientMessageId = messageIdentity
                )
            )
            return
        }

        val file = checkNotNull(part.file)
        var sent = false
        // File parts go through the normal attachment path in queue-only mode, and onQueued sets
        // sent. Image MIME types are sent as photos, everything else as documents.
        val job = sendFileAttachment(
            uri = Uri.fromFile(file.file),
            fallbackName = file.name,
            attachmentType = if (file.mime.startsWith("image/")) "CUSTOM_PHOTO" else "FILE_DOC",
            chatId = chatId,
            0,
            "",
            null,
            false,
            { sent = true },
            clientMessageId = messageIdentity,
            queueOnly = true,
            false,
            false
        )
        try {
            // The send job is awaited so the caller learns the outcome.
            job?.join()
        } finally {
            // When the caller was cancelled, stop the send it started.
            if (!coroutineContext.isActive) {
                withContext(NonCancellable) {
                    job?.cancelAndJoin()
                }
            }
        }
        // A job that ended without calling onQueued, or no job at all, fails here.
        check(sent)
    }

    /**
     * A missing key reads as an empty array, and any parse error yields an empty list, so a
     * corrupt cache never breaks openChat.
     */
    private fun readCachedPins(userPhone: String, chatId: String): List<PinnedMessage> = runCatching {
        val encoded = syncPrefs.getString(pinCacheKey(userPhone, chatId), "[]").orEmpty()
        buildList {
            val array = org.json.JSONArray(encoded)
            for (index in 0 until array.length()) add(PinnedMessage.parse(array.getJSONObject(index)))
        }
    }.getOrDefault(emptyList())

    internal suspend fun retryPendingOutgoingMessages(currentPhone: String) {
        // Delegates to the shared queue flusher with the current REST URL; the given phone is only
        // a fallback owner.
        BloomOutgoingQueue.flush(
            appContext = getApplication(),
            dao = database.bloomDao(),
            repository = repository,
            apiUrl = _serverConfig.value.restApiUrl,
            fallbackPhone = currentPhone
        )
    }

    // Starts (or reuses) the background job that fetches and stores a message attachment.
    internal fun startAttachmentDownload(messageId: Long, showErrors: Boolean): Job? {
        // Returns null while a chat is being cleared or when nobody is signed in; neither a job
        // nor a transfer entry is created then.
        if (_clearingChat.value) return null
        val owner = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        if (owner.isBlank()) return null
        val existing = attachmentDownloadJobs[messageId]
        // A second request for the same message gets the running job back, so repeated taps never
        // start parallel downloads.
        if (existing?.isActive == true) return existing
        // The generation and the REST URL are snapshotted: a later cancel is detected, and the
        // request goes to the server the download started with.
        val generation = attachmentDownloadGeneration
        val restBaseUrlSnapshot = _serverConfig.value.restApiUrl
        // The downloading state is shown before the job starts.
        _attachmentTransfers.update { current ->
            current + (
                messageId to AttachmentTransferState(
                    isDownloading = true
                )
            )
        }
        val job = viewModelScope.launch {
            try {
                val entity = database.bloomDao().getMessageById(messageId)
                    ?: throw IllegalStateException("Сообщение больше недоступно")
                cryptoCoordinator.ensureChat(entity.chatId)
                // The row must belong to the owner captured when the download started.
                if (entity.ownerPhone != owner) {
                    throw IllegalStateException("Вложение недоступно")
                }
                if (entity.pendingOperation in listOf("HIDE", "DELETE") || _clearingChat.value) {
                    throw IllegalStateException("Сообщение больше недоступно")
                }
                // Only these four attachment types can be downloaded; anything else ends in an
                // error state.
                if (entity.attachmentType !in listOf("FILE_DOC", "CUSTOM_PHOTO", "VOICE_NOTE", "VIDEO_NOTE")) {
                    throw IllegalStateException("Вложение недоступно")
                }
                val localUri = entity.attachmentUri?.takeIf { it.isNotBlank() }
                // A local file counts only if it exists and is non-empty; an empty leftover is
                // downloaded again.
                val localFile = localUri?.let { File(it) }?.takeIf { it.isFile && it.length() > 0L }
                // A non-empty local copy needs no download
                if (localFile == null) {
                    // The message payload is decrypted to read the attachment metadata: media id,
                    // IV, size and file name.
                    val decrypted = E2EECryptoEngine.decrypt(
                        entity.cipherTextBase64,
                        entity.ivBase64,
                        entity.chatId,
                        entity.keyGeneration,
                        entity.keyFingerprint
                    )
                    val metadata = BloomRepository.parseAttachmentPayload(decrypted)
                    // The row's media id wins over the metadata's. It must be one or more letters,
                    // digits, underscores or dashes, so an empty id also fails before any request
                    // is made.
                    val mediaId = entity.voiceMediaId.ifBlank { metadata?.mediaId.orEmpty() }
                    if (!Pattern.compile("[a-zA-Z0-9_-]+").matcher(mediaId).matches()) {
                        throw IllegalStateException("Файл недоступен на сервере")
                    }
                    // The limit is at least 512 MiB (536,870,912 bytes) and higher when the remote
                    // limit is larger. An unknown size of -1 always passes.
                    val maxBytes = maxOf(
                        536_870_912L,
                        BloomAttachmentManager.dynamicMaxFileBytes
                    )
                    val encryptedSize = metadata?.fileSizeBytes ?: -1L
                    if (encryptedSize > maxBytes) {
                        throw IllegalStateException("Слишком большой файл")
                    }
                    // Voice notes are downloaded into memory as a pair whose first item is an IV
                    // and whose second is the bytes. Other types stream into a temporary cipher
                    // file under the cache directory.
                    val saved: File? = if (entity.attachmentType == "VOICE_NOTE") {
                        val downloaded = BloomServerClient.downloadEncryptedVoiceMedia(
                            restBaseUrlSnapshot, mediaId, owner, entity.chatId
                        ) ?: throw IllegalStateException("Не удалось скачать файл. Проверьте интернет и повторите.")
                        val mediaIv = entity.voiceMediaIvBase64.ifBlank { metadata?.mediaIvBase64.orEmpty() }
                        // Fall back to the IV delivered with the media when none is stored
                        val keyIv = mediaIv.ifBlank { downloaded.first }
                        withContext(Dispatchers.IO) {
                            BloomAttachmentManager.saveDownloadedBytes(
                                getApplication<Application>(), entity.chatId, mediaId, downloaded.second, keyIv
                            )
                        }
                    } else {
                        val cacheDir = File(getApplication<Application>().cacheDir, "incoming_media").apply { mkdirs() }
                        val cipherFile = File(cacheDir, "$mediaId.cipher")
                        try {
                            val streamed = BloomServerClient.downloadEncryptedVoiceMediaToFile(
                                restBaseUrlSnapshot, mediaId, owner, cipherFile, entity.chatId
                            ) ?: throw IllegalStateException("Не удалось скачать файл. Проверьте интернет и повторите.")
                            val mediaIv = entity.voiceMediaIvBase64.ifBlank { metadata?.mediaIvBase64.orEmpty() }
                            // streamed is the IV returned by the file download, used only when
                            // neither the row nor the metadata has one.
                            val keyIv = mediaIv.ifBlank { streamed }
                            // Without a metadata name, the part of the title before || is used; a
                            // title without || is used whole.
                            val fileName = metadata?.fileName?.takeIf { it.isNotBlank() }
                                ?: entity.attachmentTitle.substringBefore("||")
                            BloomAttachmentManager.saveDownloadedFromFile(
                                getApplication<Application>(), entity.chatId, mediaId, fileName, cipherFile, keyIv
                            )
                        } finally {
                            // The encrypted temporary copy is never kept
                            cipherFile.delete()
                        }
                    }
                    if (saved == null || !saved.isFile) throw IllegalStateException("Не удалось сохранить вложение")
                    // A size mismatch with known metadata deletes the file and fails. A missing or
                    // negative size skips the check.
                    if (metadata != null && metadata.fileSizeBytes >= 0L && saved.length() != metadata.fileSizeBytes) {
                        saved.delete()
                        throw IllegalStateException("Скачанный файл неполный. Повторите загрузку.")
                    }
                    // A stale generation or a changed account drops the result quietly: the file
                    // stays on disk, but the row is not updated and no UI state changes.
                    if (generation != attachmentDownloadGeneration || owner != BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                        return@launch
                    }
                    repository.updateVoiceMessageLocalUri(messageId, saved.absolutePath)
                }
                // Reached both for fresh downloads and when a local file already existed. Only the
                // current generation and account clear the transfer entry.
                if (generation == attachmentDownloadGeneration && owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                    _attachmentTransfers.update { current ->
                        current - messageId
                    }
                    _voiceStorageSummary.value = formatVoiceSummary()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: OutOfMemoryError) {
                if (generation == attachmentDownloadGeneration && owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                    _attachmentTransfers.update { current ->
                        current + (messageId to AttachmentTransferState(error = "Нехватка памяти"))
                    }
                    if (showErrors) showStatus("Недостаточно памяти устройства для сохранения файла")
                }
            } catch (e: Exception) {
                // Errors are recorded only for the current generation and account. The banner
                // appears only when the caller asked for it, as downloadAttachment does;
                // continueVoiceSequence passes false.
                if (generation == attachmentDownloadGeneration && owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                    _attachmentTransfers.update { current ->
                        current + (messageId to AttachmentTransferState(error = "Не удалось скачать"))
                    }
                    if (showErrors) showStatus(e.message ?: "Не удалось скачать вложение")
                }
            } finally {
                // Forget the job only while it is still the one registered for this message
                if (attachmentDownloadJobs[messageId] == coroutineContext[Job]) {
                    attachmentDownloadJobs.remove(messageId)
                }
            }
        }
        // The job is registered after launch. The check in finally stops an older job from
        // removing an entry that was replaced or cleared.
        attachmentDownloadJobs[messageId] = job
        return job
    }

    private fun startAutomaticMediaDownloads() {
        viewModelScope.launch {
            // collectLatest cancels the previous run whenever the phone or the crypto ready owner
            // changes, then starts downloads for the matching identity.
            combine(_userPhone, cryptoCoordinator.readyOwner) { phone, owner -> phone to owner }
                .collectLatest { (phone, owner) ->
                    startAutomaticMediaDownloadsFor(matchingIdentityUid(phone, owner))
                }
        }
    }

    /**
     * The loop waits 3 s while a group call is busy and 6 s otherwise. Nothing is polled until a
     * phone and an auth token exist.
     */
    private fun startGroupCallPolling() {
        viewModelScope.launch {
            while (isActive) {
                if (_userPhone.value.isNotBlank() && BloomServerClient.authToken.isNotBlank()) {
                    val phone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
                    // History is polled for at most two chats: the open chat when it is a known
                    // private group, and the chat of the current group call.
                    val visibleChatIds = buildSet {
                        activeChatId.value
                            ?.takeIf(_privateGroups.value::containsKey)
                            ?.let(::add)
                        groupCallEngine.state.value.call?.chatId?.let(::add)
                    }
                    visibleChatIds.forEach { chatId ->
                        try {
                            val response = GroupCallApi.request(
                                _serverConfig.value.restApiUrl,
                                "?chatId=" + java.net.URLEncoder.encode(chatId, "UTF-8")
                            )
                            // Skip the result if the signed-in phone changed while the request was running
                            if (BloomServerClient.normalizeKzRuPhone(_userPhone.value) != phone) return@forEach
                            // The cleared-through time, 0 when the chat was never cleared, is
                            // passed to visibleGroupCallHistory together with the server
                            // summaries.
                            val cleared = database.bloomDao()
                                .clearedThrough(phone, chatId) ?: 0L
                            val visibleHistory = visibleGroupCallHistory(
                                GroupCallApi.summaries(response),
                                cleared
                            )
                            // A new map is built on every update so StateFlow sees a different
                            // value; an empty history becomes a single-entry map.
                            _groupCallHistory.update { history ->
                                if (history.isEmpty()) {
                                    java.util.Collections.singletonMap(chatId, visibleHistory)
                                } else {
                                    LinkedHashMap(history).apply { put(chatId, visibleHistory) }
                                }
                            }
                            val liveCall = groupCallEngine.state.value.call
                            // If the call we are in is no longer listed as active for this chat,
                            // the engine leaves it.
                            if (liveCall?.chatId == chatId &&
                                visibleHistory.none { it.id == liveCall.id && it.active }
                            ) {
                                groupCallEngine.leave("Звонок завершён")
                            }
                        } catch (error: CancellationException) {
                            throw error
                        } catch (error: Exception) {
                            // A 403 for a chat means the user is no longer a member, so an ongoing
                            // call there is left. Other errors are ignored until the next loop.
                            if (error is BloomApiException && error.status == 403) {
                                val liveCall = groupCallEngine.state.value.call
                                if (liveCall?.chatId == chatId) {
                                    groupCallEngine.leave("Вы больше не участник этой группы")
                                }
                            }
                        }
                    }
                    // Invitations are polled only in the foreground with no one-to-one call and no
                    // busy group call. The first summary not dismissed locally replaces the
                    // current invitation, and the invitation is cleared when there is none.
                    if (_isAppInForeground.value && activeCall.value == null && !groupCallEngine.busy) {
                        try {
                            val response = GroupCallApi.request(_serverConfig.value.restApiUrl, "/incoming")
                            _groupCallInvitation.value = GroupCallApi.summaries(response)
                                .firstOrNull { it.id !in dismissedGroupCalls }
                        } catch (error: CancellationException) {
                            throw error
                        } catch (_: Exception) {
                        }
                    }
                }
                delay(if (groupCallEngine.busy) 3_000 else 6_000)
            }
        }
    }

    private fun startRealtimeSyncService() {
        BloomNotificationHelper.startOrKeepAliveSyncService(getApplication())
    }

    private fun startRemoteConfigAndOtaPolling() {
        viewModelScope.launch {
            while (isActive) {
                refreshRemoteConfigAndOta()
                // refreshRemoteConfigAndOta launches its own coroutine, so the 45-second period
                // does not wait for the request to finish.
                delay(45_000)
            }
        }
    }

    private fun stopRealtimeSyncService() {
        // Stopping the service is best effort; any exception is swallowed.
        try {
            val app = getApplication<Application>()
            app.stopService(Intent(app, BloomRealtimeSyncService::class.java))
        } catch (_: Exception) {
        }
    }

    /**
     * Needs a signed-in user and an open chat. acceptPins then keeps only pins whose message
     * exists locally, and any failure leaves the cached pins as they were.
     */
    internal suspend fun syncActivePins() {
        val owner = _userPhone.value
        val chatId = _activeChatId.value ?: return
        if (owner.isBlank()) return

        try {
            val baseUrl = _serverConfig.value.restApiUrl
            val pins = BloomServerClient.fetchPinnedMessages(baseUrl, chatId)
            // Pull the chat history only when some pinned message is missing locally.
            if (pins.any { pin -> database.bloomDao().findMessageByIdentity(owner, chatId, pin.serverId, pin.clientMessageId) == null }) {
                val batch = BloomServerClient.fetchEncryptedMessages(
                    restBaseUrl = baseUrl,
                    chatId = chatId,
                    phone = owner,
                    since = 0L
                )
                // Keys are synced before the fetched history is ingested.
                prepareIncomingKeys(batch)
                repository.ingestRemoteMessages(owner, _userName.value, batch, _activeChatId.value)
            }
            acceptPins(owner, chatId, pins)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Pin sync is best-effort; failures are ignored.
        }
    }

    /**
     * A failed key sync marks the server offline, but pins are still refreshed afterwards.
     */
    private suspend fun syncKeysQuietly() {
        try {
            cryptoCoordinator.syncKnownChats()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            _isServerOnline.value = false
        }
        syncActivePins()
    }

    /**
     * Mirrors the session into syncPrefs. The token is re-read from the auth prefs, so
     * is_authenticated is true only when a non-blank token is stored. Example: isAuthenticated
     * true with no stored token writes false, leaves the client token unchanged and skips push
     * refresh.
     */
    private fun syncPrefsForBackgroundService(isAuthenticated: Boolean) {
        val restUrl = BloomServerClient.normalizeSecureRestBaseUrl(_serverConfig.value.restApiUrl)
        val webSocketUrl = BloomServerClient.normalizeSecureWsUrl(_serverConfig.value.webSocketUrl)
        val phone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        val token = if (isAuthenticated) prefs.getString("auth_token", "").orEmpty().trim() else ""
        if (isAuthenticated && token.isNotBlank()) {
            BloomServerClient.setAuthToken(token)
        } else if (!isAuthenticated) {
            // Signing out leaves any group call, clears group-call history and invitation, and
            // removes the client token.
            groupCallEngine.leave()
            _groupCallHistory.value = emptyMap()
            _groupCallInvitation.value = null
            BloomServerClient.clearAuthToken()
        }
        // The URLs are normalized and written to both files on every call, signed in or not.
        prefs.edit()
            .putString("vds_rest_url", restUrl)
            .putString("vds_ws_url", webSocketUrl)
            .apply()
        syncPrefs.edit()
            .putBoolean("is_authenticated", isAuthenticated && token.isNotBlank())
            .putBoolean("is_app_in_foreground", _isAppInForeground.value)
            .putString("user_phone", phone)
            .putString("user_name", _userName.value)
            .putString("vds_rest_url", restUrl)
            .putString("auth_token", token)
            .apply()
        // Push registration is refreshed only for a signed-in session that has a token.
        if (isAuthenticated && token.isNotBlank()) {
            BloomPushRegistration.INSTANCE.refresh(getApplication())
        }
    }

    private suspend fun syncPresenceForContacts(ownerPhone: String) {
        val baseUrl = _serverConfig.value.restApiUrl
        // Presence is fetched one contact at a time, only for one-to-one chats whose phone starts
        // with +7. A null presence leaves the stored state unchanged.
        chats.value
            .filter { chat -> !chat.isGroup && chat.phone.startsWith("+7") }
            .forEach { chat ->
                BloomServerClient.fetchUserPresence(baseUrl, chat.phone)?.let { presence ->
                    repository.updateContactPresence(
                        ownerPhone = ownerPhone,
                        chatId = chat.id,
                        online = presence.isOnline,
                        lastSeenAt = presence.lastSeenMillis
                    )
                }
            }
    }

    /**
     * Syncs the owner's private groups with the server: drops local groups the server no longer
     * lists, refreshes group keys, stores each group and pulls its messages when needed.
     */
    private suspend fun syncPrivateGroups(phone: String) {
        groupMutex.withLock {
            val owner = BloomServerClient.normalizeKzRuPhone(phone)
            // A blank owner returns without touching anything.
            if (owner.isBlank()) return@withLock
            // A failed fetch ends the sync with local groups unchanged, so a network error never
            // removes groups.
            val remoteGroups = try {
                BloomServerClient.fetchSharedGroups(_serverConfig.value.restApiUrl)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return@withLock
            }
            val localGroups = repository.getChatsForOwnerOnce(owner)
                .filter { it.isGroup }
                .associateBy { it.id }
            val remoteIds = remoteGroups.map { it.id }.toSet()

            // Groups that exist locally but no longer on the server
            for (chatId in localGroups.keys - remoteIds) {
                // The conversation and its keys are removed; if it is the open chat, it is closed
                // and the user is told.
                repository.removeLocalConversation(owner, chatId)
                E2EECryptoEngine.clearChatKeys(chatId)
                if (_activeChatId.value == chatId) {
                    _activeChatId.value = null
                    navigateBack()
                    showStatus("Вы больше не участник этой группы")
                }
            }

            for (group in remoteGroups) {
                val previous = _privateGroups.value[group.id]
                // Keys are refreshed for a group seen for the first time, a changed key epoch, or
                // a missing key for the current epoch. A failure here still stores the group.
                if (previous == null || previous.keyEpoch != group.keyEpoch ||
                    !E2EECryptoEngine.hasChatKey(group.id, group.keyEpoch)
                ) {
                    try {
                        cryptoCoordinator.syncChat(group.id)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Key sync failure does not stop the group sync
                    }
                }
                persistGroup(group, owner)
                // Messages are pulled only after the initial sync, and only for a group not stored
                // locally, not yet in memory, or with a new revision. Example: revision 3 on both
                // sides is skipped; revision 4 on the server fetches the group's full history.
                if (!isInitialSyncCompleted ||
                    localGroups.containsKey(group.id) && previous != null && previous.revision == group.revision
                ) {
                    continue
                }
                val messages = BloomServerClient.fetchEncryptedMessages(
                    _serverConfig.value.restApiUrl,
                    group.id,
                    owner,
                    0L
                )
                prepareIncomingKeys(messages)
                repository.ingestRemoteMessages(owner, _userName.value, messages)
            }

            // Only publish the groups if the account did not change meanwhile
            if (owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                _privateGroups.value = remoteGroups.associateBy { it.id }
            }
        }
    }

    fun acceptIncomingCall() {
        // Voice playback stops so it cannot play over the call.
        voiceNoteManager.stopPlayback()
        BloomNotificationHelper.cancelIncomingCallNotification(getApplication<Application>())
        callEngine.acceptIncomingCall()
    }

    fun cancelVoiceRecording() {
        voiceNoteManager.cancelRecordingOrDraft()
    }

    // Fetches receipts for the active chat only, or else for up to six chats that are active or end with an outgoing message.
    private suspend fun syncReceiptsForActiveAndRecentChats(sessionKey: String, activeOnly: Boolean = false) {
        val baseUrl = _serverConfig.value.restApiUrl
        val activeChatId = _activeChatId.value
        // With activeOnly but no open chat, the code falls back to the wider list; take(6) follows
        // the order of chats.
        val candidateChats = if (activeOnly && activeChatId != null) {
            chats.value.filter { it.id == activeChatId }
        } else {
            chats.value.filter { it.isLastOutgoing || it.id == activeChatId }.take(6)
        }
        candidateChats.forEach { chat ->
            val receipts = BloomServerClient.fetchChatReceipts(baseUrl, chat.id)
            // Chats with no receipts are skipped.
            if (receipts.isNotEmpty()) {
                repository.applyRemoteReceiptsForChat(sessionKey, chat.id, receipts)
            }
        }
    }

    fun clearActiveChat() {
        val chatId = _activeChatId.value ?: return
        val rawPhone = _userPhone.value
        val userId = BloomServerClient.normalizeKzRuPhone(rawPhone)
        // Nothing happens without an open chat, a signed-in user, or while another clear is
        // running.
        if (userId.isBlank() || _clearingChat.value) return

        // While this flag is true, startAttachmentDownload refuses new downloads and running ones
        // abort at their next check.
        _clearingChat.value = true
        viewModelScope.launch {
            try {
                val chatMessageIds = database.bloomDao()
                    .getMessagesForChatOnce(chatId, userId)
                    .map { it.id }
                    .toSet()
                val stoppedJobs = chatMessageIds.mapNotNull { messageId ->
                    attachmentDownloadJobs[messageId]
                }
                // All downloads of the chat's messages are cancelled and joined before clearing,
                // so none can write a file path into a cleared row.
                stoppedJobs.forEach { job -> job.cancel() }
                stoppedJobs.forEach { job -> job.join() }

                val playbackState = voicePlaybackState.value
                // Playback of a message from this chat is stopped.
                if (playbackState.activeMessageId in chatMessageIds) {
                    voiceNoteManager.stopPlayback()
                }

                // clearChat returns the removed call ids, which ClearActiveChatCleanup receives on
                // the IO dispatcher below.
                val clearedCallIds = repository.clearChat(userId, chatId)
                // Keep only the still-active calls of the cleared chat
                _groupCallHistory.update { previous ->
                    previous + (chatId to (previous[chatId] ?: emptyList()).filter { it.active })
                }
                BloomNotificationHelper.cancelMessageNotification(
                    getApplication(),
                    chatId
                )

                // Per-message UI state for the chat is dropped; the ids come from the snapshot
                // taken at the start.
                _attachmentTransfers.update { transfers ->
                    transfers.filterKeys { it !in chatMessageIds }
                }
                _voiceTranscriptions.update { transcriptions ->
                    transcriptions.filterKeys { it !in chatMessageIds }
                }
                if (_replyDraft.value?.chatId == chatId) {
                    _replyDraft.value = null
                }
                if (_inspectedMessage.value?.chatId == chatId) {
                    _inspectedMessage.value = null
                }
                // Both the raw and the normalized pin cache keys are removed, because callers
                // build the key with either form.
                syncPrefs.edit().remove(pinCacheKey(userId, chatId)).remove(pinCacheKey(rawPhone, chatId)).apply()
                if (_activeChatId.value == chatId) {
                    _pinnedMessages.value = emptyList()
                }
                withContext(Dispatchers.IO) {
                    ClearActiveChatCleanup(this@BloomViewModel, clearedCallIds).invoke(this)
                }
                showStatus(
                    "Чат очищен у вас"
                )
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Exception) {
                showStatus(
                    "Не удалось полностью очистить чат. Повторите попытку."
                )
            } finally {
                // The flag resets whether the clear succeeded, failed or was cancelled.
                _clearingChat.value = false
            }
        }
    }

    fun clearAuthError() {
        _authError.value = null
    }

    fun clearGroupError() {
        _groupError.value = null
    }

    fun clearReply() {
        _replyDraft.value = null
    }

    fun completeOnboardingWithCustomAvatar(uri: Uri) {
        // isAuthLoading doubles as a re-entrancy guard: a second tap while onboarding runs is
        // ignored.
        if (_isAuthLoading.value) return
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            try {
                // Any failure, in preparing the photo or in publishing the profile, shows the same
                // photo error.
                val preparedAvatar = BloomAvatarManager.prepareProfileAvatar(getApplication(), uri)
                finalizeOnboardingWithAvatar(preparedAvatar)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                _authError.value = "Не удалось загрузить фото. Выберите другое изображение или повторите попытку"
            } finally {
                _isAuthLoading.value = false
            }
        }
    }

    fun completeOnboardingWithDefaultAvatar() {
        if (_isAuthLoading.value) return
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            try {
                val existingAvatar = _userAvatarKey.value
                // An existing data:image URI or a generated default is kept; anything else is
                // replaced by the default generated from the handle.
                val avatarToUse = when {
                    existingAvatar.startsWith("data:image/") -> existingAvatar
                    BloomDefaultAvatar.INSTANCE.isGenerated(existingAvatar) -> existingAvatar
                    else -> BloomDefaultAvatar.INSTANCE.forUsername(_userHandle.value)
                }
                finalizeOnboardingWithAvatar(avatarToUse)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                _authError.value = "Не удалось завершить регистрацию. Повторите попытку"
            } finally {
                _isAuthLoading.value = false
            }
        }
    }

    fun clearVoiceCache() {
        viewModelScope.launch {
            voiceNoteManager.stopPlayback()
            val userPhone = _userPhone.value
            // Media of unsent outgoing messages is kept, so voice notes still in the queue keep
            // their files.
            val keepMediaIds = repository.getPendingOutgoingMessages(userPhone)
                .map { it.voiceMediaId }
                .toSet()
            val removedFiles = withContext(Dispatchers.IO) {
                ClearVoiceCacheRemoval(this@BloomViewModel, keepMediaIds).invoke(this)
            }
            // Rows whose files were removed are refreshed afterwards.
            repository.refreshAttachmentFiles(userPhone)

            _voiceStorageSummary.value = formatVoiceSummary()
            showStatus(
                if (removedFiles > 0) {
                    "Кэш голосовых сообщений очищен ($removedFiles файлов)"
                } else {
                    "Кэш голосовых сообщений пуст"
                },
            )
        }
    }

    fun consumePendingScrollToMessageId() {
        _pendingScrollToMessageId.value = null
    }

    fun createPrivateGroup(draft: GroupDraft) {
        // groupBusy blocks a second group action; finally clears it.
        if (_groupBusy.value) return
        _groupBusy.value = true
        _groupError.value = null
        viewModelScope.launch {
            try {
                // Creating and storing happen under groupMutex, so a concurrent syncPrivateGroups
                // sees either no group or a stored one.
                val group = groupMutex.withLock {
                    val coordinator = cryptoCoordinator
                    val createdGroup = coordinator.createGroup(draft)
                    persistGroup(createdGroup, _userPhone.value)
                    createdGroup
                }
                // The new group is added to the map and opened only after the lock is released.
                _privateGroups.update { it + (group.id to group) }
                openChat(group.id)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                _groupError.value = throwable.message ?: "Не удалось создать группу"
            } finally {
                _groupBusy.value = false
            }
        }
    }

    // Advances the user's status to the next preset and stores it.
    fun cycleUserStatus() {
        val statuses = listOf(
            "Доступен для общения",
            "На работе",
            "Не беспокоить",
            "Только важные сообщения"
        )
        // Example: the preset at index 1 moves to index 2, and the last preset wraps to index 0. A
        // custom status not in the list has indexOf -1, so it moves to the first preset.
        val next = statuses[(statuses.indexOf(_userStatus.value) + 1) % statuses.size]
        _userStatus.value = next
        prefs.edit().putString("user_custom_status", next).apply()
    }

    fun cycleVoicePlaybackSpeed() {
        voiceNoteManager.cyclePlaybackSpeed()
    }

    fun deleteMessage(messageId: Long) {
        val ownerPhone = _userPhone.value
        if (ownerPhone.isBlank()) return
        viewModelScope.launch {
            val message = database.bloomDao().getMessageById(messageId) ?: return@launch
            // The row must belong to the normalized signed-in phone.
            if (message.ownerPhone != BloomServerClient.normalizeKzRuPhone(ownerPhone)) return@launch
            if (voicePlaybackState.value.activeMessageId == messageId) {
                voiceNoteManager.stopPlayback()
            }
            // An incoming message is only hidden locally. An outgoing one is marked with the
            // pending operation DELETE, and the queue is flushed right away.
            if (!message.isOutgoing) {
                repository.hideMessage(ownerPhone, messageId)
                showStatus("Сообщение удалено у вас")
                return@launch
            }
            database.bloomDao().updateMessage(message.copy(pendingOperation = "DELETE"))
            retryPendingOutgoingMessages(ownerPhone)
        }
    }

    fun deleteOwnAccount() {
        // Downloads stop synchronously before anything else, and the values needed later are
        // captured before the coroutine starts.
        cancelAttachmentDownloads()
        val phone = _userPhone.value
        val email = _userEmail.value
        val handle = _userHandle.value
        val avatarKey = _userAvatarKey.value
        val authToken = prefs.getString("auth_token", "") ?: ""
        val api = _serverConfig.value.restApiUrl
        viewModelScope.launch {
            voiceNoteManager.cancelRecordingOrDraft()
            voiceNoteManager.stopPlayback()
            callEngine.declineOrEndCall()
            if (phone.isNotBlank()) {
                // The offline heartbeat goes out while the token is still set.
                BloomServerClient.pushPresenceHeartbeat(
                    restBaseUrl = api,
                    phone = phone,
                    deviceId = deviceId,
                    isOnline = false
                )
            }
            val remoteOk = BloomServerClient.deleteUserAccount(
                restBaseUrl = api,
                username = handle,
                email = email,
                vdsPhone = phone,
                authToken = authToken
            )
            // A failed remote delete stops here, with all local data and the session intact.
            if (!remoteOk) {
                showStatus("Не удалось удалить аккаунт. Проверьте соединение и повторите попытку.")
                return@launch
            }
            groupCallEngine.leave()
            _groupCallHistory.value = emptyMap()
            _groupCallInvitation.value = null
            BloomServerClient.clearAuthToken()
            // Local data is wiped only after the server confirmed the deletion.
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
            // Cached transcriptions are removed from the auth prefs.
            prefs.all.keys.filter { it.startsWith("voice_transcript_") }.forEach { key ->
                cacheEditor.remove(key)
            }
            cacheEditor.apply()
            friendSearchRevision++
            val searchSession = friendSearchRevision
            friendSearchJob?.cancel(null)
            _friendSearchError.value = null
            _isSearchingFriends.value = false
            _friendSearchResults.value = emptyList()
            _friendSearchQuery.value = ""
            // Mirrors the signed-out state, which also leaves group calls and clears the client
            // token again.
            syncPrefsForBackgroundService(false)
            stopRealtimeSyncService()
            _selectedTab.value = MainTab.CHATS
            _screenStack.value = listOf(BloomScreen.WELCOME)
            showStatus("Аккаунт удалён. Все ваши данные на устройстве уничтожены.")
        }
    }

    fun dismissGroupCallInvitation() {
        val invite = _groupCallInvitation.value ?: return
        // The id is remembered before the server call, so the next poll does not show the same
        // invitation again even if the request fails.
        dismissedGroupCalls.add(invite.id)
        _groupCallInvitation.value = null
        BloomNotificationHelper.cancelIncomingCallNotification(getApplication())
        viewModelScope.launch {
            // The server dismiss is best effort; runCatching swallows failures.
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
        // A mandatory release cannot be dismissed.
        if (release.mandatory) return
        _dismissedOtaVersionCode.value = release.versionCode
        // Persisted so the version stays dismissed after a restart; a higher version code is
        // offered again.
        prefs.edit().putInt("dismissed_ota_version_code", release.versionCode).apply()
        _availableOtaUpdate.value = null
    }

    fun dismissServerAnnouncement() {
        // Stores the updatedAt of the current config as the dismissed announcement time.
        val ts = _remoteAppConfig.value.updatedAt
        _dismissedAnnouncementTs.value = ts
        prefs.edit().putLong("dismissed_announcement_ts", ts).apply()
    }

    fun downloadAttachment(messageId: Long) {
        startAttachmentDownload(messageId, true)
    }

    fun editMessage(messageId: Long, newText: String) {
        val phone = _userPhone.value
        // A blank edit or a signed-out state is ignored.
        if (phone.isBlank() || newText.isBlank()) return
        viewModelScope.launch {
            val original = database.bloomDao().getMessageById(messageId) ?: return@launch
            try {
                cryptoCoordinator.ensureChat(original.chatId)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                showStatus("Пока не удалось изменить сообщение")
                return@launch
            }
            // A null result from the repository ends the edit without flushing the queue.
            repository.editEncryptedMessage(phone, messageId, newText.trim()) ?: return@launch
            retryPendingOutgoingMessages(phone)
        }
    }

    fun endActiveCall(reason: Int) {
        val snapshot = callEngine.callState.value
        // A blank call id keeps the previously logged id.
        if (snapshot.callId.isNotBlank()) {
            lastLoggedCallId = snapshot.callId
        }
        lastActiveCallSnapshot = null
        BloomNotificationHelper.cancelIncomingCallNotification(getApplication())
        // Runs once the engine has torn the call down, with the snapshot taken before ending it.
        callEngine.declineOrEndCall { durationSeconds, wasMissed -> logEndedCall(snapshot, reason, durationSeconds, wasMissed) }
        // The call screen leaves the stack right away, before the engine's callback runs.
        exitCallScreenIfIdle()
    }

    /**
     * Records the call that endActiveCall ended, with the duration and missed flag the engine
     * reports; reason is the duration the call screen counted.
     */
    private fun logEndedCall(snapshot: ActiveCallUiState, reason: Int, durationSeconds: Int, wasMissed: Boolean) {
        val owner = _userPhone.value
        // Nothing is logged without a signed-in owner or a chat id in the snapshot.
        if (owner.isBlank() || snapshot.chatId.isBlank()) return
        viewModelScope.launch {
            EndActiveCallRecorder(snapshot, this@BloomViewModel, owner, wasMissed, durationSeconds, reason).invoke(this)
        }
    }

    fun exitCallScreenIfIdle() {
        if (_screenStack.value.contains(BloomScreen.ACTIVE_CALL)) {
            // Removes every ACTIVE_CALL entry. Example: [MAIN_TABS, CHAT_DETAIL, ACTIVE_CALL]
            // becomes [MAIN_TABS, CHAT_DETAIL], and [ACTIVE_CALL] alone becomes [MAIN_TABS].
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
        forwardMessageToChat(messageId, BloomRepository.savedMessagesChatId(selfPhone))
    }

    fun forwardMessagesToChat(messageIds: List<Long>, targetChatId: String) {
        val selfPhone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        // A no-op without a signed-in user, with a blank target or an empty list; the work itself
        // runs in forwardMessagesToChatWork.
        if (selfPhone.isBlank() || targetChatId.isBlank() || messageIds.isEmpty()) return
        viewModelScope.launch {
            forwardMessagesToChatWork(this@BloomViewModel, selfPhone, targetChatId, messageIds)
        }
    }

    /**
     * A new repository on each call picks up the current REST URL.
     */
    fun gifkaRepository(): GifkaRepository = GifkaRepository(_serverConfig.value.restApiUrl)

    fun handleNotificationIntent(chatId: String?, incomingCallId: String?) {
        // Group call invites carry a "gc_" call id together with the group chat id;
        // branch on the prefix so we never feed a group call id to the 1:1
        // call-state endpoint.
        if (incomingCallId != null && incomingCallId.startsWith("gc_") && !chatId.isNullOrBlank()) {
            viewModelScope.launch {
                val summaries = runCatching {
                    GroupCallApi.summaries(
                        GroupCallApi.request(
                            _serverConfig.value.restApiUrl,
                            "?chatId=" + java.net.URLEncoder.encode(chatId, "UTF-8")
                        )
                    )
                }.getOrNull()
                // A failed lookup or a call that is no longer active is ignored silently.
                if (summaries != null) {
                    val target = summaries.firstOrNull { it.id == incomingCallId && it.active }
                    if (target != null) joinGroupCall(target)
                }
            }
            return
        }
        // A one-to-one call notification during a busy group call only shows a status.
        if (incomingCallId != null && !incomingCallId.isBlank() && groupCallEngine.busy) {
            showStatus("Вы уже участвуете в звонке")
            return
        }
        if (incomingCallId != null && !incomingCallId.isBlank()) {
            viewModelScope.launch {
                // Fetch call state
                val call = BloomServerClient.fetchCallState(_serverConfig.value.restApiUrl, incomingCallId)
                // Only a call still RINGING is taken up; ended or unknown calls open nothing.
                if (call != null && call.status == "RINGING") {
                    callEngine.onIncomingCallDetected(
                        restBaseUrl = _serverConfig.value.restApiUrl,
                        myPhone = _userPhone.value,
                        myName = _userName.value.ifBlank {
                            _userHandle.value.ifBlank { "Пользователь Bloom" }
                        },
                        remoteState = call,
                        wsBaseUrl = _serverConfig.value.webSocketUrl
                    )
                    navigateTo(BloomScreen.ACTIVE_CALL)
                }
            }
        } else if (!chatId.isNullOrBlank() && !_userPhone.value.isBlank()) {
            // Without a call id, the notification opens its chat, but only when someone is signed
            // in.
            openChat(chatId)
        }
    }

    fun inspectMessageEncryption(message: DecryptedMessageUi) {
        _inspectedMessage.value = message
    }

    fun closeMessageInspector() {
        _inspectedMessage.value = null
    }

    fun joinGroupCall(summary: GroupCallSummary) {
        // The group chat must be in the local chat list; otherwise nothing happens.
        val chat = chats.value.firstOrNull { it.id == summary.chatId } ?: return
        dismissGroupCallInvitation()
        openGroupCall(chat, isVideoCall = summary.isVideo, callId = summary.id)
    }

    

    suspend fun loadUserProfile(account: VerifiedUserAccount): UserProfileDetails {
        val restApiUrl = _serverConfig.value.restApiUrl
        var fetchedAccount: VerifiedUserAccount? = null
        // The server profile is looked up only for a non-blank phone. The passed account is the
        // fallback, and the third value tells whether the server returned a profile.
        if (!account.phone.isBlank()) {
            fetchedAccount = BloomServerClient.findRegisteredProfile(restApiUrl, account.phone)
        }
        val resolvedAccount = fetchedAccount ?: account
        val presence = BloomServerClient.fetchUserPresence(restApiUrl, resolvedAccount.phone)
        return UserProfileDetails(resolvedAccount, presence, fetchedAccount != null)
    }

    // ── ACTIONS ──

    fun leavePrivateGroup(info: SharedGroupInfo) {
        if (_groupBusy.value) return
        _groupBusy.value = true
        _groupError.value = null
        viewModelScope.launch {
            try {
                // Only the crypto leave runs under the group lock
                groupMutex.withLock {
                    val coordinator = cryptoCoordinator
                    coordinator.leaveGroup(info)
                }

                // The group leaves the map, and the open chat closes, only after the crypto leave
                // succeeded.
                _privateGroups.update { it - info.id }
                if (_activeChatId.value == info.id) {
                    _activeChatId.value = null
                    navigateBack()
                }
                showStatus("Вы вышли из группы")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _groupError.value = e.message ?: "Не удалось выйти из группы"
                // On failure the group list is resynced from the server so the local state matches
                // it again.
                syncPrivateGroups(_userPhone.value)
            } finally {
                _groupBusy.value = false
            }
        }
    }

    fun logout() {
        // Dismissing shares, cancelling downloads, ending the crypto session and clearing groups,
        // reply and pins all happen synchronously, before the coroutine runs.
        incomingShares.dismiss(true)
        cancelAttachmentDownloads()
        cryptoCoordinator.sessionEnded()
        _privateGroups.value = emptyMap()
        _replyDraft.value = null
        _pinnedMessages.value = emptyList()
        val oldPhone = _userPhone.value
        val restApiUrl = _serverConfig.value.restApiUrl
        viewModelScope.launch {
            voiceNoteManager.cancelRecordingOrDraft()
            voiceNoteManager.stopPlayback()
            callEngine.declineOrEndCall()

            // Mark the user offline before logging out
            if (!oldPhone.isBlank()) {
                // The offline heartbeat and the server logout go out while the token is still set;
                // syncPrefsForBackgroundService(false) clears it afterwards.
                BloomServerClient.pushPresenceHeartbeat(restApiUrl, oldPhone, deviceId, false)
            }
            BloomServerClient.logoutFromServer(restApiUrl)

            // Clear user fields in state
            prefs.edit()
                .remove("user_id")
                .remove("user_name")
                .remove("user_handle")
                .remove("user_avatar_key")
                .remove("user_phone")
                .remove("user_email")
                .remove("auth_token")
                .apply()

            // Unlike deleteOwnAccount, logout keeps the custom status in both prefs and memory.
            _userName.value = ""
            _userHandle.value = ""
            _userAvatarKey.value = "aurora_blue"
            _userPhone.value = ""
            _userEmail.value = ""

            _activeChatId.value = null
            _voiceTranscriptions.value = emptyMap()
            _transcribingMessageIds.value = emptySet()
            val clearPrefs = prefs.edit()
            for (key in prefs.all.keys) {
                if (key.startsWith("voice_transcript_")) clearPrefs.remove(key)
            }
            clearPrefs.apply()

            // Bumping the revision makes any running friend search drop its results.
            friendSearchRevision++
            friendSearchJob?.cancel()
            _friendSearchError.value = null
            _isSearchingFriends.value = false
            _friendSearchResults.value = emptyList()
            _friendSearchQuery.value = ""

            syncPrefsForBackgroundService(false)
            stopRealtimeSyncService()

            _selectedTab.value = MainTab.CHATS
            _screenStack.value = listOf(BloomScreen.WELCOME)
        }
    }

    fun markMediaMessagePlayed(messageId: Long) {
        val currentPhone = _userPhone.value
        // Ids of zero or below, such as pending video note placeholders, are ignored.
        if (currentPhone.isBlank() || messageId <= 0L) return
        viewModelScope.launch {
            // The repository returns the chat id, a watermark and played timestamps, or null when
            // there is nothing to send.
            val receipt = repository.markMediaMessageAsPlayedAndGetWatermark(currentPhone, messageId) ?: return@launch
            val (contactId, watermark, ts) = receipt
            val baseUrl = _serverConfig.value.restApiUrl
            // The watermark is sent as both the delivered and the read position.
            BloomServerClient.pushChatReceipt(
                baseUrl,
                contactId,
                currentPhone,
                watermark,
                watermark,
                ts,
            )
        }
    }

    fun navigateBack(): Boolean {
        _authError.value = null
        val stack = _screenStack.value
        // Leaving a chat screen stops voice playback and discards any recording or draft, even
        // when the stack cannot shrink.
        if (stack.lastOrNull() == BloomScreen.CHAT_DETAIL) {
            // Stop any ongoing voice note playback or drafts when leaving chat screen
            voiceNoteManager.stopPlayback()
            voiceNoteManager.cancelRecordingOrDraft()
        }
        // With one screen left, the stack stays as it is and false is returned.
        if (stack.size > 1) {
            _screenStack.value = stack.dropLast(1)
            return true
        }
        return false
    }

    fun navigateTo(screen: BloomScreen) {
        _authError.value = null
        // The same screen is never pushed twice in a row, but it may appear again deeper in the
        // stack. Example: [MAIN_TABS, CHAT_DETAIL] plus CHAT_DETAIL stays unchanged.
        _screenStack.update { stack ->
            if (stack.lastOrNull() != screen) stack + screen else stack
        }
    }

    fun onAppForegroundChanged(inForeground: Boolean) {
        BloomPushRegistration.INSTANCE.setAppForeground(inForeground)
        _isAppInForeground.value = inForeground
        syncPrefs.edit()
            .putBoolean("is_app_in_foreground", inForeground)
            .apply()
        groupCallEngine.onAppVisible(inForeground)
        callEngine.onAppForegroundChanged(inForeground)
        val phone = _userPhone.value
        if (!inForeground) {
            // Going to the background stops voice playback unless it is routed near the ear.
            if (!voicePlaybackState.value.isNearEar) {
                voiceNoteManager.stopPlayback()
            }
            // The sync service starts only for a signed-in user with a stored token.
            if (!phone.isBlank() && !prefs.getString("auth_token", "").isNullOrBlank()) {
                startRealtimeSyncService()
            }
        }
        if (!phone.isBlank()) {
            viewModelScope.launch {
                _isServerOnline.value = BloomServerClient.pushPresenceHeartbeat(
                    restBaseUrl = _serverConfig.value.restApiUrl,
                    phone = phone,
                    deviceId = deviceId,
                    isOnline = inForeground
                )
                // Returning to the foreground polls at once, but only after the initial sync
                // finished.
                if (inForeground && isInitialSyncCompleted) {
                    pollRealtimeMessagesAndCalls(phone)
                }
            }
        }
    }

    fun openGroupCall(chat: ChatEntity, isVideoCall: Boolean, callId: String? = null) {
        // Group calls are refused during a one-to-one call, or before the chat key is available.
        if (activeCall.value != null) {
            showStatus("Сначала завершите текущий звонок")
            return
        }
        if (!E2EECryptoEngine.hasChatKey(chat.id)) {
            showStatus("Дождитесь подготовки защищённого чата")
            return
        }
        voiceNoteManager.stopPlayback()
        voiceNoteManager.cancelRecordingOrDraft()
        // Any playing video note is stopped before the call starts.
        VideoNotePlayback.INSTANCE.active.value = null
        // An explicit call id wins; otherwise the first active call in this chat's history is
        // joined. It stays null when none is known.
        val resolvedCallId = callId
            ?: _groupCallHistory.value[chat.id].orEmpty().firstOrNull { item -> item.active }?.id
        // The members come from the known group info, or are empty when the group is not loaded.
        groupCallEngine.prepare(
            chat = chat,
            camera = isVideoCall,
            id = resolvedCallId,
            nextMembers = _privateGroups.value[chat.id]?.members.orEmpty()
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
        // The reply draft survives reopening the same chat but is dropped when switching chats.
        if (_activeChatId.value != chatId) {
            _replyDraft.value = null
        }
        _activeChatId.value = chatId
        _pendingScrollToMessageId.value = messageId

        // Cached pins show at once from prefs, looked up with the raw phone.
        _pinnedMessages.value = readCachedPins(phone, chatId)
        BloomNotificationHelper.cancelMessageNotification(
            context = getApplication<Application>(),
            chatId = chatId
        )
        navigateTo(BloomScreen.CHAT_DETAIL)
        viewModelScope.launch {
            // The rest of opening runs in OpenChatWork after navigation.
            OpenChatWork(this@BloomViewModel, phone, chatId).run()
        }
    }
    fun openUserChat(user: VerifiedUserAccount) {
        val phone = _userPhone.value
        if (phone.isNullOrBlank()) return
        viewModelScope.launch {
            openUserChatFlow(phone, user)
        }
    }

    fun reactToMessage(messageId: Long, emoji: String) {
        viewModelScope.launch {
            repository.reactToMessage(messageId, emoji)
        }
    }

    public override fun onCleared() {
        // Releases the media and call engines; the framework cancels viewModelScope itself.
        voiceNoteManager.release()
        groupCallEngine.release()
        callEngine.release()
    }
    fun refreshRemoteConfigAndOta() {
        viewModelScope.launch {
            // A null response keeps the current config, limits and update offer.
            val response = BloomServerClient.fetchAppConfigAndVersion(_serverConfig.value.restApiUrl) ?: return@launch
            _remoteAppConfig.value = response.config
            BloomAttachmentManager.updateRemoteLimits(
                response.config.maxFileSizeMb,
                response.config.maxPhotoSourceMb
            )
            // The new limits are persisted so the next launch can seed them before fetching.
            prefs.edit()
                .putInt("remote_max_file_mb", response.config.maxFileSizeMb)
                .putInt("remote_max_photo_mb", response.config.maxPhotoSourceMb)
                .apply()
            val apkUrl = response.update.apkUrl
            // 28 is the version code of this build
            val mandatory = 28 < response.update.minRequiredVersionCode || response.update.mandatory
            // Example with this build at 28: versionCode 30, minimum 27, not flagged, with an APK
            // URL, is offered but not mandatory, and shown only if the dismissed code is below 30.
            // A release that is not offered clears the offer; a dismissed optional one leaves the
            // current value as it is.
            val offered = response.update.enabled &&
                28 < response.update.versionCode &&
                !apkUrl.isNullOrBlank()
            if (!offered) {
                _availableOtaUpdate.value = null
            } else if (mandatory || _dismissedOtaVersionCode.value < response.update.versionCode) {
                _availableOtaUpdate.value = response.update.copy(mandatory = mandatory)
            }
        }
    }
    fun removeFriend(chatId: String) {
        val ownerPhone = _userPhone.value
        if (ownerPhone.isBlank() || chatId.isBlank()) return
        viewModelScope.launch {
            repository.setFriendStatus(ownerPhone, chatId, status = false)
            showStatus("Пользователь удалён из списка друзей")
        }
    }

    fun requestLoginOtp(identifier: String, password: String) {
        // The identifier is trimmed; an empty identifier or password fails before any request.
        val trimmedIdentifier = identifier.trim().toString()
        if (trimmedIdentifier.isBlank()) {
            _authError.value = "Введите ваш @логин или Email"
            return
        }
        if (password.isBlank()) {
            _authError.value = "Введите пароль от аккаунта"
            return
        }
        // The root test account matches @root or root in any letter case, or its fixed email
        // address.
        val isRootLogin = trimmedIdentifier.removePrefix("@").equals("root", ignoreCase = true) ||
            trimmedIdentifier.equals("root@messenger.example", ignoreCase = true)
        // Email addresses are lowercased, anything else is treated as a @handle
        val normalizedIdentifier = if (trimmedIdentifier.contains("@") &&
            !trimmedIdentifier.startsWith("@") &&
            trimmedIdentifier.substringAfter("@", trimmedIdentifier).contains(".")
        ) {
            // Email shape: contains @, does not start with @, and has a dot after the first @;
            // such input is lowercased. Anything else, like @ann or ann, must pass username
            // validation and becomes @ plus the clean handle.
            trimmedIdentifier.lowercase(Locale.ROOT)
        } else {
            if (BloomServerClient.validateUsername(trimmedIdentifier) != null) {
                _authError.value = "Введите корректный @логин (4–32 символа) или Email"
                return
            }
            "@" + BloomServerClient.extractCleanHandle(trimmedIdentifier)
        }
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            val response = BloomServerClient.requestLoginOtp(
                getApplication<Application>(),
                _serverConfig.value.restApiUrl,
                normalizedIdentifier,
                password
            )
            // No session token yet: either an OTP was sent or the login failed
            if (!response.ok || response.token.isBlank()) {
                // A response without a token either starts the OTP step when ok, or shows the
                // server error when not.
                _isAuthLoading.value = false
                if (response.ok) {
                    _pendingOtpEmail.value = response.email
                    _pendingOtpPhone.value = response.phone
                    _pendingOtpName.value = response.name
                    _pendingOtpPurpose.value = "LOGIN"
                    _otpDeliveryNotice.value = response.message.ifBlank {
                        "Одноразовый код отправлен на " + response.email
                    }
                    navigateTo(BloomScreen.OTP_VERIFY)
                    return@launch
                }
                _authError.value = response.error.ifBlank { "Неверные данные или аккаунт не найден" }
                return@launch
            }
            val token = response.token
            val user = response.user
            // The email falls back from the user object to the response, then to the root address
            // for root or to the typed identifier.
            val email = (user?.email?.ifBlank { response.email } ?: response.email).ifBlank {
                if (isRootLogin) "root@messenger.example" else normalizedIdentifier
            }
            // When neither the user nor the response has a phone, a routing phone is derived from
            // the email.
            val phone = (user?.phone?.ifBlank { response.phone } ?: response.phone).ifBlank {
                BloomServerClient.deriveVdsRoutingPhoneForEmail(email)
            }
            val username = user?.username?.takeIf { it.isNotBlank() }
                ?: if (isRootLogin) "@root" else normalizedIdentifier
            val name = user?.name?.takeIf { it.isNotBlank() }
                ?: response.name.ifBlank { if (isRootLogin) "Root" else username.removePrefix("@") }
            // A missing name, handle or avatar gets a default, so the session can start without a
            // full server profile.
            val avatarKey = user?.avatarKey?.takeIf { it.isNotBlank() } ?: "aurora_indigo"

            BloomServerClient.setAuthToken(token)
            _userName.value = name
            _userHandle.value = BloomServerClient.normalizeUsername(username)
            _userAvatarKey.value = avatarKey
            _userPhone.value = phone
            _userEmail.value = email
            // user_id falls back to usr_verified when the server sends none.
            prefs.edit()
                .putString("user_id", user?.id?.takeIf { it.isNotBlank() } ?: "usr_verified")
                .putString("user_name", _userName.value)
                .putString("user_handle", _userHandle.value)
                .putString("user_avatar_key", _userAvatarKey.value)
                .putString("user_phone", phone)
                .putString("user_email", email)
                .putString("auth_token", token)
                .apply()
            syncPrefsForBackgroundService(true)
            startRealtimeSyncService()
            repository.prepareAccount(phone)
            syncAllUserDataFromServer()
            _isAuthLoading.value = false
            // Replacing the stack removes the welcome and login screens from the back stack.
            _screenStack.value = listOf(BloomScreen.MAIN_TABS)
            showStatus("Добро пожаловать, " + _userName.value + " (" + _userHandle.value + ")!")
        }
    }

    fun requestPasswordRecovery(identifier: String, newPassword: String, confirmPassword: String) {
        val trimmedIdentifier = identifier.trim().toString()
        if (trimmedIdentifier.isBlank()) {
            _authError.value = "Укажите ваш @логин или Email"
            return
        }
        // Recovery is refused for the root test account before any request.
        if (trimmedIdentifier.removePrefix("@").equals("root", ignoreCase = true) ||
            trimmedIdentifier.equals("root@messenger.example", ignoreCase = true)
        ) {
            _authError.value = "Восстановление пароля для тестовой учётной записи @root недоступно"
            return
        }
        val normalizedIdentifier = if (trimmedIdentifier.contains("@") &&
            !trimmedIdentifier.startsWith("@") &&
            trimmedIdentifier.substringAfter("@", trimmedIdentifier).contains(".")
        ) {
            trimmedIdentifier.lowercase(Locale.ROOT)
        } else {
            if (BloomServerClient.validateUsername(trimmedIdentifier) != null) {
                _authError.value = "Введите корректный @логин (4–32 символа) или привязанный Email"
                return
            }
            "@" + BloomServerClient.extractCleanHandle(trimmedIdentifier)
        }
        // Password rules are checked after the identifier: at least six characters, and both
        // entries equal.
        if (newPassword.length < 6) {
            _authError.value = "Новый пароль должен содержать минимум 6 символов"
            return
        }
        if (newPassword != confirmPassword) {
            _authError.value = "Новые пароли не совпадают"
            return
        }
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            // The device public key is sent with the recovery request.
            val response = BloomServerClient.requestPasswordRecoveryOtp(
                getApplication<Application>(),
                _serverConfig.value.restApiUrl,
                normalizedIdentifier,
                newPassword,
                E2EECryptoEngine.getDevicePublicKeyHex()
            )
            _isAuthLoading.value = false
            if (response.ok) {
                _pendingOtpEmail.value = response.email
                _pendingOtpPhone.value = response.phone
                _pendingOtpName.value = response.name
                _pendingOtpPurpose.value = "RECOVERY"
                _otpDeliveryNotice.value = response.message.ifBlank {
                    "Одноразовый код восстановления отправлен на " + response.email
                }
                navigateTo(BloomScreen.OTP_VERIFY)
            } else {
                _authError.value = response.error.ifBlank {
                    "Не удалось отправить код восстановления. Проверьте введённый @логин или Email."
                }
            }
        }
    }

    fun requestRegistrationOtp(email: String, password: String, confirmPassword: String) {
        val cleanEmail = email.trim().lowercase()
        // Validation uses the last @: the text after it must contain a dot.
        if (cleanEmail.isBlank() || !cleanEmail.contains("@") || !cleanEmail.substringAfterLast("@", cleanEmail).contains(".")) {
            _authError.value = "Укажите корректный Email для получения кода подтверждения"
            return
        }
        if (password.length < 6) {
            _authError.value = "Пароль должен содержать минимум 6 символов"
            return
        }
        if (password != confirmPassword) {
            _authError.value = "Пароли не совпадают"
            return
        }
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            val restUrl = _serverConfig.value.restApiUrl
            // Availability is checked before asking for a code, so a taken email fails without
            // sending mail.
            val (available, availableError) = BloomServerClient.checkEmailAvailability(restUrl, cleanEmail)
            if (!available) {
                _isAuthLoading.value = false
                _authError.value = availableError ?: "Эта почта уже зарегистрирована в Bloom"
                return@launch
            }
            // The routing phone derived from the email is used unless the server returns its own.
            val derivedPhone = BloomServerClient.deriveVdsRoutingPhoneForEmail(cleanEmail)
            // Ник = префикс почты до @ (пользователь не вводит имя).
            val regName = cleanEmail.substringBefore("@").ifBlank { "Пользователь" }
            val response = BloomServerClient.requestRegisterOtp(
                app = getApplication(),
                restBaseUrl = restUrl,
                name = regName,
                phone = derivedPhone,
                email = cleanEmail,
                password = password,
                publicKeyHex = E2EECryptoEngine.getDevicePublicKeyHex()
            )
            _isAuthLoading.value = false
            if (response.ok) {
                val responseEmail = response.email
                _pendingOtpEmail.value = if (responseEmail.isNullOrBlank()) cleanEmail else responseEmail
                val responsePhone = response.phone
                _pendingOtpPhone.value = if (!responsePhone.isNullOrBlank()) responsePhone else derivedPhone
                _pendingOtpName.value = regName
                _pendingOtpPurpose.value = "REGISTER"
                val responseMessage = response.message
                _otpDeliveryNotice.value = if (responseMessage.isNullOrBlank()) "Одноразовый код отправлен на $cleanEmail" else responseMessage
                navigateTo(BloomScreen.OTP_VERIFY)
            } else {
                val responseError = response.error
                _authError.value = if (responseError.isNullOrBlank()) "Не удалось отправить код подтверждения на почту" else responseError
            }
        }
    }

    fun resendOtpCode() {
        val email = _pendingOtpEmail.value
        // Resending needs the email saved by an earlier code request.
        if (email.isNullOrBlank()) return
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            val response = BloomServerClient.resendEmailOtp(
                app = getApplication(),
                restBaseUrl = _serverConfig.value.restApiUrl,
                email = email
            )
            _isAuthLoading.value = false
            if (response.ok) {
                _otpDeliveryNotice.value = response.message
                showStatus("Новый код подтверждения отправлен на $email")
            } else {
                val responseError = response.error
                _authError.value = if (responseError.isNullOrBlank()) "Не удалось отправить код повторно" else responseError
            }
        }
    }
    fun resetActiveChatRecovery() {
        val chatId = _activeChatId.value ?: return
        // Ignored while another recovery action is running.
        if (recoveryRetryJob?.isActive == true) return
        recoveryRetryJob = viewModelScope.launch {
            _recoveryBusy.value = true
            try {
                val recovered = cryptoCoordinator.forceResetChatRecovery(chatId)
                if (recovered) {
                    repository.refreshAttachmentFiles(_userPhone.value, chatId)
                    syncActivePins()
                    showStatus("Можно отправлять сообщения. Старая история загрузится автоматически.")
                } else {
                    showStatus("Пока не удалось обновить доступ к чату. Проверьте соединение и повторите.")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Не удалось обновить ключ чата. Проверьте соединение и повторите.")
            } finally {
                _recoveryBusy.value = false
            }
        }
    }

    fun retryActiveChatRecovery() {
        val chat = _activeChatId.value ?: return
        if (recoveryRetryJob?.isActive == true) return
        recoveryRetryJob = viewModelScope.launch {
            _recoveryBusy.value = true
            try {
                val recovered = cryptoCoordinator.retryChatRecovery(chat)
                // An unsuccessful retry ends quietly; only exceptions show a status.
                if (!recovered) return@launch
                repository.refreshAttachmentFiles(_userPhone.value, chat)
                syncActivePins()
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Exception) {
                showStatus("Пока не удалось восстановить переписку. Проверьте соединение и повторите.")
            } finally {
                _recoveryBusy.value = false
            }
        }
    }

    fun revokeOtherOwnDevices() {
        if (recoveryRetryJob?.isActive == true) return
        recoveryRetryJob = viewModelScope.launch {
            _recoveryBusy.value = true
            try {
                val coordinator = cryptoCoordinator
                val revoked = coordinator.revokeOtherOwnDevices()
                val chatId = _activeChatId.value
                if (chatId != null) {
                    // After revocation the open chat is re-synced and its attachments and pins
                    // refreshed; revoked counts the devices removed.
                    cryptoCoordinator.syncChat(chatId)
                    repository.refreshAttachmentFiles(_userPhone.value, chatId)
                    syncActivePins()
                }
                showStatus(
                    if (revoked > 0) {
                        "Старые устройства отвязаны ($revoked). Чаты обновлены."
                    } else {
                        "Других устройств у аккаунта не найдено."
                    },
                )
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Exception) {
                showStatus("Не удалось отвязать старые устройства. Проверьте соединение.")
            } finally {
                _recoveryBusy.value = false
            }
        }
    }

    fun saveContact(chat: ChatEntity, name: String) {
        val owner = _userPhone.value
        if (owner.isBlank()) return
        // A chat stamped with another owner is refused, while a blank owner on the chat is
        // accepted.
        if (!chat.ownerPhone.isBlank() &&
            BloomServerClient.normalizeKzRuPhone(chat.ownerPhone) != BloomServerClient.normalizeKzRuPhone(owner)
        ) {
            return
        }
        viewModelScope.launch {
            // A blank name keeps the chat title.
            repository.saveContact(owner, chat.id, name.trim().ifBlank { chat.title })
            showStatus("Контакт сохранён")
        }
    }

    fun saveServerConfig(rest: String, ws: String, rp: Boolean, wp: Boolean) {
        val normalizedRest = BloomServerClient.normalizeSecureRestBaseUrl(rest)
        val normalizedWs = BloomServerClient.normalizeSecureWsUrl(ws)
        // The mode text includes only the first 34 characters of the normalized REST URL.
        _serverConfig.value = ServerConfigUiState(
            normalizedRest,
            normalizedWs,
            rp,
            wp,
            "Настроен сервер: ${normalizedRest.take(34)}",
            "Нажмите «Проверить соединение» для диагностики."
        )
        // The background mirror is updated with the signed-in state; no health check runs here.
        syncPrefsForBackgroundService(_userPhone.value.isNotBlank())
        showStatus("Настройки подключения сохранены (HTTPS/WSS)")
    }

    fun selectCallAudioRoute(route: CallAudioRoute) {
        callEngine.selectAudioRoute(route)
        showStatus("Аудиоустройство: ${route.labelRu}")
    }

    fun saveUserContact(account: VerifiedUserAccount, aliasName: String) {
        val myPhone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        val targetPhone = BloomServerClient.normalizeKzRuPhone(account.phone)
        // The target must normalize to +7 followed by ten digits and must not be the user's own
        // number; otherwise nothing happens.
        if (myPhone.isBlank() || !Pattern.compile("\\+7[0-9]{10}").matcher(targetPhone).matches() || targetPhone == myPhone) return
        viewModelScope.launch {
            val chat = repository.createNewContactOrChat(
                myPhone,
                account.name.ifBlank { account.username },
                targetPhone,
                account.email,
                account.username,
                account.avatarKey,
                openChat = false
            )
            // A blank alias falls back to the account name.
            val safeAlias = aliasName.trim().ifBlank { account.name }
            repository.saveContact(myPhone, chat.id, safeAlias)
            showStatus("Контакт сохранён")
        }
    }

    fun searchUsersForFriends(rawQuery: String = _friendSearchQuery.value) {
        // Each call bumps the revision and cancels the previous search, so only the latest query
        // can publish.
        val searchRevision = ++friendSearchRevision
        friendSearchJob?.cancel()
        _friendSearchError.value = null
        _friendSearchQuery.value = rawQuery
        _friendSearchResults.value = emptyList()
        // Surrounding spaces and one leading @ are removed: " @ann " becomes ann.
        val query = rawQuery.trim().removePrefix("@").trim()
        _isSearchingFriends.value = query.isNotBlank()
        if (query.isBlank()) return
        friendSearchJob = viewModelScope.launch {
            try {
                // A 300 ms debounce: the next keystroke cancels this job during the delay, before
                // any request is sent.
                delay(300)
                val requesterPhone = _userPhone.value
                // The user's own account is filtered out by phone, email or handle.
                val results = BloomServerClient
                    .searchUsers(_serverConfig.value.restApiUrl, query, true)
                    .filterNot { candidate ->
                        candidate.phone == requesterPhone ||
                            (candidate.email.isNotBlank() && candidate.email.equals(_userEmail.value, ignoreCase = true)) ||
                            (candidate.username.isNotBlank() && candidate.username.equals(_userHandle.value, ignoreCase = true))
                    }
                // Only publish results of the latest search for the same signed-in user
                if (searchRevision == friendSearchRevision && requesterPhone == _userPhone.value) {
                    _friendSearchResults.value = results
                }
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                if (searchRevision == friendSearchRevision) {
                    _friendSearchError.value = "Не удалось выполнить поиск. Проверьте интернет и повторите."
                }
            } finally {
                // Only the latest search clears the spinner, so an older cancelled job cannot hide
                // a newer one's progress.
                if (searchRevision == friendSearchRevision) _isSearchingFriends.value = false
            }
        }
    }

    fun seekVoiceMessage(messageId: Long, progress: Float) {
        voiceNoteManager.seekToFraction(messageId, progress)
    }

    fun selectTab(tab: MainTab) {
        _selectedTab.value = tab
        // Switching tabs from any other screen resets the stack to MAIN_TABS and stops voice
        // playback.
        if (currentScreen.value != BloomScreen.MAIN_TABS) {
            voiceNoteManager.stopPlayback()
            _screenStack.value = listOf(BloomScreen.MAIN_TABS)
        }
    }

    /**
     * Returns the launched send job, or null when no target chat or signed-in sender exists;
     * callers join it to wait for the send flow. showOptimisticFileBubble defaults to true only
     * for plain, non-forwarded documents, and trackPreparation follows it.
     */
    fun sendFileAttachment(
        uri: Uri,
        fallbackName: String = "Файл",
        attachmentType: String = "FILE_DOC",
        chatId: String? = null,
        durationSec: Int = 0,
        waveform: String = "",
        forwardOrigin: ForwardOrigin? = null,
        preserveOriginal: Boolean = false,
        onQueued: () -> Unit = {},
        clientMessageId: String? = null,
        queueOnly: Boolean = false,
        showOptimisticFileBubble: Boolean = attachmentType == "FILE_DOC" && forwardOrigin == null,
        trackPreparation: Boolean = showOptimisticFileBubble
    ): Job? {
        val sender = _userPhone.value
        // When there is no chat or no signed-in sender, no job starts and onQueued is never
        // called.
        val targetChatId = chatId ?: _activeChatId.value ?: return null
        if (sender.isBlank()) return null

        val currentDraft = _replyDraft.value
        // A reply draft is attached only when the draft belongs to this chat. It is never attached
        // to a forwarded file.
        val replyDraft = if (currentDraft != null && currentDraft.chatId == targetChatId && forwardOrigin == null) currentDraft else null
        // queueSharedPart passes its message identity here; without one a random UUID is used.
        val optimisticMessageId = clientMessageId ?: UUID.randomUUID().toString()
        // The count goes up before the launch so the UI reflects it immediately. The send flow
        // undoes it when it ends.
        if (trackPreparation) adjustMediaPreparationCount(targetChatId, 1)
        return viewModelScope.launch {
            sendFileAttachmentFlow(
                showOptimisticFileBubble,
                targetChatId,
                durationSec,
                replyDraft,
                optimisticMessageId,
                attachmentType,
                forwardOrigin,
                preserveOriginal,
                uri,
                fallbackName,
                queueOnly,
                sender,
                waveform,
                onQueued,
                trackPreparation
            )
        }
    }

    /**
     * Suspends until the GIF is queued or the send fails. It returns true as soon as onQueued
     * fires while the job keeps running, and the later complete is then a no-op.
     */
    suspend fun sendGif(item: GifkaItem, destination: String): Boolean {
        val owner = _userPhone.value
        if (owner.isBlank() || !item.canSend) return false
        val result = CompletableDeferred<Boolean>()
        viewModelScope.launch {
            var file: File? = null
            try {
                val gifRepository = gifkaRepository()
                // The GIF is downloaded to a temporary file, which finally deletes.
                file = gifRepository.download(getApplication<Application>(), item.id)
                // The account may have changed while the GIF was downloading
                if (owner != _userPhone.value) {
                    throw IllegalStateException("Аккаунт изменился. Откройте GIF заново")
                }
                var sent = false
                sendFileAttachment(
                    Uri.fromFile(file),
                    "gifka_" + item.id + ".webp",
                    "CUSTOM_PHOTO",
                    destination,
                    preserveOriginal = true,
                    onQueued = {
                        sent = true
                        result.complete(true)
                    }
                )?.join()
                // The send event is reported only after queueing, and its failure is ignored.
                if (sent) {
                    try {
                        gifRepository.events(listOf(Pair(item.id, "send")))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Failing to report the send event does not fail the send
                    }
                }
                // Completes with false when no job started, or the job ended without queueing.
                result.complete(sent)
            } catch (e: CancellationException) {
                // Cancellation of the job cancels the deferred, so the awaiting caller is
                // cancelled too.
                result.cancel(e)
                throw e
            } catch (e: Exception) {
                result.completeExceptionally(e)
            } finally {
                // Cleanup runs even if the coroutine was cancelled
                withContext(NonCancellable + Dispatchers.IO) {
                    file?.delete()
                }
            }
        }
        return result.await()
    }

    fun sendPhotoAttachment(uriString: String) {
        // Blank input is ignored; the photo goes to the open chat.
        if (!uriString.isBlank()) {
            val uri = Uri.parse(uriString)
            sendFileAttachment(
                uri,
                "Фотография",
                "CUSTOM_PHOTO"
            )
        }
    }

    fun sendPhotoAttachments(list: List<Uri>) {
        val chatId = _activeChatId.value ?: return
        val owner = _userPhone.value

        // At most 10 distinct, non-blank entries are sent
        val uris = list.map(Uri::toString).filter { !it.isBlank() }.distinct().take(10)

        viewModelScope.launch {
            for (uriString in uris) {
                // Photos go out one after another, and the loop stops if the account changes. The
                // chat is fixed at call time, so switching chats midway does not redirect the
                // rest.
                if (_userPhone.value != owner) break
                // Joining each job keeps the photos in order.
                sendFileAttachment(Uri.parse(uriString), "Фотография", "CUSTOM_PHOTO", chatId)?.join()
            }
        }
    }

    fun sendRecordedVoiceNote(stopRecording: Boolean) {
        if (stopRecording) {
            // Recording is turned into a preview first when asked, so there is a draft to consume
            // below.
            voiceNoteManager.stopRecordingToPreview()
        }

        val ownerPhone = _userPhone.value
        val chatId = _activeChatId.value
        if (chatId == null || ownerPhone.isBlank()) {
            return
        }

        // Reply, recipient, time and media id are captured at tap time. Group chats get an empty
        // recipient phone.
        val reply = _replyDraft.value?.takeIf { it.chatId == chatId }
        val chat = chats.value.firstOrNull { it.id == chatId }
        val recipientPhone = if (chat != null && !chat.isGroup) chat.phone else ""
        val nowText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // The media id looks like v_ followed by the current millis, an underscore and the first
        // six UUID characters.
        val mediaId = "v_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(6)}"

        viewModelScope.launch {
            try {
                cryptoCoordinator.ensureChat(chatId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Пока не удалось подготовить отправку голосового сообщения")
                return@launch
            }

            // A missing draft ends the send quietly.
            val draft = voiceNoteManager.finishAndConsumeDraft() ?: return@launch
            val prepared = withContext(Dispatchers.IO) {
                prepareVoiceNote(draft, chatId, mediaId)
            } ?: run {
                showStatus("Не удалось обработать запись голосового сообщения")
                return@launch
            }
            // Encrypted file, upload payload and media key produced for this voice note
            val (file, uploadId, mediaKey) = prepared

            // uploadId holds the encrypted payload and mediaKey the nonce, in the order
            // prepareVoiceNote returns them; the nonce is passed on as both mediaKeyBase64 and
            // ivBase64.
            val senderName = _userName.value.takeIf { it.isNotBlank() } ?: "Я"
            val previewText = "Голосовое сообщение (${draft.durationSec} сек)"
            // The encrypted MIME field carries a caption with the file extension, m4a when the
            // file has none.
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
                reply = reply?.reply
            )
            // The storage summary refreshes even when the message could not be stored.
            _voiceStorageSummary.value = formatVoiceSummary()
            if (encrypted == null) return@launch

            // The reply draft clears only if it is still the one used.
            if (_replyDraft.value == reply) {
                _replyDraft.value = null
            }

            val serverUrl = _serverConfig.value.restApiUrl
            val uploadedService = BloomServerClient.uploadEncryptedVoiceMedia(
                mediaId = mediaId,
                encryptedAudioBase64 = uploadId,
                restBaseUrl = serverUrl,
                recipientPhone = recipientPhone,
                ivBase64 = mediaKey,
                senderPhone = ownerPhone,
                chatId = chatId
            )

            // An upload failure leaves the stored message unconfirmed and skips the relay.
            if (!uploadedService) return@launch

            val relayed = BloomServerClient.relayEncryptedEnvelope(
                restBaseUrl = serverUrl,
                localId = encrypted.id,
                clientMessageId = encrypted.clientMessageId,
                chatId = chatId,
                senderName = encrypted.senderName,
                senderPhone = ownerPhone,
                recipientPhone = recipientPhone,
                cipherTextBase64 = encrypted.cipherTextBase64,
                ivBase64 = encrypted.ivBase64,
                authTagHex = encrypted.authTagHex,
                keyFingerprint = encrypted.keyFingerprint,
                attachmentType = "VOICE_NOTE",
                voiceDurationSec = draft.durationSec,
                timestampMs = encrypted.timestampMillis
            )

            // Only a successful relay marks the server online and confirms the message.
            if (relayed) {
                _isServerOnline.value = true
                repository.confirmOutgoingMessageSent(ownerPhone, encrypted.id)
            }
        }
    }

    /**
     * Moves the recorded draft into the voice store and encrypts it for upload: the file, the
     * encrypted payload (Base64) and its nonce (Base64); null when the draft is gone.
     */
    private fun prepareVoiceNote(draft: VoiceRecordingDraft, chatId: String, mediaId: String): Triple<File, String, String>? =
        BloomVoiceNoteManager.persistOutgoingVoiceFileAndEncrypt(getApplication(), draft.filePath, chatId, mediaId)
            ?.let { (file, nonceBase64, cipherBase64) -> Triple(file, cipherBase64, nonceBase64) }

    fun sendTextMessage(text: String) {
        val ownerPhone = _userPhone.value
        val chatId = _activeChatId.value ?: return
        val clean = text.trim()
        // Whitespace-only text and a signed-out state are ignored.
        if (clean.isEmpty() || ownerPhone.isBlank()) return

        val chat = chats.value.firstOrNull { it.id == chatId }
        // Group chats are relayed with an empty recipient phone.
        val recipientPhone = if (chat != null && !chat.isGroup) {
            chat.phone
        } else {
            ""
        }

        val time = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date())
        val reply = _replyDraft.value?.takeIf { it.chatId == chatId }

        viewModelScope.launch {
            try {
                cryptoCoordinator.ensureChat(chatId)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Сообщение не отправлено: проверьте соединение и повторите.")
                return@launch
            }

            val senderName = _userName.value.takeIf { it.isNotBlank() } ?: "Я"
            // The message is stored encrypted before relaying; a null result ends the send.
            val encrypted = repository.sendEncryptedMessage(
                ownerPhone,
                chatId,
                senderName,
                clean,
                time,
                true,
                reply = reply?.reply
            ) ?: return@launch

            if (_replyDraft.value == reply) {
                _replyDraft.value = null
            }

            val relayed = BloomServerClient.relayEncryptedEnvelope(
                restBaseUrl = _serverConfig.value.restApiUrl,
                localId = encrypted.id,
                clientMessageId = encrypted.clientMessageId,
                chatId = chatId,
                senderName = encrypted.senderName,
                senderPhone = ownerPhone,
                recipientPhone = recipientPhone,
                cipherTextBase64 = encrypted.cipherTextBase64,
                ivBase64 = encrypted.ivBase64,
                authTagHex = encrypted.authTagHex,
                keyFingerprint = encrypted.keyFingerprint,
                attachmentType = encrypted.attachmentType,
                voiceDurationSec = encrypted.voiceDurationSec,
                timestampMs = encrypted.timestampMillis
            )

            // A failed relay leaves the message unconfirmed.
            if (!relayed) {
                return@launch
            }

            _isServerOnline.value = true
            repository.confirmOutgoingMessageSent(ownerPhone, encrypted.id)
        }
    }

    fun sendVideoNote(file: File, durationSec: Int, chatId: String) {
        val owner = _userPhone.value
        // When signed out, the recorded file is deleted and nothing is sent.
        if (owner.isBlank()) {
            file.delete()
            return
        }
        val clientId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val myName = _userName.value
        // The placeholder gets the next negative id and SENDING status, and points at the local
        // file so it can play before upload.
        val pendingUi = DecryptedMessageUi(
            id = pendingVideoIds.getAndDecrement(),
            chatId = chatId,
            senderName = myName,
            decryptedText = "Кружок",
            "",
            "",
            "",
            "",
            0,
            timestampText = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(now)),
            timestampMillis = now,
            isOutgoing = true,
            false,
            deliveryStatus = MessageDeliveryStatus.SENDING,
            false,
            attachmentType = "VIDEO_NOTE",
            attachmentUri = file.absolutePath,
            attachmentTitle = "Кружок.mp4",
            voiceDurationSec = durationSec,
            "",
            "",
            emptyList(),
            "",
            attachmentSizeBytes = file.length(),
            attachmentFileName = "Кружок.mp4",
            true,
            null,
            null,
            "",
            clientMessageId = clientId,
            0L,
            false,
            true,
        )
        // The placeholder is tagged with the owner and merged into activeChatMessages until the
        // stored copy replaces it.
        pendingVideoNotes.update { it + PendingVideoNote(owner, pendingUi) }
        viewModelScope.launch {
            sendVideoNoteBody(owner, file, chatId, durationSec, clientId)
        }
    }

    fun setDisappearingTimerForActiveChat(seconds: Int) {
        val owner = _userPhone.value
        val chatId = _activeChatId.value ?: return
        if (owner.isBlank()) return
        viewModelScope.launch {
            repository.setDisappearingTimer(owner, chatId, seconds)
            // 0 seconds turns the timer off.
            val label = if (seconds == 0) "выключен" else "$seconds сек."
            showStatus("Таймер автоудаления сообщений: $label")
        }
    }

    fun setMessagePinned(ui: DecryptedMessageUi, pinned: Boolean) {
        val owner = _userPhone.value
        // Only messages of the open chat can be pinned.
        if (owner.isBlank() || ui.chatId != _activeChatId.value) return
        viewModelScope.launch {
            try {
                // Pending outgoing messages are flushed before the pin request.
                retryPendingOutgoingMessages(owner)
                val url = _serverConfig.value.restApiUrl
                val pins = BloomServerClient.setMessagePinned(url, ui, pinned)
                // The server's returned pin list replaces the cache through acceptPins.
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
        // Replies are drafted only for the open chat.
        if (ui.chatId != _activeChatId.value) return
        _replyDraft.value = ReplyDraft(ui.chatId, MessageReply.from(ui, myPhone.orEmpty()))
    }

    fun showStatus(message: String) {
        _statusBanner.value = message
        viewModelScope.launch {
            delay(3_500)
            // Cleared only if unchanged. Example: A is set, then B within 3.5 s; A's timer sees B
            // and leaves it, and B's timer clears it later.
            if (_statusBanner.value == message) _statusBanner.value = null
        }
    }

    fun startCall(chat: ChatEntity, videoEnabled: Boolean) {
        // Group chats go to the group call flow instead.
        if (chat.isGroup) {
            openGroupCall(chat, videoEnabled)
            return
        }
        // During a group call no one-to-one call starts; the group call UI is shown instead.
        if (groupCallEngine.busy) {
            groupCallEngine.show()
            return
        }
        voiceNoteManager.stopPlayback()
        voiceNoteManager.cancelRecordingOrDraft()
        // The session's emoji fingerprint is joined with spaces and passed to the engine as
        // e2eeEmojis.
        val sessionInfo = E2EECryptoEngine.getSessionInfo(chat.id, chat.title)
        val restUrl = _serverConfig.value.restApiUrl
        val senderPhone = _userPhone.value
        // The sender name falls back to the phone.
        val senderName = _userName.value.ifBlank { senderPhone }
        val recipientName = chat.title
        val recipientPhone = chat.phone
        val chatId = chat.id

        callEngine.startOutgoingCall(
            activeBaseUrl = restUrl,
            myPhone = senderPhone,
            myName = senderName,
            peerPhone = recipientPhone,
            peerName = recipientName,
            chatId = chatId,
            isVideo = videoEnabled,
            e2eeEmojis = sessionInfo.callEmojiFingerprint.joinToString(" "),
            activeWsUrl = _serverConfig.value.webSocketUrl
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
        // The peer phone comes from the local chat list; an unknown chat gives an empty phone.
        val validRecipientPhone = chat?.phone.orEmpty()
        val validChatId = chatId

        callEngine.startOutgoingCall(
            activeBaseUrl = restUrl,
            myPhone = senderPhone,
            myName = senderName,
            peerPhone = validRecipientPhone,
            peerName = validRecipientName,
            chatId = validChatId,
            isVideo = isVideo,
            e2eeEmojis = sessionInfo.callEmojiFingerprint.joinToString(" "),
            activeWsUrl = _serverConfig.value.webSocketUrl
        )
        navigateTo(BloomScreen.ACTIVE_CALL)
    }

    /** Запускает загрузку и установку доступного OTA-обновления. */
    fun startOtaUpdateInstall() {
        val release = _availableOtaUpdate.value ?: return
        // A non-null progress means an install is running, so a second tap is ignored; 0.01 marks
        // the start.
        if (_otaDownloadProgress.value != null) return
        _otaDownloadProgress.value = 0.01f
        viewModelScope.launch {
            installOtaUpdate(release)
        }
    }

    fun startVoiceRecording() {
        // Recording is refused during a group call.
        if (groupCallEngine.busy) {
            showStatus("Запись недоступна во время звонка")
            return
        }
        // On failure the recorder's own error text is shown, if it has one.
        if (!voiceNoteManager.startRecording()) {
            val error = voiceNoteManager.recorderState.value.errorMessage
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
        
        // The username is validated locally before the name check and the availability request.
        val usernameError = BloomServerClient.validateUsername(username)
        if (usernameError != null) {
            _authError.value = usernameError
            return
        }
        
        if (cleanDisplayName.length < 2) {
            _authError.value = "Введите ваше Имя или Имя и Фамилию (минимум 2 символа)"
            return
        }
        
        _authError.value = null
        _isAuthLoading.value = true
        
        viewModelScope.launch {
            val serverUrl = _serverConfig.value.restApiUrl
            // Availability excludes the user's own email, so keeping one's own handle is allowed.
            val (isAvailable, errMsg) = BloomServerClient.checkUsernameAvailability(
                restBaseUrl = serverUrl,
                username = username,
                excludeEmail = _userEmail.value
            )
            
            _isAuthLoading.value = false
            
            if (!isAvailable) {
                _authError.value = errMsg ?: "Этот @логин уже занят другим пользователем"
            } else {
                // The handle is stored as @ plus the clean handle, and a default avatar generated
                // from it is set before the avatar step.
                val cleanHandle = "@" + BloomServerClient.extractCleanHandle(username)
                _userHandle.value = cleanHandle
                _userName.value = cleanDisplayName
                prefs.edit()
                    .putString("user_handle", cleanHandle)
                    .putString("user_name", cleanDisplayName)
                    .apply()
                
                // Назначаем пользователю стандартный аватар
                val defaultAvatar = BloomDefaultAvatar.INSTANCE.forUsername(cleanHandle)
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

    fun syncAllUserDataFromServer() {
        // Returns at once; the work runs in userDataSyncJob, which the wakeup loop joins.
        val ownerPhone = _userPhone.value.takeIf { it.isNotBlank() } ?: return
        val normalizedOwnerPhone = BloomServerClient.normalizeKzRuPhone(ownerPhone)
        userDataSyncJob = viewModelScope.launch {
            try {
                // A bootstrap failure ends the sync with a status and marks the server offline.
                cryptoCoordinator.bootstrap()
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                _isServerOnline.value = false
                showStatus("Не удалось подготовить защищённое соединение. Проверьте интернет.")
                return@launch
            }

            val timestampKey = "last_msg_sync_ts_$normalizedOwnerPhone"
            // The in-memory watermark is reset to this account's stored value.
            lastSyncedMessageTimestampMs = syncPrefs.getLong(timestampKey, 0L)
            // This per-account flag records whether a first sync already ran. Without it, history
            // is marked read and notifications are suppressed, so old messages raise no alerts on
            // the account's first sync.
            val bootstrapCompletedKey = "bloom_notif_v2_baseline_$normalizedOwnerPhone"
            val hasNotificationBootstrap = syncPrefs.getBoolean(bootstrapCompletedKey, false)
            val persistedTimestamp = syncPrefs.getLong(timestampKey, 0L)
            if (persistedTimestamp > lastSyncedMessageTimestampMs) lastSyncedMessageTimestampMs = persistedTimestamp

            // Account preparation and the saved messages chat come before anything is fetched.
            repository.prepareAccount(normalizedOwnerPhone)
            repository.ensureSavedMessages(normalizedOwnerPhone, _userHandle.value, _userEmail.value)
            if (!hasNotificationBootstrap) {
                repository.markAllHistoricalMessagesRead(normalizedOwnerPhone)
            }

            val normalizedServerUrl = _serverConfig.value.restApiUrl
            // The heartbeat reports the current foreground state, and its result sets the online
            // flag.
            val presenceSynced = BloomServerClient.pushPresenceHeartbeat(normalizedServerUrl, normalizedOwnerPhone, deviceId, _isAppInForeground.value)
            _isServerOnline.value = presenceSynced

            // Chats listed by the server are upserted one by one.
            val serverChats = BloomServerClient.fetchUserChats(normalizedServerUrl, normalizedOwnerPhone)
            serverChats.forEach { chat ->
                repository.upsertRemoteChat(
                    ownerPhone = normalizedOwnerPhone,
                    chatId = chat.id,
                    title = chat.title,
                    phone = chat.phone,
                    email = chat.email,
                    avatarKey = chat.avatarKey,
                    isGroup = chat.isGroup,
                    lastMessagePreview = chat.lastMessagePreview,
                    lastMessageTime = chat.lastMessageTime,
                    sortOrder = chat.sortOrder
                )
            }

            // Groups, keys and pending sends are synced before messages are fetched.
            syncPrivateGroups(normalizedOwnerPhone)
            syncKeysQuietly()
            retryPendingOutgoingMessages(normalizedOwnerPhone)

            val activeChatForProcessing = if (currentScreen.value == BloomScreen.CHAT_DETAIL) _activeChatId.value else null
            // This fetch starts from 0, unlike polling, which uses the watermark.
            val fetched = BloomServerClient.fetchEncryptedMessages(normalizedServerUrl, phone = normalizedOwnerPhone, since = 0L)

            if (fetched.isEmpty()) {
                // A first sync with no messages moves the watermark to now and sets the flag, so
                // polling starts from the present.
                if (!hasNotificationBootstrap) {
                    val nowBootstrap = System.currentTimeMillis()
                    lastSyncedMessageTimestampMs = maxOf(lastSyncedMessageTimestampMs, nowBootstrap)
                    syncPrefs.edit()
                        .putBoolean(bootstrapCompletedKey, true)
                        .putLong(timestampKey, lastSyncedMessageTimestampMs)
                        .apply()
                }
            } else {
                prepareIncomingKeys(fetched)
                val ingestionResult = repository.ingestRemoteMessagesWithReceipts(
                ownerPhone = normalizedOwnerPhone,
                userName = _userName.value.ifBlank { "Я" },
                remoteMessages = fetched,
                activeChatId = activeChatForProcessing,
                suppressNotifications = !hasNotificationBootstrap
                )

                val newestFetched = fetched.maxOfOrNull { it.updatedAt } ?: 0L
                // The watermark only rises, to the newest updatedAt when that is larger.
                if (newestFetched > lastSyncedMessageTimestampMs) lastSyncedMessageTimestampMs = newestFetched

                // Keys have the form chat|timestamp|first 24 cipher characters; deleted or empty
                // envelopes are skipped, and the whole batch is marked as notified.
                val notificationCandidates = fetched
                    .filter { !it.isDeleted && !it.chatId.isBlank() && !it.cipherTextBase64.isBlank() }
                    .map { envelope -> "${envelope.chatId}|${envelope.timestamp}|${envelope.cipherTextBase64.take(24)}" }
                BloomNotificationHelper.markBatchMessagesNotified(getApplication<Application>(), notificationCandidates)

                syncPrefs.edit()
                    .putBoolean(bootstrapCompletedKey, true)
                    .putLong(timestampKey, lastSyncedMessageTimestampMs)
                    .apply()
                pushReceiptsForIngestedMessages(normalizedServerUrl, normalizedOwnerPhone, ingestionResult.maxDeliveredTimestampByChat, ingestionResult.maxReadTimestampByChat)
            }

            // Marked read again after ingest, so messages just ingested on a first sync are read
            // too.
            if (!hasNotificationBootstrap) {
                repository.markAllHistoricalMessagesRead(normalizedOwnerPhone)
            }

            // The saved messages chat is pushed to the server with a fixed title and avatar key.
            val savedChat = repository.ensureSavedMessages(normalizedOwnerPhone, _userHandle.value, _userEmail.value)
            BloomServerClient.upsertUserChat(
                restBaseUrl = normalizedServerUrl,
                ownerPhone = normalizedOwnerPhone,
                chatId = savedChat.id,
                title = "Избранное",
                peerPhone = normalizedOwnerPhone,
                peerEmail = _userEmail.value,
                avatarKey = "saved_messages",
                isGroup = false,
                lastMessagePreview = savedChat.lastMessagePreview,
                lastMessageTime = savedChat.lastMessageTime,
                sortOrder = savedChat.sortOrder
            )

            syncReceiptsForActiveAndRecentChats(normalizedOwnerPhone)
            syncPresenceForContacts(normalizedOwnerPhone)
            _voiceStorageSummary.value = formatVoiceSummary()
            // Set last, so group message pulls and foreground polls start only after a complete
            // first sync.
            isInitialSyncCompleted = true
        }
    }

    /**
     * Refreshing groups reuses the full sync.
     */
    fun syncSharedGroupsFromServer() {
        syncAllUserDataFromServer()
    }

    fun testVdsConnection(rawRestUrl: String, rawWsUrl: String, tlsPinning: Boolean, offlineQueue: Boolean) {
        // Blank inputs fall back to the current URLs, and both are normalized.
        val safeRestUrl = BloomServerClient.normalizeSecureRestBaseUrl(
            rawRestUrl.trim().ifEmpty { _serverConfig.value.restApiUrl }
        )
        val safeWsUrl = BloomServerClient.normalizeSecureWsUrl(
            rawWsUrl.trim().ifEmpty { _serverConfig.value.webSocketUrl }
        )

        // An interim state shows the check in progress; the result then replaces the whole config,
        // including the TLS pinning and offline queue flags.
        viewModelScope.launch {
            _serverConfig.update {
                it.copy(
                    restApiUrl = safeRestUrl,
                    webSocketUrl = safeWsUrl,
                    connectionMode = "Проверка соединения...",
                    lastPingMessage = "Запрос к $safeRestUrl/health..."
                )
            }

            val result = BloomServerClient.checkVdsHealth(safeRestUrl)
            _isServerOnline.value = result.isReachable

            _serverConfig.value = ServerConfigUiState(
                restApiUrl = safeRestUrl,
                webSocketUrl = safeWsUrl,
                tlsPinningEnabled = tlsPinning,
                offlineQueueEnabled = offlineQueue,
                connectionMode = if (result.isReachable) "Сервер в сети (${result.latencyMs} мс)" else "Нет связи с сервером",
                lastPingMessage = result.message
            )

            // Saved to the background mirror with the signed-in state.
            syncPrefsForBackgroundService(_userPhone.value.isNotBlank())
            showStatus(result.message)
        }
    }

    fun toggleAmoledMode() {
        // The prefs write sits inside update; if update retries, it writes the same value again.
        _amoledMode.update {
            val value = !it
            prefs.edit().putBoolean("amoled_mode", value).apply()
            value
        }
    }

    fun toggleCallCamera() {
        callEngine.toggleLocalVideo()
    }

    fun toggleCallMute() {
        callEngine.toggleMute()
    }

    fun toggleCallSpeaker() {
        callEngine.toggleSpeakerphone()
    }

    fun toggleForceTurnRelay() {
        val newValue = !_forceTurnRelay.value
        _forceTurnRelay.value = newValue
        // The preference is saved and applied to the call engine at once.
        prefs.edit().putBoolean("force_turn_relay", newValue).apply()
        callEngine.setForceTurnRelay(newValue)
        
        if (newValue) {
            showStatus("Включён режим WebRTC TURN Relay (скрытие IP через coturn)")
        } else {
            showStatus("Включён гибридный режим WebRTC (STUN P2P + резерв TURN)")
        }
    }

    fun toggleNotifications() {
        _notificationsEnabled.update {
            val value = !it
            prefs.edit().putBoolean("notifications_enabled", value).apply()
            value
        }
    }

    fun togglePlayPreviewDraft(uri: String, durationSec: Int) {
        voiceNoteManager.togglePlayOrPause(
            -1L, // Draft uses special ID
            uri,
            durationSec
        )
    }

    fun togglePlayVoiceMessage(uiMsg: DecryptedMessageUi) {
        // A manual tap ends an automatic sequence before toggling.
        if (voiceSequenceJob?.isActive == true) {
            voiceNoteManager.finishPlaybackSequence()
        }
        voiceSequenceJob?.cancel()

        val localUriRaw = uiMsg.attachmentUri
        val localFile = localUriRaw?.takeIf { it.isNotBlank() }?.let { File(it) }
            ?.takeIf { it.isFile && it.length() > 0L }
        // Without a non-empty local file, the tap starts a download instead of playing; a later
        // tap plays it.
        if (localFile == null) {
            downloadAttachment(uiMsg.id)
            return
        }

        voiceNoteManager.togglePlayOrPause(
            uiMsg.id,
            localFile.absolutePath,
            uiMsg.voiceDurationSec
        )
        // Played receipts go out only for incoming messages.
        if (!uiMsg.isOutgoing) {
            markMediaMessagePlayed(uiMsg.id)
        }
    }

    fun toggleScreenshotProtection() {
        _screenshotProtection.update {
            val value = !it
            prefs.edit().putBoolean("screenshot_protection", value).apply()
            // The status is shown from inside update.
            showStatus(if (value) "Защита экрана от скриншотов включена" else "Защита экрана от скриншотов выключена")
            value
        }
    }

    fun toggleVoiceEarpiece() {
        voiceNoteManager.toggleEarpieceRouting()
    }

    fun transcribeVoiceMessage(uiMsg: DecryptedMessageUi) {
        // Taps on a message being transcribed are ignored.
        if (_transcribingMessageIds.value.contains(uiMsg.id)) return
        if (_voiceTranscriptions.value.containsKey(uiMsg.id)) {
            // A second tap hides an already shown transcription
            _voiceTranscriptions.value = _voiceTranscriptions.value - uiMsg.id
            return
        }

        val app = getApplication<Application>()
        // Decryption is needed only when the message has no media id but does have cipher text.
        val metadata = if (uiMsg.voiceMediaId.isNullOrBlank() && !uiMsg.cipherTextBase64.isNullOrBlank()) {
            val plainTextStr = E2EECryptoEngine.decrypt(
                cipherTextBase64 = uiMsg.cipherTextBase64,
                ivBase64 = uiMsg.ivBase64,
                chatId = uiMsg.chatId,
                keyGeneration = uiMsg.keyGeneration,
                expectedCipherFingerprint = uiMsg.keyFingerprint
            )
            BloomRepository.parseAttachmentPayload(plainTextStr)
        } else {
            null
        }
        val transcriptionEndpointKey = uiMsg.voiceMediaId.takeIf { !it.isNullOrBlank() }
            ?: metadata?.mediaId.orEmpty()
        // The cache key uses the media id when known, else the message id. These voice_transcript_
        // keys are cleared on logout and account deletion.
        val cacheKey = if (transcriptionEndpointKey.isNotBlank()) {
            "voice_transcript_media_$transcriptionEndpointKey"
        } else {
            "voice_transcript_msg_${uiMsg.id}"
        }

        // A cached, non-blank transcription is shown without any request.
        val cachedTranscription = prefs.getString(cacheKey, null)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
        if (cachedTranscription != null) {
            _voiceTranscriptions.value = _voiceTranscriptions.value + (uiMsg.id to cachedTranscription)
            return
        }

        // Marked in flight before launching; transcribeVoiceMessageInBackground does the rest.
        _transcribingMessageIds.value = _transcribingMessageIds.value + uiMsg.id

        viewModelScope.launch {
            transcribeVoiceMessageInBackground(
                message = uiMsg,
                appContext = app,
                effectiveMediaId = transcriptionEndpointKey,
                cacheKey = cacheKey
            )
        }
    }

    fun updateCallFloatingWindowPosition(x: Float, y: Float) {
        callEngine.updateFloatingWindowPosition(x, y)
    }

    fun updateFriendSearchQuery(query: String) {
        searchUsersForFriends(query)
    }

    fun updatePrivateGroup(group: SharedGroupInfo, draft: GroupDraft) {
        if (_groupBusy.value) return
        _groupBusy.value = true
        _groupError.value = null
        viewModelScope.launch {
            try {
                // Update and storage run under groupMutex, as in createPrivateGroup.
                val updated = groupMutex.withLock {
                    val updated = cryptoCoordinator.updateGroup(group, draft)
                    persistGroup(updated, _userPhone.value)
                    updated
                }
                // A new map replaces the old one so StateFlow emits; an empty map becomes a
                // singleton.
                _privateGroups.update { cur ->
                    if (cur.isEmpty()) {
                        Collections.singletonMap(updated.id, updated)
                    } else {
                        val map = LinkedHashMap(cur)
                        map[updated.id] = updated
                        map
                    }
                }
                showStatus("Группа обновлена")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure the groups are resynced from the server.
                _groupError.value = e.message ?: "Не удалось обновить группу"
                syncPrivateGroups(_userPhone.value)
            } finally {
                _groupBusy.value = false
            }
        }
    }

    /** Только editable-поля профиля: имя, @логин и статус. */
    fun updateProfile(newName: String, newHandle: String, newStatus: String) {
        viewModelScope.launch {
            val config = _serverConfig.value
            val previousHandle = _userHandle.value
            val previousName = _userName.value
            val previousAvatar = _userAvatarKey.value
            // A blank handle skips validation and keeps the current one.
            if (newHandle.isNotBlank()) {
                val localErr = BloomServerClient.validateUsername(newHandle)
                if (localErr != null) {
                    showStatus(localErr)
                    return@launch
                }
                val normalizedHandle = "@${BloomServerClient.extractCleanHandle(newHandle)}"
                // The availability request runs only when the handle changes in more than letter
                // case.
                if (!normalizedHandle.equals(_userHandle.value, ignoreCase = true)) {
                    val (available, reason) = BloomServerClient.checkUsernameAvailability(
                        config.restApiUrl, normalizedHandle, _userEmail.value
                    )
                    if (!available) {
                        showStatus(reason ?: "Этот @логин уже занят")
                        return@launch
                    }
                }
                // A generated avatar follows the new handle; a custom one is kept.
                if (BloomDefaultAvatar.INSTANCE.isGenerated(_userAvatarKey.value)) {
                    val avatarKey = BloomDefaultAvatar.INSTANCE.forUsername(normalizedHandle)
                    _userAvatarKey.value = avatarKey
                    prefs.edit().putString("user_avatar_key", avatarKey).apply()
                }
                _userHandle.value = normalizedHandle
                prefs.edit().putString("user_handle", normalizedHandle).apply()
            }
            // A blank name or status leaves the current value.
            if (newName.isNotBlank()) {
                _userName.value = newName.trim()
                prefs.edit().putString("user_name", newName.trim()).apply()
            }
            if (newStatus.isNotBlank()) {
                _userStatus.value = newStatus.trim()
                prefs.edit().putString("user_custom_status", newStatus.trim()).apply()
            }
            val published = BloomServerClient.publishUserProfileToServer(
                restBaseUrl = config.restApiUrl,
                username = _userHandle.value,
                fullName = _userName.value,
                email = _userEmail.value,
                vdsPhone = _userPhone.value,
                avatarKey = _userAvatarKey.value,
                publicKeyHex = E2EECryptoEngine.getDevicePublicKeyHex()
            )
            // If publishing fails, handle, name and avatar roll back in memory and prefs; the
            // status keeps its new value.
            if (!published) {
                _userHandle.value = previousHandle
                _userName.value = previousName
                _userAvatarKey.value = previousAvatar
                prefs.edit()
                    .putString("user_handle", previousHandle)
                    .putString("user_name", previousName)
                    .putString("user_avatar_key", previousAvatar)
                    .apply()
                showStatus("Не удалось сохранить профиль. Проверьте соединение и повторите")
                return@launch
            }
            syncPrefsForBackgroundService(_userPhone.value.isNotBlank())
            showStatus("Профиль обновлён")
        }
    }

    fun updateProfileAvatarCustom(uri: Uri) {
        // Only one avatar upload runs at a time.
        if (profileAvatarJob?.isActive == true) {
            showStatus("Фото ещё загружается")
            return
        }
        val owner = _userPhone.value
        if (owner.isBlank()) return

        profileAvatarJob = viewModelScope.launch {
            try {
                // The photo is prepared first; the local avatar changes only after the server
                // accepted it.
                val avatarKey = BloomAvatarManager.prepareProfileAvatar(getApplication(), uri)
                // The account may have changed while the photo was being prepared
                check(owner == _userPhone.value)
                val published = BloomServerClient.publishUserProfileToServer(
                    _serverConfig.value.restApiUrl,
                    _userHandle.value,
                    _userName.value,
                    _userEmail.value,
                    owner,
                    avatarKey,
                    E2EECryptoEngine.getDevicePublicKeyHex()
                )
                // check throws on rejection or an account change, and the catch below treats it as
                // a failure.
                check(published && owner == _userPhone.value)
                _userAvatarKey.value = avatarKey
                prefs.edit().putString("user_avatar_key", avatarKey).apply()
                syncPrefsForBackgroundService(true)
                showStatus("Фото профиля обновлено")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showStatus("Не удалось обновить фото. Проверьте соединение и повторите")
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun verifyOtpCode(code: String) {
        // Non-digits are dropped, so "123 456" becomes 123456; exactly six digits are required.
        val cleanCode = code.filter { it.isDigit() }
        if (cleanCode.length != 6) {
            _authError.value = "Введите 6-значный цифровой код из письма"
            return
        }
        val emailToUse = _pendingOtpEmail.value
        if (emailToUse.isNullOrBlank()) {
            _authError.value = "Не найден Email для проверки. Вернитесь назад и повторите запрос."
            return
        }
        _authError.value = null
        _isAuthLoading.value = true

        viewModelScope.launch {
            val config = _serverConfig.value
            val result = BloomServerClient.verifyEmailOtp(
                getApplication(),
                config.restApiUrl,
                emailToUse,
                cleanCode
            )

            // On failure or a missing user, the error text falls back when the server sends none
            // or a blank one.
            if (!result.ok || result.user == null) {
                _isAuthLoading.value = false
                _authError.value = result.error?.ifBlank { "Неверный одноразовый код подтверждения" }
                    ?: "Неверный одноразовый код подтверждения"
                return@launch
            }

            val acc = result.user
            // A routing phone is derived from the email when the account has none.
            val phoneToUse = acc.phone.ifBlank {
                BloomServerClient.deriveVdsRoutingPhoneForEmail(acc.email.ifBlank { emailToUse })
            }

            // Phone, email and token are stored for every purpose before branching.
            _userPhone.value = phoneToUse
            _userEmail.value = acc.email.ifBlank { emailToUse }

            com.example.network.BloomServerClient.setAuthToken(result.token)

            prefs.edit()
                .putString("user_id", acc.id)
                .putString("user_phone", phoneToUse)
                .putString("user_email", _userEmail.value)
                .putString("auth_token", result.token)
                .apply()

            // Any purpose other than REGISTER, such as LOGIN or RECOVERY, takes the else branch.
            if (_pendingOtpPurpose.value == "REGISTER") {
                // Ponevat registraтsiya - vedti polzovatelia na aditsionalniji ekran vibora nika
                _isAuthLoading.value = false
                _screenStack.value = listOf(BloomScreen.ONBOARDING_PROFILE)
                showStatus("Почта подтверждена! Придумайте ваш @логин и укажите имя.")
            } else {
                // Ponevat voyti'. Zaveshaem sessiyu, zagrujaem profil`, vivzivaem servis
                val profiles = com.example.network.BloomServerClient.fetchDirectoryProfiles(config.restApiUrl)
                // The directory profile is matched by email, ignoring case.
                val matching = profiles.find { it.email.equals(_userEmail.value, ignoreCase = true) }

                // Handle: directory profile, then account, then the stored handle; blank when none
                // of them has one.
                val resolvedHandle = matching?.username?.takeIf { it.isNotBlank() }
                    ?: acc.username?.takeIf { it.isNotBlank() }
                    ?: prefs.getString("user_handle", "") ?: ""

                val resolvedName = matching?.name?.takeIf { it.isNotBlank() }
                    ?: acc.name?.takeIf { it.isNotBlank() }
                    ?: prefs.getString("user_name", "") ?: ""

                // Avatar: directory profile, then the stored key, then aurora_blue.
                val resolvedAvatarKey = matching?.avatarKey?.takeIf { it.isNotBlank() }
                    ?: prefs.getString("user_avatar_key", "aurora_blue")?.takeIf { it.isNotBlank() }
                    ?: "aurora_blue"

                _isAuthLoading.value = false
                // A resolved handle finishes sign-in; without one, the user completes the profile
                // first.
                if (resolvedHandle.isNotBlank()) {
                    _userName.value = resolvedName.ifBlank { resolvedHandle.removePrefix("@") }
                    _userHandle.value = com.example.network.BloomServerClient.normalizeUsername(resolvedHandle)
                    _userAvatarKey.value = resolvedAvatarKey

                    prefs.edit()
                        .putString("user_name", _userName.value)
                        .putString("user_handle", _userHandle.value)
                        .putString("user_avatar_key", _userAvatarKey.value)
                        .apply()

                    syncPrefsForBackgroundService(true)
                    startRealtimeSyncService()

                    repository.prepareAccount(phoneToUse)
                    syncAllUserDataFromServer()
                    _screenStack.value = listOf(BloomScreen.MAIN_TABS)
                    showStatus("Добро пожаловать, ${_userName.value} (${_userHandle.value})!")
                } else {
                    // Only the name is set here; the handle comes from the profile step.
                    _userName.value = resolvedName
                    _screenStack.value = listOf(BloomScreen.ONBOARDING_PROFILE)
                    showStatus("Завершите настройку профиля: выберите ваш @логин")
                }
            }
        }
    }
}
