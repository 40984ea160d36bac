package com.example.network

import unnamed.e00
import unnamed.up3

private class GifkaCallCanceller(
    private val call: e00
) : (Throwable?) -> Unit {
    /**
     * The cause, null or not, is ignored; the cast fails unless the call is an up3.
     */
    override fun invoke(cause: Throwable?) {
        (call as up3).d()
    }
}
