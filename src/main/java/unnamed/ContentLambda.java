/*
 * Provides scope-free content slots for two screens through one class: ids 7 to 12 go to
 * ComposableSingletons$MainTabsScreenKt and ids 14 to 18 go to ComposableSingletons$AuthScreensKt.
 * Compose invokes an instance with a composer and a change mask, which pass unchanged to the
 * function its id picks. Id 13 and any id outside 7 to 18 throw.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$AuthScreensKt;
import com.example.ui.screens.ComposableSingletons$MainTabsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable singleton content picked by id; 7-12 are the main tabs' icons and search placeholder, 14-18 the
 * auth screens' back chevrons, each going to the holder that its ComposableSingletons class builds it for.
 */
public final class ContentLambda implements Function2<Composer, Integer, Unit> {
    /**
     * Fixed at construction, so a given instance always renders the same icon or placeholder.
     */
    private final int id;

    public ContentLambda(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // There is no case for 13, so that id falls through to the default and throws.
        switch (id) {
            case 7:
                return ComposableSingletons$MainTabsScreenKt.createChatPlusIcon(composer, changed);
            case 8:
                return ComposableSingletons$MainTabsScreenKt.clearSearchIcon(composer, changed);
            case 9:
                return ComposableSingletons$MainTabsScreenKt.searchChatsPlaceholder(composer, changed);
            case 10:
                return ComposableSingletons$MainTabsScreenKt.searchIcon(composer, changed);
            case 11:
                return ComposableSingletons$MainTabsScreenKt.phoneCallIcon(composer, changed);
            case 12:
                return ComposableSingletons$MainTabsScreenKt.videoCallIcon(composer, changed);
            // The auth chevron targets do not follow the id order. 14, 15, 16, 17 and 18 call the
            // functions suffixed 2, 4, 1, 3 and 5, so renumbering by position would swap icons.
            case 14:
                return ComposableSingletons$AuthScreensKt.invokeBackChevronIcon2(composer, changed);
            case 15:
                return ComposableSingletons$AuthScreensKt.invokeBackChevronIcon4(composer, changed);
            case 16:
                return ComposableSingletons$AuthScreensKt.invokeBackChevronIcon1(composer, changed);
            case 17:
                return ComposableSingletons$AuthScreensKt.invokeBackChevronIcon3(composer, changed);
            case 18:
                return ComposableSingletons$AuthScreensKt.invokeBackChevronIcon5(composer, changed);
            // Any id that has no case, including 13, fails during composition.
            default:
                throw new IllegalArgumentException("ContentLambda " + id);
        }
    }
}
