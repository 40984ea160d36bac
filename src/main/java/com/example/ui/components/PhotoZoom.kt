package com.example.ui.components

import androidx.compose.ui.geometry.Offset

/**
 * Defaults are the unzoomed state: scale 1 and no pan offset.
 */
data class PhotoZoom(val scale: Float = 1f, @get:JvmName("getOffset_F1C5BW0") val offset: Offset = Offset.Zero) {
    // Java (PhotoViewerKt) creates the unzoomed state with no arguments.
    constructor() : this(1f)

    companion object {
        // Java (PhotoViewerKt) builds a zoom from a packed offset; the Offset constructor is hidden from it.
        @JvmStatic fun ofPacked(scale: Float, packedOffset: Long) = PhotoZoom(scale, Offset(packedOffset))
    }
}
