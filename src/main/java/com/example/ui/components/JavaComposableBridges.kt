package com.example.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

// Kotlin names of members that exist only in this package's Java classes (composer-level Java is called with
// the caller's composer; value classes travel as packed longs).

@Composable
fun rememberDialogSafePadding(): PaddingValues = DialogSafeAreaKt.rememberDialogSafePadding(currentComposer, 0)

@Composable
fun FullScreenPhotoViewer(model: String, currentPath: String, onDismiss: () -> Unit) =
    PhotoViewerKt.FullScreenPhotoViewer(model, currentPath, onDismiss, currentComposer, 0)

@Suppress("UNCHECKED_CAST")
val LocalVideoNotePlayback: ProvidableCompositionLocal<VideoNotePlaybackSession?>
    get() = VideoNotePlaybackSessionKt.getLocalVideoNotePlayback() as ProvidableCompositionLocal<VideoNotePlaybackSession?>

fun transformPhoto(zoom: PhotoZoom, container: Size, content: Size, centroid: Offset, pan: Offset, zoomChange: Float): PhotoZoom =
    PhotoViewerKt.transformPhoto_zGUZ84U(zoom, container.packedValue, content.packedValue, centroid.packedValue, pan.packedValue, zoomChange)

/**
 * A composable lambda held by Java (a ComposableSingletons getter) as the Kotlin function type it is used as.
 * Compose's lambda implements every arity, which Kotlin's arity-checked `as` cast rejects, so the cast is unchecked.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableLambda(lambda: Any): T = lambda as T
