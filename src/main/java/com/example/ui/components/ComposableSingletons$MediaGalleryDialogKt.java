package com.example.ui.components;

import com.example.R;
import com.example.ui.theme.ColorKt;

import unnamed.FunctionLambdaC;
import unnamed.ScopedLambdaA;
import unnamed.ch0;
import unnamed.di0;
import unnamed.i05;
import unnamed.ki0;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.qn1;
import unnamed.sn1;
import unnamed.td0;

/**
 * Holds nine shared lambdas for the media gallery dialog: two icons (qn1) and seven scoped labels
 * (sn1).
 */
public final class ComposableSingletons$MediaGalleryDialogKt {
    public static final ComposableSingletons$MediaGalleryDialogKt INSTANCE = new ComposableSingletons$MediaGalleryDialogKt();
    private static qn1 closeGalleryIconLambda;
    private static qn1 takePhotoIconLambda;
    private static sn1 otherPhotosLabelLambda;
    private static sn1 editPhotoLabelLambda;
    private static sn1 retryLabelLambda;
    private static sn1 grantAccessLabelLambda;
    private static sn1 accessSettingsLabelLambda;
    private static sn1 takePhotoLabelLambda;
    private static sn1 retakePhotoLabelLambda;

    static {
        // Each key must equal the number in its getter's name, with an underscore for a minus
        // sign. For example, -72015197 pairs with getLambda$_72015197$app.
        closeGalleryIconLambda = new ch0(new FunctionLambdaC(13), false, -72015197);
        takePhotoIconLambda = new ch0(new FunctionLambdaC(14), false, 635448908);
        otherPhotosLabelLambda = new ch0(new ScopedLambdaA(23), false, -1733524052);
        editPhotoLabelLambda = new ch0(new ScopedLambdaA(24), false, -324936440);
        retryLabelLambda = new ch0(new ScopedLambdaA(25), false, -1564384954);
        grantAccessLabelLambda = new ch0(new ScopedLambdaA(26), false, -1505101260);
        accessSettingsLabelLambda = new ch0(new ScopedLambdaA(27), false, -1831434745);
        takePhotoLabelLambda = new ch0(new ScopedLambdaA(28), false, 1882406151);
        retakePhotoLabelLambda = new ch0(new ScopedLambdaA(29), false, -632384302);
    }

    /**
     * The getters are ordered by key rather than by field, so find the matching field by key.
     */
    public final sn1 getLambda$_1564384954$app() {
        return retryLabelLambda;
    }

    public final sn1 getLambda$_1505101260$app() {
        return grantAccessLabelLambda;
    }

    public final sn1 getLambda$_1733524052$app() {
        return otherPhotosLabelLambda;
    }

    public final sn1 getLambda$_1831434745$app() {
        return accessSettingsLabelLambda;
    }

    public final sn1 getLambda$_324936440$app() {
        return editPhotoLabelLambda;
    }

    public final sn1 getLambda$_632384302$app() {
        return retakePhotoLabelLambda;
    }

    public final qn1 getLambda$_72015197$app() {
        return closeGalleryIconLambda;
    }

    public final sn1 getLambda$1882406151$app() {
        return takePhotoLabelLambda;
    }

    public final qn1 getLambda$635448908$app() {
        return takePhotoIconLambda;
    }

    /**
     * Each invoke method forwards to one private body. The numeric suffixes on those bodies do not
     * follow field order, so rename a body and its bridge together.
     */
    public static i05 invokeRetakePhotoLabel(lx3 scope, di0 composer, int changed) {
        return retakePhotoLabelLambda$lambda$21(scope, composer, changed);
    }

    public static i05 invokeGrantAccessLabel(lx3 scope, di0 composer, int changed) {
        return grantAccessLabelLambda$lambda$11(scope, composer, changed);
    }

    public static i05 invokeRetryLabel(lx3 scope, di0 composer, int changed) {
        return retryLabelLambda$lambda$13(scope, composer, changed);
    }

    public static i05 invokeTakePhotoIcon(di0 composer, int changed) {
        return takePhotoIconLambda$lambda$1(composer, changed);
    }

    public static i05 invokeEditPhotoLabel(lx3 scope, di0 composer, int changed) {
        return editPhotoLabelLambda$lambda$19(scope, composer, changed);
    }

    public static i05 invokeAccessSettingsLabel(lx3 scope, di0 composer, int changed) {
        return accessSettingsLabelLambda$lambda$17(scope, composer, changed);
    }

    public static i05 invokeOtherPhotosLabel(lx3 scope, di0 composer, int changed) {
        return otherPhotosLabelLambda$lambda$15(scope, composer, changed);
    }

    public static i05 invokeTakePhotoLabel(lx3 scope, di0 composer, int changed) {
        return takePhotoLabelLambda$lambda$0(scope, composer, changed);
    }

    public static i05 invokeCloseGalleryIcon(di0 composer, int changed) {
        return closeGalleryIconLambda$lambda$2(composer, changed);
    }

    /**
     * Labels that pass a colour as the third argument use 390 and 131066, while plain labels use 6
     * and 131070. Keep each colour argument together with its pair.
     */
    private static final i05 takePhotoLabelLambda$lambda$0(lx3 $this$MediaOptionButton, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Сделать фото", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return i05.a;
    }

    private static final i05 takePhotoIconLambda$lambda$1(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // This icon repeats the text and accent colour of the take-photo label as separate
            // literals, so edit both places to keep them aligned.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_camera, "Сделать фото", null, 24.0f, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
        }
        return i05.a;
    }

    private static final i05 grantAccessLabelLambda$lambda$11(lx3 $this$SelectableSuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Дать доступ", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 retryLabelLambda$lambda$13(lx3 $this$SelectableSuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Повторить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 otherPhotosLabelLambda$lambda$15(lx3 $this$MediaOptionButton, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Другие фото", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return i05.a;
    }

    private static final i05 accessSettingsLabelLambda$lambda$17(lx3 $this$SelectableSuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Настройки доступа", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 editPhotoLabelLambda$lambda$19(lx3 $this$SelectableSuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // This literal is the same as the edit label in the incoming share dialog, but it is a
            // separate string. Changing one does not change the other.
            mq4.b("Изменить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 retakePhotoLabelLambda$lambda$21(lx3 $this$SelectableSuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // Unlike the other chips in this dialog, this one passes td0.d as the colour, so it
            // uses 390 and 131066.
            mq4.b("Переснять", null, td0.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return i05.a;
    }

    private static final i05 closeGalleryIconLambda$lambda$2(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // This close icon differs from the others: it passes 22.0f with 0L as the colour and
            // uses 3120 and 52 as the trailing ints.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть галерею", null, 22.0f, false, 0L, composer, 3120, 52);
        }
        return i05.a;
    }
}
