// Stands for androidx.compose.ui.graphics.Color's members as packed longs: d = Color.White, g = Color.Transparent,
// c = copy-wmQWz5c$default reduced by R8 to (color, alpha, red, mask); i is a class-init read with no meaning (0).
package unnamed

import androidx.compose.ui.graphics.Color

object td0 {
    @JvmField val d: Long = Color.White.value.toLong()
    @JvmField val g: Long = Color.Transparent.value.toLong()
    @JvmField val i: Int = 0

    /** Mask bit 1 keeps the colour's own alpha, bit 2 its own red; green and blue always stay. */
    @JvmStatic
    fun c(color: Long, alpha: Float, red: Float, mask: Int): Long {
        val c = Color(color.toULong())
        return c.copy(
            alpha = if (mask and 1 != 0) c.alpha else alpha,
            red = if (mask and 2 != 0) c.red else red,
        ).value.toLong()
    }
}
