/*
 * A two-argument drag callback that casts the first argument to InputChange and the second to
 * Float, then passes both, with the captured handle, to the viewer's drag handler.
 */
package com.example.ui.components;

import unnamed.InputChange;
import unnamed.SendCallback;
import unnamed.StateHandle;

public final class ExpandedViewerDragCallback implements SendCallback
{
    public final StateHandle handle;

    public ExpandedViewerDragCallback(final StateHandle handle) {
        this.handle = handle;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ExpandedVideoNoteViewerKt$ExpandedVideoNoteViewer$6$3$2$1.handleDrag(handle, (InputChange)(o), (Float)(o2));
    }
}
