package com.example.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomRepository
import com.example.data.ChatEntity
import com.example.network.BloomServerClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BloomViewModel : ViewModel() {

    private val repository = BloomRepository()

    private val _userPhone = MutableStateFlow("")
    private val _activeChatId = MutableStateFlow<String?>(null)

    // Shared by chat recovery and device revocation so only one of them runs at a time.
    private var recoveryRetryJob: Job? = null

    private val _serverConfig = MutableStateFlow(ServerConfigUiState())

    private val _recoveryBusy =
        MutableStateFlow(false)

    fun retryActiveChatRecovery() {
        val chat = _activeChatId.value ?: return
        // While a recovery or revocation is running, this call does nothing and is not queued.
        if (recoveryRetryJob?.isActive == true) return
        recoveryRetryJob = viewModelScope.launch {
            _recoveryBusy.value = true
            try {
                val recovered = getCryptoCoordinator().retryChatRecovery(chat)
                // An unsuccessful recovery shows no status, and the finally block still clears the
                // busy flag.
                if (!recovered) return@launch
                repository.refreshAttachmentFiles(_userPhone.value, chat)
                syncActivePins()
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Exception) {
                showStatus("Пока не удалось восстановить переписку. Проверьте соединение и повторите.")
            } finally {
                // Runs on success, early return, failure and cancellation, so the busy flag never
                // stays set.
                _recoveryBusy.value = false
            }
        }
    }

    fun revokeOtherOwnDevices() {
        if (recoveryRetryJob?.isActive == true) return
        recoveryRetryJob = viewModelScope.launch {
            _recoveryBusy.value = true
            try {
                val coordinator = getCryptoCoordinator()
                val revoked = coordinator.revokeOtherOwnDevices()
                // Read after revocation finishes, so the chat open at that moment is the one
                // resynced.
                val chatId = _activeChatId.value
                if (chatId != null) {
                    getCryptoCoordinator().syncChat(chatId)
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
        // A chat with no owner is saved under the current user. One owned by a different number,
        // compared after normalization, is ignored.
        if (!chat.ownerPhone.isBlank() &&
            BloomServerClient.normalizeKzRuPhone(chat.ownerPhone) != BloomServerClient.normalizeKzRuPhone(owner)
        ) {
            return
        }
        viewModelScope.launch {
            // A blank or whitespace-only name falls back to the chat title.
            repository.saveContact(owner, chat.id, name.trim().ifBlank { chat.title })
            showStatus("Контакт сохранён")
        }
    }

    fun saveServerConfig(rest: String, ws: String, rp: Boolean, wp: Boolean) {
        val normalizedRest = BloomServerClient.normalizeSecureRestBaseUrl(rest)
        val normalizedWs = BloomServerClient.normalizeSecureWsUrl(ws)
        _serverConfig.value = ServerConfigUiState(
            normalizedRest,
            normalizedWs,
            rp,
            wp,
            "Настроен сервер: ${normalizedRest.take(34)}",
            "Нажмите «Проверить соединение» для диагностики."
        )
        syncPrefsForBackgroundService(_userPhone.value.isNotBlank())
        showStatus("Настройки подключения сохранены (HTTPS/WSS)")
    }
}
