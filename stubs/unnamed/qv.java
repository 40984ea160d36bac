// Stands for androidx.compose.foundation.layout.BoxKt: e = maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
// (published-internal: Kotlin can't call it).
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class qv {
    private qv() {
    }

    public static MeasurePolicy e(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
