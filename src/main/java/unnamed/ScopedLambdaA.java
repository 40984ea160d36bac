/*
 * A single Function3 class stands in for many scoped composable lambdas. The constructor fixes an
 * id, and each invoke call routes the untyped scope, composer and $changed value to the singleton
 * function that id selects. The scope is cast differently per branch, so the id and the scope the
 * caller passes must match: BoxScope for id 3 and RowScope for the other ids. The result is
 * whatever the chosen function returns.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import com.example.ui.components.ComposableSingletons$GifPickerDialogKt;
import com.example.ui.components.ComposableSingletons$IncomingShareDialogKt;
import com.example.ui.components.ComposableSingletons$MediaGalleryDialogKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Scoped content lambdas (button/chip labels, overlay bodies) of the GIF picker's, share dialog's and media
 * gallery's singletons, picked by id.
 */
public final class ScopedLambdaA implements Function3<Object, Composer, Integer, Unit> {
    /**
     * Chooses the lambda body this instance runs; it is set at construction and read on every
     * invoke, so one instance always dispatches to the same target.
     */
    private final int id;

    public ScopedLambdaA(int id) {
        this.id = id;
    }

    /**
     * The scope is typed as Object because the branches need different receiver types; a scope of
     * the wrong type for the id fails with ClassCastException before the target runs.
     */
    @Override
    public Unit invoke(Object scope, Composer composer, Integer changed) {
        switch (id) {
            case 2:
                return ComposableSingletons$GifPickerDialogKt.invokeGifSourceLabel((RowScope) scope, composer, changed);
            case 3:
                // Only id 3 expects a BoxScope; every other listed id expects a RowScope.
                return ComposableSingletons$GifPickerDialogKt.invokeGifPickerBody((BoxScope) scope, composer, changed);
            case 4:
                return ComposableSingletons$GifPickerDialogKt.invokeShowNextLabel((RowScope) scope, composer, changed);
            case 18:
                return ComposableSingletons$IncomingShareDialogKt.invokeEditLabel((RowScope) scope, composer, changed);
            case 19:
                return ComposableSingletons$IncomingShareDialogKt.invokeCancelLabel((RowScope) scope, composer, changed);
            case 23:
                return ComposableSingletons$MediaGalleryDialogKt.invokeOtherPhotosLabel((RowScope) scope, composer, changed);
            case 24:
                return ComposableSingletons$MediaGalleryDialogKt.invokeEditPhotoLabel((RowScope) scope, composer, changed);
            case 25:
                return ComposableSingletons$MediaGalleryDialogKt.invokeRetryLabel((RowScope) scope, composer, changed);
            case 26:
                return ComposableSingletons$MediaGalleryDialogKt.invokeGrantAccessLabel((RowScope) scope, composer, changed);
            case 27:
                return ComposableSingletons$MediaGalleryDialogKt.invokeAccessSettingsLabel((RowScope) scope, composer, changed);
            case 28:
                return ComposableSingletons$MediaGalleryDialogKt.invokeTakePhotoLabel((RowScope) scope, composer, changed);
            case 29:
                return ComposableSingletons$MediaGalleryDialogKt.invokeRetakePhotoLabel((RowScope) scope, composer, changed);
            // Ids not listed, such as 0, 1 or 5, end here, and the message carries the id, e.g.
            // "ScopedLambdaA 7".
            default:
                throw new IllegalArgumentException("ScopedLambdaA " + id);
        }
    }
}
