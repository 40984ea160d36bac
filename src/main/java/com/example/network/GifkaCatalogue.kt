package com.example.network

import unnamed.CatalogueEvent

/** GIF catalogue surface. */
interface GifkaCatalogue {
    suspend fun events(events: List<CatalogueEvent>)

    /**
     * GifPickerState passes offset 0 and a null cursor for a first page.
     */
    suspend fun search(query: String, offset: Int, cursor: String? = null): GifkaPage
}
