/*
 * Collects batches of ids, waits the dwell delay, and reports as views only the ids still on
 * screen and not yet reported.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.example.network.GifkaCatalogue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

// Reports ids still visible after the dwell delay as viewed, once each; the
// remembered set keeps at most 512 ids.
internal class ViewTracker(
    private val grid: LazyGridState,
    private val viewed: MutableSet<String>,
    private val repository: GifkaCatalogue,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        delay(VIEW_DWELL_MS)
        val visibleIds = grid.layoutInfo.visibleItemsInfo.map { it.key }.toSet()
        val new = value.filter { it in visibleIds && it !in viewed }
        if (new.isEmpty()) return
        viewed.addAll(new)
        // Evicts in iteration order, so with an insertion-ordered set the oldest ids go first.
        while (viewed.size > 512) viewed.remove(viewed.first())
        try {
            // Ids stay marked viewed even if this report fails, so they are not retried.
            repository.events(new.map { it to "view" })
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }
}
