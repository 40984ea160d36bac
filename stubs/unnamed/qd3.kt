// Stands for ui-text PasswordVisualTransformation with its default mask character (constructor R8-reduced to ()).
package unnamed

import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

class qd3 : VisualTransformation by PasswordVisualTransformation()
