// Stands for material3 ButtonKt: textButton = TextButton with the border, content padding and interaction source
// that R8 dropped (their default bits are set in the mask), for composer-level Kotlin that can't pass its composer.
package unnamed;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ButtonWidgets {
    private ButtonWidgets() {
    }

    public static void textButton(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, content, composer,
                changed, defaults);
    }
}
