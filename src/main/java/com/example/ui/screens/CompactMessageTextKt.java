/*
 * Lays out a message's text with an optional metadata slot, putting the metadata after the last
 * line when it fits and below the text otherwise. CompactMessageText_8V94_ZQ remembers a
 * TextMeasurer and a measure lambda, rebuilds each only when their inputs change, and hands the
 * lambda to SubcomposeLayout. measureMessageText measures the plain text with that TextMeasurer to
 * get line geometry. It then subcomposes the linked text at the measured width and the metadata
 * content, and computes the size and the metadata's offset. placeMessageLayout puts the text at
 * the origin and the metadata flush with the right edge.
 */
package com.example.ui.screens;

import com.example.ui.components.MessageLinkPreviewKt;

import unnamed.bl0;
import unnamed.fe5;
import unnamed.pi4;
import unnamed.pq4;
import unnamed.ut2;
import unnamed.fr4;
import unnamed.mq4;
import androidx.compose.material3.Typography;
import androidx.compose.ui.layout.AlignmentLine;
import androidx.compose.ui.layout.AlignmentLineKt;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.SubcomposeLayoutKt;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.style.ResolvedTextDirection;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final class CompactMessageTextKt {
    /**
     * text, color, hasMetadata, modifier and content fill slots 0–4 of changed. Bit 8 of defaults
     * means modifier was omitted, and Modifier.Companion is used instead. getClass() makes text
     * and content required.
     */
    public static final void CompactMessageText_8V94_ZQ(String text, long color, boolean hasMetadata, Modifier modifier, Function2 content, Composer composer, int changed, int defaults) {
        int dirty = changed;
        text.getClass();
        content.getClass();
        Composer impl = (Composer) composer;
        impl.startRestartGroup(1332992558);
        if ((changed & 6) == 0) {
            dirty = (impl.changed(text) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= impl.changed(color) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= impl.changed(hasMetadata) ? 256 : 128;
        }
        int modifierDefault = defaults & 8;
        Modifier actualModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= impl.changed(modifier) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= impl.changedInstance(content) ? 16384 : 8192;
        }
        // The body is skipped only when all five slots report unchanged (2+16+128+1024+8192 =
        // 9362), bit 0 is clear and the composer is skipping.
        if ((dirty & 9363) == 9362 && impl.getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            actualModifier = modifierDefault != 0 ? Modifier.Companion : actualModifier;
            FontFamily.Resolver fontResolver = (FontFamily.Resolver) impl.consume(CompositionLocalsKt.getLocalFontFamilyResolver());
            Density density = (Density) impl.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) impl.consume(CompositionLocalsKt.getLocalLayoutDirection());
            // The measuring state depends on font resolver, density and layout direction. It is
            // rebuilt when any of them changes, or when the slot still holds the Composer.Companion.getEmpty() marker.
            boolean stateChanged = impl.changed(fontResolver) | impl.changed(density) | impl.changed(layoutDirection) | impl.changed(8);
            Object remembered = impl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (stateChanged || remembered == empty) {
                // The last argument is the measurer's cache size, the same 8 fed to impl.changed
                // above.
                remembered = new TextMeasurer(fontResolver, density, layoutDirection, 8);
                impl.updateRememberedValue(remembered);
            }
            TextMeasurer measureState = (TextMeasurer) remembered;
            // The theme's bodyLarge goes through fr4.a with color and the 16 and 20 sp values.
            // impl.changed(style) below rebuilds the policy when the result differs.
            TextStyle style = fr4.a(((Typography) impl.consume(TypographyKt.getLocalTypography())).getBodyLarge(), color, TextUnitKt.getSp(16), null, null, 0L, TextUnitKt.getSp(20), null, 16646140);
            // While LocalMessageSelectionActive holds true, linkedMessageText_3IgeMak receives
            // false as its third argument.
            boolean linksEnabled = !(Boolean) impl.consume(MessageInteractionKt.getLocalMessageSelectionActive());
            int textChanged = dirty & 14;
            // dirty & 126 keeps bits 1–6, the text and color slots, as the changed mask for that
            // call.
            AnnotatedString linkedText = MessageLinkPreviewKt.linkedMessageText_3IgeMak(text, color, linksEnabled, impl, dirty & 126, 0);
            // The non-short-circuit | makes every impl.changed call run on every pass. Each call
            // uses a composer slot, so skipping one would shift the comparisons after it. (dirty &
            // 896)==256 means hasMetadata changed and (dirty & 57344)==16384 means content
            // changed. color reaches the policy only through style and linkedText.
            boolean policyChanged = (dirty & 896) == 256 | (dirty & 57344) == 16384 | impl.changed(measureState) | textChanged == 4 | impl.changed(style) | impl.changed(linkedText);
            Object rememberedPolicy = impl.rememberedValue();
            if (policyChanged || rememberedPolicy == empty) {
                Function2 measurePolicy = (measureScope, constraints) -> measureMessageText(hasMetadata, content, measureState, text, style, linkedText, (SubcomposeMeasureScope) measureScope, constraints);
                impl.updateRememberedValue(measurePolicy);
                rememberedPolicy = measurePolicy;
            }
            // dirty >> 9 & 14 moves the modifier slot from bits 10–11 down to bits 1–2,
            // SubcomposeLayout's first parameter. For example, 2048 >> 9 = 4, which reports a
            // change.
            SubcomposeLayoutKt.SubcomposeLayout(actualModifier, (Function2) rememberedPolicy, impl, dirty >> 9 & 14, 0);
        }
        Modifier finalModifier = actualModifier;
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            scope.updateScope((recomposer, force) -> recomposeCompactMessageText(text, color, hasMetadata, finalModifier, content, changed, defaults, (Composer) recomposer, (Integer) force));
        }
    }

    /**
     * Runs on each measure pass with the captured inputs. Content is subcomposed under the key
     * metadata and the linked text under text, so each keeps its own composition across passes.
     */
    private static final MeasureResult measureMessageText(boolean hasMetadata, Function2 content, TextMeasurer measureState, String text, TextStyle style, AnnotatedString linkedText, SubcomposeMeasureScope measureScope, Object constraints) {
        measureScope.getClass();
        long outerConstraints = bl0.value(constraints);
        long looseConstraints = bl0.a(0, 0, 0, 0, 10, outerConstraints);
        Placeable metadata;
        if (hasMetadata) {
            // CollectionsKt.single throws if content emits no layout or more than one.
            metadata = ut2.r((Measurable) CollectionsKt.single(measureScope.subcompose("metadata", content)), looseConstraints);
        } else {
            metadata = null;
        }
        // Line geometry comes from the text without annotations, while linkedText is what gets
        // drawn. Both use the same style.
        AnnotatedString plainText = new AnnotatedString(text, CollectionsKt.emptyList(), CollectionsKt.emptyList());
        LayoutDirection layoutDirection = measureScope.getLayoutDirection();
        // TextMeasurer.measure (R8 had inlined its cache lookup and paragraph layout here): the plain
        // text at the loose constraints, unlimited lines, soft wrap, clipped.
        TextLayoutResult layoutResult = pq4.measure(measureState, plainText, style, looseConstraints, layoutDirection, measureScope);
        int lineCount = layoutResult.getLineCount();
        Function2 textContent = (c, ch) -> linkedTextContent(linkedText, style, (Composer) c, (Integer) ch);
        Measurable textMeasurable = (Measurable) CollectionsKt.single(measureScope.subcompose("text", (Function2) ComposableLambdaKt.composableLambdaInstance(1945867872, true, textContent)));
        // The width is the upper 32 bits of the long returned by pq4.c.
        int measuredWidth = (int) (pq4.c(layoutResult) >> 32);
        // Clamped to at least 1, so an empty text of width 0 still passes a positive width to
        // fe5.o.
        Placeable textPlaceable = ut2.r(textMeasurable, fe5.o(measuredWidth < 1 ? 1 : measuredWidth, 0, 13));
        // With zero lines lastLine would be -1, so it is clamped to 0. The lineCount > 0 checks
        // guard the geometry reads below.
        int lastLine = lineCount - 1;
        if (lastLine < 0) {
            lastLine = 0;
        }
        int lastLineRight;
        if (lineCount > 0) {
            // Rounded up so a fractional edge cannot let the metadata overlap the text; for
            // example, 123.2 becomes 124.
            lastLineRight = (int) (float) Math.ceil(layoutResult.getLineRight(lastLine));
        } else {
            lastLineRight = textPlaceable.getWidth();
        }
        int gap = pi4.o0(measureScope, 6.0f);
        // Metadata sits after the last line only for left-to-right text when it fits within the max width
        boolean inline;
        // For example, lastLineRight 180, gap 6 and a metadata width of 40 total 226, so the
        // metadata goes inline when the max width is at least 226. An RTL layout or an RTL last
        // line puts it below instead.
        if (metadata != null && measureScope.getLayoutDirection() == LayoutDirection.Ltr && lineCount > 0 && layoutResult.getParagraphDirection(layoutResult.getLineEnd(lastLine, false)) == ResolvedTextDirection.Ltr
                && lastLineRight + gap + metadata.getWidth() <= bl0.h(looseConstraints)) {
            inline = true;
        } else {
            inline = false;
        }
        // Inline metadata reaches lastLineRight + gap + its own width, while below the text it
        // needs only its own width. With the numbers above and text 240 wide, the width is
        // max(240, 226) = 240 before clamping.
        int textWidth = textPlaceable.getWidth();
        int metadataWidth;
        if (metadata == null) {
            metadataWidth = 0;
        } else {
            metadataWidth = metadata.getWidth();
            if (inline) {
                metadataWidth += lastLineRight + gap;
            }
        }
        // The width is then clamped to the outer bounds given by bl0.j and bl0.h.
        int width = RangesKt.coerceIn(Math.max(textWidth, metadataWidth), bl0.j(outerConstraints), bl0.h(outerConstraints));
        int metadataY;
        if (metadata != null) {
            if (!inline) {
                int textHeight = textPlaceable.getHeight();
                // Below the text, the metadata starts at the text height plus the 1.0f value from
                // pi4.o0.
                metadataY = pi4.o0(measureScope, 1.0f) + textHeight;
            } else {
                AlignmentLine baselineLine = AlignmentLineKt.getLastBaseline();
                // Integer.MIN_VALUE means the metadata has no value for this alignment line. Its
                // bottom is then aligned with the last line's bottom instead.
                if (metadata.get(baselineLine) != Integer.MIN_VALUE) {
                    // Align the metadata baseline with the last line's baseline
                    metadataY = MathKt.roundToInt(layoutResult.getLineBaseline(lastLine) - metadata.get(baselineLine));
                    // A metadata baseline deeper than the line's baseline would give a negative
                    // offset, and 0 keeps the metadata inside the layout's top.
                    if (metadataY < 0) {
                        metadataY = 0;
                    }
                } else {
                    metadataY = MathKt.roundToInt(layoutResult.getLineBottom(lastLine) - metadata.getHeight());
                    if (metadataY < 0) {
                        metadataY = 0;
                    }
                }
            }
        } else {
            metadataY = 0;
        }
        // The height covers both the text and the metadata's bottom. For example, text 40 tall
        // with metadata at 41 that is 16 tall gives 57, which is then clamped by bl0.i and bl0.g.
        int height = RangesKt.coerceIn(Math.max(textPlaceable.getHeight(), metadataY + (metadata != null ? metadata.getHeight() : 0)), bl0.i(outerConstraints), bl0.g(outerConstraints));
        Placeable metadataPlaceable = metadata;
        int finalMetadataY = metadataY;
        // The lambda runs later, in the placement phase, so it captures final copies of the
        // computed values.
        Function1 placement = placementScope -> placeMessageLayout(textPlaceable, metadataPlaceable, width, finalMetadataY, (Placeable.PlacementScope) placementScope);
        return measureScope.layout(width, height, MapsKt.emptyMap(), placement);
    }

    /**
     * Draws linkedText with style through mq4.c inside the text subcomposition.
     */
    private static final Unit drawMessageText(AnnotatedString linkedText, TextStyle style, Composer composer, int changed) {
        Composer impl;
        if ((changed & 3) != 2 || !(impl = (Composer) composer).getSkipping()) {
            mq4.c(linkedText, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, style, composer, 0, 0, 131070);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * placeRelative mirrors x in right-to-left layouts, so metadata set flush with the right edge
     * here ends up at the left edge under RTL.
     */
    private static final Unit placeMessageLayout(Placeable textPlaceable, Placeable metadataPlaceable, int width, int metadataY, Placeable.PlacementScope placementScope) {
        placementScope.getClass();
        placementScope.placeRelative(textPlaceable, 0, 0, 0.0F);
        if (metadataPlaceable != null) {
            placementScope.placeRelative(metadataPlaceable, width - metadataPlaceable.getWidth(), metadataY, 0.0F);
        }
        return Unit.INSTANCE;
    }

    private static final Unit recomposeCompactMessageText(String text, long color, boolean hasMetadata, Modifier modifier, Function2 content, int changed, int defaults, Composer composer, int scopeChanged) {
        // changed | 1 sets bit 0 before updateChangedFlags. The (dirty & 9363) == 9362 test needs
        // bit 0 clear.
        CompactMessageText_8V94_ZQ(text, color, hasMetadata, modifier, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public forwarder called by the textContent lambda in measureMessageText.
     */
    public static Unit linkedTextContent(AnnotatedString linkedText, TextStyle style, Composer composer, int changed) {
        return drawMessageText(linkedText, style, composer, changed);
    }
}
