/*
 * Lets Compose run the message delivery status icon again. The instance keeps the icon's arguments
 * and the call's changed and default masks. When Compose invokes it with a composer and a new
 * mask, id 5 does not exist here; id 2 casts the captures back to their types and calls
 * restartStatusIcon with them. Other ids throw.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.example.data.MessageDeliveryStatus;
import com.example.ui.components.MessageDeliveryStatusIconKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambdas picked by id; 2 runs MessageDeliveryStatusIcon again with the captured arguments and the
 * caller's $changed/$default.
 */
public final class IndexedRestart implements Function2<Composer, Integer, Unit> {
    /**
     * Untyped, so a must be the MessageDeliveryStatus and c the Modifier for the casts in invoke
     * to succeed.
     */
    private final Object a;
    private final boolean b;
    private final Object c;
    /**
     * The mask of the original call, kept so that the rerun can compare its inputs the same way
     * the first call did.
     */
    private final int changed;
    /**
     * Bits that mark which parameters used their defaults, so the rerun fills in the same
     * defaults.
     */
    private final int defaults;
    private final int id;

    public IndexedRestart(Object a, boolean b, Object c, int changed, int defaults, int id) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.changed = changed;
        this.defaults = defaults;
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer force) {
        switch (id) {
            case 2:
                // A capture of the wrong type throws ClassCastException during recomposition, not
                // when the instance is built.
                return MessageDeliveryStatusIconKt.restartStatusIcon((MessageDeliveryStatus) a, b, (Modifier) c, changed,
                        defaults, composer, force);
            default:
                throw new IllegalArgumentException("IndexedRestart " + id);
        }
    }
}
