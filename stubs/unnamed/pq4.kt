// Stands for ui-text TextLayoutResult's members that Java can't call by name: c = size (IntSize, packed: width in
// the high 32 bits); measure = TextMeasurer.measure (R8 had inlined its cache lookup and paragraph layout, which
// build this result, into the caller): the text at the given packed constraints, soft wrap, unlimited lines,
// clipped.
package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

object pq4 {
    @JvmStatic
    fun c(result: TextLayoutResult): Long =
        (result.size.width.toLong() shl 32) or (result.size.height.toLong() and 0xffffffffL)

    @JvmStatic
    fun measure(
        measurer: TextMeasurer, text: AnnotatedString, style: TextStyle, constraints: Long,
        layoutDirection: LayoutDirection, density: Density,
    ): TextLayoutResult = measurer.measure(
        text, style, TextOverflow.Clip, true, Int.MAX_VALUE, emptyList(), bl0.box(constraints), layoutDirection, density,
    )
}
