/*
 * Builds Modifier chains for backgrounds, clicks, combined clicks, focus and hover; all but f
 * append one element or EmptyModifier to the receiver with then, while f wraps the receiver in a
 * composed modifier. The two click builders choose among three paths by indication type: a
 * node-factory indication goes straight into the element, a null indication yields an element
 * without one, and any other indication goes through d.a. That happens directly when an
 * interaction source is given, or inside a composed modifier from b or c that creates its own
 * source. Overloads taking an int mask reset parameters to defaults where a bit is set.
 */
package androidx.compose.foundation;

import unnamed.Brush;
import unnamed.ClickableFactory;
import unnamed.ComposedModifiers;
import unnamed.EmptyModifier;
import unnamed.Function0;
import unnamed.Indication;
import unnamed.IndicationNodeFactory;
import unnamed.Modifier;
import unnamed.MutableInteractionSource;
import unnamed.RectangleShapes;
import unnamed.Role;
import unnamed.RoundedShape;
import unnamed.Shape;

public abstract class a {
    /**
     * Mask 3 also has bit 2 set and gives the rectangle, while mask 0 keeps the passed shape; the
     * colour is 0L since a brush is given.
     */
    public static Modifier a(Modifier modifier, Brush brush, RoundedShape shape, int mask) {
        // Bit 2 of the defaults mask selects the rectangle shape.
        Shape resolvedShape = (mask & 2) != 0 ? RectangleShapes.RECTANGLE : shape;
        return modifier.then(new BackgroundElement(0L, brush, resolvedShape, 1));
    }

    public static final Modifier b(Modifier modifier, long color, Shape shape) {
        return modifier.then(new BackgroundElement(color, null, shape, 2));
    }

    public static Modifier c(Modifier modifier, long color) {
        return b(modifier, color, RectangleShapes.RECTANGLE);
    }

    public static final Modifier d(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, String label, Role role, Function0 onClick) {
        Modifier element;
        if (indication instanceof IndicationNodeFactory) {
            element = new ClickableElement(interactionSource, (IndicationNodeFactory) indication, enabled, label, role, onClick);
        } else if (indication == null) {
            element = new ClickableElement(interactionSource, null, enabled, label, role, onClick);
        } else {
            // A plain Indication is applied through d.a, and the click element chained after it
            // shares the same source; with no source, b defers this to composition, where it
            // remembers one.
            EmptyModifier composed = EmptyModifier.INSTANCE;
            element = interactionSource != null
                    ? d.a(composed, interactionSource, indication).then(new ClickableElement(interactionSource, null, enabled, label, role, onClick))
                    : ComposedModifiers.composed(composed, new b(indication, enabled, label, role, onClick));
        }
        return modifier.then(element);
    }

    public static Modifier e(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, Role role, Function0 onClick, int mask) {
        // Only bit 16 is read; the label passed on is always null.
        if ((mask & 16) != 0) {
            role = null;
        }
        return d(modifier, interactionSource, indication, enabled, null, role, onClick);
    }

    public static Modifier f(Modifier modifier, boolean enabled, String label, Role role, Function0 onClick, int mask) {
        // Mask 7 resets all three to defaults; mask 0 keeps the caller's values.
        if ((mask & 1) != 0) {
            enabled = true;
        }
        if ((mask & 2) != 0) {
            label = null;
        }
        if ((mask & 4) != 0) {
            role = null;
        }
        return ComposedModifiers.composed(modifier, new ClickableFactory(enabled, label, role, onClick));
    }

    /**
     * Same dispatch as d, with c for the composed case; onLongClick comes before onClick here, but
     * the element takes them in the other order.
     */
    public static final Modifier g(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, Function0 onLongClick, Function0 onClick) {
        Modifier element;
        if (indication instanceof IndicationNodeFactory) {
            element = new CombinedClickableElement(interactionSource, (IndicationNodeFactory) indication, enabled, onClick, onLongClick);
        } else if (indication == null) {
            element = new CombinedClickableElement(interactionSource, null, enabled, onClick, onLongClick);
        } else {
            EmptyModifier composed = EmptyModifier.INSTANCE;
            element = interactionSource != null
                    ? d.a(composed, interactionSource, indication).then(new CombinedClickableElement(interactionSource, null, enabled, onClick, onLongClick))
                    : ComposedModifiers.composed(composed, new c(indication, enabled, onClick, onLongClick));
        }
        return modifier.then(element);
    }

    /**
     * When disabled, EmptyModifier is appended, so no focus element is added and the source is not
     * attached.
     */
    public static final Modifier h(Modifier modifier, boolean enabled, MutableInteractionSource interactionSource) {
        return modifier.then(enabled ? new FocusableElement(interactionSource) : EmptyModifier.INSTANCE);
    }

    public static Modifier i(Modifier modifier, MutableInteractionSource interactionSource) {
        return modifier.then(new HoverableElement(interactionSource));
    }
}
