/*
 * Provides DisposableEffect bodies as one class. An instance keeps an id and three untyped
 * captures. When the effect runs, id 5 casts them to the View, the Activity and the state that
 * holds the safe padding, and passes them with the effect scope to observeLayoutChanges, whose
 * result goes back to Compose as the effect's result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import com.example.ui.components.DialogSafeAreaKt;
import kotlin.jvm.functions.Function1;

/**
 * DisposableEffect bodies picked by id; 5 watches the dialog host's layout for the safe padding.
 */
public final class EffectLambda implements Function1<DisposableEffectScope, Object> {
    private final int id;
    /**
     * The captures are untyped, so their order is the only contract: a must be the View, b the
     * Activity and c the MutableState.
     */
    private final Object a;
    private final Object b;
    private final Object c;

    public EffectLambda(int id, Object a, Object b, Object c) {
        this.id = id;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public Object invoke(DisposableEffectScope scope) {
        switch (id) {
            case 5:
                // Supplying the captures in another order fails with ClassCastException when the
                // effect starts, not when the instance is built.
                return DialogSafeAreaKt.observeLayoutChanges((View) a, (Activity) b, (MutableState) c, scope);
            default:
                throw new IllegalArgumentException("EffectLambda " + id);
        }
    }
}
