// Stands for kotlin's when-exhaustiveness thrower (NoWhenBranchMatchedException), as R8 outlined it.
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class BranchErrors {
    private BranchErrors() {}

    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }
}
