// Stands for androidx.compose.ui.graphics.drawscope.DrawScope as Java calls it: its members have mangled names
// (toPx-0680j_4, getSize-NH-jbRc, drawPath-LG529CI$default …), so Java gets this wrapper of the real scope;
// the draw calls are r31's (another minified name of DrawScope).
package unnamed

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawingScope(@JvmField val scope: DrawScope) {
    private val draw = r31(scope)

    fun toPx(dp: Float): Float = draw.d0(dp)
    fun getSize(): Long = draw.g()
    fun getCenter(): Long = scope.center.packedValue

    companion object {
        @JvmStatic
        fun drawPathDefault(s: DrawingScope, path: Path, color: Long, style: StrokeStyle?, mask: Int) =
            r31.v(s.draw, path, color, style, mask)

        @JvmStatic
        fun drawCircleDefault(s: DrawingScope, color: Long, radius: Float, center: Long, style: StrokeStyle?, mask: Int) =
            r31.l0(s.draw, color, radius, center, style, mask)

        @JvmStatic
        fun drawLineDefault(s: DrawingScope, color: Long, start: Long, end: Long, strokeWidth: Float, cap: Int, mask: Int) =
            r31.m0(s.draw, color, start, end, strokeWidth, cap, mask)
    }
}
