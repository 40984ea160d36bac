/*
 * One Function1 class serves two client formatters, chosen by the kind fixed at construction.
 */
package com.example.network;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        // Kind 0 formats a Byte, and every other kind value falls through to formatEntry with a
        // Map.Entry.
        switch (kind) {
            case 0:
                return BloomServerClient.INSTANCE.formatByte((Byte) o);
            default:
                return BloomServerClient.INSTANCE.formatEntry((Map.Entry) o);
        }
    }
}
