// Stands for R8-merged statics: Checkbox = material3 CheckboxKt.Checkbox with the interaction source R8 dropped
// (its default bit is set in the mask), called by composer-level Kotlin that can't pass its composer to a composable.
package unnamed;

import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class ComposeHelpers {
    private ComposeHelpers() {
    }

    public static void Checkbox(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled,
            CheckboxColors colors, Composer composer, int changed, int defaults) {
        CheckboxKt.Checkbox(checked, onCheckedChange, modifier, enabled, colors, null, composer, changed, defaults);
    }
}
