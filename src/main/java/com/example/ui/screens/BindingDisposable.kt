/*
 * Closes the held renderer binding when the Compose effect that returned it is disposed.
 */
package com.example.ui.screens

import com.example.calls.GroupCallRenderers

import androidx.compose.runtime.DisposableEffectResult

class BindingDisposable(private val binding: GroupCallRenderers.Binding) : DisposableEffectResult {
    override fun dispose() {
        binding.close()
    }
}
