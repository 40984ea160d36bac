/*
 * Adapts a per-item key function into a lookup by index over a list.
 */
package com.example.ui.components

class ItemKeyFromIndex<
        T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
