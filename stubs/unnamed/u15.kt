// Stands for androidx.compose.runtime.Updater.set (Updater.set-impl); as u15.a R8 reordered its arguments to
// (composer, block, value).
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

object u15 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun a(composer: Composer, block: Function2<*, *, Unit>, value: Any?) {
        Updater<Any>(composer).set(value, block as Any.(Any?) -> Unit)
    }

    /** The same in the real argument order (readable aliases Updater.set / NodeUpdater.set). */
    @JvmStatic
    fun set(composer: Composer, value: Any?, block: Function2<*, *, Unit>) = a(composer, block, value)
}
