package com.example.media;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

/**
 * Stages of recording a video note, from IDLE to PREVIEW.
 */
public enum VideoNoteStage {
    IDLE,
    PREPARING,
    RECORDING,
    FINISHING,
    PREVIEW;

    private static final EnumEntryList ENTRIES = EnumEntryLists.entriesOf(values());

    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
