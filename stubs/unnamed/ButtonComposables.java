// Stands for material3 ButtonKt.TextButton as R8 reduced it: border, contentPadding and interactionSource were
// removed (their default bits stay set in the mask); they are passed as null with those bits kept.
package unnamed;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ButtonComposables {
    private ButtonComposables() {}

    public static void textButton(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, content, composer,
                changed, defaults | 0x1c0);
    }
}
