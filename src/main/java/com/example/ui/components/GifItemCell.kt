/*
 * Draws one square GIF cell in a lazy grid; the class is itself the grid's item content function,
 * taking the item scope and an index. It looks up the item by index, keeps one click action per
 * item, and places the item's preview inside a rounded surface. Selection and send errors go back
 * through the two shared MutableState holders passed in.
 */
package com.example.ui.components

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.example.network.GifkaCatalogue
import com.example.network.GifkaItem
import com.example.ui.theme.nordicSurface
import kotlinx.coroutines.CoroutineScope

class GifItemCell(
    private val items: List<GifkaItem>,
    private val scope: CoroutineScope,
    private val repository: GifkaCatalogue,
    private val selectedDelegate: MutableState<GifkaItem?>,
    private val sendingErrorDelegate: MutableState<String?>,
    private val context: Context,
    private val loader: ImageLoader,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must lie inside items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // Keyed on item, scope and repository, so recompositions of the same cell reuse one action
        // instead of building a new click lambda each time.
        val onClick = remember(item, scope, repository) {
            SelectItemAction(
                item = item,
                scope = scope,
                selected = selectedDelegate,
                sendingError = sendingErrorDelegate,
                repository = repository,
            )
        }
        // Full width with a 1:1 aspect ratio makes the height equal the column width; the tag for
        // an item with id abc is gif_abc.
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectRatio(1f)
                .clickable(onClick = onClick)
                .testTag("gif_${item.id}"),
            shape = RoundedCornerShape(12.dp),
            color = nordicSurface,
        ) {
            ItemPreview(
                context = context,
                item = item,
                loader = loader
            )
        }
    }
}
