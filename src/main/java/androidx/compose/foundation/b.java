/*
 * Composes a click modifier for an Indication that is not a node factory, and is built by a.d only
 * when no interaction source was given. Each invoke opens a replace group and reuses the
 * MutableInteractionSource remembered in its slot, creating and storing one on first composition.
 * It then applies the indication through d.a and chains a ClickableElement bound to that same
 * source, so both act on one source.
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
import unnamed.Role;

public final class b extends LambdaBase implements Function3 {
    public final Indication X;
    public final boolean Y;
    public final String Z;
    public final Role b0;
    public final Function0 c0;

    public b(Indication indication, boolean enabled, String label, Role role, Function0 onClick) {
        super(3);
        this.X = indication;
        this.Y = enabled;
        this.Z = label;
        this.b0 = role;
        this.c0 = onClick;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1525724089);
        // The slot holds the EMPTY sentinel only on first composition; later recompositions get
        // back the stored source, so it stays stable.
        Object remembered = composerImpl.rememberedValue();
        if (remembered == ComposerSentinels.EMPTY) {
            remembered = new MutableInteractionSource();
            composerImpl.updateRememberedValue(remembered);
        }
        MutableInteractionSource interactionSource = (MutableInteractionSource) remembered;
        Modifier indicated = d.a(EmptyModifier.INSTANCE, interactionSource, this.X);
        Role role = this.b0;
        Function0 onClick = this.c0;
        boolean enabled = this.Y;
        String label = this.Z;
        Modifier result = indicated.then(new ClickableElement(interactionSource, null, enabled, label, role, onClick));
        composerImpl.end(false);
        return result;
    }
}
