/*
 * Enumerates three drag outcomes: NONE, LOCK and CANCEL. getEntries returns one EnumEntries list,
 * built from values() when the class initializes.
 */
package com.example.ui.components;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;


public enum RecordingDrag
{
    NONE,
    LOCK,
    CANCEL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
