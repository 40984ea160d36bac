// Stands for R8-merged statics: c = geometry Offset(x, y), d = geometry Size(w, h) (packed longs),
// i = foundation border-xT4_qwU(modifier, width dp, colour, shape), n = ContextCompat.checkSelfPermission.
package unnamed

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

object ub5 {
    @JvmStatic fun c(x: Float, y: Float): Long = Offset(x, y).packedValue

    @JvmStatic fun d(width: Float, height: Float): Long = Size(width, height).packedValue

    @JvmStatic
    fun i(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)

    @JvmStatic fun n(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
