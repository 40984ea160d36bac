/*
 * Checks VideoOptimizer, VideoNoteOptimizer and VideoCompressionPolicy without real media. Each
 * file is just zero bytes of a chosen size, and ShadowMediaExtractor is told which tracks that
 * path holds. The optimizers are therefore judged on file size, tracks and declared format, while
 * the policy tests pin down the bitrate arithmetic.
 */
package com.example.media

import android.app.Application
import android.media.MediaFormat
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoOptimizerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Registers, for the file's path, a video track with the given MIME, size, 30 fps, bitrate and
     * 12,300,000 µs duration, plus a stereo AAC track. Of the file itself only its byte count
     * matters.
     */
    private fun video(name: String, bytes: Int, width: Int, height: Int, mime: String = "video/avc", bitrate: Int = 2_000_000): File {
        val file = File(context.cacheDir, name).apply { writeBytes(ByteArray(bytes)) }
        val format = MediaFormat.createVideoFormat(mime, width, height).apply {
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
            setLong(MediaFormat.KEY_DURATION, 12_300_000L)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, ByteArray(16))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 2), ByteArray(16))
        return file
    }

    @Test
    fun smallOrCompactVideosAreSentAsTheyAre() = runBlocking<Unit> {
        val small = video("small.mov", 1_000_000, 3840, 2160, mime = "video/hevc")
        val kept = VideoOptimizer.optimize(context, small, "small.mov", context.cacheDir)
        assertSame(small, kept.file)
        // The 12.3 s duration is reported as 13, rounded up.
        assertEquals(13, kept.durationSec)

        val info = VideoOptimizer.inspect(small)
        assertEquals(3840 to 2160, info.width to info.height)
        assertTrue(info.hasAudio)
        // A 720p H.264 file under its target bitrate needs no re-encode even when large.
        val compact = video("compact.mp4", 3_000_000, 1280, 720, bitrate = 1_000_000)
        // At 3,000,000 bytes the file is not small, yet 1280×720 H.264 at 1,000,000 bps is kept as
        // is.
        assertSame(compact, VideoOptimizer.optimize(context, compact, "compact.mp4", context.cacheDir).file)
        // Both calls use the same file URI, so the answer follows the display name's extension,
        // whatever its case.
        assertTrue(VideoOptimizer.isVideoUri(context, Uri.fromFile(compact), "clip.MKV"))
        assertFalse(VideoOptimizer.isVideoUri(context, Uri.fromFile(compact), "notes.txt"))
        val none = File(context.cacheDir, "empty.mp4").apply { writeBytes(ByteArray(10)) }
        // This file has only an audio track, so inspect refuses it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(none.absolutePath), MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 1), ByteArray(4))
        assertThrows(IllegalArgumentException::class.java) { runBlocking { VideoOptimizer.inspect(none) } }
    }

    @Test
    fun readyVideoNoteIsSentWithoutReencoding() = runBlocking<Unit> {
        // A square H.264 clip with AAC sound is what the camera path records.
        val ready = video("circle_ready_1.mp4", 400_000, 480, 480)
        // A square H.264 file with the helper's AAC track is returned unchanged.
        assertSame(ready, VideoNoteOptimizer.prepare(context, ready))
        assertFalse(VideoNoteOptimizer.isReadyFile(video("wide.mp4", 400_000, 640, 480)))
        assertFalse(VideoNoteOptimizer.isReadyFile(video("hevc.mp4", 400_000, 480, 480, mime = "video/hevc")))
        // 20,971,521 bytes is one byte over 20 MiB, and prepare refuses it.
        val huge = File(context.cacheDir, "huge.mp4").apply { writeBytes(ByteArray(20_971_521)) }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { VideoNoteOptimizer.prepare(context, huge) } }
    }

    @Test
    fun compressionPolicyRules() {
        val policy = VideoCompressionPolicy()
        // 3840×2160 is halved to fit a 1920 long side, while 720×1280 already fits.
        assertEquals(1920 to 1080, policy.dimensions(3840, 2160))
        assertEquals(720 to 1280, policy.dimensions(720, 1280))
        // A rate of 0 falls back to 30; other rates are clamped to the range 15 to 60.
        assertEquals(30, policy.frameRate(0))
        assertEquals(15, policy.frameRate(5))
        assertEquals(60, policy.frameRate(120))
        // 1080p30 lands on the Full HD tier; 60 fps adds 40.625 %; HEVC takes 72 %.
        assertEquals(3_200_000, policy.targetVideoBitrate(1920, 1080, 30))
        // 3,200,000 × 1.40625 = 4,500,000, and with HEVC 3,200,000 × 0.72 = 2,304,000.
        assertEquals(4_500_000, policy.targetVideoBitrate(1920, 1080, 60))
        assertEquals(2_304_000, policy.targetVideoBitrate(1920, 1080, 30, useHevc = true))
        // A long clip is held to the 16 MiB soft target but never under the quality floor.
        assertEquals(2_140_962, policy.targetVideoBitrate(1920, 1080, 30, durationMs = 60_000L))
        // Spread over 600 s the same budget falls far below 1,800,000, so the floor applies; the
        // floor also wins over a maxBitrate of 1,000,000.
        assertEquals(1_800_000, policy.targetVideoBitrate(1920, 1080, 30, durationMs = 600_000L))
        assertEquals(1_800_000, policy.targetVideoBitrate(1920, 1080, 30, maxBitrate = 1_000_000))
        // The constructor refuses a maxVideoSide of 1001.
        assertThrows(IllegalArgumentException::class.java) { VideoCompressionPolicy(maxVideoSide = 1001) }
    }
}
