package com.example.ui

import android.app.Application
import android.content.Context
import com.example.crypto.BloomCryptoCoordinator
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.data.DecryptedMessageUi
import com.example.data.PinnedMessage
import com.example.media.BloomVoiceNoteManager
import com.example.media.VoiceMessageSequence
import com.example.network.BloomServerClient
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import org.json.JSONArray
import unnamed.eg4
import unnamed.f75
import unnamed.m23
import unnamed.mh
import unnamed.s71
import unnamed.v52
import unnamed.zc

class BloomViewModel(
    application: Application
) : zc(application) {
    private val prefs = application.getSharedPreferences("bloom_prefs", Context.MODE_PRIVATE)
    private val syncPrefs = application.getSharedPreferences("bloom_sync_prefs", Context.MODE_PRIVATE)
    private val database = BloomDatabase.getInstance(application)
    private val repository = BloomRepository(database.bloomDao())
    val voiceNoteManager = BloomVoiceNoteManager(application)
    private val _pinnedMessages = m23(emptyList<PinnedMessage>())

    private val _screenStack = m23(listOf(BloomScreen.MAIN_TABS))

    private val _userName = m23("")
    private val _userHandle = m23("")
    private val _userAvatarKey = m23(prefs.getString("user_avatar_key", null))
    private val _userPhone = m23(prefs.getString("user_phone", null).orEmpty())

    private val _userEmail = m23("")
    private val _isAuthLoading = m23(false)

    private val _serverConfig = m23(ServerConfigUiState())
    private val _attachmentTransfers = m23<Any>(s71.X)

    private val _activeChatId = m23<String?>(null)
    private var voiceSequenceJob: v52? = null
    private var attachmentDownloadGeneration = 0L
    private val attachmentDownloadJobs = mutableMapOf<Long, v52>()
    private val _mediaPreparationCounts = m23<Map<String, Int>>(emptyMap())

    val activeChatMessages: eg4<List<DecryptedMessageUi>> = m23(emptyList<DecryptedMessageUi>())

    private val cryptoCoordinator by lazy {
        BloomCryptoCoordinator(
            getApplication(),
            repository,
            { _userPhone.value },
            { _serverConfig.value.restApiUrl }
        )
    }

    private suspend fun acceptPins(ownerPhone: String, chatId: String, pins: List<PinnedMessage>) {
        // Pins for an account that is no longer signed in are dropped.
        if (ownerPhone != _userPhone.value) return
        // Keep only pins whose message still exists and is not pending hide or delete.
        val visiblePins = pins.filter { pin ->
            val message = database.bloomDao()
                .findMessageByIdentity(ownerPhone, chatId, pin.serverId, pin.clientMessageId)
            message != null && message.pendingOperation !in setOf("HIDE", "DELETE")
        }
        val editor = syncPrefs.edit()
        val key = pinCacheKey(ownerPhone, chatId)
        val array = JSONArray()
        for (pin in visiblePins) {
            array.put(pin.json())
        }
        editor.putString(key, array.toString()).apply()
        // The cache is always written. The visible list changes only when that chat is open.
        if (_activeChatId.value == chatId) { _pinnedMessages.value = visiblePins }
    }

    private fun adjustMediaPreparationCount(chatId: String, delta: Int) {
        if (chatId.isBlank() || delta == 0) return
        // Lock-free update: recompute from a fresh snapshot and retry until compareAndSet
        // succeeds, so concurrent callers never lose an increment. The count never goes below
        // zero, and a chat is removed once it reaches zero; e.g. {a=1} with delta -2 becomes {}.
        while (true) {
            val counts = _mediaPreparationCounts.value
            val next = ((counts[chatId] ?: 0) + delta).coerceAtLeast(0)
            val updated = if (next == 0) counts - chatId else counts + (chatId to next)
            if (_mediaPreparationCounts.compareAndSet(counts, updated)) break
        }
    }

    private fun cancelAttachmentDownloads() {
        attachmentDownloadGeneration += 1L
        // Cancels a copy of the job list, then clears the map.
        attachmentDownloadJobs.values.toList().forEach { it.f(null) }
        attachmentDownloadJobs.clear()
        _attachmentTransfers.value = s71.X
    }

    private fun continueVoiceSequence(messageId: Long): Boolean {
        val next = VoiceMessageSequence.next(activeChatMessages.value, messageId)
            ?: return false
        val chatId = _activeChatId.value ?: return false
        if (next.chatId != chatId) return false
        val userPhone = _userPhone.value
        val playbackSession = voiceNoteManager.getPlaybackSession()
        voiceSequenceJob?.f(null)
        voiceSequenceJob = mh.G(f75.a(this), null, null, {
            try {
                var message = database.bloomDao().getMessageById(next.id)
                val attachmentUri = message?.attachmentUri
                // Download the voice note first when it is not on disk yet.
                if (attachmentUri == null || attachmentUri.isBlank() || !File(message!!.attachmentUri).isFile) {
                    startAttachmentDownload(next.id, false)?.x()
                    message = database.bloomDao().getMessageById(next.id)
                }
                // A different playback session means other playback began during the download, so
                // this job stops without ending that sequence.
                if (voiceNoteManager.getPlaybackSession() != playbackSession) return@G
                // The state is checked again after the suspension. The user, the open chat,
                // ownership and pending state must still match, and this must still be the message
                // after messageId.
                if (_userPhone.value == userPhone && _activeChatId.value == chatId && message != null
                    && message.ownerPhone == BloomServerClient.normalizeKzRuPhone(userPhone)
                    && message.pendingOperation !in setOf("HIDE", "DELETE")
                    && VoiceMessageSequence.next(activeChatMessages.value, messageId)?.id == next.id
                ) {
                    val file = message.attachmentUri.takeUnless { it.isBlank() }?.let(::File)
                    if (file != null && file.isFile && file.length() != 0L) {
                        voiceNoteManager.togglePlayOrPause(next.id, file.absolutePath, message.voiceDurationSec)
                        if (!message.isOutgoing) markMediaMessagePlayed(next.id)
                        return@G
                    }
                }
                // Reached when any check fails, including a missing or empty file.
                voiceNoteManager.finishPlaybackSequence()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // On failure the sequence is ended only if it is still this job's session.
                if (voiceNoteManager.getPlaybackSession() == playbackSession) voiceNoteManager.finishPlaybackSequence()
            }
        }, 3)
        // True only means playback was scheduled. It can still end without playing.
        return true
    }


    private fun formatVoiceSummary(): String {
        val (count, bytes) = BloomVoiceNoteManager.getVoiceStorageSummary(getApplication())
        // 1,572,864 bytes gives 1536 KB and "1.5 МБ". 512,000 bytes gives "500 КБ". Locale.US
        // keeps a dot separator.
        val kb = bytes / 1024L
        return if (kb >= 1024L) {
            val mb = kb / 1024.0
            String.format(Locale.US, "%d файлов (%.1f МБ)", count, mb)
        } else {
            "$count файлов ($kb КБ)"
        }
    }

    private suspend fun finalizeOnboardingWithAvatar(avatarKey: String) {
        val restApi = _serverConfig.value.restApiUrl
        val email = _userEmail.value
        val existing = _userPhone.value
        // An existing phone is kept. Otherwise one is derived from the email, or from the handle
        // when the email is blank.
        val registeredPhone = if (existing.isBlank()) {
            BloomServerClient.deriveVdsRoutingPhoneForEmail(if (email.isBlank()) _userHandle.value else email)
        } else {
            existing
        }
        _userPhone.value = registeredPhone
        _userAvatarKey.value = avatarKey
        // Saved locally before publishing, so it stays stored even if publishing fails.
        prefs.edit()
            .putString("user_phone", registeredPhone)
            .putString("user_avatar_key", avatarKey)
            .apply()

        val compoundHandle = _userHandle.value
        val compoundName = _userName.value
        val myPublicKey = E2EECryptoEngine.getDevicePublicKeyHex()

        val profileSaved = BloomServerClient.publishUserProfileToServer(
            restApi,
            compoundHandle,
            compoundName,
            email,
            registeredPhone,
            avatarKey,
            myPublicKey
        )
        // A failed publish stops here, before the sync service, account preparation and data sync
        // run.
        if (!profileSaved) throw IllegalStateException("Профиль не сохранён")

        syncPrefsForBackgroundService(true)
        startRealtimeSyncService()
        repository.prepareAccount(registeredPhone)
        syncAllUserDataFromServer()
        _isAuthLoading.value = false
        _screenStack.value = listOf(BloomScreen.MAIN_TABS)
        val displayName = _userName.value
        val handle = _userHandle.value
        showStatus("Добро пожаловать в Bloom, $displayName ($handle)!")
    }

}
