/*
 * Key function that gives every tile a null key, ignoring the tile.
 */
package com.example.ui.screens

object ScreenNullItemKey : (Any?) -> Any? {
    override fun invoke(tile: Any?): Any? = null
}
