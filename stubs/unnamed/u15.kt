// Stands for androidx.compose.runtime.Updater.set (Updater.set-impl); R8 reordered its arguments to (composer, block, value).
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

object u15 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun a(composer: Composer, block: Function2<*, *, Unit>, value: Any?) {
        Updater<Any>(composer).set(value, block as Any.(Any?) -> Unit)
    }
}
