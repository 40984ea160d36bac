/*
 * Adapts four different single-argument handlers to one Function1 type. The kind chosen at
 * construction selects the static handler that receives the captured target and the call's
 * argument. Each kind needs a target and argument of the types its branch casts to, or invoke
 * throws ClassCastException.
 */
package com.example.ui.components;

import android.content.Context;

import com.example.media.VideoNoteSession;

import unnamed.Function0;
import unnamed.Function1;
import unnamed.OffsetValue;
import unnamed.StateHolder;

public final class DispatchFunction1 implements Function1
{
    public final int kind;
    public final Object target;

    public DispatchFunction1(final int value, final Object target) {
        kind = value;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object argument) {
        // Only kinds 0, 1 and 2 are matched explicitly; every other kind value, not just 3, goes
        // to the VideoNoteSession handler.
        switch (kind) {
            case 0: {
                return ExpandedVideoNoteViewerKt$ExpandedVideoNoteViewer$6$3$2$1.handleOffset((StateHolder)(target), (OffsetValue)(argument));
            }
            case 1: {
                return GeneratedRobotAvatarKt.resolveWebView((RobotWebView)(target), (Context)(argument));
            }
            case 2: {
                return PhotoGalleryViewerKt$ZoomableGalleryPhoto$6$1.invokeOnTap((Function0)(target), (OffsetValue)(argument));
            }
            default: {
                return VideoNoteCapturePanelKt$VideoNoteCapturePanel$3$2$1$1$1.switchCameraAction((VideoNoteSession)(target), (OffsetValue)(argument));
            }
        }
    }
}
