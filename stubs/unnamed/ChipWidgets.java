// Stands for material3 ChipKt: selectableChip = FilterChip as an R8 outline without masks: enabled, leading and
// trailing icon, shape, elevation, border and interaction source take their defaults, the colours are given.
package unnamed;

import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SelectableChipColors;
import androidx.compose.material3.SelectableChipElevation;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipWidgets {
    private ChipWidgets() {
    }

    /** Default bits: enabled (4), leadingIcon (5), trailingIcon (6), shape (7), elevation (9), border (10), interaction source (11). */
    private static final int DEFAULTS = (1 << 4) | (1 << 5) | (1 << 6) | (1 << 7) | (1 << 9) | (1 << 10) | (1 << 11);

    public static void selectableChip(boolean selected, Function0 onClick, Function2 label, Modifier modifier,
            boolean enabled, Function2 leadingIcon, SelectableChipColors colors, SelectableChipElevation elevation,
            BorderStroke border, Composer composer, int changed) {
        ChipKt.FilterChip(selected, onClick, label, modifier, enabled, leadingIcon, null, null, colors, elevation,
                border, null, composer, changed, 0, DEFAULTS);
    }
}
