package com.example.ui.screens;

import com.example.data.ChatEntity;

import unnamed.i05;
import unnamed.ln1;
import unnamed.mn1;

/**
 * Row click for one forward target. It passes the chat id, not the entity, to onChoose.
 */
final class ForwardChatTargetAction implements ln1 {
    final ChatEntity $chat;
    final mn1 onChoose;

    public ForwardChatTargetAction(mn1 onChoose, ChatEntity entity) {
        this.onChoose = onChoose;
        this.$chat = entity;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return i05.a;
    }

    public final void invoke_2() {
        this.onChoose.invoke(this.$chat.getId());
    }
}
