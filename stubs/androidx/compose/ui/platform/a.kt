// Stands for R8-merged ui-platform facades: a = Modifier.testTag(tag).
@file:JvmName("a")

package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

fun a(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
