/*
 * Turns a key function over elements into one over indexes by reading the element at the index
 * from the captured list. With forwardChatKeyLambda, index 0 of a list that starts with chat id 7
 * gives the key 7.
 */
package com.example.ui.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForwardChatItemsKey
        extends Lambda implements Function1 {
    final Function1 $key;
    final List $items;

    public ForwardChatItemsKey(Function1 key, List list) {
        super(1);
        this.$key = key;
        this.$items = list;
    }

    public final Object invoke(int index) {
        return this.$key.invoke(this.$items.get(index));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
