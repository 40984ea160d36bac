// Stands for R8-merged statics: a = foundation CanvasKt.Canvas(modifier, onDraw, composer, changed), called by
// composer-level Kotlin that can't pass its composer to a composable.
// d = ui-graphics ColorKt.Color(long) as the packed long Java sees.
package unnamed;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

public final class hk {
    private hk() {
    }

    public static void a(Modifier modifier, Function1 onDraw, Composer composer, int changed) {
        CanvasKt.Canvas(modifier, onDraw, composer, changed);
    }

    public static long d(long color) {
        return androidx.compose.ui.graphics.ColorKt.Color(color);
    }
}
