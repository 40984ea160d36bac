// Stands for androidx.compose.ui.geometry.Offset's value-class statics (getX-impl, plus-MK-Hz9U …) on packed longs.
package unnamed

import androidx.compose.ui.geometry.Offset

object OffsetValue {
    private fun o(packed: Long) = Offset(packed)
    @JvmStatic fun getX(packed: Long): Float = o(packed).x
    @JvmStatic fun getY(packed: Long): Float = o(packed).y
    @JvmStatic fun minus(a: Long, b: Long): Long = (o(a) - o(b)).packedValue
    @JvmStatic fun plus(a: Long, b: Long): Long = (o(a) + o(b)).packedValue
    @JvmStatic fun times(a: Long, factor: Float): Long = (o(a) * factor).packedValue
    @JvmStatic fun times(factor: Float, a: Long): Long = (o(a) * factor).packedValue
}
