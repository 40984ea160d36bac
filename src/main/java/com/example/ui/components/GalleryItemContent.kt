/*
 * Renders one grid cell. It reads the image at the given index and finds where that image sits in
 * the current selection. It then passes GalleryTile two click actions that write into the shared
 * preview and selection state.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.media.GalleryImage

@Composable
fun LazyGridItemScope.GalleryItemContent(
    images: List<GalleryImage>,
    index: Int,
    previewUri: MutableState<String?>,
    selectedUris: MutableState<List<String>>,
    selectionNotice: MutableState<String?>,
) {
    val image = images[index]
    // indexOf gives -1 when this image's uri is not in the selection.
    val selectedIndex = selectedUris.value.indexOf(image.uri)
    GalleryTile(
        image,
        selectedIndex,
        remember(previewUri, image) { SetPreviewAction(image, previewUri) },
        remember(selectedUris, image) { ToggleSelectionAction(image, selectedUris, selectionNotice) },
    )
}
