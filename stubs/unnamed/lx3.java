// Stands for foundation-layout RowScope.weight(modifier, 1f, true) (R8 outline; RowScopeInstance is the real scope).
package unnamed;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

public final class lx3 {
    private lx3() {}

    public static Modifier a(Modifier modifier) {
        return RowScopeInstance.INSTANCE.weight(modifier, 1.0f, true);
    }
}
