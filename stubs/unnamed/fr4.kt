// Stands for ui-text TextStyle's R8-reduced members: create = the synthetic default constructor (color, fontSize,
// fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, mask: bit i = the original parameter i left out),
// a = copy$default (base, color, fontSize, fontWeight, fontFamily, letterSpacing, lineHeight, textAlign, mask).
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

object fr4 {
    private fun given(mask: Int, bit: Int) = mask and (1 shl bit) == 0

    /** A packed TextUnit (type in bits 32-39: 1 sp, 2 em; the float in the low 32 bits). */
    internal fun unit(raw: Long): TextUnit {
        val value = Float.fromBits(raw.toInt())
        return when (raw ushr 32 and 0xFF) {
            1L -> value.sp
            2L -> value.em
            else -> TextUnit.Unspecified
        }
    }

    @JvmStatic
    fun create(
        color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Long,
        textAlign: Int, lineHeight: Long, mask: Int,
    ): TextStyle = TextStyle(
        color = if (given(mask, 0)) Color(color.toULong()) else Color.Unspecified,
        fontSize = if (given(mask, 1)) unit(fontSize) else TextUnit.Unspecified,
        fontWeight = if (given(mask, 2)) fontWeight else null,
        fontFamily = if (given(mask, 5)) fontFamily else null,
        letterSpacing = if (given(mask, 7)) unit(letterSpacing) else TextUnit.Unspecified,
        textAlign = if (given(mask, 15)) mo4.alignOf(textAlign) else TextAlign.Unspecified,
        lineHeight = if (given(mask, 17)) unit(lineHeight) else TextUnit.Unspecified,
    )

    @JvmStatic
    @JvmName("a")
    fun a(
        base: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, lineHeight: Long, textAlign: TextAlign?, mask: Int,
    ): TextStyle = base.copy(
        color = if (given(mask, 0)) Color(color.toULong()) else base.color,
        fontSize = if (given(mask, 1)) unit(fontSize) else base.fontSize,
        fontWeight = if (given(mask, 2)) fontWeight else base.fontWeight,
        fontFamily = if (given(mask, 5)) fontFamily else base.fontFamily,
        letterSpacing = if (given(mask, 7)) unit(letterSpacing) else base.letterSpacing,
        textAlign = if (given(mask, 15) && textAlign != null) textAlign else base.textAlign,
        lineHeight = if (given(mask, 17)) unit(lineHeight) else base.lineHeight,
    )
}
