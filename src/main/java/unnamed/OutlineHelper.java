/*
 * Singleton that sets an Outline's path from an Android-backed graphics path; any other kind of
 * path is reported as an error and the outline is left untouched.
 */
package unnamed;

import android.graphics.Outline;

public final class OutlineHelper {
    public static final OutlineHelper INSTANCE = new OutlineHelper();

    public final void applyPath(Outline outline, GraphicsPath path) {
        if (path instanceof AndroidGraphicsPath) {
            outline.setPath(((AndroidGraphicsPath) path).path);
        } else {
            ErrorReporter.reportError("Unable to obtain android.graphics.Path");
        }
    }
}
