package com.example.ui.components

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoViewerTest {
    @get:Rule
    val host = ComposeHost()

    @Test
    fun galleryOpensOnTheGivenPhotoCountsPhotosAndCloses() {
        var closed = 0
        host.compose.setContent {
            PhotoGalleryViewer(
                photos = listOf(ViewerPhoto("/photos/a.jpg", "a.jpg"), ViewerPhoto("/photos/b.jpg", "b.jpg")),
                currentUri = "/photos/b.jpg",
                onClose = { closed++ },
            )
        }
        host.compose.onNodeWithText("b.jpg").assertExists()
        host.compose.onNodeWithText("2 из 2").assertExists()
        host.compose.onNodeWithTag("close_photo_viewer").performClick()
        assertEquals(1, closed)
    }

    @Test
    fun zoomStaysBetweenOneAndSixAndPanStaysInsideTheOverflow() {
        val box = Size(1000f, 1000f)
        val centre = Offset(500f, 500f)
        // Zooming out below 1 resets to the unzoomed state.
        assertEquals(PhotoZoom(), transformPhoto(PhotoZoom(2f, Offset(100f, 0f)), box, box, centre, Offset.Zero, 0.25f))
        // Scale is capped at 6.
        assertEquals(6f, transformPhoto(PhotoZoom(), box, box, centre, Offset.Zero, 10f).scale)
        // At scale 2 a square photo overflows by 500 px a side: a pan beyond that is clamped.
        val panned = transformPhoto(PhotoZoom(2f, Offset.Zero), box, box, centre, Offset(900f, -900f), 1f)
        assertEquals(Offset(500f, -500f), panned.offset)
        // Zooming at a point keeps that point still: 1 -> 2 at 100 px right of centre moves the photo 100 px left.
        assertEquals(Offset(-100f, 0f), transformPhoto(PhotoZoom(), box, box, Offset(600f, 500f), Offset.Zero, 2f).offset)
    }

    @Test
    fun theGalleryOpensTheCameraWhichSaysWhenItCantOpenAndCloses() {
        host.compose.setContent { MediaGalleryDialog(onDismiss = {}, onSend = {}) }
        host.compose.onNodeWithContentDescription("Сделать фото").performClick()
        host.compose.onNodeWithTag("camera_capture_pane").assertExists()
        // This machine has no camera: the pane says so and its shutter takes nothing.
        host.compose.onNodeWithText("Камера недоступна").assertExists()
        host.compose.onNodeWithTag("camera_shutter").assertIsNotEnabled()
        host.compose.onNodeWithContentDescription("Закрыть камеру").performClick()
        host.compose.onNodeWithTag("camera_capture_pane").assertDoesNotExist()
        host.compose.onNodeWithTag("media_gallery").assertExists()
    }
}
