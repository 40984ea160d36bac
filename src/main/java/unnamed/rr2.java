package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The full settings screen's bottom bar: the main tabs' navigation bar on the selected tab. */
public final class rr2 implements Function2<Composer, Integer, Unit> {
    private final int selectedTab;
    private final Function1 onTabSelected;

    public rr2(int selectedTab, Function1 onTabSelected) {
        this.selectedTab = selectedTab;
        this.onTabSelected = onTabSelected;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        return ProfileAndSettingsScreensKt.callFullSettingsScreenLambda85(selectedTab, onTabSelected, composer, changed);
    }
}
