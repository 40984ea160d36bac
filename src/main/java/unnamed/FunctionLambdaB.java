/*
 * Provides the GIF picker's content slots through one class. Id 23 goes to invokeCloseGifIcon and
 * id 24 to invokeGifSearchHint in ComposableSingletons$GifPickerDialogKt, each receiving the
 * composer and change mask unchanged. Any other id throws when composed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.components.ComposableSingletons$GifPickerDialogKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content lambdas of the GIF picker's singletons, picked by id.
 */
public final class FunctionLambdaB implements Function2<Composer, Integer, Unit> {
    /**
     * Set once, so a given instance always renders the same icon or hint.
     */
    private final int id;

    public FunctionLambdaB(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Only 23 and 24 have targets here, and every other id fails during composition.
        switch (id) {
            case 23:
                return ComposableSingletons$GifPickerDialogKt.invokeCloseGifIcon(composer, changed);
            case 24:
                return ComposableSingletons$GifPickerDialogKt.invokeGifSearchHint(composer, changed);
            default:
                throw new IllegalArgumentException("FunctionLambdaB " + id);
        }
    }
}
