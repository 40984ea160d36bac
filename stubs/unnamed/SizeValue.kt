// Stands for androidx.compose.ui.geometry.Size's value-class statics (getWidth-impl, getHeight-impl) on packed longs.
package unnamed

import androidx.compose.ui.geometry.Size

object SizeValue {
    @JvmStatic fun getWidth(packed: Long): Float = Size(packed).width
    @JvmStatic fun getHeight(packed: Long): Float = Size(packed).height
}
