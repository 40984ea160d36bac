package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaA;
import unnamed.ch0;
import unnamed.di0;
import unnamed.i05;
import unnamed.ki0;
import unnamed.qn1;
import unnamed.td0;

/**
 * Holds one shared instance of each icon lambda for the camera capture pane. Both are built once
 * in the static block and returned by the getters.
 */
public final class ComposableSingletons$CameraCapturePaneKt {
    public static final ComposableSingletons$CameraCapturePaneKt INSTANCE = new ComposableSingletons$CameraCapturePaneKt();
    private static qn1 closeCameraIconLambda;
    private static qn1 switchCameraIconLambda;

    static {
        // The third ch0 argument is the key spelled in the getter name, with a leading underscore
        // for the minus sign. For example, -932470452 pairs with getLambda$_932470452$app, so
        // rename the getter whenever the key changes.
        closeCameraIconLambda = new ch0(new FunctionLambdaA(21), false, -932470452);
        switchCameraIconLambda = new ch0(new FunctionLambdaA(22), false, 1499854723);
    }

    public final qn1 getLambda$_932470452$app() {
        return closeCameraIconLambda;
    }

    public final qn1 getLambda$1499854723$app() {
        return switchCameraIconLambda;
    }

    public static i05 invokeCloseCameraIcon(di0 composer, int changed) {
        return closeCameraIconLambda$lambda$0(composer, changed);
    }

    public static i05 invokeSwitchCameraIcon(di0 composer, int changed) {
        return switchCameraIconLambda$lambda$1(composer, changed);
    }

    private static final i05 closeCameraIconLambda$lambda$0(di0 composer, int $changed) {
        // Q() replaces drawing only when the low two bits of $changed are exactly 2 (binary 10)
        // and D() returns true. Any other value, such as 0, 1 or 3, always draws the icon.
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_xmark;
            String contentDescription = "Закрыть камеру";
            int colorIndex = td0.i;
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 0.0f, false, td0.d, composer, 196656, 28);
        }
        return i05.a;
    }

    private static final i05 switchCameraIconLambda$lambda$1(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            int id = R.drawable.ic_pack_camera_rotate;
            String contentDescription = "Переключить камеру";
            int colorIndex = td0.i;
            // In these PackIcon calls, a nonzero size pairs with 199728 and 20, while 0.0f pairs
            // with 196656 and 28. Change the size and its trailing pair together.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 24.0f, false, td0.d, composer, 199728, 20);
        }
        return i05.a;
    }
}
