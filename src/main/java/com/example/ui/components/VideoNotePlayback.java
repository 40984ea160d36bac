package com.example.ui.components;

import unnamed.MutableValue;
import unnamed.StateFactory;

public final class VideoNotePlayback {
    public static final VideoNotePlayback INSTANCE = new VideoNotePlayback();
    /**
     * One observable value for the whole process, starting as null; every caller shares it.
     */
    private static final MutableValue active = StateFactory.mutableStateOf(null);
    public static final int $stable = 8;
    private VideoNotePlayback() {
    }

    public final MutableValue getActive() {
        return active;
    }
}
