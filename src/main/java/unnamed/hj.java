/*
 * Captures a name, a modifier, a size and two masks so Compose can rerun this composable alone
 * when its scope is invalidated.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.example.ui.components.AttachmentComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of AttachmentTypeIcon: runs it again with the captured arguments and the caller's masks.
 */
public final class hj implements Function2<Composer, Integer, Unit> {
    private final String name;
    private final Modifier modifier;
    private final float size;
    private final int changed;
    /**
     * The second captured mask, kept beside changed and passed unchanged on every restart.
     */
    private final int defaults;

    public hj(String name, Modifier modifier, float size, int changed, int defaults) {
        this.name = name;
        this.modifier = modifier;
        this.size = size;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // The captured values go first, followed by the composer and the force value Compose
        // supplies.
        return AttachmentComponentsKt.f(name, modifier, size, changed, defaults, composer, force);
    }
}
