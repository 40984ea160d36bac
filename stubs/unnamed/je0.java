// Stands for androidx.compose.foundation.layout.ColumnKt: a = columnMeasurePolicy(arrangement, alignment, composer,
// changed), which Kotlin can't call (published-internal and composable).
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class je0 {
    private je0() {
    }

    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer,
            int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
