package com.example.ui

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import com.example.calls.BloomCallEngine
import com.example.calls.BloomGroupCallEngine
import com.example.crypto.ChatRecoveryPhase
import com.example.crypto.ChatRecoveryState
import com.example.data.BloomRepository
import com.example.data.DecryptedMessageUi
import com.example.network.BloomServerClient
import com.example.notifications.BloomNotificationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    private var pollTickCounter = 0
    private val syncPrefs: SharedPreferences
    internal val repository: BloomRepository
    private val currentScreen: StateFlow<BloomScreen>
    internal val _userName: MutableStateFlow<String>
    internal val _userHandle: MutableStateFlow<String>
    private val _isServerOnline: MutableStateFlow<Boolean>
    private val _notificationsEnabled: MutableStateFlow<Boolean>
    internal val _serverConfig: MutableStateFlow<ServerConfigUiState>
    private val _privateGroups: MutableStateFlow<Map<String, *>>
    internal val _activeChatId: MutableStateFlow<String?>
    private val activeChatCryptoReady: StateFlow<Boolean>
    private val activeChatRecovery: StateFlow<ChatRecoveryState?>
    private val groupCallEngine: BloomGroupCallEngine
    private val realtimePollMutex = Mutex()
    private val callEngine: BloomCallEngine
    private val activeCall: StateFlow<*>
    private val activeChatMessages: StateFlow<List<DecryptedMessageUi>>

    private var lastSyncedMessageTimestampMs: Long = 0L

    /**
     * Poll tick: fetches new encrypted messages, flushes pending outgoing messages and checks for
     * incoming calls. The sync watermark is stored per account under last_msg_sync_ts_{normalizedPhone};
     * the mutex skips ticks that would overlap a running one.
     */
    internal suspend fun pollRealtimeMessagesAndCalls(rawPhone: String) {
        val normalized = BloomServerClient.normalizeKzRuPhone(rawPhone)
        if (normalized.isBlank()) return
        // tryLock does not suspend, so an overlapping tick returns at once and is dropped rather
        // than queued. The finally block below releases the lock on every exit path, including the
        // early return after a failed bootstrap.
        if (!realtimePollMutex.tryLock()) return
        try {
            val restBase = _serverConfig.value.restApiUrl
            val context = getApplication<Application>()

            val perAccountKey = "last_msg_sync_ts_$normalized"
            val persistedWatermark = syncPrefs.getLong(perAccountKey, 0L)
            // The watermark only moves forward. After a restart, memory holds 0 and prefs hold
            // 1700, so the tick resumes from 1700. A smaller persisted value never lowers the one
            // in memory.
            if (persistedWatermark > lastSyncedMessageTimestampMs) {
                lastSyncedMessageTimestampMs = persistedWatermark
            }

            pollTickCounter++

            try {
                getCryptoCoordinator().bootstrap()
            } catch (t: CancellationException) {
                throw t
            } catch (_: Exception) {
                _isServerOnline.value = false
                return
            }

            // This is read once at tick start and passed to ingest. The notification check below
            // rereads the live screen and chat instead.
            val sessionOpenChatId = if (currentScreen.value == BloomScreen.CHAT_DETAIL) {
                _activeChatId.value
            } else {
                null
            }

            val syncTimestamp = lastSyncedMessageTimestampMs
            val fetchedBatch = BloomServerClient.fetchEncryptedMessages(
                restApiBaseUrl = restBase,
                normalizedPhone = normalized,
                sinceTimestamp = syncTimestamp
            )

            if (fetchedBatch.isNotEmpty()) {
                // Group chats not yet in _privateGroups are synced before ingest, so their
                // messages arrive for a known group.
                val hasUnknownGroupMessages = fetchedBatch.any { envelope ->
                    envelope.chatId.startsWith("group_") && !_privateGroups.value.containsKey(envelope.chatId)
                }
                if (hasUnknownGroupMessages) {
                    syncPrivateGroups(normalized)
                }

                prepareIncomingKeys(fetchedBatch)
                _isServerOnline.value = true
                val ingestedUserName = _userName.value.ifBlank { "Я" }

                val ingestResult = repository.ingestRemoteMessagesWithReceipts(
                    normalizedHandle = normalized,
                    userName = ingestedUserName,
                    remoteMessages = fetchedBatch,
                    openChatIdOnScreen = sessionOpenChatId
                )

                // The batch is non-empty here, so the fallback is never used. The watermark is
                // saved only after ingest returns; if ingest throws, the same messages are fetched
                // again next tick.
                val maxUpdatedAt = fetchedBatch.maxOfOrNull { it.updatedAt } ?: lastSyncedMessageTimestampMs
                if (maxUpdatedAt > lastSyncedMessageTimestampMs) {
                    lastSyncedMessageTimestampMs = maxUpdatedAt
                    syncPrefs.edit()
                        .putLong(perAccountKey, lastSyncedMessageTimestampMs)
                        .apply()
                }

                pushReceiptsForIngestedMessages(
                    restApiBase = restBase,
                    normalized = normalized,
                    maxDeliveredByChat = ingestResult.maxDeliveredTimestampByChat,
                    maxReadByChat = ingestResult.maxReadTimestampByChat
                )

                if (_notificationsEnabled.value) {
                    ingestResult.newlyArrivedNotificationKeys.forEach { (chat, preview, messageId) ->
                        if (currentScreen.value == BloomScreen.CHAT_DETAIL && _activeChatId.value == chat.id) {
                            BloomNotificationHelper.markMessageNotified(context, messageId)
                        } else {
                            BloomNotificationHelper.showIncomingMessageNotification(
                                context,
                                chat.id,
                                chat.title,
                                preview,
                                messageId
                            )
                        }
                    }
                }
            }

            // The counter is incremented before these checks, so the first tick is 1. Groups sync
            // on ticks 1, 5, 9; presence on 4, 8, 12; the flag below is true on odd ticks.
            if (pollTickCounter % 4 == 1) {
                syncPrivateGroups(normalized)
            }

            syncKeysQuietly()

            if (sessionOpenChatId != null) {
                val chatRecovery = activeChatRecovery.value
                val hasUnavailableVisibleMessage = activeChatMessages.value.any { message ->
                    !message.isContentAvailable
                }
                // Sync is needed when crypto is not ready, recovery is not READY, or any visible
                // message has no content.
                val chatNeedsSync = !activeChatCryptoReady.value ||
                    (chatRecovery != null && chatRecovery.phase != ChatRecoveryPhase.READY) ||
                    hasUnavailableVisibleMessage
                if (chatNeedsSync) {
                    try {
                        getCryptoCoordinator().syncChat(sessionOpenChatId)
                    } catch (t: CancellationException) {
                        throw t
                    } catch (_: Exception) {
                        // Ignored; a later tick checks the chat again.
                    }
                }
            }

            retryPendingOutgoingMessages(normalized)

            val hasActiveOpenChat = pollTickCounter % 2 != 0
            syncReceiptsForActiveAndRecentChats(normalized, hasActiveOpenChat)

            if (pollTickCounter % 4 == 0) {
                syncPresenceForContacts(normalized)
            }

            val incomingCalls = BloomServerClient.fetchIncomingCalls(restBase, normalized)
            // Only the first RINGING call is handled on a tick.
            val ringingCall = incomingCalls.firstOrNull { it.status == "RINGING" }

            // An incoming call is surfaced only when no call is active and the group engine is
            // neither busy nor in prejoin.
            if (ringingCall != null &&
                activeCall.value == null &&
                !groupCallEngine.busy &&
                !groupCallEngine.state.value.prejoin
            ) {
                // Falls back from user name to handle, then to a fixed string.
                val callerDisplayName = _userName.value.ifBlank {
                    _userHandle.value.ifBlank { "Пользователь Bloom" }
                }
                callEngine.onIncomingCallDetected(
                    restApiUrl = restBase,
                    ownPublicId = normalized,
                    ownDisplayName = callerDisplayName,
                    incomingCall = ringingCall,
                    wsUrl = _serverConfig.value.webSocketUrl
                )

                if (_notificationsEnabled.value) {
                    BloomNotificationHelper.showIncomingCallNotification(
                        context = context,
                        callSessionId = ringingCall.callId,
                        chatId = ringingCall.chatId,
                        callerName = ringingCall.callerName.ifBlank { "Собеседник Bloom" },
                        isVideo = ringingCall.isVideo
                    )
                }
                navigateTo(BloomScreen.ACTIVE_CALL)
            }
        } finally {
            realtimePollMutex.unlock()
        }
    }

}
