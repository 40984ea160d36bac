// Stands for androidx.compose.ui.unit.Density.toDp(px: Int) (JVM name toDp-u2uoSUM), as a Dp value in a float.
package unnamed

import androidx.compose.ui.unit.Density

object DensityScale {
    @JvmStatic fun toDp(density: Density, px: Int): Float = with(density) { px.toDp().value }
}
