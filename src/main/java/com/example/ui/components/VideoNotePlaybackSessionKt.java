package com.example.ui.components;

import unnamed.IndexedSupplier;
import unnamed.ProvidableLocal;
import unnamed.StaticLocal;

public final class VideoNotePlaybackSessionKt {
    /**
     * Readers of this local must handle a null session.
     */
    private static final ProvidableLocal LocalVideoNotePlayback = new StaticLocal(new IndexedSupplier(29));

    /**
     * Always returns null, so defaultSession never yields a session.
     */
    private static final VideoNotePlaybackSession LocalVideoNotePlayback$lambda$0() {
        return null;
    }

    public static VideoNotePlaybackSession defaultSession() {
        return LocalVideoNotePlayback$lambda$0();
    }

    public static final ProvidableLocal getLocalVideoNotePlayback() {
        return LocalVideoNotePlayback;
    }
}
