// Stands for R8-merged kotlin.text statics: U0 = take(text, n) with its arguments reordered; W0 = trimEnd(text, char);
// z0 = isBlank.
package unnamed;

import kotlin.text.StringsKt;

public final class uh4 {
    private uh4() {}

    public static String U0(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static String W0(String text, char trailing) {
        return StringsKt.trimEnd(text, new char[] {trailing});
    }

    public static boolean z0(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
