package com.example.ui.screens

import unnamed.mn1
import unnamed.t92

class PinnedNullKey : t92(1), mn1 {

    /**
     * Ignores its argument and always returns null.
     */
    override fun invoke(it: Any?): Void? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = PinnedNullKey()
    }
}
