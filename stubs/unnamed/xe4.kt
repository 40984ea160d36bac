// Stands for ui-text SpanStyle's synthetic default constructor (R8-reduced): create(color, fontSize, fontWeight,
// fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform,
// localeList, background, textDecoration, shadow, mask); the callers give colour and weight, the rest is default.
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

object xe4 {
    @JvmStatic
    fun create(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?, fontFamily: Any?,
        fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?, textGeometricTransform: Any?,
        localeList: Any?, background: Long, textDecoration: Any?, shadow: Any?, mask: Int,
    ): SpanStyle = SpanStyle(
        color = if (mask and 1 == 0) Color(color.toULong()) else Color.Unspecified,
        fontSize = if (mask and 2 == 0) fr4.unit(fontSize) else TextUnit.Unspecified,
        fontWeight = if (mask and 4 == 0) fontWeight else null,
    )
}
