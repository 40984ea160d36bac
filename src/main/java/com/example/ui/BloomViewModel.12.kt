package com.example.ui

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.GroupCallSummary
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.data.DecryptedMessageUi
import com.example.data.ReplyDraft
import com.example.network.BloomServerClient
import com.example.notifications.BloomNotificationHelper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private val syncPrefs: SharedPreferences
    private val database: BloomDatabase
    private val repository: BloomRepository

    private val _userPhone = MutableStateFlow<String?>(null)

    private val _activeChatId = MutableStateFlow<String?>(null)

    private val _authError = MutableStateFlow<String?>(null)

    private val _attachmentTransfers = MutableStateFlow<Map<Long, AttachmentTransferUi>>(emptyMap())

    private val _clearingChat = MutableStateFlow(false)

    private val attachmentDownloadJobs = ConcurrentHashMap<Long, Job>()

    private val _groupError = MutableStateFlow<String?>(null)

    private val _inspectedMessage = MutableStateFlow<DecryptedMessageUi?>(null)

    private val _pinnedMessages = MutableStateFlow<List<DecryptedMessageUi>>(emptyList())

    private val _groupCallHistory = MutableStateFlow<Map<String, List<GroupCallSummary>>>(emptyMap())

    private val _replyDraft = MutableStateFlow<ReplyDraft?>(null)

    private val _voiceTranscriptions = MutableStateFlow<Map<Long, VoiceTranscriptionUi>>(emptyMap())

    fun clearActiveChat() {
        val chatId = _activeChatId.value ?: return
        val userId = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        // Blank user id, or a clear already running for any chat, returns without action, so
        // clears never overlap.
        if (userId.isBlank() || _clearingChat.value) return

        // Set before launching so a second call made before the coroutine starts is already
        // rejected.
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
                // Cancel every job first, then join, so the downloads wind down together and none
                // is still running when repository.clearChat runs.
                stoppedJobs.forEach { job -> job.cancel() }
                stoppedJobs.forEach { job -> job.join() }

                val playbackState = voicePlaybackState.value
                // Playback is stopped only when the playing message belongs to this chat.
                if (playbackState.activeMessageId in chatMessageIds) {
                    voiceNoteManager.stopPlayback()
                }

                val clearedCallIds = repository.clearChat(userId, chatId)
                // Keep only the still-active calls of the cleared chat
                _groupCallHistory.update { previous ->
                    previous + (chatId to (previous[chatId] ?: emptyList()).filter { it.active })
                }
                BloomNotificationHelper.cancelMessageNotification(
                    getApplication(),
                    chatId
                )

                _attachmentTransfers.update { transfers ->
                    transfers.filterKeys { it !in chatMessageIds }
                }
                _voiceTranscriptions.update { transcriptions ->
                    transcriptions.filterKeys { it !in chatMessageIds }
                }
                // A draft or inspected message from another chat is left untouched.
                if (_replyDraft.value?.chatId == chatId) {
                    _replyDraft.value = null
                }
                if (_inspectedMessage.value?.chatId == chatId) {
                    _inspectedMessage.value = null
                }
                syncPrefs.edit().remove(pinCacheKey(userId, chatId)).apply()
                // The active chat may have changed while this coroutine was suspended, so pinned
                // messages are emptied only if this chat is still shown.
                if (_activeChatId.value == chatId) {
                    _pinnedMessages.value = emptyList()
                }
                withContext(Dispatchers.IO) {
                    pruneChatCalls(clearedCallIds)
                }
                showStatus(
                    "Чат очищен у вас"
                )
            } catch (cause: CancellationException) {
                // Rethrown so cancellation of viewModelScope ends the coroutine instead of being
                // caught below and reported as a failed clear.
                throw cause
            } catch (_: Exception) {
                showStatus(
                    "Не удалось полностью очистить чат. Повторите попытку."
                )
            } finally {
                // Runs on success, failure and cancellation alike, so the flag never stays stuck
                // at true.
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

}
