package com.example.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import com.example.notifications.BloomPushRegistration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences(BLOOM_PREFS, Context.MODE_PRIVATE)
    private val syncPrefs = application.getSharedPreferences(BLOOM_SYNC_PREFS, Context.MODE_PRIVATE)
    private val database = BloomDatabase.getDatabase(application)
    private val repository = BloomRepository(database.bloomDao())

    private val _userName = MutableStateFlow(prefs.getString("user_name", "") ?: "")
    private val _userPhone = MutableStateFlow(prefs.getString("user_phone", "") ?: "")
    private val _isAppInForeground = MutableStateFlow(true)
    private val _activeChatId = MutableStateFlow<String?>(null)
    /**
     * Runs only with an active chat and a non-blank owner phone; otherwise it returns without any
     * network call.
     */
    private suspend fun syncActivePins() {
        val owner = _userPhone.value
        val chatId = _activeChatId.value ?: return
        if (owner.isBlank()) return

        try {
            val baseUrl = _serverConfig.value.restApiUrl
            val pins = BloomServerClient.fetchPinnedMessages(baseUrl, chatId)
            // Pull the chat history only when some pinned message is missing locally.
            if (pins.any { pin -> database.bloomDao().findMessageByIdentity(owner, chatId, pin.serverId, pin.clientMessageId) == null }) {
                // Starts from sequence 0 so that the whole history is fetched and any missing
                // pinned message can be stored before its pin is applied.
                val batch = BloomServerClient.fetchEncryptedMessages(
                    restApiUrl = baseUrl,
                    chatId = chatId,
                    ownerPhone = owner,
                    afterSequence = 0L
                )
                prepareIncomingKeys(batch)
                repository.ingestRemoteMessages(owner, _userName.value, batch, _activeChatId.value)
            }
            // Runs after ingestion, so the stored messages are in place before the pins are
            // applied. It also runs when nothing had to be fetched.
            acceptPins(owner, chatId, pins)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; only other errors are
            // swallowed.
            throw error
        } catch (error: Exception) {
            // Pin sync is best-effort; failures are ignored.
        }
    }

    private suspend fun syncKeysQuietly() {
        try {
            cryptoCoordinator.syncKnownChats()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // A key sync failure marks the server offline, but pin sync below still runs.
            _isServerOnline.value = false
        }
        syncActivePins()
    }

    private fun syncPrefsForBackgroundService(isAuthenticated: Boolean) {
        val restUrl = BloomServerClient.normalizeSecureRestBaseUrl(_serverConfig.value.restApiUrl)
        val webSocketUrl = BloomServerClient.normalizeSecureWsUrl(_serverConfig.value.webSocketUrl)
        val phone = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        // When not authenticated the token is empty, so the stored token in sync prefs is
        // overwritten with "".
        val token = if (isAuthenticated) prefs.getString("auth_token", "").orEmpty().trim() else ""
        // An authenticated state with a blank token neither sets nor clears the client token, and
        // is_authenticated is written as false.
        if (isAuthenticated && token.isNotBlank()) {
            BloomServerClient.setAuthToken(token)
        } else if (!isAuthenticated) {
            groupCallEngine.leave()
            _groupCallHistory.value = emptyList()
            _groupCallInvitation.value = null
            BloomServerClient.clearAuthToken()
        }
        prefs.edit()
            .putString("vds_rest_url", restUrl)
            .putString("vds_ws_url", webSocketUrl)
            .apply()
        syncPrefs.edit()
            .putBoolean("is_authenticated", isAuthenticated && token.isNotBlank())
            .putBoolean("is_app_in_foreground", _isAppInForeground.value)
            .putString("user_phone", phone)
            .putString("user_name", _userName.value)
            .putString("vds_rest_url", restUrl)
            .putString("auth_token", token)
            .apply()
        if (isAuthenticated && token.isNotBlank()) {
            BloomPushRegistration.refresh(getApplication())
        }
    }

    private suspend fun syncPresenceForContacts(ownerPhone: String) {
        val baseUrl = _serverConfig.value.restApiUrl
        // Only one-to-one chats with +7 numbers are queried, one request at a time. A null
        // presence leaves the contact unchanged.
        chats.value
            .filter { chat -> !chat.isGroup && chat.phone.startsWith("+7") }
            .forEach { chat ->
                BloomServerClient.fetchUserPresence(baseUrl, chat.phone)?.let { presence ->
                    repository.updateContactPresence(
                        ownerPhone = ownerPhone,
                        chatId = chat.id,
                        online = presence.isOnline,
                        lastSeenAt = presence.lastSeenMillis
                    )
                }
            }
    }
}
