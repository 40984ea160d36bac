package unnamed;

import androidx.activity.compose.ManagedActivityResultLauncher;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Clicks that open a picker, picked by id (5: the avatar dialog opens the image picker). */
public final class ImagePickerLambda implements Function0<Unit> {
    private final ManagedActivityResultLauncher launcher;
    private final int id;

    public ImagePickerLambda(ManagedActivityResultLauncher launcher, int id) {
        this.launcher = launcher;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        if (id == 5) {
            return ProfileAndSettingsScreensKt.callProfileTabContentLambda69(launcher);
        }
        throw new IllegalArgumentException("ImagePickerLambda " + id);
    }
}
