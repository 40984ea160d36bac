/*
 * Caps a gallery multi-select at MAX_GALLERY_SELECTION items and returns a new list whenever the
 * selection changes.
 */
package com.example.media;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediaGalleryStoreKt {

    public static final int MAX_GALLERY_SELECTION = 10;

    public static final List<String> toggleGallerySelection(List<String> list, String str) {
        if (list.contains(str)) {
            return CollectionsKt.minus(list, str);
        }
        // At the cap, adding is ignored and the same list comes back, but removal still works.
        if (list.size() >= MAX_GALLERY_SELECTION) {
            return list;
        }
        return CollectionsKt.plus(list, str);
    }
}
