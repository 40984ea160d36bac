/*
 * Provides the camera capture pane's icon slots through one class. Id 21 goes to
 * invokeCloseCameraIcon and id 22 to invokeSwitchCameraIcon in
 * ComposableSingletons$CameraCapturePaneKt, each receiving the composer and change mask unchanged.
 * Other ids throw during composition.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.components.ComposableSingletons$CameraCapturePaneKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Content lambdas of the camera capture pane's singletons (icon slots), picked by id.
 */
public final class FunctionLambdaA implements Function2<Composer, Integer, Unit> {
    /**
     * Fixed at construction, so each instance always draws the same icon.
     */
    private final int id;

    public FunctionLambdaA(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Only 21 and 22 are handled. Any other id reaches the default and throws.
        switch (id) {
            case 21:
                return ComposableSingletons$CameraCapturePaneKt.invokeCloseCameraIcon(composer, changed);
            case 22:
                return ComposableSingletons$CameraCapturePaneKt.invokeSwitchCameraIcon(composer, changed);
            default:
                throw new IllegalArgumentException("FunctionLambdaA " + id);
        }
    }
}
