/*
 * Key function returning null for every element, shared through INSTANCE.
 */
package com.example.ui.screens


class PinnedNullKey : (Any?) -> Any? {

    override fun invoke(it: Any?): Void? {
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = PinnedNullKey()
    }
}
