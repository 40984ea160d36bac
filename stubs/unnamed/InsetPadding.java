// Stands for an R8-merged foundation-layout class: systemBars(composer) = WindowInsets.Companion.systemBars.
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;

public final class InsetPadding {
    private InsetPadding() {}

    public static WindowInsets systemBars(Composer composer) {
        return WindowInsets_androidKt.getSystemBars(WindowInsets.Companion, composer, 6);
    }
}
