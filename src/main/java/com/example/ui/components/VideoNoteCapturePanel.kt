/*
 * Renders the full-screen overlay for recording a round video note from a VideoNoteSession. Each
 * recomposition reads the session's stage, elapsed time, freeze frame, draft, switching flag and
 * error, and the buttons call back into it to switch camera, cancel, finish or send. In PREPARING,
 * RECORDING and FINISHING a PreviewView is bound through session.bind, and the release function it
 * returns runs when that branch leaves composition. In PREVIEW the draft file is played instead.
 * The caller's drag offset becomes lock and cancel progress, and canSendOfflineVideo is passed on
 * as the locked flag that decides which bottom buttons appear.
 */
package com.example.ui.components

import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.R
import com.example.media.VideoNoteSession
import com.example.media.VideoNoteStage
import com.example.ui.theme.BloomDangerRed
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicAccentViolet
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.auroraPrimaryGradient

/**
 * Draws a 40dp lock badge. While unlocked, an arc grows clockwise from the top in step with the
 * drag. Once locked, the arc is hidden and the icon turns accent blue.
 */
@Composable
fun RecordingLockIndicator(
    dragProgress: Float,
    locked: Boolean,
    modifier: Modifier = Modifier,
) {
    // The clamp stops a drag past the range from overshooting a full circle, and the 100ms tween
    // smooths small finger jitter. For example, dragProgress 0.5 gives a sweep of 180°. Locking
    // targets 1 directly, whatever the drag.
    val progress by animateFloatAsState(
        targetValue = if (locked) 1f else dragProgress.coerceIn(0f, 1f),
        animationSpec = tween(100),
        label = "record_lock_progress",
    )
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(NordicSurface.copy(alpha = 0.96f))
            .border(1.dp, NordicAccentBlue.copy(alpha = 0.35f), CircleShape)
            .testTag("recording_lock_indicator"),
        contentAlignment = Alignment.Center,
    ) {
        PackIcon(
            iconRes = R.drawable.ic_pack_lock,
            contentDescription = if (locked) "Запись без удержания" else "Блокировка записи",
            size = 18.dp,
            tint = if (locked) NordicAccentBlue else Color.White.copy(alpha = 0.8f),
        )
        // The canvas is left out entirely when locked or when there is no progress to show.
        if (!locked && progress > 0f) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(2.dp),
            ) {
                drawArc(
                    color = NordicAccentBlue,
                    startAngle = -90f,
                    sweepAngle = progress * 360f,
                    useCenter = false,
                    style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round),
                )
            }
        }
    }
}

/**
 * dragOffset is the finger offset in pixels. Upward movement (negative y) feeds lock progress and
 * leftward movement (negative x) feeds cancel progress.
 */
@Composable
fun VideoNoteCapturePanel(
    session: VideoNoteSession,
    canSendOfflineVideo: Boolean,
    dragOffset: Offset = Offset.Zero,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Padding by the safe-drawing insets keeps the circle and the bottom controls clear of system
    // bars and cutouts.
    val safeIns = WindowInsets.safeDrawing.asPaddingValues()
    val density = LocalDensity.current
    // Смещение пальца на 72dp полностью заполняет прогресс блокировки или отмены.
    val dragRange = with(density) { 72.dp.toPx() }
    // At density 3, dragRange is 216px, so a y offset of -108 gives 0.5. Downward or rightward
    // offsets are positive and clamp to 0.
    val lockProgress = (-dragOffset.y / dragRange).coerceIn(0f, 1f)
    val cancelProgress = (-dragOffset.x / dragRange).coerceIn(0f, 1f)
    // The first frame composes with appeared false, so the scale starts at 0.86. The
    // LaunchedEffect then flips it, and the circle animates up to full size.
    var appeared by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { appeared = true }

    // When the stage returns to IDLE the circle animates back down to 0.86 over 220ms, so it
    // scales both on entry and on exit.
    val shrink by animateFloatAsState(
        targetValue = if (appeared && session.stage != VideoNoteStage.IDLE) 1f else 0.86f,
        animationSpec = tween(220),
        label = "record_circle_scale",
    )

    // BoxWithConstraints supplies maxWidth and maxHeight after the safe-area padding, and
    // overlaySize is derived from them.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.64f))
            // Оверлей забирает тапы, чтобы они не доходили до экрана под ним.
            .clickable {}
            .padding(safeIns)
            .testTag("video_record_overlay"),
    ) {
        // This leaves 32dp on each side and 208dp of height for the controls, clamped to
        // 120–320dp. For example, a 360×700dp box gives min(296, 492) = 296dp.
        val overlaySize = minOf(maxWidth - 64.dp, maxHeight - 208.dp).coerceIn(120.dp, 320.dp)
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = (-24).dp)
                .graphicsLayer {
                    // The scale is applied in the graphics layer, so layout size stays fixed while
                    // the circle, ring and error text shrink together.
                    scaleX = shrink
                    scaleY = shrink
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The outer box is 8dp larger than the circle, giving the progress ring 4dp of margin
            // on each side so it is not clipped by the circle's shape.
            Box(
                modifier = Modifier.size(overlaySize + 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The circle clips its contents, which is why the gradient and timer below it
                // follow its curve.
                Box(
                    modifier = Modifier
                        .size(overlaySize)
                        .clip(CircleShape)
                        .background(NordicSurface)
                        .pointerInput(session) {
                            // Двойной тап по кружку переключает камеру.
                            detectTapGestures(
                                onDoubleTap = { session.switchCamera() },
                            )
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    when (session.stage) {
                        VideoNoteStage.PREPARING, VideoNoteStage.RECORDING, VideoNoteStage.FINISHING -> {
                            // Remembered per session, so the same PreviewView survives
                            // recompositions across PREPARING, RECORDING and FINISHING. Leaving
                            // these stages drops it.
                            val previewView = remember(session) {
                                PreviewView(context).apply {
                                    implementationMode = PreviewView.ImplementationMode.COMPATIBLE
                                    scaleType = PreviewView.ScaleType.FILL_CENTER
                                }
                            }
                            // The effect is keyed on session and lifecycleOwner, so a change to
                            // either releases the old binding before bind runs again. Moving to
                            // PREVIEW or IDLE disposes it as well.
                            DisposableEffect(session, lifecycleOwner) {
                                val release = session.bind(lifecycleOwner, previewView)
                                onDispose { release() }
                            }
                            // The factory returns the already bound view, so AndroidView hosts
                            // exactly the instance passed to bind.
                            AndroidView(
                                factory = { previewView },
                                modifier = Modifier.fillMaxSize(),
                            )
                            // Стоп-кадр закрывает превью, пока камера переключается или запись завершается.
                            val switchOverlayAlpha by animateFloatAsState(
                                targetValue = if (session.switching || session.stage == VideoNoteStage.FINISHING) {
                                    1f
                                } else {
                                    0f
                                },
                                animationSpec = tween(180),
                                label = "camera_switch_cover",
                            )
                            // The frozen frame sits above the live preview. Its alpha fades
                            // between 0 and 1 over 180ms, so it stays composed but invisible when
                            // not needed. If freezeFrame is null, nothing covers the preview.
                            session.freezeFrame?.let { frame ->
                                Image(
                                    bitmap = frame.asImageBitmap(),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .graphicsLayer { alpha = switchOverlayAlpha },
                                )
                            }
                            // A spinner is shown over the preview until the stage leaves
                            // PREPARING.
                            if (session.stage == VideoNoteStage.PREPARING) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = Color.White,
                                    strokeWidth = 2.dp,
                                )
                            }
                        }

                        // The draft is played from its absolute path. If draft is null, the circle
                        // shows only the surface colour.
                        VideoNoteStage.PREVIEW -> {
                            session.draft?.let { file ->
                                VideoNotePlayer(
                                    path = file.absolutePath,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }
                        }

                        // In IDLE no camera is bound, and the last frozen frame, if any, stays as
                        // a still image while the circle shrinks.
                        VideoNoteStage.IDLE -> {
                            session.freezeFrame?.let { frame ->
                                Image(
                                    bitmap = frame.asImageBitmap(),
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }
                        }
                    }

                    if (session.stage != VideoNoteStage.PREVIEW) {
                        // Таймер и скрадывание — часть кружка, им он и обрезан.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(72.dp)
                                .background(
                                    brush = Brush.verticalGradient(
                                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)),
                                    ),
                                ),
                        )
                        // Integer division truncates, so 75,400ms gives 75 seconds, shown as
                        // "1:15". Only the seconds are padded to two digits, so 600 seconds reads
                        // "10:00".
                        val seconds = (session.elapsedMs / 1000).toInt()
                        Text(
                            text = "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}",
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 20.dp),
                            color = Color.White,
                            fontSize = 13.sp,
                        )
                    }
                }

                // Кольцо прогресса: полный круг — минута записи.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // A faint full circle is drawn first as the track under the progress arc.
                    drawArc(
                        color = Color.White.copy(alpha = 0.16f),
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        style = Stroke(width = 2.dp.toPx()),
                    )
                    // For example, 30,000ms gives 0.5, a 180° sweep from the top. After a minute
                    // the clamp holds the ring full rather than wrapping.
                    drawArc(
                        brush = Brush.sweepGradient(listOf(NordicAccentBlue, NordicAccentViolet, NordicAccentBlue)),
                        startAngle = -90f,
                        sweepAngle = (session.elapsedMs / 60000f).coerceIn(0f, 1f) * 360f,
                        useCenter = false,
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                }

                // The switch button appears only while recording and only if the session reports
                // canSwitch. It is disabled during a switch so taps cannot queue a second request.
                // The 24dp offset makes it straddle the circle's right edge.
                if (session.stage == VideoNoteStage.RECORDING && session.canSwitch) {
                    IconButton(
                        onClick = session::switchCamera,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .offset(x = 24.dp)
                            .size(48.dp)
                            .background(NordicSurface, CircleShape)
                            .border(1.dp, Color.White.copy(alpha = 0.14f), CircleShape)
                            .testTag("switch_video_camera"),
                        enabled = !session.switching,
                    ) {
                        PackIcon(
                            iconRes = R.drawable.ic_pack_camera_switch,
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                }
            }

            // The error text sits inside the scaled column, so it shrinks with the circle. It is
            // shown in any stage while error is non-null.
            session.error?.let { error ->
                Text(
                    text = error,
                    modifier = Modifier.padding(16.dp),
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp,
                )
            }
        }

        // The lock badge is hidden in PREVIEW. Lock progress comes only from the vertical drag,
        // and canSendOfflineVideo overrides it as fully locked.
        if (session.stage != VideoNoteStage.PREVIEW) {
            RecordingLockIndicator(
                dragProgress = lockProgress,
                locked = canSendOfflineVideo,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 18.dp, bottom = 100.dp),
            )
        }

        // SpaceBetween spreads the row's children across the width: trash, then either a spacer or
        // stop, then send.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Cancel is enabled in every stage. The icon turns red once cancelProgress passes
            // 0.25, about 18dp of leftward drag.
            IconButton(
                onClick = session::cancel,
                modifier = Modifier.size(48.dp),
            ) {
                PackIcon(
                    iconRes = R.drawable.ic_pack_trash,
                    contentDescription = "Отменить кружок",
                    tint = if (cancelProgress > 0.25f) {
                        BloomDangerRed
                    } else {
                        Color.White.copy(alpha = 0.75f)
                    },
                )
            }

            // Пока запись идёт с удержанием, место под кнопку отправки остаётся пустым.
            if (!canSendOfflineVideo && session.stage != VideoNoteStage.PREVIEW) {
                // The 64dp spacer matches the send button's width, so the trash button keeps its
                // place at the start.
                Spacer(modifier = Modifier.width(64.dp))
            } else {
                // The stop button is shown only outside PREVIEW and is enabled only in RECORDING,
                // so it stays disabled while preparing or finishing. It calls finish with false,
                // whereas the send button calls it with true.
                if (session.stage != VideoNoteStage.PREVIEW) {
                    IconButton(
                        onClick = { session.finish(false) },
                        modifier = Modifier
                            .size(56.dp)
                            .background(NordicSurface, CircleShape),
                        enabled = session.stage == VideoNoteStage.RECORDING,
                    ) {
                        PackIcon(
                            iconRes = R.drawable.ic_pack_stop,
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                }

                // Send is enabled only in RECORDING and PREVIEW, so it is disabled in PREPARING,
                // FINISHING and IDLE.
                val canSend = session.stage in setOf(VideoNoteStage.RECORDING, VideoNoteStage.PREVIEW)
                IconButton(
                    onClick = {
                        if (session.stage == VideoNoteStage.PREVIEW) {
                            // In PREVIEW the draft already exists, so send is called directly
                            // instead of finish.
                            session.send()
                        } else {
                            session.finish(true)
                        }
                    },
                    modifier = Modifier
                        .size(64.dp)
                        .background(auroraPrimaryGradient, CircleShape)
                        .testTag("send_video_note"),
                    enabled = canSend,
                ) {
                    PackIcon(
                        iconRes = R.drawable.ic_pack_arrow_up_alt,
                        contentDescription = null,
                        size = 28.dp,
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
