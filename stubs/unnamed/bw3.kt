// Stands for the boxed androidx.compose.ui.semantics.Role (a value class Java can't construct): holds the role's
// int (0 Button, 1 Checkbox, 2 Switch, 3 RadioButton, 4 Tab, 5 Image, 6 DropdownList); role() gives the real one.
package unnamed

import androidx.compose.ui.semantics.Role

class bw3(@JvmField val value: Int) {
    fun role(): Role = when (value) {
        0 -> Role.Button
        1 -> Role.Checkbox
        2 -> Role.Switch
        3 -> Role.RadioButton
        4 -> Role.Tab
        5 -> Role.Image
        else -> Role.DropdownList
    }
}
