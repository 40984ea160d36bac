package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click on a state, picked by id (29: the settings' delete-account row shows its confirmation dialog). */
public final class StateAction implements Function0<Unit> {
    private final MutableState state;
    private final int id;

    public StateAction(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        if (id == 29) {
            return ProfileAndSettingsScreensKt.invokeFullSettingsStateLambda(state);
        }
        throw new IllegalArgumentException("StateAction " + id);
    }
}
