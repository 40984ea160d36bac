/*
 * Provides the chat screen's scope-free content slots, such as icons, labels and dialog texts,
 * through one class. Each instance keeps an id from 0 to 14. Compose invokes it with a composer
 * and a change mask, and the id picks the static function in
 * ComposableSingletons$ChatDetailScreenKt that receives both unchanged. Any other id throws when
 * composed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$ChatDetailScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Chat screen singleton content without a scope (icons, labels, dialog texts), picked by id (0-14).
 */
public final class ChatLambdaB implements Function2<Composer, Integer, Unit> {
    /**
     * Fixed at construction, so one instance stands for exactly one piece of content.
     */
    private final int id;

    public ChatLambdaB(int id) {
        this.id = id;
    }

    /**
     * Needs no scope, so these instances fit any plain content slot such as an icon or a dialog
     * text.
     */
    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The ids form a dense range from 0 to 14 with one target each. A new entry needs both a
        // new case here and the matching function.
        switch (id) {
            case 0:
                return ComposableSingletons$ChatDetailScreenKt.continueFromNewText(composer, changed);
            case 1:
                return ComposableSingletons$ChatDetailScreenKt.stopAndListenIcon(composer, changed);
            case 2:
                return ComposableSingletons$ChatDetailScreenKt.voiceSendIcon(composer, changed);
            case 3:
                return ComposableSingletons$ChatDetailScreenKt.deleteRecordIcon(composer, changed);
            case 4:
                return ComposableSingletons$ChatDetailScreenKt.voiceMessageSendIcon(composer, changed);
            case 5:
                return ComposableSingletons$ChatDetailScreenKt.backIcon(composer, changed);
            case 6:
                return ComposableSingletons$ChatDetailScreenKt.unlinkDevicesDialogText(composer, changed);
            case 7:
                return ComposableSingletons$ChatDetailScreenKt.devicesInfoText(composer, changed);
            case 8:
                return ComposableSingletons$ChatDetailScreenKt.clearChatDialogText(composer, changed);
            case 9:
                return ComposableSingletons$ChatDetailScreenKt.chatMenuIcon(composer, changed);
            case 10:
                return ComposableSingletons$ChatDetailScreenKt.callLabel(composer, changed);
            case 11:
                return ComposableSingletons$ChatDetailScreenKt.videoCallLabel(composer, changed);
            case 12:
                return ComposableSingletons$ChatDetailScreenKt.contactInfoLabel(composer, changed);
            case 13:
                return ComposableSingletons$ChatDetailScreenKt.infoCircleIcon(composer, changed);
            case 14:
                return ComposableSingletons$ChatDetailScreenKt.timerIcon(composer, changed);
            // Covers any id outside 0 to 14, including negative ones.
            default:
                throw new IllegalArgumentException("ChatLambdaB " + id);
        }
    }
}
