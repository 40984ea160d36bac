/*
 * Holds one close-viewer icon lambda, built once by wrapping FunctionLambdaB(22) in ch0 together
 * with false and the key -249740391, which the getter name also spells. The static invoke method
 * runs the body directly. The body calls Q() instead of drawing when the change bits equal 2 and
 * ki0.D() is true, and returns i05.a either way.
 */
package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaB;
import unnamed.ch0;
import unnamed.di0;
import unnamed.i05;
import unnamed.ki0;
import unnamed.qn1;
import unnamed.td0;

public final class ComposableSingletons$ExpandedVideoNoteViewerKt {
    public static final ComposableSingletons$ExpandedVideoNoteViewerKt INSTANCE = new ComposableSingletons$ExpandedVideoNoteViewerKt();
    private static qn1 closeViewerIconLambda;

    static {
        closeViewerIconLambda = new ch0(new FunctionLambdaB(22), false, -249740391);
    }

    public final qn1 getLambda$_249740391$app() {
        return closeViewerIconLambda;
    }

    public static i05 invokeCloseViewerIcon(di0 composer, int changed) {
        return closeViewerIconLambda$lambda$0(composer, changed);
    }

    private static final i05 closeViewerIconLambda$lambda$0(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_xmark;
            String contentDescription = "Закрыть просмотр";
            int colorIndex = td0.i;
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 0.0f, false, td0.d, composer, 196656, 28);
        }
        return i05.a;
    }
}
