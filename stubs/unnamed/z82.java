// Stands for R8-merged material3 statics: k = ScaffoldKt.Scaffold (JVM name Scaffold-TvnljyQ), called by its JVM
// name. R8 removed the $default word; the parameters the call leaves null or zero (modifier, top bar, snackbar
// host, floating button, its position, content colour) take their defaults.
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class z82 {
    private static final MethodHandle SCAFFOLD;

    static {
        try {
            SCAFFOLD = MethodHandles.publicLookup().findStatic(ScaffoldKt.class, "Scaffold-TvnljyQ",
                    MethodType.methodType(void.class, Modifier.class, Function2.class, Function2.class, Function2.class,
                            Function2.class, int.class, long.class, long.class, WindowInsets.class, Function3.class,
                            Composer.class, int.class, int.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private z82() {}

    public static void k(Modifier modifier, Function2 topBar, Function2 bottomBar, Function2 snackbarHost,
            Function2 floatingActionButton, int floatingActionButtonPosition, long containerColor, long contentColor,
            WindowInsets contentWindowInsets, Function3 content, Composer composer, int changed) {
        // Unlike the library's default entry, whose caller supplies the default mask, this stub
        // builds the mask itself. A null modifier, top bar, bottom bar, snackbar host or floating
        // button, a zero position or a zero content colour each sets that parameter's bit, so a
        // null modifier and top bar give 1|2 = 3. The container colour and the insets never take
        // their defaults.
        int defaults = (modifier == null ? 1 : 0) | (topBar == null ? 2 : 0) | (bottomBar == null ? 4 : 0)
                | (snackbarHost == null ? 8 : 0) | (floatingActionButton == null ? 16 : 0)
                | (floatingActionButtonPosition == 0 ? 32 : 0) | (contentColor == 0L ? 128 : 0);
        try {
            SCAFFOLD.invokeExact(modifier, topBar, bottomBar, snackbarHost, floatingActionButton,
                    floatingActionButtonPosition, containerColor, contentColor, contentWindowInsets, content, composer,
                    changed, defaults);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
