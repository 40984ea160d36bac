// Stands for R8 outlines: r10.s = the node's composite-key-hash update (updateRememberedValue + Composer.apply),
// r10.b = Modifier.testTag(prefix + id), r10.e = prefix + number + suffix, r10.d = prefix + number.
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

object r10 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun s(hash: Int, composer: Composer, value: Int, setter: Function2<*, *, Unit>) {
        composer.updateRememberedValue(hash)
        composer.apply(value, setter as Any?.(Int) -> Unit)
    }

    @JvmStatic
    fun b(prefix: String, id: Any?, modifier: Modifier): Modifier = modifier.testTag(prefix + id)

    @JvmStatic
    fun e(value: Int, prefix: String, suffix: String): String = prefix + value + suffix

    @JvmStatic
    fun d(value: Int, prefix: String): String = prefix + value
}
