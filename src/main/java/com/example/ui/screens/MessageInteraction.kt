package com.example.ui.screens

import androidx.compose.runtime.staticCompositionLocalOf

/** True while the chat is in message selection mode: taps select messages instead of opening them. */
val LocalMessageSelectionActive = staticCompositionLocalOf { false }
