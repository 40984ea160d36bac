package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dialog show/hide clicks on a state, picked by id: 21 hides the settings' delete dialog, 24 hides the avatar
 * dialog, 25 shows the profile edit dialog, 26 shows the avatar dialog, 27 hides the delete confirmation, 28 hides
 * the edit dialog.
 */
public final class xr1 implements Function0<Unit> {
    private final MutableState state;
    private final int id;

    public xr1(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 21:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda114(state);
            case 24:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda64(state);
            case 25:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda18(state);
            case 26:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda22(state);
            case 27:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda36(state);
            case 28:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda48(state);
            default:
                throw new IllegalArgumentException("xr1 " + id);
        }
    }
}
