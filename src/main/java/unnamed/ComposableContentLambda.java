package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ComposableSingletons$MainActivityKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable singleton content picked by id; 6 is the return-to-call banner's content, going to the holder that
 * ComposableSingletons$MainActivityKt builds it for.
 */
public final class ComposableContentLambda implements Function2<Composer, Integer, Unit> {
    private final int id;

    public ComposableContentLambda(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        switch (id) {
            case 6:
                return ComposableSingletons$MainActivityKt.returnToCallContent(composer, changed);
            default:
                throw new IllegalArgumentException("ComposableContentLambda " + id);
        }
    }
}
