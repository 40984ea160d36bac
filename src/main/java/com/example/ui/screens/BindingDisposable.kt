package com.example.ui.screens

import com.example.calls.GroupCallRenderers

import unnamed.DisposableHandle

class BindingDisposable(private val binding: GroupCallRenderers.Binding) : DisposableHandle {
    override fun dispose() {
        // Each handle closes exactly the one binding it was given.
        binding.close()
    }
}
