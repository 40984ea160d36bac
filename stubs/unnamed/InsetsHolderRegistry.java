// Stands for foundation-layout WindowInsetsHolder.Companion's private viewMap; the code only reads the field (an
// R8 class-initialisation read), so an empty map stands in.
package unnamed;

import java.util.WeakHashMap;

public final class InsetsHolderRegistry {
    public static final WeakHashMap VIEW_HOLDERS = new WeakHashMap();

    private InsetsHolderRegistry() {}
}
