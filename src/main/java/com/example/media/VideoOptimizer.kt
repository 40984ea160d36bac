/*
 * Decides whether a picked video needs re-encoding and, if so, produces a smaller H.264 MP4 next
 * to the original. optimize reads the source's track data, swaps width and height for rotated
 * sources, and asks VideoCompressionPolicy for the target size, frame rate and bitrate. It then
 * either returns the source unchanged or transcodes into a new file in the given directory.
 * cancelCheck is called before inspection and after the export. A failed, cancelled or no-smaller
 * export is deleted, and the caller gets the original back.
 */
package com.example.media

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import androidx.media3.common.MimeTypes
import com.example.media.AttachmentPresentationKt.attachmentKind
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import androidx.media3.transformer.Transformer

/**
 * Re-encodes a video picked as a file to H.264/AAC within [VideoCompressionPolicy]; small or
 * already compact videos are passed through unchanged.
 */
internal object VideoOptimizer {
    /**
     * durationSec is whole seconds rounded up and at least 1, so it is never zero, even when the
     * source reports no duration.
     */
    data class Result(val file: File, val name: String, val durationSec: Int)

    /**
     * Values missing from the track format are 0. durationMs is derived from the format's
     * duration, which is in microseconds.
     */
    data class SourceInfo(
        val width: Int,
        val height: Int,
        val rotation: Int,
        val frameRate: Int,
        val durationMs: Long,
        val videoBitrate: Int,
        val videoMime: String,
        val hasAudio: Boolean,
    )

    fun isVideoUri(context: Context, uri: Uri, fallbackName: String): Boolean {
        /**
         * A resolver failure or unknown type gives an empty string, so the decision then rests
         * only on the file-name check.
         */
        val mime = runCatching { context.contentResolver.getType(uri) }.getOrNull().orEmpty()
        return mime.startsWith("video/", true) || attachmentKind(fallbackName) == AttachmentKind.VIDEO
    }

    /** Reads the first video track's format; throws when the file has none. */
    suspend fun inspect(source: File): SourceInfo = withContext(Dispatchers.IO) {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(source.absolutePath)
            // Every track's format is read once, so the video lookup and the audio check below
            // share the same list.
            val formats = List(extractor.trackCount) { extractor.getTrackFormat(it) }
            val video = formats.firstOrNull { it.getString(MediaFormat.KEY_MIME).orEmpty().startsWith("video/") }
                ?: throw IllegalArgumentException("Не удалось прочитать видео")
            // Returns 0 for an absent key, so a file without frame rate, bitrate or rotation still
            // inspects without throwing.
            fun int(format: MediaFormat, key: String) = if (format.containsKey(key)) format.getInteger(key) else 0
            SourceInfo(
                width = int(video, MediaFormat.KEY_WIDTH),
                height = int(video, MediaFormat.KEY_HEIGHT),
                rotation = int(video, MediaFormat.KEY_ROTATION),
                frameRate = int(video, MediaFormat.KEY_FRAME_RATE),
                durationMs = if (video.containsKey(MediaFormat.KEY_DURATION)) video.getLong(MediaFormat.KEY_DURATION) / 1000L else 0L,
                videoBitrate = int(video, MediaFormat.KEY_BIT_RATE),
                videoMime = video.getString(MediaFormat.KEY_MIME).orEmpty(),
                hasAudio = formats.any { it.getString(MediaFormat.KEY_MIME).orEmpty().startsWith("audio/") },
            )
        } finally {
            // Runs on both paths, including the throw for a file without a video track, so the
            // extractor is always released.
            extractor.release()
        }
    }

    suspend fun optimize(
        context: Context,
        source: File,
        name: String,
        directory: File,
        policy: VideoCompressionPolicy = VideoCompressionPolicy(),
        cancelCheck: () -> Unit = {},
    ): Result {
        // Checked before any work, so a cancelled request never opens the file.
        cancelCheck()
        // The result is used as this source's SourceInfo for every decision below.
        val info = InspectSource(source)()
        // For example, 1500 ms gives (1500 + 999) / 1000 = 2 s, and 0 ms gives 0, raised to 1.
        val durationSec = ((info.durationMs + 999L) / 1000L).toInt().coerceAtLeast(1)
        // A rotated source reports its stored size; the encoder works on the displayed one.
        val rotated = info.rotation == 90 || info.rotation == 270
        // For example, a 1920x1080 stored frame with rotation 90 is treated as 1080 wide and 1920
        // high.
        val sourceWidth = if (rotated) info.height else info.width
        val sourceHeight = if (rotated) info.width else info.height
        // Size, frame rate and bitrate all come from the displayed dimensions, so portrait videos
        // are not scaled as landscape.
        val (targetWidth, targetHeight) = policy.dimensions(sourceWidth, sourceHeight)
        val targetFps = policy.frameRate(info.frameRate)
        val videoBitrate = policy.targetVideoBitrate(sourceWidth, sourceHeight, targetFps, info.durationMs)
        // Small files, and H.264 files that already fit the size and rate, are sent as they are.
        val compact = info.videoMime == MimeTypes.VIDEO_H264 && targetWidth == sourceWidth &&
            targetHeight == sourceHeight && info.videoBitrate in 1..videoBitrate
        // An unknown source bitrate (0) is outside 1..videoBitrate, so such a file counts as
        // compact only if it is also small by size.
        if (source.length() <= policy.smallVideoBytes || compact) return Result(source, name, durationSec)
        // A random name keeps concurrent optimizations in the same directory from writing to the
        // same file.
        val output = File(directory, "video_${UUID.randomUUID()}.mp4")
        // The holder is passed to both TranscodeWithTransformer and CancelTranscode, so the catch
        // block can reach whatever transformer the export stored.
        val transformer = Ref.ObjectRef<Transformer?>()
        try {
            TranscodeWithTransformer(
                context = context,
                videoBitrate = videoBitrate,
                keyFrameIntervalSeconds = policy.keyFrameIntervalSeconds,
                hasAudio = info.hasAudio,
                audioBitrate = policy.audioBitsPerSecond,
                videoMime = MimeTypes.VIDEO_H264,
                transformer = transformer,
                targetWidth = targetWidth,
                sourceWidth = sourceWidth,
                targetHeight = targetHeight,
                sourceHeight = sourceHeight,
                source = source,
                sourceFps = info.frameRate,
                targetFps = targetFps,
                output = output,
            )()
            // Checked after the export too, so a cancellation that arrives just as it finishes
            // still deletes the output file.
            cancelCheck()
        } catch (error: Throwable) {
            // A cancelled or failed export is stopped on the main thread and its file removed.
            withContext(NonCancellable + Dispatchers.Main.immediate) { CancelTranscode(transformer)() }
            OptimizeDeleteCandidate(output)()
            // Cancellation is rethrown as is, so the coroutine stops normally. Every other failure
            // is wrapped with the user-facing message.
            if (error is CancellationException) throw error
            throw IllegalStateException("Не удалось оптимизировать видео", error)
        }
        // Keep the original when re-encoding did not make it smaller.
        if (!output.isFile || output.length() <= 0L || output.length() >= source.length()) {
            OptimizeDeleteCandidate(output)()
            return Result(source, name, durationSec)
        }
        // For example, "clip.mov" becomes "clip.mp4", and ".mov" has a blank stem and becomes
        // "video.mp4". The stem is cut to 230 characters.
        val stem = name.substringBeforeLast('.', name).ifBlank { "video" }.take(230)
        return Result(output, "$stem.mp4", durationSec)
    }
}
