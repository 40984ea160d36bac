/*
 * Restores the view's earlier keep-screen-on value when the Compose effect that owns this handle
 * is disposed.
 */
package com.example.ui.screens

import android.view.View

import androidx.compose.runtime.DisposableEffectResult

class KeepScreenOnHandle(
    private val windowView: View,
    private val previous: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        windowView.keepScreenOn = previous
    }
}
