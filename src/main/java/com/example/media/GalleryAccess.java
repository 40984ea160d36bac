package com.example.media;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Level of gallery access granted. LIMITED lies between NONE and FULL.
 */
public enum GalleryAccess {
    NONE,
    LIMITED,
    FULL;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
