package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.crypto.E2EECryptoEngine
import com.example.data.BloomDatabase
import com.example.data.BloomRepository
import com.example.media.AttachmentTransferState
import com.example.media.BloomAttachmentManager
import com.example.network.BloomServerClient
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BloomViewModel(application: Application) : AndroidViewModel(application) {

    private val database = BloomDatabase.getDatabase(application)
    private val repository = BloomRepository(database.bloomDao())

    private val _userPhone = MutableStateFlow("")
    private val _serverConfig = MutableStateFlow(ServerConfigUiState())
    private val _attachmentTransfers = MutableStateFlow<Map<Long, AttachmentTransferState>>(emptyMap())
    private val _clearingChat = MutableStateFlow(false)
    private val _voiceStorageSummary = MutableStateFlow("")

    private val attachmentDownloadJobs = mutableMapOf<Long, Job>()

    private var attachmentDownloadGeneration: Long = 0

    // Starts (or reuses) the background job that fetches and stores a message attachment.
    private fun startAttachmentDownload(messageId: Long, showErrors: Boolean): Job? {
        // No new downloads start while the chat is being cleared.
        if (_clearingChat.value) return null
        val owner = BloomServerClient.normalizeKzRuPhone(_userPhone.value)
        if (owner.isBlank()) return null
        val existing = attachmentDownloadJobs[messageId]
        // Only an active job is reused; a finished or cancelled one is replaced.
        if (existing?.isActive == true) return existing
        // A download whose generation no longer matches when it ends is treated as stale and
        // publishes nothing.
        val generation = attachmentDownloadGeneration
        // The URL is taken now, so a server setting changed mid-download does not redirect this
        // transfer.
        val restBaseUrlSnapshot = _serverConfig.value.restApiUrl
        // The entry is marked as downloading before the job runs. It stays until success removes
        // it or an error replaces it.
        _attachmentTransfers.update { current ->
            current + (
                messageId to AttachmentTransferState(
                    isDownloading = true
                )
            )
        }
        val job = viewModelScope.launch {
            try {
                val entity = database.bloomDao().getMessageById(messageId)
                    ?: throw IllegalStateException("Сообщение больше недоступно")
                getCryptoCoordinator().ensureChat(entity.chatId)
                if (entity.ownerPhone != owner) {
                    throw IllegalStateException("Вложение недоступно")
                }
                // This is checked again after the suspending lookup, because a hide, delete or
                // chat clear may have started meanwhile.
                if (entity.pendingOperation in listOf("HIDE", "DELETE") || _clearingChat.value) {
                    throw IllegalStateException("Сообщение больше недоступно")
                }
                if (entity.attachmentType !in listOf("FILE_DOC", "CUSTOM_PHOTO", "VOICE_NOTE", "VIDEO_NOTE")) {
                    throw IllegalStateException("Вложение недоступно")
                }
                val localUri = entity.attachmentUri?.takeIf { it.isNotBlank() }
                val localFile = localUri?.let { File(it) }?.takeIf { it.isFile && it.length() > 0L }
                // A non-empty local copy needs no download
                if (localFile == null) {
                    val decrypted = E2EECryptoEngine.decrypt(
                        entity.cipherTextBase64,
                        entity.ivBase64,
                        entity.chatId,
                        entity.keyGeneration,
                        entity.keyFingerprint
                    )
                    val metadata = BloomRepository.parseAttachmentPayload(decrypted)
                    // The id stored on the message wins; the decrypted payload supplies it only
                    // when that is blank.
                    val mediaId = entity.voiceMediaId.ifBlank { metadata?.mediaId.orEmpty() }
                    // Only letters, digits, '_' and '-' are accepted, and blank ids fail because
                    // '+' needs one character. The id is also used as a cache file name.
                    if (!Pattern.compile("[a-zA-Z0-9_-]+").matcher(mediaId).matches()) {
                        throw IllegalStateException("Файл недоступен на сервере")
                    }
                    // The limit is never below 536,870,912 bytes (512 × 1024 × 1024), even if the
                    // dynamic limit is smaller.
                    val maxBytes = maxOf(
                        536_870_912L,
                        BloomAttachmentManager.getDynamicMaxFileBytes()
                    )
                    // -1 means the size is unknown, which passes the limit check here and skips
                    // the length check after saving.
                    val encryptedSize = metadata?.fileSizeBytes ?: -1L
                    if (encryptedSize > maxBytes) {
                        throw IllegalStateException("Слишком большой файл")
                    }
                    val saved: File? = if (entity.attachmentType == "VOICE_NOTE") {
                        val downloaded = BloomServerClient.downloadEncryptedVoiceMedia(
                            restBaseUrlSnapshot, mediaId, owner, entity.chatId
                        ) ?: throw IllegalStateException("Не удалось скачать файл. Проверьте интернет и повторите.")
                        val mediaIv = entity.voiceMediaIvBase64.ifBlank { metadata?.mediaIvBase64.orEmpty() }
                        // Fall back to the IV delivered with the media when none is stored
                        val keyIv = mediaIv.ifBlank { downloaded.first }
                        withContext(Dispatchers.IO) {
                            BloomAttachmentManager.saveDownloadedBytes(
                                getApplication<Application>(), entity.chatId, mediaId, downloaded.second, keyIv
                            )
                        }
                    } else {
                        val cacheDir = File(getApplication<Application>().cacheDir, "incoming_media").apply { mkdirs() }
                        val cipherFile = File(cacheDir, "$mediaId.cipher")
                        try {
                            val streamed = BloomServerClient.downloadEncryptedVoiceMediaToFile(
                                restBaseUrlSnapshot, mediaId, owner, cipherFile, entity.chatId
                            ) ?: throw IllegalStateException("Не удалось скачать файл. Проверьте интернет и повторите.")
                            val mediaIv = entity.voiceMediaIvBase64.ifBlank { metadata?.mediaIvBase64.orEmpty() }
                            val keyIv = mediaIv.ifBlank { streamed }
                            val fileName = metadata?.fileName?.takeIf { it.isNotBlank() }
                                ?: entity.attachmentTitle.substringBefore("||")
                            BloomAttachmentManager.saveDownloadedFromFile(
                                getApplication<Application>(), entity.chatId, mediaId, fileName, cipherFile, keyIv
                            )
                        } finally {
                            // The encrypted temporary copy is never kept
                            cipherFile.delete()
                        }
                    }
                    if (saved == null || !saved.isFile) throw IllegalStateException("Не удалось сохранить вложение")
                    // A length that differs from the declared size deletes the saved file and
                    // reports it as incomplete.
                    if (metadata != null && metadata.fileSizeBytes >= 0L && saved.length() != metadata.fileSizeBytes) {
                        saved.delete()
                        throw IllegalStateException("Скачанный файл неполный. Повторите загрузку.")
                    }
                    // If the generation or signed-in phone changed during the download, the
                    // message URI is left unchanged and no state is published.
                    if (generation != attachmentDownloadGeneration || owner != BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                        return@launch
                    }
                    repository.updateVoiceMessageLocalUri(messageId, saved.absolutePath)
                }
                // A message that already has a local copy also reaches this point, so its transfer
                // entry is cleared without downloading.
                if (generation == attachmentDownloadGeneration && owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                    _attachmentTransfers.update { current ->
                        current - messageId
                    }
                    _voiceStorageSummary.value = formatVoiceSummary()
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation still ends the coroutine; the generic Exception catch
                // below would otherwise swallow it.
                throw e
            } catch (e: OutOfMemoryError) {
                if (generation == attachmentDownloadGeneration && owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                    _attachmentTransfers.update { current ->
                        current + (messageId to AttachmentTransferState(error = "Нехватка памяти"))
                    }
                    if (showErrors) showStatus("Недостаточно памяти устройства для сохранения файла")
                }
            } catch (e: Exception) {
                if (generation == attachmentDownloadGeneration && owner == BloomServerClient.normalizeKzRuPhone(_userPhone.value)) {
                    _attachmentTransfers.update { current ->
                        current + (messageId to AttachmentTransferState(error = "Не удалось скачать"))
                    }
                    if (showErrors) showStatus(e.message ?: "Не удалось скачать вложение")
                }
            } finally {
                // Forget the job only while it is still the one registered for this message
                if (attachmentDownloadJobs[messageId] == coroutineContext[Job]) {
                    attachmentDownloadJobs.remove(messageId)
                }
            }
        }
        attachmentDownloadJobs[messageId] = job
        return job
    }
}
