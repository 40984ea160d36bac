/*
 * Holds the arguments of one registration step pill call so that Compose can run it again. invoke
 * reorders them to step, total, title and mask, then adds the composer and the force value.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda of RegistrationStepPill: runs it again with the captured arguments and the caller's $changed. */
public final class vl implements Function2<Composer, Integer, Unit> {
    private final String title;
    private final int step;
    private final int totalSteps;
    private final int changed;

    public vl(String title, int step, int totalSteps, int changed) {
        this.title = title;
        this.step = step;
        this.totalSteps = totalSteps;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // changed is the mask captured at the first call, while force comes with each restart;
        // both are passed on.
        return AuthScreensKt.renderRegistrationStepPill(step, totalSteps, title, changed, composer, force);
    }
}
