// Stands for foundation RoundedCornerShapeKt: a / a() = CircleShape, b = RoundedCornerShape(dp) (RoundedCornerShape-0680j_4).
package unnamed

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object ex3 {
    @JvmField val a: RoundedCornerShape = CircleShape

    /** The same CircleShape, read through a call at some sites. */
    @JvmStatic
    fun a(): RoundedCornerShape = CircleShape

    @JvmStatic
    fun b(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}
