package com.example.ui.components;

import unnamed.EnumEntryList;
import unnamed.EnumSupport;

public enum RecordingDrag
{
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal() values.
     */
    NONE,
    LOCK,
    CANCEL;

    private static final EnumEntryList $ENTRIES = EnumSupport.enumEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
