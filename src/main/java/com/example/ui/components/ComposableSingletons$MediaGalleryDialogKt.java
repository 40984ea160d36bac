/*
 * Supplies the media gallery dialog's icons and its option and chip labels as lambdas built once
 * at class load and kept in static fields. The getters hand out those instances by key, and the
 * static invoke methods run the private bodies directly. Icon bodies call PackIcon_w0dp6WY with a
 * drawable and a content description. Label bodies call mq4.b with a string, and three of them
 * also pass a colour. Every body first tests the change bits and the composer's skipping state and
 * skips its group when both allow it.
 */
package com.example.ui.components;

import com.example.R;
import com.example.ui.theme.ColorKt;

import unnamed.FunctionLambdaC;
import unnamed.ScopedLambdaA;
import unnamed.mq4;
import unnamed.td0;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds nine shared lambdas for the media gallery dialog: two icons (Function2) and seven scoped labels
 * (Function3).
 */
public final class ComposableSingletons$MediaGalleryDialogKt {
    public static final ComposableSingletons$MediaGalleryDialogKt INSTANCE = new ComposableSingletons$MediaGalleryDialogKt();
    private static Function2 closeGalleryIconLambda;
    private static Function2 takePhotoIconLambda;
    private static Function3 otherPhotosLabelLambda;
    private static Function3 editPhotoLabelLambda;
    private static Function3 retryLabelLambda;
    private static Function3 grantAccessLabelLambda;
    private static Function3 accessSettingsLabelLambda;
    private static Function3 takePhotoLabelLambda;
    private static Function3 retakePhotoLabelLambda;

    static {
        // FunctionLambdaC(13) and (14) feed the two icon fields, and ScopedLambdaA(23) through
        // (29) feed the seven label fields in the order the fields are declared.
        closeGalleryIconLambda = ComposableLambdaKt.composableLambdaInstance(-72015197, false, new FunctionLambdaC(13));
        takePhotoIconLambda = ComposableLambdaKt.composableLambdaInstance(635448908, false, new FunctionLambdaC(14));
        otherPhotosLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1733524052, false, new ScopedLambdaA(23));
        editPhotoLabelLambda = ComposableLambdaKt.composableLambdaInstance(-324936440, false, new ScopedLambdaA(24));
        retryLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1564384954, false, new ScopedLambdaA(25));
        grantAccessLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1505101260, false, new ScopedLambdaA(26));
        accessSettingsLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1831434745, false, new ScopedLambdaA(27));
        takePhotoLabelLambda = ComposableLambdaKt.composableLambdaInstance(1882406151, false, new ScopedLambdaA(28));
        retakePhotoLabelLambda = ComposableLambdaKt.composableLambdaInstance(-632384302, false, new ScopedLambdaA(29));
    }

    public final Function3 getLambda$_1564384954$app() {
        return retryLabelLambda;
    }

    public final Function3 getLambda$_1505101260$app() {
        return grantAccessLabelLambda;
    }

    public final Function3 getLambda$_1733524052$app() {
        return otherPhotosLabelLambda;
    }

    public final Function3 getLambda$_1831434745$app() {
        return accessSettingsLabelLambda;
    }

    public final Function3 getLambda$_324936440$app() {
        return editPhotoLabelLambda;
    }

    public final Function3 getLambda$_632384302$app() {
        return retakePhotoLabelLambda;
    }

    public final Function2 getLambda$_72015197$app() {
        return closeGalleryIconLambda;
    }

    public final Function3 getLambda$1882406151$app() {
        return takePhotoLabelLambda;
    }

    public final Function2 getLambda$635448908$app() {
        return takePhotoIconLambda;
    }

    /**
     * The $lambda$ suffixes of the bodies are not consecutive (0, 1, 2, then odd numbers 11 to
     * 21), so match each invoke method to its body by name, not by number.
     */
    public static Unit invokeRetakePhotoLabel(RowScope scope, Composer composer, int changed) {
        return retakePhotoLabelLambda$lambda$21(scope, composer, changed);
    }

    public static Unit invokeGrantAccessLabel(RowScope scope, Composer composer, int changed) {
        return grantAccessLabelLambda$lambda$11(scope, composer, changed);
    }

    public static Unit invokeRetryLabel(RowScope scope, Composer composer, int changed) {
        return retryLabelLambda$lambda$13(scope, composer, changed);
    }

    public static Unit invokeTakePhotoIcon(Composer composer, int changed) {
        return takePhotoIconLambda$lambda$1(composer, changed);
    }

    public static Unit invokeEditPhotoLabel(RowScope scope, Composer composer, int changed) {
        return editPhotoLabelLambda$lambda$19(scope, composer, changed);
    }

    public static Unit invokeAccessSettingsLabel(RowScope scope, Composer composer, int changed) {
        return accessSettingsLabelLambda$lambda$17(scope, composer, changed);
    }

    public static Unit invokeOtherPhotosLabel(RowScope scope, Composer composer, int changed) {
        return otherPhotosLabelLambda$lambda$15(scope, composer, changed);
    }

    public static Unit invokeTakePhotoLabel(RowScope scope, Composer composer, int changed) {
        return takePhotoLabelLambda$lambda$0(scope, composer, changed);
    }

    public static Unit invokeCloseGalleryIcon(Composer composer, int changed) {
        return closeGalleryIconLambda$lambda$2(composer, changed);
    }

    private static final Unit takePhotoLabelLambda$lambda$0(RowScope $this$MediaOptionButton, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The colour goes in the third argument, and the trailing ints change from 6 and
            // 131070 to 390 and 131066. Every coloured label in these files uses that pair.
            mq4.b("Сделать фото", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit takePhotoIconLambda$lambda$1(Composer composer, int $changed) {
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The icon reuses the take-photo label's text as its content description. Its fourth
            // argument, 24.0f, pairs with 199728 and 20.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_camera, "Сделать фото", null, 24.0f, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit grantAccessLabelLambda$lambda$11(RowScope $this$SelectableSuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Дать доступ", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit retryLabelLambda$lambda$13(RowScope $this$SelectableSuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Повторить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit otherPhotosLabelLambda$lambda$15(RowScope $this$MediaOptionButton, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Shares every styling argument with the take-photo label, differing only in its text.
            mq4.b("Другие фото", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit accessSettingsLabelLambda$lambda$17(RowScope $this$SelectableSuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Настройки доступа", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit editPhotoLabelLambda$lambda$19(RowScope $this$SelectableSuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Изменить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit retakePhotoLabelLambda$lambda$21(RowScope $this$SelectableSuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The retake chip is the only label here coloured with td0.d instead of
            // getNordicAccentBlue(), while it keeps the coloured pair 390 and 131066.
            mq4.b("Переснять", null, td0.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit closeGalleryIconLambda$lambda$2(Composer composer, int $changed) {
        // For example, changed = 0 gives 0 & 3 = 0, which is not 2, so the icon is drawn even when
        // the composer could skip.
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // This is the only icon call here that combines 0L in the colour position with 22.0f,
            // and it pairs with the trailing ints 3120 and 52.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть галерею", null, 22.0f, false, 0L, composer, 3120, 52);
        }
        return Unit.INSTANCE;
    }
}
