// Stands for R8-merged statics: R = ui ComposedModifierKt.materializeModifier(composer, modifier).
// b0 = activity-compose rememberLauncherForActivityResult.
package unnamed;

import kotlin.jvm.functions.Function1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class nt2 {
    private nt2() {
    }

    public static Modifier R(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    public static ManagedActivityResultLauncher b0(ActivityResultContract contract, Function1 onResult, Composer composer,
            int changed) {
        return ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, onResult, composer, changed);
    }
}
