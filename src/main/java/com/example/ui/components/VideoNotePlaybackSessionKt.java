/*
 * Declares a static composition local for the video note playback session, with its default taken
 * from IndexedSupplier(29). Being static, a change to the provided value recomposes everything
 * under the provider. defaultSession always returns null.
 */
package com.example.ui.components;

import unnamed.IndexedSupplier;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class VideoNotePlaybackSessionKt {
    private static final ProvidableCompositionLocal LocalVideoNotePlayback = CompositionLocalKt.staticCompositionLocalOf(new IndexedSupplier(29));

    private static final VideoNotePlaybackSession LocalVideoNotePlayback$lambda$0() {
        return null;
    }

    public static VideoNotePlaybackSession defaultSession() {
        return LocalVideoNotePlayback$lambda$0();
    }

    public static final ProvidableCompositionLocal getLocalVideoNotePlayback() {
        return LocalVideoNotePlayback;
    }
}
