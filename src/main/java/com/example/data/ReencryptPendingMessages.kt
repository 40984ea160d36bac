/*
 * Brings one chat's queued outgoing messages up to the chat's current key generation. run reads
 * the generation, then loads the owner's pending outgoing rows for this chat, leaving out rows
 * whose pending operation is DELETE. For each row it checks whether the text cipher, or the unsent
 * upload file, carries a different generation. A stale row is decrypted. Its unsent attachment is
 * re-encrypted into a new file whose name carries the generation, and the payload is rebuilt to
 * match. Then the text is re-encrypted and the row is saved through the dao.
 */
package com.example.data

import android.content.Context

import com.example.crypto.E2EECryptoEngine
import com.example.media.BloomVoiceNoteManager
import com.example.network.BloomServerClient

import java.io.File

class ReencryptPendingMessages(
    private val chatId: String,
    private val repository: BloomRepository,
    private val ownerPhone: String,
    private val context: Context? = null
) {
    suspend fun run() {
        val generation = E2EECryptoEngine.getKeyGeneration(chatId)
        // A generation of zero or below ends the run without touching any message.
        if (generation <= 0) {
            return
        }
        val myPhone = BloomServerClient.normalizeKzRuPhone(ownerPhone)
        val pending = repository.dao.getPendingOutgoingMessages(myPhone)
            .filter { it.chatId == chatId && it.pendingOperation != "DELETE" }
        for (message in pending) {
            var attachmentUpload: File? = null
            // Only unsent rows (serverId 0) that have a media id get an upload file lookup, and
            // only when a context was supplied.
            if (context != null && !message.voiceMediaId.isNullOrBlank() && message.serverId == 0L) {
                attachmentUpload = BloomVoiceNoteManager.getPendingEncryptedUploadFile(
                    context,
                    message.voiceMediaId
                )
            }

            val currentGen = E2EECryptoEngine.generationFromCipher(message.cipherTextBase64)
            // A cipher whose generation cannot be read (null) counts as stale and is re-encrypted.
            val needsTextReencrypt = !(currentGen != null && currentGen == generation)
            val needsAttachmentReencrypt = attachmentUpload != null && run {
                val uploadGen = E2EECryptoEngine.generationFromUploadFile(attachmentUpload)
                !(uploadGen != null && uploadGen == generation)
            }

            if (!needsTextReencrypt && !needsAttachmentReencrypt) {
                continue
            }

            // If decryption throws or returns null, the row is skipped and stays as it was.
            val plaintext = runCatching {
                E2EECryptoEngine.decryptAuthenticated(
                    message.cipherTextBase64,
                    message.ivBase64,
                    chatId
                )
            }.getOrNull() ?: continue

            var updatedPlaintext = plaintext
            var updatedVoiceMediaId = message.voiceMediaId
            var updatedVoiceMediaIv = message.voiceMediaIvBase64

            // This is the same condition as the lookup above, so a media row with no context is
            // skipped at the next line, even when only its text was stale.
            if (!message.voiceMediaId.isNullOrBlank() && message.serverId == 0L) {
                val appContext = context ?: continue
                val metadata = BloomRepository.parseAttachmentPayload(plaintext) ?: continue
                val sourceFile = attachmentUpload ?: BloomVoiceNoteManager.getPendingEncryptedUploadFile(
                    appContext,
                    message.voiceMediaId
                ) ?: continue
                val keyPurpose = if (message.attachmentType == "VOICE_NOTE") "voice:$chatId" else "attachment:$chatId"
                // Stripping an existing suffix stops suffixes from stacking: "v_1_epoch_2" at
                // generation 3 becomes "v_1_epoch_3", not "v_1_epoch_2_epoch_3".
                val baseMediaId = if (message.voiceMediaId.contains("_epoch_")) {
                    message.voiceMediaId.substringBefore("_epoch_")
                } else {
                    message.voiceMediaId
                }
                val mediaId = "${baseMediaId}_epoch_$generation"
                // Media ids starting with "a_" go under attachments; all others go under
                // voice_notes.
                val subdir = if (mediaId.startsWith("a_")) "attachments" else "voice_notes"
                val dir = File(appContext.filesDir, subdir).apply { mkdirs() }
                val newFile = File(dir, "$mediaId.upload")
                val reencryptedIv = E2EECryptoEngine.reencryptUploadFile(
                    sourceFile,
                    newFile,
                    keyPurpose
                )
                // A blank IV throws, which ends the whole run, so later rows in the loop are not
                // processed.
                if (reencryptedIv.isNullOrBlank()) {
                    error("Не удалось проверить вложение для повторной отправки")
                }
                // The payload keeps the old metadata but points to the new media id and IV.
                updatedPlaintext = BloomRepository.encodeAttachmentPayload(
                    mediaId,
                    reencryptedIv,
                    metadata.durationSec,
                    metadata.waveformCsv,
                    metadata.fileSizeBytes,
                    metadata.fileName,
                    metadata.forwardedFrom,
                    metadata.forwardOrigin,
                    metadata.replyTo
                )
                updatedVoiceMediaId = mediaId
                updatedVoiceMediaIv = reencryptedIv
            }

            // The text is re-encrypted even when only the attachment was stale, because the
            // payload may have changed.
            val envelope = E2EECryptoEngine.encrypt(
                updatedPlaintext,
                chatId,
                generation
            )
            // copy keeps every other field of the row and replaces only the crypto and media
            // fields.
            repository.dao.updateMessage(
                message.copy(
                    cipherTextBase64 = envelope.cipherTextBase64,
                    ivBase64 = envelope.ivBase64,
                    keyFingerprint = envelope.keyFingerprint,
                    authTagHex = envelope.authTagHex,
                    keyGeneration = generation,
                    voiceMediaId = updatedVoiceMediaId,
                    voiceMediaIvBase64 = updatedVoiceMediaIv
                )
            )
        }
    }
}
