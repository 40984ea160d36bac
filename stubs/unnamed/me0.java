// Stands for foundation-layout ColumnScope.weight(modifier, weight, true) (R8 outline; ColumnScopeInstance is the
// real scope).
package unnamed;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Modifier;

public final class me0 {
    private me0() {}

    public static Modifier a(Modifier modifier, float weight) {
        return ColumnScopeInstance.INSTANCE.weight(modifier, weight, true);
    }
}
