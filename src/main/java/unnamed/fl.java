/*
 * Captures an activity-result launcher so a click callback can start the avatar picker through it.
 */
package unnamed;

import androidx.activity.compose.ManagedActivityResultLauncher;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click lambdas on an activity-result launcher, picked by id (0: open the avatar picker). */
public final class fl implements Function0<Unit> {
    /**
     * Forwarded as is on each click, so the same launcher is used every time.
     */
    private final ManagedActivityResultLauncher launcher;
    private final int id;

    public fl(ManagedActivityResultLauncher launcher, int id) {
        this.launcher = launcher;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 0:
                return AuthScreensKt.launchAvatarPicker(launcher);
            // Ids other than 0 throw.
            default:
                throw new IllegalArgumentException("fl " + id);
        }
    }
}
