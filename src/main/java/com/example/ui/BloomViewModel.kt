/*
 * Builds the screen-level state for the messaging app when the ViewModel is created. It reads
 * saved preferences to restore the profile, settings, server addresses and sign-in status. It
 * opens the local database under this device's id and builds the repository, voice-note manager
 * and call engines from it. Chat, search, crypto and device-count flows are derived from the
 * active chat id, the search query and repository streams, and are shared in viewModelScope.
 */
package com.example.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.viewModelScope
import com.example.calls.ActiveCallUiState
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.data.MessageSearchResultEntity
import com.example.media.BloomVoiceNoteManager
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.absoluteValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import unnamed.a33
import unnamed.eg4
import unnamed.hb2
import unnamed.i05
import unnamed.m23
import unnamed.v52
import unnamed.w70
import unnamed.zc

/**
 * Property initializers run top to bottom during construction, so each derived flow may only read
 * values declared above it. For example, activeChatMessages needs activeChatId and pinnedMessages,
 * and messageSearchResults needs chats.
 */
class BloomViewModel(application: Application) : zc(application) {
    internal val prefs: SharedPreferences = application.getSharedPreferences("bloom-secure-real-prefs", Context.MODE_PRIVATE)
    private val syncPrefs: SharedPreferences = application.getSharedPreferences("bloom-sync-history", Context.MODE_PRIVATE)
    /**
     * apply returns the crypto engine itself, so configure(application) runs before deviceId is
     * read. The database below is opened with this id, so it must be set first.
     */
    private val deviceId = E2EECryptoEngine.apply { configure(application) }.deviceId
    /**
     * getString can return null, so the value is coerced to an empty string and the blank checks
     * in initialScreen stay simple.
     */
    private val savedToken = prefs.getString("auth_token", "") ?: ""
    private val savedHandle = prefs.getString("user_handle", "") ?: ""

    // A complete saved session starts on the main screen, otherwise on sign-in.
    private val initialScreen: BloomScreen = if (
        prefs.getBoolean("auth_complete", false) && 
        savedToken.isNotBlank() && 
        savedHandle.isNotBlank() && 
        prefs.getString("user_email", "")?.isNotBlank() == true
    ) BloomScreen.Home else BloomScreen.Auth
    /**
     * The stack starts with a single entry and currentScreen reads stack.last(). last() throws on
     * an empty list, so the stack must never be emptied.
     */
    internal val _screenStack = m23(listOf(initialScreen))
    private val currentScreen = eg4(_screenStack) { stack -> stack.last() }

    private val _selectedTab = m23(0)
    private val selectedTab = eg4(_selectedTab) { it }

    internal val _userName = m23(prefs.getString("user_name", "") ?: "")
    private val userName = eg4(_userName) { it }

    internal val _userHandle = m23(savedHandle)
    private val userHandle = eg4(_userHandle) { it }

    /**
     * A stored key wins. With no stored key and a non-blank handle, the default is the absolute
     * hash of the handle. For example, "ab" hashes to 97*31+98 = 3105, giving "3105". A blank
     * handle gives an empty key.
     */
    private val _userAvatarKey = m23(prefs.getString("user_avatar_key", if (savedHandle.isNotBlank()) savedHandle.hashCode().absoluteValue.toString() else "") ?: "")
    private val userAvatarKey = eg4(_userAvatarKey) { it }

    internal val _userPhone = m23(prefs.getString("user_phone", "") ?: "")
    private val userPhone = eg4(_userPhone) { it }

    internal val _userEmail = m23(prefs.getString("user_email", "") ?: "")
    private val userEmail = eg4(_userEmail) { it }

    private val _userStatus = m23(prefs.getString("user_status", "") ?: "")
    private val userStatus = eg4(_userStatus) { it }

    private val _isServerOnline = m23(false)
    private val isServerOnline = eg4(_isServerOnline) { it }

    /**
     * Starts as true because construction happens while the app is being shown.
     */
    internal val _isAppInForeground = m23(true)

    private val _isAuthLoading = m23(false)
    private val isAuthLoading = eg4(_isAuthLoading) { it }

    private val _authError = m23<String?>(null)
    private val authError = eg4(_authError) { it }

    private val _pendingOtpEmail = m23<String?>(null)
    private val pendingOtpEmail = eg4(_pendingOtpEmail) { it }

    private val _pendingOtpPhone = m23<String?>(null)
    private val pendingOtpPhone = eg4(_pendingOtpPhone) { it }

    private val _pendingOtpName = m23<String?>(null)
    private val pendingOtpName = eg4(_pendingOtpName) { it }

    private val _pendingOtpPurpose = m23<String?>(null)
    private val pendingOtpPurpose = eg4(_pendingOtpPurpose) { it }

    private val _otpDeliveryNotice = m23<String?>(null)
    private val otpDeliveryNotice = eg4(_otpDeliveryNotice) { it }

    // Settings
    private val _amoledMode = m23(prefs.getBoolean("setting_amoled_mode", false))
    private val amoledMode = eg4(_amoledMode) { it }

    private val _screenshotProtection = m23(prefs.getBoolean("setting_screenshot_protection", true))
    private val screenshotProtection = eg4(_screenshotProtection) { it }

    private val _notificationsEnabled = m23(prefs.getBoolean("setting_notifications_enabled", true))
    private val notificationsEnabled = eg4(_notificationsEnabled) { it }

    private val _forceTurnRelay = m23(prefs.getBoolean("setting_force_turn_relay", false))
    private val forceTurnRelay = eg4(_forceTurnRelay) { it }

    // Server Configuration initialization
    internal val _serverConfig = m23(
        ServerConfig(
            backendUrl = prefs.getString("config_backend_url", com.example.BuildConfig.BLOOM_BACKEND_URL) ?: com.example.BuildConfig.BLOOM_BACKEND_URL,
            turnUrl = prefs.getString("config_turn_url", com.example.BuildConfig.ICE_SERVERS_JSON.substringAfter("\"urls\":\"").substringBefore("\"")) ?: "",
            turnUsername = prefs.getString("config_turn_username", com.example.BuildConfig.ICE_SERVERS_JSON.substringAfter("\"username\":\"").substringBefore("\"")) ?: "",
            turnPassword = prefs.getString("config_turn_password", com.example.BuildConfig.ICE_SERVERS_JSON.substringAfter("\"credential\":\"").substringBefore("\"")) ?: ""
        )
    )
    private val serverConfig = eg4(_serverConfig) { it }

    // Core runtime
    internal val database = BloomDatabase.getDatabase(application, deviceId)
    /**
     * The decoder skips unknown keys and accepts lenient JSON. coerceInputValues replaces nulls or
     * unknown enum values with a property's default where one exists, so extra or odd fields in
     * responses do not fail parsing.
     */
    internal val repository = BloomRepository(application, database, prefs, Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    })
    private val voiceNoteManager = BloomVoiceNoteManager(application)
    private val _searchQuery = m23("")
    private val searchQuery = eg4(_searchQuery) { it }
    private val _friendSearchQuery = m23("")
    private val friendSearchQuery = eg4(_friendSearchQuery) { it }
    private val _friendSearchResults = m23<List<FriendSearchResultEntity>>(emptyList())
    private val friendSearchResults = eg4(_friendSearchResults) { it }
    private val _isSearchingFriends = m23(false)
    private val isSearchingFriends = eg4(_isSearchingFriends) { it }
    private val _friendSearchError = m23<String?>(null)
    private val friendSearchError = eg4(_friendSearchError) { it }
    internal val _attachmentTransfers = m23<Map<String, AttachmentTransferState>>(emptyMap())
    private val attachmentTransfers = eg4(_attachmentTransfers) { it }
    private val _clearingChat = m23(false)
    private val clearingChat = eg4(_clearingChat) { it }
    private var friendSearchJob: v52? = null
    private var friendSearchRevision = 0L
    internal var attachmentDownloadGeneration = 0L
    private val attachmentDownloadJobs = mutableMapOf<Long, v52>()
    private val cryptoConfigured = i05()
    private val cryptoCoordinator by hb2(application)
    private val groupMutex = a33(true)
    private val _privateGroups = m23<List<PrivateGroup>>(emptyList())
    private val privateGroups = eg4(_privateGroups) { it }
    private val _groupBusy = m23(false)
    private val groupBusy = eg4(_groupBusy) { it }
    private val _groupError = m23<String?>(null)
    private val groupError = eg4(_groupError) { it }
    internal val _activeChatId = m23<String?>(null)
    private val activeChatId = eg4(_activeChatId) { it }
    private val _pendingScrollToMessageId = m23<String?>(null)
    private val pendingScrollToMessageId = eg4(_pendingScrollToMessageId) { it }
    /**
     * With no open chat this emits true. Otherwise it tracks whether the chat's identity exists
     * and is trusted. flatMapLatest cancels the previous chat's watch when the id changes.
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves, so brief recompositions do not restart it.
     */
    private val activeChatCryptoReady = activeChatId.flatMapLatest { id ->
        if (id == null) flowOf(true)
        else cryptoCoordinator.watchIdentity(id).map { it != null && it.trusted }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)
    /**
     * Emits null when no chat is open. Otherwise it switches to the repository's recovery state
     * for the new chat id and drops the old chat's stream.
     */
    private val activeChatRecovery = activeChatId.flatMapLatest { id ->
        if (id == null) flowOf(null)
        else repository.watchRecoveryState(id)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    /**
     * Counts linked devices other than this one. Three linked devices including this device give
     * 2; only this device gives 0.
     */
    private val otherOwnDevicesCount = com.example.security.DeviceAuthManager.observeLinkedDevices()
        .map { devices -> devices.count { it.deviceId != deviceId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)
    private val _recoveryBusy = m23(false)
    private val recoveryBusy = eg4(_recoveryBusy) { it }
    private var recoveryRetryJob: v52? = null
    private val _inspectedMessage = m23<MessageEntity?>(null)
    private val inspectedMessage = eg4(_inspectedMessage) { it }
    internal val _replyDraft = m23<ReplyDraftUi?>(null)
    private val replyDraft = eg4(_replyDraft) { it }
    private val _pinnedMessages = m23<List<MessageEntity>>(emptyList())
    private val pinnedMessages = eg4(_pinnedMessages) { it }
    internal val _forwardingBusy = m23(false)
    private val forwardingBusy = eg4(_forwardingBusy) { it }
    private val _mediaPreparationCounts = m23(Pair(0, 0))
    
    private val mediaPreparationCounts = eg4(_mediaPreparationCounts) { it }
    /**
     * synchronizedSet serialises single add and remove calls from different threads. Iterating the
     * set still requires holding its lock.
     */
    internal val pendingVideoNotes = m23<MutableSet<Long>>(java.util.Collections.synchronizedSet(mutableSetOf()))
    internal val pendingVideoIds = AtomicLong(0L)
    internal val forwardingMutex = a33(false)
    private val _statusBanner = m23<StatusBannerUi?>(null)
    private val statusBanner = eg4(_statusBanner) { it }
    private val _remoteAppConfig = m23(PublicAppConfig())
    private val remoteAppConfig = eg4(_remoteAppConfig) { it }
    private val _availableOtaUpdate = m23<OtaUpdateUi?>(null)
    private val availableOtaUpdate = eg4(_availableOtaUpdate) { it }
    internal val _otaDownloadProgress = m23<OtaDownloadProgressUi?>(null)
    private val otaDownloadProgress = eg4(_otaDownloadProgress) { it }
    /**
     * Zero is the default when nothing has been dismissed yet.
     */
    private val _dismissedOtaVersionCode = m23(prefs.getInt("setting_dismissed_ota_version", 0))
    /**
     * Zero is the default timestamp, meaning no announcement has been dismissed.
     */
    private val _dismissedAnnouncementTs = m23(prefs.getLong("setting_dismissed_announcement_ts", 0L))
    private val dismissedAnnouncementTs = eg4(_dismissedAnnouncementTs) { it }
    private val _voiceStorageSummary = m23(VoiceStorageSummaryUi())
    private val voiceStorageSummary = eg4(_voiceStorageSummary) { it }
    private val voiceRecorderState = eg4(voiceNoteManager.recorderState) { it }
    private val voicePlaybackState = eg4(voiceNoteManager.playbackState) { it }
    private var voiceSequenceJob: v52? = null
    internal val _voiceTranscriptions = m23<Map<String, String>>(emptyMap())
    private val voiceTranscriptions = eg4(_voiceTranscriptions) { it }
    internal val _transcribingMessageIds = m23<Set<String>>(emptySet())
    private val transcribingMessageIds = eg4(_transcribingMessageIds) { it }
    private val groupCallEngine = BloomGroupCallEngine(application)
    private val _groupCallHistory = m23<List<Pair<String, String?>>>(emptyList())
    private val groupCallHistory = eg4(_groupCallHistory) { it }
    private val _groupCallInvitation = m23<GroupCallInvitationUi?>(null)
    private val groupCallInvitation = eg4(_groupCallInvitation) { it }
    private val dismissedGroupCalls = mutableSetOf<String>()
    /**
     * Channel.CONFLATED requests a capacity that keeps only the newest pending element. Several
     * wakeups sent before a receive therefore merge into one.
     */
    internal val realtimeWakeupChannel = w70(Channel.CONFLATED)
    private val realtimePollMutex = a33()
    private var profileAvatarJob: v52? = null
    private var pollTickCounter = 0

    private val callEngine = BloomCallEngine(application)
    
    private val localVideoTrack = eg4(callEngine.localVideoTrack) { it }
    private val remoteVideoTrack = eg4(callEngine.remoteVideoTrack) { it }
    private val activeCall = eg4(callEngine.activeCall) { it }

    private val chats: eg4<List<ChatEntity>> = repository.getChatsFlow()
    private val friends: eg4<List<FriendEntity>> = repository.getFriendsFlow()
    private val callLogs: eg4<List<CallLogEntity>> = repository.getCallLogsFlow()
    /**
     * The messages of the open chat are combined with the pinned list and passed through the
     * visibility policy with no restricted ids. Entries marked "deleted" are then removed, and
     * duplicates are dropped by id, keeping the first occurrence. For example, [m1, m2(deleted),
     * m1] becomes [m1]. Any change to the chat id, the message stream or the pinned list
     * recomputes the result.
     */
    private val activeChatMessages = activeChatId.flatMapLatest { id ->
        if (id == null) kotlinx.coroutines.flow.flowOf(emptyList<MessageEntity>())
        else repository.getMessagesFlow(id)
    }.combine(pinnedMessages) { messages, pinned ->
        MessageRetentionPolicy.applyVisibility(
            messages = messages,
            pinnedMessages = pinned,
            restrictedIds = emptySet()
        ).filterNot { it.deliveryState == "deleted" }.distinctBy { it.id }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    /**
     * The trimmed query is paired with the current chat list. distinctUntilChanged skips a rerun
     * when both are unchanged, while a changed chat list reruns the search against the same query.
     */
    private val messageSearchResults = searchQuery.combine(chats) { query, chatSnapshot ->
        query.trim() to chatSnapshot
    }.distinctUntilChanged().flatMapLatest { (query, chatSnapshot) ->
        if (query.length < 2) {
            flowOf<Pair<List<MessageSearchResultEntity>, String>?>(null)
        } else {
            repository.searchMessagesFlow(query).map { results ->
                val mapped = results.map { message ->
                    MessageSearchResultEntity(message, chatSnapshot.firstOrNull { it.id == message.chatId })
                }
                // Results carry the query they answer, so a reader can tell whether they match the
                // text currently typed.
                Pair(mapped, query)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
    /**
     * Zero means no message has been synced yet.
     */
    private var lastSyncedMessageTimestampMs = 0L
    internal var isInitialSyncCompleted = false
    internal var lastLoggedCallId: String? = null
    internal var lastActiveCallSnapshot: ActiveCallUiState? = null
    private val incomingShares by hb2<BloomIncomingShareUi>()

}
