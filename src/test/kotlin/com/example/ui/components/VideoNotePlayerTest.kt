/*
 * Composes the video note player for a small file in a temporary folder. A tap on it should show
 * the expanded viewer, and the close button should remove it again.
 */
package com.example.ui.components

import android.app.Application
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tap on a video note opens it in the expanded viewer, whose close button collapses it again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoNotePlayerTest {
    @get:Rule
    val host = ComposeHost()

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aTapExpandsTheNoteAndCloseCollapsesIt() {
        // Sixteen zero bytes give a file that exists at a real path. The test checks only
        // expanding and collapsing, not playback.
        val note = File(folder.root, "note.mp4").apply { writeBytes(ByteArray(16)) }
        host.compose.setContent { VideoNotePlayer(path = note.absolutePath) }
        host.compose.onNodeWithTag("expanded_video_note").assertDoesNotExist()
        host.compose.onNodeWithTag("video_note_player").performClick()
        host.compose.onNodeWithTag("expanded_video_note").assertExists()
        host.compose.onNodeWithTag("close_video_viewer").performClick()
        // Waits up to 15 s until no node carries the tag, instead of asserting right after the
        // click.
        host.compose.waitUntil(15_000) {
            host.compose.onAllNodes(androidx.compose.ui.test.hasTestTag("expanded_video_note")).fetchSemanticsNodes().isEmpty()
        }
    }
}
