/*
 * Encodes a text with its ForwardOrigin as a JSON object tagged with the type BLOOM_FORWARD_V4,
 * and parses such objects back into a ForwardedText; body falls back to the raw input whenever
 * parsing fails.
 */
package com.example.data;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class ForwardPayload {
    public static final int $stable = 0;
    public static final ForwardPayload INSTANCE = new ForwardPayload();

    private ForwardPayload() {
    }

    public final String encode(String text, ForwardOrigin origin) throws JSONException {
        String json = new JSONObject().put("type", "BLOOM_FORWARD_V4").put("text", text).put("origin", origin.json()).toString();
        return json;
    }

    /**
     * Returns null when the input is not JSON, the type tag differs, text is absent, the origin
     * does not parse, or anything throws.
     */
    public final ForwardedText parse(String encrypted) {
        Object originalText;
        try {
            JSONObject json = new JSONObject(encrypted);
            try {
                if (Intrinsics.areEqual(json.optString("type"), "BLOOM_FORWARD_V4") && json.has("text")) {
                    ForwardOrigin origin = ForwardOrigin.Companion.parse(json.optJSONObject("origin"));
                    if (origin == null) {
                        return null;
                    }
                    String text = json.getString("text");
                    originalText = new ForwardedText(text, origin);
                } else {
                    originalText = null;
                }
                return (ForwardedText) originalText;
            } catch (Throwable e) {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public final String body(String encrypted) {
        ForwardedText forwarded = parse(encrypted);
        String text = forwarded != null ? forwarded.getText() : null;
        // For plain input such as hello, parse returns null and hello comes back unchanged.
        return text == null ? encrypted : text;
    }
}
