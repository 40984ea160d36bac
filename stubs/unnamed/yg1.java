// Stands for foundation-layout's fixed WindowInsets (FixedIntInsets) built with no arguments: zero on every side.
package unnamed;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class yg1 implements WindowInsets {
    @Override
    public int getLeft(Density density, LayoutDirection layoutDirection) {
        return 0;
    }

    @Override
    public int getTop(Density density) {
        return 0;
    }

    @Override
    public int getRight(Density density, LayoutDirection layoutDirection) {
        return 0;
    }

    @Override
    public int getBottom(Density density) {
        return 0;
    }
}
