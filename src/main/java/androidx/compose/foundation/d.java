/*
 * Attaches indication drawing to a modifier chain, and holds a static composition local created
 * once at class load from LOCAL_DEFAULT_FACTORY.
 */
package androidx.compose.foundation;

import unnamed.ComposeLambda;
import unnamed.ComposedModifiers;
import unnamed.Indication;
import unnamed.IndicationFactory;
import unnamed.IndicationNodeFactory;
import unnamed.Modifier;
import unnamed.MutableInteractionSource;
import unnamed.StaticCompositionLocal;

public abstract class d {
    public static final StaticCompositionLocal a;

    static {
        ComposeLambda defaultFactory = ComposeLambda.LOCAL_DEFAULT_FACTORY;
        a = new StaticCompositionLocal(defaultFactory);
    }

    /**
     * Wraps the receiver modifier with a node that draws indication for
     * interactionSource; a null indication leaves the modifier unchanged.
     */
    public static final Modifier a(Modifier modifier, MutableInteractionSource interactionSource, Indication indication) {
        if (indication == null) {
            return modifier;
        }
        // A node factory becomes a plain element; any other Indication needs composition, so it
        // goes through a composed modifier built by IndicationFactory.
        if (indication instanceof IndicationNodeFactory) {
            return modifier.then(new IndicationModifierElement(interactionSource, (IndicationNodeFactory) indication));
        }
        return ComposedModifiers.composed(modifier, new IndicationFactory(2, indication, interactionSource));
    }
}
