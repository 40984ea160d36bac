// Stands for R8-merged material3 statics: a = SwitchKt.Switch as R8 reduced it (thumbContent and interactionSource
// removed; their default bits stay set in the mask and they are passed as null).
package androidx.compose.material3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class a {
    private a() {}

    public static void a(boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled,
            SwitchColors colors, Composer composer, int changed, int defaults) {
        SwitchKt.Switch(checked, onCheckedChange, modifier, null, enabled, colors, null, composer, changed,
                defaults | 0x48);
    }
}
