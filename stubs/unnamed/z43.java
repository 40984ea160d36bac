// Stands for an R8-merged material3 class: u(composer) = MaterialTheme.colorScheme read in composition, with the
// two colours the code reads as packed longs: k = background, f = surface.
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;

public final class z43 {
    public final long f;
    public final long k;

    private z43(ColorScheme scheme) {
        f = SchemeColors.surface(scheme);
        k = SchemeColors.background(scheme);
    }

    public static z43 u(Composer composer) {
        return new z43(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable));
    }
}
