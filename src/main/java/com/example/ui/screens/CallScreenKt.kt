package com.example.ui.screens

import android.Manifest
import android.content.pm.PackageManager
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.example.R
import com.example.calls.ActiveCallUiState
import com.example.calls.BloomCallEngine
import com.example.calls.CallAudioRoute
import com.example.calls.CallConnectionPhase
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
import kotlinx.coroutines.delay
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import java.util.Locale
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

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
    onDetachVideoSink: (VideoTrack, VideoSink) -> Unit = { _, _ -> },
    onEndCall: (Int) -> Unit
) {
    // Keyed on callId, so a new call starts from zero. The dialog flags below are not keyed and
    // survive a change of call.
    var elapsedSeconds by remember(state.callId) { mutableIntStateOf(0) }
    var showFingerprintDialog by remember { mutableStateOf(false) }
    var showStatsDialog by remember { mutableStateOf(false) }
    var showAudioRouteDialog by remember { mutableStateOf(false) }

    // Falls back from name to phone to a fixed label, so the name is never blank.
    val peerName = state.peerName.ifBlank { state.peerPhone.ifBlank { "Собеседник Bloom" } }
    // Lowercasing with the root locale keeps the avatar seed the same on every device language.
    val peerAvatarSeed = peerName.lowercase(Locale.ROOT)
    val localVideoEnabled = state.isLocalVideoEnabled
    // The fingerprint is recomputed only when the chat or peer name changes. A blank chat id is
    // replaced by "call".
    val keyFingerprint = remember(state.chatId, peerName) {
        E2EECryptoEngine.getSessionInfo(state.chatId.ifBlank { "call" }, peerName).keyFingerprintHex
    }

    BackHandler {
        // Reports whichever counter is further ahead, the local ticker or the state's duration.
        // For example, a ticker of 42 and a duration of 45 report 45.
        onEndCall(max(elapsedSeconds, state.durationSeconds))
    }

    val context = LocalContext.current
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
        hasAudioPermission = results[Manifest.permission.RECORD_AUDIO] == true || hasAudioPermission
    }

    // Запрос разрешений и тикающий таймер на UI
    LaunchedEffect(Unit) {
        if (!hasCameraPermission || !hasAudioPermission) {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
        }
        while (true) {
            delay(1000L)
            // Seconds are counted only in CONNECTED. Ringing, reconnecting and other phases pause
            // the count without resetting it.
            if (state.phase == CallConnectionPhase.CONNECTED) {
                elapsedSeconds += 1
            }
        }
    }

    // The transition exists only during ringing phases. Elsewhere the scale is a fixed 1.0. The
    // ring runs from 0.92 to 1.24 over 1400 ms and back, which is a 2800 ms cycle.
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

    val statusText = remember(elapsedSeconds, state.durationSeconds, state.phase) {
        val total = max(elapsedSeconds, state.durationSeconds)
        when (state.phase) {
            CallConnectionPhase.INCOMING_RINGING -> "Входящий вызов..."
            CallConnectionPhase.OUTGOING_RINGING -> "Вызов абонента..."
            CallConnectionPhase.CONNECTING_ICE -> "Соединяем…"
            CallConnectionPhase.RECONNECTING -> "Восстанавливаем связь…"
            CallConnectionPhase.ENDED -> "Звонок завершён"
            // Minutes are not capped at 59. For example, 125 gives "02:05" and 3700 gives "61:40".
            CallConnectionPhase.CONNECTED -> String.format("%02d:%02d", total / 60, total % 60)
            else -> "Подключение..."
        }
    }

    // Forcing TURN relay hides the P2P label, even if stats still report a direct path.
    val isDirectP2p = state.stats.transportMode == IceTransportMode.DIRECT_P2P && !state.forceTurnRelay
    val localVideoExpandedInMain = state.isLocalVideoExpandedInMain

    // Both video flags need an EGL context. The local flag also needs camera permission, so a
    // denied camera shows placeholders even if a track exists.
    val showLocalVideo = localVideoEnabled && hasCameraPermission && localVideoTrack != null && eglContext != null
    val showRemoteVideo = state.remoteVideoEnabled && remoteVideoTrack != null && eglContext != null
    // Unlike the show flags, this ignores tracks and permission. The floating card appears for any
    // video call, even when neither stream can render.
    val hasVideoUi = state.isVideoCall || localVideoEnabled || state.remoteVideoEnabled

    // Main and floating slots swap together. The same track never fills both, and a hidden or
    // missing track leaves its slot null.
    val mainTrack = if (localVideoExpandedInMain) {
        if (showLocalVideo) localVideoTrack else null
    } else if (showRemoteVideo) {
        remoteVideoTrack
    } else {
        null
    }
    // Mirroring applies only to the local track and follows the front-camera flag. The remote
    // stream is never mirrored.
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
    var containerWidthPx by remember { mutableIntStateOf(0) }
    var containerHeightPx by remember { mutableIntStateOf(0) }
    var controlsHeightPx by remember { mutableIntStateOf(0) }

    // Both flags stay false until the first size arrives. A zero height is not treated as compact,
    // because the range starts at 1.
    val isLandscape = containerWidthPx > containerHeightPx && containerWidthPx > 0
    val compactHeight = containerHeightPx in 1..with(density) { 520.dp.roundToPx() }
    val pipWidth = if (isLandscape) 138.dp else 116.dp
    val pipHeight = if (isLandscape) 104.dp else 160.dp
    val pipWidthPx = with(density) { pipWidth.toPx() }
    val pipHeightPx = with(density) { pipHeight.toPx() }
    val pipMarginPx = with(density) { 14.dp.toPx() }
    val edgeSnapThresholdPx = with(density) { 10.dp.toPx() }
    val controlsGapPx = with(density) { 14.dp.toPx() }
    val fallbackControlsHeightPx = with(density) { 112.dp.toPx() }

    // Bounds are recomputed only when one of these keys changes. The fallback height is not a key,
    // so it is read only when another input changes.
    val pipBounds = remember(
        containerWidthPx, containerHeightPx, controlsHeightPx, pipWidthPx, pipHeightPx, pipMarginPx, controlsGapPx
    ) {
        // Нижний отступ плавающего окна: над панелью управления
        val bottomInsetPx = if (controlsHeightPx > 0) {
            controlsHeightPx + controlsGapPx + pipMarginPx
        } else {
            fallbackControlsHeightPx + controlsGapPx
        }
        // The same margin is passed for both of the first two inset arguments. The bottom inset is
        // the one computed above.
        BloomCallEngine.computeFloatingPipBounds(
            containerWidthPx, containerHeightPx, pipWidthPx, pipHeightPx, pipMarginPx, pipMarginPx, bottomInsetPx
        )
    }

    // Offsets are keyed on callId, so a new call drops the old card position and waits for the
    // effect to place it again.
    var pipOffsetX by remember(state.callId) { mutableFloatStateOf(0f) }
    var pipOffsetY by remember(state.callId) { mutableFloatStateOf(0f) }
    var isPipPositionInitialized by remember(state.callId) { mutableStateOf(false) }
    var isDraggingPip by remember { mutableStateOf(false) }

    // Re-applies the stored normalized position when the container, the bounds or the stored
    // position change. While a drag is active it is skipped, so the card is not pulled from under
    // the finger. Without a custom position, 1.0 on both axes places the card at the maxX/maxY
    // corner.
    LaunchedEffect(
        containerWidthPx,
        containerHeightPx,
        pipBounds,
        state.floatingWindowNormX,
        state.floatingWindowNormY,
        state.hasCustomFloatingPosition
    ) {
        if (containerWidthPx > 0 && containerHeightPx > 0 && !isDraggingPip) {
            val normX = if (state.hasCustomFloatingPosition) state.floatingWindowNormX else 1.0f
            val normY = if (state.hasCustomFloatingPosition) state.floatingWindowNormY else 1.0f
            val (x, y) = pipBounds.fromNormalized(normX, normY)
            pipOffsetX = x
            pipOffsetY = y
            isPipPositionInitialized = true
        }
    }

    // The gesture coroutine below is keyed only on callId and touchSlop, so it is not restarted
    // when bounds or callbacks change. It reads these updated holders to see the latest values in
    // the middle of a drag.
    val currentPipBounds by rememberUpdatedState(pipBounds)
    val currentOnSwapVideoStreams by rememberUpdatedState(onSwapVideoStreams)
    val currentOnUpdateFloatingPosition by rememberUpdatedState(onUpdateFloatingPosition)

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
                // The size is taken after the safe-drawing padding, so the floating card's bounds
                // exclude system bars and cutouts.
                containerWidthPx = it.width
                containerHeightPx = it.height
            }
    ) {
        // ── 1. Основная видеоповерхность ──
        if (eglContext != null) {
            // The surface stays composed even when the main track is null, so it is not torn down
            // and rebuilt each time the main slot changes source.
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

        // A faint pulsing disc fills the screen while local video is on but the main slot has
        // nothing to show.
        if (mainTrack == null && localVideoEnabled) {
            Canvas(Modifier.fillMaxSize()) {
                drawCircle(
                    color = BloomCyan.copy(alpha = 0.08f),
                    radius = size.minDimension * 0.35f * pulseScale
                )
            }
        }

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

            // Equal weights above and below keep the avatar block centered between the header and
            // the controls.
            Spacer(Modifier.weight(1f))

            if (mainTrack == null) {
                // When the local feed owns the main slot, the placeholder uses the same fixed seed
                // as the floating card's local fallback, instead of the peer's seed.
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
                    // The remote-camera-off note appears only in a connected video call. An audio
                    // call or a still-ringing call shows just the waveform.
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
                    AudioWaveformBar(state.isMuted, pulseScale)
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
                // The box around this row reports its measured height into controlsHeightPx, which
                // sets the floating card's bottom limit.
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
                    // This is a `when` used as a value, so adding a route to the enum will not
                    // compile until it gets a label here.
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
                        CallControlCircle(
                            if (state.isMuted) R.drawable.ic_pack_mic_slash else R.drawable.ic_pack_mic,
                            if (state.isMuted) "Выкл" else "Микрофон",
                            !state.isMuted,
                            onToggleMute,
                            "call_mute_button"
                        )
                        CallControlCircle(
                            if (localVideoEnabled) R.drawable.ic_pack_videocam_fill else R.drawable.ic_pack_videocam,
                            "Видео",
                            localVideoEnabled,
                            onToggleCamera,
                            "call_camera_toggle_button"
                        )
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
                            "call_speaker_button"
                        )
                        // The flip button is never shown as active.
                        CallControlCircle(
                            R.drawable.ic_pack_camera_rotate,
                            "Камера",
                            false,
                            onFlipCamera,
                            "call_flip_camera_button"
                        )
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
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
            // Until the effect has run, the card is drawn at the maxX/maxY corner. Afterwards the
            // stored offset is clamped, so a shrinking container cannot push the card out of view.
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
                    // The peer name is cut to 10 characters. For example, the fallback "Собеседник
                    // Bloom" becomes "Собеседник". A resolution of "—" is treated as unknown and
                    // left off the label.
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
            val pipBorderColor = if (isDraggingPip) {
                BloomEncryptedEmerald
            } else if (localVideoExpandedInMain) {
                BloomViolet.copy(alpha = 0.85f)
            } else {
                BloomCyan.copy(alpha = 0.75f)
            }

            Box(
                modifier = Modifier
                    .offset { IntOffset(pipX.roundToInt(), pipY.roundToInt()) }
                    .size(pipWidth, pipHeight)
                    .shadow(if (isDraggingPip) 16.dp else 8.dp, RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
                    .background(BloomSurfaceCard)
                    .border(if (isDraggingPip) 2.dp else 1.5.dp, pipBorderColor, RoundedCornerShape(16.dp))
                    .semantics {
                        // Gives accessibility services a way to swap the streams without the drag
                        // gesture.
                        contentDescription = if (localVideoExpandedInMain) peerName else "Вы"
                        onClick {
                            currentOnSwapVideoStreams()
                            true
                        }
                    }
                    .pointerInput(state.callId, viewConfig.touchSlop) {
                        val touchSlop = viewConfig.touchSlop
                        awaitEachGesture {
                            val down = awaitFirstDown()
                            var dragged = false
                            var totalX = 0f
                            var totalY = 0f
                            while (true) {
                                val event = awaitPointerEvent()
                                // Only the first finger that went down is followed. If that
                                // pointer drops out of the event, or is released, the loop ends.
                                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                                if (!change.pressed) break
                                val delta = change.positionChange()
                                if (!dragged) {
                                    totalX += delta.x
                                    totalY += delta.y
                                    // Movement is summed until its length passes touch slop. A
                                    // press that ends before that, including one whose pointer
                                    // vanished, falls through to the tap branch and swaps the
                                    // streams.
                                    if (hypot(totalX, totalY) > touchSlop) {
                                        dragged = true
                                        isDraggingPip = true
                                        // A drag that starts before the position effect has run
                                        // begins from the maxX/maxY corner. That is the corner the
                                        // card is drawn at while it is uninitialized, so it does
                                        // not jump.
                                        if (!isPipPositionInitialized) {
                                            pipOffsetX = currentPipBounds.maxX
                                            pipOffsetY = currentPipBounds.maxY
                                            isPipPositionInitialized = true
                                        }
                                    }
                                } else {
                                    val bounds = currentPipBounds
                                    // Each delta is clamped on its own, so pushing past an edge
                                    // and coming back moves the card at once, with no lost travel.
                                    pipOffsetX = (pipOffsetX + delta.x).coerceIn(bounds.minX, bounds.maxX)
                                    pipOffsetY = (pipOffsetY + delta.y).coerceIn(bounds.minY, bounds.maxY)
                                }
                                // Changes are consumed only after the slop is crossed. A tap or
                                // small jitter still reaches the semantics click and parent
                                // handlers.
                                if (dragged) change.consume()
                            }
                            if (dragged) {
                                val bounds = currentPipBounds
                                // Прилипание к краям в пределах порога
                                pipOffsetX = when {
                                    pipOffsetX - bounds.minX <= edgeSnapThresholdPx -> bounds.minX
                                    bounds.maxX - pipOffsetX <= edgeSnapThresholdPx -> bounds.maxX
                                    else -> pipOffsetX
                                }
                                pipOffsetY = when {
                                    pipOffsetY - bounds.minY <= edgeSnapThresholdPx -> bounds.minY
                                    bounds.maxY - pipOffsetY <= edgeSnapThresholdPx -> bounds.maxY
                                    else -> pipOffsetY
                                }
                                // Dragging is cleared before the new position is reported. The
                                // position effect, which skips while dragging, can then apply the
                                // stored value the callback produces.
                                isDraggingPip = false
                                // Normalization is the inverse of the default 1.0 used above. For
                                // example, min 28, max 628 and x 328 give 0.5. A zero span reports
                                // 1.0 to avoid dividing by zero.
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
                                currentOnUpdateFloatingPosition(normX, normY)
                            } else {
                                currentOnSwapVideoStreams()
                            }
                        }
                    }
                    .testTag("floating_pip_video_card")
            ) {
                if (eglContext != null) {
                    // The floating surface is always composed when a context exists. The avatar
                    // fallback below is drawn over it when there is no track.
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

                // Drawn last, so the label sits above both the video and the fallback.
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

    if (showAudioRouteDialog) {
        AlertDialog(
            onDismissRequest = { showAudioRouteDialog = false },
            confirmButton = {
                TextButton(onClick = { showAudioRouteDialog = false }) { Text("Закрыть") }
            },
            title = { Text("Аудиовыход") },
            text = {
                Column {
                    // Every route in the enum is listed by its raw name. The active one is shown
                    // in bold.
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
                        // The switch only mirrors state. Any change calls the toggle, and the new
                        // position appears once the state flips.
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
