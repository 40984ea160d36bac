package com.example.ui.components

/**
 * Returns null for every item, wherever a nullable key function is expected.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
