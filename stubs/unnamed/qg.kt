// Stands for foundation-layout Arrangement.SpacedAligned(space dp, rtlMirror, alignment) (internal, Dp constructor):
// the library's own SpacedAligned, made by Arrangement.spacedBy with an alignment that hands on to the given
// lambda (free space, layout direction -> shift); i0 is the start alignment lambda R8 kept as a shared constant.
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class qg(
    space: Float,
    rtlMirror: Boolean,
    alignment: Function2<Int, LayoutDirection, Int>?,
) : Arrangement.HorizontalOrVertical by when {
    alignment == null && rtlMirror -> Arrangement.spacedBy(space.dp)
    rtlMirror -> Arrangement.spacedBy(space.dp, Alignment.Horizontal { _, free, direction -> alignment!!(free, direction) })
    else -> Arrangement.spacedBy(space.dp, Alignment.Vertical { _, free -> alignment?.invoke(free, LayoutDirection.Ltr) ?: 0 })
} as Arrangement.HorizontalOrVertical {
    companion object {
        @JvmField
        val i0: Function2<Int, LayoutDirection, Int> = { size, layoutDirection ->
            Alignment.Start.align(0, size, layoutDirection)
        }
    }
}
