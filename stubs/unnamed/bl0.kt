// Stands for ui-unit Constraints' value-class members on the packed long (mangled for Java): value = the packed
// value of a boxed Constraints; a = copy$default (minWidth, maxWidth, minHeight, maxHeight, mask: bit i = that
// argument left as it was, value); box = the Constraints of a packed value; d = hasBoundedWidth, g = maxHeight, h = maxWidth, i = minHeight, j = minWidth.
package unnamed

import androidx.compose.ui.unit.Constraints
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

object bl0 {
    private val box = MethodHandles.publicLookup().findStatic(
        Constraints::class.java, "box-impl", MethodType.methodType(Constraints::class.java, Long::class.javaPrimitiveType),
    )
    private val unbox = MethodHandles.publicLookup().findVirtual(
        Constraints::class.java, "unbox-impl", MethodType.methodType(Long::class.javaPrimitiveType),
    )

    private fun of(packed: Long): Constraints = box.invoke(packed) as Constraints

    /** The Constraints for a packed value (Kotlin callers only: the JVM form is the packed long). */
    internal fun box(packed: Long): Constraints = of(packed)

    @JvmStatic
    fun value(boxed: Any): Long = unbox.invoke(boxed as Constraints) as Long

    @JvmStatic
    fun a(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int, packed: Long): Long {
        val c = of(packed)
        return value(
            c.copy(
                minWidth = if (mask and 1 != 0) c.minWidth else minWidth,
                maxWidth = if (mask and 2 != 0) c.maxWidth else maxWidth,
                minHeight = if (mask and 4 != 0) c.minHeight else minHeight,
                maxHeight = if (mask and 8 != 0) c.maxHeight else maxHeight,
            ),
        )
    }

    @JvmStatic
    fun d(packed: Long): Boolean = of(packed).hasBoundedWidth

    @JvmStatic
    fun g(packed: Long): Int = of(packed).maxHeight

    @JvmStatic
    fun h(packed: Long): Int = of(packed).maxWidth

    @JvmStatic
    fun i(packed: Long): Int = of(packed).minHeight

    @JvmStatic
    fun j(packed: Long): Int = of(packed).minWidth
}
