// Stands for ui Measurable.measure-BRTryo0(constraints) (mangled for Java); the constraints come packed.
package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

object ut2 {
    @JvmStatic
    fun r(measurable: Measurable, constraints: Long): Placeable = measurable.measure(bl0.box(constraints))
}
