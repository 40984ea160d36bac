package unnamed;

import androidx.media3.common.util.Util;

/** Stands for media3's Util.binarySearchFloor with stayInBounds true (R8 dropped the constant). */
public final class BinarySearch {
    private BinarySearch() {
    }

    public static int floorIndex(long[] array, long value, boolean inclusive) {
        return Util.binarySearchFloor(array, value, inclusive, true);
    }
}
