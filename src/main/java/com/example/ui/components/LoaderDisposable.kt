/*
 * Shuts down the given image loader when its disposable effect is disposed.
 */
package com.example.ui.components

import androidx.compose.runtime.DisposableEffectResult
import coil.ImageLoader

class LoaderDisposable(private val loader: ImageLoader) : DisposableEffectResult {
    override fun dispose() {
        loader.shutdown()
    }
}
