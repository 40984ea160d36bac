/*
 * Coil mapper that turns webp or jpeg data-URI avatar strings into decoded bytes through
 * BloomDefaultAvatar.imageModel. It returns null for other strings and for oversized or
 * undecodable payloads, so Coil falls back to its other handling.
 */
package com.example.media;

import coil.map.Mapper;
import coil.request.Options;
import kotlin.text.StringsKt;

public final class InlineAvatarMapper implements Mapper {

    public static final int $stable = 0;

    public byte[] map(String str, Options options) {
        byte[] bytes;
        if (!StringsKt.startsWith(str, "data:image/webp;base64,", false) && !StringsKt.startsWith(str, "data:image/jpeg;base64,", false)) {
            return null;
        }
        BloomDefaultAvatar defaultAvatar = BloomDefaultAvatar.INSTANCE;

        Object model = defaultAvatar.imageModel(str);
        if (model instanceof byte[]) {
            bytes = (byte[]) model;
        } else {
            bytes = null;
        }
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        return bytes;
    }

    @Override
    public Object map(Object data, Options options) {
        // Coil calls this bridge with the untyped model, which is cast to String here.
        return map((String) data, options);
    }
}
