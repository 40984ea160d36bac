package com.example.network

/** GIF catalogue surface. */
interface GifkaCatalogue {
    suspend fun events(events: List<Pair<String, String>>)

    /**
     * GifPickerState passes offset 0 and a null cursor for a first page.
     */
    suspend fun search(query: String, offset: Int, cursor: String? = null): GifkaPage

    /** Reports that an item stayed on screen; the picker calls it once per id. */
    suspend fun markViewed(id: String)
}
