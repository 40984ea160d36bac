package androidx.compose.ui.focus;

import unnamed.FocusRequester;
import unnamed.Function1;
import unnamed.Modifier;

public abstract class a {
    /**
     * Attaches the given requester to this modifier's position in the chain.
     */
    public static final Modifier a(Modifier modifier, FocusRequester focusRequester) {
        return modifier.then(new FocusRequesterElement(focusRequester));
    }

    /**
     * The callback is held by the element and not invoked here.
     */
    public static final Modifier b(Modifier modifier, Function1 onFocusChanged) {
        return modifier.then(new FocusChangedElement(onFocusChanged));
    }
}
