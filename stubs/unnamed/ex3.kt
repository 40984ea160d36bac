// Stands for foundation RoundedCornerShapeKt: a = CircleShape, b = RoundedCornerShape(dp) (RoundedCornerShape-0680j_4).
package unnamed

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object ex3 {
    @JvmField val a: RoundedCornerShape = CircleShape

    @JvmStatic
    fun b(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}
