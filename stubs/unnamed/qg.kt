// Stands for foundation-layout Arrangement.SpacedAligned(space dp, rtlMirror, alignment) (internal, Dp constructor):
// spaces items as spacedBy(space) and shifts the group by alignment(remaining, layoutDirection); i0 is the start
// alignment lambda R8 kept as a shared constant.
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class qg(
    private val space: Float,
    private val rtlMirror: Boolean,
    private val alignment: Function2<Int, LayoutDirection, Int>?,
) : Arrangement.HorizontalOrVertical {
    private val spaced = Arrangement.spacedBy(space.dp)

    override val spacing: Dp get() = space.dp

    override fun Density.arrange(totalSize: Int, sizes: IntArray, outPositions: IntArray) =
        arrange(totalSize, sizes, LayoutDirection.Ltr, outPositions)

    override fun Density.arrange(
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray,
    ) {
        val direction = if (rtlMirror) layoutDirection else LayoutDirection.Ltr
        with(spaced) { arrange(totalSize, sizes, direction, outPositions) }
        if (alignment == null || sizes.isEmpty()) return
        val occupied = sizes.indices.maxOf { outPositions[it] + sizes[it] }
        if (occupied >= totalSize) return
        val shift = alignment.invoke(totalSize - occupied, layoutDirection)
        for (i in outPositions.indices) outPositions[i] += shift
    }

    companion object {
        @JvmField
        val i0: Function2<Int, LayoutDirection, Int> = { size, layoutDirection ->
            Alignment.Start.align(0, size, layoutDirection)
        }
    }
}
