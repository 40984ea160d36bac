// Stands for R8-merged statics: s = activity's PickVisualMediaRequest(mediaType) (its one-argument JVM form is
// hidden from Java).
package unnamed

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

object fe5 {
    @JvmStatic
    fun s(mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType): PickVisualMediaRequest =
        PickVisualMediaRequest(mediaType = mediaType)
}
