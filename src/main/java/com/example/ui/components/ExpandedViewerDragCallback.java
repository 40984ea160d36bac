package com.example.ui.components;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import kotlin.jvm.functions.Function2;


public final class ExpandedViewerDragCallback implements Function2
{
    public final MutableState handle;

    public ExpandedViewerDragCallback(final MutableState handle) {
        this.handle = handle;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // o must be an PointerInputChange and o2 a Float, or the casts throw.
        return ExpandedVideoNoteViewerKt$ExpandedVideoNoteViewer$6$3$2$1.handleDrag(handle, (PointerInputChange)(o), (Float)(o2));
    }
}
