// Stands for R8-merged kotlin.text statics: U0 = take(text, n) with its arguments reordered.
package unnamed;

import kotlin.text.StringsKt;

public final class uh4 {
    private uh4() {}

    public static String U0(int n, String text) {
        return StringsKt.take(text, n);
    }
}
