// Stands for androidx.compose.ui.node.ComposeUiNode.Companion as R8 left it: static copies of Constructor (b),
// SetModifier (c), SetResolvedCompositionLocals (d), SetMeasurePolicy (e), SetCompositeKeyHash (f); Kotlin can't name ComposeUiNode (internal).
package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class xh0 {
    public static final Function0 b = ComposeUiNode.Companion.getConstructor();
    public static final Function2<Object, Object, Unit> c = (Function2) ComposeUiNode.Companion.getSetModifier();
    public static final Function2<Object, Object, Unit> d = (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2<Object, Object, Unit> e = (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2<Object, Object, Unit> f = (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();

    private xh0() {
    }
}
