// Stands for androidx.compose.ui.graphics.drawscope.DrawScope as Java calls it (its members have mangled names):
// a wrapper of the real scope; d0 = toPx(dp), g = size (packed), statics F/l0/m0/s0/v/u = the draw calls
// (their $default forms, R8-reduced: style null = Fill, the mask only marks defaulted alpha/filter/blend).
package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.dp

class r31(@JvmField val scope: DrawScope) {
    fun d0(dp: Float): Float = with(scope) { dp.dp.toPx() }
    fun g(): Long = scope.size.packedValue

    /** drawOval(colour, topLeft, size). */
    fun u(color: Long, topLeft: Long, size: Long) {
        scope.drawOval(Color(color.toULong()), Offset(topLeft), Size(size))
    }

    companion object {
        private fun c(v: Long) = Color(v.toULong())

        /** drawRect$default(colour, topLeft, size), filled. */
        @JvmStatic
        fun F(s: r31, color: Long, topLeft: Long, size: Long, mask: Int) {
            s.scope.drawRect(c(color), Offset(topLeft), Size(size))
        }

        /** drawCircle$default(colour, radius, center, style). */
        @JvmStatic
        fun l0(s: r31, color: Long, radius: Float, center: Long, style: StrokeStyle?, mask: Int) {
            s.scope.drawCircle(c(color), radius, Offset(center), style = style?.stroke ?: Fill)
        }

        /** drawLine$default(colour, start, end, strokeWidth, cap). */
        @JvmStatic
        fun m0(s: r31, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, mask: Int) {
            val capOf = when (cap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt }
            s.scope.drawLine(c(color), Offset(start), Offset(end), strokeWidth, capOf)
        }

        /** drawRoundRect$default(colour, topLeft, size, cornerRadius (packed), style). */
        @JvmStatic
        fun s0(s: r31, color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: StrokeStyle?, mask: Int) {
            s.scope.drawRoundRect(c(color), Offset(topLeft), Size(size), CornerRadius(cornerRadius), style = style?.stroke ?: Fill)
        }

        /** drawPath$default(path, colour, style). */
        @JvmStatic
        fun v(s: r31, path: Path, color: Long, style: StrokeStyle?, mask: Int) {
            s.scope.drawPath(path, c(color), style = style?.stroke ?: Fill)
        }
    }
}
