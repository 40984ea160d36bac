/*
 * Provides scope-free content for the profile and settings screens, such as icons, field labels, a
 * placeholder and titles, for ids 19 to 29. Each instance keeps one id. When Compose invokes it
 * with a composer and a change mask, the id picks the
 * ComposableSingletons$ProfileAndSettingsScreensKt function that receives both arguments
 * unchanged. Ids outside that range throw.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Composable singleton content picked by id; 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 are the profile and settings screens' icons and labels. */
public final class ComposableLambdaGroup implements Function2<Composer, Integer, Unit> {
    /**
     * Fixed at construction, so an instance keeps rendering the same piece of content through
     * recompositions.
     */
    private final int id;

    public ComposableLambdaGroup(int id) {
        this.id = id;
    }

    /**
     * The changed mask goes to the target as it is, so the target's own skipping logic still
     * works.
     */
    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Each id from 19 to 29 has exactly one case. Adding content means adding a case and its
        // target function together.
        switch (id) {
            case 19:
                return ComposableSingletons$ProfileAndSettingsScreensKt.settingsGearIcon(composer, changed);
            case 20:
                return ComposableSingletons$ProfileAndSettingsScreensKt.serverBackIcon(composer, changed);
            case 21:
                return ComposableSingletons$ProfileAndSettingsScreensKt.editProfileIcon(composer, changed);
            case 22:
                return ComposableSingletons$ProfileAndSettingsScreensKt.apiAddressPlaceholder(composer, changed);
            case 23:
                return ComposableSingletons$ProfileAndSettingsScreensKt.apiAddressLabel(composer, changed);
            case 24:
                return ComposableSingletons$ProfileAndSettingsScreensKt.signalingAddressLabel(composer, changed);
            case 25:
                return ComposableSingletons$ProfileAndSettingsScreensKt.editProfileTitle(composer, changed);
            case 26:
                return ComposableSingletons$ProfileAndSettingsScreensKt.fullNameLabel(composer, changed);
            case 27:
                return ComposableSingletons$ProfileAndSettingsScreensKt.loginLabel(composer, changed);
            case 28:
                return ComposableSingletons$ProfileAndSettingsScreensKt.avatarPickerTitle(composer, changed);
            case 29:
                return ComposableSingletons$ProfileAndSettingsScreensKt.loginPrefix(composer, changed);
            // Ids below 19 or above 29 fail during composition.
            default:
                throw new IllegalArgumentException("ComposableLambdaGroup " + id);
        }
    }
}
