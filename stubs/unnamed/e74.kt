// Stands for an R8-merged alignment lambda of Arrangement.spacedBy (ids 2, 17): the centre-horizontal one,
// Alignment.CenterHorizontally.align(0, remaining, layoutDirection).
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection

class e74(private val arity: Int, private val id: Int) : Function2<Int, LayoutDirection, Int> {
    override fun invoke(size: Int, layoutDirection: LayoutDirection): Int =
        Alignment.CenterHorizontally.align(0, size, layoutDirection)
}
