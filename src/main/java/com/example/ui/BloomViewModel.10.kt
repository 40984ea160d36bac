package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import com.example.network.SharedGroupInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BloomViewModel(
    application: Application,
    private val repository: BloomRepository
) : AndroidViewModel(application) {

    private var isInitialSyncCompleted = false

    private val _userName = MutableStateFlow(repository.getUserName())

    private val _userPhone = MutableStateFlow(repository.getUserPhone())

    private val _serverConfig = MutableStateFlow(repository.getServerConfig())

    // Serializes private group syncs
    private val groupMutex = Mutex()

    private val _privateGroups = MutableStateFlow<Map<String, SharedGroupInfo>>(emptyMap())

    // Active chat ID selected by user
    private val _activeChatId = MutableStateFlow<String?>(null)

    /**
     * Syncs the owner's private groups with the server: drops local groups the server no longer
     * lists, refreshes group keys, stores each group and pulls its messages when needed.
     */
    private suspend fun syncPrivateGroups(phone: String) {
        // Holding the lock for the whole pass keeps two syncs from interleaving removals, key
        // syncs and writes, and from reading a half-updated _privateGroups.
        groupMutex.withLock {
            val owner = BloomServerClient.normalizeKzRuPhone(phone)
            if (owner.isBlank()) return@withLock
            val remoteGroups = try {
                BloomServerClient.fetchSharedGroups(_serverConfig.value.restApiUrl)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic catch below cannot swallow it.
                throw e
            } catch (e: Exception) {
                // On a fetch failure nothing is removed or published, so a network error never
                // drops local groups.
                return@withLock
            }
            val localGroups = repository.getChatsForOwnerOnce(owner)
                .filter { it.isGroup }
                .associateBy { it.id }
            val remoteIds = remoteGroups.map { it.id }.toSet()

            // Groups that exist locally but no longer on the server
            for (chatId in localGroups.keys - remoteIds) {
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
                // Keys are re-synced for a group not seen in the last published map, after an
                // epoch change, or when the key for the current epoch is missing locally.
                if (previous == null || previous.keyEpoch != group.keyEpoch ||
                    !E2EECryptoEngine.hasChatKey(group.id, group.keyEpoch)
                ) {
                    try {
                        getCryptoCoordinator().syncChat(group.id)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // Key sync failure does not stop the group sync
                    }
                }
                persistGroup(group, owner)
                // The group is stored before this check, so skipped groups are still saved.
                // Messages are fetched only after the initial sync, and only for groups that are
                // new locally, unseen in the last published map, or whose revision changed.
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
                // The map is replaced as a whole, so removed groups also drop out, and it becomes
                // the baseline for the next pass.
                _privateGroups.value = remoteGroups.associateBy { it.id }
            }
        }
    }

}
