/*
 * Two helpers append to a modifier chain either a FocusRequesterElement bound to a given requester
 * or a FocusChangedElement carrying a focus-change callback.
 */
package androidx.compose.ui.focus;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function1;


public abstract class a {
    public static final Modifier a(Modifier modifier, FocusRequester focusRequester) {
        return modifier.then(new FocusRequesterElement(focusRequester));
    }

    public static final Modifier b(Modifier modifier, Function1 onFocusChanged) {
        return modifier.then(new FocusChangedElement(onFocusChanged));
    }
}
