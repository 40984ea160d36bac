/*
 * Binds a MutableState and an id, so an input's change callback forwards the new value with that
 * state to the setup screen function the id picks.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Server setup field setters on a state, picked by id (0: the WSS address, 2: the offline queue switch). */
public final class StateChangeLambda implements Function1<Object, Unit> {
    private final MutableState state;
    private final int id;

    public StateChangeLambda(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    /**
     * The value is Object because the branches need different types: String for id 0 and Boolean
     * for id 2. A mismatched value throws ClassCastException.
     */
    @Override
    public Unit invoke(Object value) {
        switch (id) {
            case 0:
                return ProfileAndSettingsScreensKt.callServerSetupScreenLambda187(state, (String) value);
            case 2:
                return ProfileAndSettingsScreensKt.callServerSetupScreenLambda190(state, (Boolean) value);
            // Id 1 is not handled, so it throws like any other unlisted id.
            default:
                throw new IllegalArgumentException("StateChangeLambda " + id);
        }
    }
}
