package com.example.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.BloomRepository
import com.example.network.GifkaItem
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.m23

class BloomViewModel(application: Application) : AndroidViewModel(application) {
    val repository: BloomRepository = BloomRepository(application)
    val _userPhone: m23<String> = m23<String>("")
    val _activeChatId: m23<String?> = m23<String?>(null)

    suspend fun sendGif(item: GifkaItem, destination: String): Boolean {
        val owner = _userPhone.value
        if (owner.isBlank() || !item.canSend) return false
        val result = CompletableDeferred<Boolean>()
        // Launched in viewModelScope, so cancelling the caller's await does not stop the download
        // or send already under way.
        viewModelScope.launch {
            var file: File? = null
            try {
                val gifRepository = gifkaRepository()
                file = gifRepository.download(getApplication<Application>(), item.id)
                // The account may have changed while the GIF was downloading
                if (owner != _userPhone.value) {
                    throw IllegalStateException("Аккаунт изменился. Откройте GIF заново")
                }
                var sent = false
                // onSent completes the result at once, so the caller resumes without waiting for
                // event reporting or cleanup; the later complete(sent) is then ignored.
                sendFileAttachment(
                    Uri.fromFile(file),
                    "gifka_" + item.id + ".webp",
                    "CUSTOM_PHOTO",
                    destination,
                    skipCompression = true,
                    onSent = {
                        sent = true
                        result.complete(true)
                    }
                )?.join()
                if (sent) {
                    try {
                        gifRepository.events(listOf(Pair(item.id, "send")))
                    } catch (e: CancellationException) {
                        // Rethrow so cancellation is not swallowed as a reporting failure.
                        throw e
                    } catch (e: Exception) {
                        // Failing to report the send event does not fail the send
                    }
                }
                result.complete(sent)
            } catch (e: CancellationException) {
                // Cancel the result so that await throws instead of waiting forever.
                result.cancel(e)
                throw e
            } catch (e: Exception) {
                result.completeExceptionally(e)
            } finally {
                // Cleanup runs even if the coroutine was cancelled
                withContext(NonCancellable + Dispatchers.IO) {
                    // file stays null if the download threw, so there is nothing to delete.
                    file?.delete()
                }
            }
        }
        return result.await()
    }

    fun sendPhotoAttachment(uriString: String) {
        if (!uriString.isBlank()) {
            val uri = Uri.parse(uriString)
            sendFileAttachment(
                uri,
                "Фотография",
                "CUSTOM_PHOTO"
            )
        }
    }

    fun sendPhotoAttachments(list: List<String>) {
        // The chat is captured now, so switching chats mid-batch does not redirect the remaining
        // photos.
        val chatId = _activeChatId.value ?: return
        val owner = _userPhone.value

        // At most 10 distinct, non-blank entries are sent
        val uris = list.filter { !it.isBlank() }.distinct().take(10)

        viewModelScope.launch {
            for (uriString in uris) {
                // Stop if the account changes; photos already sent stay sent.
                if (_userPhone.value != owner) break
                // join sends the photos one at a time, in list order.
                sendFileAttachment(Uri.parse(uriString), "Фотография", "CUSTOM_PHOTO", chatId)?.join()
            }
        }
    }
}
