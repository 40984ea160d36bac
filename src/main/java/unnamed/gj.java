package unnamed;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import com.example.media.AttachmentKind;
import com.example.ui.components.AttachmentComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Draw block of AttachmentTypeIcon: draws the file glyph of the attachment kind in the accent colour.
 */
public final class gj implements Function1<DrawScope, Unit> {
    private final long accent;
    private final AttachmentKind kind;

    public gj(long accent, AttachmentKind kind) {
        this.accent = accent;
        this.kind = kind;
    }

    @Override
    public Unit invoke(DrawScope scope) {
        return AttachmentComponentsKt.g(accent, kind, new r31(scope));
    }
}
