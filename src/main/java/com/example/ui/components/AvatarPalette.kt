/*
 * Holds the colours and two appearance flags that drawAvatarPalette uses to paint one built-in
 * avatar.
 */
package com.example.ui.components

import androidx.compose.ui.graphics.Color

internal data class AvatarPalette(
    val bgTop: Color,
    val bgBottom: Color,
    val hair: Color,
    val skin: Color,
    val shirt: Color,
    val isFemale: Boolean,
    val hasGlasses: Boolean = false,
)
