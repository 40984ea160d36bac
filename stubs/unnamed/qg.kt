// Stands for foundation-layout Arrangement.SpacedAligned(space dp, rtlMirror, alignment) (internal, Dp constructor):
// spacedBy(space); i0 is the start alignment lambda R8 kept as a shared constant (the arrangement places from start).
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class qg(space: Float, rtlMirror: Boolean, alignment: Function2<Int, LayoutDirection, Int>?) :
    Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp) {
    companion object {
        @JvmField
        val i0: Function2<Int, LayoutDirection, Int> = { size, layoutDirection -> Alignment.Start.align(0, size, layoutDirection) }
    }
}
