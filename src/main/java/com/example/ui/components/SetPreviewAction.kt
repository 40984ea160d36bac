/*
 * Click action that sets the shared preview state to this image's uri.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState

import com.example.media.GalleryImage

internal class SetPreviewAction(
    private val image: GalleryImage,
    private val previewUri: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        previewUri.value = image.uri
    }
}
