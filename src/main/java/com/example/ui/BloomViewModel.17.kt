package com.example.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomRepository
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.ui.screens.UserProfileDetails
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs: SharedPreferences = application.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)
    private val repository = BloomRepository(application)
    private val voiceNoteManager = BloomVoiceNoteManager(application)
    private val deviceId: String =
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    // ── MUTABLE STATE FLOWS ──
    private val _screenStack = MutableStateFlow<List<BloomScreen>>(listOf(BloomScreen.WELCOME))
    private val _selectedTab = MutableStateFlow<MainTab>(MainTab.CHATS)

    // Auth fields
    private val _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", "") ?: "")
    private val _userAvatarKey = MutableStateFlow(prefs.getString("user_avatar_key", "aurora_blue") ?: "aurora_blue")
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
    private val _userEmail = MutableStateFlow(prefs.getString("user_email", "") ?: "")
    private val _authError = MutableStateFlow<String?>(null)

    // Server configuration
    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            restApiUrl = prefs.getString("rest_api_url", "http://203.0.113.10:8080") ?: "http://203.0.113.10:8080",
            wssRealtimeUrl = prefs.getString("wss_realtime_url", "ws://203.0.113.10:8080/ws_realtime") ?: "ws://203.0.113.10:8080/ws_realtime",
            turnConfig = WebRtcConfig(
                stunServer = prefs.getString("stun_server", "stun:203.0.113.10:3478") ?: "stun:203.0.113.10:3478",
                turnServers = prefs.getStringSet("turn_servers", setOf("turn:203.0.113.10:3478")) ?: setOf("turn:203.0.113.10:3478"),
                turnUsername = prefs.getString("turn_username", "<TURN_USERNAME>") ?: "<TURN_USERNAME>",
                turnPassword = prefs.getString("turn_password", "<TURN_PASSWORD>") ?: "<TURN_PASSWORD>",
                isRelayForced = prefs.getBoolean("is_relay_forced", true)
            ),
            keepAliveTcpSeconds = prefs.getInt("keep_alive_tcp", 120),
            keepAliveUdpSeconds = prefs.getInt("keep_alive_udp", 25),
            mtuBytes = prefs.getInt("mtu_bytes", 1280)
        )
    )

    // Friend search states
    private val _friendSearchQuery = MutableStateFlow("")
    private val _friendSearchResults = MutableStateFlow<List<UserProfileDetails>>(emptyList())
    private val _isSearchingFriends = MutableStateFlow(false)
    private val _friendSearchError = MutableStateFlow<String?>(null)
    private var friendSearchJob: Job? = null
    private var friendSearchRevision: Long = 0

    // Private groups
    private val groupMutex = Mutex()
    private val _privateGroups = MutableStateFlow<Map<String, SharedGroupInfo>>(emptyMap())
    private val _groupBusy = MutableStateFlow(false)
    private val _groupError = MutableStateFlow<String?>(null)

    // Reply / Active Chat and pin states
    private val _activeChatId = MutableStateFlow<String?>(null)
    private val _replyDraft = MutableStateFlow<String?>(null)
    private val _pinnedMessages = MutableStateFlow<List<String>>(emptyList())

    // Voice note transcriptions
    private val _voiceTranscriptions = MutableStateFlow<Map<Long, String>>(emptyMap())
    private val _transcribingMessageIds = MutableStateFlow<Set<Long>>(emptySet())

    suspend fun loadUserProfile(account: VerifiedUserAccount): UserProfileDetails {
        val restApiUrl = _serverConfig.value.restApiUrl
        var fetchedAccount: VerifiedUserAccount? = null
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
                    val coordinator = getCryptoCoordinator()
                    coordinator.leaveGroup(info)
                }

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
                syncPrivateGroups(_userPhone.value)
            } finally {
                _groupBusy.value = false
            }
        }
    }

    fun logout() {
        getIncomingShares().dismiss(true)
        cancelAttachmentDownloads()
        getCryptoCoordinator().sessionEnded()
        _privateGroups.value = emptyMap()
        _replyDraft.value = null
        _pinnedMessages.value = emptyList()
        val oldPhone = _userPhone.value
        val restApiUrl = _serverConfig.value.restApiUrl
        viewModelScope.launch {
            getVoiceNoteManager().cancelRecordingOrDraft()
            getVoiceNoteManager().stopPlayback()
            getCallEngine().declineOrEndCall()

            // Mark the user offline before logging out
            if (!oldPhone.isBlank()) {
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
        if (currentPhone.isBlank() || messageId <= 0L) return
        viewModelScope.launch {
            val receipt = repository.markMediaMessageAsPlayedAndGetWatermark(currentPhone, messageId) ?: return@launch
            val (contactId, watermark, ts) = receipt
            val baseUrl = _serverConfig.value.restApiUrl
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
        if (stack.lastOrNull() == BloomScreen.CHAT_DETAIL) {
            // Stop any ongoing voice note playback or drafts when leaving chat screen
            voiceNoteManager.stopPlayback()
            voiceNoteManager.cancelRecordingOrDraft()
        }
        if (stack.size > 1) {
            _screenStack.value = stack.dropLast(1)
            return true
        }
        return false
    }

    fun navigateTo(screen: BloomScreen) {
        _authError.value = null
        _screenStack.update { stack ->
            if (stack.lastOrNull() != screen) stack + screen else stack
        }
    }

}
