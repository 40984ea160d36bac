/*
 * Callback over a MessageEntity: kind 0 forwards it to the first forwardMessagesToChat lambda, any
 * other kind to the second. Any other argument type throws ClassCastException.
 */
package com.example.ui;

import com.example.data.MessageEntity;

import unnamed.Function1;

public final class ForwardMessageCallback implements Function1 {

    public final int kind;

    public ForwardMessageCallback(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BloomViewModel$forwardMessagesToChat$1.invoke$lambda$0((MessageEntity) obj);
            default:
                return BloomViewModel$forwardMessagesToChat$1.invoke$lambda$1((MessageEntity) obj);
        }
    }
}
