/*
 * A zero-argument callback that captures a float, a playback session, a state holder and a state
 * handle. On invoke it passes all four, in that order, to the expanded viewer's session handler
 * and returns that handler's result.
 */
package com.example.ui.components;

import unnamed.Function0;
import unnamed.StateHandle;
import unnamed.StateHolder;

public final class ExpandedViewerAction implements Function0
{
    public final float value;
    public final VideoNotePlaybackSession session;
    public final StateHolder state;
    public final StateHandle handle;

    public ExpandedViewerAction(final float value, final VideoNotePlaybackSession session, final StateHolder state, final StateHandle handle) {
        this.value = value;
        this.session = session;
        this.state = state;
        this.handle = handle;
    }

    @Override
    public final Object invoke() {
        return ExpandedVideoNoteViewerKt$ExpandedVideoNoteViewer$6$3$2$1.handleSessionAction(value, session, state, handle);
    }
}
