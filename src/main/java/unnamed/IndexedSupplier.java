package unnamed;

import com.example.ui.components.VideoNotePlaybackSessionKt;
import kotlin.jvm.functions.Function0;

/**
 * Suppliers picked by id; 29 is the default of LocalVideoNotePlayback (no shared session).
 */
public final class IndexedSupplier implements Function0<Object> {
    private final int id;

    public IndexedSupplier(int id) {
        this.id = id;
    }

    @Override
    public Object invoke() {
        switch (id) {
            case 29:
                return VideoNotePlaybackSessionKt.defaultSession();
            default:
                throw new IllegalArgumentException("IndexedSupplier " + id);
        }
    }
}
