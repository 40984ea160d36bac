// Stands for an R8-merged material3 class: colorScheme(composer) = MaterialTheme.colorScheme read in composition;
// its background is ColorScheme.background as a packed long (the getter's JVM name is mangled).
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;

public final class BasicShape {
    private BasicShape() {}

    public static Scheme colorScheme(Composer composer) {
        return new Scheme(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable));
    }

    /** The colours the code reads from the scheme. */
    public static final class Scheme {
        public final long background;

        Scheme(ColorScheme scheme) {
            background = SchemeColors.background(scheme);
        }
    }
}
