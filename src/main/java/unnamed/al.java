/*
 * Keeps a label and a password flag so a semantics block can be built later; the receiver arrives
 * only when semantics are collected.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Semantics lambdas, picked by id (0: the auth input field's description and password flag). */
public final class al implements Function1<SemanticsPropertyReceiver, Unit> {
    private final String label;
    private final boolean isPassword;
    /**
     * Selects the target; only 0 is handled.
     */
    private final int id;

    public al(String label, boolean isPassword, int id) {
        this.label = label;
        this.isPassword = isPassword;
        this.id = id;
    }

    @Override
    public Unit invoke(SemanticsPropertyReceiver semantics) {
        switch (id) {
            case 0:
                // The label and flag go first, and the receiver goes last.
                return AuthScreensKt.inputFieldSemantics(label, isPassword, semantics);
            // Any id other than 0 throws.
            default:
                throw new IllegalArgumentException("al " + id);
        }
    }
}
