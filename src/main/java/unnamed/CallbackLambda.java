/*
 * Turns a four-argument callback and four Compose states into a no-argument click handler, so it
 * can be passed wherever a Function0 is expected. Nothing happens when it is built. On each click
 * it forwards the callback and all four states to callServerSetupScreenLambda193, which reads the
 * fields and calls the callback.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

/** Server setup clicks that hand the four fields to a callback, picked by id (4: test connection). */
public final class CallbackLambda implements Function0<Unit> {
    private final Function4 callback;
    private final MutableState first;
    private final MutableState second;
    private final MutableState third;
    private final MutableState fourth;
    /**
     * Fixed at construction. Only 4 has a target, so any other value fails on the first click
     * rather than at construction.
     */
    private final int id;

    public CallbackLambda(Function4 callback, MutableState first, MutableState second, MutableState third,
            MutableState fourth, int id) {
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        if (id == 4) {
            return ProfileAndSettingsScreensKt.callServerSetupScreenLambda193(callback, first, second, third, fourth);
        }
        // An unknown id throws here instead of silently doing nothing, so a miswired handler shows
        // up the first time it is clicked.
        throw new IllegalArgumentException("CallbackLambda " + id);
    }
}
