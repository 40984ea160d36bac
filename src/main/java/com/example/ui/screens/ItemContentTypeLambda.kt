package com.example.ui.screens

/** Тип содержимого элемента списка по его индексу. */
class ItemContentTypeLambda<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Uses the same index lookup as the key lambda, so both must be built from the same items
     * list.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
