/*
 * Turns a content-type function over elements into one over indexes: invoke(index) reads that
 * element from the captured list and passes it on. forwardChatPickerItems gives it
 * ForwardChatItemsNoKey, so every row's type is null.
 */
package com.example.ui.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForwardChatItemsContentType
        extends Lambda implements Function1 {
    final Function1 $contentType;
    final List $items;

    public ForwardChatItemsContentType(Function1 contentType, List list) {
        super(1);
        this.$contentType = contentType;
        this.$items = list;
    }

    public final Object invoke(int index) {
        return this.$contentType.invoke(this.$items.get(index));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
