// Stands for foundation-layout PaddingValuesImpl(start, top, end, bottom) (its Dp constructor is not callable from
// Java): fixed padding values in dp.
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

class FixedEdgePadding(start: Float, top: Float, end: Float, bottom: Float) :
    PaddingValues by PaddingValues(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)
