/*
 * Exposes GeneratedAvatarStore.byteToHex as a one-argument Kotlin function that takes a Byte.
 */
package com.example.media;

import kotlin.jvm.functions.Function1;

public final class AvatarByteMapper implements Function1 {
    @Override
    public final Object invoke(Object p0) {
        return GeneratedAvatarStore.byteToHex((Byte) p0);
    }
}
