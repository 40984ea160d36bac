/*
 * Maps a fixed id to one no-argument composable body of the profile and settings screens, so one
 * Function2 class can fill each of those content slots. invoke passes the composer and $changed
 * through unchanged and returns the target's result.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Composable singleton content picked by id; 0, 1, 2, 3, 4, 5 are the profile and settings screens' icons and labels. */
public final class SecondaryComposableLambdaGroup implements Function2<Composer, Integer, Unit> {
    /**
     * Ids run densely from 0 to 5; the id is set once and checked on each invoke.
     */
    private final int id;

    public SecondaryComposableLambdaGroup(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        switch (id) {
            case 0:
                return ComposableSingletons$ProfileAndSettingsScreensKt.statusLabel(composer, changed);
            case 1:
                return ComposableSingletons$ProfileAndSettingsScreensKt.deleteBackIcon(composer, changed);
            case 2:
                return ComposableSingletons$ProfileAndSettingsScreensKt.deleteWarningBadge(composer, changed);
            case 3:
                return ComposableSingletons$ProfileAndSettingsScreensKt.deleteAccountTitle(composer, changed);
            case 4:
                return ComposableSingletons$ProfileAndSettingsScreensKt.unlinkDevicesTitle(composer, changed);
            case 5:
                return ComposableSingletons$ProfileAndSettingsScreensKt.devicesBackIcon(composer, changed);
            // Any id outside 0 to 5, negatives included, throws with the id in the message.
            default:
                throw new IllegalArgumentException("SecondaryComposableLambdaGroup " + id);
        }
    }
}
