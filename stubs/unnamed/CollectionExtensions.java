package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stands for kotlin.collections.CollectionsKt: the members whose arguments R8 dropped or reordered. */
public final class CollectionExtensions {
    private CollectionExtensions() {
    }

    /**
     * Ignores defaults; a null separator isn't replaced by Kotlin's ", " default.
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, kotlin.jvm.functions.Function1 transform, int defaults) {
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "",
                -1, "...", transform);
    }

    public static Object getOrNull(int index, List<?> list) {
        return CollectionsKt.getOrNull(list, index);
    }
}
