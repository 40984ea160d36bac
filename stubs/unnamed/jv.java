// Stands for R8-merged material3 buttons (ButtonKt/IconButtonKt) and ui.text TextRangeKt, with the arguments R8
// dropped passed as null (their default bits are set in the masks): b = IconButton(onClick, modifier, enabled,
// colors, content), d = TextButton(onClick, modifier, enabled, shape, colors, elevation, content).
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class jv {
    // The IconButton overload without a shape (the masks' layout) is hidden from Java source: called by handle.
    private static final MethodHandle ICON_BUTTON;

    static {
        try {
            ICON_BUTTON = MethodHandles.publicLookup().findStatic(IconButtonKt.class, "IconButton",
                    MethodType.methodType(void.class, Function0.class, Modifier.class, boolean.class,
                            IconButtonColors.class, MutableInteractionSource.class, Function2.class, Composer.class,
                            int.class, int.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private jv() {}

    public static void b(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors,
            Function2 content, Composer composer, int changed, int defaults) {
        try {
            ICON_BUTTON.invokeExact(onClick, modifier, enabled, colors, (MutableInteractionSource) null, content,
                    composer, changed, defaults);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public static void d(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, content, composer,
                changed, defaults);
    }
}
