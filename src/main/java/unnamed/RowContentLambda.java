package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import com.example.ComposableSingletons$MainActivityKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Composable singleton row content (button labels) picked by id; 20-22 are BloomMessengerApp's dialog buttons, going
 * to the holders that ComposableSingletons$MainActivityKt builds them for.
 */
public final class RowContentLambda implements Function3<RowScope, Composer, Integer, Unit> {
    private final int id;

    public RowContentLambda(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        switch (id) {
            case 20:
                return ComposableSingletons$MainActivityKt.joinText(scope, composer, changed);
            case 21:
                return ComposableSingletons$MainActivityKt.notNowText(scope, composer, changed);
            case 22:
                return ComposableSingletons$MainActivityKt.laterText(scope, composer, changed);
            default:
                throw new IllegalArgumentException("RowContentLambda " + id);
        }
    }
}
