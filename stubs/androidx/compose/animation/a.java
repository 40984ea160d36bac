// Stands for animation's AnimatedVisibilityKt: b = AnimatedVisibility(visible, modifier, enter, exit, label, content)
// without the defaults mask (every argument is passed).
package androidx.compose.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function3;

public final class a {
    private a() {}

    public static void b(boolean visible, Modifier modifier, EnterTransition enter, ExitTransition exit, String label,
            Function3 content, Composer composer, int changed) {
        AnimatedVisibilityKt.AnimatedVisibility(visible, modifier, enter, exit, label == null ? "AnimatedVisibility" : label,
                content, composer, changed, 0);
    }
}
