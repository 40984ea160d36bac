/*
 * Composable button content over one mutable state. invoke picks a ProfileAndSettingsScreensKt
 * function by id and passes it the state, the composer and the change mask.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Dialog button content on a state, picked by id (19: the avatar dialog's close button, 20: the edit dialog's cancel). */
public final class q00 implements Function2<Composer, Integer, Unit> {
    private final MutableState state;
    private final int id;

    public q00(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Only ids 19 and 20 are handled. Any other id throws IllegalArgumentException when the
        // content is first composed, not when the object is constructed.
        switch (id) {
            case 19:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda68(state, composer, changed);
            case 20:
                return ProfileAndSettingsScreensKt.profileTabContent(state, composer, changed);
            default:
                throw new IllegalArgumentException("q00 " + id);
        }
    }
}
