package com.example.ui.screens

/**
 * Item-key function that returns null for any item.
 */
object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Void? = null
}
