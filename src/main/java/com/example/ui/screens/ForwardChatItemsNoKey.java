package com.example.ui.screens;

import unnamed.mn1;
import unnamed.t92;

/**
 * Content type function that returns null for every item, so all rows share one type.
 */
public final class ForwardChatItemsNoKey
        extends t92 implements mn1 {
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
