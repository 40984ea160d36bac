/*
 * Holds the photo viewer's arguments so Compose can run the viewer again when its scope is
 * invalidated, without the parent recomposing.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.components.PhotoViewerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of FullScreenPhotoViewer: runs it again with the captured arguments and the caller's $changed.
 */
public final class ViewerRestart implements Function2<Composer, Integer, Unit> {
    private final String model;
    private final String currentPath;
    private final Function0 onDismiss;
    /**
     * The $changed mask from the first call, kept so that each restart passes the same mask again.
     */
    private final int changed;

    public ViewerRestart(String model, String currentPath, Function0 onDismiss, int changed) {
        this.model = model;
        this.currentPath = currentPath;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        // The force value Compose supplies is forwarded after the composer, next to the captured
        // mask.
        return PhotoViewerKt.restartViewer(model, currentPath, onDismiss, changed, composer, force);
    }
}
