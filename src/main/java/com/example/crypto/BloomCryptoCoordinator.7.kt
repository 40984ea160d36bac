package com.example.crypto

import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import com.example.network.SharedGroupInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class BloomCryptoCoordinator(
    private val repository: BloomRepository,
    private val baseUrl: () -> String,
) {

    private val _readyOwner = MutableStateFlow("")
    private val _chatRecovery = MutableStateFlow<Map<String, ChatRecoveryState>>(emptyMap())
    private val _otherOwnDevicesCount = MutableStateFlow(0)
    private val recoveryRequestedAt = mutableMapOf<String, Long>()
    private var checkedAt = 0L

    suspend fun retryChatRecovery(chatId: String): Boolean = mutex.withLock {
        recoveryRequestedAt.remove(chatId)
        val session = try {
            bootstrapLocked()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            recoveryState(chatId, ChatRecoveryPhase.OFFLINE)
            throw cause
        }
        syncChatLocked(chatId, session)
    }

    suspend fun revokeOtherOwnDevices(): Int = mutex.withLock {
        val session = bootstrapLocked()
        val response = BloomServerClient.securePost(baseUrl(), "crypto/devices/revoke", JSONObject().put("keepDeviceId", E2EECryptoEngine.getDeviceId()))
        // Runs after the request returns and before any local state is updated.
        assertOwner(session)
        // A missing or negative count becomes 0.
        val revoked = response.optInt("revokedCount", 0).coerceAtLeast(0)
        _otherOwnDevicesCount.value = response.optInt("otherOwnDevices", 0).coerceAtLeast(0)
        recoveryRequestedAt.clear()
        syncKnownChatsLocked(session)
        revoked
    }

    suspend fun leaveGroup(group: SharedGroupInfo): Unit = mutex.withLock {
        val session = bootstrapLocked()
        if (!syncChatLocked(group.id, session)) throw IllegalStateException("История ещё загружается")
        // When no other member remains, no new key is generated and no packages are sent.
        val recipients = group.memberPhones - session
        val body = JSONObject()
            .put("id", group.id)
            .put("expectedRevision", group.revision)
        if (recipients.isNotEmpty()) {
            // The new generation is one past the current, e.g. 3 becomes 4; the packages carry all
            // older keys plus the new one.
            val next = E2EECryptoEngine.getKeyGeneration(group.id) + 1
            val newKeys = E2EECryptoEngine.chatKeys(group.id) + (next to E2EECryptoEngine.newChatKey())
            val key = newKeys.getValue(next)
            body.put("fingerprint", E2EECryptoEngine.fingerprint(key))
            body.put("packages", packages(group.id, newKeys, devices(recipients)))
        }
        BloomServerClient.securePost(baseUrl(), "groups/leave", body)
        assertOwner(session)
        repository.removeLocalConversation(session, group.id)
        E2EECryptoEngine.clearChatKeys(group.id)
    }

    fun sessionEnded() {
        _readyOwner.value = ""
        checkedAt = 0L
        _chatRecovery.value = emptyMap()
        _otherOwnDevicesCount.value = 0
        recoveryRequestedAt.clear()
        E2EECryptoEngine.setOwner("")
    }

    companion object {
        /**
         * Held in the companion object, so one lock serializes these operations across every
         * coordinator instance.
         */
        private val mutex = Mutex()
    }

}
