/*
 * Defines the app's typography. Every Material 3 text style keeps the size, weight, line height
 * and spacing of a default Typography and only swaps in the Manrope font family. That family is
 * loaded from one font resource, and MyApplicationTheme passes the result to MaterialTheme.
 */
package com.example.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.R

/**
 * The family has a single Font entry, so every weight and style that a text style asks for is
 * served from this one resource.
 */
val ManropeFontFamily = FontFamily(Font(R.font.manrope))

/**
 * A default-constructed Typography supplies the baseline styles. Copying from it changes only the
 * font family and leaves all sizes at their defaults.
 */
private val Default = Typography()

/**
 * All fifteen Material 3 roles are listed. A role left out here would keep the default font family
 * instead of Manrope.
 */
val BloomTypography = Typography(
    displayLarge = Default.displayLarge.copy(fontFamily = ManropeFontFamily),
    displayMedium = Default.displayMedium.copy(fontFamily = ManropeFontFamily),
    displaySmall = Default.displaySmall.copy(fontFamily = ManropeFontFamily),
    headlineLarge = Default.headlineLarge.copy(fontFamily = ManropeFontFamily),
    headlineMedium = Default.headlineMedium.copy(fontFamily = ManropeFontFamily),
    headlineSmall = Default.headlineSmall.copy(fontFamily = ManropeFontFamily),
    titleLarge = Default.titleLarge.copy(fontFamily = ManropeFontFamily),
    titleMedium = Default.titleMedium.copy(fontFamily = ManropeFontFamily),
    titleSmall = Default.titleSmall.copy(fontFamily = ManropeFontFamily),
    bodyLarge = Default.bodyLarge.copy(fontFamily = ManropeFontFamily),
    bodyMedium = Default.bodyMedium.copy(fontFamily = ManropeFontFamily),
    bodySmall = Default.bodySmall.copy(fontFamily = ManropeFontFamily),
    labelLarge = Default.labelLarge.copy(fontFamily = ManropeFontFamily),
    labelMedium = Default.labelMedium.copy(fontFamily = ManropeFontFamily),
    labelSmall = Default.labelSmall.copy(fontFamily = ManropeFontFamily),
)
