/*
 * Describes the rectangle a floating picture-in-picture window may occupy and converts positions
 * within it: clamping, mapping to and from 0..1 fractions, and snapping to nearby edges.
 */
package com.example.calls

data class FloatingPipBounds(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float,
) {
    fun clamp(x: Float, y: Float): Pair<Float, Float> =
        Pair(x.coerceIn(minX, maxX), y.coerceIn(minY, maxY))

    fun toNormalized(x: Float, y: Float): Pair<Float, Float> {
        val clamped = clamp(x, y)
        return Pair(
            if (maxX > minX) ((clamped.first - minX) / (maxX - minX)).coerceIn(0f, 1f) else 1f,
            if (maxY > minY) ((clamped.second - minY) / (maxY - minY)).coerceIn(0f, 1f) else 1f,
        )
    }

    fun fromNormalized(x: Float, y: Float): Pair<Float, Float> =
        Pair(
            (minX + x.coerceIn(0f, 1f) * (maxX - minX)).coerceIn(minX, maxX),
            (minY + y.coerceIn(0f, 1f) * (maxY - minY)).coerceIn(minY, maxY),
        )

    fun alignNearEdges(x: Float, y: Float, magnetDp: Float): Pair<Float, Float> {
        val clamped = clamp(x, y)
        val nextX = when {
            // With minX 0, maxX 300 and magnetDp 16, x=10 snaps to 0 and x=290 to 300. The min
            // edge is tested first, so it wins when the range is under twice the magnet.
            clamped.first - minX <= magnetDp -> minX
            maxX - clamped.first <= magnetDp -> maxX
            else -> clamped.first
        }
        val nextY = when {
            clamped.second - minY <= magnetDp -> minY
            maxY - clamped.second <= magnetDp -> maxY
            else -> clamped.second
        }
        return Pair(nextX, nextY)
    }
}
