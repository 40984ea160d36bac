// Stands for ui SubcomposeMeasureScope's Density member that Java can't call by name: o0 = roundToPx(Dp).
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

object pi4 {
    @JvmStatic
    fun o0(scope: Density, dp: Float): Int = with(scope) { dp.dp.roundToPx() }
}
