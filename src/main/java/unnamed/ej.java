package unnamed;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import com.example.ui.components.AttachmentComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Draw block of AttachmentDownloadIcon: draws the download arrow in the given colour (id 0).
 */
public final class ej implements Function1<DrawScope, Unit> {
    private final long color;
    private final int id;

    public ej(long color, int id) {
        this.color = color;
        this.id = id;
    }

    @Override
    public Unit invoke(DrawScope scope) {
        return AttachmentComponentsKt.e(color, new r31(scope));
    }
}
