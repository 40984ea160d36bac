/*
 * Builds and recognizes the app's generated default avatar URLs and turns inline data-URI avatars
 * into image bytes. isGenerated accepts the current host and path or the legacy one, and fetchUrl
 * rewrites an accepted URL to the current form through forUsername by reusing its seed. imageModel
 * gives the image loader either decoded bytes or the original string.
 */
package com.example.media;

import android.net.Uri;
import android.util.Base64;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TextExtensions;
import kotlin.text.StringsKt;

public final class BloomDefaultAvatar {

    public static final int $stable = 0;

    /**
     * Only isGenerated still accepts this legacy host and path, so old stored avatars get rebuilt
     * on the current endpoint.
     */
    public static final String LEGACY_PREFIX = "https://api.dicebear.com/10.x/voxel-bot/svg";

    public static final String PREFIX = "https://api.messenger.example/v1/avatars/voxel-bot-v1.svg";

    public static final BloomDefaultAvatar INSTANCE = new BloomDefaultAvatar();

    private BloomDefaultAvatar() {
    }

    /**
     * Returns null for any URL that isGenerated rejects; otherwise it keeps the seed and builds
     * the current URL from it.
     */
    public final String fetchUrl(String str) {
        if (!isGenerated(str)) {
            return null;
        }
        String queryParameter = Uri.parse(str).getQueryParameter("seed");
        if (queryParameter == null) {
            queryParameter = "";
        }
        return forUsername(queryParameter);
    }

    public final String forUsername(String str) {
        String username = StringsKt.removePrefix(StringsKt.trim(str).toString(), "@");
        String lowerCase = username.toLowerCase(Locale.ROOT);
        if (StringsKt.isBlank(lowerCase)) {
            lowerCase = "messenger";
        }
        String uri = Uri.parse("https://api.messenger.example/v1/avatars/voxel-bot-v1.svg").buildUpon().appendQueryParameter("tags", "animation").appendQueryParameter("seed", lowerCase).build().toString();
        return uri;
    }

    /**
     * Inline webp or jpeg data over 100000 characters gives "", a payload that fails to decode
     * gives an empty array, and any other string is returned unchanged.
     */
    public final Object imageModel(String str) {
        if (StringsKt.startsWith(str, "data:image/webp;base64,", false) || StringsKt.startsWith(str, "data:image/jpeg;base64,", false)) {
            if (str.length() > 100000) {
                return "";
            }
            try {
                return Base64.decode(TextExtensions.substringAfter(str, ','), Base64.NO_WRAP);
            } catch (Throwable th) {
                return new byte[0];
            }
        }
        return str;
    }

    public final boolean isGenerated(String str) {

        boolean knownPath;
        boolean generated;
        String queryParameter;
        try {
            Uri parse = Uri.parse(str);
            String host = parse.getHost();
            generated = true;
            knownPath = (Intrinsics.areEqual(host, "api.messenger.example") && Intrinsics.areEqual(parse.getPath(), "/v1/avatars/voxel-bot-v1.svg")) || (Intrinsics.areEqual(parse.getHost(), "api.dicebear.com") && Intrinsics.areEqual(parse.getPath(), "/10.x/voxel-bot/svg"));
            // Rejects any URL that is not https, has a non-default port, user info, a fragment, or
            // a seed that is missing, repeated, or outside 1 to 32 chars of [a-z0-9_.]; a parse
            // exception also gives false.
            if (!Intrinsics.areEqual(parse.getScheme(), "https") || !knownPath || parse.getUserInfo() != null || !CollectionsKt.listOf(new Integer[]{-1, 443}).contains(Integer.valueOf(parse.getPort())) || parse.getFragment() != null || parse.getQueryParameters("seed").size() != 1 || (queryParameter = parse.getQueryParameter("seed")) == null || !Pattern.compile("[a-z0-9_.]{1,32}").matcher(queryParameter).matches()) {
                generated = false;
            }
        } catch (Throwable th) {
            generated = false;
        }
        return generated;
    }
}
