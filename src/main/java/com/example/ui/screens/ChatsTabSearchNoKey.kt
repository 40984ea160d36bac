/*
 * Returns null for every item, whatever argument it is given.
 */
package com.example.ui.screens

object ChatsTabSearchNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
