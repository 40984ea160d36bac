/*
 * Key function that gives every item a null key, ignoring the item.
 */
package com.example.ui.screens

object OverlayNullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
