/*
 * Renders an active call: ActiveCallScreen reads ActiveCallUiState and two optional WebRTC tracks,
 * turns every user action into a callback, and keeps only view state: a seconds counter, dialog
 * and permission flags, measured sizes and drag offsets. WebRtcVideoSlotSurface keeps one
 * SurfaceViewRenderer per slot and asks the caller to attach or detach it as a sink when its track
 * changes. The floating card is dragged within bounds derived from the container and control
 * panel, snapped to near edges and reported as 0..1 coordinates, while a tap swaps the streams.
 * The remaining functions read or write those states, wrap callbacks, or drive the Composer
 * directly.
 */
@file:OptIn(InternalComposeApi::class)

package com.example.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import unnamed.nt2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.example.R
import com.example.calls.ActiveCallUiState
import com.example.calls.BloomCallEngine
import com.example.calls.CallAudioRoute
import com.example.calls.CallConnectionPhase
import com.example.calls.CallMediaStats
import com.example.calls.FloatingPipBounds
import com.example.calls.IceTransportMode
import com.example.crypto.E2EECryptoEngine
import com.example.ui.components.BloomContactAvatar
import com.example.ui.components.PackIcon
import com.example.ui.theme.BloomBgDeep
import com.example.ui.theme.BloomBlue
import com.example.ui.theme.BloomCyan
import com.example.ui.theme.BloomDangerRed
import com.example.ui.theme.BloomEncryptedEmerald
import com.example.ui.theme.BloomOnlineGreen
import com.example.ui.theme.BloomSurfaceCard
import com.example.ui.theme.BloomSurfaceElevated
import com.example.ui.theme.BloomTextPrimary
import com.example.ui.theme.BloomTextSecondary
import com.example.ui.theme.BloomViolet
import com.example.ui.theme.bloomBlue
import com.example.ui.theme.bloomBorderSubtle
import com.example.ui.theme.bloomCyan
import com.example.ui.theme.bloomEncryptedEmerald
import com.example.ui.theme.bloomTextMuted
import com.example.ui.theme.bloomTextPrimary
import com.example.ui.theme.bloomTextSecondary
import java.util.Locale
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import unnamed.hk
import unnamed.je0
import unnamed.mq4
import unnamed.qv
import unnamed.r10
import unnamed.r22
import unnamed.r31
import unnamed.t94
import unnamed.tb4
import unnamed.u15
import unnamed.ub5
import unnamed.xh0
import androidx.compose.foundation.layout.RowScope
import unnamed.ButtonWidgets
import unnamed.ChipColorSet
import unnamed.ChipDefaultsProvider
import unnamed.ChipWidgets
import unnamed.RowLayout
import unnamed.ThemeLocals

/**
 * Drives the whole call UI from state and reports user actions through callbacks; it never changes
 * call state itself. The attach and detach callbacks receive the SurfaceViewRenderer as a
 * VideoSink, which the function-type parameters of WebRtcVideoSlotSurface accept because function
 * parameters are contravariant. Durations reported through onEndCall are the larger of the local
 * counter and state.durationSeconds, except on decline, which reports 0.
 */
@Composable
fun ActiveCallScreen(
    state: ActiveCallUiState,
    localVideoTrack: VideoTrack?,
    remoteVideoTrack: VideoTrack?,
    eglContext: EglBase.Context?,
    onAcceptCall: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleCamera: () -> Unit,
    onToggleSpeaker: () -> Unit,
    onSelectAudioRoute: (CallAudioRoute) -> Unit = {},
    onToggleForceTurnRelay: () -> Unit = {},
    onFlipCamera: () -> Unit,
    onSwapVideoStreams: () -> Unit = {},
    onUpdateFloatingPosition: (Float, Float) -> Unit = { _, _ -> },
    onAttachVideoSink: (VideoTrack, VideoSink) -> Unit = { _, _ -> },
    onDetachVideoSink: (VideoTrack?, VideoSink) -> Unit = { _, _ -> },
    onEndCall: (Int) -> Unit
) {
    // Keyed by callId so a new call restarts the count at 0. It only moves forward while the phase
    // is CONNECTED, and every reader combines it with state.durationSeconds through max, so a
    // lagging value on either side never shortens the shown or reported time: local 42 and state
    // 40 give 42.
    var elapsedSeconds by remember(state.callId) { mutableIntStateOf(0) }
    // Dialog flags are not keyed by callId, so a dialog left open stays open if a new call id
    // arrives on the same screen instance.
    var showFingerprintDialog by remember { mutableStateOf(false) }
    var showStatsDialog by remember { mutableStateOf(false) }
    var showAudioRouteDialog by remember { mutableStateOf(false) }

    // ifBlank treats whitespace-only names as missing, so the chain falls back to the phone number
    // and then to a fixed label; the result is never blank.
    val peerName = state.peerName.ifBlank { state.peerPhone.ifBlank { "Собеседник Bloom" } }
    // Lowercasing with Locale.ROOT makes the avatar seed independent of the device language, so
    // differently cased spellings of a name give the same avatar.
    val peerAvatarSeed = peerName.lowercase(Locale.ROOT)
    val localVideoEnabled = state.isLocalVideoEnabled
    // remember keys the session lookup on chatId and peerName, so getSessionInfo runs once per
    // pair instead of on every recomposition; a blank chatId is replaced by the fixed key call so
    // the lookup never gets a blank id.
    val keyFingerprint = remember(state.chatId, peerName) {
        E2EECryptoEngine.getSessionInfo(state.chatId.ifBlank { "call" }, peerName).keyFingerprintHex
    }

    // System back ends the call rather than leaving the screen, reporting the same max-based
    // duration as the end button.
    BackHandler {
        onEndCall(max(elapsedSeconds, state.durationSeconds))
    }

    val context = LocalContext.current
    // Both permission flags are read from the system once, on first composition, and afterwards
    // change only through the launcher result below.
    var hasCameraPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        )
    }
    var hasAudioPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        )
    }
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        hasCameraPermission = results[Manifest.permission.CAMERA] == true || hasCameraPermission
        // Each result is ORed with the current flag, so a grant switches a flag on and neither a
        // denial nor a key missing from the map switches it off again. Example: camera already
        // true and a result of CAMERA false keeps true.
        hasAudioPermission = results[Manifest.permission.RECORD_AUDIO] == true || hasAudioPermission
    }

    // The effect below is keyed only on callId, so its loop would keep reading the phase captured
    // at launch; rememberUpdatedState gives it the latest phase on every tick without restarting
    // the loop and resetting the timer.
    val currentPhase by rememberUpdatedState(state.phase)
    // Запрос разрешений и тикающий таймер на UI
    LaunchedEffect(state.callId) {
        // The request is made once per call id and asks for both permissions together even if only
        // one is missing; an already granted one comes back granted, and the OR in the launcher
        // keeps it either way.
        if (!hasCameraPermission || !hasAudioPermission) {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        }
        // The loop has no exit of its own; it stops only when the effect is cancelled, when callId
        // changes or the screen leaves composition. A second counts only if the phase is CONNECTED
        // when the delay ends, so ringing, connecting and reconnecting time is skipped, and since
        // each tick is a 1000 ms delay plus work the counter can fall slightly behind wall time.
        while (true) {
            delay(1000L)
            if (currentPhase == CallConnectionPhase.CONNECTED) {
                elapsedSeconds += 1
            }
        }
    }

    // The infinite transition is created only while ringing, so it enters and leaves composition
    // as the phase crosses in and out of the two ringing phases. While it runs the scale swings
    // from 0.92 to 1.24 over 1400 ms and back; in every other phase halos are drawn at a fixed
    // 1.0.
    val pulseScale = if (state.phase == CallConnectionPhase.INCOMING_RINGING ||
        state.phase == CallConnectionPhase.OUTGOING_RINGING
    ) {
        val transition = rememberInfiniteTransition(label = "call_pulse")
        val scale by transition.animateFloat(
            initialValue = 0.92f,
            targetValue = 1.24f,
            animationSpec = infiniteRepeatable(
                tween(1400, easing = FastOutSlowInEasing),
                RepeatMode.Reverse
            ),
            label = "pulse_ring"
        )
        scale
    } else {
        1.0f
    }

    // Recomputed only when the counter, the state's duration or the phase changes. For CONNECTED
    // it prints minutes and seconds from the larger duration without wrapping into hours: 125
    // gives 02:05 and 3725 gives 62:05. The else branch covers every phase not listed.
    val statusText = remember(elapsedSeconds, state.durationSeconds, state.phase) {
        val total = max(elapsedSeconds, state.durationSeconds)
        when (state.phase) {
            CallConnectionPhase.INCOMING_RINGING -> "Входящий вызов..."
            CallConnectionPhase.OUTGOING_RINGING -> "Вызов абонента..."
            CallConnectionPhase.CONNECTING_ICE -> "Соединяем…"
            CallConnectionPhase.RECONNECTING -> "Восстанавливаем связь…"
            CallConnectionPhase.ENDED -> "Звонок завершён"
            CallConnectionPhase.CONNECTED -> String.format("%02d:%02d", total / 60, total % 60)
            else -> "Подключение..."
        }
    }

    // The transport pill and the stats dialog title call the link direct only when the ICE
    // transport is DIRECT_P2P and the relay is not forced; with forceTurnRelay on they show the
    // ICE label even if stats still report DIRECT_P2P.
    val isDirectP2p = state.stats.transportMode == IceTransportMode.DIRECT_P2P && !state.forceTurnRelay
    val localVideoExpandedInMain = state.isLocalVideoExpandedInMain

    // Local video needs four things at once: the enabled flag, camera permission, a track and an
    // EGL context. Remote video needs no permission check, only the flag, a track and the context.
    val showLocalVideo = localVideoEnabled && hasCameraPermission && localVideoTrack != null && eglContext != null
    val showRemoteVideo = state.remoteVideoEnabled && remoteVideoTrack != null && eglContext != null
    // The floating card is shown whenever either side wants video or the call is a video call,
    // even with no track to draw, in which case it shows its avatar fallback.
    val hasVideoUi = state.isVideoCall || localVideoEnabled || state.remoteVideoEnabled

    // The expanded flag picks which stream owns the main slot and the other goes to the floating
    // card. A slot whose stream cannot be shown gets null instead of borrowing the other stream,
    // so the two renderers never receive the same track. Example: local in main with the camera
    // off gives mainTrack null and pipTrack the remote track.
    val mainTrack = if (localVideoExpandedInMain) {
        if (showLocalVideo) localVideoTrack else null
    } else if (showRemoteVideo) {
        remoteVideoTrack
    } else {
        null
    }
    // Only a local front-camera track is mirrored, in whichever slot it lands; the remote stream
    // is never mirrored.
    val mainMirror = if (localVideoExpandedInMain) state.isFrontCamera else false
    val pipTrack = if (localVideoExpandedInMain) {
        if (showRemoteVideo) remoteVideoTrack else null
    } else if (showLocalVideo) {
        localVideoTrack
    } else {
        null
    }
    val pipMirror = if (localVideoExpandedInMain) false else state.isFrontCamera

    val density = LocalDensity.current
    val viewConfig = LocalViewConfiguration.current
    // These sizes stay 0 until the first onSizeChanged callback, and the landscape, compact and
    // placement checks below read 0 as not yet measured.
    var containerWidthPx by remember { mutableIntStateOf(0) }
    var containerHeightPx by remember { mutableIntStateOf(0) }
    var controlsHeightPx by remember { mutableIntStateOf(0) }

    // Landscape needs a measured width strictly greater than the height; an unmeasured 0 by 0
    // container counts as portrait.
    val isLandscape = containerWidthPx > containerHeightPx && containerWidthPx > 0
    // The range starts at 1 so an unmeasured height of 0 is not compact. Example: at density 2.0,
    // 520 dp is 1040 px, so a 900 px tall container is compact and a 1200 px one is not.
    val compactHeight = containerHeightPx in 1..with(density) { 520.dp.roundToPx() }
    // The card is wide in landscape and tall in portrait; these dp sizes feed both the pixel
    // bounds below and the card's size modifier, so the two stay in agreement.
    val pipWidth = if (isLandscape) 138.dp else 116.dp
    val pipHeight = if (isLandscape) 104.dp else 160.dp
    val pipWidthPx = with(density) { pipWidth.toPx() }
    val pipHeightPx = with(density) { pipHeight.toPx() }
    val pipMarginPx = with(density) { 14.dp.toPx() }
    // How close to an edge a released card must be to snap onto it.
    val edgeSnapThresholdPx = with(density) { 10.dp.toPx() }
    val controlsGapPx = with(density) { 14.dp.toPx() }
    val fallbackControlsHeightPx = with(density) { 112.dp.toPx() }

    // Bounds are recomputed only when one of these keys changes; fallbackControlsHeightPx is not a
    // key, but it only changes with density, which also changes the keyed margin and card sizes.
    val pipBounds = remember(
        containerWidthPx, containerHeightPx, controlsHeightPx, pipWidthPx, pipHeightPx, pipMarginPx, controlsGapPx
    ) {
        // Нижний отступ плавающего окна: над панелью управления
        val bottomInsetPx = if (controlsHeightPx > 0) {
            // With a measured panel the card keeps clear of the panel, the gap and one more
            // margin; before the panel is measured a fixed 112 dp estimate is used without the
            // extra margin. Example at density 2.0: a 200 px panel gives 200 + 28 + 28 = 256 px,
            // the fallback gives 224 + 28 = 252 px.
            controlsHeightPx + controlsGapPx + pipMarginPx
        } else {
            fallbackControlsHeightPx + controlsGapPx
        }
        // computeFloatingPipBounds receives the container size, the card size, the margin twice
        // and the bottom inset; the minX, maxX, minY, maxY and fromNormalized of its result are
        // what the rest of this screen relies on.
        BloomCallEngine.computeFloatingPipBounds(
            containerWidthPx.toFloat(), containerHeightPx.toFloat(), pipWidthPx, pipHeightPx, pipMarginPx, pipMarginPx, bottomInsetPx
        )
    }

    // Offsets and the initialized flag are keyed by callId, so each call starts with an unplaced
    // card; isDraggingPip is not keyed and is cleared by the drag handler when a drag ends.
    var pipOffsetX by remember(state.callId) { mutableFloatStateOf(0f) }
    var pipOffsetY by remember(state.callId) { mutableFloatStateOf(0f) }
    var isPipPositionInitialized by remember(state.callId) { mutableStateOf(false) }
    var isDraggingPip by remember { mutableStateOf(false) }

    LaunchedEffect(
        containerWidthPx,
        containerHeightPx,
        pipBounds,
        state.floatingWindowNormX,
        state.floatingWindowNormY,
        state.hasCustomFloatingPosition
    ) {
        // Places the card from the normalized position in state whenever the container, the bounds
        // or that position change. It does nothing before both dimensions are measured and while a
        // drag is in progress, so a relayout mid-drag does not pull the card from under the
        // finger. Without a custom position it asks for 1.0 on both axes, the value the drag
        // handler reports for a card at maxX and maxY.
        if (containerWidthPx > 0 && containerHeightPx > 0 && !isDraggingPip) {
            val normX = if (state.hasCustomFloatingPosition) state.floatingWindowNormX else 1.0f
            val normY = if (state.hasCustomFloatingPosition) state.floatingWindowNormY else 1.0f
            // fromNormalized turns the 0..1 pair into pixel offsets for the current bounds, so the
            // same stored position follows rotation and size changes.
            val (x, y) = pipBounds.fromNormalized(normX, normY)
            pipOffsetX = x
            pipOffsetY = y
            // From here on the composition below stops defaulting to maxX and maxY and uses the
            // stored offsets, clamped into the bounds.
            isPipPositionInitialized = true
        }
    }

    // The pointerInput block is keyed only on callId and touch slop, so its coroutine outlives
    // changes to the bounds and callbacks; reading them through these states gives it the latest
    // values without cancelling a gesture in progress.
    val currentPipBounds by rememberUpdatedState(pipBounds)
    val currentOnSwapVideoStreams by rememberUpdatedState(onSwapVideoStreams)
    val currentOnUpdateFloatingPosition by rememberUpdatedState(onUpdateFloatingPosition)

    // onSizeChanged sits after windowInsetsPadding, so the measured container excludes the system
    // bar insets and the card bounds lie inside the safe area. The gradient's infinite end y is
    // resolved against the drawn height, giving a top-to-bottom gradient.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    colors = listOf(BloomBgDeep, Color(0xFF0E1730), Color(0xFF141236), BloomBgDeep),
                    start = Offset(0f, 0f),
                    end = Offset(0f, Float.POSITIVE_INFINITY)
                )
            )
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .onSizeChanged {
                containerWidthPx = it.width
                containerHeightPx = it.height
            }
    ) {
        // ── 1. Основная видеоповерхность ──
        if (eglContext != null) {
            // The main renderer stays composed whenever an EGL context exists, even with no track,
            // so its SurfaceViewRenderer survives swaps and paused streams instead of being
            // created and released each time. It is not a media overlay, and its gradient scrim is
            // drawn only while a track is attached.
            WebRtcVideoSlotSurface(
                mainTrack,
                eglContext,
                mainMirror,
                false,
                RendererCommon.ScalingType.SCALE_ASPECT_BALANCED,
                0.dp,
                mainTrack != null,
                onAttachVideoSink,
                onDetachVideoSink,
                Modifier.fillMaxSize().testTag("remote_video_surface")
            )
        }

        // A faint pulsing circle fills the empty main slot when the local camera is on but its
        // track cannot be shown there.
        if (mainTrack == null && localVideoEnabled) {
            Canvas(Modifier.fillMaxSize()) {
                drawCircle(
                    color = BloomCyan.copy(alpha = 0.08f),
                    radius = size.minDimension * 0.35f * pulseScale
                )
            }
        }

        // The two weight(1f) spacers split the leftover height equally above and below the avatar
        // block, keeping it centred between the header and the controls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = if (compactHeight) 8.dp else 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The encryption pill opens the fingerprint dialog; its text joins a fixed prefix
                // with the emoji string from state.
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color(0xFF111A2E).copy(alpha = 0.9f))
                        .border(1.dp, Color(0xFF283B66), CircleShape)
                        .clickable { showFingerprintDialog = true }
                        .padding(horizontal = 13.dp, vertical = 7.dp)
                        .testTag("call_e2ee_verification_pill"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PackIcon(
                        R.drawable.ic_pack_checkmark_shield,
                        "Сквозное шифрование звонка",
                        Modifier,
                        15.dp,
                        false,
                        BloomEncryptedEmerald
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = "SRTP " + state.e2eeEmojis,
                        color = BloomTextPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                val transportColor = if (isDirectP2p) BloomEncryptedEmerald else BloomCyan
                // The stats pill is emerald for direct P2P and cyan otherwise, shows the
                // negotiated video codec and RTT, and opens the stats dialog.
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color(0xFF111A2E).copy(alpha = 0.9f))
                        .border(
                            1.dp,
                            if (isDirectP2p) BloomEncryptedEmerald.copy(alpha = 0.7f) else BloomCyan.copy(alpha = 0.6f),
                            CircleShape
                        )
                        .clickable { showStatsDialog = true }
                        .padding(horizontal = 12.dp, vertical = 7.dp)
                        .testTag("call_media_stats_pill"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .size(7.dp)
                            .clip(CircleShape)
                            .background(transportColor)
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = if (isDirectP2p) {
                            "WebRTC P2P (" + state.stats.negotiatedVideoCodec + ") • " + state.stats.rttMs + " мс"
                        } else {
                            "WebRTC ICE (" + state.stats.negotiatedVideoCodec + ") • " + state.stats.rttMs + " мс"
                        },
                        color = transportColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            Spacer(Modifier.height(if (compactHeight) 6.dp else 18.dp))
            Text(
                text = peerName,
                color = BloomTextPrimary,
                fontSize = if (compactHeight) 20.sp else 25.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(
                            if (state.phase == CallConnectionPhase.CONNECTED) BloomOnlineGreen else BloomCyan
                        )
                )
                Spacer(Modifier.width(6.dp))
                // The call is labelled audio only when the local camera is off and the call was
                // not started as video; remote video alone does not change the label.
                Text(
                    text = if (!localVideoEnabled && !state.isVideoCall) {
                        "Аудиозвонок • $statusText"
                    } else {
                        "Видеозвонок • $statusText"
                    },
                    color = BloomCyan,
                    fontSize = if (compactHeight) 12.sp else 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // The source badge appears only when local video owns the main slot; its wording
            // follows isFrontCamera and shows the transmitted resolution.
            if (localVideoExpandedInMain && hasVideoUi) {
                Spacer(Modifier.height(5.dp))
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(BloomBlue.copy(alpha = 0.22f))
                        .border(1.dp, BloomCyan.copy(alpha = 0.45f), CircleShape)
                        .padding(horizontal = 10.dp, vertical = 3.dp)
                        .testTag("main_video_source_badge"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (state.isFrontCamera) {
                            "На основном экране: Ваше видео (" + state.stats.txResolution + ")"
                        } else {
                            "На основном экране: Основная камера (" + state.stats.txResolution + ")"
                        },
                        color = BloomCyan,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // The muted-peer badge depends only on remoteMuted and shows in every phase.
            if (state.remoteMuted) {
                Spacer(Modifier.height(6.dp))
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(BloomDangerRed.copy(alpha = 0.2f))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PackIcon(R.drawable.ic_pack_mic_slash, null, Modifier, 13.dp, false, BloomDangerRed)
                    Spacer(Modifier.width(5.dp))
                    Text(
                        text = "У собеседника выключен микрофон",
                        color = BloomDangerRed,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(Modifier.weight(1f))

            // The avatar block replaces the main video whenever the main slot has no track. Its
            // seed is the fixed local seed when local video owns the main slot and the peer's seed
            // otherwise; the avatar is smallest on compact screens and largest when the local
            // camera is on.
            if (mainTrack == null) {
                val avatarSeed = if (localVideoExpandedInMain) "taylor" else peerAvatarSeed
                val haloSize = if (compactHeight) 128.dp else 210.dp
                val avatarSize = if (compactHeight) 92.dp else if (localVideoEnabled) 156.dp else 142.dp
                Box(contentAlignment = Alignment.Center) {
                    Canvas(Modifier.size(haloSize)) {
                        drawCircle(
                            color = BloomCyan.copy(alpha = 0.18f),
                            radius = size.minDimension / 2f * pulseScale
                        )
                    }
                    BloomContactAvatar(avatarSeed, avatarSize, true)
                }
                Spacer(Modifier.height(if (compactHeight) 8.dp else 16.dp))
                if (localVideoExpandedInMain) {
                    Text(
                        text = "Ваша камера выключена",
                        modifier = Modifier.testTag("main_local_camera_off_label"),
                        color = BloomTextSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                } else {
                    // The remote-camera-off note appears only for a connected video call whose
                    // peer has turned video off; ringing or connecting calls show just the
                    // waveform.
                    if (state.isVideoCall && state.phase == CallConnectionPhase.CONNECTED && !state.remoteVideoEnabled) {
                        Text(
                            text = "Видео собеседника выключено",
                            modifier = Modifier.testTag("main_remote_camera_off_label"),
                            color = BloomTextSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                    // Passing 0 as the change flags makes AudioWaveformBar ask the composer itself
                    // whether isMuted and pulseScale changed.
                    AudioWaveformBar(state.isMuted, pulseScale, currentComposer, 0)
                }
            }

            Spacer(Modifier.weight(1f))

            // ── 2. Кнопки управления вызовом ──
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = 560.dp)
                    .onSizeChanged { controlsHeightPx = it.height },
                contentAlignment = Alignment.Center
            ) {
                // The enclosing box writes its height into controlsHeightPx on every size change,
                // so switching between this two-button row and the five-control row moves the
                // floating card's lower bound. While an incoming call rings only decline and
                // accept are offered; decline reports 0 seconds.
                if (state.phase == CallConnectionPhase.INCOMING_RINGING) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(32.dp))
                            .background(Color(0xFF121A2E).copy(alpha = 0.95f))
                            .border(1.dp, Color(0xFF243456), RoundedCornerShape(32.dp))
                            .padding(horizontal = 28.dp, vertical = if (compactHeight) 10.dp else 18.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                modifier = Modifier
                                    .size(if (compactHeight) 52.dp else 62.dp)
                                    .clip(CircleShape)
                                    .background(BloomDangerRed)
                                    .clickable { onEndCall(0) }
                                    .testTag("decline_incoming_call_button"),
                                contentAlignment = Alignment.Center
                            ) {
                                PackIcon(
                                    R.drawable.ic_pack_phone_down_fill,
                                    "Отклонить звонок",
                                    Modifier,
                                    26.dp,
                                    false,
                                    Color.White
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                            Text(
                                text = "Отклонить",
                                color = BloomDangerRed,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(
                                modifier = Modifier
                                    .size(if (compactHeight) 52.dp else 62.dp)
                                    .clip(CircleShape)
                                    .background(BloomOnlineGreen)
                                    .clickable { onAcceptCall() }
                                    .testTag("accept_incoming_call_button"),
                                contentAlignment = Alignment.Center
                            ) {
                                PackIcon(
                                    if (state.isVideoCall) R.drawable.ic_pack_videocam_fill else R.drawable.ic_pack_phone_fill,
                                    "Принять звонок",
                                    Modifier,
                                    25.dp,
                                    false,
                                    Color.White
                                )
                            }
                            Spacer(Modifier.height(6.dp))
                            Text(
                                text = "Принять",
                                color = BloomOnlineGreen,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                } else {
                    // A when used as an expression must cover every CallAudioRoute, so adding a
                    // route fails to compile until it gets a label here.
                    val audioRouteLabel = when (state.activeAudioRoute) {
                        CallAudioRoute.EARPIECE -> "Ухо"
                        CallAudioRoute.SPEAKERPHONE -> "Динамик"
                        CallAudioRoute.BLUETOOTH -> "Bluetooth"
                        CallAudioRoute.WIRED_HEADSET -> "Наушники"
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(32.dp))
                            .background(Color(0xFF121A2E).copy(alpha = 0.94f))
                            .border(1.dp, Color(0xFF243456), RoundedCornerShape(32.dp))
                            .padding(horizontal = 14.dp, vertical = if (compactHeight) 9.dp else 14.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Control circles are highlighted when the feature is active: the
                        // microphone when not muted, video when the local camera is on.
                        CallControlCircle(
                            if (state.isMuted) R.drawable.ic_pack_mic_slash else R.drawable.ic_pack_mic,
                            if (state.isMuted) "Выкл" else "Микрофон",
                            !state.isMuted,
                            onToggleMute,
                            "call_mute_button",
                            currentComposer,
                            0
                        )
                        CallControlCircle(
                            if (localVideoEnabled) R.drawable.ic_pack_videocam_fill else R.drawable.ic_pack_videocam,
                            "Видео",
                            localVideoEnabled,
                            onToggleCamera,
                            "call_camera_toggle_button",
                            currentComposer,
                            0
                        )
                        // The speaker icon shows the speaker only on SPEAKERPHONE, but the circle
                        // is highlighted for every route except EARPIECE. A tap with Bluetooth or
                        // a wired headset opens the route dialog; on earpiece or speaker it calls
                        // onToggleSpeaker directly.
                        CallControlCircle(
                            if (state.activeAudioRoute == CallAudioRoute.SPEAKERPHONE) {
                                R.drawable.ic_pack_speaker_2
                            } else {
                                R.drawable.ic_pack_speaker_slash
                            },
                            audioRouteLabel,
                            state.activeAudioRoute != CallAudioRoute.EARPIECE,
                            {
                                // При внешней гарнитуре даём выбрать маршрут звука
                                if (state.activeAudioRoute == CallAudioRoute.BLUETOOTH ||
                                    state.activeAudioRoute == CallAudioRoute.WIRED_HEADSET
                                ) {
                                    showAudioRouteDialog = true
                                } else {
                                    onToggleSpeaker()
                                }
                            },
                            "call_speaker_button",
                            currentComposer,
                            0
                        )
                        // The flip control is never highlighted and is offered even while the
                        // camera is off.
                        CallControlCircle(
                            R.drawable.ic_pack_camera_rotate,
                            "Камера",
                            false,
                            onFlipCamera,
                            "call_flip_camera_button",
                            currentComposer,
                            0
                        )
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // The end button reports the same max of local and state duration as
                            // the back handler.
                            Box(
                                modifier = Modifier
                                    .size(50.dp)
                                    .clip(CircleShape)
                                    .background(BloomDangerRed)
                                    .clickable { onEndCall(max(elapsedSeconds, state.durationSeconds)) }
                                    .testTag("end_call_button"),
                                contentAlignment = Alignment.Center
                            ) {
                                PackIcon(
                                    R.drawable.ic_pack_phone_down_fill,
                                    "Завершить звонок",
                                    Modifier,
                                    22.dp,
                                    false,
                                    Color.White
                                )
                            }
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = "Сброс",
                                color = BloomDangerRed,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }

        // ── 3. Плавающее окно второго видеопотока ──
        if (hasVideoUi) {
            // Before the first placement the card sits at maxX and maxY. Afterwards the stored
            // offset is clamped into the current bounds on every composition, covering the frames
            // between a bounds change and the placement effect rewriting the offsets, and any
            // bounds change during a drag. Example: a stored x of 500 with maxX 420 draws at 420.
            val pipX = if (isPipPositionInitialized) {
                pipOffsetX.coerceIn(pipBounds.minX, pipBounds.maxX)
            } else {
                pipBounds.maxX
            }
            val pipY = if (isPipPositionInitialized) {
                pipOffsetY.coerceIn(pipBounds.minY, pipBounds.maxY)
            } else {
                pipBounds.maxY
            }
            // For the peer, the name is cut to 10 characters and the received resolution is
            // appended unless it is the placeholder dash; a 15-character name with 640x480
            // received keeps its first 10 characters followed by the separator and 640x480. For
            // the local side the label reports the camera as off, or the front or main camera with
            // the transmitted resolution.
            val pipLabel = remember(
                localVideoExpandedInMain,
                localVideoEnabled,
                state.isFrontCamera,
                state.remoteVideoEnabled,
                state.stats.txResolution,
                state.stats.rxResolution,
                peerName
            ) {
                if (localVideoExpandedInMain) {
                    var label = peerName.take(10)
                    if (state.remoteVideoEnabled && state.stats.rxResolution != "—") {
                        label = label + " • " + state.stats.rxResolution
                    } else if (!state.remoteVideoEnabled) {
                        label = "$label • Выкл"
                    }
                    label
                } else if (!localVideoEnabled) {
                    "Вы • Выкл"
                } else if (state.isFrontCamera) {
                    "Вы • " + state.stats.txResolution
                } else {
                    "Осн. • " + state.stats.txResolution
                }
            }
            // Dragging wins over the stream colour, so the border turns emerald for the whole
            // drag.
            val pipBorderColor = if (isDraggingPip) {
                BloomEncryptedEmerald
            } else if (localVideoExpandedInMain) {
                BloomViolet.copy(alpha = 0.85f)
            } else {
                BloomCyan.copy(alpha = 0.75f)
            }

            // offset takes the clamped pixel position as a lambda, so it is applied during
            // placement; the shadow, clip and border all use the same 16 dp corner so their
            // outlines coincide.
            Box(
                modifier = Modifier
                    .offset { IntOffset(pipX.roundToInt(), pipY.roundToInt()) }
                    .size(pipWidth, pipHeight)
                    .shadow(if (isDraggingPip) 16.dp else 8.dp, RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
                    .background(BloomSurfaceCard)
                    .border(if (isDraggingPip) 2.dp else 1.5.dp, pipBorderColor, RoundedCornerShape(16.dp))
                    .semantics {
                        // Accessibility clicks take the same path as a tap and swap the streams;
                        // returning true marks the action handled.
                        contentDescription = if (localVideoExpandedInMain) peerName else "Вы"
                        onClick {
                            currentOnSwapVideoStreams()
                            true
                        }
                    }
                    .pointerInput(state.callId, viewConfig.touchSlop) {
                        // touchSlop is read once per gesture coroutine; the block restarts when
                        // callId or the slop changes.
                        val touchSlop = viewConfig.touchSlop
                        awaitEachGesture {
                            // awaitFirstDown waits for an unconsumed press, and each later event
                            // is matched to that pointer's id, so a second finger cannot drive the
                            // drag.
                            val down = awaitFirstDown()
                            var dragged = false
                            var totalX = 0f
                            var totalY = 0f
                            while (true) {
                                val event = awaitPointerEvent()
                                // If the first pointer's change disappears or it is released, the
                                // loop ends and the gesture is judged below.
                                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                                if (!change.pressed) break
                                val delta = change.positionChange()
                                // Until the accumulated distance exceeds the touch slop the card
                                // does not move and nothing is consumed. Example: slop 16 px; a
                                // move of (10, 10) gives 14.1 and stays a tap, a further (3, 3)
                                // gives 18.4 and starts the drag. Movement up to and including the
                                // crossing event is not applied; the card moves from the next
                                // event.
                                if (!dragged) {
                                    totalX += delta.x
                                    totalY += delta.y
                                    if (hypot(totalX, totalY) > touchSlop) {
                                        dragged = true
                                        isDraggingPip = true
                                        // A card dragged before the placement effect has run is
                                        // seeded at maxX and maxY, the corner it was drawn at, so
                                        // it does not jump to 0, 0.
                                        if (!isPipPositionInitialized) {
                                            pipOffsetX = currentPipBounds.maxX
                                            pipOffsetY = currentPipBounds.maxY
                                            isPipPositionInitialized = true
                                        }
                                    }
                                } else {
                                    val bounds = currentPipBounds
                                    // Each move is added to the stored offset and clamped into the
                                    // current bounds, so the card cannot leave the allowed area
                                    // even if the finger does.
                                    pipOffsetX = (pipOffsetX + delta.x).coerceIn(bounds.minX, bounds.maxX)
                                    pipOffsetY = (pipOffsetY + delta.y).coerceIn(bounds.minY, bounds.maxY)
                                }
                                // Only drag events are consumed; a tap's events stay unconsumed.
                                if (dragged) change.consume()
                            }
                            // Runs once, after the pointer lifts or its change vanishes.
                            if (dragged) {
                                val bounds = currentPipBounds
                                // Прилипание к краям в пределах порога
                                pipOffsetX = when {
                                    // Each axis snaps independently, checking the min edge first.
                                    // Example at density 2.0, threshold 20 px: minX 28 and x 45
                                    // are 17 apart, so x becomes 28. If both edges are within the
                                    // threshold, the min edge wins.
                                    pipOffsetX - bounds.minX <= edgeSnapThresholdPx -> bounds.minX
                                    bounds.maxX - pipOffsetX <= edgeSnapThresholdPx -> bounds.maxX
                                    else -> pipOffsetX
                                }
                                pipOffsetY = when {
                                    pipOffsetY - bounds.minY <= edgeSnapThresholdPx -> bounds.minY
                                    bounds.maxY - pipOffsetY <= edgeSnapThresholdPx -> bounds.maxY
                                    else -> pipOffsetY
                                }
                                // The dragging flag is cleared before the position is reported, so
                                // the placement effect is free to run again for the new state
                                // position.
                                isDraggingPip = false
                                // Normalization maps minX to 0 and maxX to 1. Example: minX 28,
                                // maxX 428, x 228 gives 0.5. A range of zero width or height has
                                // nothing to normalize against and reports 1.0.
                                val normX = if (bounds.maxX > bounds.minX) {
                                    (pipOffsetX - bounds.minX) / (bounds.maxX - bounds.minX)
                                } else {
                                    1.0f
                                }
                                val normY = if (bounds.maxY > bounds.minY) {
                                    (pipOffsetY - bounds.minY) / (bounds.maxY - bounds.minY)
                                } else {
                                    1.0f
                                }
                                // The pair goes to the owner of state; when it comes back as
                                // floatingWindowNormX and floatingWindowNormY with
                                // hasCustomFloatingPosition set, the placement effect derives the
                                // same offsets again.
                                currentOnUpdateFloatingPosition(normX, normY)
                            } else {
                                // Any gesture that ends before the slop is crossed, including one
                                // whose pointer change vanished, counts as a tap and swaps the
                                // main and floating streams.
                                currentOnSwapVideoStreams()
                            }
                        }
                    }
                    .testTag("floating_pip_video_card")
            ) {
                if (eglContext != null) {
                    // The card's renderer is a media overlay, so its SurfaceView draws above the
                    // main renderer's surface, and its 18 dp outline clip rounds the video; no
                    // scrim is drawn here.
                    WebRtcVideoSlotSurface(
                        pipTrack,
                        eglContext,
                        pipMirror,
                        true,
                        RendererCommon.ScalingType.SCALE_ASPECT_FILL,
                        18.dp,
                        false,
                        onAttachVideoSink,
                        onDetachVideoSink,
                        Modifier.fillMaxSize().testTag("floating_pip_video_surface")
                    )
                }

                // The fallback is drawn over the hidden renderer when the card has no track; the
                // avatar seed is the peer's when local video owns the main slot, because the card
                // then stands for the peer.
                if (pipTrack == null) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(BloomSurfaceCard)
                            .testTag("floating_pip_avatar_fallback"),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            BloomContactAvatar(
                                if (localVideoExpandedInMain) peerAvatarSeed else "taylor",
                                if (isLandscape) 48.dp else 58.dp,
                                true
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = if (localVideoExpandedInMain) "Видео выкл" else "Камера выкл",
                                color = BloomTextSecondary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }

                // The label strip sits at the card's bottom and is kept to one ellipsized line, so
                // long labels cannot grow the card.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.62f))
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = pipLabel,
                        modifier = Modifier.testTag("floating_pip_label"),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }

        // Затемнение экрана у уха: глотает все касания
        if (state.isProximityNear && state.activeAudioRoute == CallAudioRoute.EARPIECE) {
            // Shown only when the proximity sensor reports near and audio plays through the
            // earpiece. The pointerInput loop consumes every event, so nothing beneath the shield
            // reacts while it is up; AlertDialogs open in their own windows and are not covered.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                awaitPointerEvent().changes.forEach { it.consume() }
                            }
                        }
                    }
                    .testTag("proximity_blackout_shield"),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    PackIcon(R.drawable.ic_pack_lock, null, Modifier, 28.dp, false, Color(0xFF334155))
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "Экран заблокирован датчиком приближения",
                        color = Color(0xFF475569),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    // The list offers every CallAudioRoute entry by its enum name, not only the routes available
    // on the device; the active one is bold. Choosing one calls onSelectAudioRoute and closes the
    // dialog.
    if (showAudioRouteDialog) {
        AlertDialog(
            onDismissRequest = { showAudioRouteDialog = false },
            confirmButton = {
                TextButton(onClick = { showAudioRouteDialog = false }) { Text("Закрыть") }
            },
            title = { Text("Аудиовыход") },
            text = {
                Column {
                    CallAudioRoute.entries.forEach { route ->
                        TextButton(onClick = {
                            onSelectAudioRoute(route)
                            showAudioRouteDialog = false
                        }) {
                            Text(
                                text = route.name,
                                fontWeight = if (route == state.activeAudioRoute) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    }
                }
            },
            containerColor = BloomSurfaceElevated
        )
    }

    if (showStatsDialog) {
        val stats = state.stats
        AlertDialog(
            onDismissRequest = { showStatsDialog = false },
            confirmButton = {
                TextButton(onClick = { showStatsDialog = false }) { Text("Закрыть") }
            },
            title = { Text(if (isDirectP2p) "WebRTC P2P" else "WebRTC ICE") },
            text = {
                Column {
                    Text(stats.negotiatedVideoCodec.toString())
                    Text("RTT: " + stats.rttMs + " мс")
                    Text("TX: " + stats.txResolution)
                    Text("RX: " + stats.rxResolution)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("TURN")
                        Spacer(Modifier.width(8.dp))
                        // The switch ignores the position it is given and calls
                        // onToggleForceTurnRelay, so its checked state follows
                        // state.forceTurnRelay once the owner flips it.
                        Switch(
                            checked = state.forceTurnRelay,
                            onCheckedChange = { onToggleForceTurnRelay() }
                        )
                    }
                }
            },
            containerColor = BloomSurfaceElevated
        )
    }

    if (showFingerprintDialog) {
        AlertDialog(
            onDismissRequest = { showFingerprintDialog = false },
            confirmButton = {
                TextButton(onClick = { showFingerprintDialog = false }) { Text("Закрыть") }
            },
            title = { Text("Сквозное шифрование звонка") },
            text = {
                Column {
                    // Shows the peer name, the emoji string and the key fingerprint remembered at
                    // the top of the screen.
                    Text(peerName, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(6.dp))
                    Text(state.e2eeEmojis)
                    Spacer(Modifier.height(6.dp))
                    Text(keyFingerprint, fontSize = 12.sp)
                }
            },
            containerColor = BloomSurfaceElevated
        )
    }
}

/**
 * Scrollable list of WebRTC media statistics, followed by the forced TURN relay switch.
 */
@Composable
private fun CallStatsContent(stats: CallMediaStats, p2pOnly: Boolean, state: ActiveCallUiState, onForceTurnInvalidate: () -> Unit) {
    // Capped at 430 dp and scrolls past that. p2pOnly highlights the transport mode and CPU rows;
    // every other row passes 4 as its last argument, which StatsMetricRow treats as the highlight
    // not passed and replaces with false.
    Column(
        modifier = Modifier.heightIn(max = 430.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        StatsMetricRow("Режим транспорта WebRTC", stats.transportMode.labelRu, p2pOnly, currentComposer, 0, 0)
        StatsMetricRow("Активная пара ICE", "${stats.detectedNatType} • ${stats.activeCandidatePair}", false, currentComposer, 0, 4)
        // The signalling part reads active while wsSignalingConnected is set and names the REST
        // fallback otherwise.
        StatsMetricRow("Кодеки и сигнализация", "Видео: ${stats.negotiatedVideoCodec} • Аудио: ${stats.negotiatedAudioCodec} • WSS: ${if (stats.wsSignalingConnected) "Активен" else "HTTPS REST"}", false, currentComposer, 0, 4)
        // This row's text depends only on turnConfiguredOnServer.
        StatsMetricRow("Статус TURN (coturn api.calls.example)", if (stats.turnConfiguredOnServer) "Настроен и активен (UDP/TCP 3478, TLS 5349)" else "Не настроен на VDS (работает STUN P2P)", false, currentComposer, 0, 4)
        StatsMetricRow("Нагрузка на VDS (1 vCPU)", stats.vdsCpuImpactHint, p2pOnly, currentComposer, 0, 0)
        HorizontalDivider(color = bloomBorderSubtle.copy(alpha = 0.5f))
        StatsMetricRow("Профиль видео (WebRTC ABR + BWE)", stats.qualityProfile.labelRu, false, currentComposer, 0, 4)
        StatsMetricRow("Разрешение и ограничение качества", "TX ${stats.txResolution} • RX ${stats.rxResolution} • Лимит: ${stats.qualityLimitationReason}", false, currentComposer, 0, 4)
        StatsMetricRow("FPS (Камера / TX / RX / Экран)", "${stats.cameraFps} / ${stats.txFps} / ${stats.rxFps} / ${stats.renderFps} FPS", false, currentComposer, 0, 4)
        StatsMetricRow("Битрейт (Видео / Аудио / Доступно BWE)", "${stats.videoBitrateKbps} / ${stats.audioBitrateKbps} / ${stats.availableOutgoingBitrateKbps} кбит/с", false, currentComposer, 0, 4)
        // Locale.US keeps a dot as the decimal separator whatever the device locale: 12.34 ms
        // prints as 12.3 ms.
        StatsMetricRow("Аппаратный конвейер (Код H.264 / Декод H.264)", "%.1f мс / %.1f мс".format(Locale.US, stats.encodeAndEncryptTimeMs.toFloat(), stats.decryptAndDecodeTimeMs.toFloat()), false, currentComposer, 0, 4)
        StatsMetricRow("Сеть (RTT / Jitter / Потери Видео/Аудио)", "${stats.rttMs} мс • ${stats.jitterMs} мс • " + "%.1f%% / %.1f%%".format(Locale.US, stats.packetLossPercent.toFloat(), stats.audioPacketLossPercent.toFloat()), false, currentComposer, 0, 4)
        StatsMetricRow("Восстановление потерь RTCP (NACK / PLI / FIR)", "NACK: ${stats.nackCount} • PLI: ${stats.pliCount} • FIR: ${stats.firCount}", false, currentComposer, 0, 4)
        StatsMetricRow("Пакеты SRTP (Direct P2P / TURN Relay)", "${stats.p2pPacketsExchanged} P2P / ${stats.relayPacketsExchanged} TURN • Вост.: ${stats.lastReconnectDurationMs} мс", false, currentComposer, 0, 4)
        // A battery temperature of 0 or below prints the normal label instead of a reading; the
        // throttling note is appended only when isThermalThrottling is set, and the route comes
        // from state rather than stats.
        StatsMetricRow("Ресурсы устройства и аудиомаршрут", "RAM ${stats.processRamMb} МБ • ${if (stats.batteryTempCelsius > 0) "%.1f".format(Locale.US, stats.batteryTempCelsius) + "°C" else "Норма"}${if (stats.isThermalThrottling) " (Троттлинг)" else ""} • ${state.activeAudioRoute.labelRu}", false, currentComposer, 0, 4)
        HorizontalDivider(color = bloomBorderSubtle.copy(alpha = 0.5f))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Принудительный TURN Relay", modifier = Modifier, color = bloomTextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Text("Скрывать WAN IP через coturn на api.calls.example (требует настроенного TURN)", modifier = Modifier, color = bloomTextMuted, fontSize = 12.sp)
            }
            // As in the stats dialog, the new position is dropped and the toggle callback decides
            // the next state.
            Switch(
                checked = state.forceTurnRelay,
                onCheckedChange = { onForceTurnInvalidate() },
                modifier = Modifier.testTag("call_force_turn_switch"),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = bloomCyan
                )
            )
        }
    }
}

/**
 * Text button that hides the dialog controlled by [showDialog].
 */
@Composable
private fun DismissDialogButton(showDialog: MutableState<Boolean>) {
    // Takes the MutableState itself so the click can write false back into the caller's flag.
    TextButton(onClick = { showDialog.value = false }) {
        Text("Закрыть")
    }
}

/**
 * Emoji fingerprint of the call's E2EE session with a hint for comparing it with the peer.
 */
@Composable
private fun E2EESection(state: ActiveCallUiState, peerName: String, e2eeHashKey: String) {
    // Lays out the emoji string large, a comparison hint naming the peer, and the hash in a
    // monospace font.
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(text = state.e2eeEmojis, fontSize = 30.sp)
        Text(text = "Если у $peerName на экране отображаются те же 4 символа, ваш аудио- и видеопоток H.264/Opus защищён сквозным шифрованием DTLS-SRTP и E2EE-ключами сессии.", fontSize = 13.sp, color = bloomTextSecondary)
        Text(text = "SHA-256 отпечаток сессии:\n$e2eeHashKey", fontSize = 12.sp, fontFamily = FontFamily.Monospace, color = bloomCyan)
    }
}

/**
 * Hosts one SurfaceViewRenderer in composition and keeps its track binding in step with
 * rendererTrack. The renderer is built with the scaling type, mirror flag and corner radius
 * current at that moment; later mirror and scaling changes are pushed by effects, while the corner
 * radius is read only at creation. Binding goes through onAttach and onDetach, and every renderer
 * call is wrapped in a catch so a throwing renderer does not stop composition.
 */
@Composable
private fun WebRtcVideoSlotSurface(
    rendererTrack: VideoTrack?,
    eglBaseContext: EglBase.Context?,
    mirror: Boolean,
    zOverlay: Boolean,
    scalingType: RendererCommon.ScalingType,
    cornerRadius: Dp = 0.dp,
    showGradient: Boolean = false,
    onAttach: (VideoTrack, SurfaceViewRenderer) -> Unit,
    onDetach: (VideoTrack?, SurfaceViewRenderer) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Converted with the current density; only the value present when the renderer is created
    // reaches the outline.
    val cornerRadiusPx = with(LocalDensity.current) { cornerRadius.toPx() }
    // The renderer is recreated only when the EGL context or the overlay mode changes.
    val renderer = remember(eglBaseContext, zOverlay) {
        SurfaceViewRenderer(context).also {
            try {
                // init gets no renderer events listener; if init or any setup call throws, the
                // catch swallows it and the renderer is still returned and placed.
                it.init(eglBaseContext, null)
                it.setScalingType(scalingType)
                it.setEnableHardwareScaler(false)
                it.setZOrderMediaOverlay(zOverlay)
                it.setMirror(mirror)
                // Outline clipping is installed only for a positive radius; getOutline reads the
                // view's current width and height, so the rounded rect follows resizes.
                if (cornerRadiusPx > 0f) {
                    it.setClipToOutline(true)
                    it.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx)
                        }
                    }
                }
            } catch (_: Throwable) {
            }
        }
    }

    // Re-applies mirroring whenever the flag changes for the same renderer, such as after a camera
    // flip.
    LaunchedEffect(renderer, mirror) {
        try {
            renderer.setMirror(mirror)
        } catch (_: Throwable) {
        }
    }

    LaunchedEffect(renderer, scalingType) {
        try {
            renderer.setScalingType(scalingType)
        } catch (_: Throwable) {
        }
    }

    // Keyed on the track, so a change from track A to B first disposes the old effect, calling
    // onDetach with A, then runs this body and calls onAttach with B. With no track the renderer
    // is detached, its image cleared so no frame of the previous track remains, and hidden. On
    // dispose onDetach receives the track this effect was created with, which may be null.
    DisposableEffect(renderer, rendererTrack) {
        try {
            renderer.setMirror(mirror)
            if (rendererTrack != null) {
                renderer.visibility = View.VISIBLE
                onAttach(rendererTrack, renderer)
            } else {
                onDetach(null, renderer)
                renderer.clearImage()
                renderer.visibility = View.INVISIBLE
            }
        } catch (_: Throwable) {
        }
        onDispose {
            try {
                onDetach(rendererTrack, renderer)
            } catch (_: Throwable) {
            }
        }
    }

    // Keyed only on the renderer, so it disposes when the slot leaves composition or the renderer
    // is replaced: the sink is detached with a null track and the renderer is released.
    DisposableEffect(renderer) {
        onDispose {
            try {
                onDetach(null, renderer)
                renderer.release()
            } catch (_: Throwable) {
            }
        }
    }

    Box(modifier = modifier) {
        // factory hands AndroidView the remembered renderer rather than building a new view;
        // update re-applies mirroring and visibility on recomposition.
        AndroidView(
            factory = { renderer },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                try {
                    view.setMirror(mirror)
                    view.visibility = if (rendererTrack != null) View.VISIBLE else View.INVISIBLE
                } catch (_: Throwable) {
                }
            },
        )

        // The scrim darkens the top and bottom of the video and is drawn only while showGradient
        // is set and a track is attached.
        if (showGradient && rendererTrack != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.48f),
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.65f),
                            ),
                        ),
                    ),
            )
        }
    }
}

/**
 * Ignores its route; it serves as a do-nothing route callback.
 */
private fun selectAudioRouteNoOp(route: CallAudioRoute) {
}

/**
 * A null track is skipped; otherwise the sink is removed from the track.
 */
private fun detachRendererSink(track: VideoTrack?, sink: VideoSink) {
    track?.removeSink(sink)
}

private fun invokeUnitCallback(callback: () -> Unit) {
    callback.invoke()
}

/**
 * Always passes 0, the same duration a declined incoming call reports.
 */
private fun invokeZeroIndex(callback: (Int) -> Unit) {
    callback.invoke(0)
}

private fun RouteClick(state: ActiveCallUiState, onToggleRoute: () -> Unit, routesExpanded: MutableState<Boolean>) {
    // More than two available routes open the full list; with two or fewer a tap simply toggles.
    // Example: earpiece and speaker toggle, while earpiece, speaker and Bluetooth open the list.
    if (state.availableAudioRoutes.size > 2) {
        // Больше двух маршрутов — показываем полный список.
        setAudioRouteExpanded(routesExpanded, true)
    } else {
        onToggleRoute.invoke()
    }
}

private fun setDurationFromState(onDuration: (Int) -> Unit, state: ActiveCallUiState, durationState: MutableIntState) {
    // Reports the larger of the local counter and the state's duration, like the end button: 42
    // and 40 give 42.
    onDuration.invoke(Math.max(durationSeconds(durationState), state.durationSeconds))
}

private fun showOptions(optionsVisible: MutableState<Boolean>) {
    setOptionsVisible(optionsVisible, true)
}

/**
 * The two rings move against each other: the outer radius grows with scale while the inner
 * shrinks. At scale 1.24 the outer is 0.62 and the inner about 0.32 of the smaller side; at 0.92
 * they are 0.46 and 0.45.
 */
private fun DrawScope.drawBloomHalo(scale: Float) {
    drawCircle(
        BloomBlue.copy(alpha = 0.16f),
        size.minDimension / 2.0f * scale,
    )
    drawCircle(
        BloomCyan.copy(alpha = 0.24f),
        (2.0f - scale) * (size.minDimension / 2.4f),
    )
}

private fun updateMeasuredHeight(heightState: MutableIntState, size: IntSize) {
    // The lower 32 bits of the packed size hold the height.
    setMeasuredHeight(heightState, size.height)
}

private fun showDiagnostics(diagnosticsVisible: MutableState<Boolean>) {
    setDiagnosticsVisible(diagnosticsVisible, true)
}

private fun hideDiagnosticsAction(diagnosticsVisible: MutableState<Boolean>) {
    setDiagnosticsVisible(diagnosticsVisible, false)
}

private fun createOffsetFromDp(x: Float, y: Float, density: Density): IntOffset {
    // density is not read; both values are rounded to the nearest integer with ties going toward
    // positive infinity, so 2.5 gives 3 and -2.5 gives -2.
    return IntOffset(x.roundToInt(), y.roundToInt())
}

private fun floatingVideoSemantics(
    showsRemoteVideo: Boolean,
    peerName: String,
    swapState: State<() -> Unit>,
    semantics: SemanticsPropertyReceiver,
) {
    // Sets a description naming whose video the card shows and a labelled click action.
    semantics.contentDescription =
        if (showsRemoteVideo) {
            "Плавающее окно: видео собеседника " +
                peerName +
                ". Нажмите для переключения"
        } else {
            "Плавающее окно: ваше видео. Нажмите для переключения"
        }
    // The click reads the callback from swapState at the moment it fires, so a callback replaced
    // since composition is still the one that runs.
    semantics.onClick("Переключить основное и плавающее видео") { SwapVideoClick(swapState) }
}

/**
 * Returning true tells the accessibility framework the action was handled.
 */
private fun SwapVideoClick(swapState: State<() -> Unit>): Boolean {
    swapVideoCallback(swapState).invoke()
    return true
}

private fun DrawScope.drawBloomBackdrop(scale: Float) {
    // The radial gradient and the circle share a centre at half the width and 42 % of the height
    // and the same radius, 0.65 of the width times scale, so the gradient fades to transparent
    // exactly at the rim. Example: width 400 and scale 1.0 give a 260 px radius centred at x 200.
    val list = listOf(
        BloomBlue.copy(alpha = 0.25f),
        BloomViolet.copy(alpha = 0.14f),
        Color.Transparent,
    )
    drawCircleWithBrush(
        Brush.radialGradient(
            list,
            Offset(size.width * 0.5f, size.height * 0.42f),
            size.width * 0.65f * scale,
        ),
        size.width * 0.65f * scale,
        Offset(size.width * 0.5f, size.height * 0.42f),
    )
}

/**
 * collapseRoutes and closeMenuAction both write false into the same route-list flag.
 */
private fun collapseRoutes(routesExpanded: MutableState<Boolean>) {
    setAudioRouteExpanded(routesExpanded, false)
}

private fun durationSeconds(durationState: MutableIntState): Int {
    return durationState.intValue
}

private fun closeMenuAction(routesExpanded: MutableState<Boolean>) {
    setAudioRouteExpanded(routesExpanded, false)
}

private fun selectRouteAndCollapse(onRouteSelected: (CallAudioRoute) -> Unit, route: CallAudioRoute, routesExpanded: MutableState<Boolean>) {
    // Reports the chosen route first, then collapses the list.
    onRouteSelected.invoke(route)
    setAudioRouteExpanded(routesExpanded, false)
}

private fun hideDiagnostics(diagnosticsVisible: MutableState<Boolean>) {
    setDiagnosticsVisible(diagnosticsVisible, false)
}

private fun setDurationInt(durationState: MutableIntState, value: Int) {
    // Writes the value as given, with no clamping.
    durationState.intValue = value
}

// Setters and getters of the screen's remembered states that the handlers above go through.
private fun setAudioRouteExpanded(routesExpanded: MutableState<Boolean>, expanded: Boolean) {
    routesExpanded.value = expanded
}

private fun setDiagnosticsVisible(diagnosticsVisible: MutableState<Boolean>, visible: Boolean) {
    diagnosticsVisible.value = visible
}

private fun setOptionsVisible(optionsVisible: MutableState<Boolean>, visible: Boolean) {
    optionsVisible.value = visible
}

private fun setMeasuredHeight(heightState: MutableIntState, height: Int) {
    heightState.intValue = height
}

/**
 * Reads the state when called, so the latest callback stored in swapState is returned.
 */
private fun swapVideoCallback(swapState: State<() -> Unit>): () -> Unit = swapState.value

private fun DrawScope.drawCircleWithBrush(brush: Brush, radius: Float, center: Offset) {
    drawCircle(brush, radius, center)
}

private fun activeCallScreenLambda16(l: MutableState<Any?>): Boolean {
    // Each getter in these pairs casts the untyped state to Boolean, so a null or non-Boolean
    // value throws; each setter stores any Boolean as is.
    return l.value as Boolean
}

private fun activeCallScreenLambda17(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

private fun activeCallScreenLambda19(l: MutableState<Any?>): Boolean {
    return l.value as Boolean
}

private fun activeCallScreenLambda20(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

private fun activeCallScreenLambda22(l: MutableState<Any?>): Boolean {
    return l.value as Boolean
}

private fun activeCallScreenLambda23(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

// Reports the larger of the locally counted duration and the state's duration.
private fun activeCallScreenLambda29Lambda28(mn: (Int) -> Unit, state: ActiveCallUiState, l: MutableIntState): Unit {
    // Reads the counter through activeCallScreenLambda13, which returns its plain intValue; local
    // 42 and state 40 report 42.
    mn.invoke(Math.max(activeCallScreenLambda13(l), state.durationSeconds))
    return Unit
}

/**
 * Does nothing and returns Unit, serving as an empty callback.
 */
private fun activeCallScreenLambda3Lambda2(): Unit {
    return Unit
}

private fun activeCallScreenLambda31(l: MutableState<Any?>): Boolean {
    return l.value as Boolean
}

private fun activeCallScreenLambda32(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

private fun activeCallScreenLambda34(l: MutableState<Any?>): Boolean {
    return l.value as Boolean
}

private fun activeCallScreenLambda35(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

// Permission results; a permission missing from the result keeps its previous value.
private fun activeCallScreenLambda37Lambda36(l: MutableState<Any?>, l1: MutableState<Any?>, map: Map<String, Boolean>): Unit {
    // Here a reported false replaces a stored true, unlike the launcher callback in
    // ActiveCallScreen, which ORs the result with the stored flag. The keys are the literal values
    // of Manifest.permission.CAMERA and Manifest.permission.RECORD_AUDIO.
    val b1: Boolean? = map["android.permission.CAMERA"]
    activeCallScreenLambda32(l, b1 ?: activeCallScreenLambda31(l))
    val b2: Boolean? = map["android.permission.RECORD_AUDIO"]
    activeCallScreenLambda35(l1, b2 ?: activeCallScreenLambda34(l1))
    return Unit
}

private fun activeCallScreenLambda39(dg: State<*>): Float {
    // Accepts any Number state, so an Int or Double value also converts; a null or non-Number
    // value makes the cast throw.
    return (dg.value as Number).toFloat()
}

private fun activeCallScreenLambda42(l: MutableIntState): Int {
    // These pairs read and write the plain int value of a MutableIntState without any check.
    return l.intValue
}

private fun activeCallScreenLambda43(l: MutableIntState, i: Int) {
    l.intValue = i
}

private fun activeCallScreenLambda45(l: MutableIntState): Int {
    return l.intValue
}

private fun activeCallScreenLambda46(l: MutableIntState, i: Int) {
    l.intValue = i
}

private fun activeCallScreenLambda48(l: MutableIntState): Int {
    return l.intValue
}

private fun activeCallScreenLambda49(l: MutableIntState, i: Int) {
    l.intValue = i
}

private fun activeCallScreenLambda5Lambda4(): Unit {
    return Unit
}

internal fun activeCallScreenLambda59(g: MutableFloatState): Float {
    // These pairs read and write the plain float value of a MutableFloatState without any check.
    return g.floatValue
}

internal fun activeCallScreenLambda60(g: MutableFloatState, f: Float) {
    g.floatValue = f
}

internal fun activeCallScreenLambda62(g: MutableFloatState): Float {
    return g.floatValue
}

internal fun activeCallScreenLambda63(g: MutableFloatState, f: Float) {
    g.floatValue = f
}

internal fun activeCallScreenLambda65(l: MutableState<Any?>): Boolean {
    // Same Boolean cast as the pairs above: a null or non-Boolean value throws.
    return l.value as Boolean
}

internal fun activeCallScreenLambda66(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

internal fun activeCallScreenLambda68(l: MutableState<Any?>): Boolean {
    return l.value as Boolean
}

internal fun activeCallScreenLambda69(l: MutableState<Any?>, z: Boolean) {
    l.value = z
}

private fun activeCallScreenLambda7Lambda6(f: Float, f1: Float): Unit {
    // Ignores both coordinates, serving as the do-nothing position callback.
    return Unit
}

internal fun activeCallScreenLambda71(dg: State<*>): FloatingPipBounds {
    // The cast fails with ClassCastException if the state holds anything but FloatingPipBounds.
    return dg.value as FloatingPipBounds
}

@Suppress("UNCHECKED_CAST")
internal fun activeCallScreenLambda72(dg: State<*>): () -> Unit {
    // The cast checks only that the value is a zero-argument function.
    return dg.value as () -> Unit
}

@Suppress("UNCHECKED_CAST")
internal fun activeCallScreenLambda73(dg: State<*>): (Float, Float) -> Unit {
    // The cast checks only that the value is a two-argument function; wrong parameter types
    // surface as a ClassCastException when it is invoked with floats.
    return dg.value as (Float, Float) -> Unit
}

// Splits the size into its width (x, the high 32 bits of the packed value) and height (y, the low 32 bits).
private fun activeCallScreenLambda75Lambda74(l: MutableIntState, l1: MutableIntState, f: IntSize): Unit {
    // Width goes to the first state and height to the second, read straight from IntSize's
    // properties.
    activeCallScreenLambda43(l, f.width)
    // Example: with a packed value of 0x0000000A00000014, x is 10 and y is 20.
    activeCallScreenLambda46(l1, f.height)
    return Unit
}

private fun activeCallScreenLambda9Lambda8(track: VideoTrack?, sink: VideoSink): Unit {
    // A null track is ignored; otherwise the sink is added to the track so it starts receiving
    // that track's frames.
    if (track != null) {
        track.addSink(sink)
    }
    return Unit
}

// Default of onSelectAudioRoute: the route is dropped.
private fun activeCallScreenLambda1Lambda0(route: CallAudioRoute): Unit {
    selectAudioRouteNoOp(route)
    return Unit
}

// Default of onDetachVideoSink.
private fun activeCallScreenLambda11Lambda10(track: VideoTrack?, sink: VideoSink): Unit {
    // Removes the sink from a non-null track through detachRendererSink; a null track detaches
    // nothing.
    detachRendererSink(track, sink)
    return Unit
}

// Reader of the locally counted call seconds.
private fun activeCallScreenLambda13(l: MutableIntState): Int {
    // Delegates to durationSeconds, which returns the plain intValue.
    return durationSeconds(l)
}

// onSizeChanged of the controls panel: its height bounds the floating card.
private fun activeCallScreenLambda125Lambda110Lambda92Lambda91(l: MutableIntState, f: IntSize): Unit {
    // Delegates to updateMeasuredHeight, which keeps only the height.
    updateMeasuredHeight(l, f)
    return Unit
}

// A collapse inside the call controls: the flag it holds goes back to false.
private fun activeCallScreenLambda125Lambda110Lambda84Lambda82Lambda81(l: MutableState<Boolean>): Unit {
    collapseRoutes(l)
    return Unit
}

// The backdrop drawn behind the call, scaled by the pulse.
private fun activeCallScreenLambda125Lambda77Lambda76(f: Float, r: r31): Unit {
    // Draws on r.scope with the backdrop's radial gradient sized by f.
    r.scope.drawBloomBackdrop(f)
    return Unit
}

// onDismissRequest of the audio route dialog (its confirm button is renderOpenCallMenu, its list
// audioRouteSection): the list closes.
private fun activeCallScreenLambda127Lambda126(l: MutableState<Boolean>): Unit {
    collapseRoutes(l)
    return Unit
}

// The forced TURN relay switch: its new position is not read, the toggle flips the state.
private fun activeCallScreenLambda149Lambda148Lambda147Lambda146Lambda145(ln: () -> Unit, z: Boolean): Unit {
    // The z argument is ignored; only the toggle callback runs.
    invokeUnitCallback(ln)
    return Unit
}

// The main renderer's effect: the track is bound while it stays, unbound when it goes.
private fun webRtcVideoSlotSurfaceLambda165Lambda164(track: VideoTrack?, renderer1: SurfaceViewRenderer, z: Boolean,
        qn: (VideoTrack, SurfaceViewRenderer) -> Unit, qn2: (VideoTrack?, SurfaceViewRenderer) -> Unit,
        e: DisposableEffectScope): DisposableEffectResult {
    // Performs the same steps as the inline DisposableEffect in WebRtcVideoSlotSurface. It differs
    // on disposal: with no track it returns an empty result, so nothing is detached later, where
    // the inline effect calls onDetach with a null track.
    try {
        renderer1.setMirror(z)
        if (track != null) {
            renderer1.visibility = View.VISIBLE
            qn(track, renderer1)
        } else {
            qn2(null, renderer1)
            renderer1.clearImage()
            renderer1.visibility = View.INVISIBLE
        }
    } catch (_: Throwable) {
    }
    // UnbindVideoSinkOnDispose takes a track; with none bound, disposing unbinds nothing.
    return if (track != null) UnbindVideoSinkOnDispose(qn2, track, renderer1) else object : DisposableEffectResult {
        override fun dispose() {}
    }
}

// The renderer's own effect: on leaving, the sink is unbound and the renderer released.
private fun webRtcVideoSlotSurfaceLambda168Lambda167(qn: (VideoTrack?, SurfaceViewRenderer) -> Unit, renderer1: SurfaceViewRenderer,
        e: DisposableEffectScope): DisposableEffectResult {
    // Delegates to UnbindAndReleaseVideoSinkOnDispose with the detach callback and the renderer.
    return UnbindAndReleaseVideoSinkOnDispose(qn, renderer1)
}

// AndroidView's factory: the remembered renderer is the view.
private fun webRtcVideoSlotSurfaceLambda173Lambda170Lambda169(renderer1: SurfaceViewRenderer, context: Context): SurfaceViewRenderer {
    // The context is ignored; returning the remembered renderer keeps one view instance per
    // renderer.
    return renderer1
}

/**
 * Draws the waveform by driving the Composer directly. It opens a restart group, works out change
 * flags for z and f, skips its body when both are known unchanged and the composer allows
 * skipping, and otherwise remembers a draw lambda and hands it on; endRestartGroup then registers
 * a lambda that re-enters through audioWaveformBarRestart when the scope needs recomposing.
 */
private fun AudioWaveformBar(z: Boolean, f: Float, di: Composer, i: Int) {
    val ki: Composer = di
    ki.startRestartGroup(-1393710484)
    var i1: Int
    // When the caller left the two bits for z clear (i and 6 is 0), the composer is asked: 4 marks
    // changed, 2 unchanged. The same happens for f with 32 and 16 under the 0x30 bits; callers
    // that already set those bits skip the question.
    if (i and 6 == 0) {
        i1 = (if (ki.changed(z)) 4 else 2) or i
    } else {
        i1 = i
    }
    if (i and 0x30 == 0) {
        i1 = i1 or if (ki.changed(f)) 32 else 16
    }
    // 0x13 == 18 holds only when z got 2, f got 16 and bit 1 is clear. Example: i = 0 with neither
    // argument changed gives i1 = 2 or 16 = 18, so the body is skipped if the composer is
    // skipping.
    if (i1 and 0x13 == 18 && ki.skipping) {
        ki.skipToGroupEnd()
    } else {
        // The bar area is a fixed 180 by 28 dp regardless of pulse or mute.
        val fz: Modifier = Modifier.width(180.0f.dp).height(28.0f.dp)
        // The draw block is rebuilt when z or f was marked changed (4 or 32), or when the slot
        // still holds Composer.Empty; otherwise the stored block is reused.
        val i2: Int = (if (i1 and 0xe == 4) 1 else 0) or (if (i1 and 0x70 == 32) 1 else 0)
        var o: Any? = ki.rememberedValue()
        if (i2 != 0 || o === Composer.Empty) {
            // The lambda captures z and f by value and wraps the DrawScope in r31 before drawing
            // the bars.
            o = { scope: DrawScope -> audioWaveformBarLambda181Lambda180(z, f, r31(scope)) }
            ki.updateRememberedValue(o)
        }
        hk.a(fz, o as (DrawScope) -> Unit, ki, 6)
    }
    // A null result means no restart scope was recorded here, so nothing is registered.
    val rq: ScopeUpdateScope? = ki.endRestartGroup()
    if (rq != null) {
        rq.updateScope { given0: Composer, given1: Int -> audioWaveformBarRestart(z, f, i, given0, given1) }
    }
}

// Draws 15 vertical bars; their heights pulse with the phase unless muted.
private fun audioWaveformBarLambda181Lambda180(z: Boolean, f: Float, r: r31): Unit {
    // The value tb4.d returns for r.g() is split into 15 equal slots, and bar i is centred at f1 /
    // 2 + i times f1. Example: a value of 150 gives slots of 10 with centres 5, 15, up to 145.
    val f1: Float = tb4.d(r.g()) / 15.0f
    for (i in 0 until 15) {
        // Since |sin| lies in [0, 1], the raw term lies in 0.25..0.95 before coerceIn. For f = 0
        // and i = 0 it is 0.25. Muted bars all get a flat 0.15.
        val f2: Float = if (z) 0.15f else (Math.abs(Math.sin((4.0f * f + i * 0.7f).toDouble()).toFloat()) * 0.7f + 0.25f).coerceIn(0.2f, 1.0f)
        // Bar length is f2 times the value tb4.b returns, centred on half of that value: with 28
        // and f2 0.5 the bar spans 7 to 21.
        val f3: Float = tb4.b(r.g()) * f2
        val f4: Float = f1 / 2.0f + i * f1
        // Both end points take f4 as their first argument, so each bar is vertical; the colour is
        // a fixed one when muted and cyan otherwise.
        r31.m0(r, (if (z) Color(4284773515L) else bloomCyan).value.toLong(), ub5.c(f4, (tb4.b(r.g()) - f3) / 2.0f),
                ub5.c(f4, (tb4.b(r.g()) + f3) / 2.0f), 5.0f, 1, 480)
    }
    return Unit
}

private fun audioWaveformBarLambda182(z: Boolean, f: Float, i: Int, di: Composer, i1: Int): Unit {
    // Re-enters AudioWaveformBar with the original flags ORed with 1 and passed through r22.G0;
    // the composer's own changed value is not forwarded.
    AudioWaveformBar(z, f, di, r22.G0(i or 1))
    return Unit
}

fun attachSinkBody(track: VideoTrack?, sink: VideoSink): Unit {
    // Public entry for the attach body: a non-null track gets the sink added.
    return activeCallScreenLambda9Lambda8(track, sink)
}

fun bindSecondaryVideoSink(track: VideoTrack?, sink: VideoSink): Unit {
    // Delegates to the default detach body, which removes the sink from a non-null track.
    return activeCallScreenLambda11Lambda10(track, sink)
}

/**
 * Builds one labelled control: a column holding a 50 dp circle with an icon, a 4 dp spacer and a
 * text label. Each of the five parameters gets two flag bits: i 4 or 2, s 32 or 16, z 256 or 128,
 * the click lambda 2048 or 1024 through changedInstance, and the test tag 16384 or 8192.
 */
private fun CallControlCircle(i: Int, s: String, z: Boolean, ln: () -> Unit, s1: String, di: Composer, i1: Int) {
    val ki: Composer = di
    ki.startRestartGroup(-349951510)
    var i2: Int
    if (i1 and 6 == 0) {
        i2 = (if (ki.changed(i)) 4 else 2) or i1
    } else {
        i2 = i1
    }
    if (i1 and 0x30 == 0) {
        i2 = i2 or if (ki.changed(s)) 32 else 16
    }
    if (i1 and 0x180 == 0) {
        i2 = i2 or if (ki.changed(z)) 256 else 128
    }
    if (i1 and 0xc00 == 0) {
        i2 = i2 or if (ki.changedInstance(ln)) 2048 else 1024
    }
    if (i1 and 0x6000 == 0) {
        i2 = i2 or if (ki.changed(s1)) 16384 else 8192
    }
    // 0x2493 covers bit 1 and the unchanged bits of all five parameters; 9362 is 2 + 16 + 128 +
    // 1024 + 8192, so the body is skipped only when every parameter is known unchanged and the
    // composer is skipping.
    if (i2 and 0x2493 == 9362 && ki.skipping) {
        ki.skipToGroupEnd()
    } else {
        val m0: Alignment.Horizontal = Alignment.CenterHorizontally
        val le: MeasurePolicy = je0.a(Arrangement.Top, m0, ki, 48)
        val i3: Int = ki.compoundKeyHash
        val te: CompositionLocalMap = ki.currentCompositionLocalMap
        val cz: Modifier.Companion = Modifier
        val fz: Modifier = nt2.R(ki, cz)
        val b1: Function0<*> = xh0.b
        // A node is created only while inserting; on recomposition the existing node is reused.
        // The measure policy, composition locals and modifier are then applied in that order.
        ki.startReusableNode()
        if (ki.inserting) {
            ki.createNode(b1)
        } else {
            ki.useNode()
        }
        val e: Function2<*, *, Unit> = xh0.e
        u15.a(ki, e, le)
        val d1: Function2<*, *, Unit> = xh0.d
        u15.a(ki, d1, te)
        val f: Function2<*, *, Unit> = xh0.f
        // Runs when the node is newly inserted (inserting) or when the remembered value no longer
        // equals i3.
        if (ki.inserting || ki.rememberedValue() != i3) {
            r10.s(i3, ki, i3, f)
        }
        val c1: Function2<*, *, Unit> = xh0.c
        u15.a(ki, c1, fz)
        val fz1: Modifier = cz.size(50.0f.dp)
        val a1: Shape = CircleShape
        val fz3: Modifier = fz1.clip(a1)
        val c2: Color
        // Active controls get a translucent blue fill and a cyan border; inactive ones use fixed
        // colours.
        if (z) {
            c2 = bloomBlue.copy(alpha = 0.25f)
        } else {
            c2 = Color(4280166715L)
        }
        // clickable runs the passed lambda, and testTag attaches s1 so the control can be found by
        // its tag.
        val fz4: Modifier = fz3.background(c2, RectangleShape).border(1.0f.dp,
                if (z) bloomCyan else Color(4281549141L), a1).clickable(onClick = ln).testTag(s1)
        val xt: MeasurePolicy = qv.e(Alignment.Center, false)
        val i4: Int = ki.compoundKeyHash
        val te1: CompositionLocalMap = ki.currentCompositionLocalMap
        val fz5: Modifier = nt2.R(ki, fz4)
        // The inner node is the circle itself, with the icon as its centred child.
        ki.startReusableNode()
        if (ki.inserting) {
            ki.createNode(b1)
        } else {
            ki.useNode()
        }
        u15.a(ki, e, xt)
        u15.a(ki, d1, te1)
        if (ki.inserting || ki.rememberedValue() != i4) {
            r10.s(i4, ki, i4, f)
        }
        u15.a(ki, c1, fz5)
        // The icon gets size 21, the z flag and the primary text colour; its flags carry i's and
        // s's bits straight from i2 and z's bits shifted left by 6.
        ComposerCalls.PackIcon_w0dp6WY(i, s, null, 21.0f, z, bloomTextPrimary.value.toLong(), ki,
                (i2 and 0xe) or 0x30c00 or (i2 and 0x70) or (0xe000 and (i2 shl 6)), 4)
        // This endNode closes the circle; the spacer and label then join the column, which the
        // second endNode closes.
        ki.endNode()
        t94.d(ki, cz.height(4.0f.dp))
        // The label is s in the secondary colour at 12 sp; its flag passes s's bits shifted down
        // by 3 into the first slot.
        mq4.b(s, null, bloomTextSecondary.value.toLong(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                ki, ((i2 shr 3) and 0xe) or 0xd80, 0, 131058)
        ki.endNode()
    }
    val rq: ScopeUpdateScope? = ki.endRestartGroup()
    if (rq != null) {
        // Restarts reuse the captured arguments and the original flags i1.
        rq.updateScope { c: Composer, ch: Int -> callControlCircleLambda179(i, s, z, ln, s1, i1, c, ch) }
    }
}

private fun callControlCircleLambda179(i: Int, s: String, z: Boolean, ln: () -> Unit, s1: String, i1: Int, di: Composer,
        i2: Int): Unit {
    CallControlCircle(i, s, z, ln, s1, di, r22.G0(i1 or 1))
    return Unit
}

/**
 * Delegates to the empty Unit-returning body.
 */
fun noOpAction(): Unit {
    return activeCallScreenLambda5Lambda4()
}

fun videoSlotSurfaceEffect(track: VideoTrack?, renderer1: SurfaceViewRenderer, z: Boolean,
        qn: (VideoTrack, SurfaceViewRenderer) -> Unit, qn2: (VideoTrack?, SurfaceViewRenderer) -> Unit,
        e: DisposableEffectScope): DisposableEffectResult {
    // Public entry for the main renderer's effect body.
    return webRtcVideoSlotSurfaceLambda165Lambda164(track, renderer1, z, qn, qn2, e)
}

fun resetToggleBody(l: MutableState<Boolean>): Unit {
    return activeCallScreenLambda127Lambda126(l)
}

fun invokeBooleanCallbackBody(ln: () -> Unit, z: Boolean): Unit {
    return activeCallScreenLambda149Lambda148Lambda147Lambda146Lambda145(ln, z)
}

// The size comes boxed, as an onSizeChanged callback hands it on (Java calls these by their own names).
@JvmName("updateIntSlotBody")
fun updateIntSlotBody(l: MutableIntState, f: IntSize?): Unit {
    // A null size fails the !! with NullPointerException before any state is written.
    return activeCallScreenLambda125Lambda110Lambda92Lambda91(l, f!!)
}

@JvmName("storePackedXY")
fun storePackedXY(l: MutableIntState, l1: MutableIntState, f: IntSize?): Unit {
    // Same as above: a null size throws before either state is written.
    return activeCallScreenLambda75Lambda74(l, l1, f!!)
}

fun showStatsMetricRow(s: String, s1: String, z: Boolean, i: Int, i1: Int, di: Composer, i2: Int): Unit {
    // The argument order differs from StatsMetricRow: i becomes the change flags ORed with 1 and
    // i1 the defaults mask, while the trailing i2 is ignored.
    return statsMetricRowLambda176(s, s1, z, i, i1, di, i2)
}

fun clearFlagBody(l: MutableState<Boolean>): Unit {
    return activeCallScreenLambda125Lambda110Lambda84Lambda82Lambda81(l)
}

fun noOpFloatsAction(f: Float, f1: Float): Unit {
    return activeCallScreenLambda7Lambda6(f, f1)
}

fun drawCallBackgroundBody(f: Float, r: r31): Unit {
    return activeCallScreenLambda125Lambda77Lambda76(f, r)
}

fun createVideoSlotEffectBody(qn: (VideoTrack?, SurfaceViewRenderer) -> Unit, renderer1: SurfaceViewRenderer,
        e: DisposableEffectScope): DisposableEffectResult {
    return webRtcVideoSlotSurfaceLambda168Lambda167(qn, renderer1, e)
}

/**
 * The renderer's DisposableEffect as ActionInvoker builds it (kind 5): unbind and release on leaving.
 */
fun createVideoSlotEffect(qn: (VideoTrack?, SurfaceViewRenderer) -> Unit, renderer1: SurfaceViewRenderer,
        e: DisposableEffectScope): DisposableEffectResult {
    return createVideoSlotEffectBody(qn, renderer1, e)
}

fun audioWaveformBarRestart(z: Boolean, f: Float, i: Int, di: Composer, i1: Int): Unit {
    return audioWaveformBarLambda182(z, f, i, di, i1)
}

fun reportDurationUpdate(mn: (Int) -> Unit, state: ActiveCallUiState, l: MutableIntState): Unit {
    return activeCallScreenLambda29Lambda28(mn, state, l)
}

/**
 * Shows one stats entry as a full-width column: a muted 12 sp caption over a monospace semibold
 * value, emerald when z is set. z is shadowed by a local var so the defaults branch can replace
 * it.
 */
private fun StatsMetricRow(s: String, s1: String, z: Boolean, di: Composer, i: Int, i1: Int) {
    var z: Boolean = z
    val ki: Composer = di
    ki.startRestartGroup(1629917233)
    var i2: Int
    if (i and 6 == 0) {
        i2 = (if (ki.changed(s)) 4 else 2) or i
    } else {
        i2 = i
    }
    if (i and 0x30 == 0) {
        i2 = i2 or if (ki.changed(s1)) 32 else 16
    }
    // Bit 4 of i1 marks z as not passed; then both of z's flag bits are set, and the skip check
    // below sees the 128 bit as unchanged.
    val i3: Int = i1 and 4
    if (i3 != 0) {
        i2 = i2 or 0x180
    } else if (i and 0x180 == 0) {
        i2 = i2 or if (ki.changed(z)) 256 else 128
    }
    // 0x93 == 146 means s and s1 reported unchanged (2 and 16), z's 128 bit is set, and bit 1 is
    // clear.
    if (i2 and 0x93 == 146 && ki.skipping) {
        ki.skipToGroupEnd()
    } else {
        // Bit 4 of the defaults mask: the highlight flag was not passed.
        if (i3 != 0) {
            z = false
        }
        val fz: Modifier = Modifier.fillMaxWidth(1.0f)
        val le: MeasurePolicy = je0.a(Arrangement.Top, Alignment.Start, ki, 0)
        val i4: Int = ki.compoundKeyHash
        val te: CompositionLocalMap = ki.currentCompositionLocalMap
        val fz1: Modifier = nt2.R(ki, fz)
        val b1: Function0<*> = xh0.b
        ki.startReusableNode()
        if (ki.inserting) {
            ki.createNode(b1)
        } else {
            ki.useNode()
        }
        u15.a(ki, xh0.e, le)
        u15.a(ki, xh0.d, te)
        val f: Function2<*, *, Unit> = xh0.f
        if (ki.inserting || ki.rememberedValue() != i4) {
            r10.s(i4, ki, i4, f)
        }
        u15.a(ki, xh0.c, fz1)
        // The caption takes s's flag bits as they are; the value text takes s1's bits shifted down
        // by 3 into the same slot.
        mq4.b(s, null, bloomTextMuted.value.toLong(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, ki,
                (i2 and 0xe) or 0xd80, 0, 131058)
        mq4.b(s1, null, (if (z) bloomEncryptedEmerald else bloomTextPrimary).value.toLong(), r22.f0(12), FontWeight.SemiBold,
                FontFamily.Monospace, 0L, null, 0L, 0, false, 0, 0, null, ki, ((i2 shr 3) and 0xe) or 0x30c00, 0, 130962)
        ki.endNode()
    }
    val rq: ScopeUpdateScope? = ki.endRestartGroup()
    if (rq != null) {
        // Restarts pass the current z, which after the defaults branch is false, together with the
        // original defaults mask, so the same override happens again.
        rq.updateScope { c: Composer, ch: Int -> statsMetricRowLambda176(s, s1, z, i, i1, c, ch) }
    }
}

private fun statsMetricRowLambda176(s: String, s1: String, z: Boolean, i: Int, i1: Int, di: Composer, i2: Int): Unit {
    // Flags are ORed with 1 and passed through r22.G0; the defaults mask i1 is forwarded
    // unchanged.
    StatsMetricRow(s, s1, z, di, r22.G0(i or 1), i1)
    return Unit
}

fun initRendererBody(renderer1: SurfaceViewRenderer, context: Context): SurfaceViewRenderer {
    // Public entry for the AndroidView factory body.
    return webRtcVideoSlotSurfaceLambda173Lambda170Lambda169(renderer1, context)
}

fun audioRouteSelectedBody(route: CallAudioRoute): Unit {
    // Public entry for the default route callback, which drops the route.
    return activeCallScreenLambda1Lambda0(route)
}

/**
 * Renders the close button for the route list. The click lambda is created only while the
 * remembered slot is empty, so it keeps the routesExpanded it first saw and writes false into that
 * flag.
 */
private fun renderOpenCallMenu(routesExpanded: MutableState<Boolean>, composer: Composer, changed: Int) {
    // (changed and 3) != 2 lets the body run unless the caller marked everything unchanged; even
    // then it runs when the composer is not skipping.
    if ((changed and 3) != 2 || !composer.skipping) {
        val composerImpl = composer
        var onClick = composerImpl.rememberedValue()
        if (onClick === Composer.Empty) {
            onClick = { closeMenuAction(routesExpanded) }
            composerImpl.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        ButtonWidgets.textButton(
            onClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            castComposable(closeLabel),
            composerImpl,
            805306374,
            510,
        )
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Lists every available audio route as a full-width selectable chip in a column spaced 8 dp,
 * marking the active route as selected. Each chip's click reports its route and collapses the
 * list.
 */
private fun audioRouteSection(
    state: ActiveCallUiState,
    onRouteSelected: (CallAudioRoute) -> Unit,
    routesExpanded: MutableState<Boolean>,
    composer: Composer,
    changed: Int,
) {
    if ((changed and 3) != 2 || !composer.skipping) {
        val policy = je0.a(
            Arrangement.spacedBy(8.dp),
            Alignment.Start,
            composer,
            6,
        )
        val composerImpl = composer
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentCompositionLocalMap
        val modifierRoot = Modifier
        val modifier = nt2.R(composer, modifierRoot)
        val factory = xh0.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        u15.a(composer, xh0.e, policy)
        u15.a(composer, xh0.d, locals)
        val setKeyHash = xh0.f
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            r10.s(keyHash, composerImpl, keyHash, setKeyHash)
        }
        u15.a(composer, xh0.c, modifier)
        // The loop sits in its own replace group, so a change in the number of routes stays
        // confined to this group's slots.
        composerImpl.startReplaceGroup(-366161273)
        for (route in state.availableAudioRoutes) {
            val selected = route == state.activeAudioRoute
            // The selected container starts as blue at 25 % alpha and is kept unless it equals
            // 16L. Every other slot takes baseColor when baseColor differs from 16L and the theme
            // default otherwise; baseColor itself becomes the selected trailing icon colour in
            // that case.
            var selectedContainer = BloomBlue.copy(alpha = 0.25f).value.toLong()
            var baseColor = Color.Unspecified.value.toLong()
            // Theme defaults are read from ThemeLocals.COLORS through the composer for every chip.
            val defaults = ChipDefaultsProvider.defaultChipColors(composerImpl.consume(ThemeLocals.COLORS))
            // 16L marks an unspecified color; such slots fall back to the theme defaults.
            val containerColor = if (baseColor != 16L) baseColor else defaults.containerColor
            val labelColor = if (baseColor != 16L) baseColor else defaults.labelColor
            val leadingIconColor = if (baseColor != 16L) baseColor else defaults.leadingIconColor
            val trailingIconColor = if (baseColor != 16L) baseColor else defaults.trailingIconColor
            val disabledContainerColor = if (baseColor != 16L) baseColor else defaults.disabledContainerColor
            val disabledLabelColor = if (baseColor != 16L) baseColor else defaults.disabledLabelColor
            val disabledLeadingIconColor = if (baseColor != 16L) baseColor else defaults.disabledLeadingIconColor
            val disabledTrailingIconColor = if (baseColor != 16L) baseColor else defaults.disabledTrailingIconColor
            if (selectedContainer == 16L) {
                selectedContainer = defaults.selectedContainerColor
            }
            val disabledSelectedContainerColor = if (baseColor != 16L) baseColor else defaults.disabledSelectedContainerColor
            val selectedLabelColor = if (baseColor != 16L) baseColor else defaults.selectedLabelColor
            val selectedLeadingIconColor = if (baseColor != 16L) baseColor else defaults.selectedLeadingIconColor
            if (baseColor == 16L) {
                baseColor = defaults.selectedTrailingIconColor
            }
            val colors = ChipColorSet(
                containerColor,
                labelColor,
                leadingIconColor,
                trailingIconColor,
                disabledContainerColor,
                disabledLabelColor,
                disabledLeadingIconColor,
                disabledTrailingIconColor,
                selectedContainer,
                disabledSelectedContainerColor,
                selectedLabelColor,
                selectedLeadingIconColor,
                baseColor,
            )
            val fillModifier = modifierRoot.fillMaxWidth(1.0f)
            // Using or rather than || makes both changed checks run every time, keeping the
            // composer's comparisons in the same order on each composition. A new callback
            // instance or a different route ordinal rebuilds the click lambda.
            val inputsChanged = composerImpl.changedInstance(onRouteSelected) or composerImpl.changed(route.ordinal)
            var onClick = composerImpl.rememberedValue()
            if (inputsChanged || onClick === Composer.Empty) {
                onClick = { selectRouteAndCollapse(onRouteSelected, route, routesExpanded) }
                composerImpl.updateRememberedValue(onClick)
            }
            // The chip gets the selected flag, the remembered click, a label lambda that renders
            // routeLabel for this route, and the full-width modifier and colours built above.
            @Suppress("UNCHECKED_CAST")
            ChipWidgets.selectableChip(
                selected,
                onClick as () -> Unit,
                t94.W(
                    1208026907,
                    { innerComposer: Composer, innerChanged: Int ->
                        routeLabel(route, selected, innerComposer, innerChanged)
                    },
                    composer,
                ),
                fillModifier,
                false,
                null,
                colors,
                null,
                null,
                composer,
                3456,
            )
        }
        composerImpl.endReplaceGroup()
        composerImpl.endNode()
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Prints route.labelRu; the selected route is cyan and bold, the others primary and normal weight.
 */
private fun routeLabel(route: CallAudioRoute, selected: Boolean, composer: Composer, changed: Int) {
    if ((changed and 3) != 2 || !composer.skipping) {
        mq4.b(
            route.labelRu,
            null,
            (if (selected) BloomCyan else BloomTextPrimary).value.toLong(),
            0L,
            if (selected) FontWeight.Bold else FontWeight.Normal,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            0,
            0,
            131034,
        )
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Mirrors renderOpenCallMenu but writes false into diagnosticsVisible and shows doneLabel; its
 * click lambda is likewise created once and keeps the first state it saw.
 */
private fun renderDebugSection(diagnosticsVisible: MutableState<Boolean>, composer: Composer, changed: Int) {
    if ((changed and 3) != 2 || !composer.skipping) {
        val composerImpl = composer
        var onClick = composerImpl.rememberedValue()
        if (onClick === Composer.Empty) {
            onClick = { hideDiagnosticsAction(diagnosticsVisible) }
            composerImpl.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        ButtonWidgets.textButton(
            onClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            castComposable(doneLabel),
            composerImpl,
            805306374,
            510,
        )
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * Lays out a row of the shield icon, an 8 dp spacer and a 17 sp bold title; the icon is emerald
 * when encrypted and cyan otherwise.
 */
private fun diagnosticsHeader(encrypted: Boolean, composer: Composer, changed: Int) {
    if ((changed and 3) != 2 || !composer.skipping) {
        val verticalAlignment = Alignment.CenterVertically
        val policy = RowLayout.measurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
        val composerImpl = composer
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentCompositionLocalMap
        val modifierRoot = Modifier
        val modifier = nt2.R(composer, modifierRoot)
        val factory = xh0.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        u15.a(composer, xh0.e, policy)
        u15.a(composer, xh0.d, locals)
        val setKeyHash = xh0.f
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            r10.s(keyHash, composerImpl, keyHash, setKeyHash)
        }
        u15.a(composer, xh0.c, modifier)
        ComposerCalls.PackIcon_w0dp6WY(
            R.drawable.ic_pack_checkmark_shield,
            null,
            null,
            20.0f,
            false,
            (if (encrypted) BloomEncryptedEmerald else BloomCyan).value.toLong(),
            composer,
            3120,
            20,
        )
        t94.d(composer, modifierRoot.width(8.0f.dp))
        mq4.b(
            "Диагностика WebRTC (H.264 / Opus)",
            null,
            BloomTextPrimary.value.toLong(),
            r22.f0(17),
            FontWeight.Bold,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            200070,
            0,
            131026,
        )
        composerImpl.endNode()
    } else {
        composer.skipToGroupEnd()
    }
}

/**
 * These public entries each delegate unchanged to the private composable they call.
 */
fun audioRouteItemContent(route: CallAudioRoute, z: Boolean, di: Composer, i: Int): Unit {
    return routeLabel(route, z, di, i)
}

fun activeWaveformBarBody(z: Boolean, di: Composer, i: Int): Unit {
    return diagnosticsHeader(z, di, i)
}

fun showEndCallControl(l: MutableState<Boolean>, di: Composer, i: Int): Unit {
    return renderOpenCallMenu(l, di, i)
}

/**
 * Restart entry for ActiveCallScreen: re-enters through ComposerCalls.ActiveCallScreen with the
 * first flag word ORed with 1 and passed through r22.G0, the second passed through r22.G0, and the
 * third forwarded; the composer's own changed value is not used.
 */
private fun activeCallScreenLambda157(state: ActiveCallUiState, track: VideoTrack?, track1: VideoTrack?,
        context: EglBase.Context?, ln: () -> Unit, ln2: () -> Unit, ln3: () -> Unit, ln4: () -> Unit, mn: (CallAudioRoute) -> Unit,
        ln5: () -> Unit, ln6: () -> Unit, ln7: () -> Unit, qn: (Float, Float) -> Unit, qn2: (VideoTrack, VideoSink) -> Unit,
        qn3: (VideoTrack?, VideoSink) -> Unit, mn2: (Int) -> Unit, i: Int, i1: Int, i2: Int, di: Composer, i3: Int): Unit {
    ComposerCalls.ActiveCallScreen(state, track, track1, context, ln, ln2, ln3, ln4, mn, ln5, ln6, ln7, qn, qn2, qn3, mn2, di,
            r22.G0(i or 1), r22.G0(i1), i2)
    return Unit
}

// The dialogs' shared labels (the Kotlin compiler keeps them in ComposableSingletons$CallScreenKt).
private val closeLabel: @Composable RowScope.() -> Unit = {
    // This label passes no weight, where the other labels are emphasised.
    Text("Закрыть", color = BloomCyan)
}

/**
 * Title for the audio device dialog, 17 sp and semibold.
 */
private val audioDeviceTitle: @Composable () -> Unit = {
    Text("Выбор аудиоустройства", color = BloomTextPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * Cyan confirmation label with semibold weight.
 */
private val doneLabel: @Composable RowScope.() -> Unit = {
    Text("Готово", color = BloomCyan, fontWeight = FontWeight.SemiBold)
}

/**
 * Emerald confirmation label with a check mark, semibold.
 */
private val confirmedLabel: @Composable RowScope.() -> Unit = {
    Text("Подтверждено ✓", color = BloomEncryptedEmerald, fontWeight = FontWeight.SemiBold)
}

private val callSecurityRow: @Composable () -> Unit = {
    // Shield icon, spacer and title; 17 sp with emphasis weight, the same as the audio device title.
    Row(verticalAlignment = Alignment.CenterVertically) {
        PackIcon(R.drawable.ic_pack_checkmark_shield, null, Modifier, 22.dp, false, BloomEncryptedEmerald)
        Spacer(Modifier.width(8.dp))
        Text("Защита звонка WebRTC DTLS-SRTP", color = BloomTextPrimary, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    }
}
