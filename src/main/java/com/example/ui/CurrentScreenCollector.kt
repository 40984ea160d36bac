package com.example.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class CurrentScreenCollector(
    private val screenFlow: MutableStateFlow<BloomScreen>,
) : FlowCollector<List<BloomScreen>> {

    override suspend fun emit(value: List<BloomScreen>) {
        val list = value
        // The top of the stack (its last entry) is the current screen; an empty list falls back to
        // WELCOME.
        val top = list.lastOrNull() ?: BloomScreen.WELCOME
        screenFlow.value = top
    }
}
