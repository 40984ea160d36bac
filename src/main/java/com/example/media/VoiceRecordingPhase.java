/*
 * Three phases in declaration order; entries caches them once from values() as a Kotlin
 * EnumEntries list.
 */
package com.example.media;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Recording phases of the voice-note flow. */
public enum VoiceRecordingPhase {
    IDLE,
    RECORDING,
    PREVIEW_READY;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
