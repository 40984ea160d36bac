package com.example.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import com.example.network.GroupDraft
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)
    private val database = BloomDatabase.getDatabase(application)
    private val repository = BloomRepository(database.bloomDao(), application)

    val voiceNoteManager = BloomVoiceNoteManager(application, repository)
    val voicePlaybackState = voiceNoteManager.playbackState

    private val _userPhone = MutableStateFlow(prefs.getString("phone", "") ?: "")
    private val _userStatus = MutableStateFlow(
        prefs.getString("user_custom_status", "Онлайн") ?: "Онлайн"
    )

    private val groupMutex = Mutex()
    private val _privateGroups = MutableStateFlow<Map<String, com.example.network.SharedGroupInfo>>(emptyMap())
    private val _groupBusy = MutableStateFlow(false)
    private val _groupError = MutableStateFlow<String?>(null)
    fun createPrivateGroup(draft: GroupDraft) {
        // Ignores repeated taps while a creation is in flight; the flag is cleared in finally,
        // even on error or cancellation.
        if (_groupBusy.value) return
        _groupBusy.value = true
        _groupError.value = null
        viewModelScope.launch {
            try {
                // Creation and persistence run under one lock, so concurrent group creations never
                // interleave.
                val group = groupMutex.withLock {
                    val coordinator = getCryptoCoordinator()
                    val createdGroup = coordinator.createGroup(draft)
                    persistGroup(createdGroup, _userPhone.value)
                    createdGroup
                }
                // Keyed by group id, so a repeated id replaces the earlier entry.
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
        // indexOf gives -1 for a status outside the presets, such as the default "Онлайн", so the
        // cycle restarts at the first preset. The last preset wraps: (3 + 1) % 4 = 0.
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
            // Only messages whose owner matches the normalized current phone can be deleted.
            if (message.ownerPhone != BloomServerClient.normalizeKzRuPhone(ownerPhone)) return@launch
            if (voicePlaybackState.value.activeMessageId == messageId) {
                voiceNoteManager.stopPlayback()
            }
            // Incoming messages are only hidden locally; outgoing ones are marked DELETE and
            // pending sends are retried.
            if (!message.isOutgoing) {
                repository.hideMessage(ownerPhone, messageId)
                showStatus("Сообщение удалено у вас")
                return@launch
            }
            database.bloomDao().updateMessage(message.copy(status = "DELETE"))
            retryPendingOutgoingMessages(ownerPhone)
        }
    }
}
