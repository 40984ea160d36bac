// Stands for activity's R8-merged ActivityResultContracts classes picked by id; (false, 2) is PickVisualMedia.
package unnamed;

import androidx.activity.result.contract.ActivityResultContracts;

public final class d4 extends ActivityResultContracts.PickVisualMedia {
    public d4(boolean flag, int id) {
        if (id != 2) {
            throw new IllegalArgumentException("d4 " + id);
        }
    }
}
