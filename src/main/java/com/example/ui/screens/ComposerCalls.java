/*
 * Exposes static Java entry points to several composables. Each method takes the composable's own
 * arguments plus a Composer and its changed and defaults masks. It hands all of them unchanged, in
 * the same order, to the same-named function in BloomVisualAssetsKt, GroupCallScreenKt or
 * CallScreenKt. None adds state, checks or defaults, so the callee sees exactly the masks the
 * caller built, and the caller must already be composing with that composer.
 */
package com.example.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.example.calls.ActiveCallUiState;
import com.example.calls.BloomGroupCallEngine;
import com.example.calls.GroupCallSummary;
import com.example.calls.GroupCallTile;
import com.example.ui.components.BloomVisualAssetsKt;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import livekit.org.webrtc.EglBase;
import livekit.org.webrtc.VideoTrack;

/**
 * Composer-level Kotlin (CallScreen.kt, ScreenTileItemRow, OverlayMemberItemRow here; MainActivityKt and
 * ChatTimelineItemContent call the call screens so) calls own composables with its composer and masks; Kotlin
 * can't pass a composer to a @Composable, Java calls their compiled methods.
 */
public final class ComposerCalls {
    /**
     * Private because the class only holds static forwarders and is never instantiated.
     */
    private ComposerCalls() {
    }

    /**
     * size arrives as a plain float and tint as a long, so callers pass raw numbers rather than Dp
     * or Color objects.
     */
    public static void PackIcon_w0dp6WY(int iconRes, String contentDescription, Modifier modifier, float size,
            boolean selected, long tint, Composer composer, int changed, int defaults) {
        BloomVisualAssetsKt.PackIcon_w0dp6WY(iconRes, contentDescription, modifier, size, selected, tint, composer,
                changed, defaults);
    }

    public static void BloomContactAvatar_EUb7tLY(String photo, float avatarSize, boolean showsOnlineDot,
            boolean showsCameraBadge, Modifier modifier, Composer composer, int changed, int defaults) {
        BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(photo, avatarSize, showsOnlineDot, showsCameraBadge, modifier,
                composer, changed, defaults);
    }

    /**
     * video and both callbacks pass through as untyped Function objects, so their argument types
     * are only checked where GroupCallScreenKt invokes them.
     */
    public static void CallTile(GroupCallTile tile, Modifier modifier, Function4 video, Function0 onClick,
            Function0 onFlipCamera, Composer composer, int changed) {
        GroupCallScreenKt.CallTile(tile, modifier, video, onClick, onFlipCamera, composer, changed);
    }

    /**
     * This screen takes two changed masks before the defaults mask; they are forwarded
     * positionally, so swapping them would mislabel which parameters changed.
     */
    public static void ActiveCallScreen(ActiveCallUiState state, VideoTrack localVideoTrack, VideoTrack remoteVideoTrack,
            EglBase.Context eglContext, Function0 onAcceptCall, Function0 onToggleMute, Function0 onToggleCamera,
            Function0 onToggleSpeaker, Function1 onSelectAudioRoute, Function0 onToggleForceTurnRelay,
            Function0 onFlipCamera, Function0 onSwapVideoStreams, Function2 onUpdateFloatingPosition,
            Function2 onAttachVideoSink, Function2 onDetachVideoSink, Function1 onEndCall, Composer composer, int changed,
            int changed1, int defaults) {
        CallScreenKt.ActiveCallScreen(state, localVideoTrack, remoteVideoTrack, eglContext, onAcceptCall, onToggleMute,
                onToggleCamera, onToggleSpeaker, onSelectAudioRoute, onToggleForceTurnRelay, onFlipCamera,
                onSwapVideoStreams, onUpdateFloatingPosition, onAttachVideoSink, onDetachVideoSink, onEndCall, composer,
                changed, changed1, defaults);
    }

    /**
     * escrowGroups is a raw List here, so nothing on this side checks its element type.
     */
    public static void GroupCallOverlay(BloomGroupCallEngine engine, List escrowGroups, Composer composer, int changed) {
        GroupCallScreenKt.GroupCallOverlay(engine, escrowGroups, composer, changed);
    }

    public static void GroupCallCard(GroupCallSummary summary, Function0 onJoin, Composer composer, int changed) {
        GroupCallScreenKt.GroupCallCard(summary, onJoin, composer, changed);
    }
}
