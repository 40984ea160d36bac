/*
 * Shows a list of photos full-screen in a dialog with a horizontal pager, where each page can be
 * pinch-zoomed, panned and zoomed by double tap. PhotoGalleryViewer owns the pager and two flags
 * shared with the pages: controlsVisible, which a page toggles through onTap, and zoomed, which
 * the current page sets through onZoom to turn off pager swiping while scaled. Each
 * ZoomableGalleryPhoto keeps its own zoom, load and error state, keyed by the photo URI, and
 * resets its zoom when it stops being the current page. galleryImageModel turns the URI string
 * into a File or leaves it as a string before it is handed to Coil's AsyncImage.
 */
package com.example.ui.components

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isFinite
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.example.ui.theme.NordicAccentBlue
import java.io.File
import kotlin.math.abs

/**
 * Nothing is shown for an empty list. When onPhotoSelected is given, the top bar gets a selection
 * badge, and renderSelect, when given, replaces the hint in the bottom bar.
 */
@Composable
fun PhotoGalleryViewer(
    photos: List<ViewerPhoto>,
    currentUri: String,
    onClose: () -> Unit,
    selectedUris: List<String> = emptyList(),
    onPhotoSelected: ((String) -> Unit)? = null,
    renderSelect: (@Composable (String) -> Unit)? = null
) {
    if (photos.isEmpty()) return

    // Opens on the page whose URI matches currentUri, or on page 0 if none matches. For example,
    // with URIs [a, b, c], "b" gives 1 and "z" gives -1, which falls back to 0. The remembered
    // pager state only uses this value when it is first created.
    val initialPage = photos.indexOfFirst { it.uri == currentUri }.takeIf { it >= 0 } ?: 0
    val pagerState = rememberPagerState(initialPage = initialPage) { photos.size }
    var controlsVisible by remember { mutableStateOf(true) }
    // True while the current page is scaled above 1. It drives userScrollEnabled, so swiping
    // between pages stops until that page is zoomed back out.
    var zoomed by remember { mutableStateOf(false) }

    // При смене страницы признак увеличения сбрасывается
    LaunchedEffect(pagerState.currentPage) { zoomed = false }

    // Turning off the platform default width lets the dialog content fill the whole screen width.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val safePadding = rememberDialogSafePadding()
        val layoutDirection = LocalLayoutDirection.current
        // coerceIn keeps the index inside the list even if currentPage is past the end, for
        // example when the list shrinks while the dialog is open: with 3 photos, page 5 becomes 2.
        // The range is never empty because an empty list returned earlier.
        val current = photos[pagerState.currentPage.coerceIn(0, photos.size - 1)]
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .testTag("photo_gallery_viewer")
        ) {
            // Pages are keyed by URI, so the remembered per-page state follows its photo if the
            // list is reordered.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("photo_pager"),
                // Пока фото увеличено, свайп отключён; pan обрабатывается внутри ZoomableGalleryPhoto
                userScrollEnabled = !zoomed,
                key = { photos[it].uri }
            ) { page ->
                ZoomableGalleryPhoto(
                    photo = photos[page],
                    active = page == pagerState.currentPage,
                    onTap = { controlsVisible = !controlsVisible },
                    onZoom = { if (page == pagerState.currentPage) zoomed = it }
                )
            }

            // Both bars are hidden together when a tap on a photo flips controlsVisible.
            if (controlsVisible) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.65f))
                        .padding(
                            start = safePadding.calculateStartPadding(layoutDirection),
                            top = safePadding.calculateTopPadding(),
                            end = safePadding.calculateEndPadding(layoutDirection)
                        )
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = onClose,
                        modifier = Modifier
                            .size(48.dp)
                            .testTag("close_photo_viewer")
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Закрыть изображение",
                            tint = Color.White.copy(alpha = 0.7f)
                        )
                    }
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp)
                    ) {
                        Text(
                            text = current.name.takeIf { it.isNotBlank() } ?: "Изображение",
                            color = Color.White,
                            fontSize = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The counter is 1-based and shown only for more than one photo; page 0 of
                        // 4 reads "1 из 4".
                        if (photos.size > 1) {
                            Text(
                                text = "${pagerState.currentPage + 1} из ${photos.size}",
                                color = Color.White.copy(alpha = 0.75f),
                                fontSize = 12.sp
                            )
                        }
                    }
                    if (onPhotoSelected != null) {
                        IconButton(
                            onClick = { onPhotoSelected(current.uri) },
                            modifier = Modifier
                                .size(48.dp)
                                .testTag("preview_select_photo")
                        ) {
                            // The badge shows the photo's 1-based position in selectedUris. With
                            // selectedUris [x, b] and current b, idx is 1 and the badge reads "2"
                            // on the accent color; a URI that is not in the list shows "+". What a
                            // click does to the selection is left to onPhotoSelected.
                            val idx = selectedUris.indexOf(current.uri)
                            Text(
                                text = if (idx >= 0) (idx + 1).toString() else "+",
                                modifier = Modifier
                                    .background(
                                        if (idx >= 0) NordicAccentBlue else Color.DarkGray,
                                        CircleShape
                                    )
                                    .padding(horizontal = 9.dp, vertical = 3.dp),
                                color = if (idx >= 0) Color.Black else Color.White
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.65f))
                        .padding(
                            start = safePadding.calculateStartPadding(layoutDirection),
                            end = safePadding.calculateEndPadding(layoutDirection),
                            bottom = safePadding.calculateBottomPadding()
                        )
                        .padding(16.dp)
                ) {
                    // Свой элемент выбора вместо подсказки
                    if (renderSelect != null) {
                        renderSelect(current.uri)
                    } else {
                        Text(
                            text = "Разведите пальцы или нажмите дважды, чтобы увеличить",
                            color = Color.White.copy(alpha = 0.75f),
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one pager page. It loads the image with Coil and draws it with a scale and offset from
 * PhotoZoom, which transformPhoto recomputes on layout changes, pinch and pan gestures, and double
 * taps. It reports whether it is scaled above 1 through onZoom and shows a spinner or a retry
 * button while loading or after a failure.
 */
@Composable
private fun ZoomableGalleryPhoto(
    photo: ViewerPhoto,
    active: Boolean,
    onTap: () -> Unit,
    onZoom: (Boolean) -> Unit
) {
    // State remembered with photo.uri as key starts over when a page is reused for a different
    // URI. viewport is not keyed because it always comes from the current layout size.
    var zoom by remember(photo.uri) { mutableStateOf(PhotoZoom()) }
    var viewport by remember { mutableStateOf(Size.Zero) }
    var image by remember(photo.uri) { mutableStateOf(Size.Zero) }
    var drawable by remember(photo.uri) { mutableStateOf<Drawable?>(null) }
    var loadFailed by remember(photo.uri) { mutableStateOf(false) }
    var isLoading by remember(photo.uri) { mutableStateOf(true) }
    var loadErrorCount by remember(photo.uri) { mutableIntStateOf(0) }

    // A page that stops being current goes back to a fresh PhotoZoom, so it is not still zoomed
    // when the user swipes back.
    LaunchedEffect(active) {
        if (!active) zoom = PhotoZoom()
    }
    LaunchedEffect(zoom.scale) { onZoom(zoom.scale > 1f) }

    // Animated drawables play only on the current page. They are stopped when the page becomes
    // inactive, when the drawable changes, or when the page leaves composition.
    DisposableEffect(drawable, active) {
        val animation = drawable as? Animatable
        if (active) animation?.start() else animation?.stop()
        onDispose { animation?.stop() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .onSizeChanged {
                viewport = Size(it.width.toFloat(), it.height.toFloat())
                // On a size change, the current zoom is passed back through transformPhoto for the
                // new viewport, with the center as focus, no pan and a factor of 1.
                zoom = transformPhoto(
                    zoom,
                    viewport,
                    image,
                    Offset(viewport.width / 2f, viewport.height / 2f),
                    Offset.Zero,
                    1f
                )
            }
            .pointerInput(photo.uri) {
                // Uses the Initial pass so these handlers see and consume changes before handlers
                // on later passes, such as the pager's scrolling, act on them.
                awaitEachGesture {
                    val firstDown = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    // Both flags are latched for the rest of the gesture. Once a one-finger
                    // horizontal drag has been given to the pager, a second finger does not start
                    // zooming. Once two fingers have been down, lifting one keeps the gesture in
                    // pan and zoom mode.
                    var pagerSwipe = false
                    var multiTouch = false
                    do {
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        val activePointers = event.changes.count { it.pressed }
                        val firstChange = event.changes.firstOrNull { it.id == firstDown.id }
                        // Горизонтальный свайп одним пальцем без увеличения остаётся пейджеру
                        if (!multiTouch && zoom.scale == 1f && activePointers == 1 && firstChange != null &&
                            abs(firstChange.position.x - firstDown.position.x) > viewConfiguration.touchSlop
                        ) {
                            pagerSwipe = true
                        }
                        if (!pagerSwipe && (activePointers >= 2 || zoom.scale > 1f || multiTouch)) {
                            if (activePointers >= 2) multiTouch = true
                            // Stationary events are skipped, so the transform is only recomputed
                            // when a pointer has actually moved.
                            if (event.changes.any { it.positionChange() != Offset.Zero }) {
                                // When the library cannot give a finite centroid, for example
                                // because no pointer contributes to it, the viewport center is
                                // used as the zoom focus.
                                val centroid = event.calculateCentroid(useCurrent = true).takeIf { it.isFinite }
                                    ?: Offset(viewport.width / 2f, viewport.height / 2f)
                                zoom = transformPhoto(
                                    zoom,
                                    viewport,
                                    image,
                                    centroid,
                                    event.calculatePan(),
                                    event.calculateZoom()
                                )
                                // Consuming every change stops the pager from scrolling, and the
                                // tap detector below then treats the gesture as a drag rather than
                                // a tap.
                                event.changes.forEach { it.consume() }
                            }
                        }
                    } while (event.changes.any { it.pressed })
                }
            }
            .pointerInput(photo.uri) {
                // A double tap on a zoomed photo resets it. Otherwise it asks transformPhoto for a
                // factor of 3 around the tapped point. A single tap toggles the viewer's controls.
                detectTapGestures(
                    onDoubleTap = { offset ->
                        zoom = if (zoom.scale > 1f) PhotoZoom()
                        else transformPhoto(zoom, viewport, image, offset, Offset.Zero, 3f)
                    },
                    onTap = { onTap() }
                )
            }
            .let {
                // Offscreen pages get their URI in the test tag so tests can tell them apart from
                // each other and from the current page.
                if (active) it.testTag("full_screen_photo") else it.testTag("offscreen_photo_${photo.uri}")
            }
            .semantics {
                contentDescription = "Фото на весь экран. Увеличение двумя пальцами или двойным нажатием"
                // Reports the scale as a whole percentage; a scale of 2.5 reads "Масштаб 250%".
                stateDescription = "Масштаб ${(zoom.scale * 100).toInt()}%"
            }
    ) {
        // Incrementing loadErrorCount from the retry button gives this subtree a new key. The
        // AsyncImage and its remembered model are then rebuilt, which starts a new load.
        key(loadErrorCount) {
            val model = remember(photo.uri) { galleryImageModel(photo.uri) }
            AsyncImage(
                model = model,
                contentDescription = photo.name.takeIf { it.isNotBlank() } ?: "Изображение",
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The zoom is applied as a layer transform on the image, so it changes how
                        // the image is drawn without changing its layout size.
                        scaleX = zoom.scale
                        scaleY = zoom.scale
                        translationX = zoom.offset.x
                        translationY = zoom.offset.y
                    }
                    .testTag(if (active) "zoomable_photo" else "offscreen_zoomable_photo"),
                contentScale = ContentScale.Fit,
                onLoading = { isLoading = true },
                onSuccess = { state ->
                    image = state.painter.intrinsicSize
                    drawable = state.result.drawable
                    loadFailed = false
                    isLoading = false
                },
                onError = {
                    loadFailed = true
                    isLoading = false
                }
            )
        }
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(32.dp),
                color = Color.White
            )
        }
        // The error panel and the spinner depend on separate flags: onLoading sets isLoading,
        // onSuccess clears loadFailed, and onError sets loadFailed and clears isLoading.
        if (loadFailed) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Не удалось открыть изображение",
                    color = Color.White
                )
                Button(onClick = { loadErrorCount++ }) { Text("Повторить") }
            }
        }
    }
}

// Абсолютные пути и file:// URI загружаются как File, остальное передаётся как есть
fun galleryImageModel(uri: String): Any {
    val file = File(uri)
    if (file.isAbsolute) return file
    val parsed = Uri.parse(uri)
    return if (parsed.scheme == "file" && parsed.path != null) File(parsed.path!!) else uri
}
