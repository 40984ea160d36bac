// Stands for material3 OutlinedTextField (String overload) as R8 reduced it: the call keeps value, onValueChange,
// modifier and placeholder (the rest take their defaults) and is a single-line field.
package unnamed

import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object qa3 {
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmStatic
    fun a(
        value: String, onValueChange: Function1<String, Unit>, modifier: Modifier, enabled: Boolean, readOnly: Boolean,
        textStyle: Any?, label: Any?, placeholder: Function2<Composer, Int, Unit>?, leadingIcon: Any?, trailingIcon: Any?,
        prefix: Any?, suffix: Any?, supportingText: Any?, isError: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: Any?, shape: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        val field: @Composable () -> Unit = {
            OutlinedTextField(
                value, onValueChange, modifier,
                placeholder = placeholder?.let { it as @Composable () -> Unit },
                singleLine = singleLine,
            )
        }
        (field as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
