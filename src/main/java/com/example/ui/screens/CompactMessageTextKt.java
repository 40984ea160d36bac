package com.example.ui.screens;

import com.example.ui.components.MessageLinkPreviewKt;

import java.util.ArrayList;

import unnamed.az0;
import unnamed.b6;
import unnamed.ba2;
import unnamed.bi0;
import unnamed.bl0;
import unnamed.ch0;
import unnamed.cz2;
import unnamed.di0;
import unnamed.ef4;
import unnamed.ej0;
import unnamed.eu3;
import unnamed.fe5;
import unnamed.fr4;
import unnamed.fz2;
import unnamed.g7;
import unnamed.gv1;
import unnamed.hy4;
import unnamed.i05;
import unnamed.iy4;
import unnamed.jf0;
import unnamed.ki0;
import unnamed.ld0;
import unnamed.li4;
import unnamed.mn1;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.oq4;
import unnamed.pi4;
import unnamed.pq4;
import unnamed.qn1;
import unnamed.r22;
import unnamed.r71;
import unnamed.rq3;
import unnamed.s71;
import unnamed.tf3;
import unnamed.tu1;
import unnamed.u03;
import unnamed.ua;
import unnamed.uc3;
import unnamed.uf3;
import unnamed.uk1;
import unnamed.uq;
import unnamed.ut2;
import unnamed.vq4;
import unnamed.wf2;
import unnamed.xs0;
import unnamed.ye;
import unnamed.yt2;
import unnamed.zz;

public final class CompactMessageTextKt {
    /**
     * Lays out message text plus an optional metadata node. The metadata sits after the last line
     * when it fits, and below the text otherwise.
     */
    public static final void CompactMessageText_8V94_ZQ(String text, long color, boolean hasMetadata, fz2 modifier, qn1 content, di0 composer, int changed, int defaults) {
        int dirty = changed;
        text.getClass();
        content.getClass();
        ki0 impl = (ki0) composer;
        impl.Y(1332992558);
        if ((changed & 6) == 0) {
            dirty = (impl.f(text) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= impl.e(color) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= impl.g(hasMetadata) ? 256 : 128;
        }
        int modifierDefault = defaults & 8;
        fz2 actualModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= impl.f(modifier) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= impl.h(content) ? 16384 : 8192;
        }
        if ((dirty & 9363) == 9362 && impl.D()) {
            impl.Q();
        } else {
            actualModifier = modifierDefault != 0 ? cz2.X : actualModifier;
            uk1 fontResolver = (uk1) impl.k(ej0.i);
            az0 density = (az0) impl.k(ej0.f);
            ba2 layoutDirection = (ba2) impl.k(ej0.l);
            // The measuring state depends on font resolver, density and layout direction. It is
            // rebuilt when any of them changes, or when the slot still holds the bi0.a marker.
            boolean stateChanged = impl.f(fontResolver) | impl.f(density) | impl.f(layoutDirection) | impl.d(8);
            Object remembered = impl.M();
            g7 empty = bi0.a;
            if (stateChanged || remembered == empty) {
                remembered = new vq4(fontResolver, density, layoutDirection);
                impl.g0(remembered);
            }
            vq4 measureState = (vq4) remembered;
            fr4 style = fr4.a(((hy4) impl.k(iy4.a)).j, color, r22.f0(16), null, null, 0L, r22.f0(20), null, 16646140);
            // Links are disabled while message selection is active.
            boolean linksEnabled = !(Boolean) impl.k(MessageInteractionKt.getLocalMessageSelectionActive());
            int textChanged = dirty & 14;
            ye linkedText = MessageLinkPreviewKt.linkedMessageText_3IgeMak(text, color, linksEnabled, impl, dirty & 126, 0);
            // The measure lambda is recreated when the hasMetadata, content or text slots report a
            // change, or when the measuring state, style or linked text differ. color reaches it
            // only through style and linkedText.
            boolean policyChanged = (dirty & 896) == 256 | (dirty & 57344) == 16384 | impl.f(measureState) | textChanged == 4 | impl.f(style) | impl.f(linkedText);
            Object rememberedPolicy = impl.M();
            if (policyChanged || rememberedPolicy == empty) {
                qn1 measurePolicy = (measureScope, constraints) -> measureMessageText(hasMetadata, content, measureState, text, style, linkedText, (pi4) measureScope, (bl0) constraints);
                impl.g0(measurePolicy);
                rememberedPolicy = measurePolicy;
            }
            // Moves the modifier's slot down into the first parameter slot. For example, 2048 >> 9
            // = 4, which survives & 14.
            li4.a(actualModifier, (qn1) rememberedPolicy, impl, dirty >> 9 & 14, 0);
        }
        fz2 finalModifier = actualModifier;
        rq3 scope = impl.u();
        if (scope != null) {
            scope.d = (recomposer, force) -> recomposeCompactMessageText(text, color, hasMetadata, finalModifier, content, changed, defaults, (di0) recomposer, (Integer) force);
        }
    }

    private static final yt2 measureMessageText(boolean hasMetadata, qn1 content, vq4 measureState, String text, fr4 style, ye linkedText, pi4 measureScope, bl0 constraints) {
        measureScope.getClass();
        long outerConstraints = constraints.a;
        long looseConstraints = bl0.a(0, 0, 0, 0, 10, outerConstraints);
        uf3 metadata;
        if (hasMetadata) {
            metadata = ((ut2) ld0.i1(measureScope.m("metadata", content))).r(looseConstraints);
        } else {
            metadata = null;
        }
        // Line positions are measured on the plain text with style. The node that is drawn uses
        // linkedText.
        ye plainText = new ye(text, null, 6);
        ba2 layoutDirection = measureScope.getLayoutDirection();
        uk1 fontResolver = measureState.a;
        ef4 cache = measureState.b;
        r71 placeholders = r71.X;
        oq4 input = new oq4(plainText, style, placeholders, Integer.MAX_VALUE, true, 1, measureScope, layoutDirection, fontResolver, looseConstraints);
        pq4 cached;
        // A cached layout is dropped when there is no cache, no entry for this input, or
        // cached.b.a.b() is true.
        if (cache == null || (cached = (pq4) ((gv1) cache.X).b(new zz(input))) == null || cached.b.a.b()) {
            cached = null;
        }
        pq4 layoutResult;
        if (cached != null) {
            u03 cachedParagraph = cached.b;
            // Fractional paragraph sizes round up, for example 120.3 x 18.6 becomes 121 x 19.
            long size = fe5.F(looseConstraints, uq.d((int) (float) Math.ceil(cachedParagraph.d), (int) (float) Math.ceil(cachedParagraph.e)));
            layoutResult = new pq4(input, cachedParagraph, size);
        } else {
            fr4 resolvedStyle = xs0.g0(style, layoutDirection);
            wf2 intrinsics = new wf2(plainText, resolvedStyle, placeholders, measureScope, fontResolver);
            int minWidth = bl0.j(looseConstraints);
            int maxWidth;
            if (bl0.d(looseConstraints)) {
                maxWidth = bl0.h(looseConstraints);
            } else {
                maxWidth = Integer.MAX_VALUE;
            }
            // The width is narrowed only when min and max width differ. Fixed-width constraints
            // are used as given.
            if (minWidth != maxWidth) {
                maxWidth = xs0.o((int) (float) Math.ceil(intrinsics.m()), minWidth, maxWidth);
            }
            int maxHeight = bl0.g(looseConstraints);
            // Always 0.
            int paragraphMinWidth = Math.min(0, 262142);
            int paragraphMaxWidth;
            if (maxWidth == Integer.MAX_VALUE) {
                paragraphMaxWidth = Integer.MAX_VALUE;
            } else {
                // A finite width is capped at 262142, so 300000 becomes 262142. An unbounded width
                // stays Integer.MAX_VALUE.
                paragraphMaxWidth = Math.min(maxWidth, 262142);
            }
            int heightLimit = fe5.u(paragraphMaxWidth == Integer.MAX_VALUE ? paragraphMinWidth : paragraphMaxWidth);
            int paragraphMaxHeight = maxHeight == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.min(heightLimit, maxHeight);
            long paragraphConstraints = fe5.n(paragraphMinWidth, paragraphMaxWidth, Math.min(heightLimit, 0), paragraphMaxHeight);
            u03 newParagraph = new u03(intrinsics, paragraphConstraints, Integer.MAX_VALUE, false);
            long size = fe5.F(looseConstraints, uq.d((int) (float) Math.ceil(newParagraph.d), (int) (float) Math.ceil(newParagraph.e)));
            layoutResult = new pq4(input, newParagraph, size);
            // Stored under the same zz(input) key that the lookup uses.
            if (cache != null) {
                ((gv1) cache.X).e(new zz(input), layoutResult);
            }
        }
        u03 paragraph = layoutResult.b;
        int lineCount = paragraph.f;
        jf0 textContent = new jf0(0, linkedText, style);
        ut2 textMeasurable = (ut2) ld0.i1(measureScope.m("text", new ch0(textContent, true, 1945867872)));
        // The upper 32 bits of layoutResult.c are read as the width.
        int measuredWidth = (int) (layoutResult.c >> 32);
        // At least 1 is passed, even when the measured width is 0.
        uf3 textPlaceable = textMeasurable.r(fe5.o(measuredWidth < 1 ? 1 : measuredWidth, 0, 13));
        // With no lines, index 0 is used so the later line lookups stay in range.
        int lastLine = lineCount - 1;
        if (lastLine < 0) {
            lastLine = 0;
        }
        int lastLineRight;
        if (lineCount > 0) {
            lastLineRight = (int) (float) Math.ceil(layoutResult.h(lastLine));
        } else {
            // With no lines, the whole text width stands in for the end of the last line.
            lastLineRight = textPlaceable.X;
        }
        int gap = measureScope.o0(6.0f);
        // Metadata sits after the last line only for left-to-right text when it fits within the max width
        boolean inline;
        if (metadata != null && measureScope.getLayoutDirection() == ba2.Ltr && lineCount > 0 && layoutResult.j(layoutResult.i(lastLine)) == eu3.Ltr
                && lastLineRight + gap + metadata.X <= bl0.h(looseConstraints)) {
            inline = true;
        } else {
            inline = false;
        }
        int textWidth = textPlaceable.X;
        int metadataWidth;
        if (metadata == null) {
            metadataWidth = 0;
        } else {
            metadataWidth = metadata.X;
            if (inline) {
                // When inline, metadata ends at lastLineRight + gap + its width. For example, 200
                // + 12 + 60 = 272, which is compared with the text width.
                metadataWidth += lastLineRight + gap;
            }
        }
        // The wider of text and metadata, clamped to the outer width bounds.
        int width = xs0.o(Math.max(textWidth, metadataWidth), bl0.j(outerConstraints), bl0.h(outerConstraints));
        int metadataY;
        if (metadata != null) {
            if (!inline) {
                int textHeight = textPlaceable.Y;
                metadataY = measureScope.o0(1.0f) + textHeight;
            } else {
                tu1 baselineLine = b6.a;
                // Integer.MIN_VALUE means the metadata has no value for this alignment line. Its
                // bottom is then aligned with paragraph.b(lastLine) instead.
                if (metadata.W(baselineLine) != Integer.MIN_VALUE) {
                    // Align the metadata baseline with the last line's baseline
                    paragraph.k(lastLine);
                    ArrayList paragraphInfos = paragraph.h;
                    uc3 paragraphInfo = (uc3) paragraphInfos.get(xs0.A(lastLine, paragraphInfos));
                    ua lineParagraph = paragraphInfo.a;
                    int localLine = lastLine - paragraphInfo.d;
                    metadataY = nt2.e0(lineParagraph.d.d(localLine) + paragraphInfo.f - metadata.W(baselineLine));
                    // Clamped at 0, so the metadata never starts above the top of the layout.
                    if (metadataY < 0) {
                        metadataY = 0;
                    }
                } else {
                    metadataY = nt2.e0(paragraph.b(lastLine) - metadata.Y);
                    if (metadataY < 0) {
                        metadataY = 0;
                    }
                }
            }
        } else {
            metadataY = 0;
        }
        // The height covers both the text and the bottom of the metadata, clamped to the outer
        // height bounds.
        int height = xs0.o(Math.max(textPlaceable.Y, metadataY + (metadata != null ? metadata.Y : 0)), bl0.i(outerConstraints), bl0.g(outerConstraints));
        uf3 metadataPlaceable = metadata;
        int finalMetadataY = metadataY;
        mn1 placement = placementScope -> placeMessageLayout(textPlaceable, metadataPlaceable, width, finalMetadataY, (tf3) placementScope);
        return measureScope.c0(width, height, s71.X, placement);
    }

    private static final i05 drawMessageText(ye linkedText, fr4 style, di0 composer, int changed) {
        ki0 impl;
        if ((changed & 3) != 2 || !(impl = (ki0) composer).D()) {
            mq4.c(linkedText, null, 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, style, composer, 0, 0, 131070);
        } else {
            impl.Q();
        }
        return i05.a;
    }

    private static final i05 placeMessageLayout(uf3 textPlaceable, uf3 metadataPlaceable, int width, int metadataY, tf3 placementScope) {
        placementScope.getClass();
        tf3.f(placementScope, textPlaceable, 0, 0);
        if (metadataPlaceable != null) {
            // The metadata is right-aligned to the full layout width, both inline and below the
            // text.
            tf3.f(placementScope, metadataPlaceable, width - metadataPlaceable.X, metadataY);
        }
        return i05.a;
    }

    private static final i05 recomposeCompactMessageText(String text, long color, boolean hasMetadata, fz2 modifier, qn1 content, int changed, int defaults, di0 composer, int scopeChanged) {
        CompactMessageText_8V94_ZQ(text, color, hasMetadata, modifier, content, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }

    public static i05 linkedTextContent(ye linkedText, fr4 style, di0 composer, int changed) {
        return drawMessageText(linkedText, style, composer, changed);
    }
}
