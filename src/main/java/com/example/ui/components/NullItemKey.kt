/*
 * Key function that returns null for every item it is given.
 */
package com.example.ui.components

object NullItemKey : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = null
}
