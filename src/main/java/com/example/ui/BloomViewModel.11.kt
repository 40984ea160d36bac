package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.data.BloomRepository
import com.example.data.ChatEntity
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import com.example.notifications.BloomNotificationHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class BloomViewModel(
    private val repository: BloomRepository,
    private val appContext: Application,
) : AndroidViewModel(appContext) {
    private val _serverConfig = MutableStateFlow(ServerConfigUiState())
    private val _activeChatId = MutableStateFlow<String?>(null)
    private val voiceNoteManager = BloomVoiceNoteManager(appContext)
    private val callEngine = BloomCallEngine(
        context = appContext,
        scope = viewModelScope,
        resolveServerUrl = { _serverConfig.value.restApiUrl },
        resolveSessionKey = { activeSessionState.value?.sessionKey?.takeUnless { it.isBlank() } },
        onRemoteCallCreated = { roomSessionKey, callID, callToken, callerName, peerHandle, avatarUrl, isGroup, hasVideo ->
            BloomNotificationHelper.postIncomingCallNotification(
                context = appContext,
                roomSessionKey = roomSessionKey,
                callId = callID,
                callToken = callToken,
                callerName = callerName,
                peerHandle = peerHandle,
                avatarUrl = avatarUrl,
                isGroup = isGroup,
                hasVideo = hasVideo,
                timestampMillis = System.currentTimeMillis(),
            )
        },
    )

    /**
     * With no session only chats that carry a room session key are kept; with a session, chats
     * with a blank key are kept alongside that session's own chats.
     */
    private val chats: StateFlow<List<ChatEntity>> = repository.chats.combine(activeSessionState) { chats, session ->
        if (session == null) {
            chats.filter { it.roomSessionKey.isNotBlank() }
        } else {
            chats.filter { it.roomSessionKey.isBlank() || it.roomSessionKey == session.sessionKey }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun acceptIncomingCall() {
        // Voice note playback stops before the call is taken.
        voiceNoteManager.stopPlayback()
        BloomNotificationHelper.cancelIncomingCallNotification(getApplication<Application>())
        callEngine.acceptIncomingCall()
    }

    fun cancelVoiceRecording() {
        voiceNoteManager.cancelRecordingOrDraft()
    }

    // Fetches receipts for the active chat only, or else for up to six chats that are active or end with an outgoing message.
    private suspend fun syncReceiptsForActiveAndRecentChats(sessionKey: String, activeOnly: Boolean = false) {
        // The URL is read once, so every fetch in one pass uses the same server.
        val baseUrl = _serverConfig.value.restApiUrl
        val activeChatId = _activeChatId.value
        // If activeOnly is set but no chat is active, this falls back to the recent-chats
        // selection.
        val candidateChats = if (activeOnly && activeChatId != null) {
            chats.value.filter { it.id == activeChatId }
        } else {
            chats.value.filter { it.isLastOutgoing || it.id == activeChatId }.take(6)
        }
        candidateChats.forEach { chat ->
            val receipts = BloomServerClient.fetchChatReceipts(baseUrl, chat.id)
            // An empty result leaves stored receipts untouched.
            if (receipts.isNotEmpty()) {
                repository.applyRemoteReceiptsForChat(sessionKey, chat.id, receipts)
            }
        }
    }
}
