/*
 * Provides more scope-free content slots for the chat screen, such as icons, a warning text and a
 * title, for ids 23 to 29. Compose invokes an instance with a composer and a change mask, and the
 * stored id picks the ComposableSingletons$ChatDetailScreenKt function that receives both
 * unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$ChatDetailScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Chat screen singleton content without a scope (icons, titles), picked by id (23-29).
 */
public final class ChatLambdaC implements Function2<Composer, Integer, Unit> {
    /**
     * Set once, so the same instance always renders the same content.
     */
    private final int id;

    public ChatLambdaC(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Only 23 to 29 are handled here, and any other id throws during composition.
        switch (id) {
            case 23:
                return ComposableSingletons$ChatDetailScreenKt.hideChatIcon(composer, changed);
            case 24:
                return ComposableSingletons$ChatDetailScreenKt.closeIcon(composer, changed);
            case 25:
                return ComposableSingletons$ChatDetailScreenKt.cancelReplyIcon(composer, changed);
            case 26:
                return ComposableSingletons$ChatDetailScreenKt.cancelEditIcon(composer, changed);
            case 27:
                return ComposableSingletons$ChatDetailScreenKt.clearChatWarningText(composer, changed);
            case 28:
                return ComposableSingletons$ChatDetailScreenKt.pinnedMessagesTitle(composer, changed);
            case 29:
                return ComposableSingletons$ChatDetailScreenKt.cancelRecordingIcon(composer, changed);
            default:
                // Triggers when an id outside 23 to 29 reaches this class.
                throw new IllegalArgumentException("ChatLambdaC " + id);
        }
    }
}
