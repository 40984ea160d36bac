/*
 * Pairs a MutableState with an id, so a text field's change callback forwards each new string,
 * with that state, to the profile tab's function.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Text setters on a state, picked by id (1: the profile status). */
public final class TextStateLambda implements Function1<String, Unit> {
    private final MutableState state;
    private final int id;

    public TextStateLambda(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke(String text) {
        // Only id 1 is handled; the state goes first, then the text.
        if (id == 1) {
            return ProfileAndSettingsScreensKt.callProfileTabContentLambda60(state, text);
        }
        // Other ids throw and name the id.
        throw new IllegalArgumentException("TextStateLambda " + id);
    }
}
