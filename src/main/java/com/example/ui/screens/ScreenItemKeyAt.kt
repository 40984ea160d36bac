/*
 * Looks up the item at an index and returns its key from the given function.
 */
package com.example.ui.screens

class ScreenItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
