package com.example.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File

/**
 * Plays one video note ("circle") at a time, inline in its bubble or expanded in ExpandedVideoNoteViewer.
 * The inline players of a list register their keys; the note that plays is [key]. Its frames go to the
 * TextureView attached for the current mode (inline or expanded); when that view goes away its last frame is
 * kept as [frozen] so the circle does not flash empty. All state is snapshot state, so the players recompose.
 */
class VideoNotePlaybackSession(context: Context) {
    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private var player: ExoPlayer? = null
    private val inlineKeys = mutableMapOf<String, Int>()
    private var surfaceToken: Any? = null
    private var surfaceView: TextureView? = null

    var key by mutableStateOf<String?>(null)
        private set
    var path by mutableStateOf("")
        private set
    var sourceBounds by mutableStateOf(Rect.Zero)
        private set
    var expanded by mutableStateOf(false)
        private set
    var expandedTarget by mutableStateOf(false)
        private set
    var playing by mutableStateOf(false)
        private set
    var loading by mutableStateOf(false)
        private set
    var failed by mutableStateOf(false)
        private set
    var frozen by mutableStateOf<Bitmap?>(null)
        private set
    var surfaceGeneration by mutableIntStateOf(0)
        private set
    var positionMs by mutableLongStateOf(0L)
        private set
    var durationMs by mutableLongStateOf(0L)
        private set
    var progress by mutableFloatStateOf(0f)
        private set

    private val ticker = object : Runnable {
        override fun run() {
            readPosition()
            if (playing) handler.postDelayed(this, PROGRESS_TICK_MS)
        }
    }

    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            playing = isPlaying
            readPosition()
            handler.removeCallbacks(ticker)
            if (isPlaying) handler.post(ticker)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            loading = playbackState == Player.STATE_BUFFERING
            readPosition()
            if (playbackState == Player.STATE_ENDED) {
                // A finished note rewinds, so the next tap plays it from the start.
                player?.pause()
                player?.seekTo(0)
                progress = 0f
                positionMs = 0L
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            failed = true
            loading = false
            playing = false
        }
    }

    /** Starts [mediaKey] from its file at [path]; [bounds] are the inline circle's screen bounds. */
    fun play(mediaKey: String, path: String, bounds: Rect, expanded: Boolean, poster: Bitmap?) {
        val same = key == mediaKey && this.path == path && !failed && player != null
        key = mediaKey
        this.path = path
        sourceBounds = bounds
        if (expanded) {
            this.expanded = true
            expandedTarget = true
        }
        if (same) {
            player?.play()
            return
        }
        frozen = poster
        failed = false
        loading = true
        progress = 0f
        positionMs = 0L
        durationMs = 0L
        surfaceGeneration++
        val exo = player ?: ExoPlayer.Builder(appContext).build().also {
            it.addListener(listener)
            player = it
        }
        exo.stop()
        exo.clearVideoSurface()
        surfaceToken = null
        surfaceView = null
        exo.setMediaItem(MediaItem.fromUri(android.net.Uri.fromFile(File(path))))
        exo.prepare()
        exo.playWhenReady = true
    }

    /** Pauses or resumes the current note; after a failure it starts over. */
    fun toggle() {
        val exo = player ?: return
        val current = key ?: return
        when {
            failed -> play(current, path, sourceBounds, expanded, frozen)
            exo.isPlaying -> exo.pause()
            else -> exo.play()
        }
    }

    /** Seeks to [fraction] (0..1) of the note. */
    fun seek(fraction: Float) {
        val exo = player ?: return
        if (durationMs <= 0L) return
        val target = (durationMs * fraction.coerceIn(0f, 1f)).toLong()
        exo.seekTo(target)
        positionMs = target
        progress = target.toFloat() / durationMs
    }

    /** Starts the collapse animation; finishClose follows once it has ended. */
    fun closeExpanded() {
        expandedTarget = false
    }

    /** Ends the expanded mode: playback stops and the circle shows its last frame. */
    fun finishClose() {
        expanded = false
        expandedTarget = false
        player?.pause()
        surfaceGeneration++
    }

    /** Keeps the playing note's path and bounds current as its bubble is laid out again. */
    fun updateSource(mediaKey: String, path: String, bounds: Rect) {
        if (key != mediaKey) return
        this.path = path
        sourceBounds = bounds
    }

    fun registerInline(mediaKey: String) {
        inlineKeys[mediaKey] = (inlineKeys[mediaKey] ?: 0) + 1
    }

    /** The last inline player of the playing note left composition: an inline note stops with it. */
    fun unregisterInline(mediaKey: String) {
        val left = (inlineKeys[mediaKey] ?: 0) - 1
        if (left > 0) {
            inlineKeys[mediaKey] = left
            return
        }
        inlineKeys.remove(mediaKey)
        if (key == mediaKey && !expanded) stop()
    }

    /** Sends the frames to [surface] of [view] when the view is for the current mode. */
    fun attach(token: Any, view: TextureView, surface: Surface, expandedSurface: Boolean) {
        if (expandedSurface != expanded) return
        surfaceToken = token
        surfaceView = view
        player?.setVideoSurface(surface)
    }

    /** The view of [token] goes away: its last frame is kept and the player lets go of the surface. */
    fun detach(token: Any) {
        if (surfaceToken !== token) return
        surfaceView?.let { view -> if (view.isAvailable) view.bitmap?.let { frozen = it } }
        surfaceToken = null
        surfaceView = null
        player?.clearVideoSurface()
    }

    fun release() {
        handler.removeCallbacks(ticker)
        player?.removeListener(listener)
        player?.release()
        player = null
        inlineKeys.clear()
        surfaceToken = null
        surfaceView = null
        key = null
        expanded = false
        expandedTarget = false
        playing = false
        loading = false
        failed = false
        progress = 0f
        positionMs = 0L
        durationMs = 0L
    }

    private fun stop() {
        handler.removeCallbacks(ticker)
        player?.stop()
        key = null
        playing = false
        loading = false
        progress = 0f
        positionMs = 0L
    }

    private fun readPosition() {
        val exo = player ?: return
        val duration = exo.duration
        if (duration > 0L) durationMs = duration
        positionMs = exo.currentPosition.coerceAtLeast(0L)
        progress = if (durationMs > 0L) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
    }

    private companion object {
        const val PROGRESS_TICK_MS = 100L
    }
}
