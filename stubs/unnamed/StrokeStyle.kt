// Stands for androidx.compose.ui.graphics.drawscope.Stroke, whose constructor takes value classes (cap, join):
// built from (width, miter, cap, join, $default mask; bit 2 = miter default, 4 = cap, 8 = join, 16 = pathEffect).
package unnamed

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

open class StrokeStyle(width: Float, miter: Float, cap: Int, join: Int, mask: Int) {
    @JvmField
    val stroke = Stroke(
        width = width,
        miter = if (mask and 2 != 0) Stroke.DefaultMiter else miter,
        cap = if (mask and 4 != 0) Stroke.DefaultCap else capOf(cap),
        join = if (mask and 8 != 0) Stroke.DefaultJoin else joinOf(join),
    )

    private companion object {
        fun capOf(v: Int) = when (v) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt }
        fun joinOf(v: Int) = when (v) { 1 -> StrokeJoin.Round; 2 -> StrokeJoin.Bevel; else -> StrokeJoin.Miter }
    }
}
