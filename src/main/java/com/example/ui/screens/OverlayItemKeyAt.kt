/*
 * Maps a list index to its item, then to that item's key.
 */
package com.example.ui.screens

class OverlayItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
