/*
 * Supplies one stored composable lambda that draws the label "Писать сейчас" inside a row, in the
 * NordicTextPrimary colour at medium weight. The static initializer wraps a lambda that calls
 * invokeWriteNowLabel in a composableLambdaInstance under key -561673719, and
 * getLambda$_561673719$app returns it. Calls run from the stored lambda to the invoke method and
 * then to the private body.
 */
package com.example.ui.screens;

import com.example.ui.theme.ColorKt;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import unnamed.mq4;

public final class ComposableSingletons$ChatRecoveryNoticeKt {
    public static final ComposableSingletons$ChatRecoveryNoticeKt INSTANCE = new ComposableSingletons$ChatRecoveryNoticeKt();
    private static Function3 renderWriteNowLabelLambda;

    static {
        // The Java lambda only forwards its arguments to invokeWriteNowLabel. Unboxing the Integer
        // change argument throws if that argument is null.
        Function3<RowScope, Composer, Integer, Unit> writeNowLabel = (scope, c, ch) -> invokeWriteNowLabel(scope, c, ch);
        renderWriteNowLabelLambda = ComposableLambdaKt.composableLambdaInstance(-561673719, false, writeNowLabel);
    }

    public static Unit invokeWriteNowLabel(RowScope scope, Composer composer, int changed) {
        return renderWriteNowLabelContent(scope, composer, changed);
    }

    private static final Unit renderWriteNowLabelContent(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        Composer composerImpl;
        // Skips only when bit 4 of changed is set, bit 0 is clear and the composer is skipping.
        // Any other combination draws the label.
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            mq4.b("Писать сейчас", null,
                    ColorKt.getNordicTextPrimary(), 0L, FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 196998, 0,
                    131034);
        }
        return Unit.INSTANCE;
    }

    public final Function3 getLambda$_561673719$app() {
        return renderWriteNowLabelLambda;
    }
}
