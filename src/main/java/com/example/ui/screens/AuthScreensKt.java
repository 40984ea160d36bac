/*
 * Draws the sign-in and sign-up flow in Compose, written against the Composer API: a welcome
 * screen, login with an in-place password recovery mode, registration, six-digit code entry, a
 * profile step and an avatar step. Each public screen compares its parameters with the composer's
 * change bits to skip unchanged work, remembers its form state in composition slots, and hands
 * that state to a content lambda drawn over an animated background. Typing runs through a shared
 * input field or per-screen filters, most clicks run remembered handler objects that forward
 * values to the caller's callbacks, and every screen registers a restart lambda that calls it
 * again with the force bit set.
 */
package com.example.ui.screens;

import android.net.Uri;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.media.BloomDefaultAvatar;
import com.example.network.BloomServerClient;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;
import com.example.ui.theme.TypeKt;

import java.util.Locale;

import unnamed.al;
import unnamed.bi4;
import unnamed.bl;
import unnamed.d4;
import unnamed.dl;
import unnamed.dx2;
import unnamed.e74;
import unnamed.fe5;
import unnamed.el;
import unnamed.ex3;
import unnamed.fl;
import unnamed.fr4;
import unnamed.gl;
import unnamed.hl;
import unnamed.il;
import unnamed.jl;
import unnamed.jv;
import unnamed.kl;
import unnamed.km3;
import unnamed.l70;
import unnamed.l92;
import unnamed.lx3;
import unnamed.me0;
import unnamed.ml;
import unnamed.mo4;
import unnamed.mq4;
import unnamed.nl;
import unnamed.nx4;
import unnamed.pl;
import unnamed.q25;
import unnamed.qd3;
import unnamed.qe4;
import unnamed.qg;
import unnamed.r10;
import unnamed.t94;
import unnamed.td0;
import unnamed.u15;
import unnamed.ub5;
import unnamed.uh4;
import unnamed.vl;
import unnamed.wl;
import unnamed.xe4;
import unnamed.xl;
import unnamed.yl;
import unnamed.zk;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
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
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.compose.BackHandlerKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.text.StringsKt;

/**
 * Every member is static and the class declares no fields, so nothing is shared between screens
 * through the class itself; each screen's form values live in remembered composition slots and are
 * lost when that screen leaves the composition.
 */
public final class AuthScreensKt {
    /**
     * Public entry to the recovery submit body further down; it adds nothing, so the trimming and
     * argument order described there apply unchanged to any caller of this method.
     */
    public static Unit submitRecovery(Function3 onSubmit, MutableState identifier, MutableState newPassword, MutableState repeatPassword) {
        return LoginScreen$lambda$133$lambda$132$lambda$125$lambda$124(onSubmit, identifier, newPassword, repeatPassword);
    }

    /**
     * Shows one error line in a rounded, red-tinted, bordered row with an info icon. It is a
     * restartable group: when nothing forces it and the composer reports message unchanged, the
     * body is skipped and the row drawn last time is kept.
     */
    private static final void AuthErrorBanner(String message, Composer composer, int changed) {
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(1460592982);
        int dirty;
        // Bits 1-2 of changed form message's slot; when the caller left them 0 the composer is
        // asked, giving 4 for a new value or 2 for an equal one. Every screen in this file calls
        // the banner with changed 0, so the comparison always runs for those calls.
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.changed(message) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // One-parameter skip test: dirty & 3 keeps the force bit 0 and the 'same' bit 1. Example:
        // an equal message gives dirty 2, so 2 & 3 == 2 and the body may skip; a new message gives
        // 4, so 4 & 3 == 0 and it redraws; a restart sets bit 0, so the result is odd and it
        // redraws as well.
        if ((dirty & 3) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier.Companion modifier = Modifier.Companion;
            // Clip and border both use ex3.b(16.0F), and both fill and border colours come from
            // the danger red through td0.c with 0.14 and 0.5; a different corner size or tint has
            // to be changed in both places to keep the outline on the clipped edge.
            Modifier bannerModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(ClipKt.clip(d.d(modifier, 1.0F), ex3.b(16.0F)),
                    td0.c(ColorKt.getBloomDangerRed(), 0.14F, 0.0F, 14), RectangleShapeKt.getRectangleShape()), 1.0F,
                    td0.c(ColorKt.getBloomDangerRed(), 0.5F, 0.0F, 14), ex3.b(16.0F)), 14.0F, 10.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int rowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, bannerModifier);
            // Start of the layout-node sequence repeated for every Row, Column and Box in this
            // file: read the compound key and current locals, materialize the modifier, then
            // create a node on first composition or reuse the existing one, and set policy,
            // locals, key hash and modifier on it. Each startReusableNode must be matched by
            // exactly one endNode after its children, or later siblings end up under the wrong
            // parent.
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), rowPolicy);
            u15.a(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), rowLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The composite key is written to the node only when the node is new or the remembered
            // copy differs from rowKey, so recompositions at the same position leave that property
            // untouched.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, ComposeUiNode.Companion.getSetModifier(), rowMaterialized);
            // The icon gets null as its second argument, which the toggle icon elsewhere in this
            // file fills with a description string, so here screen readers get only the message
            // text beside it.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_info_circle, null, null, 18.0F, false,
                    ColorKt.getBloomDangerRed(), composerImpl, 199728, 20);
            t94.d(composerImpl, d.p(modifier, 10.0F));
            // dirty & 0xe copies message's own change bits into the text call's first slot;
            // 0x30d80 marks the fixed colour, size and weight arguments, so the text can tell an
            // unchanged message apart from a forced rerun.
            mq4.b(message, null, androidx.compose.ui.graphics.ColorKt.Color(4294747557L), TextUnitKt.getSp(12), FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, dirty & 0xe | 0x30d80, 0, 131026);
            composerImpl.endNode();
        }
        // endRestartGroup yields null when no restart scope is needed; otherwise updateScope
        // stores an object built from message and the original changed value, so a later
        // invalidation can rerun just this banner.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new wl(message, changed));
        }
    }

    /**
     * Restart path: changed | 1 sets the force bit, and since every skip test in this file masks
     * bit 0 while expecting it clear, the banner body always runs on a restart. The trailing int
     * from the restart call is not used.
     */
    private static final Unit AuthErrorBanner$lambda$160(String message, int changed, Composer composer, int ignored) {
        AuthErrorBanner(message, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public bridge for the profile content body, called from the Function3 lambda in
     * OnboardingProfileScreen; isUsernameValid and usernameLength arrive already computed by the
     * outer function on each of its runs, not here.
     */
    public static Unit onboardingProfileContent(String errorMessage, boolean isLoading, Function2 onSubmit, Function0 onBack,
            boolean isUsernameValid, MutableState username, int usernameLength, MutableState fullName, BoxScope boxScope, Composer composer,
            int changed) {
        return OnboardingProfileScreen$lambda$61(errorMessage, isLoading, onSubmit, onBack, isUsernameValid, username,
                usernameLength, fullName, boxScope, composer, changed);
    }

    // Label above a rounded field with a leading icon; password fields get a visibility toggle.
    private static final void BloomUnderlinedInputField_ArJm_rI(String value, Function1 onValueChange, String label,
            int iconRes, int keyboardType, boolean isPassword, boolean passwordVisible, Function0 onTogglePasswordVisibility,
            int imeAction, String testTag, Composer composer, int changed, int defaults) {
        // dirty starts as the caller's bits; each 3-bit slot (bits 1-3 for value, 4-6 for
        // onValueChange, and so on up to 28-30 for testTag) is filled from the composer only when
        // the caller left it 0. Lambdas go through changedInstance, which compares identity, while
        // strings and ints go through changed, which compares with equals.
        int dirty = changed;
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(-1192977613);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(value) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onValueChange) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(label) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(iconRes) ? 2048 : 1024;
        }
        // defaults is a per-argument mask where bit i means argument i was omitted: 0x10 is
        // keyboardType (index 4) and 0x200 is testTag (index 9). An omitted argument gets both low
        // bits of its slot, for keyboardType 0x6000, so it counts as static and never blocks
        // skipping. Example: defaults 224 = 0xE0 marks isPassword, passwordVisible and
        // onTogglePasswordVisibility as omitted.
        int keyboardTypeDefault = defaults & 0x10;
        if (keyboardTypeDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(keyboardType) ? 16384 : 8192;
        }
        int isPasswordDefault = defaults & 0x20;
        if (isPasswordDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changed(isPassword) ? 131072 : 65536;
        }
        int passwordVisibleDefault = defaults & 0x40;
        if (passwordVisibleDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.changed(passwordVisible) ? 1048576 : 524288;
        }
        int toggleDefault = defaults & 0x80;
        if (toggleDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= composerImpl.changedInstance(onTogglePasswordVisibility) ? 8388608 : 4194304;
        }
        int imeActionDefault = defaults & 0x100;
        if (imeActionDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= composerImpl.changed(imeAction) ? 67108864 : 33554432;
        }
        int testTagDefault = defaults & 0x200;
        if (testTagDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.changed(testTag) ? 536870912 : 268435456;
        }
        // Ten-slot skip test: 0x12492493 keeps bit 0 plus the 'same' bit of every slot, and
        // 0x12492492 requires every 'same' bit set with bit 0 clear. A single differing argument,
        // such as a new value giving 4 in slot 0, clears its 'same' bit and forces the whole field
        // to redraw.
        if ((dirty & 0x12492493) == 306783378 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Defaults are applied only on the drawing path after the skip test. An omitted
            // keyboardType becomes 1, so the password fields, which pass 0 with defaults 16,
            // actually run with 1; that only matters outside the isPassword branch below, which
            // ignores keyboardType.
            if (keyboardTypeDefault != 0) {
                keyboardType = 1;
            }
            if (isPasswordDefault != 0) {
                isPassword = false;
            }
            if (passwordVisibleDefault != 0) {
                passwordVisible = false;
            }
            if (toggleDefault != 0) {
                onTogglePasswordVisibility = null;
            }
            if (imeActionDefault != 0) {
                imeAction = 1;
            }
            if (testTagDefault != 0) {
                testTag = "";
            }
            KeyboardOptions keyboardOptions;
            // Password fields ignore keyboardType and use the fixed value 7 with the flag argument
            // FALSE. Other fields forward keyboardType, pick 0 instead of 2 for the first argument
            // when it is 6, and pass a flag that is false for types 6 and 4. Example: the
            // full-name field passes 1, giving (2, true, 1, imeAction); the email field passes 6,
            // giving (0, false, 6, imeAction).
            if (isPassword) {
                keyboardOptions = l92.create(0, Boolean.FALSE, 7, imeAction, 112);
            } else {
                keyboardOptions = l92.create(keyboardType == 6 ? 0 : 2, keyboardType != 6 && keyboardType != 4,
                        keyboardType, imeAction, 112);
            }
            Modifier.Companion modifier = Modifier.Companion;
            Modifier columnModifier = d.d(modifier, 1.0F);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new qg(4.0F, true, qg.i0), Alignment.Companion.getStart(), composerImpl, 6);
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            long labelColor = ColorKt.getBloomTextSecondary();
            long labelSize = TextUnitKt.getSp(12);
            // label sits in bits 7-9 of dirty; shifting right by 6 moves it to bits 1-3, the text
            // call's first slot, and 0xd80 marks its colour and size slots static. The placeholder
            // below reuses labelChanged because it also takes label first and also gets fixed
            // colour and size values.
            int labelChanged = dirty >> 6 & 0xe | 0xd80;
            mq4.b(label, null, labelColor, labelSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    labelChanged, 0, 131058);
            // ClipKt.clip comes first in the chain, so what the later calls draw, including the
            // surface-card colour, is cut to the ex3.b(16.0F) shape; the border reuses the same
            // radius so outline and clip line up.
            Modifier fieldModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(ClipKt.clip(d.h(d.d(modifier, 1.0F), 56.0F,
                    0.0F, 2), ex3.b(16.0F)), ColorKt.getBloomSurfaceCard(), RectangleShapeKt.getRectangleShape()), 1.0F, ColorKt.getBloomBorderSubtle(),
                    ex3.b(16.0F)), 12.0F, 4.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int rowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, fieldModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, rowPolicy);
            u15.a(composerImpl, setLocals, rowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, rowMaterialized);
            // iconRes is slot 3 (bits 10-12); shifting right by 9 moves it to bits 1-3, the icon's
            // first slot, so the icon can tell whether the resource id changed.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(iconRes, null, null, 20.0F, false, ColorKt.getBloomTextSecondary(),
                    composerImpl, dirty >> 9 & 0xe | 0x30c30, 20);
            t94.d(composerImpl, d.p(modifier, 14.0F));
            // The placeholder text and the text field are both children of this top-start Box, so
            // they overlap; the placeholder is emitted first and the field is laid over it.
            Modifier boxModifier = lx3.a(modifier);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int boxKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, boxPolicy);
            u15.a(composerImpl, setLocals, boxLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), boxKey)) {
                r10.s(boxKey, composerImpl, boxKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, boxMaterialized);
            // The placeholder repeats label in a muted 15sp style and exists only while value is
            // empty. The two replace-group keys keep the shown and hidden cases in separate
            // groups, so typing the first character drops the placeholder without shifting the
            // slots the text field uses.
            if (value.length() == 0) {
                composerImpl.startReplaceGroup(-27409433);
                mq4.b(label, null, ColorKt.getBloomTextMuted(), TextUnitKt.getSp(15), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, labelChanged, 0, 131058);
            } else {
                composerImpl.startReplaceGroup(-78810161);
            }
            composerImpl.endReplaceGroup();
            TextStyle textStyle = fr4.create(ColorKt.getBloomTextPrimary(), TextUnitKt.getSp(15), null, TypeKt.getManropeFontFamily(), 0L,
                    0, 0L, 16777180);
            SolidColor cursorBrush = qe4.create(ColorKt.getBloomCyan());
            // Password text goes through a qd3 instance only while passwordVisible is false;
            // non-password fields, and password fields after visibility is switched on, get
            // VisualTransformation.None and show the stored text as it is.
            VisualTransformation visualTransformation = isPassword && !passwordVisible ? new qd3() : VisualTransformation.Companion.getNone();
            Modifier textFieldModifier = d.d(modifier, 1.0F);
            // The semantics lambda depends only on label and isPassword, so it is rebuilt only
            // when one of them reads 'different': slot 2 gives 256 under the 0x380 mask, slot 5
            // gives 131072 under 0x70000. A static or equal label keeps the remembered object.
            boolean semanticsChanged = (dirty & 0x380) == 256 || (0x70000 & dirty) == 131072;
            Object semantics = composerImpl.rememberedValue();
            if (semanticsChanged || semantics == Composer.Companion.getEmpty()) {
                semantics = new al(label, isPassword, 0);
                composerImpl.updateRememberedValue(semantics);
            }
            // value and onValueChange go straight from the caller to the text field with their
            // change bits kept in place (dirty & 0xe and dirty & 0x70); this method keeps no copy
            // of the text, so the field shows exactly what the caller's state holds and edits
            // return only through onValueChange.
            BasicTextFieldKt.BasicTextField(value, onValueChange, androidx.compose.ui.platform.a.a(SemanticsModifierKt.semantics(textFieldModifier, false, (Function1) semantics),
                    testTag), false, false, textStyle, keyboardOptions, null, true, 0, 0, visualTransformation, null,
                    null, cursorBrush, null, composerImpl, dirty & 0xe | 0x6030000 | dirty & 0x70, 24576, 46744);
            composerImpl.endNode();
            // The visibility button appears only for a password field that was given a callback;
            // an omitted callback (defaults bit 0x80) becomes null and hides it, and a
            // non-password field never shows it even when a callback is passed.
            if (isPassword && onTogglePasswordVisibility != null) {
                composerImpl.startReplaceGroup(-273483384);
                // onTogglePasswordVisibility is slot 7 (bits 22-24); shifting right by 21 moves
                // its bits to 1-3, the button's first slot. The button content is built with
                // passwordVisible as an argument, so it follows the value the parent passes on
                // each run.
                jv.b(onTogglePasswordVisibility, d.l(modifier, 48.0F), false, null,
                        t94.W(1465821701, new bl(passwordVisible, 0), composerImpl), composerImpl,
                        dirty >> 21 & 0xe | 0x30030, 28);
            } else {
                composerImpl.startReplaceGroup(-326200651);
            }
            composerImpl.endReplaceGroup();
            // These two calls close the field row and then the outer column; the Box around the
            // text field was already closed before the button, which is why the button sits in the
            // row beside the Box rather than over the text.
            composerImpl.endNode();
            composerImpl.endNode();
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // Java lambdas may capture only effectively final locals, and keyboardType through
            // testTag may have been reassigned with their defaults above, so frozen copies are
            // captured. The original changed and defaults travel with them, so a restart resolves
            // omitted arguments the same way again.
            int finalKeyboardType = keyboardType;
            boolean finalIsPassword = isPassword;
            boolean finalPasswordVisible = passwordVisible;
            Function0 finalOnToggle = onTogglePasswordVisibility;
            int finalImeAction = imeAction;
            String finalTestTag = testTag;
            restartScope.updateScope((nextComposer, nextChanged) -> inputFieldRecompose(value, onValueChange, label, iconRes,
                    finalKeyboardType, finalIsPassword, finalPasswordVisible, finalOnToggle, finalImeAction,
                    finalTestTag, changed, defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Semantics for the text field: the label becomes the content description, and password fields
     * also get the Password property. The cast requires the receiver to be a
     * SemanticsConfiguration, or the set call fails with a ClassCastException.
     */
    private static final Unit BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$163$lambda$162$lambda$161(String label,
            boolean isPassword, SemanticsPropertyReceiver semantics) {
        SemanticsPropertiesKt.setContentDescription(semantics, label);
        Unit unit = Unit.INSTANCE;
        if (isPassword) {
            SemanticsPropertyKey passwordKey = SemanticsProperties.INSTANCE.getPassword();
            ((SemanticsConfiguration) semantics).set(passwordKey, unit);
        }
        return unit;
    }

    /**
     * Content of the visibility button: the slashed eye with a hide-password description while the
     * password is shown, the plain eye with a show-password description while it is hidden. When
     * changed has bit 1 set, bit 0 clear and the composer allows skipping, the previous icon is
     * kept.
     */
    private static final Unit BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$164(boolean passwordVisible,
            Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(passwordVisible ? R.drawable.ic_pack_eye_slash : R.drawable.ic_pack_eye,
                    passwordVisible ? "Скрыть пароль" : "Показать пароль", null, 20.0F, false,
                    ColorKt.getBloomTextSecondary(), composer, 199680, 20);
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart target for the input field: rebuilds the call from the captured values, sets the
     * force bit through changed | 1, and passes defaults unchanged so omitted arguments receive
     * their default values again.
     */
    private static final Unit BloomUnderlinedInputField_ArJm_rI$lambda$167(String value, Function1 onValueChange, String label,
            int iconRes, int keyboardType, boolean isPassword, boolean passwordVisible, Function0 onTogglePasswordVisibility,
            int imeAction, String testTag, int changed, int defaults, Composer composer, int ignored) {
        BloomUnderlinedInputField_ArJm_rI(value, onValueChange, label, iconRes, keyboardType, isPassword,
                passwordVisible, onTogglePasswordVisibility, imeAction, testTag, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public entry to the header back-arrow body; its two outcomes match the system back handler
     * body further down: leave recovery mode when it is on, otherwise call onBack.
     */
    public static Unit loginBackClick(Function0 onBack, MutableState recoveryMode) {
        return LoginScreen$lambda$133$lambda$132$lambda$103$lambda$102$lambda$101(onBack, recoveryMode);
    }

    public static Unit onboardingProfileRecompose(String handle, String fullName, boolean isLoading, String errorMessage,
            Function0 onBack, Function2 onSubmit, int changed, Composer composer, int ignored) {
        return OnboardingProfileScreen$lambda$62(handle, fullName, isLoading, errorMessage, onBack, onSubmit, changed,
                composer, ignored);
    }

    public static Unit registerPasswordChange(MutableState password, String value) {
        return RegisterScreen$lambda$38$lambda$37$lambda$24$lambda$23(password, value);
    }

    public static Unit avatarPicked(Function1 onAvatarPicked, Uri uri) {
        return OnboardingAvatarScreen$lambda$65$lambda$64(onAvatarPicked, uri);
    }

    public static Unit toggleRecoveryRepeatPasswordVisibility(MutableState passwordVisible) {
        return LoginScreen$lambda$133$lambda$132$lambda$123$lambda$122(passwordVisible);
    }

    public static Unit onboardingAvatarRecompose(String username, String fullName, String avatarUrl, boolean isLoading,
            String errorMessage, Function0 onBack, Function0 onSubmit, Function1 onAvatarPicked, int changed, Composer composer, int ignored) {
        return OnboardingAvatarScreen$lambda$78(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit,
                onAvatarPicked, changed, composer, ignored);
    }

    /**
     * Public bridge called by RegisterScreen's content lambda; all form states come from that
     * screen's remembered slots and are only passed through here.
     */
    public static Unit registerContent(String errorMessage, boolean isLoading, Function3 onSubmit, Function0 onSwitchToLogin,
            Function0 onBack, MutableState email, MutableState password, MutableState passwordVisible, MutableState repeatPassword, MutableState repeatPasswordVisible,
            BoxScope boxScope, Composer composer, int changed) {
        return RegisterScreen$lambda$38(errorMessage, isLoading, onSubmit, onSwitchToLogin, onBack, email, password,
                passwordVisible, repeatPassword, repeatPasswordVisible, boxScope, composer, changed);
    }

    public static Unit onboardingAvatarContent(String avatar, String fullName, String username, String errorMessage,
            boolean isLoading, ManagedActivityResultLauncher launcher, Function0 onSubmit, Function0 onBack, BoxScope boxScope, Composer composer, int changed) {
        return OnboardingAvatarScreen$lambda$77(avatar, fullName, username, errorMessage, isLoading, launcher, onSubmit,
                onBack, boxScope, composer, changed);
    }

    public static Unit recoveryNewPasswordChange(MutableState newPassword, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$117$lambda$116(newPassword, value);
    }

    /**
     * Login screen entry: checks six parameters, remembers recovery mode, the identifier, the
     * password, one visibility flag and two recovery passwords, wires the system back key, and
     * draws the content lambda. onRecoverySubmit may be omitted through defaults bit 0x20, in
     * which case a remembered object takes its place.
     */
    public static final void LoginScreen(boolean isLoading, String errorMessage, Function0 onBack, Function2 onLogin,
            Function0 onSwitchToRegister, Function3 onRecoverySubmit, Composer composer, int changed, int defaults) {
        int dirty = changed;
        // One structural-equality policy serves every mutableStateOf call below, so writing a
        // value equal to the current one, such as the same string, does not invalidate readers.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(1658750438);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(isLoading) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(errorMessage) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onLogin) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(onSwitchToRegister) ? 16384 : 8192;
        }
        // defaults bit 0x20 is argument index 5, onRecoverySubmit; when it is set the slot is
        // marked static with 0x30000, so an omitted callback never prevents skipping.
        int recoveryDefault = defaults & 0x20;
        Function3 recoverySubmit = onRecoverySubmit;
        if (recoveryDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onRecoverySubmit) ? 131072 : 65536;
        }
        // Six-slot skip test: 0x12493 keeps bit 0 and the 'same' bits of slots 0-5, and 74898
        // (0x12492) needs all six set with no force bit; one new callback instance from the caller
        // is enough to redraw.
        if ((0x12493 & dirty) == 74898 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Object empty = Composer.Companion.getEmpty();
            // Only when the callback was omitted: a pl(0) object is created on first composition,
            // stored in the next remembered slot and read back on later runs, so the content
            // lambda receives the same instance every time.
            if (recoveryDefault != 0) {
                Object noOpSubmit = composerImpl.rememberedValue();
                if (noOpSubmit == empty) {
                    noOpSubmit = new pl(0);
                    composerImpl.updateRememberedValue(noOpSubmit);
                }
                recoverySubmit = (Function3) noOpSubmit;
            }
            // Remembered values are matched by call order, not by name: recovery mode, back
            // handler, identifier, password, visibility, new password and repeat password each
            // take the next slot. Inserting, removing or reordering one of these remember blocks
            // would hand a stored object to the wrong cast.
            Object recoveryModeState = composerImpl.rememberedValue();
            if (recoveryModeState == empty) {
                recoveryModeState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(recoveryModeState);
            }
            MutableState recoveryMode = (MutableState) recoveryModeState;
            // 0x380 isolates onBack's slot (index 2); 256 means the composer saw a different
            // instance, and only then is the back handler rebuilt around the new onBack with the
            // same recoveryMode state.
            boolean backChanged = (dirty & 0x380) == 256;
            Object backHandler = composerImpl.rememberedValue();
            if (backChanged || backHandler == empty) {
                backHandler = new hl(1, onBack, recoveryMode);
                composerImpl.updateRememberedValue(backHandler);
            }
            // The trailing 1 marks BackHandler's first argument as defaulted, so the false passed
            // here is replaced by BackHandler's own default; the handler itself is the object
            // remembered just above.
            BackHandlerKt.BackHandler(false, (Function0) backHandler, composerImpl, 0, 1);
            // Form fields start empty and survive recomposition but not leaving the composition.
            // The identifier state is shared by the login and recovery forms, so text typed before
            // switching modes stays in the field.
            Object identifierState = composerImpl.rememberedValue();
            if (identifierState == empty) {
                identifierState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(identifierState);
            }
            MutableState identifier = (MutableState) identifierState;
            Object passwordState = composerImpl.rememberedValue();
            if (passwordState == empty) {
                passwordState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(passwordState);
            }
            MutableState password = (MutableState) passwordState;
            Object passwordVisibleState = composerImpl.rememberedValue();
            if (passwordVisibleState == empty) {
                passwordVisibleState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(passwordVisibleState);
            }
            MutableState passwordVisible = (MutableState) passwordVisibleState;
            Object newPasswordState = composerImpl.rememberedValue();
            if (newPasswordState == empty) {
                newPasswordState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(newPasswordState);
            }
            MutableState newPassword = (MutableState) newPasswordState;
            Object repeatPasswordState = composerImpl.rememberedValue();
            if (repeatPasswordState == empty) {
                repeatPasswordState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(repeatPasswordState);
            }
            MutableState repeatPassword = (MutableState) repeatPasswordState;
            // The whole form is a Function3 lambda over BoxScope that captures every state object,
            // so the content reads and writes the very states this outer function remembered.
            // submit is an effectively final copy because recoverySubmit may have been reassigned
            // above.
            Modifier backgroundModifier = q25.a(Modifier.Companion);
            Function3 submit = recoverySubmit;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(backgroundModifier,
                    (Function3) t94.W(1220605549,
                    (Function3) (boxScope, innerComposer, innerChanged) -> loginContent(errorMessage, isLoading, onLogin,
                    submit, onSwitchToRegister, onBack, recoveryMode, identifier, password, passwordVisible, newPassword,
                    repeatPassword, (BoxScope) boxScope, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                    composerImpl, 48, 0);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // finalRecoverySubmit holds the resolved callback, but defaults is passed too, so a
            // restart with bit 0x20 set reads the remembered object again instead of trusting this
            // copy.
            Function3 finalRecoverySubmit = recoverySubmit;
            restartScope.updateScope((nextComposer, nextChanged) -> loginRecompose(isLoading, errorMessage, onBack, onLogin,
                    onSwitchToRegister, finalRecoverySubmit, changed, defaults, (Composer) nextComposer,
                    (Integer) nextChanged));
        }
    }

    private static final void LoginScreen$lambda$100(MutableState state, String value) {
        state.setValue(value);
    }

    /**
     * Login form content inside the background's BoxScope. It always draws the header, logo, title
     * and identifier field, then branches on recovery mode: login mode adds the password field, a
     * forgot-password link and the submit button; recovery mode adds two new-password fields, a
     * recovery submit and a cancel link. The register footer appears in both modes.
     */
    private static final Unit LoginScreen$lambda$133(String errorMessage, boolean isLoading, Function2 onLogin,
            Function3 onRecoverySubmit, Function0 onSwitchToRegister, Function0 onBack, MutableState recoveryMode, MutableState identifier, MutableState password,
            MutableState passwordVisible, MutableState newPassword, MutableState repeatPassword, BoxScope boxScope, Composer composer, int changed) {
        Composer skipComposer;
        // The lambda's only parameter is boxScope; its slot is filled inline (4 for a new scope, 2
        // otherwise) and combined with changed, then & 0x13 == 18 requires bits 1 and 4 set and
        // the force bit 0 clear before the content may be skipped.
        if ((((changed & 6) == 0 ? changed | (((Composer) composer).changed(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            // The column is aligned to the centre of the background box and then padded by the
            // insets returned from nx4.T(composer) through windowInsetsPadding, before the 24/12
            // padding call, so the form keeps clear of the window's inset areas.
            Modifier maxWidth = d.r(d.c, 480.0F, 1);
            Alignment center = Alignment.Companion.getCenter();
            Modifier columnModifier = androidx.compose.foundation.layout.a.k(WindowInsetsPaddingKt.windowInsetsPadding(boxScope.align(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            Composer composerImpl = (Composer) composer;
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            Modifier headerModifier = d.d(modifier, 1.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int headerKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            // Unlike the outer back handler, this header click object is keyed with
            // composer.changed(onBack), so it is rebuilt whenever the composer sees a different
            // onBack; it is built from the same onBack and recoveryMode.
            boolean backChanged = composerImpl.changed(onBack);
            Object backClick = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (backChanged || backClick == empty) {
                backClick = new hl(0, onBack, recoveryMode);
                composerImpl.updateRememberedValue(backClick);
            }
            jv.b((Function0) backClick, null, false, null, ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$1407632534$app(),
                    composerImpl, 196608, 30);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 12.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 88.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            // Title text follows recovery mode. The mode is read through LoginScreen$lambda$82
            // during composition, so writing recoveryMode recomposes this lambda and updates
            // title, subtitle and form branch together.
            String title = LoginScreen$lambda$82(recoveryMode) ? "Восстановление" : "Bloom";
            TextStyle titleBase = ((Typography) composerImpl.consume(TypographyKt.getLocalTypography())).getHeadlineLarge();
            long titleSize = TextUnitKt.getSp(32);
            FontWeight bold = FontWeight.Companion.getBold();
            mq4.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 0, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            // Separate replace-group keys for the shown and hidden subtitle keep its slots from
            // being reused by whatever follows when recovery mode is off.
            if (LoginScreen$lambda$82(recoveryMode)) {
                composerImpl.startReplaceGroup(1298494999);
                mq4.b("Сброс пароля с кодом из письма", null, ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(14), null, null,
                        0L, mo4.create(3), 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 130546);
            } else {
                composerImpl.startReplaceGroup(1567272267);
            }
            composerImpl.endReplaceGroup();
            t94.d(composerImpl, d.f(modifier, 24.0F));
            // The banner appears only for a non-null, non-blank message; an empty or
            // whitespace-only errorMessage counts as no error, and the 16 spacing after it
            // disappears too.
            if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
                composerImpl.startReplaceGroup(1598900389);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 16.0F));
            } else {
                composerImpl.startReplaceGroup(1567272267);
            }
            composerImpl.endReplaceGroup();
            // The identifier field is shared by both modes. Its change handler zk(identifier, 2)
            // is remembered without a key because its only input, the identifier state, keeps the
            // same identity for the life of the screen.
            String identifierValue = LoginScreen$lambda$87(identifier);
            Object identifierChange = composerImpl.rememberedValue();
            if (identifierChange == empty) {
                identifierChange = new zk(identifier, 2);
                composerImpl.updateRememberedValue(identifierChange);
            }
            // defaults 224 omits isPassword, visibility and toggle, so this is a plain text field
            // with no button; keyboardType 6 and imeAction 6 are passed explicitly.
            BloomUnderlinedInputField_ArJm_rI(identifierValue, (Function1) identifierChange, "Логин или email",
                    R.drawable.ic_pack_person, 6, false, false, null, 6, "login_identifier_input", composerImpl,
                    905994672, 224);
            t94.d(composerImpl, d.f(modifier, 20.0F));
            // Login-mode branch. The keys 1599605236 and 1602438264 keep the login and recovery
            // layouts in separate groups, so remembered objects such as the login submit click are
            // never read back as recovery ones when the mode flips.
            if (!LoginScreen$lambda$82(recoveryMode)) {
                composerImpl.startReplaceGroup(1599605236);
                String passwordValue = LoginScreen$lambda$90(password);
                Object passwordChange = composerImpl.rememberedValue();
                if (passwordChange == empty) {
                    passwordChange = new zk(password, 3);
                    composerImpl.updateRememberedValue(passwordChange);
                }
                Function1 onPasswordChange = (Function1) passwordChange;
                int ic_pack_lock = R.drawable.ic_pack_lock;
                // Reading the visibility flag here makes the password field redraw when it flips;
                // the jl(passwordVisible, 1) object passed as the toggle is created once because
                // the state object it wraps is stable.
                boolean isPasswordVisible = LoginScreen$lambda$93(passwordVisible);
                Object toggleVisibility = composerImpl.rememberedValue();
                if (toggleVisibility == empty) {
                    toggleVisibility = new jl(passwordVisible, 1);
                    composerImpl.updateRememberedValue(toggleVisibility);
                }
                // defaults 16 omits only keyboardType; the explicit isPassword true, the
                // visibility flag and the toggle make this a masked field with a button. imeAction
                // 7 differs from the identifier field's 6.
                BloomUnderlinedInputField_ArJm_rI(passwordValue, onPasswordChange, "Пароль", ic_pack_lock, 0, true,
                        isPasswordVisible, (Function0) toggleVisibility, 7, "login_password_input", composerImpl, 918749616,
                        16);
                t94.d(composerImpl, d.f(modifier, 10.0F));
                // Full-width row with Arrangement.getEnd holding only the forgot-password link,
                // which pushes the link to the trailing edge.
                Modifier forgotRowModifier = d.d(modifier, 1.0F);
                MeasurePolicy forgotRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getEnd(), Alignment.Companion.getTop(), composerImpl, 6);
                int forgotRowKey = composerImpl.getCompoundKeyHash();
                CompositionLocalMap forgotRowLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier forgotRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, forgotRowModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                u15.a(composerImpl, setMeasurePolicy, forgotRowPolicy);
                u15.a(composerImpl, setLocals, forgotRowLocals);
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), forgotRowKey)) {
                    r10.s(forgotRowKey, composerImpl, forgotRowKey, setCompoundKey);
                }
                u15.a(composerImpl, setModifier, forgotRowMaterialized);
                long linkColor = ColorKt.getBloomCyan();
                long linkSize = TextUnitKt.getSp(13);
                FontWeight medium = FontWeight.Companion.getMedium();
                Modifier linkShape = ClipKt.clip(modifier, ex3.b(8.0F));
                // Created once, because its only input, recoveryMode, is a stable remembered state
                // object.
                Object forgotClick = composerImpl.rememberedValue();
                if (forgotClick == empty) {
                    forgotClick = new jl(recoveryMode, 2);
                    composerImpl.updateRememberedValue(forgotClick);
                }
                mq4.b("Забыли пароль?",
                        androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(a.f(linkShape, false, null,
                        null, (Function0) forgotClick, 7), 8.0F, 6.0F), "login_forgot_password_button"), linkColor, linkSize,
                        medium, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131024);
                composerImpl.endNode();
                t94.d(composerImpl, d.f(modifier, 22.0F));
                // The button label depends on whether the root account is entered.
                boolean isRootLogin = StringsKt.removePrefix(StringsKt.trim(LoginScreen$lambda$87(identifier)).toString(), "@")
                        .equalsIgnoreCase("root")
                        || bi4.e0(StringsKt.trim(LoginScreen$lambda$87(identifier)).toString(), "root@messenger.example");
                Modifier submitBackground = a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                        ColorKt.getBloomPrimaryGradient(), null, 6);
                // enabled = !isLoading is passed to the click setup, and the same isLoading swaps
                // the label for the km3.b element below, so a running request can neither be
                // submitted again nor hide that it is running.
                boolean enabled = !isLoading;
                // The submit click is rebuilt only when the composer sees a different onLogin. It
                // receives the identifier and password state objects rather than their current
                // strings, so the values in effect when pressed are the ones sent.
                boolean loginChanged = composerImpl.changed(onLogin);
                Object submitClick = composerImpl.rememberedValue();
                if (loginChanged || submitClick == empty) {
                    submitClick = new kl(onLogin, identifier, password, 0);
                    composerImpl.updateRememberedValue(submitClick);
                }
                Modifier submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                        (Function0) submitClick, 6), "login_submit_button");
                MeasurePolicy submitPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                int submitKey = composerImpl.getCompoundKeyHash();
                CompositionLocalMap submitLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier submitMaterialized = ComposedModifierKt.materializeModifier(composerImpl, submitModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                u15.a(composerImpl, setMeasurePolicy, submitPolicy);
                u15.a(composerImpl, setLocals, submitLocals);
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), submitKey)) {
                    r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
                }
                u15.a(composerImpl, setModifier, submitMaterialized);
                if (isLoading) {
                    composerImpl.startReplaceGroup(1902420737);
                    long progressColor = td0.d;
                    km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1902685973);
                    // Label rule traced: '  @Root ' trims to '@Root', loses the '@' prefix and
                    // equals 'root' ignoring case, so the short sign-in label is shown; 'alice'
                    // fails that and the bi4.e0 check against the fixed address, so the longer
                    // login-code label is used. '@ root' becomes ' root' and fails, because
                    // trimming runs before the prefix is removed.
                    mq4.b(isRootLogin ? "Войти" : "Получить код для входа", null, td0.d, TextUnitKt.getSp(16), FontWeight.Companion.getSemiBold(), null, 0L,
                            null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            } else {
                // Recovery branch: replaces the password field with two new-password fields and a
                // recovery submit, and offers a link back to login mode; the identifier field
                // above is the account being recovered.
                composerImpl.startReplaceGroup(1602438264);
                String newPasswordValue = LoginScreen$lambda$96(newPassword);
                Object newPasswordChange = composerImpl.rememberedValue();
                if (newPasswordChange == empty) {
                    newPasswordChange = new zk(newPassword, 4);
                    composerImpl.updateRememberedValue(newPasswordChange);
                }
                Function1 onNewPasswordChange = (Function1) newPasswordChange;
                int ic_pack_lock = R.drawable.ic_pack_lock;
                // Both recovery fields take their visibility from the same passwordVisible state
                // as the login password field, so any write to that state shows or hides all of
                // them together, and the choice carries over between modes.
                boolean isPasswordVisible = LoginScreen$lambda$93(passwordVisible);
                Object toggleVisibility = composerImpl.rememberedValue();
                if (toggleVisibility == empty) {
                    toggleVisibility = new jl(passwordVisible, 3);
                    composerImpl.updateRememberedValue(toggleVisibility);
                }
                // imeAction 6 here and 7 on the repeat field follow the same order as identifier
                // and password in login mode.
                BloomUnderlinedInputField_ArJm_rI(newPasswordValue, onNewPasswordChange, "Новый пароль (мин. 6 символов)",
                        ic_pack_lock, 0, true, isPasswordVisible, (Function0) toggleVisibility, 6,
                        "recovery_new_password_input", composerImpl, 918749616, 16);
                t94.d(composerImpl, d.f(modifier, 16.0F));
                String repeatPasswordValue = LoginScreen$lambda$99(repeatPassword);
                Object repeatPasswordChange = composerImpl.rememberedValue();
                if (repeatPasswordChange == empty) {
                    repeatPasswordChange = new zk(repeatPassword, 5);
                    composerImpl.updateRememberedValue(repeatPasswordChange);
                }
                Function1 onRepeatPasswordChange = (Function1) repeatPasswordChange;
                int ic_pack_lock1 = R.drawable.ic_pack_lock;
                boolean isRepeatVisible = LoginScreen$lambda$93(passwordVisible);
                Object toggleRepeatVisibility = composerImpl.rememberedValue();
                if (toggleRepeatVisibility == empty) {
                    toggleRepeatVisibility = new jl(passwordVisible, 4);
                    composerImpl.updateRememberedValue(toggleRepeatVisibility);
                }
                BloomUnderlinedInputField_ArJm_rI(repeatPasswordValue, onRepeatPasswordChange, "Повторите новый пароль",
                        ic_pack_lock1, 0, true, isRepeatVisible, (Function0) toggleRepeatVisibility, 7,
                        "recovery_repeat_password_input", composerImpl, 918749616, 16);
                t94.d(composerImpl, d.f(modifier, 28.0F));
                Modifier submitBackground = a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                        ColorKt.getBloomPrimaryGradient(), null, 6);
                boolean enabled = !isLoading;
                // Rebuilt only when the composer sees a different onRecoverySubmit; when the
                // caller omitted it, the remembered object from LoginScreen arrives each time, so
                // this click object is created once.
                boolean recoveryChanged = composerImpl.changed(onRecoverySubmit);
                Object submitClick = composerImpl.rememberedValue();
                if (recoveryChanged || submitClick == empty) {
                    // il receives the identifier, new-password and repeat-password state objects
                    // rather than their text, so all three are read when the button is pressed.
                    submitClick = new il(onRecoverySubmit, identifier, newPassword, repeatPassword, 0);
                    composerImpl.updateRememberedValue(submitClick);
                }
                Modifier submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                        (Function0) submitClick, 6), "recovery_submit_button");
                MeasurePolicy submitPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
                int submitKey = composerImpl.getCompoundKeyHash();
                CompositionLocalMap submitLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier submitMaterialized = ComposedModifierKt.materializeModifier(composerImpl, submitModifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                u15.a(composerImpl, setMeasurePolicy, submitPolicy);
                u15.a(composerImpl, setLocals, submitLocals);
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), submitKey)) {
                    r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
                }
                u15.a(composerImpl, setModifier, submitMaterialized);
                // Same loading swap as the login submit; separate replace-group keys keep the two
                // branches' slots apart.
                if (isLoading) {
                    composerImpl.startReplaceGroup(-1358642102);
                    long progressColor = td0.d;
                    km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-1358377889);
                    mq4.b("Отправить код восстановления", null, td0.d, TextUnitKt.getSp(15), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0,
                            false, 0, 0, null, composerImpl, 200070, 0, 131026);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endNode();
                t94.d(composerImpl, d.f(modifier, 14.0F));
                long linkColor = ColorKt.getBloomCyan();
                long linkSize = TextUnitKt.getSp(13);
                FontWeight medium = FontWeight.Companion.getMedium();
                Modifier linkShape = ClipKt.clip(modifier, ex3.b(8.0F));
                // Built once from the stable recoveryMode state, like the forgot-password link in
                // login mode.
                Object cancelClick = composerImpl.rememberedValue();
                if (cancelClick == empty) {
                    cancelClick = new jl(recoveryMode, 0);
                    composerImpl.updateRememberedValue(cancelClick);
                }
                mq4.b("Вспомнили пароль? Вернуться ко входу",
                        androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.f(linkShape, false, null,
                        null, (Function0) cancelClick, 7), 8.0F), "recovery_cancel_button"), linkColor, linkSize, medium, null,
                        0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131024);
                composerImpl.endReplaceGroup();
            }
            t94.d(composerImpl, d.f(modifier, 24.0F));
            // The footer is one AnnotatedString: a secondary-coloured prefix followed by a blue
            // semibold part. Each pushStyle is paired with pop in a finally block, so the index is
            // popped even if append throws and later text cannot inherit the wrong style.
            AnnotatedString.Builder builder = new AnnotatedString.Builder();
            int secondaryStyle = builder.pushStyle(xe4.create(ColorKt.getBloomTextSecondary(), 0L, null, null, null, null, null, 0L,
                    null, null, null, 0L, null, null, 65534));
            try {
                builder.append("Нет аккаунта? ");
            } finally {
                builder.pop(secondaryStyle);
            }
            int linkStyle = builder.pushStyle(xe4.create(ColorKt.getBloomBlue(), 0L, FontWeight.Companion.getSemiBold(), null, null, null, null, 0L, null, null,
                    null, 0L, null, null, 65530));
            try {
                builder.append("Создать аккаунт");
            } finally {
                builder.pop(linkStyle);
            }
            AnnotatedString footerText = builder.toAnnotatedString();
            long footerSize = TextUnitKt.getSp(13);
            // The whole footer line is the click target and takes onSwitchToRegister directly; no
            // remember is needed because the parameter itself is the click function.
            mq4.c(footerText,
                    androidx.compose.foundation.layout.a.j(a.f(ClipKt.clip(modifier, ex3.b(8.0F)), false, null, null,
                    onSwitchToRegister, 7), 8.0F),
                    0L, footerSize, 0L, 0L, 0, false, 0, 0, null, null, null, composerImpl, 3072, 0, 262132);
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Header back action: in recovery mode it only switches recovery off and keeps the user on
     * this screen; otherwise it calls onBack. From recovery, a second press therefore leaves the
     * screen.
     */
    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$103$lambda$102$lambda$101(Function0 onBack,
            MutableState recoveryMode) {
        if (LoginScreen$lambda$82(recoveryMode)) {
            LoginScreen$lambda$83(recoveryMode, false);
        } else {
            onBack.invoke();
        }
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$105$lambda$104(MutableState identifier, String value) {
        LoginScreen$lambda$88(identifier, value);
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$107$lambda$106(MutableState password, String value) {
        LoginScreen$lambda$91(password, value);
        return Unit.INSTANCE;
    }

    /**
     * Flips the shared visibility flag by reading it and writing the negation; with structural
     * equality every flip is a real change, so each field reading the flag redraws.
     */
    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$109$lambda$108(MutableState passwordVisible) {
        LoginScreen$lambda$94(passwordVisible, !LoginScreen$lambda$93(passwordVisible));
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$112$lambda$111$lambda$110(MutableState recoveryMode) {
        LoginScreen$lambda$83(recoveryMode, true);
        return Unit.INSTANCE;
    }

    /**
     * The identifier is trimmed before onLogin sees it, so '  user ' is sent as 'user', while the
     * password goes out exactly as typed, spaces included.
     */
    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$114$lambda$113(Function2 onLogin, MutableState identifier,
            MutableState password) {
        onLogin.invoke(StringsKt.trim(LoginScreen$lambda$87(identifier)).toString(), LoginScreen$lambda$90(password));
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$117$lambda$116(MutableState newPassword, String value) {
        LoginScreen$lambda$97(newPassword, value);
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$119$lambda$118(MutableState passwordVisible) {
        LoginScreen$lambda$94(passwordVisible, !LoginScreen$lambda$93(passwordVisible));
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$121$lambda$120(MutableState repeatPassword, String value) {
        LoginScreen$lambda$100(repeatPassword, value);
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$123$lambda$122(MutableState passwordVisible) {
        LoginScreen$lambda$94(passwordVisible, !LoginScreen$lambda$93(passwordVisible));
        return Unit.INSTANCE;
    }

    /**
     * Recovery submit: trimmed identifier, then the new and repeated passwords exactly as typed,
     * in that order. Neither equality of the two passwords nor the minimum length shown in the
     * field label is checked here.
     */
    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$125$lambda$124(Function3 onSubmit, MutableState identifier,
            MutableState newPassword, MutableState repeatPassword) {
        onSubmit.invoke(StringsKt.trim(LoginScreen$lambda$87(identifier)).toString(), LoginScreen$lambda$96(newPassword),
                LoginScreen$lambda$99(repeatPassword));
        return Unit.INSTANCE;
    }

    private static final Unit LoginScreen$lambda$133$lambda$132$lambda$128$lambda$127(MutableState recoveryMode) {
        LoginScreen$lambda$83(recoveryMode, false);
        return Unit.INSTANCE;
    }

    /**
     * Restart target: re-enters LoginScreen with the force bit set and the same defaults mask, so
     * an omitted recovery callback resolves to the remembered object again.
     */
    private static final Unit LoginScreen$lambda$134(boolean isLoading, String errorMessage, Function0 onBack, Function2 onLogin,
            Function0 onSwitchToRegister, Function3 onRecoverySubmit, int changed, int defaults, Composer composer, int ignored) {
        LoginScreen(isLoading, errorMessage, onBack, onLogin, onSwitchToRegister, onRecoverySubmit, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Ignores the identifier and both passwords and returns Unit; reached through
     * defaultRecoverySubmit, it has no effect.
     */
    private static final Unit LoginScreen$lambda$80$lambda$79(String identifier, String newPassword,
            String repeatPassword) {
        return Unit.INSTANCE;
    }

    /**
     * Unboxing getter for recoveryMode: the cast would fail if the state held null, and the
     * setters shown here only ever write primitive booleans after the FALSE start value.
     */
    private static final boolean LoginScreen$lambda$82(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void LoginScreen$lambda$83(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * Same two-step rule as the header back click: while recovery mode is on, back returns to the
     * login form, and only after that does it reach onBack.
     */
    private static final Unit LoginScreen$lambda$85$lambda$84(Function0 onBack, MutableState recoveryMode) {
        if (LoginScreen$lambda$82(recoveryMode)) {
            LoginScreen$lambda$83(recoveryMode, false);
        } else {
            onBack.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters and setters from here on are thin casts over MutableState, each bound to one
     * field: $82/$83 recovery mode, $87/$88 identifier, $90/$91 password, $93/$94 visibility,
     * $96/$97 new password, $99/$100 repeat password. Mixing two of them up would silently swap
     * values between fields.
     */
    private static final String LoginScreen$lambda$87(MutableState state) {
        return (String) state.getValue();
    }

    private static final void LoginScreen$lambda$88(MutableState state, String value) {
        state.setValue(value);
    }

    private static final String LoginScreen$lambda$90(MutableState state) {
        return (String) state.getValue();
    }

    private static final void LoginScreen$lambda$91(MutableState state, String value) {
        state.setValue(value);
    }

    private static final boolean LoginScreen$lambda$93(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void LoginScreen$lambda$94(MutableState state, boolean value) {
        state.setValue(value);
    }

    private static final String LoginScreen$lambda$96(MutableState state) {
        return (String) state.getValue();
    }

    private static final void LoginScreen$lambda$97(MutableState state, String value) {
        state.setValue(value);
    }

    private static final String LoginScreen$lambda$99(MutableState state) {
        return (String) state.getValue();
    }

    public static Unit defaultRecoverySubmit(String identifier, String newPassword, String repeatPassword) {
        return LoginScreen$lambda$80$lambda$79(identifier, newPassword, repeatPassword);
    }

    public static Unit passwordToggleIcon(boolean passwordVisible, Composer composer, int changed) {
        return BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$164(passwordVisible, composer, changed);
    }

    /**
     * Public bridge for the six-box drawing body; its (code, innerTextField) parameters match the
     * decoration lambda given to the code text field.
     */
    public static Unit otpDigitBoxes(MutableState code, Function2 innerTextField, Composer composer, int changed) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$145(code, innerTextField, composer, changed);
    }

    /**
     * Avatar step: picks the avatar to show, registers a system image picker whose result goes to
     * onAvatarPicked, and draws the avatar, name, upload card and finish button over the animated
     * background. It keeps no form state; a picked image appears only once the caller passes a new
     * avatarUrl back in.
     */
    public static final void OnboardingAvatarScreen(String username, String fullName, String avatarUrl,
            boolean isLoading, String errorMessage, Function0 onBack, Function0 onSubmit, Function1 onAvatarPicked, Composer composer,
            int changed) {
        String avatar = avatarUrl;
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(1423380854);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(username) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(fullName) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(avatarUrl) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(isLoading) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(errorMessage) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onSubmit) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onAvatarPicked) ? 8388608 : 4194304;
        }
        // Eight-slot skip test: 0x492493 keeps bit 0 and the 'same' bits of slots 0-7, and 4793490
        // (0x492492) requires all of them set with no force bit.
        if ((0x492493 & dirty) == 4793490 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // onBack is argument 5 (bits 16-18); shifting right by 12 moves it to bits 4-6,
            // BackHandler's second slot, and & 0x70 drops everything else. The trailing 1 marks
            // BackHandler's first argument as defaulted.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirty >> 12 & 0x70, 1);
            // Only inline images and generated avatars are shown; anything else falls back to the username's default.
            if (!StringsKt.startsWith(avatarUrl, "data:image/", false) && !BloomDefaultAvatar.INSTANCE.isGenerated(avatarUrl)) {
                // The startsWith check is case-sensitive, so a value beginning 'DATA:IMAGE/' is
                // cleared too, and so is a plain web address that isGenerated rejects; either way
                // the username-based avatar replaces it.
                avatar = null;
            }
            // Reached whenever the check above cleared avatar; forUsername(username) then decides
            // the picture, so it changes with username.
            if (avatar == null) {
                avatar = BloomDefaultAvatar.INSTANCE.forUsername(username);
            }
            // A new d4(false, 2) contract object is built on every run, while the result handler
            // next to it is remembered.
            d4 pickContract = new d4(false, 2);
            // 0x1c00000 isolates onAvatarPicked's slot (argument 7, bits 22-24); 8388608
            // (0x800000) means the composer saw a different instance, and only then is the result
            // handler rebuilt. A static or equal callback keeps the remembered nl object.
            boolean pickChanged = (dirty & 0x1c00000) == 8388608;
            Object pickResult = composerImpl.rememberedValue();
            if (pickChanged || pickResult == Composer.Companion.getEmpty()) {
                pickResult = new nl(0, onAvatarPicked);
                composerImpl.updateRememberedValue(pickResult);
            }
            // rememberLauncherForActivityResult keeps one launcher across recompositions; it is
            // handed to the content lambda because the upload card that starts the picker is drawn
            // there.
            ManagedActivityResultLauncher launcher = ActivityResultRegistryKt.rememberLauncherForActivityResult(pickContract, (Function1) pickResult, composerImpl, 0);
            // Effectively final copy for the lambda to capture, since avatar was reassigned above.
            String shownAvatar = avatar;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(Modifier.Companion),
                    (Function3) t94.W(-1737665859,
                    (Function3) (boxScope, innerComposer, innerChanged) -> onboardingAvatarContent(shownAvatar, fullName,
                    username, errorMessage, isLoading, launcher, onSubmit, onBack, (BoxScope) boxScope, (Composer) innerComposer,
                    (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // The restart object receives the original avatarUrl, not the resolved value, so a
            // restart repeats the data-URL and generated-avatar check instead of taking the
            // fallback as the caller's input.
            restartScope.updateScope(new ml(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit,
                    onAvatarPicked, changed));
        }
    }

    /**
     * The visual media picker yields a null Uri when closed without a choice; that result is
     * dropped here, so onAvatarPicked only ever receives a real Uri.
     */
    private static final Unit OnboardingAvatarScreen$lambda$65$lambda$64(Function1 onAvatarPicked, Uri uri) {
        if (uri != null) {
            onAvatarPicked.invoke(uri);
        }
        return Unit.INSTANCE;
    }

    /**
     * Avatar content: header with back button and the 4-of-4 step pill, the avatar at size 92, the
     * name and optional username, an optional error banner, a clickable upload card and the finish
     * button. Card and finish button share enabled = !isLoading.
     */
    private static final Unit OnboardingAvatarScreen$lambda$77(String avatar, String fullName, String username,
            String errorMessage, boolean isLoading, ManagedActivityResultLauncher launcher, Function0 onSubmit, Function0 onBack, BoxScope boxScope,
            Composer composer, int changed) {
        // qg.i0 is read once and shared by the card's 6.0F column spacing and the 10.0F icon-row
        // spacing below.
        Function2 spacedAlignment = qg.i0;
        Composer skipComposer;
        if ((((changed & 6) == 0 ? changed | (((Composer) composer).changed(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier maxWidth = d.r(d.c, 480.0F, 1);
            Alignment center = Alignment.Companion.getCenter();
            Modifier columnModifier = androidx.compose.foundation.layout.a.k(WindowInsetsPaddingKt.windowInsetsPadding(boxScope.align(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, centerHorizontally, composer, 48);
            Composer composerImpl = (Composer) composer;
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            Modifier headerModifier = d.d(modifier, 1.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composerImpl, 54);
            int headerKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            // The back button takes onBack directly; the outer function's BackHandler routes the
            // system back key to the same callback.
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "onboarding_avatar_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$1427516454$app(), composerImpl, 196656, 28);
            RegistrationStepPill(4, 4, "Аватар", composerImpl, 438);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 10.0F));
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(avatar, 92.0F, true, false, null, composerImpl, 432, 24);
            t94.d(composerImpl, d.f(modifier, 12.0F));
            // A blank full name, including one made only of spaces, falls back to a generic user
            // label, so the heading is never empty.
            String displayName = StringsKt.isBlank(fullName) ? "Пользователь Bloom" : fullName;
            TextStyle nameBase = ((Typography) composerImpl.consume(TypographyKt.getLocalTypography())).getHeadlineSmall();
            long nameSize = TextUnitKt.getSp(22);
            FontWeight bold = FontWeight.Companion.getBold();
            mq4.b(displayName, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(nameBase, ColorKt.getBloomTextPrimary(), nameSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 0, 0, 65534);
            // The username line is left out when blank and is printed as received, with no '@'
            // added here.
            if (!StringsKt.isBlank(username)) {
                composerImpl.startReplaceGroup(-1182488899);
                mq4.b(username, null, ColorKt.getBloomCyan(), TextUnitKt.getSp(14), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 200064, 0, 131026);
            } else {
                composerImpl.startReplaceGroup(-1207691589);
            }
            composerImpl.endReplaceGroup();
            t94.d(composerImpl, d.f(modifier, 18.0F));
            if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
                composerImpl.startReplaceGroup(-1182168235);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.startReplaceGroup(-1207691589);
            }
            composerImpl.endReplaceGroup();
            mq4.b("Аватар уже готов. При желании загрузите своё фото.", null, ColorKt.getBloomTextSecondary(),
                    TextUnitKt.getSp(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            Modifier cardBase = ub5.i(a.b(ClipKt.clip(d.d(modifier, 1.0F), ex3.b(20.0F)), ColorKt.getBloomSurfaceCard(), RectangleShapeKt.getRectangleShape()),
                    1.0F, ColorKt.getBloomBorderSubtle(), ex3.b(20.0F));
            boolean enabled = !isLoading;
            // The card click is keyed on the launcher with changedInstance, so it is rebuilt only
            // when a different launcher object arrives.
            boolean launcherChanged = composerImpl.changedInstance(launcher);
            Object pickClick = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (launcherChanged || pickClick == empty) {
                pickClick = new fl(launcher, 0);
                composerImpl.updateRememberedValue(pickClick);
            }
            // The card's clickable part uses the same enabled flag as the finish button, so the
            // picker cannot be opened while a request is loading.
            Modifier cardModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.f(cardBase,
                    enabled, null, null, (Function0) pickClick, 6), 16.0F), "upload_custom_avatar_button");
            qg cardArrangement = new qg(6.0F, true, spacedAlignment);
            Alignment.Horizontal start = Alignment.Companion.getStart();
            MeasurePolicy cardPolicy = ColumnKt.columnMeasurePolicy(cardArrangement, start, composerImpl, 6);
            int cardKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap cardLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier cardMaterialized = ComposedModifierKt.materializeModifier(composerImpl, cardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, cardPolicy);
            u15.a(composerImpl, setLocals, cardLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), cardKey)) {
                r10.s(cardKey, composerImpl, cardKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, cardMaterialized);
            MeasurePolicy cardRowPolicy = RowKt.rowMeasurePolicy(new qg(10.0F, true, spacedAlignment), centerVertically, composerImpl, 54);
            int cardRowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap cardRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier cardRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, cardRowPolicy);
            u15.a(composerImpl, setLocals, cardRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), cardRowKey)) {
                r10.s(cardRowKey, composerImpl, cardRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, cardRowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_camera, null, null, 22.0F, true, 0L, composerImpl,
                    27696, 36);
            Modifier textsModifier = lx3.a(modifier);
            MeasurePolicy textsPolicy = ColumnKt.columnMeasurePolicy(top, start, composerImpl, 0);
            int textsKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap textsLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier textsMaterialized = ComposedModifierKt.materializeModifier(composerImpl, textsModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, textsPolicy);
            u15.a(composerImpl, setLocals, textsLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), textsKey)) {
                r10.s(textsKey, composerImpl, textsKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, textsMaterialized);
            long uploadTitleColor = ColorKt.getBloomTextPrimary();
            long uploadTitleSize = TextUnitKt.getSp(14);
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            mq4.b("Загрузить своё фото с устройства", null, uploadTitleColor, uploadTitleSize, semiBold, null, 0L, null,
                    0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            mq4.b("Максимум 5 МБ • Разрешены форматы: JPG, JPEG, PNG, WEBP", null, ColorKt.getBloomTextSecondary(),
                    TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            // These three calls close, in order, the text column, the icon row and the clickable
            // card, mirroring the three startReusableNode calls above.
            composerImpl.endNode();
            composerImpl.endNode();
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 24.0F));
            Modifier submitBackground = a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            // Rebuilt when the composer sees a different onSubmit; the click receives only
            // onSubmit, since this step sends no form values and the picked image already went out
            // through onAvatarPicked.
            boolean submitChanged = composerImpl.changed(onSubmit);
            Object submitClick = composerImpl.rememberedValue();
            if (submitChanged || submitClick == empty) {
                submitClick = new gl(0, onSubmit);
                composerImpl.updateRememberedValue(submitClick);
            }
            Modifier submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (Function0) submitClick, 6), "onboarding_avatar_submit_button");
            MeasurePolicy submitPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int submitKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap submitLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier submitMaterialized = ComposedModifierKt.materializeModifier(composerImpl, submitModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            // While loading, the finish label is replaced by the km3.b element; the two
            // replace-group keys keep both contents in separate slot groups.
            if (isLoading) {
                composerImpl.startReplaceGroup(-1091312650);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1091072586);
                mq4.b("Завершить регистрацию", null, td0.d, TextUnitKt.getSp(15), semiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 200070, 0, 131026);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 16.0F));
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Opens the system picker restricted to images through the ImageOnly media type passed to
     * fe5.s; the choice arrives later in the launcher's result handler, not as a return value
     * here.
     */
    private static final Unit OnboardingAvatarScreen$lambda$77$lambda$76$lambda$69$lambda$68(ManagedActivityResultLauncher launcher) {
        launcher.launch(fe5.s(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
        return Unit.INSTANCE;
    }

    private static final Unit OnboardingAvatarScreen$lambda$77$lambda$76$lambda$74$lambda$73(Function0 onSubmit) {
        onSubmit.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart target for the avatar step: re-enters it with the force bit set, so the avatar
     * fallback and launcher wiring run again.
     */
    private static final Unit OnboardingAvatarScreen$lambda$78(String username, String fullName, String avatarUrl,
            boolean isLoading, String errorMessage, Function0 onBack, Function0 onSubmit, Function1 onAvatarPicked, int changed,
            Composer composer, int ignored) {
        OnboardingAvatarScreen(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit, onAvatarPicked,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Profile step: keeps an editable username seeded from handle and a full name seeded from
     * fullName, derives the username length and validity on every run, and draws the content
     * lambda. The seeds are read only on first composition, so later handle or fullName values
     * from the caller do not overwrite what the user typed.
     */
    public static final void OnboardingProfileScreen(String handle, String fullName, boolean isLoading,
            String errorMessage, Function0 onBack, Function2 onSubmit, Composer composer, int changed) {
        int dirty = changed;
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(-670177434);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(handle) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(fullName) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(isLoading) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(errorMessage) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onSubmit) ? 131072 : 65536;
        }
        // Six-slot skip test as in LoginScreen: handle, fullName, isLoading, errorMessage, onBack
        // and onSubmit must all read 'same' with no force bit.
        if ((0x12493 & dirty) == 74898 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // onBack is argument 4 (bits 13-15); shifting right by 9 moves its bits to
            // BackHandler's second slot at bits 4-6.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirty >> 9 & 0x70, 1);
            Object usernameState = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (usernameState == empty) {
                // extractCleanHandle runs only while the slot is empty, so the starting username
                // is the cleaned handle and later handle values are ignored while the screen stays
                // composed.
                usernameState = SnapshotStateKt.mutableStateOf(BloomServerClient.INSTANCE.extractCleanHandle(handle), policy);
                composerImpl.updateRememberedValue(usernameState);
            }
            MutableState username = (MutableState) usernameState;
            Object fullNameState = composerImpl.rememberedValue();
            if (fullNameState == empty) {
                fullNameState = SnapshotStateKt.mutableStateOf(fullName, policy);
                composerImpl.updateRememberedValue(fullNameState);
            }
            MutableState fullNameValue = (MutableState) fullNameState;
            // Validity is derived, not stored: 4 to 32 characters inclusive, so 'abc' (3) is
            // invalid and 'abcd' (4) is valid. Reading username here makes this outer function
            // recompose on each keystroke, which is how the content lambda receives fresh length
            // and validity values.
            int length = OnboardingProfileScreen$lambda$41(username).length();
            boolean isUsernameValid = 4 <= length && length < 33;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(Modifier.Companion),
                    (Function3) t94.W(-339372371,
                    (Function3) (boxScope, innerComposer, innerChanged) -> onboardingProfileContent(errorMessage, isLoading,
                    onSubmit, onBack, isUsernameValid, username, length, fullNameValue, (BoxScope) boxScope,
                    (Composer) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope((nextComposer, nextChanged) -> onboardingProfileRecompose(handle, fullName, isLoading,
                    errorMessage, onBack, onSubmit, changed, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    private static final String OnboardingProfileScreen$lambda$41(MutableState state) {
        return (String) state.getValue();
    }

    private static final void OnboardingProfileScreen$lambda$42(MutableState state, String value) {
        state.setValue(value);
    }

    private static final String OnboardingProfileScreen$lambda$44(MutableState state) {
        return (String) state.getValue();
    }

    private static final void OnboardingProfileScreen$lambda$45(MutableState state, String value) {
        state.setValue(value);
    }

    /**
     * Profile content: header with back button and the 3-of-4 pill, logo, title and hint, optional
     * error banner, the '@' username input with a counter row, the full-name field and the submit
     * button.
     */
    private static final Unit OnboardingProfileScreen$lambda$61(String errorMessage, boolean isLoading, Function2 onSubmit,
            Function0 onBack, boolean isUsernameValid, MutableState username, int usernameLength, MutableState fullName, BoxScope boxScope,
            Composer composer, int changed) {
        Composer skipComposer;
        if ((((changed & 6) == 0 ? changed | (((Composer) composer).changed(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier maxWidth = d.r(d.c, 480.0F, 1);
            Alignment center = Alignment.Companion.getCenter();
            Modifier columnModifier = androidx.compose.foundation.layout.a.k(WindowInsetsPaddingKt.windowInsetsPadding(boxScope.align(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, centerHorizontally, composer, 48);
            Composer composerImpl = (Composer) composer;
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            Modifier headerModifier = d.d(modifier, 1.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.HorizontalOrVertical spaceBetween = Arrangement.INSTANCE.getSpaceBetween();
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(spaceBetween, centerVertically, composerImpl, 54);
            int headerKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "onboarding_profile_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$62415382$app(), composerImpl, 196656, 28);
            // Same pill helper as the other steps: 1 on register, 2 on the code screen for
            // registration, 3 here and 4 on the avatar step.
            RegistrationStepPill(3, 4, "Логин и имя", composerImpl, 438);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 10.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 74.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 14.0F));
            TextStyle titleBase = ((Typography) composerImpl.consume(TypographyKt.getLocalTypography())).getHeadlineMedium();
            long titleSize = TextUnitKt.getSp(26);
            FontWeight bold = FontWeight.Companion.getBold();
            mq4.b("Ваш профиль в Bloom", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            mq4.b("Придумайте уникальный @логин (от 4 до 32 символов) и укажите ваше Имя и Фамилию, чтобы друзья могли легко найти вас.",
                    null, ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(13), null, null, 0L, mo4.create(3), 0L, 0, false, 0, 0,
                    null, composerImpl, 3462, 0, 130546);
            t94.d(composerImpl, d.f(modifier, 22.0F));
            if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
                composerImpl.startReplaceGroup(2081462821);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.startReplaceGroup(2065120427);
            }
            composerImpl.endReplaceGroup();
            Modifier usernameColumnModifier = d.d(modifier, 1.0F);
            MeasurePolicy usernameColumnPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Companion.getStart(), composerImpl, 0);
            int usernameColumnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap usernameColumnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier usernameColumnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, usernameColumnModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, usernameColumnPolicy);
            u15.a(composerImpl, setLocals, usernameColumnLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), usernameColumnKey)) {
                r10.s(usernameColumnKey, composerImpl, usernameColumnKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, usernameColumnMaterialized);
            // The row lays out the '@' badge, a 12 spacer and the input box; the '@' is a separate
            // element, so the username state itself is shown without it.
            Modifier inputRowModifier = androidx.compose.foundation.layout.a.l(d.d(modifier, 1.0F), 0.0F, 10.0F, 1);
            MeasurePolicy inputRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int inputRowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap inputRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier inputRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, inputRowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, inputRowPolicy);
            u15.a(composerImpl, setLocals, inputRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), inputRowKey)) {
                r10.s(inputRowKey, composerImpl, inputRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, inputRowMaterialized);
            Modifier atBadgeModifier = ub5.i(a.b(ClipKt.clip(d.l(modifier, 28.0F), ex3.b(8.0F)),
                    td0.c(ColorKt.getBloomBlue(), 0.22F, 0.0F, 14), RectangleShapeKt.getRectangleShape()), 1.0F,
                    td0.c(ColorKt.getBloomCyan(), 0.5F, 0.0F, 14), ex3.b(8.0F));
            MeasurePolicy atBadgePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int atBadgeKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap atBadgeLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier atBadgeMaterialized = ComposedModifierKt.materializeModifier(composerImpl, atBadgeModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, atBadgePolicy);
            u15.a(composerImpl, setLocals, atBadgeLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), atBadgeKey)) {
                r10.s(atBadgeKey, composerImpl, atBadgeKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, atBadgeMaterialized);
            mq4.b("@", null, ColorKt.getBloomCyan(), TextUnitKt.getSp(15), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.p(modifier, 12.0F));
            Modifier inputBoxModifier = lx3.a(modifier);
            MeasurePolicy inputBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int inputBoxKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap inputBoxLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier inputBoxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, inputBoxModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, inputBoxPolicy);
            u15.a(composerImpl, setLocals, inputBoxLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), inputBoxKey)) {
                r10.s(inputBoxKey, composerImpl, inputBoxKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, inputBoxMaterialized);
            // The muted rules hint sits under the text field only while the username is empty, the
            // same approach as the shared field's placeholder.
            if (OnboardingProfileScreen$lambda$41(username).length() == 0) {
                composerImpl.startReplaceGroup(-280790478);
                mq4.b("логин (4–32 символа: a-z, 0-9, _)", null, ColorKt.getBloomTextMuted(), TextUnitKt.getSp(15), null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            } else {
                composerImpl.startReplaceGroup(-298480318);
            }
            composerImpl.endReplaceGroup();
            String usernameValue = OnboardingProfileScreen$lambda$41(username);
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            TextStyle inputStyle = fr4.create(ColorKt.getBloomTextPrimary(), TextUnitKt.getSp(16), semiBold, TypeKt.getManropeFontFamily(),
                    0L, 0, 0L, 16777176);
            SolidColor cursorBrush = qe4.create(ColorKt.getBloomCyan());
            // This field is a direct BasicTextField rather than the shared helper, so it sets its
            // keyboard options itself: 2 as keyboard type and imeAction 6.
            KeyboardOptions keyboardOptions = l92.create(0, Boolean.FALSE, 2, 6, 112);
            Modifier inputModifier = androidx.compose.ui.platform.a.a(d.d(modifier, 1.0F), "onboarding_username_input");
            // Built once from the stable username state, like the other change handlers in this
            // file.
            Object usernameChange = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (usernameChange == empty) {
                usernameChange = new zk(username, 7);
                composerImpl.updateRememberedValue(usernameChange);
            }
            BasicTextFieldKt.BasicTextField(usernameValue, (Function1) usernameChange, inputModifier, false, false, inputStyle, keyboardOptions, null, true,
                    0, 0, null, null, null, cursorBrush, null, composerImpl, 102433200, 24576, 48792);
            composerImpl.endNode();
            composerImpl.endNode();
            // The colour passed to ub5.a follows isUsernameValid: td0.c over the emerald colour
            // with 0.6 when valid, the subtle border colour otherwise.
            ub5.a(null, 1.0F,
                    isUsernameValid ? td0.c(ColorKt.getBloomEncryptedEmerald(), 0.6F, 0.0F, 14)
                    : ColorKt.getBloomBorderSubtle(),
                    composerImpl, 48, 1);
            Modifier counterRowModifier = androidx.compose.foundation.layout.a.n(d.d(modifier, 1.0F), 0.0F, 6.0F, 0.0F, 0.0F,
                    13);
            MeasurePolicy counterRowPolicy = RowKt.rowMeasurePolicy(spaceBetween, Alignment.Companion.getTop(), composerImpl, 6);
            int counterRowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap counterRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier counterRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, counterRowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, counterRowPolicy);
            u15.a(composerImpl, setLocals, counterRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), counterRowKey)) {
                r10.s(counterRowKey, composerImpl, counterRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, counterRowMaterialized);
            // Once something is typed, 'Ваш логин: @' and the username go to l70.e; an empty
            // username shows the rules text instead. Cyan colouring appears only while the length
            // is valid.
            mq4.b(OnboardingProfileScreen$lambda$41(username).length() > 0
                    ? l70.e("Ваш логин: @", OnboardingProfileScreen$lambda$41(username))
                    : "Начинается с @ • латиница, цифры, _ и .",
                    null, isUsernameValid ? ColorKt.getBloomCyan() : ColorKt.getBloomTextMuted(), TextUnitKt.getSp(12), FontWeight.Companion.getMedium(),
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 199680, 0, 131026);
            // Counter such as '7 / 32', built from usernameLength computed by the outer function;
            // it turns emerald only inside the 4-32 range.
            mq4.b(usernameLength + " / 32", null,
                    isUsernameValid ? ColorKt.getBloomEncryptedEmerald() : ColorKt.getBloomTextMuted(), TextUnitKt.getSp(12),
                    semiBold, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 199680, 0, 131026);
            composerImpl.endNode();
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 18.0F));
            String fullNameValue = OnboardingProfileScreen$lambda$44(fullName);
            Object fullNameChange = composerImpl.rememberedValue();
            if (fullNameChange == empty) {
                fullNameChange = new zk(fullName, 8);
                composerImpl.updateRememberedValue(fullNameChange);
            }
            // Full-name field through the shared helper: keyboardType 1 and defaults 224, so no
            // password handling, and imeAction 7 as the last field of the step.
            BloomUnderlinedInputField_ArJm_rI(fullNameValue, (Function1) fullNameChange, "Имя и Фамилия (или просто Имя)",
                    R.drawable.ic_pack_person, 1, false, false, null, 7, "onboarding_fullname_input", composerImpl,
                    905994672, 224);
            t94.d(composerImpl, d.f(modifier, 28.0F));
            Modifier submitBackground = a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            boolean enabled = !isLoading;
            boolean submitChanged = composerImpl.changed(onSubmit);
            Object submitClick = composerImpl.rememberedValue();
            // Rebuilt when the composer sees a different onSubmit; it receives the username and
            // full-name states, so the values in effect at press time are used. The button's
            // enabled flag depends only on isLoading; isUsernameValid changes colours only.
            if (submitChanged || submitClick == empty) {
                submitClick = new kl(onSubmit, username, fullName, 1);
                composerImpl.updateRememberedValue(submitClick);
            }
            Modifier submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (Function0) submitClick, 6), "onboarding_profile_submit_button");
            MeasurePolicy submitPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int submitKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap submitLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier submitMaterialized = ComposedModifierKt.materializeModifier(composerImpl, submitModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.startReplaceGroup(350507526);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(350747962);
                mq4.b("Проверить @логин и выбрать аватар", null, td0.d, TextUnitKt.getSp(15), semiBold, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composerImpl, 200070, 0, 131026);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    // Keeps lowercase latin letters, digits, '_' and '.' after a leading '@', at most 32 characters.
    private static final Unit OnboardingProfileScreen$lambda$61$lambda$60$lambda$54$lambda$52$lambda$51$lambda$50$lambda$49(MutableState username,
            String input) {
        // Lower-casing uses Locale.ROOT so the result does not depend on the device language; in a
        // Turkish locale, for instance, 'I' would otherwise become a dotless i that the a-z test
        // rejects.
        String lowerCase = input.toLowerCase(Locale.ROOT);
        String withoutAt = StringsKt.removePrefix(lowerCase, "@");
        StringBuilder filtered = new StringBuilder();
        int length = withoutAt.length();
        for (int index = 0; index < length; index++) {
            char character = withoutAt.charAt(index);
            // '{' and ':' are the characters right after 'z' and '9', so these are the ranges a-z
            // and 0-9. Example: '@John.Doe-99' lower-cases to '@john.doe-99', loses the leading
            // '@' and keeps 'john.doe99', since '-' is dropped.
            if ('a' <= character && character < '{' || '0' <= character && character < ':' || character == '_'
                    || character == '.') {
                filtered.append(character);
            }
        }
        OnboardingProfileScreen$lambda$42(username, uh4.U0(32, filtered.toString()));
        return Unit.INSTANCE;
    }

    private static final Unit OnboardingProfileScreen$lambda$61$lambda$60$lambda$56$lambda$55(MutableState fullName, String value) {
        OnboardingProfileScreen$lambda$45(fullName, value);
        return Unit.INSTANCE;
    }

    /**
     * Sends the username with '@' passed to l70.e in front and the full name as typed, untrimmed;
     * the username was already lower-cased and filtered on input, so only the name can carry stray
     * spaces.
     */
    private static final Unit OnboardingProfileScreen$lambda$61$lambda$60$lambda$58$lambda$57(Function2 onSubmit, MutableState username,
            MutableState fullName) {
        onSubmit.invoke(l70.e("@", OnboardingProfileScreen$lambda$41(username)), OnboardingProfileScreen$lambda$44(fullName));
        return Unit.INSTANCE;
    }

    private static final Unit OnboardingProfileScreen$lambda$62(String handle, String fullName, boolean isLoading,
            String errorMessage, Function0 onBack, Function2 onSubmit, int changed, Composer composer, int ignored) {
        OnboardingProfileScreen(handle, fullName, isLoading, errorMessage, onBack, onSubmit, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Six-digit code screen for registration, login and recovery: purpose selects the step pill,
     * subtitle and button label, a non-blank deliveryNote replaces the default delivery text, and
     * the only form state is the typed code.
     */
    public static final void OtpVerificationScreen(String email, String purpose, String deliveryNote, boolean isLoading,
            String errorMessage, Function0 onBack, Function1 onVerify, Function0 onResend, Composer composer, int changed) {
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(1741740460);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(email) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(purpose) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(deliveryNote) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changed(isLoading) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(errorMessage) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onVerify) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composerImpl.changedInstance(onResend) ? 8388608 : 4194304;
        }
        if ((0x492493 & dirty) == 4793490 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // As on the avatar step, onBack is argument 5, and shifting right by 12 moves its bits
            // into BackHandler's second slot.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirty >> 12 & 0x70, 1);
            // The code state is remembered without keys, so a new email or purpose passed in does
            // not reset it while the screen stays composed.
            Object codeState = composerImpl.rememberedValue();
            if (codeState == Composer.Companion.getEmpty()) {
                codeState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(codeState);
            }
            MutableState code = (MutableState) codeState;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(Modifier.Companion),
                    (Function3) t94.W(-715533435,
                    (Function3) (boxScope, innerComposer, innerChanged) -> otpVerificationContent(purpose, email, errorMessage,
                    isLoading, onVerify, onResend, onBack, code, deliveryNote, (BoxScope) boxScope, (Composer) innerComposer,
                    (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ml(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify, onResend,
                    changed));
        }
    }

    private static final String OtpVerificationScreen$lambda$136(MutableState state) {
        return (String) state.getValue();
    }

    private static final void OtpVerificationScreen$lambda$137(MutableState state, String value) {
        state.setValue(value);
    }

    /**
     * Code content: header with back button and, for registration only, the 2-of-4 pill, then
     * logo, title, purpose-specific subtitle, the email, an optional error banner, the six-box
     * code field, verify and resend actions and an info card.
     */
    private static final Unit OtpVerificationScreen$lambda$155(String purpose, String email, String errorMessage,
            boolean isLoading, Function1 onVerify, Function0 onResend, Function0 onBack, MutableState code, String deliveryNote, BoxScope boxScope,
            Composer composer, int changed) {
        Composer skipComposer;
        if ((((changed & 6) == 0 ? changed | (((Composer) composer).changed(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier maxWidth = d.r(d.c, 480.0F, 1);
            Alignment center = Alignment.Companion.getCenter();
            Modifier columnModifier = androidx.compose.foundation.layout.a.k(WindowInsetsPaddingKt.windowInsetsPadding(boxScope.align(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            Composer composerImpl = (Composer) composer;
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            Modifier headerModifier = d.d(modifier, 1.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composerImpl, 54);
            int headerKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "otp_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$_890525444$app(), composerImpl, 196656, 28);
            // Only purpose 'REGISTER' shows the pill; Intrinsics.areEqual compares exactly and
            // case-sensitively, so 'register' would get the login-style texts.
            if (Intrinsics.areEqual(purpose, "REGISTER")) {
                composerImpl.startReplaceGroup(-545888882);
                RegistrationStepPill(2, 4, "Код из письма", composerImpl, 438);
            } else {
                composerImpl.startReplaceGroup(-586287741);
            }
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 8.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 76.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            TextStyle titleBase = ((Typography) composerImpl.consume(TypographyKt.getLocalTypography())).getHeadlineMedium();
            long titleSize = TextUnitKt.getSp(26);
            FontWeight bold = FontWeight.Companion.getBold();
            mq4.b("Подтверждение Email", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 8.0F));
            // Three-way subtitle: 'REGISTER', then 'RECOVERY', and any other purpose, null
            // included since areEqual accepts null, gets the login text.
            mq4.b(Intrinsics.areEqual(purpose, "REGISTER")
                    ? "Введите 6-значный код подтверждения, отправленный на вашу почту:"
                    : Intrinsics.areEqual(purpose, "RECOVERY")
                    ? "Введите 6-значный код для восстановления доступа и смены пароля:"
                    : "Введите 6-значный код для входа в аккаунт Bloom:",
                    null, ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(13), null, null, 0L, mo4.create(3), 0L, 0, false, 0, 0,
                    null, composerImpl, 3456, 0, 130546);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            mq4.b(email, null, ColorKt.getBloomCyan(), TextUnitKt.getSp(15), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200064, 0, 131026);
            t94.d(composerImpl, d.f(modifier, 22.0F));
            if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
                composerImpl.startReplaceGroup(-1138208639);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.startReplaceGroup(-1180062297);
            }
            composerImpl.endReplaceGroup();
            String codeValue = OtpVerificationScreen$lambda$136(code);
            // Keyboard options only shape the on-screen keyboard; text from paste or a hardware
            // keyboard still arrives in full and has to be cleaned by the change handler.
            KeyboardOptions keyboardOptions = l92.create(0, Boolean.FALSE, 8, 7, 113);
            Modifier codeModifier = androidx.compose.ui.platform.a.a(d.d(modifier, 1.0F), "otp_code_input");
            Object codeChange = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (codeChange == empty) {
                codeChange = new zk(code, 9);
                composerImpl.updateRememberedValue(codeChange);
            }
            // The last lambda argument is the field's decoration, built from the code state with
            // xl(code, 0); otpDigitBoxes has the matching (code, innerTextField) signature for
            // that role.
            BasicTextFieldKt.BasicTextField(codeValue, (Function1) codeChange, codeModifier, false, false, null, keyboardOptions, null, false, 0, 0, null,
                    null, null, null, (Function3) t94.W(1014889336, new xl(code, 0), composerImpl), composerImpl, 432, 196608,
                    32696);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            Modifier submitBackground = a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            boolean enabled = !isLoading;
            boolean verifyChanged = composerImpl.changed(onVerify);
            Object verifyClick = composerImpl.rememberedValue();
            if (verifyChanged || verifyClick == empty) {
                // Rebuilt when the composer sees a different onVerify; it holds the code state
                // rather than its text, so a press sends the digits present at that moment,
                // however many there are.
                verifyClick = new yl(onVerify, code, 0);
                composerImpl.updateRememberedValue(verifyClick);
            }
            Modifier submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (Function0) verifyClick, 6), "otp_verify_submit_button");
            MeasurePolicy submitPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int submitKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap submitLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier submitMaterialized = ComposedModifierKt.materializeModifier(composerImpl, submitModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.startReplaceGroup(663785398);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(664027229);
                mq4.b(Intrinsics.areEqual(purpose, "REGISTER") ? "Подтвердить и выбрать @логин" : "Подтвердить код", null, td0.d,
                        TextUnitKt.getSp(15), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 14.0F));
            long resendColor = ColorKt.getBloomBlue();
            long resendSize = TextUnitKt.getSp(13);
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            Modifier resendShape = ClipKt.clip(modifier, ex3.b(10.0F));
            boolean resendChanged = composerImpl.changed(onResend);
            Object resendClick = composerImpl.rememberedValue();
            if (resendChanged || resendClick == empty) {
                resendClick = new gl(1, onResend);
                composerImpl.updateRememberedValue(resendClick);
            }
            // Resend shares enabled = !isLoading with the verify button, and its click object is
            // rebuilt only when the composer sees a different onResend.
            mq4.b("Отправить код повторно",
                    androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(a.f(resendShape, enabled, null,
                    null, (Function0) resendClick, 6), 12.0F, 8.0F), "otp_resend_button"), resendColor, resendSize, semiBold,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131024);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            // Info card with an emerald-tinted border: a row with the envelope icon and the target
            // email, then the delivery text below.
            Modifier noteCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(ClipKt.clip(d.d(modifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getBloomSurfaceCard(), RectangleShapeKt.getRectangleShape()), 1.0F,
                    td0.c(ColorKt.getBloomEncryptedEmerald(), 0.45F, 0.0F, 14), ex3.b(16.0F)), 14.0F);
            MeasurePolicy noteCardPolicy = ColumnKt.columnMeasurePolicy(new qg(6.0F, true, qg.i0), Alignment.Companion.getStart(), composerImpl, 6);
            int noteCardKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap noteCardLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier noteCardMaterialized = ComposedModifierKt.materializeModifier(composerImpl, noteCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, noteCardPolicy);
            u15.a(composerImpl, setLocals, noteCardLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), noteCardKey)) {
                r10.s(noteCardKey, composerImpl, noteCardKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, noteCardMaterialized);
            MeasurePolicy noteRowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int noteRowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap noteRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier noteRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, noteRowPolicy);
            u15.a(composerImpl, setLocals, noteRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), noteRowKey)) {
                r10.s(noteRowKey, composerImpl, noteRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, noteRowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_envelope_fill, null, null, 18.0F, true, 0L,
                    composerImpl, 27696, 36);
            t94.d(composerImpl, d.p(modifier, 8.0F));
            mq4.b("Проверьте входящие на " + email, null, ColorKt.getBloomTextPrimary(), TextUnitKt.getSp(13), semiBold, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
            composerImpl.endNode();
            // A blank deliveryNote, empty or only spaces, falls back to the built-in text naming
            // the sending address; any other note replaces it entirely.
            mq4.b(StringsKt.isBlank(deliveryNote)
                    ? "Письмо с 6-значным кодом отправлено с адреса noreply@messenger.example. Проверьте папку «Входящие» или «Спам»."
                    : deliveryNote, null, ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 3456, 0, 131058);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 16.0F));
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    // Keeps digits only, at most six.
    private static final Unit OtpVerificationScreen$lambda$155$lambda$154$lambda$141$lambda$140(MutableState code, String input) {
        // Example: '12 34-56' keeps '123456'; letters, spaces and dashes vanish before uh4.U0 is
        // applied with 6.
        StringBuilder digits = new StringBuilder();
        int length = input.length();
        for (int index = 0; index < length; index++) {
            char character = input.charAt(index);
            // Character.isDigit also accepts digits from other scripts, such as Arabic-Indic ones,
            // so those pass this filter too.
            if (Character.isDigit(character)) {
                digits.append(character);
            }
        }
        OtpVerificationScreen$lambda$137(code, uh4.U0(6, digits.toString()));
        return Unit.INSTANCE;
    }

    /**
     * Decoration for the code field: a full-width row of six boxes, each showing one character of
     * the code; the box count 6 matches the 6 used in the code filter.
     */
    private static final Unit OtpVerificationScreen$lambda$155$lambda$154$lambda$145(MutableState code, Function2 innerTextField,
            Composer composer, int changed) {
        Composer skipComposer;
        if ((changed & 0x11) == 16 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier.Companion modifier = Modifier.Companion;
            Modifier rowModifier = d.d(modifier, 1.0F);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(new qg(8.0F, true, new e74(2, 17)), Alignment.Companion.getTop(), composer, 6);
            Composer composerImpl = (Composer) composer;
            int rowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), rowPolicy);
            u15.a(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), rowLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, ComposeUiNode.Companion.getSetModifier(), rowMaterialized);
            composerImpl.startReplaceGroup(-599065541);
            // The loop reads the code state on every pass and always emits exactly six boxes
            // inside one replace group, so the slot layout does not depend on how many digits are
            // typed.
            for (int index = 0; index < 6; index++) {
                String currentCode = OtpVerificationScreen$lambda$136(code);
                String digit = null;
                Character digitChar;
                // Indices past the end of the code give an empty string, so box 4 of the code
                // '123' shows nothing instead of throwing.
                if (index >= 0 && index < currentCode.length()) {
                    digitChar = currentCode.charAt(index);
                } else {
                    digitChar = null;
                }
                if (digitChar != null) {
                    digit = digitChar.toString();
                }
                if (digit == null) {
                    digit = "";
                }
                // isCurrent marks the first empty box, the one the next digit fills. Trace for
                // '123': boxes 0-2 hold digits and get the cyan border at 1.5, box 3 is current
                // and gets the blue border at 1.5, boxes 4-5 get the subtle border at 1.0. With
                // six digits no box is current.
                boolean isCurrent = OtpVerificationScreen$lambda$136(code).length() == index;
                Modifier boxModifier = ub5.i(a.b(ClipKt.clip(d.m(modifier, 46.0F, 56.0F), ex3.b(16.0F)), androidx.compose.ui.graphics.ColorKt.Color(4279244843L), RectangleShapeKt.getRectangleShape()),
                        !isCurrent && digit.length() <= 0 ? 1.0F : 1.5F,
                        digit.length() > 0 ? ColorKt.getBloomCyan()
                        : isCurrent ? ColorKt.getBloomBlue() : ColorKt.getBloomBorderSubtle(), ex3.b(16.0F));
                MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int boxKey = composerImpl.getCompoundKeyHash();
                CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
                Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
                ComposeUiNode.Companion.getClass();
                Function0 boxFactory = ComposeUiNode.Companion.getConstructor();
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(boxFactory);
                } else {
                    composerImpl.useNode();
                }
                u15.a(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), boxPolicy);
                u15.a(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), boxLocals);
                Function2 setBoxCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
                if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), boxKey)) {
                    r10.s(boxKey, composerImpl, boxKey, setBoxCompoundKey);
                }
                u15.a(composerImpl, ComposeUiNode.Companion.getSetModifier(), boxMaterialized);
                mq4.b(digit, null, ColorKt.getBloomTextPrimary(), TextUnitKt.getSp(22), FontWeight.Companion.getBold(), FontFamily.Companion.getMonospace(), 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 200064, 0, 130962);
                composerImpl.endNode();
            }
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit OtpVerificationScreen$lambda$155$lambda$154$lambda$147$lambda$146(Function1 onVerify, MutableState code) {
        onVerify.invoke(OtpVerificationScreen$lambda$136(code));
        return Unit.INSTANCE;
    }

    private static final Unit OtpVerificationScreen$lambda$155$lambda$154$lambda$150$lambda$149(Function0 onResend) {
        onResend.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart target for the code screen: re-enters it with the force bit set; the code typed so
     * far stays in its remembered slot.
     */
    private static final Unit OtpVerificationScreen$lambda$156(String email, String purpose, String deliveryNote,
            boolean isLoading, String errorMessage, Function0 onBack, Function1 onVerify, Function0 onResend, int changed, Composer composer,
            int ignored) {
        OtpVerificationScreen(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify, onResend, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public bridge called by the code screen's content lambda; note purpose comes before email
     * here, the reverse of OtpVerificationScreen's own parameter order.
     */
    public static Unit otpVerificationContent(String purpose, String email, String errorMessage, boolean isLoading,
            Function1 onVerify, Function0 onResend, Function0 onBack, MutableState code, String deliveryNote, BoxScope boxScope, Composer composer,
            int changed) {
        return OtpVerificationScreen$lambda$155(purpose, email, errorMessage, isLoading, onVerify, onResend, onBack, code,
                deliveryNote, boxScope, composer, changed);
    }

    public static Unit fullNameChange(MutableState fullName, String value) {
        return OnboardingProfileScreen$lambda$61$lambda$60$lambda$56$lambda$55(fullName, value);
    }

    /**
     * Public bridge called by LoginScreen's content lambda with its captured states, in the same
     * order as the private body's parameters.
     */
    public static Unit loginContent(String errorMessage, boolean isLoading, Function2 onLogin, Function3 onRecoverySubmit,
            Function0 onSwitchToRegister, Function0 onBack, MutableState recoveryMode, MutableState identifier, MutableState password, MutableState passwordVisible,
            MutableState newPassword, MutableState repeatPassword, BoxScope boxScope, Composer composer, int changed) {
        return LoginScreen$lambda$133(errorMessage, isLoading, onLogin, onRecoverySubmit, onSwitchToRegister, onBack,
                recoveryMode, identifier, password, passwordVisible, newPassword, repeatPassword, boxScope, composer,
                changed);
    }

    /**
     * Registration step 1: remembers email, password, repeat password and a separate visibility
     * flag for each password field, then draws the content lambda. Unlike login, the two password
     * fields here switch visibility independently.
     */
    public static final void RegisterScreen(boolean isLoading, String errorMessage, Function0 onBack, Function3 onSubmit,
            Function0 onSwitchToLogin, Composer composer, int changed) {
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(645062530);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(isLoading) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(errorMessage) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onSubmit) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(onSwitchToLogin) ? 16384 : 8192;
        }
        // Five-slot skip test: 0x2493 keeps bit 0 and the 'same' bits of slots 0-4, and 9362
        // (0x2492) needs all five set with no force bit.
        if ((dirty & 0x2493) == 9362 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // onBack is argument 2 (bits 7-9); shifting right by 3 moves its bits to BackHandler's
            // second slot at bits 4-6.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirty >> 3 & 0x70, 1);
            // Five remembered slots in fixed order: email, password, repeat password, password
            // visibility, repeat visibility; as in LoginScreen, reordering them would hand stored
            // values to the wrong field.
            Object emailState = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (emailState == empty) {
                emailState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(emailState);
            }
            MutableState email = (MutableState) emailState;
            Object passwordState = composerImpl.rememberedValue();
            if (passwordState == empty) {
                passwordState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(passwordState);
            }
            MutableState password = (MutableState) passwordState;
            Object repeatPasswordState = composerImpl.rememberedValue();
            if (repeatPasswordState == empty) {
                repeatPasswordState = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(repeatPasswordState);
            }
            MutableState repeatPassword = (MutableState) repeatPasswordState;
            Object passwordVisibleState = composerImpl.rememberedValue();
            if (passwordVisibleState == empty) {
                passwordVisibleState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(passwordVisibleState);
            }
            MutableState passwordVisible = (MutableState) passwordVisibleState;
            Object repeatVisibleState = composerImpl.rememberedValue();
            if (repeatVisibleState == empty) {
                repeatVisibleState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composerImpl.updateRememberedValue(repeatVisibleState);
            }
            MutableState repeatPasswordVisible = (MutableState) repeatVisibleState;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(Modifier.Companion),
                    (Function3) t94.W(1663887579,
                    (Function3) (boxScope, innerComposer, innerChanged) -> registerContent(errorMessage, isLoading, onSubmit,
                    onSwitchToLogin, onBack, email, password, passwordVisible, repeatPassword, repeatPasswordVisible,
                    (BoxScope) boxScope, (Composer) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // The restart object gets the original parameters and changed; the form states are not
            // passed because they live in this function's remembered slots and are found again on
            // restart.
            restartScope.updateScope(new dx2(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, changed));
        }
    }

    private static final void RegisterScreen$lambda$10(MutableState state, String value) {
        state.setValue(value);
    }

    private static final String RegisterScreen$lambda$12(MutableState state) {
        return (String) state.getValue();
    }

    private static final void RegisterScreen$lambda$13(MutableState state, String value) {
        state.setValue(value);
    }

    private static final boolean RegisterScreen$lambda$15(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void RegisterScreen$lambda$16(MutableState state, boolean value) {
        state.setValue(value);
    }

    private static final boolean RegisterScreen$lambda$18(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void RegisterScreen$lambda$19(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * Registration content: header with back button and the 1-of-4 pill, logo, title, subtitle,
     * optional error banner, email and two password fields, submit button and a footer link to
     * login.
     */
    private static final Unit RegisterScreen$lambda$38(String errorMessage, boolean isLoading, Function3 onSubmit,
            Function0 onSwitchToLogin, Function0 onBack, MutableState email, MutableState password, MutableState passwordVisible, MutableState repeatPassword,
            MutableState repeatPasswordVisible, BoxScope boxScope, Composer composer, int changed) {
        Composer skipComposer;
        if ((((changed & 6) == 0 ? changed | (((Composer) composer).changed(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier maxWidth = d.r(d.c, 480.0F, 1);
            Alignment center = Alignment.Companion.getCenter();
            Modifier columnModifier = androidx.compose.foundation.layout.a.k(WindowInsetsPaddingKt.windowInsetsPadding(boxScope.align(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            Composer composerImpl = (Composer) composer;
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            Modifier headerModifier = d.d(modifier, 1.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composerImpl, 54);
            int headerKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "register_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$1676068562$app(), composerImpl, 196656, 28);
            RegistrationStepPill(1, 4, "Почта и пароль", composerImpl, 438);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 8.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 78.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 12.0F));
            ProvidableCompositionLocal typographyLocal = TypographyKt.getLocalTypography();
            TextStyle titleBase = ((Typography) composerImpl.consume(typographyLocal)).getHeadlineLarge();
            long titleSize = TextUnitKt.getSp(28);
            FontWeight bold = FontWeight.Companion.getBold();
            mq4.b("Создание аккаунта", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            // The subtitle style is derived from bodyMedium with the secondary colour and 13sp
            // through fr4.a; the typography local is read from the composer once for the title and
            // again here.
            TextStyle subtitleStyle = fr4.a(((Typography) composerImpl.consume(typographyLocal)).getBodyMedium(), ColorKt.getBloomTextSecondary(),
                    TextUnitKt.getSp(13), null, null, 0L, 0L, null, 16777212);
            mq4.b("Укажите вашу электронную почту и придумайте пароль. На следующем шаге вы подтвердите почту, выберете @логин, имя и аватар.",
                    null, 0L, 0L, null, null, 0L, mo4.create(3), 0L, 0, false, 0, 0, subtitleStyle, composerImpl, 6, 0,
                    65022);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
                composerImpl.startReplaceGroup(-1659965525);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.startReplaceGroup(-1669764687);
            }
            composerImpl.endReplaceGroup();
            String emailValue = RegisterScreen$lambda$6(email);
            Object emailChange = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (emailChange == empty) {
                emailChange = new zk(email, 0);
                composerImpl.updateRememberedValue(emailChange);
            }
            // Email field: keyboardType 6 as on the login identifier, defaults 224 for a plain
            // field, and imeAction 6 before the password fields.
            BloomUnderlinedInputField_ArJm_rI(emailValue, (Function1) emailChange, "Электронная почта (Email)",
                    R.drawable.ic_pack_envelope, 6, false, false, null, 6, "register_email_input", composerImpl,
                    905994672, 224);
            t94.d(composerImpl, d.f(modifier, 18.0F));
            String passwordValue = RegisterScreen$lambda$9(password);
            Object passwordChange = composerImpl.rememberedValue();
            if (passwordChange == empty) {
                passwordChange = new zk(password, 1);
                composerImpl.updateRememberedValue(passwordChange);
            }
            Function1 onPasswordChange = (Function1) passwordChange;
            int ic_pack_lock = R.drawable.ic_pack_lock;
            boolean isPasswordVisible = RegisterScreen$lambda$15(passwordVisible);
            Object togglePassword = composerImpl.rememberedValue();
            if (togglePassword == empty) {
                togglePassword = new jl(passwordVisible, 5);
                composerImpl.updateRememberedValue(togglePassword);
            }
            // Each password field reads its own visibility state, passwordVisible here and
            // repeatPasswordVisible below, so showing one leaves the other masked. The minimum
            // length in the label is not checked in this method.
            BloomUnderlinedInputField_ArJm_rI(passwordValue, onPasswordChange, "Пароль (не менее 6 символов)",
                    ic_pack_lock, 0, true, isPasswordVisible, (Function0) togglePassword, 6, "register_password_input",
                    composerImpl, 918749616, 16);
            t94.d(composerImpl, d.f(modifier, 18.0F));
            String repeatPasswordValue = RegisterScreen$lambda$12(repeatPassword);
            Object repeatPasswordChange = composerImpl.rememberedValue();
            if (repeatPasswordChange == empty) {
                repeatPasswordChange = new zk(repeatPassword, 6);
                composerImpl.updateRememberedValue(repeatPasswordChange);
            }
            Function1 onRepeatPasswordChange = (Function1) repeatPasswordChange;
            int ic_pack_lock1 = R.drawable.ic_pack_lock;
            boolean isRepeatVisible = RegisterScreen$lambda$18(repeatPasswordVisible);
            Object toggleRepeat = composerImpl.rememberedValue();
            if (toggleRepeat == empty) {
                toggleRepeat = new jl(repeatPasswordVisible, 6);
                composerImpl.updateRememberedValue(toggleRepeat);
            }
            BloomUnderlinedInputField_ArJm_rI(repeatPasswordValue, onRepeatPasswordChange, "Подтверждение пароля",
                    ic_pack_lock1, 0, true, isRepeatVisible, (Function0) toggleRepeat, 7, "register_repeat_password_input",
                    composerImpl, 918749616, 16);
            t94.d(composerImpl, d.f(modifier, 30.0F));
            Modifier submitBackground = a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            boolean enabled = !isLoading;
            // Rebuilt when the composer sees a different onSubmit; il receives the email, password
            // and repeat-password state objects, so their values at press time are used.
            boolean submitChanged = composerImpl.changed(onSubmit);
            Object submitClick = composerImpl.rememberedValue();
            if (submitChanged || submitClick == empty) {
                // The new object is stored first and then used as the click; later runs with the
                // same onSubmit read the stored object back instead.
                il submitAction = new il(onSubmit, email, password, repeatPassword, 1);
                composerImpl.updateRememberedValue(submitAction);
                submitClick = submitAction;
            }
            Modifier submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (Function0) submitClick, 6), "register_submit_button");
            MeasurePolicy submitPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int submitKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap submitLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier submitMaterialized = ComposedModifierKt.materializeModifier(composerImpl, submitModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.startReplaceGroup(623206560);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(623446903);
                mq4.b("Продолжить и подтвердить почту", null, td0.d, TextUnitKt.getSp(15), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false,
                        0, 0, null, composerImpl, 200070, 0, 131026);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 24.0F));
            AnnotatedString.Builder builder = new AnnotatedString.Builder();
            int secondaryStyle = builder.pushStyle(xe4.create(ColorKt.getBloomTextSecondary(), 0L, null, null, null, null, null, 0L,
                    null, null, null, 0L, null, null, 65534));
            try {
                builder.append("Уже есть аккаунт? ");
            } finally {
                builder.pop(secondaryStyle);
            }
            int linkStyle = builder.pushStyle(xe4.create(ColorKt.getBloomBlue(), 0L, FontWeight.Companion.getSemiBold(), null, null, null, null, 0L, null, null,
                    null, 0L, null, null, 65530));
            try {
                builder.append("Войти");
            } finally {
                builder.pop(linkStyle);
            }
            AnnotatedString footerText = builder.toAnnotatedString();
            long footerSize = TextUnitKt.getSp(13);
            // Footer link to login: the whole line is the click target and takes onSwitchToLogin
            // directly.
            mq4.c(footerText,
                    androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.f(ClipKt.clip(modifier,
                    ex3.b(8.0F)), false, null, null, onSwitchToLogin, 7), 8.0F), "switch_to_login_button"), 0L,
                    footerSize, 0L, 0L, 0, false, 0, 0, null, null, null, composerImpl, 3072, 0, 262132);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit RegisterScreen$lambda$38$lambda$37$lambda$22$lambda$21(MutableState email, String value) {
        RegisterScreen$lambda$7(email, value);
        return Unit.INSTANCE;
    }

    private static final Unit RegisterScreen$lambda$38$lambda$37$lambda$24$lambda$23(MutableState password, String value) {
        RegisterScreen$lambda$10(password, value);
        return Unit.INSTANCE;
    }

    private static final Unit RegisterScreen$lambda$38$lambda$37$lambda$26$lambda$25(MutableState passwordVisible) {
        RegisterScreen$lambda$16(passwordVisible, !RegisterScreen$lambda$15(passwordVisible));
        return Unit.INSTANCE;
    }

    private static final Unit RegisterScreen$lambda$38$lambda$37$lambda$28$lambda$27(MutableState repeatPassword, String value) {
        RegisterScreen$lambda$13(repeatPassword, value);
        return Unit.INSTANCE;
    }

    private static final Unit RegisterScreen$lambda$38$lambda$37$lambda$30$lambda$29(MutableState repeatPasswordVisible) {
        RegisterScreen$lambda$19(repeatPasswordVisible, !RegisterScreen$lambda$18(repeatPasswordVisible));
        return Unit.INSTANCE;
    }

    /**
     * Registration submit: email, password and repeated password go to onSubmit exactly as typed,
     * in that order; unlike the login identifier, the email is not trimmed here.
     */
    private static final Unit RegisterScreen$lambda$38$lambda$37$lambda$32$lambda$31(Function3 onSubmit, MutableState email,
            MutableState password, MutableState repeatPassword) {
        onSubmit.invoke(RegisterScreen$lambda$6(email), RegisterScreen$lambda$9(password),
                RegisterScreen$lambda$12(repeatPassword));
        return Unit.INSTANCE;
    }

    private static final Unit RegisterScreen$lambda$39(boolean isLoading, String errorMessage, Function0 onBack, Function3 onSubmit,
            Function0 onSwitchToLogin, int changed, Composer composer, int ignored) {
        RegisterScreen(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    private static final String RegisterScreen$lambda$6(MutableState state) {
        return (String) state.getValue();
    }

    private static final void RegisterScreen$lambda$7(MutableState state, String value) {
        state.setValue(value);
    }

    private static final String RegisterScreen$lambda$9(MutableState state) {
        return (String) state.getValue();
    }

    /**
     * Small rounded label with 'step X of Y' and a title. Example: step 3, totalSteps 4, title T
     * draws 'Шаг 3 из 4', a 6 spacer, then '• T'.
     */
    private static final void RegistrationStepPill(int step, int totalSteps, String title, Composer composer, int changed) {
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(-278443902);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(step) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(totalSteps) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(title) ? 256 : 128;
        }
        // Three-slot skip test: 0x93 keeps bit 0 and the 'same' bits of slots 0-2, so the pill
        // redraws only when step, totalSteps or title differs, or when forced.
        if ((dirty & 0x93) == 146 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // ex3.a() is called once for the clip and again for the border, so both follow the
            // same shape; a different pill shape has to be applied to both calls.
            RoundedCornerShape pillShape = ex3.a();
            Modifier.Companion modifier = Modifier.Companion;
            Modifier pillModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(ClipKt.clip(modifier, pillShape),
                    td0.c(androidx.compose.ui.graphics.ColorKt.Color(4279442741L), 0.9F, 0.0F, 14), RectangleShapeKt.getRectangleShape()), 1.0F, ColorKt.getBloomBorderSubtle(), ex3.a()),
                    12.0F, 6.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composerImpl, 48);
            int rowKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, pillModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, ComposeUiNode.Companion.getSetMeasurePolicy(), rowPolicy);
            u15.a(composerImpl, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), rowLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, ComposeUiNode.Companion.getSetModifier(), rowMaterialized);
            mq4.b("Шаг " + step + " из " + totalSteps, null, ColorKt.getBloomCyan(), TextUnitKt.getSp(12), FontWeight.Companion.getBold(), null, 0L, null,
                    0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
            t94.d(composerImpl, d.p(modifier, 6.0F));
            mq4.b("• " + title, null, ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(12), FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false,
                    0, 0, null, composerImpl, 200064, 0, 131026);
            composerImpl.endNode();
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            // Restart object built from title, step, totalSteps and the original changed, so the
            // pill can rerun on its own.
            restartScope.updateScope(new vl(title, step, totalSteps, changed));
        }
    }

    private static final Unit RegistrationStepPill$lambda$158(int step, int totalSteps, String title, int changed,
            Composer composer, int ignored) {
        RegistrationStepPill(step, totalSteps, title, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static Unit inputFieldSemantics(String label, boolean isPassword, SemanticsPropertyReceiver semantics) {
        return BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$163$lambda$162$lambda$161(label, isPassword,
                semantics);
    }

    public static Unit inputFieldRecompose(String value, Function1 onValueChange, String label, int iconRes, int keyboardType,
            boolean isPassword, boolean passwordVisible, Function0 onTogglePasswordVisibility, int imeAction, String testTag,
            int changed, int defaults, Composer composer, int ignored) {
        return BloomUnderlinedInputField_ArJm_rI$lambda$167(value, onValueChange, label, iconRes, keyboardType,
                isPassword, passwordVisible, onTogglePasswordVisibility, imeAction, testTag, changed, defaults, composer,
                ignored);
    }

    public static Unit toggleRegisterPasswordVisibility(MutableState passwordVisible) {
        return RegisterScreen$lambda$38$lambda$37$lambda$26$lambda$25(passwordVisible);
    }

    /**
     * Welcome screen: two callbacks and no state; the background's content lambda is built with dl
     * from both callbacks.
     */
    public static final void WelcomeScreen(Function0 onNavigateToLogin, Function0 onNavigateToRegister, Composer composer, int changed) {
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(-1629088393);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changedInstance(onNavigateToLogin) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onNavigateToRegister) ? 32 : 16;
        }
        // Two-slot test: 0x13 keeps bit 0 and the 'same' bits of slots 0 and 1, and 18 = 2 + 16
        // means both callbacks are the same instances. Example: a new onNavigateToRegister gives 2
        // | 32 = 34, and 34 & 0x13 = 2, so the screen redraws.
        if ((dirty & 0x13) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Here the background gets null as its modifier with defaults 1 marking that argument
            // as omitted, while the other screens pass q25.a(Modifier.Companion) with defaults 0.
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(null,
                    (Function3) t94.W(-907502576, new dl(0, onNavigateToLogin, onNavigateToRegister), composerImpl), composerImpl,
                    48, 1);
        }
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new el(changed, 0, onNavigateToLogin, onNavigateToRegister));
        }
    }

    /**
     * Welcome content: a centred column without the window-inset padding the form screens use;
     * logo, title and tagline sit between spacers built with me0.a(modifier, 1.1F) and
     * me0.a(modifier, 1.0F), followed by the two buttons.
     */
    private static final Unit WelcomeScreen$lambda$3(Function0 onNavigateToLogin, Function0 onNavigateToRegister, BoxScope boxScope,
            Composer composer, int changed) {
        Composer skipComposer;
        if ((((changed & 6) == 0 ? changed | (((Composer) composer).changed(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier maxWidth = d.r(d.c, 480.0F, 1);
            Alignment center = Alignment.Companion.getCenter();
            Modifier columnModifier = androidx.compose.foundation.layout.a.k(boxScope.align(maxWidth, center), 28.0F, 24.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally, composer, 48);
            Composer composerImpl = (Composer) composer;
            int columnKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composerImpl, columnModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocals, columnLocals);
            Function2 setCompoundKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, columnMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            t94.d(composerImpl, me0.a(modifier, 1.1F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 116.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 22.0F));
            ProvidableCompositionLocal typographyLocal = TypographyKt.getLocalTypography();
            TextStyle titleBase = ((Typography) composerImpl.consume(typographyLocal)).getDisplayLarge();
            long titleSize = TextUnitKt.getSp(40);
            FontWeight bold = FontWeight.Companion.getBold();
            mq4.b("Bloom", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 8.0F));
            mq4.b("У каждого разговора - своё место", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(((Typography) composerImpl.consume(typographyLocal)).getBodyLarge(), ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(15), null,
                    null, 0L, 0L, null, 16777212), composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            t94.d(composerImpl, me0.a(modifier, 1.0F));
            // Login button: takes onNavigateToLogin itself as the click, so no remembered object
            // is needed.
            Modifier loginModifier = androidx.compose.ui.platform.a.a(a.f(a.a(ClipKt.clip(d.f(d.d(modifier, 1.0F), 54.0F),
                    ex3.b(24.0F)), ColorKt.getBloomPrimaryGradient(), null, 6), false, null, null, onNavigateToLogin, 7),
                    "welcome_login_button");
            MeasurePolicy loginPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int loginKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap loginLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier loginMaterialized = ComposedModifierKt.materializeModifier(composerImpl, loginModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, loginPolicy);
            u15.a(composerImpl, setLocals, loginLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), loginKey)) {
                r10.s(loginKey, composerImpl, loginKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, loginMaterialized);
            mq4.b("Войти", null, td0.d, TextUnitKt.getSp(16), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 14.0F));
            // Register button: a translucent fill with a 1.0 border in fixed colours and the same
            // 24 clip radius as the login button, calling onNavigateToRegister directly.
            Modifier registerModifier = androidx.compose.ui.platform.a.a(a.f(ub5.i(a.b(ClipKt.clip(d.f(d.d(modifier, 1.0F), 54.0F),
                    ex3.b(24.0F)), td0.c(androidx.compose.ui.graphics.ColorKt.Color(4279244326L), 0.85F, 0.0F, 14), RectangleShapeKt.getRectangleShape()), 1.0F, androidx.compose.ui.graphics.ColorKt.Color(4280825170L),
                    ex3.b(24.0F)), false, null, null, onNavigateToRegister, 7), "welcome_register_button");
            MeasurePolicy registerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            int registerKey = composerImpl.getCompoundKeyHash();
            CompositionLocalMap registerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier registerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, registerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, registerPolicy);
            u15.a(composerImpl, setLocals, registerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), registerKey)) {
                r10.s(registerKey, composerImpl, registerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, registerMaterialized);
            mq4.b("Создать аккаунт", null, ColorKt.getBloomTextPrimary(), TextUnitKt.getSp(16), FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 20.0F));
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart target for the welcome screen: re-enters it with the force bit set.
     */
    private static final Unit WelcomeScreen$lambda$4(Function0 onNavigateToLogin, Function0 onNavigateToRegister, int changed,
            Composer composer, int ignored) {
        WelcomeScreen(onNavigateToLogin, onNavigateToRegister, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static Unit otpResendClick(Function0 onResend) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$150$lambda$149(onResend);
    }

    public static Unit loginPasswordChange(MutableState password, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$107$lambda$106(password, value);
    }

    public static Unit loginRecompose(boolean isLoading, String errorMessage, Function0 onBack, Function2 onLogin,
            Function0 onSwitchToRegister, Function3 onRecoverySubmit, int changed, int defaults, Composer composer, int ignored) {
        return LoginScreen$lambda$134(isLoading, errorMessage, onBack, onLogin, onSwitchToRegister, onRecoverySubmit,
                changed, defaults, composer, ignored);
    }

    public static Unit loginIdentifierChange(MutableState identifier, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$105$lambda$104(identifier, value);
    }

    public static Unit otpVerifyClick(Function1 onVerify, MutableState code) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$147$lambda$146(onVerify, code);
    }

    public static Unit launchAvatarPicker(ManagedActivityResultLauncher launcher) {
        return OnboardingAvatarScreen$lambda$77$lambda$76$lambda$69$lambda$68(launcher);
    }

    /**
     * Public entry to the username input filter; all lower-casing, '@' removal and character
     * filtering happen in the private body.
     */
    public static Unit usernameChange(MutableState username, String input) {
        return OnboardingProfileScreen$lambda$61$lambda$60$lambda$54$lambda$52$lambda$51$lambda$50$lambda$49(username,
                input);
    }

    public static Unit toggleRecoveryNewPasswordVisibility(MutableState passwordVisible) {
        return LoginScreen$lambda$133$lambda$132$lambda$119$lambda$118(passwordVisible);
    }

    /**
     * Takes changed before message, the reverse of the private target, and swaps them when
     * forwarding.
     */
    public static Unit authErrorBannerRecompose(int changed, String message, Composer composer, int ignored) {
        return AuthErrorBanner$lambda$160(message, changed, composer, ignored);
    }

    public static Unit openRecovery(MutableState recoveryMode) {
        return LoginScreen$lambda$133$lambda$132$lambda$112$lambda$111$lambda$110(recoveryMode);
    }

    public static Unit registerEmailChange(MutableState email, String value) {
        return RegisterScreen$lambda$38$lambda$37$lambda$22$lambda$21(email, value);
    }

    public static Unit registerRecompose(boolean isLoading, String errorMessage, Function0 onBack, Function3 onSubmit,
            Function0 onSwitchToLogin, int changed, Composer composer, int ignored) {
        return RegisterScreen$lambda$39(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, changed, composer,
                ignored);
    }

    public static Unit submitProfile(Function2 onSubmit, MutableState username, MutableState fullName) {
        return OnboardingProfileScreen$lambda$61$lambda$60$lambda$58$lambda$57(onSubmit, username, fullName);
    }

    public static Unit toggleLoginPasswordVisibility(MutableState passwordVisible) {
        return LoginScreen$lambda$133$lambda$132$lambda$109$lambda$108(passwordVisible);
    }

    public static Unit welcomeContent(Function0 onNavigateToLogin, Function0 onNavigateToRegister, BoxScope boxScope, Composer composer,
            int changed) {
        return WelcomeScreen$lambda$3(onNavigateToLogin, onNavigateToRegister, boxScope, composer, changed);
    }

    public static Unit toggleRegisterRepeatPasswordVisibility(MutableState repeatPasswordVisible) {
        return RegisterScreen$lambda$38$lambda$37$lambda$30$lambda$29(repeatPasswordVisible);
    }

    public static Unit avatarSubmitClick(Function0 onSubmit) {
        return OnboardingAvatarScreen$lambda$77$lambda$76$lambda$74$lambda$73(onSubmit);
    }

    /**
     * Public entry to the code filter; only digits reach the code state through it.
     */
    public static Unit otpCodeChange(MutableState code, String input) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$141$lambda$140(code, input);
    }

    public static Unit closeRecovery(MutableState recoveryMode) {
        return LoginScreen$lambda$133$lambda$132$lambda$128$lambda$127(recoveryMode);
    }

    public static Unit submitLogin(Function2 onLogin, MutableState identifier, MutableState password) {
        return LoginScreen$lambda$133$lambda$132$lambda$114$lambda$113(onLogin, identifier, password);
    }

    public static Unit loginBackHandler(Function0 onBack, MutableState recoveryMode) {
        return LoginScreen$lambda$85$lambda$84(onBack, recoveryMode);
    }

    public static Unit recoveryRepeatPasswordChange(MutableState repeatPassword, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$121$lambda$120(repeatPassword, value);
    }

    public static Unit submitRegistration(Function3 onSubmit, MutableState email, MutableState password, MutableState repeatPassword) {
        return RegisterScreen$lambda$38$lambda$37$lambda$32$lambda$31(onSubmit, email, password, repeatPassword);
    }

    public static Unit registerRepeatPasswordChange(MutableState repeatPassword, String value) {
        return RegisterScreen$lambda$38$lambda$37$lambda$28$lambda$27(repeatPassword, value);
    }

    /**
     * This wrapper takes onResend before onVerify and swaps them back when forwarding, so a caller
     * must follow this wrapper's order, not OtpVerificationScreen's.
     */
    public static Unit renderOtpVerificationScreen(String email, String purpose, String deliveryNote, boolean isLoading,
            String errorMessage, Function0 onBack, Function0 onResend, Function1 onVerify, int changed, Composer composer, int ignored) {
        return OtpVerificationScreen$lambda$156(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify,
                onResend, changed, composer, ignored);
    }

    /**
     * Passes changed as received; the private target adds the force bit before calling
     * WelcomeScreen.
     */
    public static Unit renderWelcomeScreen(Function0 onNavigateToLogin, Function0 onNavigateToRegister, int changed, Composer composer,
            int ignored) {
        return WelcomeScreen$lambda$4(onNavigateToLogin, onNavigateToRegister, changed, composer, ignored);
    }

    /**
     * Same as the other restart wrappers: changed is forwarded untouched and the private target
     * sets the force bit.
     */
    public static Unit renderRegistrationStepPill(int step, int totalSteps, String title, int changed, Composer composer,
            int ignored) {
        return RegistrationStepPill$lambda$158(step, totalSteps, title, changed, composer, ignored);
    }
}
