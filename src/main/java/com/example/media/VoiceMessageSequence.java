/*
 * Picks the voice note to play automatically after the one that just finished. It finds the
 * message by id in the given list and looks only at the very next item. That item is returned when
 * it is a playable voice note in the same chat, in the same direction, and from the same sender.
 */
package com.example.media;

import com.example.data.DecryptedMessageUi;

import java.util.Iterator;
import java.util.List;

import unnamed.CollectionExtensions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VoiceMessageSequence {

    public static final int $stable = 0;

    public static final VoiceMessageSequence INSTANCE = new VoiceMessageSequence();

    private VoiceMessageSequence() {
    }

    /**
     * Returns null when the id is not in the list, when the message is last, or when the next item
     * fails any check; later voice notes are never searched.
     */
    public final DecryptedMessageUi next(List<DecryptedMessageUi> list, long messageId) {
        Iterator<DecryptedMessageUi> iterator = list.iterator();
        int index = 0;
        // A linear scan for the first matching id; if no message matches, index becomes -1, so the
        // getOrNull lookup below finds nothing.
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next().getId() == messageId) {
                break;
            }
            index++;
        }
        DecryptedMessageUi decryptedMessageUi = (DecryptedMessageUi) CollectionExtensions.getOrNull(index, list);
        if (decryptedMessageUi == null) {
            return null;
        }
        DecryptedMessageUi decryptedMessageUi2 = (DecryptedMessageUi) CollectionExtensions.getOrNull(index + 1, list);
        if (decryptedMessageUi2 == null) {
            return null;
        }

        // Both must be voice notes in the same chat, the next one must have content available, and
        // both must be outgoing or both incoming.
        if (Intrinsics.areEqual(decryptedMessageUi.getAttachmentType(), "VOICE_NOTE") && Intrinsics.areEqual(decryptedMessageUi2.getAttachmentType(), "VOICE_NOTE") && Intrinsics.areEqual(decryptedMessageUi2.getChatId(), decryptedMessageUi.getChatId()) && decryptedMessageUi2.isContentAvailable() && decryptedMessageUi2.isOutgoing() == decryptedMessageUi.isOutgoing()) {
            String sender;
            String nextSender;
            // Phones are compared only when both are non-blank; otherwise sender names decide, so
            // a message with no phone can still chain on a matching name.
            if (StringsKt.isBlank(decryptedMessageUi.getSenderPhone()) || StringsKt.isBlank(decryptedMessageUi2.getSenderPhone())) {
                sender = decryptedMessageUi.getSenderName();
                nextSender = decryptedMessageUi2.getSenderName();
            } else {
                sender = decryptedMessageUi.getSenderPhone();
                nextSender = decryptedMessageUi2.getSenderPhone();
            }
            if (Intrinsics.areEqual(sender, nextSender)) {
                return decryptedMessageUi2;
            }
        }
        return null;
    }
}
