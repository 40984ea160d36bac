// Stands for an R8 outline of the inlined layout node: u = the composer's compound key hash.
package unnamed;

import androidx.compose.runtime.Composer;

public final class es2 {
    private es2() {}

    public static int u(Composer composer) {
        return composer.getCompoundKeyHash();
    }
}
