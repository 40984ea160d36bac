/*
 * A click handler bound to one chat: invoking it passes that chat's id to onChoose and returns
 * Unit.INSTANCE. ForwardChatItemContent remembers one handler for each pair of onChoose and chat.
 */
package com.example.ui.screens;

import com.example.data.ChatEntity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


final class ForwardChatTargetAction implements Function0 {
    final ChatEntity $chat;
    final Function1 onChoose;

    public ForwardChatTargetAction(Function1 onChoose, ChatEntity entity) {
        this.onChoose = onChoose;
        this.$chat = entity;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        this.onChoose.invoke(this.$chat.getId());
    }
}
