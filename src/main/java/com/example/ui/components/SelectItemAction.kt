/*
 * Click handler that selects an item, clears any earlier send error and reports the click in the
 * background.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState
import com.example.network.GifkaCatalogue
import com.example.network.GifkaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectItemAction(
    private val item: GifkaItem,
    private val scope: CoroutineScope,
    private val selected: MutableState<GifkaItem?>,
    private val sendingError: MutableState<String?>,
    private val repository: GifkaCatalogue,
) : () -> Unit {
    override fun invoke() {
        selected.value = item
        sendingError.value = null
        // Launched so the network report never holds up selection.
        scope.launch { recordClick(repository, item) }
    }
}

/**
 * Delay ViewTracker waits before rechecking visibility.
 */
internal const val VIEW_DWELL_MS = 700L
