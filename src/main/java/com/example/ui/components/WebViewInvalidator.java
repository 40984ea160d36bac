/*
 * A single-argument callback that casts its argument to RobotWebView, passes it to
 * invalidateWebView and returns Unit.
 */
package com.example.ui.components;
import kotlin.jvm.functions.Function1;


public final class WebViewInvalidator implements Function1
{

    @Override
    public final Object invoke(final Object o) {
        GeneratedRobotAvatarKt.invalidateWebView((RobotWebView)(o));
        return kotlin.Unit.INSTANCE;
    }
}
