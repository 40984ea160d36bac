package com.example.media;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

/**
 * Level of gallery access granted. LIMITED lies between NONE and FULL.
 */
public enum GalleryAccess {
    NONE,
    LIMITED,
    FULL;

    private static final EnumEntryList ENTRIES = EnumEntryLists.entriesOf(values());

    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
