package com.example.ui.components

import androidx.compose.ui.geometry.Offset

/**
 * Defaults are the unzoomed state: scale 1 and no pan offset.
 */
data class PhotoZoom(val scale: Float = 1f, val offset: Offset = Offset.Zero)
