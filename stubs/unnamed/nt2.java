// Stands for R8-merged statics: R = ui ComposedModifierKt.materializeModifier(composer, modifier).
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class nt2 {
    private nt2() {
    }

    public static Modifier R(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
