/*
 * Adapts a no-argument toggle to the Boolean-taking callback shape a switch expects. invoke
 * receives the new checked value and passes it, together with the toggle, to the screen function
 * the id picks.
 */
package unnamed;

import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Switch callbacks of the full settings screen, picked by id (4: notifications, 5: AMOLED theme, 6: screenshot
 * protection, 7: TURN relay); each calls its toggle.
 */
public final class ToggleAdapter implements Function1<Boolean, Unit> {
    private final int id;
    /**
     * A raw Function0 shared by all ids. The checked value is forwarded with it, so the target
     * gets both the toggle and the requested state.
     */
    private final Function0 onToggle;

    public ToggleAdapter(int id, Function0 onToggle) {
        this.id = id;
        this.onToggle = onToggle;
    }

    @Override
    public Unit invoke(Boolean checked) {
        // Each branch passes the toggle first and the checked value second.
        switch (id) {
            case 4:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda93(onToggle, checked);
            case 5:
                return ProfileAndSettingsScreensKt.onFullSettingsToggle(onToggle, checked);
            case 6:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda97(onToggle, checked);
            case 7:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda99(onToggle, checked);
            // Ids 4 to 7 are the whole range; 0 to 3 and anything above 7 throw.
            default:
                throw new IllegalArgumentException("ToggleAdapter " + id);
        }
    }
}
