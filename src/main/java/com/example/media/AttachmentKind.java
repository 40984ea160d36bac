/*
 * Categories that attachmentKind assigns to a file from its extension, with FILE as the fallback;
 * ENTRIES holds the Kotlin entries list built once from values().
 */
package com.example.media;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
