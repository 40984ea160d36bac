/*
 * Checks MediaGalleryStore's clean-up of camera captures kept under
 * cacheDir/gallery_captures/<session>. It covers pruning by age, closing a session with the set of
 * transferred URIs, and deleting a single capture only when it lies inside that tree.
 */
package com.example.media

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaGalleryStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Writes a three-byte file into the session folder and backdates its modification time by
     * ageMs, which is the age pruning compares against.
     */
    private fun capture(session: String, name: String, ageMs: Long = 0L): File =
        File(context.cacheDir, "gallery_captures/$session").apply { mkdirs() }.let { dir ->
            File(dir, name).apply {
                writeBytes(byteArrayOf(1, 2, 3))
                setLastModified(System.currentTimeMillis() - ageMs)
            }
        }

    @Test
    fun expiredCapturesArePrunedAndEmptySessionsRemoved() {
        // One day in milliseconds. The files sit one minute either side of it, and the second old
        // file shares session s2 with a fresh one, so that folder must survive.
        val day = 24L * 60L * 60L * 1000L
        val old = capture("s1", "old.jpg", ageMs = day + 60_000L)
        val fresh = capture("s2", "fresh.jpg", ageMs = day - 60_000L)
        val oldInFreshSession = capture("s2", "old.jpg", ageMs = 2 * day)

        MediaGalleryStore.pruneExpiredCaptures(context)

        assertFalse(old.exists())
        assertFalse(old.parentFile!!.exists())
        assertFalse(oldInFreshSession.exists())
        assertTrue(fresh.exists())
    }

    @Test
    fun closingASessionKeepsOnlyTransferredCaptures() {
        val sent = capture("s3", "a.jpg")
        val dropped = capture("s3", "b.jpg")

        // Only a.jpg's URI string is passed as transferred, so b.jpg is deleted.
        MediaGalleryStore.closeSession(context, "s3", setOf(Uri.fromFile(sent).toString()))

        assertTrue(sent.exists())
        assertFalse(dropped.exists())
        // The sender deletes what it took over; files outside the captures are never touched.
        val outside = File(context.filesDir, "attachments/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        MediaGalleryStore.deleteCaptureIfOwned(context, Uri.fromFile(outside))
        // This path starts in the session folder but climbs out with .., so it has to be resolved
        // before the ownership check; the file it names is not deleted.
        MediaGalleryStore.deleteCaptureIfOwned(context, Uri.parse("file://" + sent.parent + "/../../attachments/a.jpg"))
        assertTrue(outside.exists())
        MediaGalleryStore.deleteCaptureIfOwned(context, Uri.fromFile(sent))
        assertFalse(sent.exists())
        // Deleting the last file of session s3 also removes its now-empty folder.
        assertEquals(false, sent.parentFile!!.exists())
    }
}
