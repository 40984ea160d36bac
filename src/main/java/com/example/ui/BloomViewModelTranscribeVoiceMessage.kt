/*
 * Transcribes a downloaded voice message: it finds the audio file, reads it on the IO dispatcher
 * and sends the bytes to the server, then stores non-blank text in preferences and the per-message
 * transcription map.
 */
package com.example.ui

import android.app.Application
import com.example.data.DecryptedMessageUi
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BloomViewModel.transcribeVoiceMessageInBackground(
    message: DecryptedMessageUi,
    appContext: Application,
    effectiveMediaId: String,
    cacheKey: String,
) {
    try {
        // A non-blank attachmentUri takes priority, and a missing or empty file there gives null
        // without falling back to the media-id lookup.
        val localFile = if (message.attachmentUri.isNotBlank())
            File(message.attachmentUri).takeIf { it.exists() && it.length() > 0L }
        else
            BloomVoiceNoteManager.getLocalVoiceFileIfPresent(appContext, effectiveMediaId)
        if (localFile == null) {
            showStatus("Сначала скачайте голосовое сообщение кнопкой загрузки.")
            return@transcribeVoiceMessageInBackground
        }
        // runCatching turns read failures into null, so they become a status message instead of an
        // exception.
        val audioBytes = withContext(Dispatchers.IO) { runCatching { localFile.readBytes() }.getOrNull() }
        if (audioBytes == null || audioBytes.isEmpty()) {
            showStatus("Не удалось прочитать аудиофайл голосового сообщения")
            return@transcribeVoiceMessageInBackground
        }
        val response = BloomServerClient.transcribeVoiceNote(
            _serverConfig.value.restApiUrl,
            audioBytes,
            localFile.extension.ifBlank { "m4a" },
            effectiveMediaId,
        )
        if (response.ok && response.text.isNotBlank()) {
            prefs.edit().putString(cacheKey, response.text).apply()
            _voiceTranscriptions.value =
                _voiceTranscriptions.value + (message.id to response.text)
        } else {
            // The server's error text is shown when present; otherwise the generic message is
            // shown.
            showStatus(response.error.ifBlank { "Не удалось распознать речь в голосовом сообщении" })
        }
    } finally {
        // This runs on every exit, including early returns and exceptions, so the message id never
        // stays marked as transcribing.
        _transcribingMessageIds.value = _transcribingMessageIds.value - message.id
    }
}
