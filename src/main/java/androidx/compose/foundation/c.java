/*
 * Composed counterpart of b for combined clicks: it remembers one MutableInteractionSource per
 * composition slot, applies the indication through d.a and chains a CombinedClickableElement with
 * the click and long-click callbacks, with both modifiers sharing that source.
 */
package androidx.compose.foundation;

import unnamed.ComposerImpl;
import unnamed.ComposerSentinels;
import unnamed.EmptyModifier;
import unnamed.Function0;
import unnamed.Function3;
import unnamed.Indication;
import unnamed.LambdaBase;
import unnamed.Modifier;
import unnamed.MutableInteractionSource;

public final class c extends LambdaBase implements Function3 {
    public final Indication X;
    public final boolean Y;
    public final Function0 Z;
    public final Function0 b0;

    public c(Indication indication, boolean enabled, Function0 onClick, Function0 onLongClick) {
        super(3);
        this.X = indication;
        this.Y = enabled;
        this.Z = onClick;
        this.b0 = onLongClick;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1525724089);
        Object remembered = composerImpl.rememberedValue();
        // A fresh source is created only when the slot is still empty.
        if (remembered == ComposerSentinels.EMPTY) {
            remembered = new MutableInteractionSource();
            composerImpl.updateRememberedValue(remembered);
        }
        MutableInteractionSource interactionSource = (MutableInteractionSource) remembered;
        Modifier indicated = d.a(EmptyModifier.INSTANCE, interactionSource, this.X);
        Function0 onClick = this.Z;
        Function0 onLongClick = this.b0;
        boolean enabled = this.Y;
        Modifier result = indicated.then(new CombinedClickableElement(interactionSource, null, enabled, onClick, onLongClick));
        // end(false) closes the group opened by startReplaceGroup; the two calls must stay paired
        // to keep the composer's groups balanced.
        composerImpl.end(false);
        return result;
    }
}
