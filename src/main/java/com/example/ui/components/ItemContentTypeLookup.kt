/*
 * Adapts a per-item content type function to an index-based lookup over items.
 */
package com.example.ui.components

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
