// Stands for R8-merged kotlin.text statics: e0 = equals(a, b, ignoreCase = true).
package unnamed;

import kotlin.text.StringsKt;

public final class bi4 {
    private bi4() {}

    public static boolean e0(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
