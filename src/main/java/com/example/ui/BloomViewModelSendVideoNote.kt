/*
 * Sends a recorded video note: it checks the account, optimizes the recording, queues it as a
 * VIDEO_NOTE attachment and waits for the upload. Failures become status messages. The onQueued
 * callback sets a local flag, and the cleanup step reads it to decide whether the pending note
 * stays in pendingVideoNotes, matched by its client message id.
 */
package com.example.ui

import android.net.Uri
import com.example.media.VideoNoteOptimizer
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun BloomViewModel.sendVideoNoteBody(
    owner: String,
    source: File,
    destination: String,
    duration: Int,
    identity: String,
) {
    var enqueued = false
    var preparedFile: File? = null
    try {
        // A blank owner or a different signed-in account makes check throw IllegalStateException,
        // which the generic Exception branch reports.
        check(owner.isNotBlank() && _userPhone.value == owner)
        preparedFile = VideoNoteOptimizer.prepare(getApplication(), source)
        // Checked again because the account can change while prepare suspends.
        check(_userPhone.value == owner) { "Аккаунт изменился" }
        val uploadJob = sendFileAttachment(
            uri = Uri.fromFile(preparedFile),
            fallbackName = "Кружок.mp4",
            attachmentType = "VIDEO_NOTE",
            chatId = destination,
            durationSec = duration,
            preserveOriginal = true,
            onQueued = { enqueued = true },
            clientMessageId = identity,
            showOptimisticFileBubble = false,
        )
        try {
            // A null job means there is nothing to wait for.
            uploadJob?.join()
        } finally {
            // Stop the upload when this coroutine was cancelled while waiting for it
            if (!currentCoroutineContext().isActive) {
                withContext(NonCancellable) {
                    uploadJob?.cancelAndJoin()
                }
            }
        }
    } catch (e: TimeoutCancellationException) {
        showStatus("Подготовка кружка заняла слишком много времени. Попробуйте более короткую запись")
    } catch (e: CancellationException) {
        throw e
    } catch (e: OutOfMemoryError) {
        showStatus("Недостаточно памяти устройства для обработки кружка")
    } catch (e: Exception) {
        showStatus("Не удалось подготовить кружок. Попробуйте записать ещё раз")
    } finally {
        // Drop the temporary optimized copy of the recording
        withContext(NonCancellable + Dispatchers.IO) {
            // Nothing is deleted when prepare returned the source file itself.
            preparedFile?.takeIf { it != source }?.delete()
        }
        // Keep the pending note only while it is queued in the chat and account it was sent from
        if (!enqueued || _activeChatId.value != destination || _userPhone.value != owner) {
            removePendingVideoNote(identity)
        }
    }
}

private fun BloomViewModel.removePendingVideoNote(identity: String) {
    // Removes every entry with that id, and does nothing if none match.
    pendingVideoNotes.update { notes ->
        notes.filterNot { it.message.clientMessageId == identity }
    }
}
