/*
 * A single shared holder for one observable slot, active, which starts as null. Because it uses
 * structural equality, writing a value equal to the current one does not notify Compose readers.
 */
package com.example.ui.components;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;


public final class VideoNotePlayback {
    public static final VideoNotePlayback INSTANCE = new VideoNotePlayback();
    private static final MutableState active = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    public static final int $stable = 8;
    private VideoNotePlayback() {
    }

    public final MutableState getActive() {
        return active;
    }
}
