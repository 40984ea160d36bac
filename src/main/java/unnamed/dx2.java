/*
 * A restart lambda for the registration screen. It captures all of the screen's arguments so
 * Compose can rerun that composable alone when it is invalidated. invoke adds the composer and the
 * force value Compose supplies to the captured values.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Restart lambda of RegisterScreen: runs it again with the captured arguments and the caller's $changed. */
public final class dx2 implements Function2<Composer, Integer, Unit> {
    private final boolean isLoading;
    private final String errorMessage;
    private final Function0 onBack;
    private final Function3 onSubmit;
    private final Function0 onSwitchToLogin;
    /**
     * The $changed mask from the original call, forwarded unchanged on every restart.
     */
    private final int changed;

    public dx2(boolean isLoading, String errorMessage, Function0 onBack, Function3 onSubmit, Function0 onSwitchToLogin,
            int changed) {
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
        this.onBack = onBack;
        this.onSubmit = onSubmit;
        this.onSwitchToLogin = onSwitchToLogin;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // The order matches the screen's parameters: loading flag, error text, the three
        // callbacks, the captured mask, then the composer and force.
        return AuthScreensKt.registerRecompose(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, changed,
                composer, force);
    }
}
