package com.example.ui.components

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.example.network.GifPickerState
import com.example.network.GifkaCatalogue
import com.example.network.GifkaItem
import com.example.ui.theme.BloomDangerRed
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicBg
import com.example.ui.theme.NordicElevated
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

// Icons and labels of this dialog are the shared lambdas of ComposableSingletons$GifPickerDialogKt (Java).
private val closeGifIcon: @Composable () -> Unit
    get() = composableLambda(`ComposableSingletons$GifPickerDialogKt`.INSTANCE.`getLambda$_2098613586$app`())

private val gifSearchHint: @Composable () -> Unit
    get() = composableLambda(`ComposableSingletons$GifPickerDialogKt`.INSTANCE.`getLambda$_462196854$app`())

private val gifPickerBody: @Composable BoxScope.() -> Unit
    get() = composableLambda(`ComposableSingletons$GifPickerDialogKt`.INSTANCE.`getLambda$_791174016$app`())

private val showNextLabel: @Composable RowScope.() -> Unit
    get() = composableLambda(`ComposableSingletons$GifPickerDialogKt`.INSTANCE.`getLambda$_927605152$app`())

private val gifSourceLabel: @Composable RowScope.() -> Unit
    get() = composableLambda(`ComposableSingletons$GifPickerDialogKt`.INSTANCE.`getLambda$1646737422$app`())

/** Grid key of a GIF tile. */
fun gifKey(item: GifkaItem): Any = item.id

/** Span of the grid's footer rows: the whole line. */
fun itemSpan(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)

/**
 * GIF search over [repository]: a grid of the catalogue's pages (next pages load as the user scrolls), views
 * and clicks reported to the catalogue, and a preview of the chosen GIF that [onSend] sends; a successful
 * send closes the dialog through [onDismiss].
 */
@Composable
fun GifPickerDialog(
    repository: GifkaCatalogue,
    onDismiss: () -> Unit,
    onSend: suspend (GifkaItem) -> Boolean,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val picker = remember(repository) { GifPickerState(scope, { q, offset, cursor -> repository.search(q, offset, cursor) }) }
    val state by picker.state.collectAsState()
    val grid = rememberLazyGridState()
    val viewed = remember(repository) { LinkedHashSet<String>() }
    val selected = remember { mutableStateOf<GifkaItem?>(null) }
    val sendingError = remember { mutableStateOf<String?>(null) }
    val sending = remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    val loader = remember(context) {
        ImageLoader.Builder(context)
            .components { if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory()) }
            .build()
    }
    DisposableEffect(loader) { LoaderDisposable(loader) }
    LaunchedEffect(picker) { picker.query("", immediate = true) }
    AutoLoadNextPage(grid, picker)
    LaunchedEffect(grid, repository) {
        snapshotFlow { grid.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? String } }
            .distinctUntilChanged()
            .collect(ViewTracker(grid, viewed, repository))
    }
    val items = state.items
    val cell = remember(items, scope, repository, context, loader) {
        GifItemCell(items, scope, repository, selected, sendingError, context, loader)
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(color = NordicBg, modifier = Modifier.fillMaxSize().testTag("gif_picker")) {
            Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("GIF", color = NordicTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    GifSuggestionChip(onClick = null, content = gifSourceLabel)
                    IconButton(onClick = onDismiss, content = closeGifIcon)
                }
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it; picker.query(it) },
                    placeholder = gifSearchHint,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("gif_search"),
                )
                val preview = selected.value
                if (preview != null) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                        AsyncImage(
                            ImageRequest.Builder(context).data(preview.displayUrl).build(),
                            preview.title,
                            loader,
                            Modifier.fillMaxWidth().heightIn(max = 220.dp).aspectRatio(preview.width.coerceAtLeast(1) / preview.height.coerceAtLeast(1).toFloat()),
                        )
                        sendingError.value?.let { Text(it, color = BloomDangerRed, fontSize = 13.sp) }
                        Button(
                            enabled = !sending.value && preview.canSend,
                            onClick = {
                                sending.value = true
                                sendingError.value = null
                                scope.launch { sendGif(onSend, preview, onDismiss, loader, viewed, picker, sendingError, selected, sending) }
                            },
                            modifier = Modifier.testTag("gif_send"),
                        ) { Text(if (sending.value) "Отправка…" else "Отправить", color = Color.White) }
                    }
                }
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    if (state.loading && items.isEmpty()) {
                        ModalOverlay(gifPickerBody)
                    } else {
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(96.dp),
                            state = grid,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            modifier = Modifier.fillMaxSize().testTag("gif_grid"),
                        ) {
                            items(items.size, key = ItemKeyFromIndex(::gifKey, items)) { index -> cell(this, index) }
                            val error = state.error
                            if (error != null) {
                                val retryColor = NordicAccentBlue
                                item(span = ::itemSpan) {
                                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                        Text(error, color = NordicTextSecondary, fontSize = 13.sp)
                                        TextButton(onClick = RetryAction(picker)) { Text("Повторить", color = retryColor) }
                                    }
                                }
                            } else if (state.hasMore && !state.autoLoad && items.isNotEmpty()) {
                                item(span = ::itemSpan) {
                                    GifSuggestionChip(onClick = NextAction(picker), content = showNextLabel)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ModalOverlay(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = content)
}

@Composable
private fun GifSuggestionChip(onClick: (() -> Unit)?, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .background(NordicElevated, RoundedCornerShape(50))
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
