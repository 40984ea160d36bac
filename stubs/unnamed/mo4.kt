// Stands for ui-text TextAlign's boxing constructor (value class): create(value) = the TextAlign with that value.
package unnamed

import androidx.compose.ui.text.style.TextAlign

object mo4 {
    @JvmStatic
    @JvmName("create")
    fun create(value: Int): TextAlign? = alignOf(value)

    internal fun alignOf(value: Int): TextAlign = when (value) {
        1 -> TextAlign.Left
        2 -> TextAlign.Right
        3 -> TextAlign.Center
        4 -> TextAlign.Justify
        5 -> TextAlign.Start
        6 -> TextAlign.End
        else -> TextAlign.Unspecified
    }
}
