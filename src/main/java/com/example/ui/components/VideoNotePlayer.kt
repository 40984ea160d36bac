/*
 * Draws a circular video note that shows a poster frame and hands playback to a
 * VideoNotePlaybackSession. That session is either the shared one from LocalVideoNotePlayback or
 * one this player creates, releases and gives its own expanded viewer. After each composition the
 * player sends its source and on-screen bounds to the session, and it registers its mediaKey while
 * composed. Tapping it toggles or starts playback. Only the player whose key matches the session
 * key shows the live TextureView, spinner, progress ring and retry label. Posters are decoded on
 * the IO dispatcher with MediaMetadataRetriever.
 */
package com.example.ui.components

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.view.Surface
import android.view.TextureView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.R
import com.example.ui.screens.LocalMessageSelectionActive
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicOutline
import com.example.ui.theme.NordicSurface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun VideoNotePlayer(
    path: String,
    modifier: Modifier = Modifier,
    mediaKey: String = path,
    expanded: Boolean = true,
    onClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val shared = LocalVideoNotePlayback.current
    // Without a shared session, one session is remembered per context; the dispose below releases
    // it, and the end of this function composes its expanded viewer.
    val controller = shared ?: remember(context) { VideoNotePlaybackSession(context) }
    val root = LocalView.current
    var bounds by remember { mutableStateOf(Rect.Zero) }
    val poster = videoNoteThumbnail(path)
    val selectionMode = LocalMessageSelectionActive.current
    val active = controller.key == mediaKey

    // SideEffect runs after each successful composition, so the session gets the current path and
    // the bounds last measured by onGloballyPositioned.
    SideEffect {
        controller.updateSource(mediaKey, path, bounds)
    }
    DisposableEffect(controller) {
        onDispose {
            // A session created locally (no shared one provided) is owned by this player
            if (shared == null) controller.release()
        }
    }
    // Keyed on mediaKey as well, so a key change unregisters the old key before the new one is
    // registered.
    DisposableEffect(controller, mediaKey) {
        controller.registerInline(mediaKey)
        onDispose {
            controller.unregisterInline(mediaKey)
        }
    }

    Box(
        modifier
            .aspectRatio(1f)
            .onGloballyPositioned { coordinates ->
                val location = IntArray(2)
                root.getLocationOnScreen(location)
                // boundsInRoot is relative to the root view; adding the root's screen location
                // gives screen coordinates, e.g. root at (0, 80) and a box top of 100 gives a
                // screen top of 180.
                bounds = coordinates.boundsInRoot().translate(location[0].toFloat(), location[1].toFloat())
            }
            .clip(CircleShape)
            .background(NordicSurface)
            .border(1.dp, NordicOutline.copy(alpha = 0.55f), CircleShape)
            .clickable(enabled = !selectionMode, onClickLabel = "Просмотреть кружок") {
                onClick()
                // Tapping the active note while it is inline calls toggle; every other case
                // (another note, or expanded mode) calls play with the current bounds and poster.
                if (active && !expanded) controller.toggle()
                else controller.play(mediaKey, path, bounds, expanded, poster)
            }
            .testTag("video_note_player"),
        contentAlignment = Alignment.Center
    ) {
        // While the active note is expanded, the circle shows the session's frozen frame and falls
        // back to the poster; a null poster (still decoding or failed) draws no image.
        val frame = if (active && controller.expanded) controller.frozen ?: poster else poster
        frame?.let {
            Image(
                it.asImageBitmap(),
                null,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        if (active && !controller.expanded) VideoNoteSurface(controller, Modifier.fillMaxSize())
        // The play badge shows on every inactive note and on the active one when it is not
        // playing; its label becomes "Повторить" after a failure.
        if (!active || !controller.playing) {
            Box(
                Modifier.size(44.dp).background(Color.Black.copy(alpha = 0.38f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                PackIcon(
                    R.drawable.ic_pack_play_fill,
                    if (active && controller.failed) "Повторить" else "Просмотреть кружок",
                    size = 18.dp,
                    tint = Color.White
                )
            }
        }
        if (active && controller.loading) CircularProgressIndicator(
            Modifier.size(28.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
        // The determinate ring reads progress through a lambda and is only drawn while the active
        // note plays inline.
        if (active && !controller.expanded && controller.playing) CircularProgressIndicator(
            progress = { controller.progress },
            modifier = Modifier.fillMaxSize().padding(2.dp),
            color = NordicAccentBlue,
            strokeWidth = 2.dp
        )
    }
    // With a shared session, no viewer is composed here.
    if (shared == null) ExpandedVideoNoteViewer(controller)
}

@Composable
fun VideoNoteSurface(
    controller: VideoNotePlaybackSession,
    modifier: Modifier = Modifier,
    expandedSurface: Boolean = false
) {
    val mediaKey = controller.key
    val generation = controller.surfaceGeneration
    // A new source or surface generation recreates the TextureView
    key(mediaKey, generation) {
        // A fresh token per keyed instance is passed to both attach and detach, so each
        // TextureView's calls carry their own identity, distinct from any later instance.
        val token = remember { Any() }
        AndroidView(
            factory = { context -> TextureView(context).apply {
                alpha = 0f
                surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    private var surface: Surface? = null
                    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                        // The Surface wraps this view's SurfaceTexture and is released in
                        // onSurfaceTextureDestroyed.
                        val created = Surface(texture)
                        surface = created
                        controller.attach(token, this@apply, created, expandedSurface)
                    }

                    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}
                    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                        controller.detach(token)
                        surface?.release()
                        surface = null
                        // Returning true lets the TextureView release the SurfaceTexture itself.
                        return true
                    }

                    // Stays hidden until the first frame arrives
                    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
                        alpha = 1f
                    }
                }
            } },
            modifier,
            update = { it.keepScreenOn = controller.playing }
        )
        // Detach also runs when this keyed block leaves composition, so detach can be called twice
        // for one token, once here and once from onSurfaceTextureDestroyed.
        DisposableEffect(token) { detachVideoNoteSurface(controller, token, this) }
    }
}

@Composable
fun videoNoteThumbnail(path: String): Bitmap? = produceState<Bitmap?>(null, path) {
    value = withContext(Dispatchers.IO) {
        // Any exception, such as an unreadable path, yields null, so the note shows no poster; the
        // finally block releases the retriever in every case.
        runCatching {
            MediaMetadataRetriever().run {
                try {
                    setDataSource(path)
                    // Takes the sync frame closest to time 0, scaled to fit within 320×320 while
                    // keeping the source aspect ratio.
                    getScaledFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 320, 320)
                } finally { release() }
            }
        }.getOrNull()
    }
}.value

/** The surface of [token] leaves composition: the session lets go of it (may follow onSurfaceTextureDestroyed). */
fun detachVideoNoteSurface(session: VideoNotePlaybackSession, token: Any, scope: DisposableEffectScope): DisposableEffectResult =
    with(scope) { onDispose { session.detach(token) } }
