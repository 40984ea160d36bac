package com.example.ui.screens

/** Ключ элемента списка по его индексу. */
class ItemKeyLambda<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * The index must be valid for items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
