/*
 * Seven click callbacks of the sign-in screens share this class. Each instance wraps one
 * MutableState, and its id picks the function that acts on that state. The same state object is
 * passed on every click.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click lambdas on one remembered state, picked by id (sign-in screens: 0 closes recovery, 1 and 3-6 toggle a
 * password's visibility, 2 opens recovery).
 */
public final class jl implements Function0<Unit> {
    /**
     * The only capture, shared by all seven branches and forwarded as the single argument.
     */
    private final MutableState state;
    private final int id;

    public jl(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        // Ids 0 to 6 form the full range, each mapping to a different target.
        switch (id) {
            case 0:
                return AuthScreensKt.closeRecovery(state);
            case 1:
                return AuthScreensKt.toggleLoginPasswordVisibility(state);
            case 2:
                return AuthScreensKt.openRecovery(state);
            case 3:
                return AuthScreensKt.toggleRecoveryNewPasswordVisibility(state);
            case 4:
                return AuthScreensKt.toggleRecoveryRepeatPasswordVisibility(state);
            case 5:
                return AuthScreensKt.toggleRegisterPasswordVisibility(state);
            case 6:
                return AuthScreensKt.toggleRegisterRepeatPasswordVisibility(state);
            // Ids below 0 or above 6 throw, with the id in the message.
            default:
                throw new IllegalArgumentException("jl " + id);
        }
    }
}
