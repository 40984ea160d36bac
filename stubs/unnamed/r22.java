// Stands for R8-merged statics: j = foundation LazyDslKt.LazyColumn (R8 dropped two parameters; the defaults mask
// keeps the original slots, so every parameter but the modifier and the content takes its default here);
// f0 = ui-unit TextUnitKt.getSp(int) as the packed long Java sees, G0 = runtime RecomposeScopeImplKt.updateChangedFlags.
// g/f = runtime LaunchedEffect (three keys / one key, arguments reordered), a = DisposableEffect(key).
package unnamed;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.jvm.functions.Function1;

public final class r22 {
    private r22() {}

    public static void j(Modifier modifier, Object state, Object contentPadding, Object reverseLayout,
            Object verticalArrangement, Object horizontalAlignment, boolean userScrollEnabled, Function1 content,
            Composer composer, int changed, int defaults) {
        LazyDslKt.LazyColumn(modifier, null, null, false, null, null, null, true, null, content, composer,
                changed & 0xe, 0x1fe);
    }

    public static long f0(int value) {
        return TextUnitKt.getSp(value);
    }

    public static int G0(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static void g(Object key1, Object key2, Object key3, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, key3, block, composer, 0);
    }

    public static void f(Composer composer, Function2 block, Object key) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    public static void a(Object key, Function1 effect, Composer composer) {
        EffectsKt.DisposableEffect(key, effect, composer, 0);
    }
}
