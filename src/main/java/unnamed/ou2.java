/*
 * Composable content that passes the captured handle error and three states to one profile-tab
 * function, along with the composer and change mask of each call.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The profile edit dialog's fields (name, handle with its error, status). */
public final class ou2 implements Function2<Composer, Integer, Unit> {
    /**
     * The error text is fixed when the instance is built, so a different error needs a new
     * instance. The three states can still change between calls.
     */
    private final String handleError;
    private final MutableState name;
    private final MutableState handle;
    private final MutableState status;

    public ou2(String handleError, MutableState name, MutableState handle, MutableState status) {
        this.handleError = handleError;
        this.name = name;
        this.handle = handle;
        this.status = status;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return ProfileAndSettingsScreensKt.callProfileTabContentLambda63(handleError, name, handle, status, composer,
                changed);
    }
}
