/*
 * Holds five composable lambdas, and each one draws the same back-chevron icon: the
 * ic_pack_chevron_left drawable at size 22, in the BloomTextPrimary colour, with the label
 * "Назад". The static initializer wraps a ContentLambda in a composableLambdaInstance under a
 * fixed key and stores the result in a field. Each getter returns one field, under a name built
 * from that field's key. Five invoke methods forward to five private content bodies, which share
 * one skip test and differ only in name.
 */
package com.example.ui.screens;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ContentLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$AuthScreensKt {
    /**
     * Single shared instance. The getters are instance methods, so callers reach the lambdas
     * through it, even though the fields themselves are static.
     */
    public static final ComposableSingletons$AuthScreensKt INSTANCE = new ComposableSingletons$AuthScreensKt();
    /**
     * Each field is set once in the static initializer and afterwards only read by its getter. The
     * number in a field name does not follow the order in which the fields are assigned.
     */
    private static Function2 renderBackChevronIcon1Lambda;
    private static Function2 renderBackChevronIcon2Lambda;
    private static Function2 renderBackChevronIcon3Lambda;
    private static Function2 renderBackChevronIcon4Lambda;
    private static Function2 renderBackChevronIcon5Lambda;

    static {
        ContentLambda chevronContent1 = new ContentLambda(14);
        // Key 1676068562 is the one encoded in getLambda$1676068562$app, so that getter returns
        // this lambda. The false argument is the tracking flag passed to composableLambdaInstance.
        renderBackChevronIcon2Lambda = ComposableLambdaKt.composableLambdaInstance(1676068562, false, chevronContent1);
        ContentLambda chevronContent2 = new ContentLambda(15);
        renderBackChevronIcon4Lambda = ComposableLambdaKt.composableLambdaInstance(62415382, false, chevronContent2);
        ContentLambda chevronContent3 = new ContentLambda(16);
        renderBackChevronIcon1Lambda = ComposableLambdaKt.composableLambdaInstance(1427516454, false, chevronContent3);
        ContentLambda chevronContent4 = new ContentLambda(17);
        renderBackChevronIcon3Lambda = ComposableLambdaKt.composableLambdaInstance(1407632534, false, chevronContent4);
        ContentLambda chevronContent5 = new ContentLambda(18);
        // A negative key appears in the getter name with an underscore in place of the minus sign,
        // as in getLambda$_890525444$app.
        renderBackChevronIcon5Lambda = ComposableLambdaKt.composableLambdaInstance(-890525444, false, chevronContent5);
    }

    /**
     * Public static entry points with the (Composer, int) shape. Each passes its arguments
     * unchanged to the private body of the same number and returns that body's Unit.
     */
    public static Unit invokeBackChevronIcon1(Composer composer, int changed) {
        return backChevronIcon1Content(composer, changed);
    }

    public static Unit invokeBackChevronIcon2(Composer composer, int changed) {
        return backChevronIcon2Content(composer, changed);
    }

    public static Unit invokeBackChevronIcon3(Composer composer, int changed) {
        return backChevronIcon3Content(composer, changed);
    }

    public static Unit invokeBackChevronIcon4(Composer composer, int changed) {
        return backChevronIcon4Content(composer, changed);
    }

    public static Unit invokeBackChevronIcon5(Composer composer, int changed) {
        return backChevronIcon5Content(composer, changed);
    }

    /**
     * All five bodies are identical, so a change to the icon's drawable, size, colour or label
     * must be made in each of them to keep the five lambdas alike.
     */
    private static final Unit backChevronIcon3Content(Composer composer, int changed) {
        Composer composerImpl;
        // The body is skipped only when the low two change bits equal 2 and the composer reports
        // skipping. The cast to Composer happens only after the bit test passes, so any other
        // Composer fails only on the skip path.
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Draws the chevron at 22 with the label "Назад", null as the third argument, false
            // for the boolean and the BloomTextPrimary colour. The caller's composer and the two
            // trailing ints are passed through as given.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        // Returns Unit on both the skip path and the draw path, so the body fits the Function2
        // result type.
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon1Content(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon2Content(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon4Content(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon5Content(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    /**
     * Getters are named by the lambda's numeric key, not by the field number. This one returns the
     * field assigned under key -890525444.
     */
    public final Function2 getLambda$_890525444$app() {
        return renderBackChevronIcon5Lambda;
    }

    public final Function2 getLambda$1407632534$app() {
        return renderBackChevronIcon3Lambda;
    }

    public final Function2 getLambda$1427516454$app() {
        return renderBackChevronIcon1Lambda;
    }

    public final Function2 getLambda$1676068562$app() {
        return renderBackChevronIcon2Lambda;
    }

    public final Function2 getLambda$62415382$app() {
        return renderBackChevronIcon4Lambda;
    }
}
