package unnamed;

import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Default callbacks, picked by id (0: LoginScreen's onRecoverySubmit when the caller leaves it out). */
public final class pl implements Function3<Object, Object, Object, Unit> {
    private final int id;

    public pl(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Object a, Object b, Object c) {
        switch (id) {
            case 0:
                return AuthScreensKt.defaultRecoverySubmit((String) a, (String) b, (String) c);
            default:
                throw new IllegalArgumentException("pl " + id);
        }
    }
}
