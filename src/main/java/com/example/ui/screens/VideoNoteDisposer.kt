/*
 * Returned from a DisposableEffect, so dispose runs when the effect leaves composition or its keys
 * change.
 */
package com.example.ui.screens

/** Снимает наблюдатель жизненного цикла и освобождает голосовую запись и видео-сессии при dispose. */
class VideoNoteDisposer(
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val observer: androidx.lifecycle.LifecycleObserver,
    private val circleSession: com.example.media.VideoNoteSession,
    private val videoPlayback: com.example.ui.components.VideoNotePlaybackSession,
    private val currentVoiceActiveDelegate: androidx.compose.runtime.State<Boolean>,
    private val cancelVoiceDelegate: androidx.compose.runtime.State<() -> Unit>,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Both values are read through State, so dispose sees their latest values. Cancel runs
        // only if a voice recording is still active.
        if (currentVoiceActiveDelegate.value) cancelVoiceDelegate.value()
        circleSession.cancel()
        videoPlayback.release()
    }
}
