/*
 * Turns a Compose state into a no-argument dismiss handler. The stored id picks the target: 18
 * passes the state to callProfileTabContentLambda66, 23 passes it to dismissProfileEditDialog, and
 * any other id throws on click. The target receives the very state object it was built with, so it
 * can change the dialog's visibility.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Dialog dismiss clicks on a state, picked by id (18: the avatar dialog, 23: the profile edit dialog). */
public final class DismissLambda implements Function0<Unit> {
    /**
     * The same MutableState that the dialog reads. Passing a different state would let the click
     * change something the dialog does not observe.
     */
    private final MutableState state;
    private final int id;

    public DismissLambda(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        // Ids are sparse: only 18 and 23 have targets, and any other id fails at click time.
        switch (id) {
            case 18:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda66(state);
            case 23:
                return ProfileAndSettingsScreensKt.dismissProfileEditDialog(state);
            default:
                throw new IllegalArgumentException("DismissLambda " + id);
        }
    }
}
