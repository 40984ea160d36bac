// Stands for R8-merged foundation-layout statics: T = the safe-drawing WindowInsets of the composition
// (WindowInsets.Companion.safeDrawing, a @Composable getter).
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;

public final class nx4 {
    private nx4() {}

    public static WindowInsets T(Composer composer) {
        return WindowInsets_androidKt.getSafeDrawing(WindowInsets.Companion, composer, 0);
    }
}
