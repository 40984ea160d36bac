// Stands for material3 ProgressIndicatorKt (mangled JVM names), called by JVM name with the masks as given:
// a = CircularProgressIndicator-IyT6zlY (progress lambda), b = CircularProgressIndicator-LxG7B9w (indeterminate),
// c = LinearProgressIndicator-GJbTh5U (progress lambda).
package unnamed;

import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class km3 {
    /**
     * A JVM name not found here fails km3's static initialization, so every method of the class
     * throws on first use, where a direct call would fail only at the missing overload.
     */
    private static final MethodHandle CIRCULAR_PROGRESS = find("CircularProgressIndicator-IyT6zlY", Function0.class,
            Modifier.class, long.class, float.class, long.class, int.class, float.class, Composer.class, int.class,
            int.class);
    private static final MethodHandle CIRCULAR = find("CircularProgressIndicator-LxG7B9w", Modifier.class,
            long.class, float.class, long.class, int.class, Composer.class, int.class, int.class);
    private static final MethodHandle LINEAR_PROGRESS = find("LinearProgressIndicator-GJbTh5U", Function0.class,
            Modifier.class, long.class, long.class, int.class, float.class, Function1.class, Composer.class, int.class,
            int.class);

    private km3() {}

    private static MethodHandle find(String name, Class<?>... params) {
        try {
            return MethodHandles.publicLookup().findStatic(ProgressIndicatorKt.class, name,
                    MethodType.methodType(void.class, params));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checked throwables from the invoked function reach the caller wrapped in
     * IllegalStateException, while a direct Kotlin call would let them through as they are.
     */
    private static RuntimeException rethrow(Throwable e) {
        if (e instanceof RuntimeException) return (RuntimeException) e;
        if (e instanceof Error) throw (Error) e;
        return new IllegalStateException(e);
    }

    /** R8 dropped the $default mask (every parameter given): 0. */
    public static void a(Function0 progress, Modifier modifier, long color, float strokeWidth, long trackColor,
            int strokeCap, float gapSize, Composer composer, int changed) {
        try {
            CIRCULAR_PROGRESS.invokeExact(progress, modifier, color, strokeWidth, trackColor, strokeCap, gapSize,
                    composer, changed, 0);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void b(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap,
            Composer composer, int changed, int defaults) {
        try {
            CIRCULAR.invokeExact(modifier, color, strokeWidth, trackColor, strokeCap, composer, changed, defaults);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void c(Function0 progress, Modifier modifier, long color, long trackColor, int strokeCap,
            float gapSize, Function1 drawStopIndicator, Composer composer, int changed, int defaults) {
        try {
            LINEAR_PROGRESS.invokeExact(progress, modifier, color, trackColor, strokeCap, gapSize, drawStopIndicator,
                    composer, changed, defaults);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /** c as R8 left it without a defaults mask: track colour, cap, gap and stop indicator keep their defaults. */
    public static void c(Function0 progress, Modifier modifier, long color, long trackColor, int strokeCap,
            float gapSize, Function1 drawStopIndicator, Composer composer, int changed) {
        c(progress, modifier, color, trackColor, strokeCap, gapSize, drawStopIndicator, composer, changed, 0x78);
    }
}
