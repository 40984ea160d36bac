package com.example.ui

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import com.example.notifications.BloomNotificationHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Startup sync: pulls the user's account, chats, messages and receipts from the server
// and then refreshes presence.

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: BloomRepository
    private val syncPrefs: SharedPreferences
    private var lastSyncedMessageTimestampMs: Long = 0L
    private val deviceId: String

    private val _isAppInForeground: MutableStateFlow<Boolean>
    private val _userName: MutableStateFlow<String>
    private val _userPhone: MutableStateFlow<String>
    private val _userHandle: MutableStateFlow<String>
    private val _userEmail: MutableStateFlow<String>
    private val _isServerOnline: MutableStateFlow<Boolean>
    private val _serverConfig: MutableStateFlow<ServerConfigUiState>
    private val _activeChatId: MutableStateFlow<String?>
    private val _voiceStorageSummary: MutableStateFlow<String>
    var isInitialSyncCompleted: Boolean = false

    fun syncAllUserDataFromServer() {
        // With a blank phone, nothing is synced and the initial-sync flag stays false.
        val ownerPhone = _userPhone.value.takeIf { it.isNotBlank() } ?: return
        val normalizedOwnerPhone = BloomServerClient.normalizeKzRuPhone(ownerPhone)
        viewModelScope.launch {
            try {
                cryptoCoordinator.bootstrap()
            } catch (error: CancellationException) {
                // The generic catch below would swallow coroutine cancellation, so it is rethrown
                // here to let viewModelScope cancel the job instead of marking the server offline.
                throw error
            } catch (_: Exception) {
                _isServerOnline.value = false
                showStatus("Не удалось подготовить защищённое соединение. Проверьте интернет.")
                return@launch
            }

            val timestampKey = "last_msg_sync_ts_$normalizedOwnerPhone"
            lastSyncedMessageTimestampMs = syncPrefs.getLong(timestampKey, 0L)
            val bootstrapCompletedKey = "bloom_notif_v2_baseline_$normalizedOwnerPhone"
            val hasNotificationBootstrap = syncPrefs.getBoolean(bootstrapCompletedKey, false)
            val persistedTimestamp = syncPrefs.getLong(timestampKey, 0L)
            if (persistedTimestamp > lastSyncedMessageTimestampMs) lastSyncedMessageTimestampMs = persistedTimestamp

            repository.prepareAccount(normalizedOwnerPhone)
            repository.ensureSavedMessages(normalizedOwnerPhone, _userHandle.value, _userEmail.value)
            // Without a notification baseline for this phone, all stored history counts as read.
            // This runs again after ingestion so that fetched history is covered as well.
            if (!hasNotificationBootstrap) {
                repository.markAllHistoricalMessagesRead(normalizedOwnerPhone)
            }

            val normalizedServerUrl = _serverConfig.value.restApiUrl
            val presenceSynced = BloomServerClient.pushPresenceHeartbeat(normalizedServerUrl, normalizedOwnerPhone, deviceId, _isAppInForeground.value)
            // The online state reflects only the heartbeat result. Later fetches do not change it.
            _isServerOnline.value = presenceSynced

            val serverChats = BloomServerClient.fetchUserChats(normalizedServerUrl, normalizedOwnerPhone)
            serverChats.forEach { chat ->
                repository.upsertRemoteChat(
                    ownerPhone = normalizedOwnerPhone,
                    chatId = chat.id,
                    title = chat.title,
                    phone = chat.phone,
                    email = chat.email,
                    avatarKey = chat.avatarKey,
                    isGroup = chat.isGroup,
                    lastMessagePreview = chat.lastMessagePreview,
                    lastMessageTime = chat.lastMessageTime,
                    sortOrder = chat.sortOrder
                )
            }

            syncPrivateGroups(normalizedOwnerPhone)
            syncKeysQuietly()
            retryPendingOutgoingMessages(normalizedOwnerPhone)

            // A chat counts as active only while the detail screen is shown. Otherwise it is null
            // for ingestion.
            val activeChatForProcessing = if (currentScreen.value == BloomScreen.CHAT_DETAIL) _activeChatId.value else null
            val fetched = BloomServerClient.fetchEncryptedMessages(normalizedServerUrl, ownerPhone = normalizedOwnerPhone, sinceMs = 0L)

            if (fetched.isEmpty()) {
                // An empty first fetch still records the baseline. The cursor becomes the current
                // time unless the stored value is already later.
                if (!hasNotificationBootstrap) {
                    val nowBootstrap = System.currentTimeMillis()
                    lastSyncedMessageTimestampMs = maxOf(lastSyncedMessageTimestampMs, nowBootstrap)
                    syncPrefs.edit()
                        .putBoolean(bootstrapCompletedKey, true)
                        .putLong(timestampKey, lastSyncedMessageTimestampMs)
                        .apply()
                }
            } else {
                prepareIncomingKeys(fetched)
                // On the first run, notifications are suppressed, so old history does not alert as
                // new messages.
                val ingestionResult = repository.ingestRemoteMessagesWithReceipts(
                ownerPhone = normalizedOwnerPhone,
                defaultAuthor = _userName.value.ifBlank { "Я" },
                remoteMessages = fetched,
                activeChatId = activeChatForProcessing,
                suppressNotifications = !hasNotificationBootstrap
                )

                // The cursor only moves forward. An empty list gives 0, which never beats the
                // stored value.
                val newestFetched = fetched.maxOfOrNull { it.updatedAt } ?: 0L
                if (newestFetched > lastSyncedMessageTimestampMs) lastSyncedMessageTimestampMs = newestFetched

                // Each key is "chatId|timestamp|first 24 ciphertext chars", for example "c1|42|"
                // followed by 24 characters. Deleted or blank envelopes are skipped.
                val notificationCandidates = fetched
                    .filter { !it.isDeleted && !it.chatId.isBlank() && !it.cipherTextBase64.isBlank() }
                    .map { envelope -> "${envelope.chatId}|${envelope.timestamp}|${envelope.cipherTextBase64.take(24)}" }
                BloomNotificationHelper.markBatchMessagesNotified(getApplication<Application>(), notificationCandidates)

                // The baseline and cursor are written before receipts are pushed. apply() writes
                // to disk asynchronously.
                syncPrefs.edit()
                    .putBoolean(bootstrapCompletedKey, true)
                    .putLong(timestampKey, lastSyncedMessageTimestampMs)
                    .apply()
                pushReceiptsForIngestedMessages(normalizedServerUrl, normalizedOwnerPhone, ingestionResult.maxDeliveredTimestampByChat, ingestionResult.maxReadTimestampByChat)
            }

            if (!hasNotificationBootstrap) {
                repository.markAllHistoricalMessagesRead(normalizedOwnerPhone)
            }

            // This is re-read after ingestion, so the preview, time and order pushed to the server
            // reflect the newly merged messages.
            val savedChat = repository.ensureSavedMessages(normalizedOwnerPhone, _userHandle.value, _userEmail.value)
            BloomServerClient.upsertUserChat(
                baseUrl = normalizedServerUrl,
                ownerPhone = normalizedOwnerPhone,
                chatId = savedChat.id,
                title = "Избранное",
                phone = normalizedOwnerPhone,
                email = _userEmail.value,
                avatarKey = "saved_messages",
                isGroup = false,
                lastMessagePreview = savedChat.lastMessagePreview,
                lastMessageTime = savedChat.lastMessageTime,
                sortOrder = savedChat.sortOrder
            )

            syncReceiptsForActiveAndRecentChats(normalizedOwnerPhone)
            syncPresenceForContacts(normalizedOwnerPhone)
            _voiceStorageSummary.value = formatVoiceSummary()
            // This is set only when the whole sequence finishes. An early return after a failed
            // bootstrap leaves it false.
            isInitialSyncCompleted = true
        }
    }

}
