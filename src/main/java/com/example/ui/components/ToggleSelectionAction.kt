/*
 * Click action that passes this image's uri, together with the shared selection list and notice
 * state, to toggle.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState

import com.example.media.GalleryImage

internal class ToggleSelectionAction(
    private val image: GalleryImage,
    private val selectedUris: MutableState<List<String>>,
    private val selectionNotice: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        toggle(selectedUris, selectionNotice, image.uri)
    }
}
