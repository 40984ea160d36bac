package unnamed;

import android.net.Uri;
import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Result callbacks of a launcher, picked by id (3: the avatar picker hands the picked image on and closes the dialog). */
public final class x80 implements Function1<Uri, Unit> {
    private final Function1 onPicked;
    private final MutableState state;
    private final int id;

    public x80(Function1 onPicked, MutableState state, int id) {
        this.onPicked = onPicked;
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke(Uri uri) {
        if (id == 3) {
            return ProfileAndSettingsScreensKt.callProfileTabContentLambda13(onPicked, state, uri);
        }
        throw new IllegalArgumentException("x80 " + id);
    }
}
