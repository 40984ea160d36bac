package com.example.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.example.ui.components.BloomVisualAssetsKt;

/**
 * Composer-level Kotlin of this package (CallScreen.kt) calls own composables with its composer and masks; Kotlin
 * can't pass a composer to a @Composable, Java calls their compiled methods.
 */
public final class ComposerCalls {
    private ComposerCalls() {
    }

    public static void PackIcon_w0dp6WY(int iconRes, String contentDescription, Modifier modifier, float size,
            boolean selected, long tint, Composer composer, int changed, int defaults) {
        BloomVisualAssetsKt.PackIcon_w0dp6WY(iconRes, contentDescription, modifier, size, selected, tint, composer,
                changed, defaults);
    }
}
