/*
 * Captures a delivery status and a colour so that a draw block can render the glyph later, once a
 * DrawScope exists.
 */
package unnamed;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import com.example.data.MessageDeliveryStatus;
import com.example.ui.components.MessageDeliveryStatusIconKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Draw block of MessageDeliveryStatusIcon: draws the status glyph in the given colour.
 */
public final class StatusDrawFunction implements Function1<DrawScope, Unit> {
    private final MessageDeliveryStatus status;
    /**
     * A packed Compose colour held as a raw long and passed through without conversion.
     */
    private final long color;

    public StatusDrawFunction(MessageDeliveryStatus status, long color) {
        this.status = status;
        this.color = color;
    }

    @Override
    public Unit invoke(DrawScope scope) {
        // A fresh DrawingScope wrapper is built on each draw call rather than kept in a field.
        return MessageDeliveryStatusIconKt.drawStatusIcon(status, color, new DrawingScope(scope));
    }
}
