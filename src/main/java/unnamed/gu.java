package unnamed;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.Composer;
import com.example.MainActivityKt;
import com.example.network.RemoteOtaRelease;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content on one captured value, picked by id (4: the OTA update dialog's title for its release; 8: the
 * avatar dialog's body with its picker launcher).
 */
public final class gu implements Function2<Composer, Integer, Unit> {
    private final int id;
    private final Object value;

    public gu(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if (id == 4) {
            MainActivityKt.callLambda348((RemoteOtaRelease) value, composer, changed);
            return Unit.INSTANCE;
        }
        if (id == 8) {
            return ProfileAndSettingsScreensKt.callProfileTabContentLambda74((ManagedActivityResultLauncher) value,
                    composer, changed);
        }
        throw new IllegalArgumentException("gu " + id);
    }
}
