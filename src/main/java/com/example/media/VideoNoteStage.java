package com.example.media;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Stages of recording a video note, from IDLE to PREVIEW.
 */
public enum VideoNoteStage {
    IDLE,
    PREPARING,
    RECORDING,
    FINISHING,
    PREVIEW;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
