package com.example.media;

import unnamed.EnumEntries;
import unnamed.EnumEntriesSupport;

/** Recording phases of the voice-note flow. */
public enum VoiceRecordingPhase {
    IDLE,
    RECORDING,
    PREVIEW_READY;

    /**
     * Built once from values() and shared by every caller.
     */
    private static final EnumEntries entries = EnumEntriesSupport.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
