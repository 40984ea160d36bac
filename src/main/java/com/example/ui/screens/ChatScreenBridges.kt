package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.example.calls.GroupCallSummary
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Runs source-level composable content inside composer-level code, with that code's composer. */
@Suppress("UNCHECKED_CAST")
internal fun composeIn(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
}

/**
 * GroupCallScreen.kt's GroupCallCard (call screens), called by its compiled name: that file is not
 * in the build yet. Drawing a call row before it is throws.
 */
internal object GroupCallCardBridge {
    private val card: MethodHandle? by lazy {
        try {
            MethodHandles.publicLookup().findStatic(
                Class.forName("com.example.ui.screens.GroupCallScreenKt"), "GroupCallCard",
                MethodType.methodType(Void.TYPE, GroupCallSummary::class.java, Function0::class.java,
                    Composer::class.java, Int::class.javaPrimitiveType),
            )
        } catch (e: ReflectiveOperationException) {
            null
        }
    }

    fun GroupCallCard(summary: GroupCallSummary, onJoin: () -> Unit, composer: Composer, changed: Int) {
        val handle = card ?: throw IllegalStateException("GroupCallCard (GroupCallScreen.kt) is not in the build")
        handle.invokeWithArguments(summary, onJoin, composer, changed)
    }
}
