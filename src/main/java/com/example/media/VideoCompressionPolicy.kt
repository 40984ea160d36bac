/*
 * Derives video re-encoding settings from source size, frame rate, duration and codec. Output size
 * keeps the aspect ratio, stays even and has its long side capped at maxVideoSide.
 * targetVideoBitrate reuses dimensions and frameRate, interpolates an AVC rate between 720p and
 * 1080p anchors and scales it for frame rate and HEVC. It then clamps the rate to a quality floor
 * and ceiling, and caps it by the soft size target and the caller's limit.
 */
package com.example.media

import kotlin.math.pow
import kotlin.math.roundToInt

internal data class VideoCompressionPolicy(
    val maxVideoSide: Int = 1920,
    val maxFrameRate: Int = 60,
    val defaultFrameRate: Int = 30,
    val fullHd30AvcBitsPerSecond: Int = 3_200_000,
    val fullHd60AvcBitsPerSecond: Int = 4_500_000,
    val hd720p30AvcBitsPerSecond: Int = 1_500_000,
    val hevcBitrateFactor: Double = 0.72,
    val minimumVideoBitsPerSecond: Int = 950_000,
    val audioBitsPerSecond: Int = 96_000,
    val keyFrameIntervalSeconds: Float = 3f,
    val smallVideoBytes: Long = 1_572_864L,
    val softTargetBytes: Long = 16_777_216L
) {
    /**
     * An out-of-range setting throws IllegalArgumentException here, so the math below can rely on
     * ordered anchors and a positive target.
     */
    init {
        require(maxVideoSide in 240..3840 && maxVideoSide % 2 == 0)
        require(maxFrameRate in 24..60 && defaultFrameRate in 15..maxFrameRate)
        require(minimumVideoBitsPerSecond in 300_000..hd720p30AvcBitsPerSecond)
        require(hd720p30AvcBitsPerSecond <= fullHd30AvcBitsPerSecond)
        require(fullHd60AvcBitsPerSecond >= fullHd30AvcBitsPerSecond)
        require(hevcBitrateFactor in 0.5..1.0)
        require(audioBitsPerSecond in 32_000..320_000)
        require(keyFrameIntervalSeconds in 1f..10f)
        require(smallVideoBytes >= 0L && softTargetBytes > 0L)
    }

    // Rounds to an even size of at least 2, rounding odd values down.
    private fun dimensionsEven(value: Double): Int {
        val rounded = maxOf(2, value.roundToInt())
        return if (rounded % 2 == 0) rounded else maxOf(2, rounded - 1)
    }

    fun dimensions(width: Int, height: Int): Pair<Int, Int> {
        require(width > 0 && height > 0) { "Не удалось определить размер видео" }
        val sourceMax = maxOf(width, height).toDouble()
        // Only downscales: 3840x2160 gets ratio 0.5 and becomes 1920x1080, while 1280x721 keeps
        // ratio 1 and becomes 1280x720.
        val ratio = minOf(1.0, maxVideoSide / sourceMax)
        return Pair(dimensionsEven(width * ratio), dimensionsEven(height * ratio))
    }

    fun frameRate(requestedFps: Int): Int {
        // A non-positive value takes the default; with default limits, 120 becomes 60 and 10
        // becomes 15.
        return if (requestedFps <= 0) defaultFrameRate else requestedFps.coerceIn(15, maxFrameRate)
    }

    fun targetVideoBitrate(width: Int, height: Int, fps: Int = defaultFrameRate, durationMs: Long = 0L, useHevc: Boolean = false, maxBitrate: Int = 0): Int {
        val size = dimensions(width, height)
        val outputWidth = size.first
        val outputHeight = size.second
        val effectiveFps = frameRate(fps)
        val pixels = outputWidth.toDouble() * outputHeight.toDouble()
        // Zero at 30 fps or below, reaching 1 at 60; there the multiplier turns 3.2 Mbps into 4.5
        // Mbps.
        val fpsFactor = (maxOf(0, effectiveFps - 30) / 30.0).coerceIn(0.0, 1.0)
        val fpsBitrateMultiplier = 1.0 + fpsFactor * 0.40625
        // At or below 720p the rate shrinks slower than the area; 640x360 hits the 0.25 clamp and
        // gets about 530 kbps.
        val baseAvcBitrate = if (pixels <= 1280.0 * 720.0) {
            val ratio = (pixels / (1280.0 * 720.0)).coerceIn(0.25, 1.0)
            hd720p30AvcBitsPerSecond * ratio.pow(0.75)
        } else {
            // Reaches the 1080p anchor at 1920x1080 (ratio 1.0) and keeps rising up to 1.25 for
            // larger areas.
            val ratio = ((pixels - 1280.0 * 720.0) / (1920.0 * 600.0)).coerceIn(0.0, 1.25)
            hd720p30AvcBitsPerSecond + (fullHd30AvcBitsPerSecond - hd720p30AvcBitsPerSecond) * ratio
        }
        val avcBitrate = baseAvcBitrate * fpsBitrateMultiplier
        val codecBitrateFactor = if (useHevc) hevcBitrateFactor else 1.0
        val qualityFloor = if (pixels <= 1280.0 * 720.0) {
            val ratio = (pixels / (1280.0 * 720.0)).coerceIn(0.45, 1.0)
            (minimumVideoBitsPerSecond * ratio * (1.0 + fpsFactor * 0.25)).roundToInt()
        } else {
            val ratio = ((pixels - 1280.0 * 720.0) / (1920.0 * 600.0)).coerceIn(0.0, 1.0)
            // 1080p gets a 1.8 Mbps floor, so 1080p30 AVC keeps its 3.2 Mbps unchanged.
            val baseFloor = (minimumVideoBitsPerSecond + (1_800_000 - minimumVideoBitsPerSecond) * ratio)
            (baseFloor * (1.0 + fpsFactor * 0.33)).roundToInt()
        }
        val codecAdjustedFloor = if (useHevc) (qualityFloor * hevcBitrateFactor).roundToInt() else qualityFloor
        val absoluteFloor = maxOf(350_000, codecAdjustedFloor)
        val absoluteCeiling = (fullHd60AvcBitsPerSecond * codecBitrateFactor).roundToInt()
        val codecAdjusted = (avcBitrate * codecBitrateFactor).roundToInt()
        val clamped = codecAdjusted.coerceIn(absoluteFloor, absoluteCeiling)
        val byTarget = if (durationMs > 1_000L) {
            val seconds = durationMs / 1_000.0
            // A 60 s 1080p30 clip gives about 2,140,962 bps here, which beats 3.2 Mbps, though
            // never below absoluteFloor.
            val byTargetSize = ((softTargetBytes * 8.0) / seconds - audioBitsPerSecond).roundToInt()
            minOf(clamped, maxOf(absoluteFloor, byTargetSize))
        } else {
            clamped
        }
        return if (maxBitrate > 0) {
            // Leaves 12% headroom under the caller's limit, but absoluteFloor still wins over a
            // lower limit.
            val byChunkLimit = (maxBitrate * 0.88).roundToInt()
            minOf(byTarget, maxOf(absoluteFloor, byChunkLimit))
        } else {
            byTarget
        }
    }
}
