// Stands for ui-text TextRange's value-class statics on the packed long (start in the high 32 bits, end in the
// low): b = getCollapsed-impl (start == end).
package unnamed

object yq4 {
    @JvmStatic
    fun b(packed: Long): Boolean = (packed shr 32).toInt() == packed.toInt()
}
