/*
 * Matches a switch's change-callback shape. Each new checked value is passed, with the captured
 * no-argument toggle, to the security centre function chosen by id.
 */
package unnamed;

import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Switch callbacks of the security centre, picked by id (2: screenshot protection, 3: hidden IP in calls). */
public final class ToggleLambda implements Function1<Boolean, Unit> {
    private final int id;
    /**
     * Captured once, so the same toggle is passed on every invoke.
     */
    private final Function0 onToggle;

    public ToggleLambda(int id, Function0 onToggle) {
        this.id = id;
        this.onToggle = onToggle;
    }

    @Override
    public Unit invoke(Boolean checked) {
        // Both branches forward the toggle first, then the boxed checked value.
        switch (id) {
            case 2:
                return ProfileAndSettingsScreensKt.onE2EESecurityToggle(onToggle, checked);
            case 3:
                return ProfileAndSettingsScreensKt.callE2EESecurityCenterScreenLambda148(onToggle, checked);
            // Only ids 2 and 3 are routed; every other id, 0 and 1 included, throws.
            default:
                throw new IllegalArgumentException("ToggleLambda " + id);
        }
    }
}
