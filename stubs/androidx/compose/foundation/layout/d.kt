// Stands for foundation-layout SizeKt (mangled size/width/height names): c = fillMaxSize(), d/e = fillMaxWidth,
// f = height, h = heightIn, l = size, m = size(w, h), p = width, r = widthIn(max) ($default masks: bit i = param i).
@file:JvmName("d")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@JvmField val c: Modifier = Modifier.fillMaxSize()

fun d(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

fun e(modifier: Modifier): Modifier = modifier.fillMaxWidth()

fun f(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

fun h(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier =
    modifier.heightIn(if (mask and 1 != 0) Dp.Unspecified else min.dp, if (mask and 2 != 0) Dp.Unspecified else max.dp)

fun l(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun m(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)

fun p(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

/** widthIn$default reduced to (modifier, value, mask): mask 1 = only max given, 2 = only min given. */
fun r(modifier: Modifier, value: Float, mask: Int): Modifier =
    if (mask and 1 != 0) modifier.widthIn(max = value.dp) else modifier.widthIn(min = value.dp)
