/*
 * Draws a group call in Jetpack Compose: a chat card summing up a call, and a full-screen overlay
 * driven by the state flow of a BloomGroupCallEngine. GroupCallOverlay collects the engine's
 * GroupCallUi, asks for runtime permissions and turns taps into engine calls, which it hands as
 * callbacks to GroupCallScreen. GroupCallScreen lays out the header, tiles, controls and join
 * button from that state alone. Each tile is drawn by CallTile, whose video slot the overlay fills
 * with GroupVideo, a LiveKit TextureViewRenderer bound to a track of the preview room before
 * joining and of the live room after. A single permission launcher serves every request; its
 * callback reads the microphoneFlow and cameraFlow flags that the tap handlers set just before
 * launching.
 */
package com.example.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.example.R
import com.example.calls.BloomGroupCallEngine
import com.example.calls.GroupCallRenderers
import com.example.calls.GroupCallSummary
import com.example.calls.GroupCallTile
import com.example.calls.GroupCallUi
import com.example.network.GroupMember
import com.example.ui.components.BloomContactAvatar
import com.example.ui.components.PackIcon
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.VideoTrack
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import livekit.org.webrtc.RendererCommon

/**
 * Backdrop of the whole call screen, also used as the text color of the join button.
 */
private val CallBg: Color = Color(0xFF10161E)

/**
 * Fill of every tile and of call controls that are neither off nor the red leave button.
 */
private val CallPanel: Color = Color(0xFF1D2734)

/**
 * Accent for a speaking tile's border, notices, the connecting spinner, the join button and the
 * waveform icon.
 */
private val CallAccent: Color = Color(0xFF7BD9C5)

/**
 * Tapping the card joins only while the call is active; an ended call shows its length instead,
 * e.g. startedAt and endedAt 125000 ms apart give 125 s and "02:05".
 */
@Composable
fun GroupCallCard(summary: GroupCallSummary, onJoin: () -> Unit) {
    Surface(
        onClick = { if (summary.active) onJoin() },
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 6.dp)
            .testTag("group_call_card_" + summary.id),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            PackIcon(if (summary.isVideo) R.drawable.ic_pack_videocam else R.drawable.ic_pack_phone, null, size = 24.dp)
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(
                    if (summary.active) "Идёт " + (if (summary.isVideo) "видеозвонок" else "звонок")
                    else "Групповой звонок завершён",
                    fontWeight = FontWeight.SemiBold,
                )
                // A new formatter is built on each composition; the start time is shown in the
                // device's default locale and time zone.
                Text(
                    summary.creatorName + " · " +
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(summary.startedAt)) +
                        (if (!summary.active) " · " + duration((summary.endedAt - summary.startedAt) / 1000) else ""),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (summary.active) {
                Text("Войти", Modifier.padding(start = 8.dp), color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/**
 * Owns the dialog flags and the permission flow, and shows the call screen only while ui.visible
 * is set and a chat is attached.
 */
@Composable
internal fun GroupCallOverlay(
    engine: BloomGroupCallEngine,
    escrowGroups: List<GroupMember>,
) {
    val ui by engine.state.collectAsState()
    val context = LocalContext.current
    fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    // Flags for the invite and audio output dialogs, both closed by their own buttons or by
    // dismissing.
    var inviteDialog by remember { mutableStateOf(false) }
    var audioDialog by remember { mutableStateOf(false) }
    // Bumped on every permission result so the preview effect checks the camera grant again
    var permissionResults by remember { mutableIntStateOf(0) }
    // Set by the mic tap just before it asks for RECORD_AUDIO, so that a grant also switches the
    // mic on; the automatic prejoin request leaves it false, so a grant there changes nothing.
    var microphoneFlow by remember { mutableStateOf(false) }
    // Same as microphoneFlow, for a camera request started by the camera tap.
    var cameraFlow by remember { mutableStateOf(false) }
    // The result map holds only the permissions that were asked for, so a missing key gives null
    // and the == false checks fire only for a permission that was requested and denied; e.g. a
    // camera-only request that is denied turns the preview camera off and leaves the mic alone.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        permissionResults++
        if (granted[Manifest.permission.CAMERA] == true && cameraFlow) {
            engine.setPreviewCamera(true)
        }
        if (granted[Manifest.permission.RECORD_AUDIO] == true && microphoneFlow) {
            // ui is read when the result arrives: before joining the preview mic is set on, after
            // joining the published mic is toggled.
            if (ui.prejoin) engine.setPreviewMic(true) else engine.toggleMic()
        }
        // Both flags are cleared after every result, so a later request does not reuse an earlier
        // tap's intent.
        microphoneFlow = false
        cameraFlow = false
        // A denial turns the matching preview switch off, whichever flow asked for it.
        if (granted[Manifest.permission.CAMERA] == false) engine.setPreviewCamera(false)
        if (granted[Manifest.permission.RECORD_AUDIO] == false) engine.setPreviewMic(false)
    }
    // Runs again whenever the overlay enters prejoin or the chat changes, and asks for every
    // missing permission in one prompt; the camera is asked for only when it is already chosen,
    // BLUETOOTH_CONNECT only on Android 12 (API S) and later.
    LaunchedEffect(ui.prejoin, ui.chat?.id) {
        if (ui.prejoin) {
            val needed = buildList {
                if (!granted(context, Manifest.permission.RECORD_AUDIO)) {
                    add(Manifest.permission.RECORD_AUDIO)
                }
                if (ui.camera && !granted(context, Manifest.permission.CAMERA)) {
                    add(Manifest.permission.CAMERA)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !granted(context, Manifest.permission.BLUETOOTH_CONNECT)) {
                    add(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }
            if (needed.isNotEmpty()) launcher.launch(needed.toTypedArray())
        }
    }
    // The preview camera runs only while all four conditions hold; otherwise, in prejoin, it is
    // released, for example when the app goes to the background. Outside prejoin nothing is done
    // here. The permissionResults key reruns this check after each grant, since a grant does not
    // change any state this effect reads.
    LaunchedEffect(ui.prejoin, ui.camera, ui.foreground, permissionResults) {
        if (ui.prejoin && ui.camera && ui.foreground && granted(context, Manifest.permission.CAMERA)) {
            engine.startPreview()
        } else if (ui.prejoin) {
            engine.releasePreview()
        }
    }
    // Back follows the stage: in prejoin it dismisses the preview, while connecting it leaves,
    // once joined it only minimizes; onMinimize below does the same.
    BackHandler(enabled = ui.visible) {
        if (ui.prejoin) engine.dismissPreview()
        else if (ui.connecting) engine.leave() else engine.minimize()
    }
    if (ui.visible && ui.chat != null) {
        GroupCallScreen(
            ui = ui,
            onMinimize = {
                if (ui.prejoin) engine.dismissPreview()
                else if (ui.connecting) engine.leave() else engine.minimize()
            },
            onMicClick = { onMicClick(ui, engine, context, { microphoneFlow = true }, launcher) },
            onCameraClick = { onCameraClick(ui, engine, context, { cameraFlow = true }, launcher) },
            onAudioOutput = { audioDialog = true },
            onFlipCamera = { engine.flipCamera() },
            onInvite = { inviteDialog = true },
            onLeave = { engine.leave() },
            onConnect = {
                engine.connect(
                    ui.microphone && granted(context, Manifest.permission.RECORD_AUDIO),
                    ui.camera && granted(context, Manifest.permission.CAMERA),
                )
            },
            video = { tile, modifier ->
                val room = if (ui.prejoin) engine.previewRoom else engine.room
                if (tile.video != null && room != null) {
                    GroupVideo(room, tile.video, tile.local && ui.frontCamera, modifier)
                }
            },
        )
    }
    // The invite dialog opens only while a call exists.
    if (inviteDialog && ui.call != null) {
        // Remembered inside the if, so the selection starts empty each time the dialog is opened
        // again.
        var selected by remember { mutableStateOf(emptySet<String>()) }
        // Members are left out when their phone equals the identity of a tile already in the call.
        val eligible = escrowGroups.filter { member -> ui.tiles.none { it.identity == member.phone } }
        AlertDialog(
            onDismissRequest = { inviteDialog = false },
            confirmButton = {
                TextButton(
                    enabled = selected.isNotEmpty(),
                    onClick = {
                        engine.invite(selected)
                        inviteDialog = false
                    },
                ) { Text("Отправить") }
            },
            dismissButton = { TextButton(onClick = { inviteDialog = false }) { Text("Отмена") } },
            title = { Text("Пригласить в звонок") },
            text = {
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    items(eligible, { it.phone }) { member ->
                        val id = member.phone
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth()
                                .clickable {
                                    // A new set is assigned on each tap, so the state change
                                    // triggers recomposition.
                                    selected = if (id in selected) selected - id else selected + id
                                }
                                .padding(vertical = 6.dp),
                        ) {
                            // With onCheckedChange null the checkbox only shows the state; the
                            // clickable row handles the tap.
                            Checkbox(checked = id in selected, onCheckedChange = null)
                            Text(member.displayName)
                        }
                    }
                }
            },
        )
    }
    if (audioDialog) {
        AlertDialog(
            onDismissRequest = { audioDialog = false },
            confirmButton = { TextButton(onClick = { audioDialog = false }) { Text("Готово") } },
            title = { Text("Вывод звука") },
            text = {
                Column {
                    // The device list is read on each composition, and selectAudio gets the
                    // position of the tapped device in that list.
                    engine.audioDevices().forEachIndexed { index, device ->
                        TextButton(
                            onClick = {
                                engine.selectAudio(index)
                                audioDialog = false
                            },
                            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        ) { Text(device.name) }
                    }
                }
            },
        )
    }
}

/**
 * Holds only the focused tile and the clock; everything else comes from ui and every change goes
 * out through the callbacks.
 */
@Composable
fun GroupCallScreen(
    ui: GroupCallUi,
    onMinimize: () -> Unit,
    onMicClick: () -> Unit,
    onCameraClick: () -> Unit,
    onAudioOutput: () -> Unit,
    onFlipCamera: () -> Unit,
    onInvite: () -> Unit,
    onLeave: () -> Unit,
    onConnect: () -> Unit,
    video: @Composable (GroupCallTile, Modifier) -> Unit = { _, _ -> },
) {
    val view = LocalView.current
    // Video counts as shown when the local camera is chosen or any tile carries a track.
    val hasVideo = ui.camera || ui.tiles.any { it.video != null }
    // Keeps the screen awake while video is shown and restores the previous flag afterwards
    DisposableEffect(view, hasVideo) {
        // The previous flag is saved before overwriting it, so disposal or a change of hasVideo
        // puts it back.
        val keepScreenOn = view.keepScreenOn
        view.keepScreenOn = hasVideo
        onDispose { view.keepScreenOn = keepScreenOn }
    }
    // Focus resets to the grid whenever the call id changes.
    var focused by remember(ui.call?.id) { mutableStateOf<String?>(null) }
    val focusedTile = ui.tiles.firstOrNull { it.identity == focused }
    // Ticks once a second to refresh the elapsed time; the loop restarts per call id and ends when
    // the screen leaves composition.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(ui.call?.id) {
        while (true) {
            now = System.currentTimeMillis()
            delay(1000)
        }
    }
    Column(Modifier.fillMaxSize().background(CallBg).systemBarsPadding().testTag("group_call_screen")) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onMinimize) { PackIcon(R.drawable.ic_pack_aspectratio, "Свернуть", tint = Color.White) }
            Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                Text(
                    ui.chat?.title.orEmpty(),
                    color = Color.White,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    when {
                        ui.prejoin -> "Перед подключением"
                        ui.connecting -> "Подключаемся…"
                        // Elapsed time is cut to whole seconds, e.g. 3725000 ms gives 3725 s and
                        // "62:05"; minutes do not roll over into hours.
                        ui.call != null -> duration((now - ui.call.startedAt) / 1000)
                        else -> "Групповой звонок"
                    },
                    color = Color(0xFFB6C4D4),
                    fontSize = 13.sp,
                )
            }
            // Inviting is offered only once the call is joined.
            if (!ui.prejoin && !ui.connecting) {
                IconButton(onClick = onInvite) { PackIcon(R.drawable.ic_pack_user_circle, "Пригласить", tint = Color.White) }
            }
        }
        // An error wins over a notice and is drawn in a red tone; a notice alone uses the accent.
        if (ui.error != null || ui.notice != null) {
            Text(
                ui.error ?: ui.notice ?: "",
                Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
                color = if (ui.error != null) Color(0xFFFFB6B0) else CallAccent,
                fontSize = 14.sp,
            )
        }
        // BoxWithConstraints supplies maxWidth and maxHeight, which pick the grid's column count
        // below.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            // Cross-fades between layouts when focus changes; the content reads focusedId, the
            // target of that transition, and not the live focus.
            AnimatedContent(
                targetState = focused,
                transitionSpec = { fadeIn(tween(180)) togetherWith fadeOut(tween(120)) },
                label = "call_layout",
            ) { focusedId ->
                val tiles = ui.tiles
                val tile = tiles.firstOrNull { it.identity == focusedId }
                when {
                    // Before joining one full tile is shown: the first tile, or a local
                    // placeholder with the chat's avatar, muted when the mic is off and without
                    // video.
                    ui.prejoin -> {
                        val preview = tiles.firstOrNull()
                            ?: GroupCallTile("preview", "Вы", ui.chat?.avatarKey ?: "", true, !ui.microphone, false, null)
                        CallTile(preview, Modifier.fillMaxSize(), video, {}, if (ui.camera) onFlipCamera else null)
                    }
                    ui.connecting -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = CallAccent)
                    }
                    // The focus layout is used when the focused identity is still among the tiles,
                    // or when there are exactly two tiles; a focused tile that has left drops back
                    // to the grid unless two remain.
                    tile != null || tiles.size == 2 -> {
                        // The focused tile (or the first remote one) on top, the rest in a strip below
                        val main = tile ?: tiles.firstOrNull { !it.local } ?: tiles.first()
                        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            CallTile(
                                main,
                                Modifier.weight(1f).fillMaxWidth(),
                                video,
                                { focused = if (focused == main.identity) null else main.identity },
                                if (main.local) onFlipCamera else null,
                            )
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                items(tiles.filter { it.identity != main.identity }, { it.identity }) { other ->
                                    CallTile(
                                        other,
                                        Modifier.size(width = 112.dp, height = 150.dp),
                                        video,
                                        { focused = other.identity },
                                        if (other.local) onFlipCamera else null,
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Landscape with three or more tiles gets 3 columns, otherwise 2 when
                        // there is more than one tile, else 1; e.g. 5 tiles in portrait give rows
                        // of 2, 2 and 1. With no tiles nothing is drawn.
                        val columns = if (maxWidth > maxHeight && tiles.size >= 3) 3 else if (tiles.size > 1) 2 else 1
                        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            tiles.chunked(columns).forEach { row ->
                                Row(
                                    Modifier.weight(1f).fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                                ) {
                                    row.forEach { item ->
                                        CallTile(
                                            item,
                                            if (row.size < columns) Modifier.fillMaxHeight().fillMaxWidth(1f / columns)
                                            else Modifier.weight(1f).fillMaxHeight(),
                                            video,
                                            { focused = item.identity },
                                            if (item.local) onFlipCamera else null,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
            Arrangement.SpaceEvenly,
            Alignment.CenterVertically,
        ) {
            // The disabled flag means the device is off and only darkens the button; the button
            // stays clickable.
            CallControl(if (ui.microphone) R.drawable.ic_pack_mic else R.drawable.ic_pack_mic_slash, if (ui.microphone) "Выключить микрофон" else "Включить микрофон", !ui.microphone, onMicClick)
            CallControl(if (ui.camera) R.drawable.ic_pack_videocam else R.drawable.ic_pack_videocam_slash, if (ui.camera) "Выключить камеру" else "Включить камеру", !ui.camera, onCameraClick)
            // Audio output and leave appear only after the prejoin stage.
            if (!ui.prejoin) {
                CallControl(R.drawable.ic_pack_speaker_2, "Вывод звука", false, onAudioOutput)
                CallControl(R.drawable.ic_pack_phone_down_fill, "Выйти из звонка", false, onLeave, danger = true)
            }
        }
        if (ui.prejoin) {
            // Starts or joins the call through onConnect; the label follows ui.starting.
            Button(
                onClick = onConnect,
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp, bottom = 20.dp)
                    .heightIn(min = 52.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CallAccent, contentColor = CallBg),
            ) {
                Text(
                    if (ui.starting) "Начать звонок" else "Присоединиться",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * A 56 dp round button whose background is red for danger, darker when disabled, else the panel
 * color.
 */
@Composable
private fun CallControl(
    drawable: Int,
    label: String,
    disabled: Boolean,
    onClick: () -> Unit,
    danger: Boolean = false,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(56.dp)
            .clip(CircleShape)
            .background(
                if (danger) Color(0xFFCE4B52) else if (disabled) Color(0xFF38465A) else CallPanel,
            ),
    ) { PackIcon(drawable, label, size = 23.dp, tint = Color.White) }
}

/**
 * A rounded tile showing video or an avatar, with the name, speaking and mute icons, and an
 * optional camera flip button.
 */
@Composable
internal fun CallTile(
    tile: GroupCallTile,
    modifier: Modifier,
    video: @Composable (GroupCallTile, Modifier) -> Unit,
    onClick: () -> Unit,
    onFlipCamera: (() -> Unit)?,
) {
    // The border color fades to the accent while the participant speaks, and its width goes from 1
    // dp to 2 dp.
    val border by animateColorAsState(
        if (tile.speaking) CallAccent else Color.White.copy(alpha = 0.08f),
        tween(180),
    )
    Box(
        modifier
            .clip(RoundedCornerShape(20.dp))
            .background(CallPanel)
            .border(if (tile.speaking) 2.dp else 1.dp, border, RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .testTag("group_call_tile_" + tile.identity),
        contentAlignment = Alignment.Center,
    ) {
        // A tile with a track hands drawing to the video slot; if the slot draws nothing, for
        // example with no room, only the panel shows.
        if (tile.video != null) {
            video(tile, Modifier.fillMaxSize())
        } else {
            BloomContactAvatar(tile.avatar, 72.dp)
        }
        Row(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.75f))))
                .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                tile.name,
                Modifier.weight(1f),
                color = Color.White,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The waveform appears only for a speaking, unmuted participant; a muted one gets the
            // crossed mic instead.
            if (tile.speaking && !tile.muted) {
                PackIcon(R.drawable.ic_pack_waveform, "Говорит", size = 16.dp, tint = CallAccent)
            }
            if (tile.muted) {
                PackIcon(R.drawable.ic_pack_mic_slash, "Микрофон выключен", size = 16.dp, tint = Color.White)
            }
        }
        // The flip button needs both a callback from the caller and a video track on this tile.
        if (onFlipCamera != null && tile.video != null) {
            IconButton(
                onClick = onFlipCamera,
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)
                    .background(Color.Black.copy(alpha = 0.35f), CircleShape),
            ) { PackIcon(R.drawable.ic_pack_camera_rotate, "Сменить камеру", tint = Color.White) }
        }
    }
}

/**
 * Renders one track of a LiveKit room into a TextureViewRenderer hosted in an AndroidView.
 */
@Composable
private fun GroupVideo(
    room: Room,
    video: VideoTrack,
    mirrored: Boolean,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // A renderer is created and initialized with the room once per room and track pair; mirroring
    // is not a key, so it is applied in update.
    val renderer = remember(room, video) {
        TextureViewRenderer(context).also {
            room.initVideoRenderer(it)
            it.setMirror(mirrored)
            it.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        }
    }
    // The binding is closed when the renderer or track changes, before the new one is bound, and
    // when the view leaves composition.
    DisposableEffect(renderer, video) {
        val resources = GroupCallRenderers.bind(room, video, renderer)
        onDispose { resources.close() }
    }
    // key(renderer) makes the AndroidView rebuild when the renderer changes, since its factory
    // runs only once per instance.
    key(renderer) {
        AndroidView(factory = { renderer }, modifier = modifier, update = { it.setMirror(mirrored) })
    }
}

/**
 * Formats seconds as minutes and seconds without hours: 3725 gives "62:05", a negative value such
 * as -5 gives "00:00".
 */
fun duration(seconds: Long): String {
    val value = seconds.coerceAtLeast(0)
    // String.format uses the default locale for the digits.
    return String.format("%02d:%02d", value / 60, value % 60)
}

// Shown for a member in the invite list: the name, or the username where no name is set.
private val GroupMember.displayName: String
    get() = name.ifBlank { username }

/**
 * Mic tap of the group call: without the microphone grant it asks for it (onRequest marks that the
 * grant should also switch the microphone on); before joining it flips the preview, after joining
 * it toggles the published track.
 */
internal fun onMicClick(
    ui: GroupCallUi,
    engine: BloomGroupCallEngine,
    context: Context,
    onRequest: () -> Unit,
    launcher: ActivityResultLauncher<Array<String>>,
) {
    // onRequest runs before launch so the flag is already set when the result callback reads it.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        onRequest()
        launcher.launch(arrayOf(Manifest.permission.RECORD_AUDIO))
    } else if (ui.prejoin) {
        // Before joining an explicit value, the opposite of the current choice, is written to the
        // preview.
        engine.setPreviewMic(!ui.microphone)
    } else {
        // Once joined the engine toggles the published microphone itself.
        engine.toggleMic()
    }
}

/**
 * Camera tap of the group call, as [onMicClick] for the camera.
 */
internal fun onCameraClick(
    ui: GroupCallUi,
    engine: BloomGroupCallEngine,
    context: Context,
    onRequest: () -> Unit,
    launcher: ActivityResultLauncher<Array<String>>,
) {
    // Same order as for the mic: mark the camera flow, then ask for CAMERA only.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        onRequest()
        launcher.launch(arrayOf(Manifest.permission.CAMERA))
    } else if (ui.prejoin) {
        // Before joining the preview camera gets the opposite of the current choice; the preview
        // effect then starts or releases it.
        engine.setPreviewCamera(!ui.camera)
    } else {
        // Once joined the engine toggles the published camera.
        engine.toggleCamera()
    }
}

// List keys: a tile by its participant identity, a call by its id, a member by phone.
fun tileKey(tile: GroupCallTile): Any = tile.identity

fun callItemKey(call: GroupCallSummary): Any = call.id

fun memberKey(member: GroupMember): Any = member.phone

// The focused tile's identity (null: grid) and the invite selection (phones), as remembered states.
internal fun setScreenFocus(focusDelegate: MutableState<String?>, identity: String?) {
    focusDelegate.value = identity
}

internal fun overlaySelection(selectedDelegate: MutableState<Set<String>>): Set<String> = selectedDelegate.value

internal fun setOverlaySelection(selectedDelegate: MutableState<Set<String>>, selected: Set<String>) {
    selectedDelegate.value = selected
}

/**
 * The invite list's rows: each member keyed by phone, drawn by [OverlayMemberItemRow] with the phone-keyed
 * selection in [selected].
 */
@Suppress("UNCHECKED_CAST")
fun memberListItems(members: List<GroupMember>, selected: MutableState<Set<String>>, scope: LazyListScope) {
    // Uses the count-based items overload: each row is keyed by memberKey, the phone, so a row
    // keeps its state when the list order changes, and the key builder is cast to the (Int) -> Any
    // type that overload expects.
    scope.items(
        members.size,
        OverlayItemKeyAt({ memberKey(it as GroupMember) }, members) as (Int) -> Any,
        OverlayItemContentTypeAt(OverlayNullItemKey, members),
        castComposable<@Composable LazyItemScope.(Int) -> Unit>(
            composableLambdaInstance(838648300, true, OverlayMemberItemRow(members, selected)),
        ),
    )
}

// A plain unchecked cast: Kotlin's checked cast to a function type tests the arity, which a
// composable lambda (Function2 … Function21 at once) reports as 2.
@Suppress("UNCHECKED_CAST")
internal fun <T> castComposable(value: Any): T = value as T
