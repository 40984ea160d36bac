/*
 * Holds two Compose lambdas, a close icon and a switch-camera icon, each built once in the static
 * initializer and kept in a static field. Each getter returns one stored instance, and each static
 * invoke method calls the matching private body directly without going through the field. Both
 * bodies either skip their group or pass a drawable, a Russian content description and td0.d to
 * BloomVisualAssetsKt.PackIcon_w0dp6WY, then return Unit.INSTANCE.
 */
package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaA;
import unnamed.td0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$CameraCapturePaneKt {
    /**
     * The getters are instance methods, so callers reach the stored lambdas through this single
     * instance.
     */
    public static final ComposableSingletons$CameraCapturePaneKt INSTANCE = new ComposableSingletons$CameraCapturePaneKt();
    private static Function2 closeCameraIconLambda;
    private static Function2 switchCameraIconLambda;

    static {
        // The third ComposableLambda argument is the key spelled in the getter name, with a leading underscore
        // for the minus sign. For example, -932470452 pairs with getLambda$_932470452$app, so
        // rename the getter whenever the key changes.
        closeCameraIconLambda = ComposableLambdaKt.composableLambdaInstance(-932470452, false, new FunctionLambdaA(21));
        switchCameraIconLambda = ComposableLambdaKt.composableLambdaInstance(1499854723, false, new FunctionLambdaA(22));
    }

    public final Function2 getLambda$_932470452$app() {
        return closeCameraIconLambda;
    }

    public final Function2 getLambda$1499854723$app() {
        return switchCameraIconLambda;
    }

    public static Unit invokeCloseCameraIcon(Composer composer, int changed) {
        return closeCameraIconLambda$lambda$0(composer, changed);
    }

    public static Unit invokeSwitchCameraIcon(Composer composer, int changed) {
        return switchCameraIconLambda$lambda$1(composer, changed);
    }

    private static final Unit closeCameraIconLambda$lambda$0(Composer composer, int $changed) {
        // With no scope argument the body tests the low two change bits against 2 and also
        // requires the composer to allow skipping; for example changed = 3 fails the test, and the
        // icon is drawn again.
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            int id = R.drawable.ic_pack_xmark;
            String contentDescription = "Закрыть камеру";
            int colorIndex = td0.i;
            // This call passes 0.0f as the fourth argument with the trailing ints 196656 and 28,
            // while the switch icon below passes 24.0f with 199728 and 20; across these files,
            // every non-zero fourth value comes with 199728 and 20, so change these values
            // together.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 0.0f, false, td0.d, composer, 196656, 28);
        }
        return Unit.INSTANCE;
    }

    private static final Unit switchCameraIconLambda$lambda$1(Composer composer, int $changed) {
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            int id = R.drawable.ic_pack_camera_rotate;
            String contentDescription = "Переключить камеру";
            int colorIndex = td0.i;
            BloomVisualAssetsKt.PackIcon_w0dp6WY(id, contentDescription, null, 24.0f, false, td0.d, composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }
}
