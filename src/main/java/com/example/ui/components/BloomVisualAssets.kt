/*
 * Draws shared Compose visuals: contact avatars, the logo, two full-screen backgrounds, photo
 * attachment tiles and tinted icons. BloomContactAvatar takes a trimmed photo string and sends it
 * to one of these: a generated robot avatar, an async image load, one of two fixed special-key
 * discs, or a canvas portrait whose colours drawAvatarPalette picks by key. The animated auth
 * background tracks lifecycle visibility through createLifecycleObserverEffect and reads the
 * system animator scale. Together these decide whether an infinite orb phase runs or a fixed phase
 * is used, and that phase goes to drawAuthOrbs. The private DrawScope helpers place every shape as
 * a fraction of the canvas size, so they scale with whatever layout size they get.
 */
package com.example.ui.components

import android.provider.Settings
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.example.R
import com.example.media.BloomDefaultAvatar
import com.example.ui.theme.BloomBgPrimary
import com.example.ui.theme.BloomBlue
import com.example.ui.theme.BloomOnlineGreen
import com.example.ui.theme.BloomSurfaceElevated
import com.example.ui.theme.BloomTextPrimary
import com.example.ui.theme.BloomViolet
import com.example.ui.theme.NordicAccentBlue
import kotlin.math.cos
import kotlin.math.sin

// Java calls this by the JVM name below.
@JvmName("BloomContactAvatar_EUb7tLY")
@Composable
fun BloomContactAvatar(
    photo: String,
    avatarSize: Dp = 52.dp,
    showsOnlineDot: Boolean = false,
    showsCameraBadge: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Trimming first means leading or trailing whitespace does not stop a built-in key or a URL
    // prefix from matching in the branches below.
    val display = photo.trim()
    // Values that point at an actual image rather than a built-in avatar key
    val isImage = display.startsWith("data:image/") ||
        display.startsWith("/") ||
        display.startsWith("file://") ||
        display.startsWith("content://") ||
        display.startsWith("http://") ||
        display.startsWith("https://")

    Box(modifier = modifier.size(avatarSize)) {
        // Branch order matters here. A string that BloomDefaultAvatar.isGenerated accepts is drawn
        // as a robot even if it also starts with an image prefix. Only strings that fail both
        // checks reach the two fixed keys, and everything else ends up on the palette canvas.
        when {
            BloomDefaultAvatar.INSTANCE.isGenerated(display) -> GeneratedRobotAvatar(display, avatarSize)

            isImage -> {
                // Keyed on display, so the model from imageModel is reused across recompositions
                // and rebuilt only when the trimmed string changes.
                val model = remember(display) { BloomDefaultAvatar.INSTANCE.imageModel(display) }
                // Clip and background are applied to the image node itself, so the elevated
                // surface colour fills the circle wherever the loaded image does not cover it.
                AsyncImage(
                    model = model,
                    contentDescription = "Аватар пользователя",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .background(BloomSurfaceElevated),
                    contentScale = ContentScale.Crop
                )
            }

            // The saved-messages key gets a three-stop gradient disc with a bookmark icon at 48%
            // of the avatar size. For example, the default 52 dp avatar gives a 52 × 0.48 ≈ 25 dp
            // icon.
            display == "saved_messages" -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(
                        Brush.linearGradient(
                            listOf(Color(0xFF38BDF8), Color(0xFF4F8CFF), Color(0xFF8B5CF6))
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                PackIcon(
                    R.drawable.ic_pack_bookmark_fill,
                    "Избранное",
                    size = avatarSize * 0.48f,
                    tint = Color.White
                )
            }

            // The group key gets a darker two-stop gradient and a slightly larger icon at half the
            // avatar size, for example 26 dp on a 52 dp avatar.
            display == "group_relatives" -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(
                        Brush.linearGradient(
                            listOf(Color(0xFF2B3A55), Color(0xFF1F2B42))
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                PackIcon(
                    R.drawable.ic_pack_person_2_fill,
                    "Групповой чат",
                    size = avatarSize * 0.5f,
                    tint = Color(0xFFDBEAFE)
                )
            }

            else -> Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
            ) {
                // Any string not matched above, including unknown keys, is painted from a palette
                // chosen inside drawAvatarPalette. Its else branch supplies a default look, so
                // this branch always draws something.
                drawAvatarPalette(display)
            }
        }

        // The online dot is suppressed for the saved-messages avatar even when the caller asks for
        // it. Its size follows the avatar (52 × 0.26 ≈ 13.5 dp). The 2 dp ring in the screen
        // background colour separates it from the picture underneath.
        if (showsOnlineDot && display != "saved_messages") {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(avatarSize * 0.26f)
                    .clip(CircleShape)
                    .background(BloomOnlineGreen)
                    .border(
                        width = 2.dp,
                        color = BloomBgPrimary,
                        shape = CircleShape
                    )
            )
        }

        // The camera badge has a fixed 28 dp size whatever the avatarSize, and is nudged 2 dp past
        // the bottom-end corner. If both the dot and the badge are enabled they share that corner,
        // and the badge, composed later, is drawn on top.
        if (showsCameraBadge) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(2.dp, 2.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(BloomSurfaceElevated)
                    .border(
                        width = 1.5.dp,
                        color = Color(0xFF334155),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                PackIcon(R.drawable.ic_pack_camera_fill, "Изменить фото", size = 15.dp, tint = Color.White)
            }
        }
    }
}

// Java calls this by the JVM name below.
@JvmName("BloomLogoMark_rAjV9yQ")
@Composable
fun BloomLogoMark(
    modifier: Modifier = Modifier,
    size: Dp = 96.dp
) {
    // ContentScale.Fit keeps the whole logo drawable inside the square box without cropping,
    // letterboxing it if its aspect ratio is not square.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_bloom_logo_b),
            contentDescription = "Bloom Logo",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Stacks a fixed dark vertical gradient, then a canvas layer, then the caller's content.
 * lineSpacingFraction reaches drawTopographicLines as its lineAlpha parameter, so the default
 * 0.035 yields white contour lines at 3.5% opacity.
 */
@Composable
fun NordicTopographicBackground(
    modifier: Modifier = Modifier,
    lineSpacingFraction: Float = 0.035f,
    content: @Composable () -> Unit
) {
    val baseColor =
        Brush.verticalGradient(
            listOf(
                Color(0xFF111317),
                Color(0xFF161920),
                Color(0xFF181B22),
                Color(0xFF121419)
            )
        )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(baseColor)
    ) {
        // The canvas is placed before content in the Box, so the glows and contour lines sit
        // behind whatever content draws.
        Canvas(Modifier.fillMaxSize()) {
            drawTopographicLines(lineSpacingFraction)
        }
        content()
    }
}

@Composable
fun ChatPhotoAttachmentView(
    messageId: String,
    content: String,
    modifier: Modifier = Modifier
) {
    // The tile is a fixed 235 × 148 dp with 16 dp corners. The clip on the outer box rounds both
    // the loaded image and the placeholder.
    Box(
        modifier = modifier
            .width(235.dp)
            .height(148.dp)
            .clip(RoundedCornerShape(16.dp))
    ) {
        // Only the message id "CUSTOM_PHOTO" with non-blank content treats content as the image
        // model. Every other combination draws the built-in landscape placeholder instead.
        if (messageId == "CUSTOM_PHOTO" && !content.isBlank()) {
            AsyncImage(
                model = content,
                contentDescription = "Прикреплённое фото",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Canvas(Modifier.fillMaxSize()) {
                drawPhotoPlaceholder()
            }
        }
    }
}

/** Reports to [onVisibleChange] whether [lifecycleOwner] is at least started, until the effect is disposed. */
fun createLifecycleObserverEffect(
    lifecycleOwner: LifecycleOwner,
    onVisibleChange: (Boolean) -> Unit,
    scope: DisposableEffectScope
): DisposableEffectResult = with(scope) {
    // Visibility follows the event's target state. ON_START and ON_RESUME report true, and
    // ON_PAUSE still reports true because its target is STARTED. ON_STOP (target CREATED) and
    // ON_DESTROY report false, so animation stops only once the screen is fully stopped.
    val observer = LifecycleEventObserver { _, event ->
        onVisibleChange(event.targetState >= Lifecycle.State.STARTED)
    }
    // A newly added observer is replayed the events up to the owner's current state, so the
    // callback soon reports the real visibility instead of leaving the caller's initial value in
    // place.
    lifecycleOwner.lifecycle.addObserver(observer)
    // Removing the observer on dispose stops an old owner from writing state after the key changes
    // or the composable leaves composition.
    onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

@Composable
fun BloomAnimatedAuthBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts as true, so the first frames animate until the lifecycle observer reports otherwise.
    var visible by remember { mutableStateOf(true) }

    // Pause the orb animation while the screen is not at least started
    DisposableEffect(lifecycleOwner) { createLifecycleObserverEffect(lifecycleOwner, { visible = it }, this) }

    // Respect the system animator duration scale; animations count as on if it can't be read
    val animationsEnabled = remember(context) {
        try {
            // Any scale above 0.05 counts as enabled, so 0 (animations off) disables the orbs
            // while 0.5 or 1.0 keeps them moving. Because this is remembered per context, a
            // settings change made while the screen is composed is not picked up.
            Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f) > 0.05f
        } catch (e: Exception) {
            true
        }
    }

    // When hidden or when animations are off, the phase is pinned at 0.85 rad and the orbs hold
    // still. The infinite transition exists only inside this branch. So leaving the branch drops
    // it from composition, and returning creates a fresh one that starts again from 0.
    val phase = if (visible && animationsEnabled) {
        val transition = rememberInfiniteTransition(label = "bloom_auth_bg")
        // One linear sweep from 0 to 2π every 20 seconds. Restart jumps straight back to 0, which
        // is invisible because every orb position uses sin and cos of phase or of twice the phase,
        // and both are periodic over 2π.
        val animatedPhase by transition.animateFloat(
            initialValue = 0.0f,
            targetValue = (2.0 * Math.PI).toFloat(),
            animationSpec = infiniteRepeatable(
                tween(durationMillis = 20_000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "orb_phase"
        )
        // The animated value is read here during composition, so each animation frame recomposes
        // this function and hands the new phase to the canvas.
        animatedPhase
    } else {
        0.85f
    }

    // The outer box ignores the caller's modifier, so the gradient and orbs always fill the screen
    // edge to edge. The caller's modifier and the safe-drawing insets apply only to the inner
    // content box, which keeps content clear of system bars and cutouts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF04060E),
                        Color(0xFF080F24),
                        Color(0xFF0D122E),
                        Color(0xFF050711)
                    )
                )
            )
    ) {
        Canvas(Modifier.fillMaxSize()) {
            drawAuthOrbs(phase)
        }
        Box(
            modifier = modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.safeDrawing)
        ) {
            content()
        }
    }
}

// Java calls this by the JVM name below.
@JvmName("PackIcon_w0dp6WY")
@Composable
fun PackIcon(
    iconRes: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: Dp = 22.dp,
    selected: Boolean = false,
    tint: Color = BloomTextPrimary
) {
    // When selected is true, the accent blue replaces whatever tint the caller passed.
    val painter = painterResource(iconRes)
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = if (selected) NordicAccentBlue else tint
    )
}

/**
 * Draws four soft radial glows. Each glow's centre travels an ellipse defined in fractions of
 * width and height, while its radius depends on width alone. The gradient radius equals the drawn
 * circle radius, so each colour fades to transparent exactly at the circle's edge, with no hard
 * rim.
 */
private fun DrawScope.drawAuthOrbs(phase: Float) {
    val width = size.width
    val height = size.height
    val f1 = sin(phase)
    val f2 = cos(phase)
    val f3 = sin(phase + 1.4f)
    val f4 = cos(phase + 1.4f)
    val f5 = sin(phase + 2.6f)
    val f6 = cos(phase + 2.6f)
    // The fourth orb uses twice the phase, so it completes two loops for each loop of the other
    // three.
    val f7 = sin(phase * 2.0f + 4.1f)
    val f8 = cos(phase * 2.0f + 4.1f)

    // At the static phase 0.85, sin ≈ 0.751 and cos ≈ 0.660. That places this centre at (0.660 ×
    // 0.3 + 0.64, 0.751 × 0.2 + 0.2) ≈ (0.84 w, 0.35 h).
    val center1 = Offset((f2 * 0.3f + 0.64f) * width, (f1 * 0.2f + 0.2f) * height)
    val radius1 = 0.94f * width
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFF00E5FF).copy(alpha = 0.26f),
                BloomBlue.copy(alpha = 0.16f),
                Color.Transparent
            ),
            center = center1,
            radius = radius1
        ),
        radius = radius1,
        center = center1
    )

    // The x position swings between 0.01 and 0.63 of the width, and y swings between 0.54 and 0.94
    // of the height.
    val center2 = Offset((f3 * 0.31f + 0.32f) * width, (f4 * 0.2f + 0.74f) * height)
    val radius2 = 0.98f * width
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                BloomViolet.copy(alpha = 0.28f),
                Color(0xFF6366F1).copy(alpha = 0.16f),
                Color.Transparent
            ),
            center = center2,
            radius = radius2
        ),
        radius = radius2,
        center = center2
    )

    // Subtracting the sine term makes this orb move opposite to its phase on x. It ranges over
    // 0.22 to 0.78 of the width and 0.25 to 0.67 of the height.
    val center3 = Offset((0.5f - f5 * 0.28f) * width, (f6 * 0.21f + 0.46f) * height)
    val radius3 = 0.84f * width
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFF38BDF8).copy(alpha = 0.21f),
                BloomViolet.copy(alpha = 0.13f),
                Color.Transparent
            ),
            center = center3,
            radius = radius3
        ),
        radius = radius3,
        center = center3
    )

    // The x range 0.24 ± 0.26 reaches about −0.02 of the width, so this centre can sit just past
    // the left edge. Only part of its glow then shows.
    val center4 = Offset((f8 * 0.26f + 0.24f) * width, (0.3f - 0.18f * f7) * height)
    val radius4 = width * 0.78f
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFF3B82F6).copy(alpha = 0.19f),
                Color(0xFF00E1FF).copy(alpha = 0.1f),
                Color.Transparent
            ),
            center = center4,
            radius = radius4
        ),
        radius = radius4,
        center = center4
    )
}

/**
 * Paints three fixed glows, then nine wavy white contour lines across the full width. lineAlpha
 * sets the opacity of the lines only, not of the glows.
 */
private fun DrawScope.drawTopographicLines(lineAlpha: Float) {
    val width = size.width
    val height = size.height

    val center1 = Offset(0.8f * width, height * 0.18f)
    val radius1 = 0.88f * width
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFF2B303B).copy(alpha = 0.28f),
                Color(0xFF20242D).copy(alpha = 0.14f),
                Color.Transparent
            ),
            center = center1,
            radius = radius1
        ),
        radius = radius1,
        center = center1
    )

    val center2 = Offset(0.22f * width, 0.78f * height)
    val radius2 = 0.92f * width
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFF282C36).copy(alpha = 0.26f),
                Color(0xFF1E222A).copy(alpha = 0.12f),
                Color.Transparent
            ),
            center = center2,
            radius = radius2
        ),
        radius = radius2,
        center = center2
    )

    val center3 = Offset(0.42f * width, 0.46f * height)
    val radius3 = 0.75f * width
    drawCircle(
        brush = Brush.radialGradient(
            listOf(
                Color(0xFF252932).copy(alpha = 0.18f),
                Color.Transparent
            ),
            center = center3,
            radius = radius3
        ),
        radius = radius3,
        center = center3
    )

    // The 1 dp stroke is converted to pixels so line thickness is density independent. The wave
    // offsets below, however, are raw pixels.
    val stroke = Stroke(width = 1.dp.toPx(), cap = StrokeCap.Round)
    val lineColor = Color(0xFFFFFFFF).copy(alpha = lineAlpha)
    // Contour lines alternate their wave direction from one line to the next
    listOf(0.08f, 0.18f, 0.28f, 0.38f, 0.49f, 0.6f, 0.71f, 0.82f, 0.93f).forEachIndexed { index, fraction ->
        val y = fraction * height
        val direction = if (index % 2 == 0) 1.0f else -1.0f
        val path = Path()
        path.moveTo(0.0f, y + 24.0f * direction)
        path.cubicTo(
            width * 0.28f, y - 38.0f * direction,
            0.62f * width, y + 46.0f * direction,
            width, y - direction * 16.0f
        )
        drawPath(path, lineColor, style = stroke)
    }
}

/**
 * Paints a landscape in back-to-front order: sky, clouds, far mountains, near hills, water, shore,
 * ripples. Each later shape paints over earlier ones wherever they overlap.
 */
private fun DrawScope.drawPhotoPlaceholder() {
    val width = size.width
    val height = size.height
    drawRect(
        Brush.verticalGradient(
            listOf(
                Color(0xFF3B82F6),
                Color(0xFF60A5FA),
                Color(0xFFBFDBFE)
            ),
            startY = 0f,
            endY = height * 0.55f
        )
    )
    drawOval(
        color = Color.White.copy(alpha = 0.75f),
        topLeft = Offset(width * 0.12f, height * 0.1f),
        size = Size(width * 0.34f, height * 0.14f)
    )
    drawOval(
        color = Color.White.copy(alpha = 0.65f),
        topLeft = Offset(width * 0.56f, height * 0.14f),
        size = Size(width * 0.28f, height * 0.11f)
    )

    // The far range closes along 0.65 of the height, while the water drawn later starts at 0.64,
    // so the water hides the very base of the mountains.
    val farMountains = Path()
    farMountains.moveTo(0.0f, height * 0.6f)
    farMountains.lineTo(width * 0.18f, height * 0.3f)
    farMountains.lineTo(width * 0.35f, height * 0.46f)
    farMountains.lineTo(width * 0.54f, height * 0.22f)
    farMountains.lineTo(width * 0.74f, height * 0.42f)
    farMountains.lineTo(width * 0.9f, height * 0.26f)
    farMountains.lineTo(width, height * 0.45f)
    farMountains.lineTo(width, height * 0.65f)
    farMountains.lineTo(0.0f, height * 0.65f)
    farMountains.close()
    drawPath(
        farMountains,
        Brush.verticalGradient(
            listOf(
                Color(0xFF94A3B8),
                Color(0xFF475569)
            ),
            startY = height * 0.22f,
            endY = height * 0.65f
        )
    )

    // The near hills reach down to 0.68 of the height, and the water rectangle drawn afterwards
    // covers the strip from 0.64 to 0.68.
    val nearHills = Path()
    nearHills.moveTo(0.0f, height * 0.64f)
    nearHills.lineTo(width * 0.26f, height * 0.42f)
    nearHills.lineTo(width * 0.52f, height * 0.56f)
    nearHills.lineTo(width * 0.82f, height * 0.36f)
    nearHills.lineTo(width, height * 0.52f)
    nearHills.lineTo(width, height * 0.68f)
    nearHills.lineTo(0.0f, height * 0.68f)
    nearHills.close()
    drawPath(
        nearHills,
        Brush.verticalGradient(
            listOf(
                Color(0xFF4D7C0F),
                Color(0xFF166534)
            ),
            startY = height * 0.36f,
            endY = height * 0.68f
        )
    )

    // The water fills from 0.64 of the height to the bottom (0.36 of the height) across the full
    // width.
    drawRect(
        brush = Brush.verticalGradient(
            listOf(
                Color(0xFF0284C7),
                Color(0xFF0369A1),
                Color(0xFF1E3A8A)
            ),
            startY = height * 0.64f,
            endY = height
        ),
        topLeft = Offset(0.0f, height * 0.64f),
        size = Size(width, height * 0.36f)
    )

    // A translucent green triangle along the left edge forms a shoreline drawn over the water.
    val shore = Path()
    shore.moveTo(0.0f, height * 0.65f)
    shore.lineTo(width * 0.45f, height * 0.68f)
    shore.lineTo(0.0f, height * 0.78f)
    shore.close()
    drawPath(shore, Color(0xFFA3E635).copy(alpha = 0.75f))

    // Ripples on the water
    for (i in 1 until 5) {
        // For i = 1 to 4, the ripples sit at 0.76, 0.82, 0.88 and 0.94 of the height. Each lower
        // one is shorter: i = 1 spans 0.29–0.72 of the width, and i = 4 spans 0.41–0.63. The 2.0
        // stroke width is in pixels, not dp.
        val f = i.toFloat()
        val y = (0.7f + 0.06f * f) * height
        drawLine(
            color = Color.White.copy(alpha = 0.22f),
            start = Offset((0.25f + 0.04f * f) * width, y),
            end = Offset((0.75f - 0.03f * f) * width, y),
            strokeWidth = 2.0f,
            cap = StrokeCap.Round
        )
    }
}

/**
 * Maps a key to a palette, with positional arguments in the order bgTop, bgBottom, hair, skin,
 * shirt, isFemale, hasGlasses. Four keys turn glasses on, and any unmatched key falls back to the
 * default palette. The portrait is then built from layered shapes placed as fractions of the
 * canvas.
 */
private fun DrawScope.drawAvatarPalette(s: String) {
    val width = size.width
    val height = size.height
    val palette: AvatarPalette = when (s) {
        "aurora_emerald" -> AvatarPalette(
            Color(0xFF047857),
            Color(0xFF064E3B),
            Color(0xFF2C1A11),
            Color(0xFFF3C6A5),
            Color(0xFF10B981),
            true
        )

        "sister" -> AvatarPalette(
            Color(0xFF3B4D3E),
            Color(0xFF1B261E),
            Color(0xFF2C1A11),
            Color(0xFFF6CEB0),
            Color(0xFFE2E8F0),
            true
        )

        "amira" -> AvatarPalette(
            Color(0xFF2D3748),
            Color(0xFF1A202C),
            Color(0xFF1A1412),
            Color(0xFFF4C7A7),
            Color(0xFF2B6CB0),
            true
        )

        "aurora_indigo" -> AvatarPalette(
            Color(0xFF3730A3),
            Color(0xFF1E1B4B),
            Color(0xFF0F172A),
            Color(0xFFE8B490),
            Color(0xFF6366F1),
            false
        )

        "aurora_violet" -> AvatarPalette(
            Color(0xFF6B46C1),
            Color(0xFF2D1B4E),
            Color(0xFF23192D),
            Color(0xFFF5CBA7),
            Color(0xFFA985FF),
            true
        )

        "aurora_amber" -> AvatarPalette(
            Color(0xFFB45309),
            Color(0xFF451A03),
            Color(0xFF292524),
            Color(0xFFE5B28A),
            Color(0xFFF59E0B),
            false,
            true
        )

        "aurora_frost" -> AvatarPalette(
            Color(0xFF475569),
            Color(0xFF1E293B),
            Color(0xFFCBD5E1),
            Color(0xFFF5CBA7),
            Color(0xFF94A3B8),
            true,
            true
        )

        "mama" -> AvatarPalette(
            Color(0xFF3E4C3A),
            Color(0xFF233022),
            Color(0xFF3B2314),
            Color(0xFFF3C6A5),
            Color(0xFFF8FAFC),
            true
        )

        "papa" -> AvatarPalette(
            Color(0xFF3B4A5E),
            Color(0xFF1E293B),
            Color(0xFF64748B),
            Color(0xFFE8B490),
            Color(0xFF334155),
            false
        )

        "timur" -> AvatarPalette(
            Color(0xFF4A5D4E),
            Color(0xFF28362B),
            Color(0xFF222222),
            Color(0xFFE5B28A),
            Color(0xFF475569),
            false
        )

        "aurora_blue" -> AvatarPalette(
            Color(0xFF3B66B8),
            Color(0xFF1A2A4A),
            Color(0xFF1E293B),
            Color(0xFFF1C2A0),
            Color(0xFF5B91FF),
            false
        )

        "aurora_cyan" -> AvatarPalette(
            Color(0xFF0E7490),
            Color(0xFF164E63),
            Color(0xFF334155),
            Color(0xFFEFC19E),
            Color(0xFF38BDF8),
            false,
            true
        )

        "aurora_rose" -> AvatarPalette(
            Color(0xFF9D174D),
            Color(0xFF500724),
            Color(0xFF3B2314),
            Color(0xFFF6CEB0),
            Color(0xFFF472B6),
            true
        )

        "babushka" -> AvatarPalette(
            Color(0xFF4A5568),
            Color(0xFF2D3748),
            Color(0xFFCBD5E1),
            Color(0xFFF5CBA7),
            Color(0xFF3182CE),
            true,
            true
        )

        else -> AvatarPalette(
            Color(0xFF4A6B82),
            Color(0xFF263B4D),
            Color(0xFF2A1B12),
            Color(0xFFF0C09D),
            Color(0xFF0F172A),
            false
        )
    }
    // Layers run back to front: background gradient, soft highlight, long hair (female palettes
    // only), shirt, neck, face, hair cap, eyes, glasses, smile.
    drawRect(
        Brush.verticalGradient(
            listOf(
                palette.bgTop,
                palette.bgBottom
            )
        )
    )
    drawCircle(
        color = Color.White.copy(alpha = 0.08f),
        radius = width * 0.36f,
        center = Offset(width * 0.25f, height * 0.25f)
    )
    // The long-hair rectangle spans 0.24–0.76 of the width and 0.22–0.78 of the height. It is
    // drawn before the face (0.30–0.70 wide, down to 0.64), so it shows only at the sides and
    // below the chin.
    if (palette.isFemale) {
        drawRoundRect(
            color = palette.hair,
            topLeft = Offset(width * 0.24f, height * 0.22f),
            size = Size(width * 0.52f, height * 0.56f),
            cornerRadius = CornerRadius(width * 0.24f, width * 0.24f)
        )
    }
    // The shirt oval runs from 0.68 to 1.23 of the height, past the canvas. Only its upper curve
    // appears, as shoulders, inside the circular clip.
    drawOval(
        color = palette.shirt,
        topLeft = Offset(width * 0.14f, height * 0.68f),
        size = Size(width * 0.72f, height * 0.55f)
    )
    // Neck, slightly darker than the face
    drawRoundRect(
        color = palette.skin.copy(red = palette.skin.red * 0.94f),
        topLeft = Offset(width * 0.42f, height * 0.52f),
        size = Size(width * 0.16f, height * 0.22f),
        cornerRadius = CornerRadius(width * 0.06f, width * 0.06f)
    )
    drawOval(
        color = palette.skin,
        topLeft = Offset(width * 0.3f, height * 0.22f),
        size = Size(width * 0.4f, height * 0.42f)
    )
    // Angles run clockwise from the 3 o'clock direction. The arc starts at 165°, just below the
    // left side, sweeps over the top, and ends at 375° (15°), just below the right side. useCenter
    // fills the wedge, which forms a hair cap over the top of the face.
    drawArc(
        color = palette.hair,
        startAngle = 165f,
        sweepAngle = 210f,
        useCenter = true,
        topLeft = Offset(width * 0.28f, height * 0.18f),
        size = Size(width * 0.44f, height * 0.32f)
    )
    // The eyes sit at 0.43 and 0.57 of the width, symmetric about the centre line, both at 0.41 of
    // the height.
    drawCircle(
        color = Color(0xFF1E293B),
        radius = width * 0.024f,
        center = Offset(width * 0.43f, height * 0.41f)
    )
    drawCircle(
        color = Color(0xFF1E293B),
        radius = width * 0.024f,
        center = Offset(width * 0.57f, height * 0.41f)
    )
    // Each glasses ring is an outline only, centred on an eye, with a radius of 0.06 of the width.
    // That makes it 2.5 times the eye radius, so the dark pupil shows inside.
    if (palette.hasGlasses) {
        drawCircle(
            color = Color.White.copy(alpha = 0.7f),
            radius = width * 0.06f,
            center = Offset(width * 0.43f, height * 0.41f),
            style = Stroke(width = width * 0.015f)
        )
        drawCircle(
            color = Color.White.copy(alpha = 0.7f),
            radius = width * 0.06f,
            center = Offset(width * 0.57f, height * 0.41f),
            style = Stroke(width = width * 0.015f)
        )
    }
    // Smile
    drawArc(
        color = Color(0xFF9A5B4A),
        startAngle = 20f,
        sweepAngle = 140f,
        useCenter = false,
        topLeft = Offset(width * 0.44f, height * 0.46f),
        size = Size(width * 0.12f, height * 0.07f),
        style = Stroke(width = width * 0.02f, cap = StrokeCap.Round)
    )
}
