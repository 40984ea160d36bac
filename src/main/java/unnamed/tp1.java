package unnamed;

import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Default callbacks that do nothing, picked by id (23, 25, 26: the full settings screen's app lock, clear cache and
 * delete account; 24: the profile tab's delete action).
 */
public final class tp1 implements Function0<Unit> {
    private final int id;

    public tp1(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 23:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda76();
            case 24:
                return ProfileAndSettingsScreensKt.callProfileTabContentLambda2();
            case 25:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda78();
            case 26:
                return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda80();
            default:
                throw new IllegalArgumentException("tp1 " + id);
        }
    }
}
