// Stands for material3 FilterChipDefaults: defaultChipColors = the internal defaultFilterChipColors of a colour scheme,
// its thirteen colours as packed longs (the class keeps them private; its per-state colour functions give each).
package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.FilterChipDefaults;
import androidx.compose.material3.SelectableChipColors;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public final class ChipDefaultsProvider {
    private ChipDefaultsProvider() {
    }

    public static Colors defaultChipColors(ColorScheme scheme) {
        return new Colors(FilterChipDefaults.INSTANCE.getDefaultFilterChipColors$material3(scheme));
    }

    public static final class Colors {
        public final long containerColor;
        public final long labelColor;
        public final long leadingIconColor;
        public final long trailingIconColor;
        public final long disabledContainerColor;
        public final long disabledLabelColor;
        public final long disabledLeadingIconColor;
        public final long disabledTrailingIconColor;
        public final long selectedContainerColor;
        public final long disabledSelectedContainerColor;
        public final long selectedLabelColor;
        public final long selectedLeadingIconColor;
        public final long selectedTrailingIconColor;

        Colors(SelectableChipColors c) {
            // (enabled, selected) picks the colour of each state.
            containerColor = color(CONTAINER, c, true, false);
            labelColor = color(LABEL, c, true, false);
            leadingIconColor = color(LEADING, c, true, false);
            trailingIconColor = color(TRAILING, c, true, false);
            disabledContainerColor = color(CONTAINER, c, false, false);
            disabledLabelColor = color(LABEL, c, false, false);
            disabledLeadingIconColor = color(LEADING, c, false, false);
            disabledTrailingIconColor = color(TRAILING, c, false, false);
            selectedContainerColor = color(CONTAINER, c, true, true);
            disabledSelectedContainerColor = color(CONTAINER, c, false, true);
            selectedLabelColor = color(LABEL, c, true, true);
            selectedLeadingIconColor = color(LEADING, c, true, true);
            selectedTrailingIconColor = color(TRAILING, c, true, true);
        }

        // The per-state colour functions by JVM name (mangled: value-class results, module-internal).
        private static final MethodHandle CONTAINER = find("containerColor-WaAFU9c$material3");
        private static final MethodHandle LABEL = find("labelColor-WaAFU9c$material3");
        private static final MethodHandle LEADING = find("leadingIconContentColor-WaAFU9c$material3");
        private static final MethodHandle TRAILING = find("trailingIconContentColor-WaAFU9c$material3");

        private static MethodHandle find(String name) {
            try {
                return MethodHandles.publicLookup().findVirtual(SelectableChipColors.class, name,
                        MethodType.methodType(long.class, boolean.class, boolean.class));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static long color(MethodHandle handle, SelectableChipColors c, boolean enabled, boolean selected) {
            try {
                return (long) handle.invokeExact(c, enabled, selected);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
