/*
 * Builds a Media3 Transformer for one export and suspends the caller until that export ends. The
 * encoder factory carries the requested bitrates and key-frame interval. The listener is bound to
 * the continuation. The built Transformer is published through the shared reference and tied to
 * coroutine cancellation before start, so either side can stop a running export.
 */
package com.example.media

import android.content.Context
import android.net.Uri
import java.io.File
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.effect.Presentation
import androidx.media3.transformer.AudioEncoderSettings
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings

internal class TranscodeSetup(
    private val context: Context,
    private val videoBitrate: Int,
    private val keyFrameIntervalSeconds: Float,
    private val hasAudio: Boolean,
    private val audioBitrate: Int,
    private val videoMime: String,
    private val transformer: Ref.ObjectRef<Transformer?>,
    private val targetWidth: Int,
    private val sourceWidth: Int,
    private val targetHeight: Int,
    private val sourceHeight: Int,
    private val source: File,
    private val sourceFps: Int,
    private val targetFps: Int,
    private val output: File,
) {
    /**
     * Returns only once the continuation is resumed: on completion, on an export or start error
     * with that exception, or when the calling coroutine is cancelled.
     */
    suspend fun run(scope: CoroutineScope) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val encoderFactoryBuilder = DefaultEncoderFactory.Builder(context)
            // Bitrate mode 1 is VBR; the other settings stay at their defaults.
            encoderFactoryBuilder.setRequestedVideoEncoderSettings(VideoEncoderSettings.Builder().setBitrate(videoBitrate).setBitrateMode(1).setiFrameIntervalSeconds(keyFrameIntervalSeconds).build())
            // Audio encoder settings are requested only when the source has audio.
            if (hasAudio) {
                encoderFactoryBuilder.setRequestedAudioEncoderSettings(AudioEncoderSettings.Builder().setBitrate(audioBitrate).build())
            }

            val converterBuilder = Transformer.Builder(context)
            val normalizedVideoMime = MimeTypes.normalizeMimeType(videoMime)
            // An unrecognised or non-video MIME type throws IllegalArgumentException here, before
            // any Transformer exists.
            Assertions.checkArgument(MimeTypes.isVideo(normalizedVideoMime), "Not a video MIME type: $normalizedVideoMime")
            converterBuilder.setVideoMimeType(normalizedVideoMime)
            converterBuilder.setEncoderFactory(encoderFactoryBuilder.build())
            // The listener must be attached before build, since it is the only path that resumes
            // the continuation on success.
            converterBuilder.addListener(TranscoderListener(continuation))
            if (hasAudio) {
                val audioMime = MimeTypes.normalizeMimeType("audio/mp4a-latm")
                Assertions.checkArgument(MimeTypes.isAudio(audioMime), "Not an audio MIME type: $audioMime")
                converterBuilder.setAudioMimeType(audioMime)
            }
            val converter = converterBuilder.build()
            // Published before start so that a CancelTranscode holding the same reference can stop
            // this export.
            transformer.element = converter
            // Cancelling the coroutine then cancels the Transformer, which ends an export already
            // in progress.
            continuation.invokeOnCancellation(CancelConverter(scope, converter))

            // Example: 1920x1080 to 1280x720 adds one scale-to-fit Presentation, while equal sizes
            // add no effect and frames pass unscaled.
            val effects =
                if (targetWidth == sourceWidth && targetHeight == sourceHeight) {
                    emptyList()
                } else {
                    listOf(Presentation.createForWidthAndHeight(targetWidth, targetHeight, Presentation.LAYOUT_SCALE_TO_FIT))
                }
            val mediaItem = MediaItem.fromUri(Uri.fromFile(source))
            // -9223372036854775807 marks an unset duration
            val durationUs =
                mediaItem.localConfiguration
                    ?.let { Util.msToUs(it.imageDurationMs) }
                    ?: -9223372036854775807L
            // There are no audio processors; only the optional resize effect is applied to video.
            val videoComposition =
                Effects(
                    emptyList(),
                    effects,
                )
            // Keep the source frame rate (unset marker) unless it exceeds the target
            val frameRate =
                if (sourceFps > 0 && sourceFps <= targetFps) {
                    -2147483647
                } else {
                    // Example: a 30 fps source with a target of 60 keeps the source rate. A 60 fps
                    // source with a target of 30 exports at 30. An unknown source rate of 0 also
                    // takes the target, which must be positive.
                    Assertions.checkArgument(targetFps > 0)
                    targetFps
                }
            val editedMediaItem = EditedMediaItem.Builder(mediaItem).setRemoveAudio(false).setRemoveVideo(false)
                // The builder takes only set values: the unset markers keep its defaults.
                .apply { if (durationUs > 0) setDurationUs(durationUs); if (frameRate > 0) setFrameRate(frameRate) }.setEffects(videoComposition).build()
            // A synchronous start failure resumes the caller with that error. Otherwise the export
            // keeps running and the listener decides the outcome.
            runCatching { converter.start(editedMediaItem, output.absolutePath) }
                .onFailure { error -> if (continuation.isActive) continuation.resumeWithException(error) }
        }
    }
}
