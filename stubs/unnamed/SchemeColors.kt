// Reads material3 ColorScheme colours (mangled getters) as packed longs for the Java stand-ins BasicShape and z43.
package unnamed

import androidx.compose.material3.ColorScheme

object SchemeColors {
    @JvmStatic fun background(scheme: ColorScheme): Long = scheme.background.value.toLong()

    @JvmStatic fun surface(scheme: ColorScheme): Long = scheme.surface.value.toLong()
}
