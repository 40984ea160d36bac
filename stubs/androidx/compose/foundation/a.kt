// Stands for R8-merged foundation facades (BackgroundKt, ClickableKt), whose members have mangled JVM names:
// a = background(brush, shape) ($default mask bit 2: rectangle), b/c = background(colour, shape), f = clickable.
@file:JvmName("a")

package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import unnamed.bw3

fun a(modifier: Modifier, brush: Brush, shape: Shape?, mask: Int): Modifier =
    modifier.background(brush, if (mask and 2 != 0 || shape == null) RectangleShape else shape)

/** testTag (merged into this class by R8). */
fun a(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)

fun b(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

fun c(modifier: Modifier, color: Long): Modifier = modifier.background(Color(color.toULong()))

/** clickable$default: mask bits 1, 2, 4 restore enabled = true, label = null, role = null. */
/** The role comes boxed as unnamed.bw3. */
fun f(modifier: Modifier, enabled: Boolean, label: String?, role: bw3?, onClick: () -> Unit, mask: Int): Modifier =
    modifier.clickable(
        enabled = if (mask and 1 != 0) true else enabled,
        onClickLabel = if (mask and 2 != 0) null else label,
        role = if (mask and 4 != 0) null else role?.role(),
        onClick = onClick,
    )
