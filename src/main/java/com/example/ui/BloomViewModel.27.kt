package com.example.ui

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.calls.BloomCallEngine
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomRepository
import com.example.data.DecryptedMessageUi
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    private var voiceSequenceJob: Job? = null
    private val prefs: SharedPreferences
    private val voiceNoteManager: BloomVoiceNoteManager
    private val _userPhone: MutableStateFlow<String>
    private val callEngine: BloomCallEngine

    // Networking / VDS Settings Configuration State
    private val _serverConfig: MutableStateFlow<ServerConfigUiState>

    private val _isServerOnline: MutableStateFlow<Boolean>
    private val _amoledMode: MutableStateFlow<Boolean>
    private val _screenshotProtection: MutableStateFlow<Boolean>
    private val _notificationsEnabled: MutableStateFlow<Boolean>
    private val _forceTurnRelay: MutableStateFlow<Boolean>

    private val _voiceTranscriptions: MutableStateFlow<Map<Long, String>>
    private val _transcribingMessageIds: MutableStateFlow<Set<Long>>

    fun syncSharedGroupsFromServer() {
        syncAllUserDataFromServer()
    }

    fun testVdsConnection(rawRestUrl: String, rawWsUrl: String, tlsPinning: Boolean, offlineQueue: Boolean) {
        // A blank field keeps the currently configured URL. Either way the value is normalized
        // before use.
        val safeRestUrl = BloomServerClient.normalizeSecureRestBaseUrl(
            rawRestUrl.trim().ifEmpty { _serverConfig.value.restApiUrl }
        )
        val safeWsUrl = BloomServerClient.normalizeSecureWsUrl(
            rawWsUrl.trim().ifEmpty { _serverConfig.value.webSocketUrl }
        )

        viewModelScope.launch {
            _serverConfig.update {
                it.copy(
                    restApiUrl = safeRestUrl,
                    webSocketUrl = safeWsUrl,
                    connectionStatus = "Проверка соединения...",
                    lastVdsCheckInfo = "Запрос к $safeRestUrl/health..."
                )
            }

            val result = BloomServerClient.checkVdsHealth(safeRestUrl)
            _isServerOnline.value = result.isReachable

            // The whole state is replaced rather than copied, so any field not listed here takes
            // its constructor default.
            _serverConfig.value = ServerConfigUiState(
                restApiUrl = safeRestUrl,
                webSocketUrl = safeWsUrl,
                isTlsPinningEnforced = tlsPinning,
                offlineQueueEnabled = offlineQueue,
                connectionStatus = if (result.isReachable) "Сервер в сети (${result.latencyMs} мс)" else "Нет связи с сервером",
                lastVdsCheckInfo = result.message
            )

            // Background-service prefs are resynced with the new URLs, passing whether a user
            // phone is set.
            syncPrefsForBackgroundService(_userPhone.value.isNotBlank())
            showStatus(result.message)
        }
    }

    fun toggleAmoledMode() {
        // The update lambda may run more than once under concurrent changes, so the pref write can
        // repeat.
        _amoledMode.update {
            val value = !it
            prefs.edit().putBoolean("amoled_mode", value).apply()
            value
        }
    }

    fun toggleCallCamera() {
        callEngine.toggleLocalVideo()
    }

    fun toggleCallMute() {
        callEngine.toggleMute()
    }

    fun toggleCallSpeaker() {
        callEngine.toggleSpeakerphone()
    }

    fun toggleForceTurnRelay() {
        // State, stored pref and call engine are updated together so they always agree.
        val newValue = !_forceTurnRelay.value
        _forceTurnRelay.value = newValue
        prefs.edit().putBoolean("force_turn_relay", newValue).apply()
        callEngine.setForceTurnRelay(newValue)
        
        if (newValue) {
            showStatus("Включён режим WebRTC TURN Relay (скрытие IP через coturn)")
        } else {
            showStatus("Включён гибридный режим WebRTC (STUN P2P + резерв TURN)")
        }
    }

    fun toggleNotifications() {
        _notificationsEnabled.update {
            val value = !it
            prefs.edit().putBoolean("notifications_enabled", value).apply()
            value
        }
    }

    fun togglePlayPreviewDraft(uri: String, durationSec: Int) {
        voiceNoteManager.togglePlayOrPause(
            messageId = -1L, // Draft uses special ID
            audioSourceUri = uri,
            durationSec = durationSec
        )
    }

    fun togglePlayVoiceMessage(uiMsg: DecryptedMessageUi) {
        // Any running playback sequence is finished before its job is cancelled, so starting
        // another message never leaves the old sequence half-open.
        if (voiceSequenceJob?.isActive == true) {
            voiceNoteManager.finishPlaybackSequence()
        }
        voiceSequenceJob?.cancel()

        val localUriRaw = uiMsg.attachmentUri
        // The attachment counts as available only when the path is a regular file with at least
        // one byte. A blank path, a missing file or an empty file all trigger a download instead
        // of playback.
        val localFile = localUriRaw?.takeIf { it.isNotBlank() }?.let { File(it) }
            ?.takeIf { it.isFile && it.length() > 0L }
        if (localFile == null) {
            downloadAttachment(uiMsg.id)
            return
        }

        voiceNoteManager.togglePlayOrPause(
            messageId = uiMsg.id,
            audioSourceUri = localFile.absolutePath,
            durationSec = uiMsg.voiceDurationSec
        )
        // Only incoming messages are marked as played. Own outgoing voice notes never are.
        if (!uiMsg.isOutgoing) {
            markMediaMessagePlayed(uiMsg.id)
        }
    }

    fun toggleScreenshotProtection() {
        _screenshotProtection.update {
            val value = !it
            prefs.edit().putBoolean("screenshot_protection", value).apply()
            showStatus(if (value) "Защита экрана от скриншотов включена" else "Защита экрана от скриншотов выключена")
            value
        }
    }

    fun toggleVoiceEarpiece() {
        voiceNoteManager.toggleEarpieceRouting()
    }

    fun transcribeVoiceMessage(uiMsg: DecryptedMessageUi) {
        // A message already being transcribed is ignored, so repeated taps never start a second
        // request.
        if (_transcribingMessageIds.value.contains(uiMsg.id)) return
        if (_voiceTranscriptions.value.containsKey(uiMsg.id)) {
            // A second tap hides an already shown transcription
            _voiceTranscriptions.value = _voiceTranscriptions.value - uiMsg.id
            return
        }

        val app = getApplication<Application>()
        // The ciphertext is decrypted only when the message lacks a voice media id, to recover the
        // media id from the attachment payload.
        val metadata = if (uiMsg.voiceMediaId.isNullOrBlank() && !uiMsg.cipherTextBase64.isNullOrBlank()) {
            val plainTextStr = E2EECryptoEngine.decrypt(
                cipherTextBase64 = uiMsg.cipherTextBase64,
                ivBase64 = uiMsg.ivBase64,
                chatId = uiMsg.chatId,
                keyGeneration = uiMsg.keyGeneration,
                expectedCipherFingerprint = uiMsg.keyFingerprint
            )
            BloomRepository.parseAttachmentPayload(plainTextStr)
        } else {
            null
        }
        val transcriptionEndpointKey = uiMsg.voiceMediaId.takeIf { !it.isNullOrBlank() }
            ?: metadata?.mediaId.orEmpty()
        // Keying by media id lets every message with the same media share one cached transcript.
        // Without a media id, the cache falls back to the message id.
        val cacheKey = if (transcriptionEndpointKey.isNotBlank()) {
            "voice_transcript_media_$transcriptionEndpointKey"
        } else {
            "voice_transcript_msg_${uiMsg.id}"
        }

        // A cached value that is blank after trimming counts as absent.
        val cachedTranscription = prefs.getString(cacheKey, null)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
        if (cachedTranscription != null) {
            _voiceTranscriptions.value = _voiceTranscriptions.value + (uiMsg.id to cachedTranscription)
            return
        }

        // The id is marked in flight before launching, so the guard above already holds during the
        // request.
        _transcribingMessageIds.value = _transcribingMessageIds.value + uiMsg.id

        viewModelScope.launch {
            transcribeVoiceMessageInBackground(
                appContextArg = app,
                uiMsgArg = uiMsg,
                transcriptionEndpointKey = transcriptionEndpointKey,
                vm = this@BloomViewModel,
                cacheKey = cacheKey
            )
        }
    }

    fun updateCallFloatingWindowPosition(x: Float, y: Float) {
        callEngine.updateFloatingWindowPosition(x, y)
    }

    fun updateFriendSearchQuery(query: String) {
        searchUsersForFriends(query)
    }
}
