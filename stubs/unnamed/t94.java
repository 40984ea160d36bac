// Stands for R8-merged statics: t94.d = foundation SpacerKt.Spacer (outline, arguments reordered),
// t94.W = runtime ComposableLambdaKt.rememberComposableLambda (R8 dropped `tracked` (true) and the $changed
// constant; 54, which compiled call sites pass, marks key and tracked static).
package unnamed;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

public final class t94 {
    private t94() {}

    public static void d(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    public static ComposableLambda W(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
