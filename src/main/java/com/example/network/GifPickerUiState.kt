package com.example.network

data class GifPickerUiState(
    val query: String = "",
    val items: List<GifkaItem> = emptyList(),
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = true,
    val offset: Int = 0,
    val error: String? = null,
    /** Derived remote cooldown in local elapsed-time milliseconds. */
    val retryAt: Long = 0L,
    val cursor: String? = null,
    /** False when the last loaded page added no new items. */
    val autoLoad: Boolean = true,
)
