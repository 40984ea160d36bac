package unnamed;

import androidx.compose.runtime.Composer;
import com.example.MainActivityKt;
import com.example.ui.BloomViewModel;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two lambdas on (Composer, Integer): the full settings screen's bottom bar (the main tabs' navigation bar on the
 * selected tab), and BloomMessengerApp's restart, which re-runs it with the same model and the caller's mask.
 */
public final class rr2 implements Function2<Composer, Integer, Unit> {
    private final int selectedTab;
    private final Function1 onTabSelected;
    private final BloomViewModel model;

    public rr2(int selectedTab, Function1 onTabSelected) {
        this.selectedTab = selectedTab;
        this.onTabSelected = onTabSelected;
        this.model = null;
    }

    public rr2(BloomViewModel model, int changed) {
        this.selectedTab = changed;
        this.onTabSelected = null;
        this.model = model;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if (model != null) {
            MainActivityKt.restartBloomMessengerApp(model, selectedTab, composer, changed);
            return Unit.INSTANCE;
        }
        return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda85(selectedTab, onTabSelected, composer, changed);
    }
}
