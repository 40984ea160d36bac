/*
 * Dispatches a one-argument lambda by id, with one extra value captured at construction and passed
 * beside the argument.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import com.example.data.MessageDeliveryStatus;
import com.example.ui.components.MessageDeliveryStatusIconKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument lambdas picked by id; 15 sets the delivery status icon's content description.
 */
public final class SelectorFunction implements Function1<Object, Unit> {
    private final int id;
    /**
     * The capture is untyped so one class can hold different values; for id 15 it must be a
     * MessageDeliveryStatus, or the cast throws.
     */
    private final Object captured;

    public SelectorFunction(int id, Object captured) {
        this.id = id;
        this.captured = captured;
    }

    @Override
    public Unit invoke(Object arg) {
        switch (id) {
            case 15:
                // The invoke argument is the semantics receiver, passed after the captured status.
                return MessageDeliveryStatusIconKt.describeStatusIcon((MessageDeliveryStatus) captured,
                        (SemanticsPropertyReceiver) arg);
            // Only id 15 is handled; any other id throws.
            default:
                throw new IllegalArgumentException("SelectorFunction " + id);
        }
    }
}
