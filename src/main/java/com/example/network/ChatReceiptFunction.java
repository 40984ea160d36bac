/*
 * Adapts a two-argument Kotlin function into a call to the client's mergePlayedTimestamps,
 * supplying the captured receipts set.
 */
package com.example.network;

import java.util.Set;

import kotlin.jvm.functions.Function2;

public final class ChatReceiptFunction implements Function2 {
    public final Set receipts;

    public ChatReceiptFunction(Set receipts) {
        this.receipts = receipts;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The casts throw ClassCastException if the caller passes other types.
        String key = (String) o;
        Set set = (Set) o1;
        return BloomServerClient.INSTANCE.mergePlayedTimestamps(receipts, key, set);
    }
}
