/*
 * A single shared function that ignores its argument and returns null. forwardChatPickerItems uses
 * it as the content type of every chat row.
 */
package com.example.ui.screens;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForwardChatItemsNoKey
        extends Lambda implements Function1 {
    public static final ForwardChatItemsNoKey INSTANCE;

    static {
        INSTANCE = new ForwardChatItemsNoKey();
    }

    public ForwardChatItemsNoKey() {
        super(1);
    }

    @Override
    public final Void invoke(Object obj) {
        return null;
    }
}
