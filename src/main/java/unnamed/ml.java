package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambdas of the two auth steps that take three strings, a flag, an error and three callbacks: the
 * avatar step (callbacks back, submit, picked) and OTP verification (back, verify, resend), told apart by the
 * constructor the caller uses.
 */
public final class ml implements Function2<Composer, Integer, Unit> {
    private final String a;
    private final String b;
    private final String c;
    private final boolean isLoading;
    private final String errorMessage;
    private final Function0 onBack;
    private final Function0 action;
    private final Function1 valueCallback;
    private final int changed;
    private final boolean otp;

    /** OnboardingAvatarScreen(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit, onAvatarPicked). */
    public ml(String username, String fullName, String avatarUrl, boolean isLoading, String errorMessage,
            Function0 onBack, Function0 onSubmit, Function1 onAvatarPicked, int changed) {
        this(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit, onAvatarPicked, changed, false);
    }

    /** OtpVerificationScreen(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify, onResend). */
    public ml(String email, String purpose, String deliveryNote, boolean isLoading, String errorMessage,
            Function0 onBack, Function1 onVerify, Function0 onResend, int changed) {
        this(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onResend, onVerify, changed, true);
    }

    private ml(String a, String b, String c, boolean isLoading, String errorMessage, Function0 onBack,
            Function0 action, Function1 valueCallback, int changed, boolean otp) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.isLoading = isLoading;
        this.errorMessage = errorMessage;
        this.onBack = onBack;
        this.action = action;
        this.valueCallback = valueCallback;
        this.changed = changed;
        this.otp = otp;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        if (otp) {
            return AuthScreensKt.renderOtpVerificationScreen(a, b, c, isLoading, errorMessage, onBack, action,
                    valueCallback, changed, composer, force);
        }
        return AuthScreensKt.onboardingAvatarRecompose(a, b, c, isLoading, errorMessage, onBack, action,
                valueCallback, changed, composer, force);
    }
}
