/*
 * Wraps another comparator and, only when it reports equal, breaks the tie by title lowercased
 * with Locale.ROOT. Both items are cast to ChatEntity.
 */
package com.example.ui

import com.example.data.ChatEntity

import java.util.Locale

class FriendsTitleComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val nameCompare = comparator.compare(a, b)
        if (nameCompare != 0) return nameCompare

        return compareValues(
            (a as ChatEntity).title.lowercase(Locale.ROOT),
            (b as ChatEntity).title.lowercase(Locale.ROOT)
        )
    }
}
