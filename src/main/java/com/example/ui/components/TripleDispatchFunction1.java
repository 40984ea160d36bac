/*
 * A single-argument callback carrying three captured objects. Kind 0 hands them to the web view
 * lifecycle handler with the argument as an EffectScope. Any other kind hands three state holders
 * and an OffsetValue to the gallery's double-tap zoom handler. The captured objects must match the
 * casts for the chosen kind.
 */
package com.example.ui.components;

import unnamed.EffectScope;
import unnamed.Function1;
import unnamed.LifecycleOwner;
import unnamed.OffsetValue;
import unnamed.StateHolder;

public final class TripleDispatchFunction1 implements Function1
{
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleDispatchFunction1(final int value, final Object first, final Object second, final Object third) {
        kind = value;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(final Object argument) {
        switch (kind) {
            case 0: {
                return GeneratedRobotAvatarKt.attachWebViewLifecycle((RobotWebView)(first), (LifecycleOwner)(second), (String)(third), (EffectScope)(argument));
            }
            default: {
                return PhotoGalleryViewerKt$ZoomableGalleryPhoto$6$1.applyDoubleTapZoom((StateHolder)(first), (StateHolder)(second), (StateHolder)(third), (OffsetValue)(argument));
            }
        }
    }
}
