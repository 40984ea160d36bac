/*
 * Picks, by id, a restart lambda that reruns the welcome screen with its two callbacks when
 * Compose invalidates that scope.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart lambdas on two callbacks, picked by id (0: WelcomeScreen again with the caller's $changed). */
public final class el implements Function2<Composer, Integer, Unit> {
    /**
     * The mask from the first call; it comes first in the constructor but is passed after the
     * callbacks.
     */
    private final int changed;
    private final int id;
    private final Function0 first;
    private final Function0 second;

    public el(int changed, int id, Function0 first, Function0 second) {
        this.changed = changed;
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        switch (id) {
            case 0:
                // The callbacks go first, then the captured mask, the composer and force.
                return AuthScreensKt.renderWelcomeScreen(first, second, changed, composer, force);
            // Any id other than 0 throws.
            default:
                throw new IllegalArgumentException("el " + id);
        }
    }
}
