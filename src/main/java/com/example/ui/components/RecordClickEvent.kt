package com.example.ui.components

import com.example.network.GifkaCatalogue
import com.example.network.GifkaItem
import kotlinx.coroutines.CancellationException

// Click events are best-effort; failures other than cancellation are ignored.
internal suspend fun recordClick(repository: GifkaCatalogue, item: GifkaItem) {
    try {
        repository.events(listOf(item.id to "click"))
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the launching scope still stops the call.
        throw e
    } catch (_: Exception) {
    }
}
