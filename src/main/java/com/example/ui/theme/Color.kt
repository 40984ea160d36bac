/*
 * Defines the app's two fixed colour palettes as top-level Compose colours, plus lower-case
 * aliases for part of them and two gradient brushes built from the palette. Theme.kt maps the
 * Bloom colours onto Material colour roles. The Nordic colours are not used there and are only
 * reachable by name. Every value is created once when the file's class loads and is never changed,
 * so these colours are shared constants.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Java code reads these colours as packed longs through ColorKt.getX() (getters of top-level Color vals are not mangled).

val BloomBgDeep = Color(0xFF060A12)
/**
 * Each literal is ARGB with a 0xFF alpha byte, so every palette entry is fully opaque, and
 * changing a colour means keeping that leading FF.
 */
val BloomBgPrimary = Color(0xFF0B1220)
val BloomSurfaceCard = Color(0xFF121B2E)
val BloomSurfaceElevated = Color(0xFF1B2640)
val BloomBorderSubtle = Color(0xFF27324A)
val BloomBlue = Color(0xFF3B82F6)
val BloomCyan = Color(0xFF22D3EE)
val BloomViolet = Color(0xFF8B5CF6)
val BloomDangerRed = Color(0xFFEF4444)
val BloomEncryptedEmerald = Color(0xFF10B981)
val BloomOnlineGreen = Color(0xFF22C55E)
val BloomTextPrimary = Color(0xFFF1F5F9)
val BloomTextSecondary = Color(0xFFA3B1C6)
val BloomTextMuted = Color(0xFF6B7A90)

/**
 * A second palette with its own names; nothing in the theme setup refers to it.
 */
val NordicBg = Color(0xFF0F141A)
val NordicSurface = Color(0xFF171E27)
val NordicElevated = Color(0xFF202A35)
val NordicOutline = Color(0xFF2E3A48)
val NordicAccentBlue = Color(0xFF5E9EFF)
val NordicAccentViolet = Color(0xFF9D7CFF)
val NordicTextPrimary = Color(0xFFE8EEF4)
val NordicTextSecondary = Color(0xFF9AA8B6)

// Lower-case names of the same palette, as some files import them.
@get:JvmName("bloomBlue") val bloomBlue get() = BloomBlue
/**
 * Each alias is a getter with no backing field that returns its capitalised colour, so editing the
 * original changes the alias too. The JvmName keeps the Java getter named like the Kotlin property
 * instead of getBloomCyan.
 */
@get:JvmName("bloomCyan") val bloomCyan get() = BloomCyan
@get:JvmName("bloomBorderSubtle") val bloomBorderSubtle get() = BloomBorderSubtle
@get:JvmName("bloomEncryptedEmerald") val bloomEncryptedEmerald get() = BloomEncryptedEmerald
@get:JvmName("bloomTextPrimary") val bloomTextPrimary get() = BloomTextPrimary
@get:JvmName("bloomTextSecondary") val bloomTextSecondary get() = BloomTextSecondary
@get:JvmName("bloomTextMuted") val bloomTextMuted get() = BloomTextMuted
@get:JvmName("nordicSurface") val nordicSurface get() = NordicSurface
@get:JvmName("nordicElevated") val nordicElevated get() = NordicElevated
@get:JvmName("nordicOutline") val nordicOutline get() = NordicOutline
@get:JvmName("nordicTextPrimary") val nordicTextPrimary get() = NordicTextPrimary

/**
 * With no start or end given, linearGradient runs from the top-left to the bottom-right of the
 * drawn area and spaces the listed colours evenly. The second brush puts cyan in front of blue and
 * violet.
 */
val BloomPrimaryGradient: Brush = Brush.linearGradient(listOf(BloomBlue, BloomViolet))
val auroraPrimaryGradient: Brush = Brush.linearGradient(listOf(BloomCyan, BloomBlue, BloomViolet))
