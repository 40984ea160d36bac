/*
 * Reports each GIF once as viewed while the grid scrolls, using the shared viewed set to skip ids
 * already reported; track suspends while collecting.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.example.network.GifkaCatalogue
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.LinkedHashSet

internal class GifViewTracker(
    private val gridState: LazyGridState,
    private val viewed: LinkedHashSet<String>,
    private val repository: GifkaCatalogue
) {
    suspend fun track() {
        // Keys of the visible grid items that have the shape of a GIF id
        snapshotFlow {
            // Unchanged visible lists are dropped, and viewed.add returns false for known ids.
            gridState.layoutInfo.visibleItemsInfo
                .mapNotNull { it.key as? String }
                .filter { id -> id.matches(Regex("[0-9a-z]{12}")) }
        }
            .distinctUntilChanged()
            .collect { ids ->
                ids.filter { viewed.add(it) }.forEach { repository.markViewed(it) }
            }
    }
}
