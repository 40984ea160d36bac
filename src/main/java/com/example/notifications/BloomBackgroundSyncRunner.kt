/*
 * Runs one background sync pass per call for the signed-in user, whose details come from two
 * preference files. It exits early when the app is in the foreground or no user is known.
 * Otherwise it bootstraps a cached crypto coordinator, flushes the outgoing queue, shows or
 * cancels an incoming-call notification, and pulls encrypted messages newer than a per-user
 * timestamp cursor. Missing chat keys are synced before those messages are ingested, then delivery
 * receipts are pushed and message notifications shown. The cached coordinator and the tick counter
 * carry over between passes and are only changed while the mutex is held.
 */
package com.example.notifications

import android.content.Context
import com.example.calls.GroupCallApi
import com.example.crypto.BloomCryptoCoordinator
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomOutgoingQueue
import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * Общий цикл фонового опроса входящих звонков и личных сообщений.
 */
object BloomBackgroundSyncRunner {

    private const val PREFS_SYNC = "bloom_e2ee_prefs"
    private const val PREFS_MAIN = "bloom_auth_prefs"
    /**
     * Held for the whole pass, so two passes never change the cache fields or the tick counter at
     * the same time.
     */
    private val syncMutex = Mutex()
    private var cachedCryptoOwner = ""
    private var cachedCryptoBaseUrl = ""
    private var cachedCrypto: BloomCryptoCoordinator? = null
    private var backgroundTickCount = 0

    /**
     * Returns true on success and on every early exit, and false when any step throws;
     * cancellation is rethrown instead. The force flag bypasses only the stored foreground flag,
     * not the live foreground check made first.
     */
    suspend fun performSingleSyncPass(context: Context, forceTombstoneHeartbeat: Boolean = false): Boolean =
        syncMutex.withLock {
            runCatching {
                val appContext = context.applicationContext
                val prefs = appContext.getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)
                val mainPrefs = appContext.getSharedPreferences(PREFS_MAIN, Context.MODE_PRIVATE)

                if (BloomPushRegistration.INSTANCE.isAppForeground()) return@runCatching true
                val isForeground = prefs.getBoolean("is_app_in_foreground", false)
                if (isForeground && !forceTombstoneHeartbeat) return@runCatching true
                // Each setting is read from the sync prefs first, and the auth prefs value is the
                // default when the key is absent there.
                val isAuth = prefs.getBoolean("is_authenticated", mainPrefs.getBoolean("is_authenticated", false))
                if (!isAuth) return@runCatching true

                val userPhone = prefs.getString("user_phone", mainPrefs.getString("user_phone", "")).orEmpty()
                    .let(BloomServerClient::normalizeKzRuPhone)
                // A phone that is blank after normalization ends the pass as a success.
                if (userPhone.isBlank()) return@runCatching true

                val authToken = prefs.getString("auth_token", mainPrefs.getString("auth_token", "")).orEmpty().trim()
                // A blank token leaves the client with whatever token it already holds.
                if (authToken.isNotBlank()) {
                    BloomServerClient.setAuthToken(authToken)
                }

                val secureRestUrl = BloomServerClient.normalizeSecureRestBaseUrl(
                    prefs.getString("vds_rest_url", mainPrefs.getString("vds_rest_url", "https://api.messenger.example/v1"))
                        .orEmpty()
                )
                val userName = prefs.getString("user_name", mainPrefs.getString("user_name", "Я")).orEmpty().ifBlank { "Я" }
                val notificationsEnabled = mainPrefs.getBoolean("notifications_enabled", true)

                val database = BloomDatabase.getInstance(appContext)
                val repository = BloomRepository(database.bloomDao())
                E2EECryptoEngine.configure(appContext)

                // Координатор переиспользуется, пока не сменились владелец и адрес сервера.
                val crypto = cachedCrypto
                    ?.takeIf { cachedCryptoOwner == userPhone && cachedCryptoBaseUrl == secureRestUrl }
                    ?: BloomCryptoCoordinator(
                        appContext,
                        repository,
                        { mainPrefs.getString("user_phone", "") ?: "" },
                        { secureRestUrl },
                    ).also {
                        // Owner and URL are stored with the instance so the next pass can tell
                        // whether it may reuse it.
                        cachedCrypto = it
                        cachedCryptoOwner = userPhone
                        cachedCryptoBaseUrl = secureRestUrl
                    }

                crypto.bootstrap()

                // The counter only grows on passes that got past bootstrap. Known chats are synced
                // on ticks 1, 4, 7 and so on, because 1 % 3 == 1 while 2 and 3 do not match, and
                // on every forced pass.
                backgroundTickCount++
                if (forceTombstoneHeartbeat || backgroundTickCount % 3 == 1) {
                    crypto.syncKnownChats()
                }
                BloomOutgoingQueue.flush(appContext, database.bloomDao(), repository, secureRestUrl, userPhone)

                // Only the first direct call in the RINGING state counts, and it takes priority
                // over a group call when both exist.
                val callState = BloomServerClient.fetchIncomingCalls(secureRestUrl, userPhone)
                    .firstOrNull { it.status == "RINGING" }
                val groupState = if (notificationsEnabled) {
                    // A failing group-call request yields null instead of failing the whole pass.
                    runCatching {
                        GroupCallApi.summaries(GroupCallApi.request(secureRestUrl, "/incoming"))
                            .firstOrNull()
                    }.getOrNull()
                } else {
                    null
                }
                if (callState != null && notificationsEnabled) {
                    BloomNotificationHelper.showIncomingCallNotification(
                        context = appContext,
                        callId = callState.callId,
                        chatId = callState.chatId,
                        callerName = callState.callerName.ifBlank { "Собеседник Bloom" },
                        isVideo = callState.isVideo,
                    )
                } else if (groupState != null && notificationsEnabled) {
                    BloomNotificationHelper.showIncomingCallNotification(
                        context = appContext,
                        callId = groupState.id,
                        chatId = groupState.chatId,
                        callerName = groupState.title,
                        isVideo = groupState.isVideo,
                    )
                } else if (callState == null) {
                    BloomNotificationHelper.cancelIncomingCallNotification(appContext)
                }

                val syncKey = "last_msg_sync_ts_" + userPhone
                // On the first pass for this phone the key is absent, so the fetch starts from
                // since = 0.
                val lastSyncTs = prefs.getLong(syncKey, 0L)
                val remoteMessages = BloomServerClient.fetchEncryptedMessages(
                    secureRestUrl, phone = userPhone, since = lastSyncTs
                )
                if (remoteMessages.isNotEmpty()) {
                    // Messages whose cipher text yields no key generation are ignored here. Each
                    // chat that lacks a key for a message's generation is synced once, because of
                    // distinct, before ingest runs.
                    val chatsNeedingKeys = remoteMessages
                        .filter { envelope ->
                            val generation = E2EECryptoEngine.generationFromCipher(envelope.cipherTextBase64) ?: return@filter false
                            !E2EECryptoEngine.hasChatKey(envelope.chatId, generation)
                        }
                        .map { it.chatId }
                        .distinct()
                    chatsNeedingKeys.forEach { chatId ->
                        try {
                            crypto.syncChat(chatId)
                        } catch (e: CancellationException) {
                            // Rethrowing keeps coroutine cancellation from being swallowed along
                            // with the other per-chat errors.
                            throw e
                        } catch (e: Exception) {
                            // Ошибка синхронизации ключей одного чата не прерывает проход.
                        }
                    }
                    val ingestResult = repository.ingestRemoteMessagesWithReceipts(userPhone, userName, remoteMessages, null)
                    // The cursor only moves forward and is written after ingest, so if ingest
                    // throws, the cursor stays put and the same messages are fetched again. For
                    // example, with cursor 1000 a newest updatedAt of 1500 stores 1500, while a
                    // newest of 900 stores nothing.
                    val maxUpdatedAt = remoteMessages.maxOfOrNull { it.updatedAt } ?: lastSyncTs
                    if (maxUpdatedAt > lastSyncTs) {
                        prefs.edit().putLong(syncKey, maxUpdatedAt).apply()
                    }
                    // Подтверждаем доставку на сервер для каждого чата, где появились новые входящие.
                    ingestResult.maxDeliveredTimestampByChat.forEach { (chatId, deliveredThroughMs) ->
                        if (deliveredThroughMs > 0) {
                            BloomServerClient.pushChatReceipt(
                                secureRestUrl, chatId, userPhone, deliveredThroughMs, 0L
                            )
                        }
                    }
                    if (notificationsEnabled) {
                        ingestResult.newlyArrivedNotificationKeys.forEach { (entity, notifMsgId, previewText) ->
                            val isSavedChat = BloomRepository.isSavedMessagesChatId(entity.id)
                            val isCheckChat = entity.id.startsWith("uprof_")
                            if (!isSavedChat && !isCheckChat) {
                                BloomNotificationHelper.showIncomingMessageNotification(
                                    appContext,
                                    entity.id,
                                    entity.title,
                                    notifMsgId,
                                    previewText
                                )
                            }
                        }
                    }
                }
                true
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                // Any error other than cancellation turns the pass result into false.
                false
            }
        }
}
