package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda of AuthErrorBanner: runs it again with the message and the caller's $changed. */
public final class wl implements Function2<Composer, Integer, Unit> {
    private final String message;
    private final int changed;

    public wl(String message, int changed) {
        this.message = message;
        this.changed = changed;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        return AuthScreensKt.authErrorBannerRecompose(changed, message, composer, force);
    }
}
