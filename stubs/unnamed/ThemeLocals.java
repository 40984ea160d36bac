// Stands for material3 ColorSchemeKt: COLORS = LocalColorScheme (internal to Kotlin).
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class ThemeLocals {
    public static final ProvidableCompositionLocal<ColorScheme> COLORS = ColorSchemeKt.getLocalColorScheme();

    private ThemeLocals() {
    }
}
