package com.example.ui

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.crypto.E2EECryptoEngine
import com.example.media.BloomDefaultAvatar
import com.example.network.BloomServerClient
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Actions that update the user's private group and the user's profile; they run in the view model
// scope and use the crypto coordinator, the server client and the shared preferences.
class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs: SharedPreferences = application.getSharedPreferences("secure_vault_prefs", Context.MODE_PRIVATE)

    // ── Local Profile user state ──
    private val _userName = MutableStateFlow<String?>(prefs.getString("user_name", null))

    private val _userHandle = MutableStateFlow(prefs.getString("user_handle", null) ?: "@owner")

    private val _userAvatarKey = MutableStateFlow(prefs.getString("user_avatar_key", null) ?: "blue")

    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", null) ?: "")

    private val _userEmail = MutableStateFlow<String?>(prefs.getString("user_email", null))

    private val _userStatus = MutableStateFlow(prefs.getString("user_custom_status", "Active") ?: "Active")

    private val _serverConfig = MutableStateFlow(
        ServerConfigUiState(
            restApiUrl = prefs.getString("rest_api_url", null) ?: "",
            wsRealtimeUrl = prefs.getString("ws_realtime_url", null) ?: ""
        )
    )

    // Приватные группы пользователя по id группы.
    private val groupMutex = Mutex()
    private val _privateGroups = MutableStateFlow<Map<String, SharedGroupInfo>>(emptyMap())
    private val _groupBusy = MutableStateFlow(false)
    private val _groupError = MutableStateFlow<String?>(null)

    fun updatePrivateGroup(group: SharedGroupInfo, draft: GroupDraft) {
        // The busy flag is checked and set before launching, so a second call while an update is
        // running returns silently without queuing or reporting anything.
        if (_groupBusy.value) return
        _groupBusy.value = true
        _groupError.value = null
        viewModelScope.launch {
            try {
                // The mutex keeps each crypto update and its persistence together, so concurrent
                // updates cannot interleave their writes. The map update happens after the lock is
                // released.
                val updated = groupMutex.withLock {
                    val updated = cryptoCoordinator.updateGroup(group, draft)
                    persistGroup(updated, _userPhone.value)
                    updated
                }
                // The previous map is never mutated. An empty map becomes an immutable single
                // entry, while a non-empty one is copied so that replacing the entry by id keeps
                // the existing order.
                _privateGroups.update { cur ->
                    if (cur.isEmpty()) {
                        Collections.singletonMap(updated.id, updated)
                    } else {
                        val map = LinkedHashMap(cur)
                        map[updated.id] = updated
                        map
                    }
                }
                showStatus("Группа обновлена")
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the scope is not shown as a group
                // error.
                throw e
            } catch (e: Exception) {
                _groupError.value = e.message ?: "Не удалось обновить группу"
                // After a failure, the group list for the current phone is reloaded.
                syncPrivateGroups(_userPhone.value)
            } finally {
                // The flag is cleared on success, on error and on cancellation.
                _groupBusy.value = false
            }
        }
    }

    /** Только editable-поля профиля: имя, @логин и статус. */
    fun updateProfile(newName: String, newHandle: String, newStatus: String) {
        viewModelScope.launch {
            val config = _serverConfig.value
            // Blank arguments leave the matching field unchanged.
            if (newHandle.isNotBlank()) {
                val localErr = BloomServerClient.validateUsername(newHandle)
                if (localErr != null) {
                    showStatus(localErr)
                    return@launch
                }
                val normalizedHandle = "@${BloomServerClient.extractCleanHandle(newHandle)}"
                // A handle that differs only in letter case skips the server availability check.
                if (!normalizedHandle.equals(_userHandle.value, ignoreCase = true)) {
                    val (available, reason) = BloomServerClient.checkUsernameAvailability(
                        config.restApiUrl, normalizedHandle, _userEmail.value
                    )
                    if (!available) {
                        showStatus(reason ?: "Этот @логин уже занят")
                        return@launch
                    }
                }
                // Only a generated avatar is re-derived from the new handle; a chosen avatar is
                // kept.
                if (BloomDefaultAvatar.isGenerated(_userAvatarKey.value)) {
                    val avatarKey = BloomDefaultAvatar.forUsername(normalizedHandle)
                    _userAvatarKey.value = avatarKey
                    prefs.edit().putString("user_avatar_key", avatarKey).apply()
                }
                _userHandle.value = normalizedHandle
                prefs.edit().putString("user_handle", normalizedHandle).apply()
            }
            if (newName.isNotBlank()) {
                _userName.value = newName.trim()
                prefs.edit().putString("user_name", newName.trim()).apply()
            }
            if (newStatus.isNotBlank()) {
                _userStatus.value = newStatus.trim()
                prefs.edit().putString("user_custom_status", newStatus.trim()).apply()
            }
            // All current profile values are published, including those that did not change in
            // this call.
            BloomServerClient.publishUserProfileToServer(
                primaryUrl = config.restApiUrl,
                handle = _userHandle.value,
                displayName = _userName.value,
                email = _userEmail.value,
                phone = _userPhone.value,
                avatarKey = _userAvatarKey.value,
                deviceKeyHex = E2EECryptoEngine.getDevicePublicKeyHex()
            )
            syncPrefsForBackgroundService(_userPhone.value.isNotBlank())
            showStatus("Профиль обновлён")
        }
    }

}
