/*
 * Holds a three-argument callback and three states. On click, invoke passes all four to the
 * recovery or registration submit handler chosen by id.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Submit lambdas handing three states to a three-argument callback, picked by id (0: recovery, 1: registration). */
public final class il implements Function0<Unit> {
    /**
     * A raw Function3 with one argument per captured state.
     */
    private final Function3 callback;
    /**
     * The order first, second, third is kept when forwarding, so the states must be given in the
     * order the handler expects.
     */
    private final MutableState first;
    private final MutableState second;
    private final MutableState third;
    private final int id;

    public il(Function3 callback, MutableState first, MutableState second, MutableState third, int id) {
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 0:
                // Both branches take the same four arguments in the same order; only the target
                // differs.
                return AuthScreensKt.submitRecovery(callback, first, second, third);
            case 1:
                return AuthScreensKt.submitRegistration(callback, first, second, third);
            // Ids other than 0 and 1 throw.
            default:
                throw new IllegalArgumentException("il " + id);
        }
    }
}
