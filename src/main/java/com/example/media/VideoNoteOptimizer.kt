/*
 * Returns a round video ready to send, re-encoding it only when needed. prepare rejects bad sizes
 * and probes the file with isReadyFile on the IO dispatcher. A file that already has square H.264
 * video between 240 and 1280 pixels and an AAC track is returned as it is. Any other file goes
 * through a Media3 Transformer export into the cache, with the listener callbacks bridged into one
 * suspending call that has a two-minute limit. The finally block always cancels the transformer
 * and deletes the output unless the export succeeded.
 */
package com.example.media

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.effect.Presentation
import androidx.media3.transformer.AudioEncoderSettings
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object VideoNoteOptimizer {
    suspend fun prepare(context: Context, source: File): File? {
        // Missing, empty or oversized files fail with IllegalArgumentException. The upper bound is
        // 20,971,520 bytes (20 MiB), and the exported result must meet it too.
        if (!source.isFile || source.length() !in 1..20_971_520L) {
            throw IllegalArgumentException("Кружок слишком большой")
        }
        val probeStartedAt = System.nanoTime()
        // MediaExtractor reads the file, so the probe runs off the main thread.
        val ready = withContext(Dispatchers.IO) { isReadyFile(source) }
        Log.i(
            "BloomMediaPerf",
            "video_ready=$ready bytes=${source.length()} probe_ms=${(System.nanoTime() - probeStartedAt) / 1_000_000}"
        )
        if (ready) return source
        val output = withContext(Dispatchers.IO) {
            val directory = File(context.cacheDir, "video_notes").apply { mkdirs() }
            // createTempFile reserves a unique name in video_notes; deleting the empty file leaves
            // only the path for the transformer to write.
            File.createTempFile("circle_ready_", ".mp4", directory).apply { delete() }
        }
        // The finally block reads both values: transformer stays null if failure came before it
        // was built, and completed decides whether output is kept.
        var transformer: Transformer? = null
        var completed = false
        try {
            // When the 120,000 ms limit passes, prepare throws TimeoutCancellationException, and
            // the finally block still cancels the running export.
            withTimeout(120_000) {
                // Building, starting and cancelling the transformer all happen on the main
                // dispatcher, so every call uses the same looper.
                withContext(Dispatchers.Main.immediate) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val encoderFactory = DefaultEncoderFactory.Builder(context)
                            .setRequestedVideoEncoderSettings(
                                VideoEncoderSettings.Builder()
                                    .setBitrate(VIDEO_BITRATE)
                                    .setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                                    .build()
                            )
                            .setRequestedAudioEncoderSettings(
                                AudioEncoderSettings.Builder()
                                    .setBitrate(AUDIO_BITRATE)
                                    .build()
                            )
                            .build()
                        val activeTransformer = Transformer.Builder(context)
                            .setVideoMimeType(MimeTypes.VIDEO_H264)
                            .setAudioMimeType(MimeTypes.AUDIO_AAC)
                            .setEncoderFactory(encoderFactory)
                            .addListener(
                                object : Transformer.Listener {
                                    override fun onCompleted(c: Composition, e: ExportResult) {
                                        // The isActive checks keep the continuation from resuming
                                        // twice, for example after cancellation or a failed start.
                                        if (continuation.isActive) continuation.resume(Unit)
                                    }
                                    override fun onError(c: Composition, e: ExportResult, ex: ExportException) {
                                        if (continuation.isActive) continuation.resumeWithException(
                                            IllegalStateException("Не удалось подготовить кружок", ex)
                                        )
                                    }
                                }
                            )
                            .build()
                        // The transformer is stored outside the callback so finally can cancel it,
                        // even when cancellation interrupts the wait.
                        transformer = activeTransformer
                        // Audio is resampled to 32 kHz and video is scaled to fill SIDE×SIDE, with
                        // the excess cropped. For example, 1080x1920 scales to 480x853, then crops
                        // to 480x480.
                        val story = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(source)))
                            .setFrameRate(24)
                            .setEffects(
                                Effects(
                                    listOf(SonicAudioProcessor().apply { setOutputSampleRateHz(32_000) }),
                                    listOf(Presentation.createForWidthAndHeight(SIDE, SIDE, Presentation.LAYOUT_SCALE_TO_FIT_WITH_CROP))
                                )
                            )
                            .build()
                        // If start throws synchronously, the error is passed through the
                        // continuation so prepare rethrows it.
                        try {
                            activeTransformer.start(story, output.absolutePath)
                        } catch (error: Exception) {
                            if (continuation.isActive) continuation.resumeWithException(error)
                        }
                    }
                }
            }
            // A successful export can still exceed the limit, so the result is checked against the
            // same bounds as the input.
            if (!output.isFile || output.length() !in 1..20_971_520L) {
                throw IllegalArgumentException("Не удалось сжать кружок до допустимого размера")
            }
            // completed is set only after every check, so any exception above leaves the output
            // marked for deletion.
            completed = true
            return output
        } finally {
            // The transformer is always released; the output is dropped only when the export failed.
            withContext(NonCancellable + Dispatchers.Main.immediate) { transformer?.cancel() }
            // The NonCancellable context lets the delete finish even after a timeout or
            // cancellation.
            if (!completed) {
                withContext(NonCancellable + Dispatchers.IO) { output.delete() }
            }
        }
    }

    /**
     * The bitrates are in bits per second and are passed to the encoders only as requested
     * settings.
     */
    const val SIDE = 480
    const val VIDEO_BITRATE = 800_000
    const val AUDIO_BITRATE = 64_000
    /**
     * Only the first H.264 track is checked: 720x720 passes, while 720x1280 or 200x200 fails. A
     * missing AAC track, a missing key or any extractor error also gives false.
     */
    internal fun isReadyFile(file: File): Boolean {
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(file.absolutePath)
            val formats = List(extractor.trackCount) { extractor.getTrackFormat(it) }
            val video = formats.firstOrNull { it.getString(MediaFormat.KEY_MIME) == MimeTypes.VIDEO_H264 }
                ?: return false
            val width = video.getInteger(MediaFormat.KEY_WIDTH)
            width == video.getInteger(MediaFormat.KEY_HEIGHT) &&
                width in 240..1280 &&
                formats.isNotEmpty() &&
                formats.any { it.getString(MediaFormat.KEY_MIME) == MimeTypes.AUDIO_AAC }
        } catch (_: Exception) {
            false
        } finally {
            // The extractor is released on every path, including the early return when there is no
            // H.264 track.
            extractor.release()
        }
    }
}
