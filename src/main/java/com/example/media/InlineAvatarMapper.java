package com.example.media;

import unnamed.InputMapper;
import unnamed.MappingOptions;
import unnamed.TextMatching;

public final class InlineAvatarMapper implements InputMapper {

    public static final int $stable = 0;

    /**
     * Returns null for anything but a WebP/JPEG base64 data URI, and also for oversize input and
     * empty or failed decodes.
     */
    public byte[] map(String str, MappingOptions options) {
        byte[] bytes;
        if (!TextMatching.startsWith(str, "data:image/webp;base64,", false) && !TextMatching.startsWith(str, "data:image/jpeg;base64,", false)) {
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
    public Object map(Object data, MappingOptions options) {
        return map((String) data, options);
    }
}
