// Stands for androidx.compose.ui.graphics.drawscope.DrawScope as Java calls it: its members have mangled names
// (toPx-0680j_4, getSize-NH-jbRc, drawPath-LG529CI$default …), so Java gets this wrapper of the real scope.
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class DrawingScope(@JvmField val scope: DrawScope) {
    fun toPx(dp: Float): Float = with(scope) { dp.dp.toPx() }
    fun getSize(): Long = scope.size.packedValue
    fun getCenter(): Long = scope.center.packedValue

    companion object {
        private fun color(v: Long) = Color(v.toULong())

        /** drawPath$default: only the style is passed (alpha, colour filter, blend mode default). */
        @JvmStatic
        fun drawPathDefault(s: DrawingScope, path: Path, color: Long, style: StrokeStyle?, mask: Int) {
            s.scope.drawPath(path, color(color), style = style?.stroke ?: Fill)
        }

        /** drawCircle$default(colour, radius, center, style). */
        @JvmStatic
        fun drawCircleDefault(s: DrawingScope, color: Long, radius: Float, center: Long, style: StrokeStyle?, mask: Int) {
            s.scope.drawCircle(color(color), radius, Offset(center), style = style?.stroke ?: Fill)
        }

        /** drawLine$default(colour, start, end, strokeWidth, cap). */
        @JvmStatic
        fun drawLineDefault(s: DrawingScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, mask: Int) {
            val c = when (cap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt }
            s.scope.drawLine(color(color), Offset(start), Offset(end), strokeWidth, c)
        }
    }
}
