/*
 * Draws file attachments in a chat message with Compose. FileAttachmentCard lays out a clickable
 * row with a kind icon, a column of name, details and status text, and a round action box whose
 * content follows the transfer state. AttachmentTypeIcon_6a0pyJM turns a file name into an
 * AttachmentKind and uses WhenMappings to pick an accent colour and a short badge.
 * AttachmentDownloadIcon_3J_VO9M draws a canvas glyph, and e and g hold the download and
 * page-glyph drawing for a colour on a canvas scope. Each composable compares its inputs with the
 * composer's stored values to skip work, keeps drawers and lambdas remembered until their inputs
 * change, and registers a restart for recomposition.
 */
package com.example.ui.components;

import android.graphics.Path;

import com.example.R;
import com.example.data.DecryptedMessageUi;
import com.example.media.AttachmentKind;
import com.example.media.AttachmentPresentationKt;
import com.example.media.AttachmentTransferState;
import com.example.ui.theme.ColorKt;

import unnamed.bw3;
import unnamed.ci4;
import unnamed.ej;
import unnamed.ex3;
import unnamed.gj;
import unnamed.hj;
import unnamed.kh;
import unnamed.km3;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.qg;
import unnamed.r10;
import unnamed.r31;
import unnamed.tb4;
import unnamed.td0;
import unnamed.u15;
import unnamed.ub5;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.graphics.AndroidPath;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class AttachmentComponentsKt {
    /**
     * Composes a canvas that shows the download glyph in color. Bit 2 of defaults marks the
     * modifier as omitted; Modifier.Companion is then used, and its dirty slot is forced to 48 so
     * it never triggers a redraw by itself. The modifier and 20.0f go through d.l before reaching
     * the canvas.
     */
    public static final void AttachmentDownloadIcon_3J_VO9M(long color, Modifier modifier, Composer parentComposer, int changed,
                                                            int defaults) {
        Composer composer = (Composer) parentComposer;
        composer.startRestartGroup(762518838);
        int dirty;
        // When the caller has not reported the color slot (changed & 6 is 0), the composer
        // compares color with its stored value: 4 marks it changed, 2 unchanged. Otherwise the
        // caller's bits are kept as they are.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(color) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        // 19 covers bit 1 plus the color and modifier slots. Drawing is skipped only when both
        // slots hold their low values (2 and 16), bit 1 is clear and composer.getSkipping() is true.
        if ((dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The default is substituted only after the skip check fails, so a skipped pass keeps
            // the passed-in value and the restart resolves it again.
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            Modifier sized = androidx.compose.foundation.layout.d.l(modifier, 20.0f);
            // True only when the color slot holds 4. For example, with changed = 0 and a new
            // color, dirty becomes 4 and the drawer below is rebuilt.
            boolean colorChanged = (dirty & 14) == 4;
            Object remembered = composer.rememberedValue();
            // The ej drawer is rebuilt only when the color slot is 4 or nothing has been stored
            // yet (Composer.Companion.getEmpty()). Otherwise the stored one is reused.
            if (colorChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new ej(color, 0);
                composer.updateRememberedValue(remembered);
            }
            CanvasKt.Canvas(sized, (Function1) remembered, composer, 0);
        }
        // Java lambdas need effectively final captures, and modifier is reassigned above.
        Modifier finalModifier = modifier;
        // endRestartGroup returns null when no restart scope is needed; then nothing is
        // registered.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, ignored) -> {
                // The restart re-invokes with the same arguments and changed | 1. The resolved
                // modifier is captured so a defaulted one stays Modifier.Companion.
                AttachmentDownloadIcon_3J_VO9M(color, finalModifier, (Composer) nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    // Draws a line between two points given as fractions of the canvas size.
    private static final void AttachmentDownloadLine(r31 scope, long color, float width, float height, float strokeWidth,
                                                     float startX, float startY, float endX, float endY) {
        // Each endpoint scales a fraction by the canvas size. On a 20 by 20 canvas, start (0.5,
        // 0.12) becomes (10, 2.4) and end (0.5, 0.63) becomes (10, 12.6).
        r31.m0(scope, color, ub5.c(width * startX, height * startY), ub5.c(width * endX, height * endY), strokeWidth,
                1, 480);
    }

    /**
     * Reads width and height from Canvas.g() through tb4.d and tb4.b, and converts 1.8f with
     * Canvas.d0 for the stroke width. It then emits six segments in fractional coordinates, so the
     * glyph scales with any canvas size.
     */
    public static Unit e(long color, r31 Canvas) {
        // A null Canvas throws NullPointerException here, before anything is drawn.
        Canvas.getClass();
        float width = tb4.d(Canvas.g());
        float height = tb4.b(Canvas.g());
        float strokeWidth = Canvas.d0(1.8f);
        // Downward arrow above an open tray
        AttachmentDownloadLine(Canvas, color, width, height, strokeWidth, 0.5f, 0.12f, 0.5f, 0.63f);
        // The two arms meet at (0.5, 0.65), just below where the stem stops at 0.63, so the tip
        // closes over the stem end.
        AttachmentDownloadLine(Canvas, color, width, height, strokeWidth, 0.29f, 0.44f, 0.5f, 0.65f);
        AttachmentDownloadLine(Canvas, color, width, height, strokeWidth, 0.5f, 0.65f, 0.71f, 0.44f);
        // These three segments form the tray: the left side runs from 0.72 to 0.86, the base from
        // x 0.2 to 0.8, and the right side back up to 0.72, leaving the top open.
        AttachmentDownloadLine(Canvas, color, width, height, strokeWidth, 0.2f, 0.72f, 0.2f, 0.86f);
        AttachmentDownloadLine(Canvas, color, width, height, strokeWidth, 0.2f, 0.86f, 0.8f, 0.86f);
        AttachmentDownloadLine(Canvas, color, width, height, strokeWidth, 0.8f, 0.86f, 0.8f, 0.72f);
        return Unit.INSTANCE;
    }

    /**
     * Composes a rounded square tinted by the kind of str, with a glyph canvas inside and, for
     * four kinds, a short text badge at the bottom end. Bit 2 of defaults stands for the modifier
     * and bit 4 for size, which falls back to 46.0f.
     */
    public static final void AttachmentTypeIcon_6a0pyJM(String str, Modifier modifier, float size, Composer parentComposer,
                                                        int changed, int defaults) {
        // str is dereferenced before the group opens, so a null name throws NullPointerException.
        str.getClass();
        Composer composer = (Composer) parentComposer;
        composer.startRestartGroup(-540634614);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(str) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composer.changed(modifier) ? 32 : 16;
        }
        int sizeDefault = defaults & 4;
        if (sizeDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composer.changed(size) ? 256 : 128;
        }
        // 147 covers bit 1 and the str, modifier and size slots. 146 means all three hold their
        // low values (2, 16, 128) and bit 1 is clear.
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier.Companion empty = Modifier.Companion;
            if (modifierDefault != 0) {
                modifier = empty;
            }
            if (sizeDefault != 0) {
                size = 46.0f;
            }
            // The kind comes from str alone; FileAttachmentCard passes its display name here.
            AttachmentKind kind = AttachmentPresentationKt.attachmentKind(str);
            // The switch goes through WhenMappings rather than the raw ordinal, so a kind whose
            // table slot is 0 lands in default.
            int[] mapping = WhenMappings.$EnumSwitchMapping$0;
            long accent;
            // Case numbers follow WhenMappings: 1 PDF, 2 SPREADSHEET, 3 DOCUMENT, 4 PRESENTATION,
            // 5 VIDEO, 6 AUDIO, 7 IMAGE, 8 ARCHIVE, 9 CODE. Any other kind gets the default
            // accent.
            switch (mapping[kind.ordinal()]) {
                case 1:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4294932350L);
                    break;
                case 2:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4284733603L);
                    break;
                case 3:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4285904127L);
                    break;
                case 4:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4294946672L);
                    break;
                case 5:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4290812671L);
                    break;
                case 6:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4294220744L);
                    break;
                case 7:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4285388008L);
                    break;
                case 8:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4293511286L);
                    break;
                case 9:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4287023546L);
                    break;
                default:
                    accent = androidx.compose.ui.graphics.ColorKt.Color(4289575371L);
                    break;
            }
            Modifier background = androidx.compose.foundation.a.b(ClipKt.clip(androidx.compose.foundation.layout.d.l(modifier, size),
                    ex3.b(12.0f)), td0.c(accent, 0.14f, 0.0f, 14), RectangleShapeKt.getRectangleShape());
            // The Box node is built by hand. It starts a reusable node, creates it on first
            // insertion or reuses it, then sets the measure policy, composition locals, key hash
            // and modifier before any child is emitted.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, background);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), locals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The compound key hash is written through r10.s only on insertion or when the stored
            // value differs, so an unchanged node is not updated on every pass.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                r10.s(keyHash, composer, keyHash, setKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), materialized);
            Modifier iconModifier = androidx.compose.foundation.layout.a.j(androidx.compose.foundation.layout.d.c, 9.0f);
            // The gj drawer takes accent and kind, so both are compared, kind by its ordinal, and
            // any change rebuilds it.
            boolean invalid = composer.changed(accent) | composer.changed(kind.ordinal());
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new gj(accent, kind);
                composer.updateRememberedValue(remembered);
            }
            CanvasKt.Canvas(iconModifier, (Function1) remembered, composer, 6);
            String label;
            // Only the first four mapped kinds get a badge: PDF shows "PDF", SPREADSHEET "X",
            // DOCUMENT "W" and PRESENTATION "P". Every other kind yields an empty label, and no
            // text is composed.
            switch (mapping[kind.ordinal()]) {
                case 1:
                    label = "PDF";
                    break;
                case 2:
                    label = "X";
                    break;
                case 3:
                    label = "W";
                    break;
                case 4:
                    label = "P";
                    break;
                default:
                    label = "";
                    break;
            }
            // Each branch opens a replace group with its own key, so switching between badge and
            // no badge replaces the group content instead of matching it by position.
            if (label.length() > 0) {
                composer.startReplaceGroup(492974339);
                // Longer labels get the smaller size: "PDF" (length 3) uses 8 sp, and the
                // one-letter labels use 10 sp.
                long fontSize = TextUnitKt.getSp(label.length() > 1 ? 8 : 10);
                FontWeight fontWeight = FontWeight.Companion.getExtraBold();
                Alignment alignment = Alignment.Companion.getBottomEnd();
                // The badge is aligned to the box's bottom end through BoxScopeInstance. The text
                // uses accent as its colour, while a.b receives a fixed colour and ex3.b(4.0f).
                mq4.b(label, androidx.compose.foundation.layout.a.k(androidx.compose.foundation.a.b(
                        BoxScopeInstance.INSTANCE.align(empty, alignment), androidx.compose.ui.graphics.ColorKt.Color(4280560437L), ex3.b(4.0f)),
                        3.0f, 1.0f), accent, fontSize, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        196608, 0, 131024);
            } else {
                composer.startReplaceGroup(487870034);
            }
            composer.endReplaceGroup();
            // Closes the Box node; the restart group ends only after it.
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // hj receives the modifier and size as this pass left them (resolved when not skipped,
            // as passed when skipped), together with the original changed and defaults.
            scope.updateScope(new hj(str, modifier, size, changed, defaults));
        }
    }

    /**
     * Draws the page glyph for kind on a 28 by 30 unit grid. The two values from Canvas.g() via
     * tb4.d and tb4.b are divided by 28 and 30 to get scaleX and scaleY. For example, 56 and 60
     * give both scales 2, so grid point (5, 1) maps to (10, 2).
     */
    public static Unit g(long color, AttachmentKind kind, r31 Canvas) {
        Canvas.getClass();
        float scaleX = tb4.d(Canvas.g()) / 28.0f;
        float scaleY = tb4.b(Canvas.g()) / 30.0f;
        // Page outline with a folded top-right corner on a 28x30 grid
        AndroidPath path = (AndroidPath) AndroidPath_androidKt.Path();
        float left = 5.0f * scaleX;
        float top = 1.0f * scaleY;
        // Trace in grid units: from (5,1) right to (18,1), diagonally to (25,8), down to (25,28),
        // curve to (23,29), left to (5,29), curve to (3,27), up to (3,3), and curve back to (5,1).
        path.moveTo(left, top);
        path.lineTo(18.0f * scaleX, top);
        float right = 25.0f * scaleX;
        path.lineTo(right, 8.0f * scaleY);
        path.lineTo(right, 28.0f * scaleY);
        float bottom = 29.0f * scaleY;
        // The rounded corners use android.graphics.Path.quadTo. They join the AndroidPath moves
        // and lines because both append to the object returned by getInternalPath().
        Path framework = path.getInternalPath();
        framework.quadTo(right, bottom, 23.0f * scaleX, bottom);
        path.lineTo(left, bottom);
        float edge = 3.0f * scaleX;
        framework.quadTo(edge, bottom, edge, 27.0f * scaleY);
        float edgeTop = 3.0f * scaleY;
        path.lineTo(edge, edgeTop);
        framework.quadTo(edge, top, left, top);
        path.close();
        // The first r31.v call takes color through td0.c at 0.12f. The second takes color itself
        // with a ci4 built from Canvas.d0(1.4f), and it is drawn after the first, so it lies on
        // top.
        r31.v(Canvas, path, td0.c(color, 0.12f, 0.0f, 14), null, 60);
        r31.v(Canvas, path, color, new ci4(Canvas.d0(1.4f), 0.0f, 0, 0, 30), 52);
        // The fold lines run from (18,1) down to (18,8) and across to (25,8), matching the cut
        // corner of the outline.
        AttachmentTypeLine(Canvas, color, scaleX, scaleY, 18.0f, 1.0f, 18.0f, 8.0f);
        AttachmentTypeLine(Canvas, color, scaleX, scaleY, 18.0f, 8.0f, 25.0f, 8.0f);
        // This switches directly on the enum, unlike the icon composable, which goes through
        // WhenMappings. PDF, DOCUMENT and any other unlisted kind reach default.
        switch (kind) {
            // Rows at y 13, 18 and 23 and columns at x 8, 14 and 20 form a two-by-two cell grid.
            case SPREADSHEET:
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 13.0f, 20.0f, 13.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 18.0f, 20.0f, 18.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 23.0f, 20.0f, 23.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 13.0f, 8.0f, 23.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 14.0f, 13.0f, 14.0f, 23.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 20.0f, 13.0f, 20.0f, 23.0f);
                break;
            // A frame from (8,13) to (20,21), a stem from (14,21) down to (14,25), and a base from
            // x 10 to 18 at y 25.
            case PRESENTATION:
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 13.0f, 20.0f, 13.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 13.0f, 8.0f, 21.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 20.0f, 13.0f, 20.0f, 21.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 21.0f, 20.0f, 21.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 14.0f, 21.0f, 14.0f, 25.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 10.0f, 25.0f, 18.0f, 25.0f);
                break;
            case VIDEO: {
                // A closed triangle with its vertical side at x 11 from y 13 to 23 and its point
                // at (19,18). It is passed to r31.v with no ci4.
                AndroidPath path2 = (AndroidPath) AndroidPath_androidKt.Path();
                float playLeft = 11.0f * scaleX;
                path2.moveTo(playLeft, 13.0f * scaleY);
                path2.lineTo(19.0f * scaleX, 18.0f * scaleY);
                path2.lineTo(playLeft, 23.0f * scaleY);
                path2.close();
                r31.v(Canvas, path2, color, null, 60);
                break;
            }
            case AUDIO: {
                // A stem at x 12 from 22 up to 13, a beam rising to (20,11), and a second stem
                // down to (20,20). Two heads are placed at (7,20) and (15,18), each sized through
                // ub5.d from left and noteHeight, which is 5 by 4 grid units.
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 12.0f, 22.0f, 12.0f, 13.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 12.0f, 13.0f, 20.0f, 11.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 20.0f, 11.0f, 20.0f, 20.0f);
                long dot = AttachmentTypePoint(scaleX, scaleY, 7.0f, 20.0f);
                float noteHeight = 4.0f * scaleY;
                Canvas.u(color, dot, ub5.d(left, noteHeight));
                Canvas.u(color, AttachmentTypePoint(scaleX, scaleY, 15.0f, 18.0f), ub5.d(left, noteHeight));
                break;
            }
            case IMAGE:
                // r31.l0 is called at grid point (10,14) with scaleX * 1.6f, followed by a
                // three-segment zigzag through (7,24), (13,18), (17,21) and (21,17).
                r31.l0(Canvas, color, scaleX * 1.6f, AttachmentTypePoint(scaleX, scaleY, 10.0f, 14.0f), null, 120);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 7.0f, 24.0f, 13.0f, 18.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 13.0f, 18.0f, 17.0f, 21.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 17.0f, 21.0f, 21.0f, 17.0f);
                break;
            case ARCHIVE: {
                // Zipper teeth alternating left and right
                int i = 0;
                // Five teeth sit at y = 11 + 2.4 * i, which is 11, 13.4, 15.8, 18.2 and 20.6. Even
                // i is placed at x 12 and odd i at x 15, and each tooth is sized edge by 2 grid
                // units, which is 3 by 2.
                while (i < 5) {
                    float x = i % 2 != 0 ? 15.0f : 12.0f;
                    r31.F(Canvas, color, AttachmentTypePoint(scaleX, scaleY, x, i * 2.4f + 11.0f),
                            ub5.d(edge, 2.0f * scaleY), 120);
                    i++;
                }
                // Below the teeth, r31.s0 is called at (12,24), sized 6 by 3 grid units (edgeTop
                // is 3 * scaleY), with a ci4 width of Canvas.d0(1.0f).
                r31.s0(Canvas, color, AttachmentTypePoint(scaleX, scaleY, 12.0f, 24.0f), ub5.d(6.0f * scaleX, edgeTop),
                        0L, new ci4(Canvas.d0(1.0f), 0.0f, 0, 0, 30), 232);
                break;
            }
            case CODE:
                // Two chevrons span y 14 to 22: the left one has its vertex at (7,18) and the
                // right one at (21,18).
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 11.0f, 14.0f, 7.0f, 18.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 7.0f, 18.0f, 11.0f, 22.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 17.0f, 14.0f, 21.0f, 18.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 21.0f, 18.0f, 17.0f, 22.0f);
                break;
            default:
                // The default motif is three lines at y 15, 19 and 23; the last one is shorter,
                // ending at x 16 instead of 20.
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 15.0f, 20.0f, 15.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 19.0f, 20.0f, 19.0f);
                AttachmentTypeLine(Canvas, color, scaleX, scaleY, 8.0f, 23.0f, 16.0f, 23.0f);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws one segment between two grid points. The stroke width comes from scope.d0(1.5f),
     * thinner than the 1.8f that e passes to AttachmentDownloadLine.
     */
    private static final void AttachmentTypeLine(r31 scope, long color, float scaleX, float scaleY, float startX,
                                                 float startY, float endX, float endY) {
        r31.m0(scope, color, AttachmentTypePoint(scaleX, scaleY, startX, startY),
                AttachmentTypePoint(scaleX, scaleY, endX, endY), scope.d0(1.5f), 1, 480);
    }

    /**
     * Scales a grid point and returns the long produced by ub5.c. For example, scales 2 and 2 turn
     * (7,20) into (14,40).
     */
    private static final long AttachmentTypePoint(float scaleX, float scaleY, float x, float y) {
        return ub5.c(x * scaleX, y * scaleY);
    }

    /**
     * Composes one chat file message. Bit 2 of defaults stands for state (replaced by a new
     * AttachmentTransferState) and bit 16 for the modifier. Both the card tap and the action box
     * choose onOpen when the attachment is downloaded and onDownload otherwise. Both ignore input
     * while the message is locally pending or a download is running.
     */
    public static final void FileAttachmentCard(DecryptedMessageUi ui, AttachmentTransferState state,
                                                Function0 onDownload, Function0 onOpen, Modifier modifier, Composer parentComposer,
                                                int changed, int defaults) {
        int dirty = changed;
        // qg.i0 is reused for both the row and the column arrangements below.
        Function2 spacingAlignment = qg.i0;
        // ui and both callbacks are dereferenced before the group opens, so a null one throws
        // NullPointerException. state gets no such check.
        ui.getClass();
        onDownload.getClass();
        onOpen.getClass();
        Composer composer = (Composer) parentComposer;
        composer.startRestartGroup(545098394);
        if ((changed & 6) == 0) {
            // ui and the callbacks are compared by instance with changedInstance; state and
            // modifier are compared with changed.
            dirty = (composer.changedInstance(ui) ? 4 : 2) | changed;
        }
        AttachmentTransferState currentState = state;
        if ((changed & 48) == 0) {
            // A defaulted state counts as unchanged (16) without asking the composer.
            dirty |= (defaults & 2) != 0 ? 16 : composer.changed(state) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(onDownload) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composer.changedInstance(onOpen) ? 2048 : 1024;
        }
        int modifierDefault = defaults & 16;
        if (modifierDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composer.changed(modifier) ? 16384 : 8192;
        }
        // The body is skipped only when composer.getSkipping() is true and dirty & 9363 equals 9362. That
        // means every slot holds its low value (ui 2, state 16, onDownload 128, onOpen 1024,
        // modifier 8192) and bit 1 is clear. Any slot at its high value, or bit 1 set, re-runs the
        // whole card.
        if ((dirty & 9363) != 9362 || !composer.getSkipping()) {
            composer.startDefaults();
            Modifier empty = Modifier.Companion;
            // When bit 1 of changed is set and composer.getDefaultsInvalid() is false, defaults are not reapplied.
            // state and modifier keep the values passed back in by the restart lambda.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 2) != 0) {
                    // -113 clears the state slot (bits 16, 32 and 64). Its later invalidation then
                    // goes through composer.changed instead of the bits in dirty.
                    dirty &= -113;
                }
            } else {
                if ((defaults & 2) != 0) {
                    // A new state object is created only on a pass that applies defaults. The
                    // restart lambda carries it forward, so restarts reuse it.
                    currentState = new AttachmentTransferState();
                    dirty &= -113;
                }
                if (modifierDefault != 0) {
                    modifier = empty;
                }
            }
            composer.endDefaults();
            // Local pending overrides the transfer info: while it is set, both uploading and
            // downloaded are false.
            boolean localPending = ui.isLocalPending();
            Float uploadProgress = currentState.getUploadProgress();
            Float progress;
            if (uploadProgress != null) {
                // Clamped into 0..1, so 1.4 becomes 1.0 and -0.2 becomes 0.0. A null upload
                // progress means no upload.
                progress = RangesKt.coerceIn((float) uploadProgress, 0.0f, 1.0f);
            } else {
                progress = null;
            }
            boolean uploading = progress != null && !localPending;
            boolean downloaded = ui.isAttachmentDownloaded() && !localPending;
            // Outgoing messages use td0.d and a td0.c variant at 0.75f; incoming ones use the
            // theme's Nordic primary and secondary text colours.
            long textPrimary = ui.isOutgoing() ? td0.d : ColorKt.getNordicTextPrimary();
            long textSecondary = ui.isOutgoing() ? td0.c(td0.d, 0.75f, 0.0f, 14) : ColorKt.getNordicTextSecondary();
            String attachmentFileName = ui.getAttachmentFileName();
            // The display name falls back from the file name to the title and then to a fixed
            // literal. isBlank also treats whitespace-only strings as blank.
            if (StringsKt.isBlank(attachmentFileName)) {
                attachmentFileName = ui.getAttachmentTitle();
                if (StringsKt.isBlank(attachmentFileName)) {
                    attachmentFileName = "Файл";
                }
            }
            String status;
            // Status precedence: pending, then the upload percent, then downloading, error (retry
            // text), downloaded (open text), and otherwise the download text.
            if (localPending) {
                status = "Подготовка…";
            } else if (uploading) {
                // The percent is truncated and then clamped to 1..99, so 0.004 shows 1, 0.5 shows
                // 50 and 1.0 shows 99. r10.e receives it together with the two text pieces.
                status = r10.e(RangesKt.coerceIn((int) (progress * 100.0f), 1, 99), "Отправка ", "%…");
            } else {
                status = currentState.isDownloading() ? "Скачивание…" : currentState.getError() != null ? "Повторить" : downloaded ? "Открыть" : "Скачать";
            }
            Modifier cardModifier = ClipKt.clip(androidx.compose.foundation.layout.d.d(
                    androidx.compose.foundation.layout.d.r(modifier, 0.0f, 2), 1.0f), ex3.b(16.0f));
            // stateBits is the state slot of dirty with 48 flipped. It exceeds 32 only when that
            // slot is 0 or carries the 64 bit, and then composer.changed(currentState) decides. A slot
            // of exactly 32 always forces a rebuild, and 16 never does through this term.
            int stateBits = dirty & 112 ^ 48;
            // The click lambda captures localPending, the state, downloaded and both callbacks, so
            // it is rebuilt when any of them changes. The last two terms catch callback slots
            // marked changed (2048 for onOpen, 256 for onDownload).
            boolean invalid = composer.changed(localPending)
                    | (stateBits > 32 && composer.changed(currentState) || (dirty & 48) == 32) | composer.changed(downloaded)
                    | (dirty & 7168) == 2048 | (dirty & 896) == 256;
            // Remembered values are read back by position within the group, so the order of
            // rememberedValue reads here and below must stay the same on every pass.
            Object remembered = composer.rememberedValue();
            Object emptySlot = Composer.Companion.getEmpty();
            if (invalid || remembered == emptySlot) {
                AttachmentTransferState clickState = currentState;
                // Taps do nothing while pending or downloading. Otherwise a downloaded file opens,
                // and anything else, including an error state, starts a download.
                Function0 onClick = () -> {
                    if (!localPending && !clickState.isDownloading()) {
                        if (downloaded) {
                            onOpen.invoke();
                        } else {
                            onDownload.invoke();
                        }
                    }
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(onClick);
                remembered = onClick;
            }
            Modifier clickableCard = androidx.compose.foundation.layout.a.k(androidx.compose.foundation.a.f(cardModifier,
                    false, null, null, (Function0) remembered, 7), 6.0f, 2.0f);
            Modifier taggedCard = r10.b("chat_file_message_", ui.getId(), clickableCard);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(new qg(12.0f, true, spacingAlignment), verticalAlignment, composer, 54);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, taggedCard);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // The row node uses the same manual sequence as the icon's box; factory and the
            // setters are reused for the column and box nodes below.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, rowPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocals, rowLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, rowMaterialized);
            // The icon gets the display name, size 40.0f, the default modifier (defaults 2) and
            // changed 384. 384 fills the size slot, so the icon does not compare size.
            AttachmentTypeIcon_6a0pyJM(attachmentFileName, null, 40.0f, composer, 384, 2);
            Modifier columnModifier = lx3.a(empty);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new qg(0.0f, true, spacingAlignment), Alignment.Companion.getStart(), composer, 6);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            // The column node is nested in the row and is closed at the first endNode after the
            // three texts.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, columnPolicy);
            u15.a(composer, setLocals, columnLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, columnMaterialized);
            long nameSize = TextUnitKt.getSp(14);
            long nameLineHeight = TextUnitKt.getSp(20);
            FontWeight nameWeight = FontWeight.Companion.getSemiBold();
            AttachmentTransferState actionState = currentState;
            // The file name is shown at 14 sp in semi-bold with a 20 sp line height.
            mq4.b(attachmentFileName, null, textPrimary, nameSize, nameWeight, null, 0L, null, nameLineHeight, 2, false,
                    2, 0, null, composer, 199680, 3126, 119762);
            // The details line is built by attachmentDetails from the display name and the size in
            // bytes.
            mq4.b(AttachmentPresentationKt.attachmentDetails(attachmentFileName, ui.getAttachmentSizeBytes()), null,
                    textSecondary, TextUnitKt.getSp(12), null, null, 0L, null, TextUnitKt.getSp(16), 2, false, 1, 0, null, composer, 3072,
                    3126, 119794);
            // The status text switches to a fixed error colour whenever getError() is non-null,
            // even while it shows the pending, upload or downloading text.
            mq4.b(status, null, actionState.getError() != null ? androidx.compose.ui.graphics.ColorKt.Color(4294943141L) : textSecondary, TextUnitKt.getSp(12), null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058);
            // Closes the column; the action box that follows is its sibling inside the row.
            composer.endNode();
            Modifier actionBackground = androidx.compose.foundation.a.b(ClipKt.clip(
                    androidx.compose.foundation.layout.d.l(empty, 48.0f), ex3.b(16.0f)),
                    td0.c(td0.d, 0.1f, 0.0f, 14), RectangleShapeKt.getRectangleShape());
            // Disabled in the same cases where the card tap does nothing. Unlike the card, the
            // click goes straight to onOpen or onDownload, with bw3(0) passed alongside.
            boolean enabled = !localPending && !actionState.isDownloading();
            bw3 role = new bw3(0);
            Modifier actionClickable = androidx.compose.foundation.a.f(actionBackground, enabled, null, role,
                    downloaded ? onOpen : onDownload, 2);
            // Rebuilt when any value read by the description lambda changes. uploading is included
            // because the description reads it; the card click does not.
            boolean semanticsInvalid = composer.changed(localPending) | composer.changed(uploading)
                    | (stateBits > 32 && composer.changed(actionState) || (dirty & 48) == 32) | composer.changed(downloaded);
            Object rememberedSemantics = composer.rememberedValue();
            if (semanticsInvalid || rememberedSemantics == emptySlot) {
                rememberedSemantics = (Function1) receiver -> {
                    SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) receiver;
                    semantics.getClass();
                    // The order differs from the status line: downloaded is checked before error,
                    // so a downloaded file that also has an error reads as open rather than retry.
                    SemanticsPropertiesKt.setContentDescription(semantics, localPending ? "Подготовка файла" : uploading ? "Отправка файла" : actionState.isDownloading() ? "Скачивание файла" : downloaded ? "Открыть файл" : actionState.getError() != null ? "Повторить скачивание" : "Скачать файл");
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(rememberedSemantics);
            }
            Modifier actionSemantics = SemanticsModifierKt.semantics(actionClickable, false, (Function1) rememberedSemantics);
            Modifier taggedAction = r10.b("attachment_action_", ui.getId(), actionSemantics);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int boxKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, taggedAction);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, boxPolicy);
            u15.a(composer, setLocals, boxLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), boxKeyHash)) {
                r10.s(boxKeyHash, composer, boxKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, boxMaterialized);
            // Pending or downloading is checked first and shows km3.b, even during an upload.
            // Otherwise the box shows km3.a while uploading, the PackIcon when downloaded, and the
            // download glyph in the remaining case.
            if (!localPending && !actionState.isDownloading()) {
                if (uploading) {
                    composer.startReplaceGroup(984140903);
                    // progress is a boxed Float. kh(2, progress) is rebuilt only when it changes,
                    // so km3.a keeps the same supplier between updates.
                    boolean progressChanged = composer.changed(progress);
                    Object rememberedProgress = composer.rememberedValue();
                    if (progressChanged || rememberedProgress == emptySlot) {
                        rememberedProgress = new kh(2, progress);
                        composer.updateRememberedValue(rememberedProgress);
                    }
                    km3.a((Function0) rememberedProgress, androidx.compose.foundation.layout.d.l(empty, 20.0f), textPrimary,
                            2.0f, 0L, 0, 0.0f, composer, 3120);
                    composer.endReplaceGroup();
                } else if (downloaded) {
                    composer.startReplaceGroup(443778645);
                    BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_doc_text, null, null, 20.0f, false,
                            textPrimary, composer, 3120, 20);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(984150258);
                    // textPrimary is passed as the colour with defaults 2, so the download glyph
                    // uses its default modifier.
                    AttachmentDownloadIcon_3J_VO9M(textPrimary, null, composer, 0, 2);
                    composer.endReplaceGroup();
                }
            } else {
                // Each of the four branches has its own replace-group key, so switching state
                // swaps the box content rather than reusing it.
                composer.startReplaceGroup(984136999);
                km3.b(androidx.compose.foundation.layout.d.l(empty, 20.0f), textPrimary, 2.0f, 0L, 0, composer, 390,
                        24);
                composer.endReplaceGroup();
            }
            // These close the box and then the row; node starts and ends must stay balanced.
            composer.endNode();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        // These are effectively final copies for the restart lambda; on a skipped pass they still
        // hold the values that were passed in.
        AttachmentTransferState finalState = currentState;
        Modifier finalModifier = modifier;
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nextComposer, ignored) -> {
                // Passing finalState back keeps a defaulted state alive across restarts, since the
                // default branch above does not recreate it.
                FileAttachmentCard(ui, finalState, onDownload, onOpen, finalModifier, (Composer) nextComposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Unboxes f and clamps it to 0.05..1: 0.0 gives 0.05, 0.4 stays 0.4 and 1.3 gives 1.0. A null
     * f throws NullPointerException at getClass().
     */
    public static float d(Float f) {
        f.getClass();
        return RangesKt.coerceIn((float) f, 0.05f, 1.0f);
    }

    /**
     * Calls AttachmentTypeIcon_6a0pyJM again with the stored arguments and changed | 1 passed
     * through updateChangedFlags. The trailing int is ignored, and in this signature the composer
     * comes after defaults.
     */
    public static Unit f(String str, Modifier modifier, float size, int changed, int defaults, Composer parentComposer,
                        int ignored) {
        AttachmentTypeIcon_6a0pyJM(str, modifier, size, parentComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Maps AttachmentKind ordinals to fixed case numbers 1..9 for the icon's switches. The table
     * is sized from values(), so every slot starts at 0 and a kind not assigned below stays 0.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] mapping = new int[AttachmentKind.values().length];
            // A NoSuchFieldError leaves the slot at 0 when a constant is absent from the
            // AttachmentKind loaded at run time, which sends that kind to the default branches.
            try {
                mapping[AttachmentKind.PDF.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.SPREADSHEET.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.DOCUMENT.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.PRESENTATION.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.VIDEO.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.AUDIO.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.IMAGE.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.ARCHIVE.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[AttachmentKind.CODE.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
