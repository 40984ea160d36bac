/*
 * Adapts one remembered Compose state to a String-to-Unit callback, so a text field's change can
 * be passed on as a plain function object. Each instance keeps the state and a fixed id. invoke
 * switches on the id and passes the state and the new text to the matching AuthScreensKt handler,
 * then returns that handler's Unit.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Text-change lambdas that write one remembered state, picked by id (sign-in screens: 0-1 and 6 register, 2-3
 * login, 4-5 recovery, 7-8 onboarding profile, 9 OTP code).
 */
public final class zk implements Function1<String, Unit> {
    private final MutableState state;
    private final int id;

    public zk(MutableState state, int id) {
        this.state = state;
        this.id = id;
    }

    @Override
    public Unit invoke(String value) {
        switch (id) {
            case 0:
                return AuthScreensKt.registerEmailChange(state, value);
            case 1:
                return AuthScreensKt.registerPasswordChange(state, value);
            case 2:
                return AuthScreensKt.loginIdentifierChange(state, value);
            case 3:
                return AuthScreensKt.loginPasswordChange(state, value);
            case 4:
                return AuthScreensKt.recoveryNewPasswordChange(state, value);
            case 5:
                return AuthScreensKt.recoveryRepeatPasswordChange(state, value);
            case 6:
                return AuthScreensKt.registerRepeatPasswordChange(state, value);
            case 7:
                return AuthScreensKt.usernameChange(state, value);
            case 8:
                return AuthScreensKt.fullNameChange(state, value);
            case 9:
                return AuthScreensKt.otpCodeChange(state, value);
            default:
                // An id outside 0 to 9 is accepted by the constructor and fails only here, on the
                // first text change.
                throw new IllegalArgumentException("zk " + id);
        }
    }
}
