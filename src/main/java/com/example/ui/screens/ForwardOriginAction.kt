/*
 * Stores the given forward origin in shared state when invoked. It replaces any earlier origin, so
 * readers of that state see the latest one.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.ForwardOrigin

class ForwardOriginAction(
    private val forwardedProfile: MutableState<ForwardOrigin?>
) : (ForwardOrigin) -> Unit {
    override fun invoke(origin: ForwardOrigin) {
        forwardedProfile.value = origin
    }
}
