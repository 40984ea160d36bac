package com.example.ui.screens;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ComposableLambdaHolder;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.ContentLambda;
import unnamed.SendCallback;
import unnamed.Unit;

/**
 * Holds five back-chevron content holders that are built once when the class loads. The getters
 * return those same instances every time.
 */
public final class ComposableSingletons$AuthScreensKt {
    public static final ComposableSingletons$AuthScreensKt INSTANCE = new ComposableSingletons$AuthScreensKt();
    private static SendCallback renderBackChevronIcon1Lambda;
    private static SendCallback renderBackChevronIcon2Lambda;
    private static SendCallback renderBackChevronIcon3Lambda;
    private static SendCallback renderBackChevronIcon4Lambda;
    private static SendCallback renderBackChevronIcon5Lambda;

    static {
        // Holders are built in key order, not name order. Each key reappears in the name of the
        // getter that returns it, with the minus sign written as an underscore: -890525444 is
        // returned by getLambda$_890525444$app. Changing a key means renaming its getter too.
        ContentLambda chevronContent1 = new ContentLambda(14);
        renderBackChevronIcon2Lambda = new ComposableLambdaHolder(chevronContent1, false, 1676068562);
        ContentLambda chevronContent2 = new ContentLambda(15);
        renderBackChevronIcon4Lambda = new ComposableLambdaHolder(chevronContent2, false, 62415382);
        ContentLambda chevronContent3 = new ContentLambda(16);
        renderBackChevronIcon1Lambda = new ComposableLambdaHolder(chevronContent3, false, 1427516454);
        ContentLambda chevronContent4 = new ContentLambda(17);
        renderBackChevronIcon3Lambda = new ComposableLambdaHolder(chevronContent4, false, 1407632534);
        ContentLambda chevronContent5 = new ContentLambda(18);
        renderBackChevronIcon5Lambda = new ComposableLambdaHolder(chevronContent5, false, -890525444);
    }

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
     * All five bodies draw the same 22-unit left chevron labelled "Назад" in the primary text
     * colour. Edit them together, or the back buttons will start to differ.
     */
    private static final Unit backChevronIcon3Content(Composer composer, int changed) {
        ComposerImpl composerImpl;
        // The body is skipped only when the low two change bits equal 2 and the composer reports
        // skipping. The cast to ComposerImpl happens only after the bit test passes, so any other
        // Composer fails only on the skip path.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon1Content(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon2Content(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon4Content(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backChevronIcon5Content(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад",
                    null, 22.0F, false, ColorKt.getBloomTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    /**
     * These getters only read the static fields. After class initialisation those fields are
     * always set, so the getters never return null.
     */
    public final SendCallback getLambda$_890525444$app() {
        return renderBackChevronIcon5Lambda;
    }

    public final SendCallback getLambda$1407632534$app() {
        return renderBackChevronIcon3Lambda;
    }

    public final SendCallback getLambda$1427516454$app() {
        return renderBackChevronIcon1Lambda;
    }

    public final SendCallback getLambda$1676068562$app() {
        return renderBackChevronIcon2Lambda;
    }

    public final SendCallback getLambda$62415382$app() {
        return renderBackChevronIcon4Lambda;
    }
}
