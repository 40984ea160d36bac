/*
 * Decoration lambda for a text field. invoke receives the field's inner text composable and, for
 * id 0, passes it with the captured state to AuthScreensKt.otpDigitBoxes.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Text-field decoration lambdas on a state, picked by id (0: the OTP field's six digit boxes). */
public final class xl implements Function3<Function2, Composer, Integer, Unit> {
    private final MutableState state;
    private final int id;

    public xl(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke(Function2 innerTextField, Composer composer, Integer changed) {
        switch (id) {
            case 0:
                // innerTextField is passed on rather than called here. The field's text shows only
                // if otpDigitBoxes invokes it.
                return AuthScreensKt.otpDigitBoxes(state, innerTextField, composer, changed);
            default:
                throw new IllegalArgumentException("xl " + id);
        }
    }
}
