// Stands for foundation-layout's WindowInsetsHolder (internal): u = the current holder, f = its status bars insets.
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;

public final class z43 {
    public final WindowInsets f;

    private z43(WindowInsets statusBars) {
        this.f = statusBars;
    }

    public static z43 u(Composer composer) {
        return new z43(WindowInsets_androidKt.getStatusBars(WindowInsets.Companion, composer, 6));
    }
}
