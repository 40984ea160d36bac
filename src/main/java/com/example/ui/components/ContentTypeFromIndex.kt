/*
 * Adapts a per-item content-type function into a lookup by index over a fixed list.
 */
package com.example.ui.components

class ContentTypeFromIndex<
        T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
