/*
 * Maps a list index to the key computed from items[index].
 */
package com.example.ui.screens


class PinnedKeyLambda(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
