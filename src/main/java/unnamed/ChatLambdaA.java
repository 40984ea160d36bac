/*
 * Provides the chat screen's scoped content slots as one class that forwards to static content
 * functions in ComposableSingletons$ChatDetailScreenKt. Each instance keeps one id. When Compose
 * invokes it with a scope, a composer and a change mask, the id picks the target function and the
 * arguments are passed on unchanged. The scope arrives as Object and is cast per target: id 8 gets
 * a ColumnScope and ids 4 to 7 and 9 to 16 get a RowScope.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import com.example.ui.screens.ComposableSingletons$ChatDetailScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Chat screen singleton content with a Row/Column scope (button labels, empty-chat placeholder), picked by id.
 */
public final class ChatLambdaA implements Function3<Object, Composer, Integer, Unit> {
    /**
     * Set once, so a given instance always renders the same content on every recomposition.
     */
    private final int id;

    public ChatLambdaA(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Object scope, Composer composer, Integer changed) {
        // The cast must match the layout that calls the slot. Handing a ColumnScope to a
        // row-scoped id, or a RowScope to id 8, throws ClassCastException during composition.
        switch (id) {
            case 4:
                return ComposableSingletons$ChatDetailScreenKt.writeNowLabel((RowScope) scope, composer, changed);
            case 5:
                return ComposableSingletons$ChatDetailScreenKt.forwardLabel((RowScope) scope, composer, changed);
            case 6:
                return ComposableSingletons$ChatDetailScreenKt.cancelLabel((RowScope) scope, composer, changed);
            case 7:
                return ComposableSingletons$ChatDetailScreenKt.allLabel((RowScope) scope, composer, changed);
            case 8:
                // The only column-scoped case, so it must be used in a Column content slot.
                return ComposableSingletons$ChatDetailScreenKt.emptyChatPlaceholder((ColumnScope) scope, composer, changed);
            case 9:
                return ComposableSingletons$ChatDetailScreenKt.closeLabel((RowScope) scope, composer, changed);
            case 10:
                return ComposableSingletons$ChatDetailScreenKt.closeButtonLabel((RowScope) scope, composer, changed);
            case 11:
                return ComposableSingletons$ChatDetailScreenKt.retryLabel((RowScope) scope, composer, changed);
            case 12:
                return ComposableSingletons$ChatDetailScreenKt.unlinkLabel((RowScope) scope, composer, changed);
            case 13:
                return ComposableSingletons$ChatDetailScreenKt.cancelAction((RowScope) scope, composer, changed);
            case 14:
                return ComposableSingletons$ChatDetailScreenKt.clearLabel((RowScope) scope, composer, changed);
            case 15:
                return ComposableSingletons$ChatDetailScreenKt.abortLabel((RowScope) scope, composer, changed);
            case 16:
                return ComposableSingletons$ChatDetailScreenKt.dismissLabel((RowScope) scope, composer, changed);
            // Ids below 4 or above 16 have no target and fail during composition.
            default:
                throw new IllegalArgumentException("ChatLambdaA " + id);
        }
    }
}
