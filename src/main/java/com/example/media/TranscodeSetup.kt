package com.example.media

import android.content.Context
import android.net.Uri
import java.io.File
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.b61
import unnamed.cv2
import unnamed.dj3
import unnamed.hk
import unnamed.i61
import unnamed.ju0
import unnamed.lu4
import unnamed.nu4
import unnamed.oh
import unnamed.t45
import unnamed.vy2
import unnamed.z25

internal class TranscodeSetup(
    private val context: Context,
    private val videoBitrate: Int,
    private val keyFrameIntervalSeconds: Float,
    private val hasAudio: Boolean,
    private val audioBitrate: Int,
    private val videoMime: String,
    private val transformer: Ref.ObjectRef<nu4?>,
    private val targetWidth: Int,
    private val sourceWidth: Int,
    private val targetHeight: Int,
    private val sourceHeight: Int,
    private val source: File,
    private val sourceFps: Int,
    private val targetFps: Int,
    private val output: File,
) {
    suspend fun run(scope: CoroutineScope) {
        // Suspends until the listener resumes it or the coroutine is cancelled
        suspendCancellableCoroutine<Unit> { continuation ->
            val encoderFactoryBuilder = ju0(context)
            encoderFactoryBuilder.Z = t45(videoBitrate, 1, -1, -1, keyFrameIntervalSeconds, -1, -1, -1L, -1, -1, -1)
            if (hasAudio) {
                // Audio encoder settings apply only when hasAudio is true
                encoderFactoryBuilder.b0 = oh(audioBitrate)
            }

            val converterBuilder = lu4(context)
            val normalizedVideoMime = vy2.j(videoMime)
            hk.r("Not a video MIME type: $normalizedVideoMime", vy2.i(normalizedVideoMime))
            converterBuilder.c = normalizedVideoMime
            converterBuilder.l = ju0(encoderFactoryBuilder)
            converterBuilder.i.a(TranscoderListener(continuation))
            if (hasAudio) {
                val audioMime = vy2.j("audio/mp4a-latm")
                hk.r("Not an audio MIME type: $audioMime", vy2.g(audioMime))
                converterBuilder.b = audioMime
            }
            val converter = converterBuilder.a()
            // Stored before the export starts so CancelTranscode can reach this converter
            transformer.element = converter
            // Registered before the export starts so a later cancellation reaches CancelConverter
            continuation.invokeOnCancellation(CancelConverter(scope, converter))

            // Adds one effect only when width or height differs, and none when both match
            val effects =
                if (targetWidth == sourceWidth && targetHeight == sourceHeight) {
                    emptyList()
                } else {
                    listOf(dj3.f(targetWidth, targetHeight, 0))
                }
            val mediaItem = cv2.b(Uri.fromFile(source))
            // -9223372036854775807 marks an unset duration
            val durationUs =
                mediaItem.b
                    ?.let { z25.t(it.e) }
                    ?: -9223372036854775807L
            val videoComposition =
                i61(
                    emptyList(),
                    effects,
                )
            // Keep the source frame rate (unset marker) unless it exceeds the target
            val frameRate =
                if (sourceFps > 0 && sourceFps <= targetFps) {
                    -2147483647
                } else {
                    hk.s(targetFps > 0)
                    targetFps
                }
            val editedMediaItem = b61(mediaItem, false, false, durationUs, frameRate, videoComposition)
            // If starting throws, the coroutine resumes with that error instead of staying
            // suspended
            runCatching { converter.f(editedMediaItem, output.absolutePath) }
                .onFailure { error -> if (continuation.isActive) continuation.resumeWithException(error) }
        }
    }
}
