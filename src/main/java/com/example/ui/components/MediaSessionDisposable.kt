/*
 * When its effect is disposed, closes the media gallery session and passes along the transferred
 * uris. It skips this when the activity is only being recreated.
 */
package com.example.ui.components

import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

import com.example.media.MediaGalleryStore

class MediaSessionDisposable(
    private val context: Context,
    private val sessionId: String,
    private val transferred: Set<String>,
) : DisposableEffectResult {
    override fun dispose() {
        // A null activity does not count as a configuration change, so the session still closes.
        val activity = activity(context)
        // The session survives configuration changes of the hosting activity.
        if (activity?.isChangingConfigurations == true) return
        MediaGalleryStore.closeSession(context, sessionId, transferred)
    }
}
