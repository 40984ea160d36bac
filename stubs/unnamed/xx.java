// Stands for material3 ButtonDefaults: a = buttonColors-ro_MJ88(container, content) by its JVM name (the disabled
// colours keep their defaults), a_2 = the button shape (CircleShape, ShapeKeyTokens.CornerFull).
package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public final class xx {
    public static final Shape a_2 = RoundedCornerShapeKt.getCircleShape();
    private static final MethodHandle COLORS;

    static {
        // Without the material3 method this lookup ends in ExceptionInInitializerError, so all of
        // xx, a_2 included, fails to load, unlike a direct ButtonDefaults call.
        try {
            COLORS = MethodHandles.publicLookup().findVirtual(ButtonDefaults.class, "buttonColors-ro_MJ88",
                    MethodType.methodType(ButtonColors.class, long.class, long.class, long.class, long.class,
                            Composer.class, int.class, int.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private xx() {}

    public static ButtonColors a(long containerColor, long contentColor, Composer composer) {
        try {
            return (ButtonColors) COLORS.invokeExact(ButtonDefaults.INSTANCE, containerColor, contentColor, 0L, 0L,
                    composer, 0, 12);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
