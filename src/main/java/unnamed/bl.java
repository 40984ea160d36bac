/*
 * Captures one boolean so a composable slot, such as a trailing icon, can be drawn from it on each
 * composition.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Composable content lambdas on a flag, picked by id (0: the password field's eye icon). */
public final class bl implements Function2<Composer, Integer, Unit> {
    /**
     * Fixed at construction, so a change of value needs a new instance.
     */
    private final boolean flag;
    private final int id;

    public bl(boolean flag, int id) {
        this.flag = flag;
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        switch (id) {
            case 0:
                // The flag goes first, then the composer and $changed.
                return AuthScreensKt.passwordToggleIcon(flag, composer, changed);
            // Ids other than 0 throw.
            default:
                throw new IllegalArgumentException("bl " + id);
        }
    }
}
