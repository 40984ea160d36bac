/*
 * Entry point for a transcode: switches to the main dispatcher and hands every parameter unchanged
 * to TranscodeSetup, which builds, starts and awaits the Transformer. The caller's Ref receives
 * the live Transformer, so CancelTranscode can cancel the same export elsewhere.
 */
package com.example.media

import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.media3.transformer.Transformer

internal class TranscodeWithTransformer(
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
    suspend operator fun invoke() {
        // The Transformer is built, started and reports to its listener on this thread. The
        // immediate dispatcher skips a redispatch when the caller is already on main.
        withContext(Dispatchers.Main.immediate) {
            // The withContext scope becomes the scope given to the cancellation handler, and this
            // call returns only when the export ends.
            TranscodeSetup(
                context = context,
                videoBitrate = videoBitrate,
                keyFrameIntervalSeconds = keyFrameIntervalSeconds,
                hasAudio = hasAudio,
                audioBitrate = audioBitrate,
                videoMime = videoMime,
                transformer = transformer,
                targetWidth = targetWidth,
                sourceWidth = sourceWidth,
                targetHeight = targetHeight,
                sourceHeight = sourceHeight,
                source = source,
                sourceFps = sourceFps,
                targetFps = targetFps,
                output = output,
            ).run(this)
        }
    }
}
