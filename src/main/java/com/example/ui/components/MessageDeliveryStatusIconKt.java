/*
 * Draws a message's delivery status as a small canvas glyph with a content description.
 * MessageDeliveryStatusIcon computes change bits for each argument and picks a color from status
 * and isOutgoing. It remembers a semantics block and a draw block keyed on those values, then
 * passes the draw block to Canvas. The private lambdas draw on a 24 by 18 grid scaled to the
 * canvas, set the description and re-enter on restart. drawStatusIcon, describeStatusIcon and
 * restartStatusIcon expose these lambdas publicly.
 */
package com.example.ui.components;

import com.example.data.MessageDeliveryStatus;

import unnamed.BranchErrors;
import unnamed.DrawingScope;
import unnamed.IndexedRestart;
import unnamed.OffsetValue;
import unnamed.SelectorFunction;
import unnamed.SizeValue;
import unnamed.StatusDrawFunction;
import unnamed.StrokeStyle;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageDeliveryStatusIconKt
{
    /**
     * status must not be null. Above bit 0, $changed packs one slot per parameter, masked by 0x6,
     * 0x30 and 0x180 for status, isOutgoing and modifier. A slot value of 4, 32 or 256 means
     * changed, 2, 16 or 128 means unchanged, and 0 leaves the check to the composer.
     */
    public static final void MessageDeliveryStatusIcon(final MessageDeliveryStatus status, final boolean isOutgoing, Modifier modifier, Composer composer, final int $changed, final int $default) {
        // getClass() makes a null status throw NullPointerException before any restart group is
        // started.
        status.getClass();
        final Composer composerImpl = (Composer)composer;
        composerImpl.startRestartGroup(-112670363);
        int dirty;
        if (($changed & 0x6) == 0x0) {
            dirty = (composerImpl.changed(status.ordinal()) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0x0) {
            dirty |= composerImpl.changed(isOutgoing) ? 32 : 16;
        }
        // Bit 2 of $default means modifier was omitted. It then counts as unchanged (0x180) and is
        // replaced by Modifier.Companion below.
        int modifierDefaulted = $default & 0x4;
        Modifier currentModifier;
        if (modifierDefaulted != 0) {
            dirty |= 0x180;
            currentModifier = modifier;
        } else if (($changed & 0x180) == 0x0) {
            currentModifier = modifier;
            dirty |= composerImpl.changed(modifier) ? 256 : 128;
        } else {
            currentModifier = modifier;
        }
        // The body is skipped only when every slot reads unchanged and bit 0 is clear. With 2, 16
        // and 128 set, dirty & 0x93 is 0x92. A changed status sets 4 instead, giving 0x90, so the
        // body runs.
        if ((dirty & 0x93) == 0x92 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (modifierDefaulted != 0) {
                currentModifier = Modifier.Companion;
            }
            boolean statusKeyed = true;
            long color;
            // Only READ and FAILED get a color that ignores isOutgoing. Every other status,
            // including SENT, DELIVERED and SENDING, picks one of two colors by direction.
            switch (status) {
                case READ: {
                    color = androidx.compose.ui.graphics.ColorKt.Color(4285391025L);
                    break;
                }
                case FAILED: {
                    color = androidx.compose.ui.graphics.ColorKt.Color(4294937757L);
                    break;
                }
                default: {
                    color = androidx.compose.ui.graphics.ColorKt.Color(isOutgoing ? 4292008428L : 4289771720L);
                    break;
                }
            }
            Modifier sizedModifier = androidx.compose.foundation.layout.d.m(currentModifier, 20.0f, 14.0f);
            // statusDirty is 4 only when status was reported changed, and that forces both
            // remembered blocks to be rebuilt. Otherwise the blocks stored on an earlier
            // composition are reused.
            int statusDirty = dirty & 0xe;
            int statusChanged = statusDirty == 4 ? 1 : 0;
            Object semanticsBlock = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (statusChanged != 0 || semanticsBlock == empty) {
                semanticsBlock = new SelectorFunction(15, status);
                composerImpl.updateRememberedValue(semanticsBlock);
            }
            Modifier semanticModifier = SemanticsModifierKt.semantics(sizedModifier, false, (Function1)semanticsBlock);
            boolean statusKeyChanged = statusDirty != 4 ? false : statusKeyed;
            // The non-short-circuit | runs changed(color) on every pass, even when status already
            // changed, so the color comparison is recorded each time.
            boolean drawChanged = composerImpl.changed(color) | statusKeyChanged;
            Object drawBlock = composerImpl.rememberedValue();
            if (drawChanged || drawBlock == empty) {
                drawBlock = new StatusDrawFunction(status, color);
                composerImpl.updateRememberedValue(drawBlock);
            }
            CanvasKt.Canvas(semanticModifier, (Function1)drawBlock, composerImpl, 0);
        }
        // endRestartGroup may return null. When it returns a scope, the restart lambda gets the
        // original $changed and $default, so an omitted modifier is replaced by Modifier.Companion
        // again.
        final ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new IndexedRestart(status, isOutgoing, currentModifier, $changed, $default, 2));
        }
    }

    /**
     * Sets the content description to the status's getLabelRu() text. receiver must not be null.
     */
    private static final Unit MessageDeliveryStatusIcon$lambda$1$lambda$0(final MessageDeliveryStatus status, final SemanticsPropertyReceiver receiver) {
        receiver.getClass();
        SemanticsPropertiesKt.setContentDescription(receiver, status.getLabelRu());
        return Unit.INSTANCE;
    }

    private static final Unit MessageDeliveryStatusIcon$lambda$4$lambda$3(final MessageDeliveryStatus status, final long color, final DrawingScope scope) {
        scope.getClass();
        // READ uses a width of 1.9 and all others 1.65, both passed through scope.toPx. This width
        // is reused by the line strokes of FAILED and SENDING.
        float strokeWidth = scope.toPx(status == MessageDeliveryStatus.READ ? 1.9f : 1.65f);
        StrokeStyle stroke = new StrokeStyle(strokeWidth, 0.0f, 1, 1, 18);
        // READ and DELIVERED keep doubleCheck at 1 and draw two marks, while SENT clears it and
        // draws one. With the SENT shift of 4, the first mark runs through x 5.5, 9.5 and 19
        // instead of 1.5, 5.5 and 15.
        int doubleCheck = 1;
        switch (status) {
            case READ:
            case SENT:
            case DELIVERED: {
                if (status == MessageDeliveryStatus.SENT) {
                    doubleCheck = 0;
                }
                // A single check mark is shifted right so it stays centered
                float shift;
                if (doubleCheck != 0) {
                    shift = 0.0f;
                } else {
                    shift = 4.0f;
                }
                Path path = AndroidPath_androidKt.Path();
                long firstStart = MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 1.5f + shift, 9.0f);
                long firstBottom = MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 5.5f + shift, 13.0f);
                long firstEnd = MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, shift + 15.0f, 3.0f);
                path.moveTo(OffsetValue.getX(firstStart), OffsetValue.getY(firstStart));
                path.lineTo(OffsetValue.getX(firstBottom), OffsetValue.getY(firstBottom));
                path.lineTo(OffsetValue.getX(firstEnd), OffsetValue.getY(firstEnd));
                if (doubleCheck != 0) {
                    long secondStart = MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 9.5f, 11.0f);
                    long secondBottom = MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 11.5f, 13.0f);
                    long secondEnd = MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 21.0f, 3.0f);
                    // moveTo opens a second subpath, so the second mark is not joined to the end
                    // of the first. Both marks are then stroked by a single drawPath call.
                    path.moveTo(OffsetValue.getX(secondStart), OffsetValue.getY(secondStart));
                    path.lineTo(OffsetValue.getX(secondBottom), OffsetValue.getY(secondBottom));
                    path.lineTo(OffsetValue.getX(secondEnd), OffsetValue.getY(secondEnd));
                }
                DrawingScope.drawPathDefault(scope, path, color, stroke, 52);
                break;
            }
            case FAILED: {
                // FAILED draws a ring of radius 5.3 (through toPx) around the canvas center.
                // Inside it go a vertical stroke from grid (12, 5) to (12, 9) and a small circle
                // at (12, 12) drawn with no stroke style.
                DrawingScope.drawCircleDefault(scope, color, scope.toPx(5.3f), scope.getCenter(), stroke, 104);
                DrawingScope.drawLineDefault(scope, color, MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 12.0f, 5.0f),
                        MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 12.0f, 9.0f), strokeWidth, 1, 480);
                DrawingScope.drawCircleDefault(scope, color, scope.toPx(0.85f), MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 12.0f, 12.0f), null, 120);
                break;
            }
            case SENDING: {
                // SENDING draws the same ring, then two strokes from the center to grid points
                // (12, 5) and (15, 10).
                DrawingScope.drawCircleDefault(scope, color, scope.toPx(5.3f), scope.getCenter(), stroke, 104);
                DrawingScope.drawLineDefault(scope, color, scope.getCenter(), MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 12.0f, 5.0f), strokeWidth, 1, 480);
                DrawingScope.drawLineDefault(scope, color, scope.getCenter(), MessageDeliveryStatusIcon$lambda$4$lambda$3$point(scope, 15.0f, 10.0f), strokeWidth, 1, 480);
                break;
            }
            default: {
                // A status outside the five listed cases goes to BranchErrors.noWhenBranch(). If
                // that returns, the lambda returns null rather than Unit.
                BranchErrors.noWhenBranch();
                return null;
            }
        }
        return Unit.INSTANCE;
    }

    // Maps a point on the 24x18 glyph grid to canvas coordinates
    private static final long MessageDeliveryStatusIcon$lambda$4$lambda$3$point(final DrawingScope scope, final float x, final float y) {
        // x and y scale separately, so the glyph stretches with the canvas aspect ratio. For
        // example, on a 30 by 21 canvas, grid point (12, 9) maps to (15, 10.5), the canvas center.
        return OffsetKt.Offset(SizeValue.getWidth(scope.getSize()) * x / 24.0f, SizeValue.getHeight(scope.getSize()) * y / 18.0f);
    }

    private static final Unit MessageDeliveryStatusIcon$lambda$5(final MessageDeliveryStatus status, final boolean isOutgoing, final Modifier modifier, final int $changed, final int $default, final Composer composer, final int force) {
        // Bit 0 is set on the stored $changed before re-entry, and it is one of the bits the 0x93
        // skip mask tests.
        MessageDeliveryStatusIcon(status, isOutgoing, modifier, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 0x1), $default);
        return Unit.INSTANCE;
    }

    public static Unit drawStatusIcon(final MessageDeliveryStatus status, final long color, final DrawingScope scope) {
        return MessageDeliveryStatusIcon$lambda$4$lambda$3(status, color, scope);
    }

    public static Unit restartStatusIcon(final MessageDeliveryStatus status, final boolean isOutgoing, final Modifier modifier, final int $changed, final int $default, final Composer composer, final int force) {
        return MessageDeliveryStatusIcon$lambda$5(status, isOutgoing, modifier, $changed, $default, composer, force);
    }

    public static Unit describeStatusIcon(final MessageDeliveryStatus status, final SemanticsPropertyReceiver receiver) {
        return MessageDeliveryStatusIcon$lambda$1$lambda$0(status, receiver);
    }
}
