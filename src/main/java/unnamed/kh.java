package unnamed;

import com.example.ui.components.AttachmentComponentsKt;
import kotlin.jvm.functions.Function0;

/**
 * Suppliers picked by id; 2 gives the file card's upload progress clamped for the indicator.
 */
public final class kh implements Function0<Object> {
    private final int id;
    private final Object captured;

    public kh(int id, Object captured) {
        this.id = id;
        this.captured = captured;
    }

    @Override
    public Object invoke() {
        switch (id) {
            case 2:
                return AttachmentComponentsKt.d((Float) captured);
            default:
                throw new IllegalArgumentException("kh " + id);
        }
    }
}
