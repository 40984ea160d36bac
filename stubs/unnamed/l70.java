// Stands for an R8 outline of the inlined layout node: sets the measure policy and the composition locals on the
// node (Updater.set with ComposeUiNode's setters) and returns ComposeUiNode.SetCompositeKeyHash; e = prefix + value.
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function2;

public final class l70 {
    private l70() {}

    public static Function2 c(Composer composer, MeasurePolicy policy, Composer localsComposer, CompositionLocalMap locals) {
        u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), policy);
        u15.a(localsComposer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), locals);
        return ComposeUiNode.Companion.getSetCompositeKeyHash();
    }

    /** Outline of a string concatenation: prefix + value. */
    public static String e(String prefix, String value) {
        return prefix + value;
    }
}
