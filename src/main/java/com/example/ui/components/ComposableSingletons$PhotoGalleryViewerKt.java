/*
 * Holds two lambdas for the photo gallery viewer, a close icon and a repeat label. Each is wrapped
 * once in ch0 with its body, false and its key, and is read back through a getter typed qn1 or
 * sn1. The static invoke methods call the bodies directly. Each body calls Q() instead of drawing
 * when ki0.D() is true and the change bits allow skipping, and returns i05.a in every case.
 */
package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaC;
import unnamed.ScopedLambdaB;
import unnamed.ch0;
import unnamed.di0;
import unnamed.i05;
import unnamed.ki0;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.qn1;
import unnamed.sn1;
import unnamed.td0;

public final class ComposableSingletons$PhotoGalleryViewerKt {
    public static final ComposableSingletons$PhotoGalleryViewerKt INSTANCE = new ComposableSingletons$PhotoGalleryViewerKt();
    private static qn1 closePhotoIconLambda;
    private static sn1 repeatLabelLambda;

    static {
        closePhotoIconLambda = new ch0(new FunctionLambdaC(18), false, 603526356);
        repeatLabelLambda = new ch0(new ScopedLambdaB(4), false, -441763932);
    }

    public final sn1 getLambda$_441763932$app() {
        return repeatLabelLambda;
    }

    public final qn1 getLambda$603526356$app() {
        return closePhotoIconLambda;
    }

    public static i05 invokeClosePhotoIcon(di0 composer, int changed) {
        return closePhotoIconLambda$lambda$1(composer, changed);
    }

    public static i05 invokeRepeatLabel(lx3 scope, di0 composer, int changed) {
        return repeatLabelLambda$lambda$3(scope, composer, changed);
    }

    private static final i05 closePhotoIconLambda$lambda$1(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_xmark;
            String contentDescription = "Закрыть фото";
            int colorIndex = td0.i;
            // The fourth argument 22.0f, together with td0.d, pairs with the trailing ints 199728
            // and 20, as every non-zero fourth value in these files does.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 22.0f, false, td0.d, composer, 199728, 20);
        }
        return i05.a;
    }

    private static final i05 repeatLabelLambda$lambda$3(lx3 $this$MediaOptionButton, di0 composer, int $changed) {
        // The lx3 scope is never read, but because the body has a scope argument, the test uses
        // the mask 17 against 16, as the other scoped bodies do.
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // This is the same text as the gallery's retry chip, but coloured with td0.d and
            // ending with 390 and 131066 instead of 6 and 131070.
            mq4.b("Повторить", null, td0.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return i05.a;
    }
}
