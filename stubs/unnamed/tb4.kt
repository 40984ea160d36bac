// Stands for androidx.compose.ui.geometry.Size's value-class statics: b = getHeight-impl, d = getWidth-impl.
package unnamed

import androidx.compose.ui.geometry.Size

object tb4 {
    @JvmStatic fun b(packed: Long): Float = Size(packed).height
    @JvmStatic fun d(packed: Long): Float = Size(packed).width
}
