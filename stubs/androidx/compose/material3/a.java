// Stands for R8-merged material3 (SwitchKt): a = Switch with R8 having dropped thumbContent and
// interactionSource (both default: their default bits are set in the mask, null here).
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class a {
    private a() {}

    public static void a(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled,
            SwitchColors colors, Composer composer, int changed, int defaults) {
        SwitchKt.Switch(checked, onCheckedChange, modifier, null, enabled, colors, null, composer, changed, defaults);
    }
}
