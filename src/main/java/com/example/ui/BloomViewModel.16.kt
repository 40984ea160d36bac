package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.calls.GroupCallApi
import com.example.calls.GroupCallSummary
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.media.BloomVoiceNoteManager
import com.example.media.IncomingShareCoordinator
import com.example.network.BloomServerClient
import com.example.network.GifkaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BloomViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * Any failure while building the voice note manager leaves this null, so every caller must
     * handle a missing manager.
     */
    val voiceNoteManager = try {
        BloomVoiceNoteManager(application)
    } catch (e: Throwable) { null }

    // --- Navigation, Active Tab, and Authentication States ---
    val currentScreen: StateFlow<BloomScreen>
    val selectedTab: StateFlow<LeftTab>
    private val _userName = MutableStateFlow("")
    val userName: StateFlow<String>

    private val _userHandle = MutableStateFlow("")
    val userHandle: StateFlow<String>

    val userAvatarKey: StateFlow<String>
    private val _userPhone = MutableStateFlow("")
    val userPhone: StateFlow<String>

    val userEmail: StateFlow<String?>
    val userStatus: StateFlow<String?>
    val isServerOnline: StateFlow<Boolean>

    val isAuthLoading: StateFlow<Boolean>
    val pendingOtpEmail: StateFlow<String?>
    val pendingOtpPhone: StateFlow<String?>
    val pendingOtpName: StateFlow<String>
    val pendingOtpPurpose: StateFlow<String>
    val otpDeliveryNotice: StateFlow<String?>
    val screenshotProtection: StateFlow<Boolean>
    val notificationsEnabled: StateFlow<Boolean>
    val forceTurnRelay: StateFlow<Boolean>
    private val _serverConfig = MutableStateFlow(ServerConfigPrefs.load(application).toUiState())
    val serverConfig: StateFlow<ServerConfigUiState>
    val searchQuery: StateFlow<String>
    val friendSearchQuery: StateFlow<String>
    val friendSearchResults: StateFlow<List<FriendSearchResult>>
    val isSearchingFriends: StateFlow<Boolean>
    val friendSearchError: StateFlow<String?>
    val clearingChat: MutableStateFlow<Boolean>
    val privateGroups: StateFlow<List<PrivateGroup>>
    val groupBusy: StateFlow<Boolean>
    val groupError: StateFlow<String?>
    val pendingScrollToMessageId: MutableStateFlow<Long?>
    val otherOwnDevicesCount: StateFlow<Int>
    val recoveryBusy: StateFlow<Boolean>
    private val _inspectedMessage = MutableStateFlow<DecryptedMessageUi?>(null)
    val inspectedMessage: StateFlow<DecryptedMessageUi?>

    val replyDraft: StateFlow<QuotedMessage?>
    val pinnedMessages: StateFlow<List<PinnedMessageRef>>
    val forwardingBusy: StateFlow<Boolean>
    val mediaPreparationCounts: StateFlow<Pair<Int, Int>>
    val statusBanner: StateFlow<String?>
    val remoteAppConfig: StateFlow<RemoteAppConfig>
    val otaDownloadProgress: StateFlow<Pair<Int, Int>?>
    val dismissedAnnouncementTs: StateFlow<Long>
    val voiceStorageSummary: StateFlow<StorageUsageSummary?>
    val voiceRecorderState: StateFlow<VoiceRecorderState>
    val voicePlaybackState: StateFlow<VoicePlaybackState>
    val voiceTranscriptions: StateFlow<Map<Long, String>>
    val transcribingMessageIds: StateFlow<Set<Long>>
    val groupCallEngine: BloomGroupCallEngine

    val groupCallHistory: StateFlow<List<GroupCallSummary>>
    val groupCallInvitation: StateFlow<GroupCallSummary?>
    val callEngine: BloomCallEngine
    val localVideoTrack: StateFlow<org.webrtc.VideoTrack?>
    val remoteVideoTrack: StateFlow<org.webrtc.VideoTrack?>
    private val chats: StateFlow<List<ChatEntity>>
    val friends: StateFlow<List<Friend>>
    val messageSearchResults: StateFlow<List<Message>>

    /**
     * Created on first access, not when the view model is built.
     */
    internal val incomingShares: IncomingShareCoordinator by lazy { IncomingShareCoordinator(application) }

    /**
     * A new repository is built on each call, so it always uses the current REST URL.
     */
    fun gifkaRepository(): GifkaRepository = GifkaRepository(_serverConfig.value.restApiUrl)

    fun handleNotificationIntent(chatId: String?, incomingCallId: String?) {
        // Group call invites carry a "gc_" call id together with the group chat id;
        // branch on the prefix so we never feed a group call id to the 1:1
        // call-state endpoint.
        if (incomingCallId != null && incomingCallId.startsWith("gc_") && !chatId.isNullOrBlank()) {
            viewModelScope.launch {
                // A request or parse failure gives null here, so the notification is ignored
                // instead of crashing the coroutine.
                val summaries = runCatching {
                    GroupCallApi.summaries(
                        GroupCallApi.request(
                            _serverConfig.value.restApiUrl,
                            "?chatId=" + java.net.URLEncoder.encode(chatId, "UTF-8")
                        )
                    )
                }.getOrNull()
                if (summaries != null) {
                    // Only a call with the same id that is still active is joined. An invite for a
                    // call that has already ended does nothing.
                    val target = summaries.firstOrNull { it.id == incomingCallId && it.active }
                    if (target != null) joinGroupCall(target)
                }
            }
            return
        }
        // A second incoming call is refused while the group call engine is busy, and only a status
        // message is shown.
        if (incomingCallId != null && !incomingCallId.isBlank() && groupCallEngine.busy) {
            showStatus("Вы уже участвуете в звонке")
            return
        }
        if (incomingCallId != null && !incomingCallId.isBlank()) {
            viewModelScope.launch {
                // Fetch call state
                val call = BloomServerClient.fetchCallState(_serverConfig.value.restApiUrl, incomingCallId)
                // Only a call still ringing on the server opens the call screen. Answered or ended
                // calls are ignored.
                if (call != null && call.status == "RINGING") {
                    callEngine.onIncomingCallDetected(
                        restUrl = _serverConfig.value.restApiUrl,
                        currentUserId = _userPhone.value,
                        currentUserName = _userName.value.ifBlank {
                            // The display name falls back from the name to the handle, then to a
                            // fixed default.
                            _userHandle.value.ifBlank { "Пользователь Bloom" }
                        },
                        remoteCall = call,
                        wsUrl = _serverConfig.value.webSocketUrl
                    )
                    navigateTo(BloomScreen.ACTIVE_CALL)
                }
            }
        } else if (!chatId.isNullOrBlank() && !_userPhone.value.isBlank()) {
            openChat(chatId)
        }
    }


    fun inspectMessageEncryption(message: DecryptedMessageUi) {
        _inspectedMessage.value = message
    }


    fun joinGroupCall(summary: GroupCallSummary) {
        // A group call whose chat is not in the local chat list is dropped silently, and the
        // invitation stays shown.
        val chat = chats.value.firstOrNull { it.id == summary.chatId } ?: return
        // The invitation is dismissed before the call opens, so it no longer appears once the user
        // has joined.
        dismissGroupCallInvitation()
        openGroupCall(chat, video = summary.isVideo, callId = summary.id)
    }

    
}
