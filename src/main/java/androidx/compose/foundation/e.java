/*
 * Composed factory that turns a ScrollState and an orientation flag into a scrolling modifier:
 * scroll semantics first, then scrollable input wired to the state's interaction source, then the
 * scrolling layout element.
 */
package androidx.compose.foundation;

import unnamed.ComposerImpl;
import unnamed.Function3;
import unnamed.LambdaBase;
import unnamed.Modifier;
import unnamed.Orientation;
import unnamed.ScrollState;
import unnamed.ScrollableModifiers;

public final class e extends LambdaBase implements Function3 {
    public final ScrollState X;
    public final boolean Y;

    public e(ScrollState scrollState, boolean isVertical) {
        super(3);
        this.X = scrollState;
        this.Y = isVertical;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(1478351300);
        ScrollState scrollState = this.X;
        boolean isVertical = this.Y;
        // A false isVertical selects Orientation.Horizontal; the same ScrollState feeds all three
        // parts, so they act on one state.
        Modifier result = ScrollableModifiers.scrollable(
            new ScrollSemanticsElement(scrollState, isVertical),
            scrollState,
            isVertical ? Orientation.Vertical : Orientation.Horizontal,
            true, null, scrollState.interactionSource, null, composerImpl, 64
        ).then(new ScrollingLayoutElement(scrollState, isVertical));
        composerImpl.end(false);
        return result;
    }
}
