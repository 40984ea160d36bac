/*
 * Drives VideoNoteSession through a recording attempt with no camera: begin, bind to a resumed
 * lifecycle and a PreviewView, then an early finish. The main looper is idled so posted camera
 * callbacks run before stage, error, draft and the send callback are checked.
 */
package com.example.media

import android.app.Application
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** The camera is a device this machine lacks: a video note attempt ends with the camera error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoNoteSessionTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun attemptWithoutCameraEndsIdleWithErrorAndNoDraft() {
        val sent = mutableListOf<Any?>()
        // The send callback records every file and duration it gets; it must stay empty.
        val session = VideoNoteSession(context) { file, seconds -> sent += file; sent += seconds }
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, and the owner goes straight to RESUMED so
            // binding can proceed.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }

        assertTrue(session.begin())
        // A second begin while the first attempt is pending returns false.
        assertFalse(session.begin())
        assertEquals(VideoNoteStage.PREPARING, session.stage)
        val release = session.bind(owner, PreviewView(context))
        // Runs the tasks posted to the main looper, where the camera failure is delivered.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(VideoNoteStage.IDLE, session.stage)
        assertEquals("Не удалось включить камеру. Попробуйте ещё раз", session.error)
        assertNull(session.draft)
        // No partial recording is left in cacheDir/video_notes; a missing folder counts as zero.
        assertEquals(0, File(context.cacheDir, "video_notes").list()?.size ?: 0)
        // Finishing too early drops the attempt with its own message; nothing is sent.
        assertTrue(session.begin())
        // Finishing right after begin, before the camera is ready, ends with an error text
        // different from the camera failure.
        session.finish(true)
        assertEquals("Камера ещё готовилась. Удерживайте кнопку немного дольше", session.error)
        release.invoke()
        assertEquals(emptyList<Any?>(), sent)
    }
}
