// Stands for an R8 outline of foundation-layout fillMaxSize() on the given modifier.
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

object q25 {
    @JvmStatic
    fun a(modifier: Modifier): Modifier = modifier.fillMaxSize()
}
