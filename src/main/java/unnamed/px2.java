package unnamed;

import android.net.Uri;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Default value callbacks, picked by id (3: the profile tab's default avatar callback ignores the picked image). */
public final class px2 implements Function1<Object, Unit> {
    private final int id;

    public px2(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Object value) {
        if (id == 3) {
            return ProfileAndSettingsScreensKt.ignoreUri((Uri) value);
        }
        throw new IllegalArgumentException("px2 " + id);
    }
}
