// Stands for material3 TextKt.Text (JVM names Text--4IGK_g, Text-IbK3jfQ, not spellable in Java), called by its JVM
// name; parameters R8 removed (their default bits are set in the masks) are passed as null.
package unnamed;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class mq4 {
    private static final MethodHandle TEXT = find("Text--4IGK_g", String.class, null);
    private static final MethodHandle ANNOTATED_TEXT = find("Text-IbK3jfQ", AnnotatedString.class, Map.class);

    private mq4() {}

    /**
     * Either JVM name missing fails mq4's static initialization, so both b and c throw, where a
     * direct call would fail only at the missing overload.
     */
    private static MethodHandle find(String name, Class<?> textType, Class<?> inlineContentType) {
        Class<?>[] head = {textType, Modifier.class, long.class, long.class, FontStyle.class, FontWeight.class,
                FontFamily.class, long.class, TextDecoration.class, TextAlign.class, long.class, int.class,
                boolean.class, int.class, int.class};
        java.util.List<Class<?>> params = new java.util.ArrayList<>(java.util.Arrays.asList(head));
        if (inlineContentType != null) params.add(inlineContentType);
        params.addAll(java.util.Arrays.asList(Function1.class, TextStyle.class, Composer.class, int.class, int.class, int.class));
        try {
            return MethodHandles.publicLookup().findStatic(TextKt.class, name, MethodType.methodType(void.class, params));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void b(String text, Modifier modifier, long color, long fontSize, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextAlign textAlign, long lineHeight, int overflow,
            boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer, int changed,
            int changed1, int defaults) {
        // Checked throwables reach the caller wrapped in IllegalStateException, while a direct
        // Kotlin call would let them through unwrapped; c does the same.
        try {
            TEXT.invokeExact(text, modifier, color, fontSize, (FontStyle) null, fontWeight, fontFamily, letterSpacing,
                    (TextDecoration) null, textAlign, lineHeight, overflow, softWrap, maxLines, minLines,
                    (Function1) null, style, composer, changed, changed1, defaults);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /** R8 also removed fontWeight, fontFamily and textAlign from this overload (default bits set). */
    public static void c(AnnotatedString text, Modifier modifier, long color, long fontSize, long letterSpacing,
            long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Map inlineContent,
            Function1 onTextLayout, TextStyle style, Composer composer, int changed, int changed1, int defaults) {
        try {
            ANNOTATED_TEXT.invokeExact(text, modifier, color, fontSize, (FontStyle) null, (FontWeight) null,
                    (FontFamily) null, letterSpacing, (TextDecoration) null, (TextAlign) null, lineHeight, overflow,
                    softWrap, maxLines, minLines, inlineContent, onTextLayout, style, composer, changed, changed1,
                    defaults);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
