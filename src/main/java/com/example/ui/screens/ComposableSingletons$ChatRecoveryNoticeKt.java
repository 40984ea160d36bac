package com.example.ui.screens;

import com.example.ui.theme.ColorKt;

import unnamed.ComposableLambdaHolder;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.FontWeights;
import unnamed.RowContentScope;
import unnamed.ScopedCallback;
import unnamed.ScopedContentLambda;
import unnamed.TextElements;
import unnamed.Unit;

/**
 * Holds one shared scoped label, created once. It is returned by getLambda$_561673719$app, whose
 * suffix is the key -561673719 with the minus written as an underscore.
 */
public final class ComposableSingletons$ChatRecoveryNoticeKt {
    public static final ComposableSingletons$ChatRecoveryNoticeKt INSTANCE = new ComposableSingletons$ChatRecoveryNoticeKt();
    private static ScopedCallback renderWriteNowLabelLambda;

    static {
        ScopedContentLambda writeNowLabel = new ScopedContentLambda(17);
        renderWriteNowLabelLambda = new ComposableLambdaHolder(writeNowLabel, false, -561673719);
    }

    public static Unit invokeWriteNowLabel(RowContentScope scope, Composer composer, int changed) {
        return renderWriteNowLabelContent(scope, composer, changed);
    }

    private static final Unit renderWriteNowLabelContent(RowContentScope scope, Composer composer, int changed) {
        // getClass() throws NullPointerException on a null scope. The scope is not otherwise used.
        scope.getClass();
        ComposerImpl composerImpl;
        // Skips only when the 0x11 bits equal 16 and the composer reports skipping.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TextElements.text("Писать сейчас", null,
                    ColorKt.getNordicTextPrimary(), 0L, FontWeights.accentWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 196998, 0,
                    131034);
        }
        return Unit.INSTANCE;
    }

    public final ScopedCallback getLambda$_561673719$app() {
        return renderWriteNowLabelLambda;
    }
}
