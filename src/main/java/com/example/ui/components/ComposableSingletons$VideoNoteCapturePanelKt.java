/*
 * Holds three icon lambdas for the video note capture panel: switch camera, stop recording and
 * send. Each is wrapped once in ch0 with FunctionLambdaD 6, 7 or 8, false and its key, and is read
 * back through a getter whose name spells that key. The static invoke methods call the bodies
 * directly. Each body calls Q() when the change bits equal 2 and ki0.D() is true; otherwise it
 * draws its icon, and it returns i05.a in either case.
 */
package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaD;
import unnamed.ch0;
import unnamed.di0;
import unnamed.i05;
import unnamed.ki0;
import unnamed.qn1;
import unnamed.td0;

public final class ComposableSingletons$VideoNoteCapturePanelKt {
    public static final ComposableSingletons$VideoNoteCapturePanelKt INSTANCE = new ComposableSingletons$VideoNoteCapturePanelKt();
    private static qn1 switchCameraIconLambda;
    private static qn1 stopRecordingIconLambda;
    private static qn1 sendVideoNoteIconLambda;

    static {
        // This lambda draws the same drawable and text as the camera pane's switch icon but has
        // its own key and body, so the two stay separate instances.
        switchCameraIconLambda = new ch0(new FunctionLambdaD(6), false, -124834671);
        stopRecordingIconLambda = new ch0(new FunctionLambdaD(7), false, -1167274258);
        sendVideoNoteIconLambda = new ch0(new FunctionLambdaD(8), false, 1183473833);
    }

    public final qn1 getLambda$_1167274258$app() {
        return stopRecordingIconLambda;
    }

    public final qn1 getLambda$1183473833$app() {
        return sendVideoNoteIconLambda;
    }

    public final qn1 getLambda$_124834671$app() {
        return switchCameraIconLambda;
    }

    public static i05 invokeSendVideoNoteIcon(di0 composer, int changed) {
        return sendVideoNoteIconLambda$lambda$2(composer, changed);
    }

    public static i05 invokeStopRecordingIcon(di0 composer, int changed) {
        return stopRecordingIconLambda$lambda$1(composer, changed);
    }

    public static i05 invokeSwitchCameraIcon(di0 composer, int changed) {
        return switchCameraIconLambda$lambda$0(composer, changed);
    }

    private static final i05 switchCameraIconLambda$lambda$0(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_camera_rotate;
            String contentDescription = "Переключить камеру";
            int colorIndex = td0.i;
            // The fourth argument here is 21.0f, while the camera pane's switch icon passes 24.0f;
            // both non-zero values pair with 199728 and 20.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 21.0f, false, td0.d, composer, 199728, 20);
        }
        return i05.a;
    }

    private static final i05 stopRecordingIconLambda$lambda$1(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_stop_fill;
            String contentDescription = "Остановить и посмотреть";
            int colorIndex = td0.i;
            // The stop icon passes 0.0f, which pairs with 196656 and 28, as in every 0.0f call
            // that also passes td0.d.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 0.0f, false, td0.d, composer, 196656, 28);
        }
        return i05.a;
    }

    private static final i05 sendVideoNoteIconLambda$lambda$2(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_paperplane_fill;
            String contentDescription = "Отправить кружок";
            int colorIndex = td0.i;
            // The send icon uses 23.0f. Across these files, a 0.0f call would instead carry the
            // 196656 and 28 pair that the stop icon uses.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 23.0f, false, td0.d, composer, 199728, 20);
        }
        return i05.a;
    }
}
