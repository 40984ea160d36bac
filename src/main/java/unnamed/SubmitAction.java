/*
 * Holds the save callback and the dialog's states, so a save button can pass them all at once to
 * the profile tab's save handler when clicked.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Save clicks, picked by id (5: the profile edit dialog saves name, handle and status). */
public final class SubmitAction implements Function0<Unit> {
    /**
     * Raw Function3; its three-argument shape matches the three text states captured with it.
     */
    private final Function3 onSave;
    /**
     * Forwarded together with the text states, so the handler receives the dialog's visibility
     * state alongside them.
     */
    private final MutableState dialogVisible;
    private final MutableState name;
    private final MutableState handle;
    private final MutableState bio;
    private final int id;

    public SubmitAction(Function3 onSave, MutableState dialogVisible, MutableState name, MutableState handle,
            MutableState bio, int id) {
        this.onSave = onSave;
        this.dialogVisible = dialogVisible;
        this.name = name;
        this.handle = handle;
        this.bio = bio;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        // Only id 5 is routed. The order onSave, visibility, name, handle, bio must match the
        // handler's parameters.
        if (id == 5) {
            return ProfileAndSettingsScreensKt.callProfileTabContentLambda50(onSave, dialogVisible, name, handle, bio);
        }
        // Any other id throws.
        throw new IllegalArgumentException("SubmitAction " + id);
    }
}
