package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.crypto.BloomCryptoCoordinator
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.network.SharedGroupInfo
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    val repository = BloomRepository(application)
    val _userName = MutableStateFlow("demo_user")
    private val _userAvatarKey = MutableStateFlow("")
    val _userPhone = MutableStateFlow("")
    val _serverConfig = MutableStateFlow(ServerConfigUiState())
    /**
     * Built on first use. The lambdas read the current user name and avatar key on each call, not
     * the values at construction.
     */
    private val cryptoCoordinatorDelegate = lazy {
        BloomCryptoCoordinator(
            context = getApplication(),
            repository = repository,
            scope = viewModelScope,
            serverConfig = _serverConfig,
            userName = { _userName.value },
            userAvatarKey = { _userAvatarKey.value }
        )
    }

    val cryptoCoordinator: BloomCryptoCoordinator by cryptoCoordinatorDelegate

    private suspend fun persistGroup(info: SharedGroupInfo, chatId: String) {
        // A failed avatar lookup still stores the group, just without an avatar.
        val avatarPath = try {
            cryptoCoordinator.avatarPath(info)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        repository.upsertSharedGroup(
            chatId = chatId,
            groupId = info.id,
            title = info.title,
            description = info.description,
            createdAt = info.createdAt,
            avatarPath = avatarPath,
            keyEpoch = info.keyEpoch
        )
    }

    private fun pinCacheKey(chatId: String?, peerId: String?): String {
        // A null chatId or peerId is joined as the text "null", so it gets the same key as that
        // literal id.
        return "chat_pins_${E2EECryptoEngine.fingerprint((chatId + ":" + peerId).toByteArray(StandardCharsets.UTF_8))}"
    }
}
