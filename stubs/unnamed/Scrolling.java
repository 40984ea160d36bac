// Stands for R8-reduced foundation ScrollKt calls: verticalScroll(modifier, state) with its defaults (enabled,
// no fling override, not reversed) and rememberScrollState() with initial 0.
package unnamed;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class Scrolling {
    private Scrolling() {}

    public static Modifier verticalScroll(Modifier modifier, ScrollState state) {
        return ScrollKt.verticalScroll(modifier, state, true, null, false);
    }

    public static ScrollState rememberScrollState(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }
}
