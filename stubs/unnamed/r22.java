// Stands for R8-merged statics: f0 = ui-unit TextUnitKt.getSp(int) as the packed long Java sees,
// G0 = runtime RecomposeScopeImplKt.updateChangedFlags.
package unnamed;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.unit.TextUnitKt;

public final class r22 {
    private r22() {
    }

    public static long f0(int value) {
        return TextUnitKt.getSp(value);
    }

    public static int G0(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
