/*
 * Each instance pairs one MutableState with an id. invoke hands the new text and that state to the
 * screen function the id picks, so a text field's change callback can be one reusable class. The
 * state is only forwarded and never read here.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Text field setters on a state, picked by id (26: profile name, 27: profile handle, 28: the server host, 29: the
 * server's HTTPS address).
 */
public final class StateUpdateLambda implements Function1<String, Unit> {
    private final MutableState state;
    private final int id;

    public StateUpdateLambda(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    /**
     * Ids 26 to 29 route to four different functions; each takes the state first, then the text.
     */
    @Override
    public Unit invoke(String text) {
        switch (id) {
            case 26:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda56(state, text);
            case 27:
                return ProfileAndSettingsScreensKt.setProfileTabText(state, text);
            case 28:
                return ProfileAndSettingsScreensKt.setServerSetupText(state, text);
            case 29:
                return ProfileAndSettingsScreensKt.callServerSetupScreenLambda185(state, text);
            // Ids below 26 or above 29 throw, with the id in the message.
            default:
                throw new IllegalArgumentException("StateUpdateLambda " + id);
        }
    }
}
