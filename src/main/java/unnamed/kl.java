/*
 * Builds no-argument submit actions from a two-argument callback and two mutable states. invoke
 * forwards all three to one of two AuthScreensKt functions chosen by id and returns what that
 * function returns.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Submit lambdas handing two states to a two-argument callback, picked by id (0: login, 1: onboarding profile). */
public final class kl implements Function0<Unit> {
    private final Function2 callback;
    private final MutableState first;
    private final MutableState second;
    private final int id;

    public kl(Function2 callback, MutableState first, MutableState second, int id) {
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        // The constructor stores the id without checking it. An id other than 0 or 1 therefore
        // throws IllegalArgumentException only when the action is invoked, not when it is built.
        switch (id) {
            case 0:
                return AuthScreensKt.submitLogin(callback, first, second);
            case 1:
                return AuthScreensKt.submitProfile(callback, first, second);
            default:
                throw new IllegalArgumentException("kl " + id);
        }
    }
}
