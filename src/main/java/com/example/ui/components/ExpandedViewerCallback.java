/*
 * A zero-argument callback that passes its captured state holder and state handle to the expanded
 * viewer's state handler and returns whatever that handler returns.
 */
package com.example.ui.components;

import unnamed.Function0;
import unnamed.StateHandle;
import unnamed.StateHolder;

public final class ExpandedViewerCallback implements Function0
{
    public final StateHolder state;
    public final StateHandle handle;

    public ExpandedViewerCallback(final StateHolder state, final StateHandle handle) {
        this.state = state;
        this.handle = handle;
    }

    @Override
    public final Object invoke() {
        return ExpandedVideoNoteViewerKt$ExpandedVideoNoteViewer$6$3$2$1.handleStateAction(state, handle);
    }
}
