/*
 * Static helpers for the Gifka media feed: an animated-WebP check on raw bytes, a media URL check,
 * a JSON page parser and a size-capped stream reader. parsePage uses isGifkaMediaUrl to drop items
 * with failing preview or display links, then removes repeated ids. No state is shared between the
 * helpers.
 */
package com.example.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;
import okhttp3.HttpUrl;

public final class GifkaRepositoryKt {

    /**
     * Checks that the bytes are a RIFF/WEBP container holding an ANIM chunk
     * followed by an ANMF frame chunk.
     */
    public static boolean isAnimatedWebp(byte[] bytes) {
        // The file header is 12 bytes: RIFF at offset 0, a size at 4 that is not read, and WEBP at
        // 8, so chunk scanning starts at 12.
        if (bytes.length < 12 || !matchesTag(bytes, 0, "RIFF") || !matchesTag(bytes, 8, "WEBP")) return false;
        int offset = 12;
        boolean sawAnimationHeader = false;
        // Each chunk needs an 8-byte header, a four-letter tag followed by the size, before its
        // payload.
        while (offset + 8 <= bytes.length) {
            // Little-endian 32-bit chunk size
            long size = 0L;
            for (int index = 0; index <= 3; index++) {
                size |= (bytes[offset + 4 + index] & 0xffL) << (index * 8);
            }
            // This is kept as long so the end cannot wrap; offset 12 with size 10 ends at 30, and
            // any chunk running past the array rejects the whole file.
            long chunkEnd = 8L + offset + size;
            if (chunkEnd > bytes.length || chunkEnd < offset) return false;
            // ANIM must come before ANMF to count, and each needs a minimum payload of 6 and 16
            // bytes respectively.
            if (matchesTag(bytes, offset, "ANIM") && size >= 6L) sawAnimationHeader = true;
            if (matchesTag(bytes, offset, "ANMF") && size >= 16L && sawAnimationHeader) return true;
            // Chunks are padded to an even length
            offset = (int) (chunkEnd + (size & 1L));
        }
        return false;
    }

    private static boolean matchesTag(byte[] bytes, int offset, String tag) {
        if (offset + 4 > bytes.length) return false;
        for (int index = 0; index < tag.length(); index++) {
            if (bytes[offset + index] != tag.charAt(index)) return false;
        }
        return true;
    }

    public static boolean isGifkaMediaUrl(String url) {
        HttpUrl parsed = null;
        try {
            parsed = HttpUrl.parse(url);
        } catch (IllegalArgumentException e) {
            // not a valid URL
        }
        if (parsed == null) return false;
        String host = parsed.host();
        // The URL needs HTTPS on port 443, gifka.me or a subdomain, no user or password, and no
        // api_key text in the query; unparseable URLs give false.
        return parsed.isHttps() && (host.equals("gifka.me") || host.endsWith(".gifka.me")) && parsed.port() == 443
                && parsed.username().length() == 0 && parsed.password().length() == 0 && !String.valueOf(parsed.query()).contains("api_key");
    }

    public static GifkaPage parsePage(JSONObject json, int previousOffset) {
        JSONArray raw = json.optJSONArray("items");
        if (raw == null) raw = new JSONArray();
        List<GifkaItem> parsed = new ArrayList<>();
        for (int index = 0; index < raw.length(); index++) {
            JSONObject item = raw.optJSONObject(index);
            if (item == null) continue;
            String id = item.optString("id");
            String preview = item.optString("previewUrl");
            String display = item.optString("displayUrl");
            // Ids must be exactly 12 lowercase letters or digits, and failing items are skipped
            // without being reported.
            if (!Pattern.compile("[0-9a-z]{12}").matcher(id).matches() || !isGifkaMediaUrl(preview) || !isGifkaMediaUrl(display)) continue;
            int width = item.optInt("width", 1);
            int height = item.optInt("height", 1);
            parsed.add(new GifkaItem(id, item.optString("title", "GIF"), preview, display,
                    width < 1 ? 1 : width, height < 1 ? 1 : height,
                    item.optLong("bytes"), item.optBoolean("canSend")));
        }
        // Keep the first item for each id
        HashSet<String> seenIds = new HashSet<>();
        List<GifkaItem> items = new ArrayList<>();
        for (GifkaItem item : parsed) {
            if (seenIds.add(item.getId())) items.add(item);
        }
        int nextOffset = json.optInt("nextOffset", previousOffset);
        // With previousOffset 20 and nextOffset 20, hasMore stays false even if the server says
        // true, so paging cannot loop on one offset.
        boolean hasMore = json.optBoolean("hasMore") && nextOffset > previousOffset;
        String rawCursor = json.optString("nextCursor");
        // Blank or literal "null" cursors map to null.
        String cursor = !StringsKt.isBlank(rawCursor) && !rawCursor.equals("null") ? rawCursor : null;
        return new GifkaPage(items, nextOffset, hasMore, cursor);
    }

    /** Reads the whole stream, failing as soon as more than limit bytes have been read. */
    public static byte[] readGifkaBytes(InputStream stream, int limit) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int total = 0;
        while (true) {
            int read = stream.read(buffer);
            if (read < 0) break;
            total += read;
            // The limit is checked before writing, so exactly limit bytes pass; with limit 10,
            // reads of 8 and 8 reach 16 and throw.
            if (total > limit) throw new GifkaException("GIF превышает допустимый размер", 0, 0);
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }
}
