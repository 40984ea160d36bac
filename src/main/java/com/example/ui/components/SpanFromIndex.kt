/*
 * Adapts a per-item span function into the grid's span callback by resolving the item by index. An
 * out-of-range index throws.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpanFromIndex<
        T>(
    private val span: (LazyGridItemSpanScope, T) -> GridItemSpan,
    private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        return span(p1, items[p2])
    }
}
