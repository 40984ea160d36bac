package com.example.ui.components;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;


public final class ExpandedViewerCallback implements Function0
{
    public final MutableState state;
    public final MutableState handle;

    /**
     * Captures state and handle; each invoke forwards both unchanged.
     */
    public ExpandedViewerCallback(final MutableState state, final MutableState handle) {
        this.state = state;
        this.handle = handle;
    }

    @Override
    public final Object invoke() {
        return ExpandedVideoNoteViewerKt$ExpandedVideoNoteViewer$6$3$2$1.handleStateAction(state, handle);
    }
}
