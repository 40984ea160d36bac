package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambdas on a callback and a state, picked by id (0: the login header's back click, 1: its back handler). */
public final class hl implements Function0<Unit> {
    private final int id;
    private final Object a;
    private final Object b;

    public hl(int id, Object a, Object b) {
        this.id = id;
        this.a = a;
        this.b = b;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 0:
                return AuthScreensKt.loginBackClick((Function0) a, (MutableState) b);
            case 1:
                return AuthScreensKt.loginBackHandler((Function0) a, (MutableState) b);
            default:
                throw new IllegalArgumentException("hl " + id);
        }
    }
}
