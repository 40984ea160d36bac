// Stands for R8-merged statics: c = geometry Offset(x, y), d = geometry Size(w, h) (packed longs),
// i = foundation border-xT4_qwU(modifier, width dp, colour, shape), n = ContextCompat.checkSelfPermission,
// a = material3 HorizontalDivider-9IZ8Weo (called by its JVM name; masks as given).
package unnamed

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.runtime.Composer
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/**
 * Each function passes to the library call it imitates, except a, which finds material3's
 * HorizontalDivider by name on first call, so a missing class throws only then.
 */
object ub5 {
    private val horizontalDivider: MethodHandle by lazy {
        MethodHandles.publicLookup().findStatic(
            Class.forName("androidx.compose.material3.DividerKt"), "HorizontalDivider-9IZ8Weo",
            MethodType.methodType(Void.TYPE, Modifier::class.java, java.lang.Float.TYPE, java.lang.Long.TYPE,
                Composer::class.java, Integer.TYPE, Integer.TYPE),
        )
    }

    @JvmStatic
    fun a(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) {
        horizontalDivider.invokeWithArguments(modifier, thickness, color, composer, changed, defaults)
    }

    @JvmStatic fun c(x: Float, y: Float): Long = Offset(x, y).packedValue

    @JvmStatic fun d(width: Float, height: Float): Long = Size(width, height).packedValue

    @JvmStatic
    fun i(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)

    @JvmStatic fun n(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
