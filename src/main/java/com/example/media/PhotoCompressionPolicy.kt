package com.example.media

import kotlin.math.roundToInt

/**
 * Limits for re-encoding a still image: photos are scaled to maxPhotoSide, images with alpha
 * (graphics, screenshots) to maxGraphicSide, and the quality falls back to minimumQuality only
 * when the first pass is above softTargetBytes.
 */
internal data class PhotoCompressionPolicy(
    val maxPhotoSide: Int = 2560,
    val maxGraphicSide: Int = 4096,
    val quality: Int = 85,
    val minimumQuality: Int = 72,
    val smallImageBytes: Long = 524_288L,
    val softTargetBytes: Long = 3_145_728L,
) {
    init {
        require(maxPhotoSide in 320..8192 && maxGraphicSide in maxPhotoSide..8192)
        require(minimumQuality in 1..quality && quality <= 100)
        require(smallImageBytes >= 0L && softTargetBytes > 0L)
    }

    /**
     * Only downscales, keeping the aspect ratio: 4000x3000 gives 2560x1920 for a photo; sides
     * never drop below 1.
     */
    fun dimensions(width: Int, height: Int, preserveAlpha: Boolean): Pair<Int, Int> {
        require(width > 0 && height > 0) { "Не удалось прочитать изображение. Попробуйте отправить его как файл." }
        val limit = if (preserveAlpha) maxGraphicSide else maxPhotoSide
        val ratio = minOf(1.0, limit / maxOf(width, height).toDouble())
        return Pair(maxOf(1, (width * ratio).roundToInt()), maxOf(1, (height * ratio).roundToInt()))
    }
}
