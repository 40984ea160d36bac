/*
 * A box content lambda that holds two callbacks. invoke hands them, with the BoxScope, composer
 * and $changed, to the welcome screen's content.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Box content lambdas on two callbacks, picked by id (0: the welcome screen's content). */
public final class dl implements Function3<BoxScope, Composer, Integer, Unit> {
    private final int id;
    /**
     * Order matters: first is always passed before second, so swapping them at construction swaps
     * the two actions.
     */
    private final Function0 first;
    private final Function0 second;

    public dl(int id, Function0 first, Function0 second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public Unit invoke(BoxScope scope, Composer composer, Integer changed) {
        switch (id) {
            case 0:
                // Both callbacks precede the scope, which precedes the composer and $changed.
                return AuthScreensKt.welcomeContent(first, second, scope, composer, changed);
            // Only id 0 is handled; other ids throw.
            default:
                throw new IllegalArgumentException("dl " + id);
        }
    }
}
