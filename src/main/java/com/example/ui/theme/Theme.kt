/*
 * Builds the app's Material 3 theme from the Bloom palette and the Manrope typography.
 * MyApplicationTheme chooses between a dark colour scheme and an AMOLED variant copied from it,
 * and gives the result to MaterialTheme for everything it wraps.
 */
package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only the roles named here follow the palette. Every other role, such as containers and inverse
 * colours, keeps darkColorScheme's defaults.
 */
private val BloomColorScheme = darkColorScheme(
    primary = BloomBlue,
    onPrimary = Color.White,
    secondary = BloomCyan,
    onSecondary = BloomBgDeep,
    tertiary = BloomViolet,
    background = BloomBgPrimary,
    onBackground = BloomTextPrimary,
    surface = BloomSurfaceCard,
    onSurface = BloomTextPrimary,
    surfaceVariant = BloomSurfaceElevated,
    onSurfaceVariant = BloomTextSecondary,
    outline = BloomBorderSubtle,
    error = BloomDangerRed,
    onError = Color.White,
)

// AMOLED mode: true black behind everything, so the screen's pixels stay off.
private val AmoledColorScheme = BloomColorScheme.copy(
    background = Color.Black,
    surface = Color.Black,
    surfaceVariant = BloomBgDeep,
)

@Composable
fun MyApplicationTheme(amoledMode: Boolean = false, content: @Composable () -> Unit) {
    // Both schemes already exist, so amoledMode only picks one of them. Flipping it recomposes the
    // content with the other scheme, while typography stays the same.
    MaterialTheme(
        colorScheme = if (amoledMode) AmoledColorScheme else BloomColorScheme,
        typography = BloomTypography,
        content = content,
    )
}
