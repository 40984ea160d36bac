/*
 * Gives Java static entry points that hand arguments straight to composable screens and dialogs in
 * other files, plus one window-insets read. Each forwarder passes its arguments on in the order
 * received, with the Composer and the trailing int flag words last, and holds no state. Every
 * parameter is positional and named p0, p1 and so on, so position alone ties a caller's value to
 * the callee's slot. A change to a screen's parameter list has to be mirrored here and at each
 * call site. Calls must come from inside a composition that supplies the current Composer.
 */
package com.example;

/**
 * BloomMessengerApp's calls of the source-level screens with its composer and masks: the composer-level Kotlin of
 * MainActivityKt can't pass a composer to a @Composable, Java calls their compiled methods.
 */
public final class AppScreenCalls {
    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder for static methods.
     */
    private AppScreenCalls() {}

    /**
     * Forwards 31 screen arguments, then the Composer (p31) and five int flag words (p32 to p36),
     * unchanged. The Function parameters are raw types, so Java checks only which FunctionN
     * interface a lambda implements, not its parameter or return types.
     */
    public static void MainTabsScreen(com.example.ui.MainTab p0, kotlin.jvm.functions.Function1 p1, java.util.List p2, java.util.List p3, java.util.List p4, String p5, java.util.List p6, boolean p7, String p8, kotlin.jvm.functions.Function1 p9, kotlin.jvm.functions.Function0 p10, kotlin.jvm.functions.Function1 p11, kotlin.jvm.functions.Function2 p12, kotlin.jvm.functions.Function1 p13, kotlin.jvm.functions.Function2 p14, kotlin.jvm.functions.Function2 p15, String p16, kotlin.jvm.functions.Function1 p17, java.util.List p18, kotlin.jvm.functions.Function1 p19, kotlin.jvm.functions.Function1 p20, kotlin.jvm.functions.Function1 p21, kotlin.jvm.functions.Function1 p22, kotlin.jvm.functions.Function2 p23, String p24, boolean p25, String p26, kotlin.jvm.functions.Function1 p27, kotlin.jvm.functions.Function0 p28, kotlin.jvm.functions.Function0 p29, kotlin.jvm.functions.Function2 p30, androidx.compose.runtime.Composer p31, int p32, int p33, int p34, int p35, int p36) {
        com.example.ui.screens.MainTabsScreenKt.MainTabsScreen(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33, p34, p35, p36);
    }

    /** The call site also passes the three $default masks of a form with default parameters; this screen has none. */
    public static void ChatDetailScreen(com.example.data.ChatEntity p0, boolean p1, java.util.List p2, com.example.data.DecryptedMessageUi p3, com.example.media.VoiceRecorderUiState p4, com.example.media.VoicePlaybackUiState p5, java.util.Map p6, java.util.Set p7, Long p8, kotlin.jvm.functions.Function0 p9, java.util.List p10, String p11, com.example.network.SharedGroupInfo p12, java.util.List p13, java.util.List p14, kotlin.jvm.functions.Function1 p15, boolean p16, boolean p17, String p18, kotlin.jvm.functions.Function0 p19, kotlin.jvm.functions.Function2 p20, kotlin.jvm.functions.Function1 p21, kotlin.jvm.functions.Function0 p22, java.util.Map p23, kotlin.jvm.functions.Function1 p24, kotlin.jvm.functions.Function1 p25, kotlin.jvm.functions.Function1 p26, kotlin.jvm.functions.Function2 p27, kotlin.jvm.functions.Function2 p28, kotlin.jvm.functions.Function0 p29, kotlin.jvm.functions.Function1 p30, kotlin.jvm.functions.Function2 p31, kotlin.jvm.functions.Function1 p32, kotlin.jvm.functions.Function1 p33, kotlin.jvm.functions.Function1 p34, kotlin.jvm.functions.Function2 p35, kotlin.jvm.functions.Function0 p36, com.example.network.GifkaRepository p37, kotlin.jvm.functions.Function2 p38, kotlin.jvm.functions.Function1 p39, kotlin.jvm.functions.Function2 p40, kotlin.jvm.functions.Function2 p41, com.example.crypto.ChatRecoveryState p42, boolean p43, kotlin.jvm.functions.Function0 p44, kotlin.jvm.functions.Function0 p45, kotlin.jvm.functions.Function0 p46, com.example.data.ReplyDraft p47, java.util.List p48, boolean p49, int p50, kotlin.jvm.functions.Function2 p51, kotlin.jvm.functions.Function0 p52, kotlin.jvm.functions.Function0 p53, boolean p54, kotlin.jvm.functions.Function2 p55, kotlin.jvm.functions.Function0 p56, kotlin.jvm.functions.Function0 p57, kotlin.jvm.functions.Function0 p58, kotlin.jvm.functions.Function1 p59, kotlin.jvm.functions.Function1 p60, kotlin.jvm.functions.Function1 p61, kotlin.jvm.functions.Function1 p62, kotlin.jvm.functions.Function2 p63, kotlin.jvm.functions.Function2 p64, kotlin.jvm.functions.Function0 p65, kotlin.jvm.functions.Function0 p66, kotlin.jvm.functions.Function0 p67, kotlin.jvm.functions.Function0 p68, kotlin.jvm.functions.Function1 p69, kotlin.jvm.functions.Function1 p70, kotlin.jvm.functions.Function2 p71, kotlin.jvm.functions.Function1 p72, kotlin.jvm.functions.Function1 onSendFile, kotlin.jvm.functions.Function2 onTogglePreviewDraft, kotlin.jvm.functions.Function2 onSendVideoNote, androidx.compose.runtime.Composer p73, int p74, int p75, int p76, int p77, int p78, int p79, int p80, int p81, int defaults0, int defaults1, int defaults2) {
        // The three named callbacks sit between p72 and the Composer p73, both in the signature
        // and in this call, so their position, not their name, decides which callee parameter gets
        // them. defaults0, defaults1 and defaults2 are accepted but not forwarded; the callee gets
        // the Composer and the eight ints p74 to p81 only.
        com.example.ui.screens.ChatDetailScreenKt.ChatDetailScreen(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33, p34, p35, p36, p37, p38, p39, p40, p41, p42, p43, p44, p45, p46, p47, p48, p49, p50, p51, p52, p53, p54, p55, p56, p57, p58, p59, p60, p61, p62, p63, p64, p65, p66, p67, p68, p69, p70, p71, p72, onSendFile, onTogglePreviewDraft, onSendVideoNote, p73, p74, p75, p76, p77, p78, p79, p80, p81);
    }

    public static void ActiveCallScreen(com.example.calls.ActiveCallUiState p0, livekit.org.webrtc.VideoTrack p1, livekit.org.webrtc.VideoTrack p2, livekit.org.webrtc.EglBase.Context p3, kotlin.jvm.functions.Function0 p4, kotlin.jvm.functions.Function0 p5, kotlin.jvm.functions.Function0 p6, kotlin.jvm.functions.Function0 p7, kotlin.jvm.functions.Function1 p8, kotlin.jvm.functions.Function0 p9, kotlin.jvm.functions.Function0 p10, kotlin.jvm.functions.Function0 p11, kotlin.jvm.functions.Function2 p12, kotlin.jvm.functions.Function2 p13, kotlin.jvm.functions.Function2 p14, kotlin.jvm.functions.Function1 p15, androidx.compose.runtime.Composer p16, int p17, int p18, int p19) {
        // Sixteen call arguments, including the two video tracks and the EGL context, go through
        // as given, followed by the Composer p16 and the three int flags p17 to p19.
        com.example.ui.screens.CallScreenKt.ActiveCallScreen(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19);
    }

    public static void GroupCallOverlay(com.example.calls.BloomGroupCallEngine p0, java.util.List p1, androidx.compose.runtime.Composer p2, int p3) {
        // Forwards the engine and the list, then the Composer and one int flag, unchanged.
        com.example.ui.screens.GroupCallScreenKt.GroupCallOverlay(p0, p1, p2, p3);
    }

    public static void IncomingShareDialog(com.example.media.IncomingShareDraft p0, java.util.List p1, kotlin.jvm.functions.Function0 p2, kotlin.jvm.functions.Function2 p3, androidx.compose.runtime.Composer p4, int p5) {
        // Forwards the draft, the list, a Function0 and a Function2 callback, then the Composer
        // and one int flag, in that order.
        com.example.ui.components.IncomingShareDialogKt.IncomingShareDialog(p0, p1, p2, p3, p4, p5);
    }

    /** The status bars' insets (WindowInsets.statusBars), a composable read. */
    public static androidx.compose.foundation.layout.WindowInsets statusBars(androidx.compose.runtime.Composer composer) {
        // Kotlin's extension property on WindowInsets.Companion takes that companion as its
        // receiver argument, followed by the caller's Composer. The int argument is a fixed value
        // here, not taken from the caller. This must run during composition with the current
        // Composer.
        return androidx.compose.foundation.layout.WindowInsets_androidKt.getStatusBars(
                androidx.compose.foundation.layout.WindowInsets.Companion, composer, 6);
    }
}
