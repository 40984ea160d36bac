package com.example.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Entry points for the chat screen's composer-level Kotlin (ChatTimelineItemContent), which can't
 * call a source-level composable with an explicit composer: Java calls their compiled methods.
 */
public final class ChatScreenBridges {
    private ChatScreenBridges() {}

    public static void MessageInteractionRow_J1qPv4o(long messageId, boolean isOutgoing, boolean isSelectionMode,
            boolean selected, boolean isSent, boolean isHighlighted, Function0 onOpen, Function0 onSelect,
            Function0 onLongPress, float topPadding, Function2 content, Composer composer, int changed, int changed1,
            int defaults) {
        MessageInteractionKt.MessageInteractionRow_J1qPv4o(messageId, isOutgoing, isSelectionMode, selected, isSent,
                isHighlighted, onOpen, onSelect, onLongPress, topPadding, content, composer, changed, changed1, defaults);
    }

    /** The bubble slot as remembered composable content (the runtime's rememberComposableLambda). */
    public static Function2 rememberSlot(int key, ChatMessageBubbleSlot slot, Composer composer) {
        Function2<Composer, Integer, Unit> block = (c, changed) -> {
            slot.invoke(c, 0);
            return Unit.INSTANCE;
        };
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
