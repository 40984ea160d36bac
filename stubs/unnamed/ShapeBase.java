// Stands for an R8-merged foundation-layout class: currentInsets(composer) = the WindowInsetsHolder of the
// composition; contentInsets is its safe-drawing insets (WindowInsets.Companion.safeDrawing).
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import androidx.compose.runtime.Composer;

public final class ShapeBase {
    public final WindowInsets contentInsets;

    private ShapeBase(WindowInsets contentInsets) {
        this.contentInsets = contentInsets;
    }

    public static ShapeBase currentInsets(Composer composer) {
        return new ShapeBase(WindowInsets_androidKt.getSafeDrawing(WindowInsets.Companion, composer, 6));
    }
}
