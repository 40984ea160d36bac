/*
 * Provides button labels for the profile and settings screens, for ids 5 to 10. Compose invokes an
 * instance with a scope, a composer and a change mask. The scope is cast to RowScope, and all
 * three go to the ComposableSingletons$ProfileAndSettingsScreensKt function that the id picks.
 * Other ids throw.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Row-scoped composable singleton content picked by id; 5, 6, 7, 8, 9, 10 are the profile and settings screens' button labels. */
public final class ScopedComposableLambdaGroup implements Function3<Object, Composer, Integer, Unit> {
    /**
     * Fixed at construction, so one instance always renders the same label.
     */
    private final int id;

    public ScopedComposableLambdaGroup(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Object scope, Composer composer, Integer changed) {
        // Ids 5 to 10 each have one target. A scope that is not a RowScope throws
        // ClassCastException before the label is drawn.
        switch (id) {
            case 5:
                return ComposableSingletons$ProfileAndSettingsScreensKt.saveButtonLabel((RowScope) scope, composer, changed);
            case 6:
                return ComposableSingletons$ProfileAndSettingsScreensKt.editCancelButtonLabel((RowScope) scope, composer, changed);
            case 7:
                return ComposableSingletons$ProfileAndSettingsScreensKt.closeButtonLabel((RowScope) scope, composer, changed);
            case 8:
                return ComposableSingletons$ProfileAndSettingsScreensKt.deleteCancelButtonLabel((RowScope) scope, composer, changed);
            case 9:
                return ComposableSingletons$ProfileAndSettingsScreensKt.unlinkButtonLabel((RowScope) scope, composer, changed);
            case 10:
                return ComposableSingletons$ProfileAndSettingsScreensKt.unlinkCancelButtonLabel((RowScope) scope, composer, changed);
            default:
                // Ids below 5 or above 10 fail during composition.
                throw new IllegalArgumentException("ScopedComposableLambdaGroup " + id);
        }
    }
}
