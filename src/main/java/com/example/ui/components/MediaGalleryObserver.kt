package com.example.ui.components

import android.database.ContentObserver
import android.os.Handler

import androidx.compose.runtime.MutableIntState

// Bumps the refresh counter whenever the observed media content changes.
class MediaGalleryObserver(
    private val refreshCount: MutableIntState,
    handler: Handler,
) : ContentObserver(handler) {
    /**
     * Counts every change, self-triggered ones included; each bump notifies readers of the
     * counter.
     */
    override fun onChange(selfChange: Boolean) {
        refreshCount.intValue += 1
    }
}
