package com.example.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs source-level composable content inside composer-level code, with that code's composer. */
@Suppress("UNCHECKED_CAST")
internal fun composeIn(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
}

/**
 * A ComposableSingletons lambda as composable content. A cast to a function type with a receiver
 * would check the arity, which the runtime's multi-arity ComposableLambda fails; this cast doesn't.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> composableContent(lambda: Any?): T = lambda as T
