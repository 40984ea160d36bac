// Stands for R8-merged statics: a = material3 AlertDialog-Oix01E0 (Color/Dp parameters are mangled), called by its
// JVM name; R8 removed the tonal elevation, whose default bit stays set in the mask.
package unnamed;

import androidx.compose.material3.AndroidAlertDialog_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.DialogProperties;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class jp3 {
    private static final MethodHandle ALERT_DIALOG;

    static {
        try {
            ALERT_DIALOG = MethodHandles.publicLookup().findStatic(AndroidAlertDialog_androidKt.class,
                    "AlertDialog-Oix01E0", MethodType.methodType(void.class, Function0.class, Function2.class,
                            Modifier.class, Function2.class, Function2.class, Function2.class, Function2.class,
                            Shape.class, long.class, long.class, long.class, long.class, float.class,
                            DialogProperties.class, Composer.class, int.class, int.class, int.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private jp3() {}

    public static void a(Function0 onDismissRequest, Function2 confirmButton, Modifier modifier, Function2 dismissButton,
            Function2 icon, Function2 title, Function2 text, Shape shape, long containerColor, long iconContentColor,
            long titleContentColor, long textContentColor, DialogProperties properties, Composer composer, int changed,
            int changed1, int defaults) {
        try {
            // Elevation is fixed at 0, which material3 replaces by its default only when defaults
            // has that bit.
            ALERT_DIALOG.invokeExact(onDismissRequest, confirmButton, modifier, dismissButton, icon, title, text, shape,
                    containerColor, iconContentColor, titleContentColor, textContentColor, 0.0f, properties, composer,
                    changed, changed1, defaults);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            // Checked exceptions arrive wrapped in IllegalStateException; calling the Kotlin
            // function directly would let them propagate unchanged.
            throw new IllegalStateException(e);
        }
    }
}
