// Stands for R8 outlines f and g (alike) of the inlined layout node: set the measure policy and the composition
// locals on the node (Updater.set with ComposeUiNode's setters) and return ComposeUiNode.SetCompositeKeyHash.
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function2;

public final class wr2 {
    private wr2() {}

    public static Function2 f(Composer composer, MeasurePolicy policy, Composer localsComposer, CompositionLocalMap locals) {
        return l70.c(composer, policy, localsComposer, locals);
    }

    public static Function2 g(Composer composer, MeasurePolicy policy, Composer localsComposer, CompositionLocalMap locals) {
        return l70.c(composer, policy, localsComposer, locals);
    }
}
