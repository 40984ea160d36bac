package unnamed;

import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Click lambdas on one callback, picked by id (0: the avatar step's submit, 1: OTP resend). */
public final class gl implements Function0<Unit> {
    private final int id;
    private final Object a;

    public gl(int id, Object a) {
        this.id = id;
        this.a = a;
    }

    @Override
    public Unit invoke() {
        switch (id) {
            case 0:
                return AuthScreensKt.avatarSubmitClick((Function0) a);
            case 1:
                return AuthScreensKt.otpResendClick((Function0) a);
            default:
                throw new IllegalArgumentException("gl " + id);
        }
    }
}
