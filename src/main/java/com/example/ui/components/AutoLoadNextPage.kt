package com.example.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.example.network.GifPickerState
import kotlinx.coroutines.flow.distinctUntilChanged

// Requests the next page when auto-loading is on and the first visible tile
// is within six tiles of the end of the loaded items.
@Composable
internal fun AutoLoadNextPage(grid: LazyGridState, picker: GifPickerState) {
    LaunchedEffect(grid, picker) {
        snapshotFlow {
            // Returns -1 when nothing is laid out, so an empty grid never triggers a load.
            grid.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
        }
            .distinctUntilChanged()
            .collect { firstVisible ->
                val state = picker.state.value
                // With 40 items, paging starts once tile 34 is first visible, and it repeats for
                // each new first index past that.
                if (state.autoLoad && firstVisible >= 0 && firstVisible >= state.items.size - 6) picker.next()
            }
    }
}
