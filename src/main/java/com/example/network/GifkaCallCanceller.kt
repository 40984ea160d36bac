package com.example.network

import okhttp3.Call

internal class GifkaCallCanceller(
    private val call: Call
) : (Throwable?) -> Unit {
    /**
     * The cause, null or not, is ignored.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
