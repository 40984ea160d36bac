package com.example.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomRepository
import com.example.media.BloomAvatarManager
import com.example.media.BloomDefaultAvatar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = BloomRepository.getInstance(application)

    private val _userHandle = MutableStateFlow("")

    private val _userAvatarKey = MutableStateFlow("")

    private val _userPhone = MutableStateFlow<String?>(null)

    private val _isAuthLoading = MutableStateFlow(false)

    private val _authError = MutableStateFlow<String?>(null)

    private val _pendingScrollToMessageId = MutableStateFlow<String?>(null)

    private val _voiceStorageSummary = MutableStateFlow("")

    fun completeOnboardingWithCustomAvatar(uri: Uri) {
        // This flag is set synchronously before launching, so repeated taps start only one
        // onboarding job.
        if (_isAuthLoading.value) return
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            try {
                val preparedAvatar = BloomAvatarManager.prepareProfileAvatar(getApplication(), uri)
                finalizeOnboardingWithAvatar(preparedAvatar)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so a cleared scope ends the job instead of showing the
                // photo error.
                throw error
            } catch (_: Exception) {
                _authError.value = "Не удалось загрузить фото. Выберите другое изображение или повторите попытку"
            } finally {
                _isAuthLoading.value = false
            }
        }
    }

    fun completeOnboardingWithDefaultAvatar() {
        if (_isAuthLoading.value) return
        _authError.value = null
        _isAuthLoading.value = true
        viewModelScope.launch {
            try {
                val existingAvatar = _userAvatarKey.value
                val avatarToUse = when {
                    // An existing inline image or generated avatar is reused; otherwise one is
                    // derived from the handle, even an empty one.
                    existingAvatar.startsWith("data:image/") -> existingAvatar
                    BloomDefaultAvatar.isGenerated(existingAvatar) -> existingAvatar
                    else -> BloomDefaultAvatar.forUsername(_userHandle.value)
                }
                finalizeOnboardingWithAvatar(avatarToUse)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                _authError.value = "Не удалось завершить регистрацию. Повторите попытку"
            } finally {
                _isAuthLoading.value = false
            }
        }
    }

    fun clearVoiceCache() {
        viewModelScope.launch {
            // Playback stops first so the file being played is not deleted under the player.
            voiceNoteManager.stopPlayback()
            val userPhone = _userPhone.value
            // Voice files of messages not yet sent are kept, so clearing the cache never drops an
            // unsent note.
            val keepMediaIds = repository.getPendingOutgoingMessages(userPhone)
                .map { it.voiceMediaId }
                .toSet()
            val removedFiles = withContext(Dispatchers.IO) {
                removeStaleVoiceFiles(keepMediaIds = keepMediaIds)
            }
            // This runs after deletion so attachment state reflects the removed files.
            repository.refreshAttachmentFiles(userPhone)

            _voiceStorageSummary.value = formatVoiceSummary()
            showStatus(
                if (removedFiles > 0) {
                    "Кэш голосовых сообщений очищен ($removedFiles файлов)"
                } else {
                    "Кэш голосовых сообщений пуст"
                },
            )
        }
    }

    /**
     * Clearing makes the scroll request fire once.
     */
    fun consumePendingScrollToMessageId() {
        _pendingScrollToMessageId.value = null
    }

}
