/*
 * Forwards to StringsKt with its defaults; substringAfterLast takes the delimiter before the text,
 * unlike StringsKt.
 */
package unnamed;

import kotlin.text.StringsKt;

/** Stands for kotlin.text.StringsKt: the members whose default arguments R8 dropped or reordered. */
public final class TextExtensions {
    private TextExtensions() {
    }

    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean startsWith(CharSequence text, char c) {
        return StringsKt.startsWith(text, c, false);
    }

    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }

    public static String substringAfter(String text, char delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    public static String substringAfterLast(char delimiter, String text, String missingDelimiterValue) {
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }
}
