package com.example.crypto

import com.example.data.BloomRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BloomCryptoCoordinator(private val repository: BloomRepository) {
    private val _readyOwner = MutableStateFlow<String?>(null)
    val readyOwner: StateFlow<String?> = _readyOwner
    private val _chatRecovery = MutableStateFlow<Map<String, ChatRecoveryState>>(emptyMap())
    val chatRecovery: StateFlow<Map<String, ChatRecoveryState>> = _chatRecovery
    val otherOwnDevicesCount: StateFlow<Int>
    private val recoveryRequestedAt = mutableMapOf<String, Long>()

    suspend fun ensureChat(chatId: String) {
        // A chat with no recovery entry counts as sendable, since null is not false.
        if (_readyOwner.value == owner() && E2EECryptoEngine.hasChatKey(chatId) && _chatRecovery.value[chatId]?.canSend != false) return
        mutex.withLock {
            // Re-check under the lock: another caller may have finished the setup meanwhile.
            if (_readyOwner.value == owner() && E2EECryptoEngine.hasChatKey(chatId) && _chatRecovery.value[chatId]?.canSend != false) return
            val bootstrapped = try {
                bootstrapLocked()
            } catch (e: Exception) {
                // Cancellation is rethrown without marking the chat offline; only real failures
                // set OFFLINE.
                if (e !is CancellationException) recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
                throw e
            }
            if (E2EECryptoEngine.hasChatKey(chatId) && _chatRecovery.value[chatId]?.canSend != false) return
            if (!syncChatLocked(chatId, bootstrapped)) error("Восстанавливаем переписку. Откройте Bloom у собеседника или на другом устройстве с этой историей.")
        }
    }

    suspend fun forceResetChatRecovery(chatId: String): Boolean = mutex.withLock {
        recoveryRequestedAt.remove(chatId)
        val bootstrapped = try {
            bootstrapLocked()
        } catch (e: Exception) {
            if (e !is CancellationException) recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
            throw e
        }
        var synced = syncChatLocked(chatId, bootstrapped)
        if (!synced) {
            val state = state(chatId)
            val epoch = state.getInt("epoch")
            val unrecoverable = intSet(state.optJSONArray("unrecoverableEpochs"))
            // Advance the epoch only when it is positive, not marked unrecoverable and has no
            // local key, then retry sync once.
            if (epoch > 0 && epoch !in unrecoverable && !E2EECryptoEngine.hasChatKey(chatId, epoch) && advanceChatEpochLocked(chatId, state)) {
                synced = syncChatLocked(chatId, bootstrapped)
            }
        }
        // Runs whether or not sync succeeded.
        repository.refreshChatPreview(bootstrapped, chatId)
        synced
    }

    companion object {
        /**
         * Held in the companion object, so one lock serializes setup across every coordinator
         * instance, not just this one.
         */
        private val mutex = Mutex()
    }
}
