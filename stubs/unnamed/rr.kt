// Stands for foundation BasicTextField (TextFieldValue overload) as R8 reduced it: value, onValueChange, modifier,
// enabled/readOnly, the text style and the cursor brush are kept; the rest take their defaults.
package unnamed

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue

object rr {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun a(
        value: TextFieldValue, onValueChange: Function1<TextFieldValue, Unit>, modifier: Modifier, singleLine: Boolean,
        readOnly: Boolean, textStyle: TextStyle, keyboardOptions: Any?, keyboardActions: Any?, maxLines: Int, minLines: Int,
        visualTransformation: Any?, onTextLayout: Any?, cursorBrush: Brush, decorationBox: Any?, composer: Composer,
        changed: Int,
    ) {
        val field: @Composable () -> Unit = {
            BasicTextField(value, onValueChange, modifier, readOnly = readOnly, textStyle = textStyle, cursorBrush = cursorBrush)
        }
        (field as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
