// Stands for R8-merged statics: s = activity's PickVisualMediaRequest(mediaType) (its one-argument JVM form is
// hidden from Java); o = ui-unit Constraints(...)$default as R8 reduced it (maxWidth, minWidth, mask: bit 0 minWidth,
// bit 1 maxWidth, bits 2-3 the heights left to their defaults), packed.
package unnamed

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.unit.Constraints

object fe5 {
    @JvmStatic
    fun s(mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType): PickVisualMediaRequest =
        PickVisualMediaRequest(mediaType = mediaType)

    @JvmStatic
    fun o(maxWidth: Int, minWidth: Int, mask: Int): Long = bl0.value(
        Constraints(
            minWidth = if (mask and 1 != 0) 0 else minWidth,
            maxWidth = if (mask and 2 != 0) Constraints.Infinity else maxWidth,
        ),
    )
}
