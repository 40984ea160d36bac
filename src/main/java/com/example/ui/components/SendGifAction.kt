/*
 * Sends the chosen GIF and maps the outcome to UI state: false or a general exception sets an
 * error message, while status 403, 404 or 410 drops the selection, clears cached images and viewed
 * ids, and expires the picker.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState
import coil.ImageLoader
import com.example.network.GifPickerState
import com.example.network.GifkaException
import com.example.network.GifkaItem
import kotlinx.coroutines.CancellationException

internal suspend fun sendGif(
    onSend: suspend (GifkaItem) -> Boolean,
    preview: GifkaItem,
    onDismiss: () -> Unit,
    loader: ImageLoader,
    viewed: MutableSet<String>,
    picker: GifPickerState,
    sendingError: MutableState<String?>,
    selected: MutableState<GifkaItem?>,
    sending: MutableState<Boolean>,
) {
    try {
        if (onSend(preview)) onDismiss()
        else sendingError.value = "Не удалось отправить GIF. Попробуйте ещё раз"
    } catch (e: CancellationException) {
        // Rethrown so cancellation never becomes an error message.
        throw e
    } catch (e: Exception) {
        val gone = e as? GifkaException
        if (gone != null && gone.status in setOf(403, 404, 410)) {
            selected.value = null
            loader.memoryCache?.clear()
            viewed.clear()
            picker.expire("Эта GIF больше недоступна. Обновите подборку")
        } else {
            sendingError.value = e.message ?: "Не удалось отправить GIF"
        }
    } finally {
        // Runs on every outcome, including cancellation, so sending cannot stay stuck at true.
        sending.value = false
    }
}
