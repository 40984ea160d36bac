package com.example.media;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

/**
 * Coarse category of an attachment, picked by attachmentKind from the extension; FILE is the
 * fallback.
 */
public enum AttachmentKind {
    PDF,
    SPREADSHEET,
    DOCUMENT,
    PRESENTATION,
    TEXT,
    CODE,
    ARCHIVE,
    VIDEO,
    AUDIO,
    IMAGE,
    APPLICATION,
    FILE;

    private static final EnumEntryList ENTRIES = EnumEntryLists.entriesOf(values());

    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
