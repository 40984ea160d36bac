/*
 * Orders ChatEntity items so online entries sort before offline ones.
 */
package com.example.ui

import com.example.data.ChatEntity

class FriendsOnlineComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues(
            (b as ChatEntity).isOnline,
            (a as ChatEntity).isOnline
        )
}
