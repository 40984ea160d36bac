// Stands for ui-text TextFieldValue's R8-reduced members (its TextRange parameters are value classes, mangled for
// Java): create = the default constructor (selection, mask, text; mask bit 1 = selection, bit 2 = composition left
// out), a = copy$default (value, text, selection, mask; bit 0 = text, bit 1 = selection, bit 2 = composition left
// out), selection = the selection as a packed long (start in the high 32 bits, end in the low).
package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

object aq4 {
    private fun range(packed: Long) = TextRange((packed shr 32).toInt(), packed.toInt())

    @JvmStatic
    fun create(selection: Long, mask: Int, text: String): TextFieldValue =
        if (mask and 2 != 0) TextFieldValue(text) else TextFieldValue(text, range(selection))

    @JvmStatic
    fun a(value: TextFieldValue, text: AnnotatedString?, selection: Long, mask: Int): TextFieldValue = value.copy(
        annotatedString = if (mask and 1 != 0 || text == null) value.annotatedString else text,
        selection = if (mask and 2 != 0) value.selection else range(selection),
        composition = if (mask and 4 != 0) value.composition else null,
    )

    @JvmStatic
    fun selection(value: TextFieldValue): Long =
        (value.selection.start.toLong() shl 32) or (value.selection.end.toLong() and 0xffffffffL)
}
