package com.example.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

private class CurrentScreenCollector(
    private val screenFlow: MutableStateFlow<BloomScreen>,
) : FlowCollector<List<BloomScreen>> {

    override suspend fun emit(value: List<BloomScreen>) {
        val list = value
        // The list head is the current screen; an empty list falls back to WELCOME.
        val top = list.firstOrNull() ?: BloomScreen.WELCOME
        screenFlow.value = top
    }
}
