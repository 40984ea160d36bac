// Stands for R8-merged runtime statics: Q = SnapshotStateKt.mutableStateOf(value) with the structural-equality
// policy default.
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class b42 {
    private b42() {}

    public static MutableState Q(Object value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }
}
