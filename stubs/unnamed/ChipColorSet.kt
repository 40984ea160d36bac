// Stands for material3 SelectableChipColors' constructor as Java-level code calls it: thirteen colours as packed longs.
package unnamed

import androidx.compose.material3.SelectableChipColors
import androidx.compose.ui.graphics.Color

fun ChipColorSet(
    containerColor: Long, labelColor: Long, leadingIconColor: Long, trailingIconColor: Long,
    disabledContainerColor: Long, disabledLabelColor: Long, disabledLeadingIconColor: Long,
    disabledTrailingIconColor: Long, selectedContainerColor: Long, disabledSelectedContainerColor: Long,
    selectedLabelColor: Long, selectedLeadingIconColor: Long, selectedTrailingIconColor: Long,
): SelectableChipColors = SelectableChipColors(
    Color(containerColor.toULong()), Color(labelColor.toULong()), Color(leadingIconColor.toULong()),
    Color(trailingIconColor.toULong()), Color(disabledContainerColor.toULong()), Color(disabledLabelColor.toULong()),
    Color(disabledLeadingIconColor.toULong()), Color(disabledTrailingIconColor.toULong()),
    Color(selectedContainerColor.toULong()), Color(disabledSelectedContainerColor.toULong()),
    Color(selectedLabelColor.toULong()), Color(selectedLeadingIconColor.toULong()),
    Color(selectedTrailingIconColor.toULong()),
)
