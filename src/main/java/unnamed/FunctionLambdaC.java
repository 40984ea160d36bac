/*
 * Provides content slots for two dialogs through one class. Id 5 goes to invokeFindChatLabel in
 * ComposableSingletons$IncomingShareDialogKt, and ids 13 and 14 go to the close and take-photo
 * icons in ComposableSingletons$MediaGalleryDialogKt. The composer and change mask pass through
 * unchanged, and any other id throws.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.components.ComposableSingletons$IncomingShareDialogKt;
import com.example.ui.components.ComposableSingletons$MediaGalleryDialogKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content lambdas of the share dialog's and media gallery's singletons, picked by id.
 */
public final class FunctionLambdaC implements Function2<Composer, Integer, Unit> {
    /**
     * Fixed at construction, so each instance renders one fixed piece of content.
     */
    private final int id;

    public FunctionLambdaC(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The ids are sparse, 5, 13 and 14, and they belong to different dialogs. Ids from 6 to 12
        // have no target.
        switch (id) {
            case 5:
                return ComposableSingletons$IncomingShareDialogKt.invokeFindChatLabel(composer, changed);
            case 13:
                return ComposableSingletons$MediaGalleryDialogKt.invokeCloseGalleryIcon(composer, changed);
            case 14:
                return ComposableSingletons$MediaGalleryDialogKt.invokeTakePhotoIcon(composer, changed);
            default:
                // Any id other than 5, 13 or 14 fails during composition.
                throw new IllegalArgumentException("FunctionLambdaC " + id);
        }
    }
}
