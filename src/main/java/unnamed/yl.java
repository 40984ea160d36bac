/*
 * Click action that stores two untyped captures and casts them only on invoke. For id 0, a becomes
 * a Function1 and b a MutableState, and both go to otpVerifyClick.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Click lambdas on a callback and a state, picked by id (0: OTP verify). */
public final class yl implements Function0<Unit> {
    /**
     * These fields are stored as Object, so a wrong type is not caught at construction. It throws
     * ClassCastException on the first click.
     */
    private final Object a;
    private final Object b;
    private final int id;

    public yl(Object a, Object b, int id) {
        this.a = a;
        this.b = b;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 0:
                return AuthScreensKt.otpVerifyClick((Function1) a, (MutableState) b);
            default:
                throw new IllegalArgumentException("yl " + id);
        }
    }
}
