// Stands for R8-merged material3 statics: b = IconButtonKt.IconButton as compiled before its shape parameter
// (R8 also removed interactionSource, whose default bit stays set); the call goes to the current overload with
// interactionSource and shape left to their defaults and content's $changed slot moved one place up.
// d = ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, content); R8 dropped border,
// contentPadding and interactionSource (their default bits are set in the mask), null here. a = ButtonKt.Button
// with its interactionSource removed (default bit 8 set in the mask).
package unnamed;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class jv {
    private jv() {}

    public static void b(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors,
            Function2 content, Composer composer, int changed, int defaults) {
        int shiftedChanged = (changed & 0xffff) | ((changed >> 16 & 7) << 19);
        IconButtonKt.IconButton(onClick, modifier, enabled, colors, (MutableInteractionSource) null, (Shape) null,
                content, composer, shiftedChanged, (defaults & 0x1f) | 0x20);
    }

    public static void d(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, null, null, null, content, composer,
                changed, defaults);
    }

    public static void a(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding, Function3 content,
            Composer composer, int changed, int defaults) {
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                (MutableInteractionSource) null, content, composer, changed, defaults);
    }
}
