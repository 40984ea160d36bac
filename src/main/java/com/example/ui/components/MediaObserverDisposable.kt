/*
 * Undoes lifecycle and media-change observation when its effect leaves composition. It removes the
 * lifecycle listener first and then the content observer.
 */
package com.example.ui.components

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class MediaObserverDisposable(
    private val lifecycle: Lifecycle,
    private val listener: LifecycleEventObserver,
    private val registered: Boolean,
    private val context: Context,
    private val observer: MediaGalleryObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(listener)
        // Only an observer that was actually registered is unregistered.
        if (registered) {
            context.contentResolver.unregisterContentObserver(observer)
        }
    }
}
