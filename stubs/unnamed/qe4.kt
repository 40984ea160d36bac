// Stands for ui-graphics SolidColor's constructor (its Color parameter is a value class, mangled for Java).
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

object qe4 {
    @JvmStatic
    fun create(color: Long): SolidColor = SolidColor(Color(color.toULong()))
}
