/*
 * Supplies prebuilt composable bodies for the profile and settings screens: short text labels,
 * drawable icons and one boxed warning badge. Each body is wrapped once, when the class loads, by
 * ComposableLambdaKt.composableLambdaInstance and kept in a static field. Callers reach these
 * fields through the getters on INSTANCE, so every recomposition receives the same lambda object
 * instead of a new one. Each group object calls one of the public static entry points, which
 * forwards to a private body named after its field's key. Every body checks its change flags,
 * skips itself when the composer allows it, and otherwise emits its single text or icon.
 */
package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ComposableLambdaGroup;
import unnamed.ScopedComposableLambdaGroup;
import unnamed.SecondaryComposableLambdaGroup;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ex3;
import unnamed.mq4;
import unnamed.r10;
import unnamed.td0;
import unnamed.u15;
import unnamed.ub5;
import androidx.compose.runtime.internal.ComposableLambda;

public final class ComposableSingletons$ProfileAndSettingsScreensKt {
    /**
     * The single shared instance. The getters at the end of the class are instance methods, so
     * callers go through this object to reach the static lambda fields.
     */
    public static final ComposableSingletons$ProfileAndSettingsScreensKt INSTANCE = new ComposableSingletons$ProfileAndSettingsScreensKt();
    /**
     * Each field is built exactly once, during class initialisation. The first argument is the
     * group key, which must not repeat among these fields. The false second argument turns off the
     * instance's tracked flag. Within one group class, the constructor index is the only thing
     * that tells two fields apart.
     */
    private static Function2 _lambda$_66085981 = ComposableLambdaKt.composableLambdaInstance(-66085981, false, new ComposableLambdaGroup(19));
    private static Function2 lambda$1752105996 = ComposableLambdaKt.composableLambdaInstance(1752105996, false, new ComposableLambdaGroup(21));
    /**
     * ComposableLambda fields hold bodies that receive a RowScope. The Function2
     * fields hold bodies that take only the composer and the int argument.
     */
    private static ComposableLambda _lambda$_757481199 = ComposableLambdaKt.composableLambdaInstance(-757481199, false, new ScopedComposableLambdaGroup(5));
    private static ComposableLambda _lambda$_1156987629 = ComposableLambdaKt.composableLambdaInstance(-1156987629, false, new ScopedComposableLambdaGroup(6));
    private static Function2 _lambda$_2018362472 = ComposableLambdaKt.composableLambdaInstance(-2018362472, false, new ComposableLambdaGroup(25));
    private static Function2 _lambda$_172866519 = ComposableLambdaKt.composableLambdaInstance(-172866519, false, new ComposableLambdaGroup(26));
    private static Function2 lambda$2002169120 = ComposableLambdaKt.composableLambdaInstance(2002169120, false, new ComposableLambdaGroup(27));
    private static Function2 _lambda$_741662225 = ComposableLambdaKt.composableLambdaInstance(-741662225, false, new ComposableLambdaGroup(29));
    /**
     * SecondaryComposableLambdaGroup indices 0 to 5 each appear once in this class, spread over
     * six Function2 fields.
     */
    private static Function2 _lambda$_829160159 = ComposableLambdaKt.composableLambdaInstance(-829160159, false, new SecondaryComposableLambdaGroup(0));
    private static ComposableLambda _lambda$_892063888 = ComposableLambdaKt.composableLambdaInstance(-892063888, false, new ScopedComposableLambdaGroup(7));
    private static Function2 lambda$2142022135 = ComposableLambdaKt.composableLambdaInstance(2142022135, false, new ComposableLambdaGroup(28));
    private static Function2 lambda$1314009331 = ComposableLambdaKt.composableLambdaInstance(1314009331, false, new SecondaryComposableLambdaGroup(1));
    private static ComposableLambda _lambda$_595461589 = ComposableLambdaKt.composableLambdaInstance(-595461589, false, new ScopedComposableLambdaGroup(8));
    private static Function2 lambda$1567919535 = ComposableLambdaKt.composableLambdaInstance(1567919535, false, new SecondaryComposableLambdaGroup(2));
    private static Function2 _lambda$_1761484944 = ComposableLambdaKt.composableLambdaInstance(-1761484944, false, new SecondaryComposableLambdaGroup(3));
    private static ComposableLambda lambda$1339739865 = ComposableLambdaKt.composableLambdaInstance(1339739865, false, new ScopedComposableLambdaGroup(9));
    private static ComposableLambda _lambda$_1797695141 = ComposableLambdaKt.composableLambdaInstance(-1797695141, false, new ScopedComposableLambdaGroup(10));
    private static Function2 _lambda$_1471758304 = ComposableLambdaKt.composableLambdaInstance(-1471758304, false, new SecondaryComposableLambdaGroup(4));
    private static Function2 _lambda$_1151114236 = ComposableLambdaKt.composableLambdaInstance(-1151114236, false, new SecondaryComposableLambdaGroup(5));
    private static Function2 lambda$1712677443 = ComposableLambdaKt.composableLambdaInstance(1712677443, false, new ComposableLambdaGroup(20));
    private static Function2 lambda$1275004058 = ComposableLambdaKt.composableLambdaInstance(1275004058, false, new ComposableLambdaGroup(22));
    private static Function2 _lambda$_1853344182 = ComposableLambdaKt.composableLambdaInstance(-1853344182, false, new ComposableLambdaGroup(23));
    private static Function2 _lambda$_1902143757 = ComposableLambdaKt.composableLambdaInstance(-1902143757, false, new ComposableLambdaGroup(24));

    // Static entry points through which the lambda groups reach the bodies below.
    public static Unit settingsGearIcon(Composer composer, int i) {
        return lambda__66085981$lambda$0(composer, i);
    }

    public static Unit closeButtonLabel(RowScope scope, Composer composer, int i) {
        return lambda__892063888$lambda$9(scope, composer, i);
    }

    public static Unit editProfileIcon(Composer composer, int i) {
        return lambda_1752105996$lambda$1(composer, i);
    }

    public static Unit statusLabel(Composer composer, int i) {
        return lambda__829160159$lambda$8(composer, i);
    }

    public static Unit deleteWarningBadge(Composer composer, int i) {
        return lambda_1567919535$lambda$14(composer, i);
    }

    public static Unit saveButtonLabel(RowScope scope, Composer composer, int i) {
        return lambda__757481199$lambda$2(scope, composer, i);
    }

    public static Unit editProfileTitle(Composer composer, int i) {
        return lambda__2018362472$lambda$4(composer, i);
    }

    public static Unit deleteCancelButtonLabel(RowScope scope, Composer composer, int i) {
        return lambda__595461589$lambda$12(scope, composer, i);
    }

    public static Unit fullNameLabel(Composer composer, int i) {
        return lambda__172866519$lambda$5(composer, i);
    }

    public static Unit apiAddressPlaceholder(Composer composer, int i) {
        return lambda_1275004058$lambda$21(composer, i);
    }

    public static Unit apiAddressLabel(Composer composer, int i) {
        return lambda__1853344182$lambda$22(composer, i);
    }

    public static Unit devicesBackIcon(Composer composer, int i) {
        return lambda__1151114236$lambda$19(composer, i);
    }

    private static final Unit lambda_1275004058$lambda$21(Composer composer, int i) {
        // Skip rule for bodies without a scope parameter. For example, i = 2 gives 2 & 3 == 2, so
        // a skipping composer jumps to the end of the group and nothing is redrawn. For i = 3, bit
        // 0 (the force flag) is set, so the else branch always runs.
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Here the label text and TextUnitKt.getSp(12) are supplied. 3078 is 6 + 3072, which
            // is the value 6 shifted left 0 and 9 bits, one term for each supplied argument.
            // 131062 is 131070 − 8; the cleared bit 3 matches the size slot. If another slot is
            // filled, both numbers must change in the same way.
            mq4.b("\u041d\u0430\u043f\u0440\u0438\u043c\u0435\u0440: api.server.example", null, 0L, TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1314009331$lambda$11(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // This icon call is identical to the ones in the bodies for keys 1712677443 and
            // -1151114236, and each copy must be edited separately. 199728 is 48 + 3072 + 196608:
            // the value 6 shifted 3, 9 and 15 bits, for the description string, the 22f size and
            // the colour. 20 is 4 + 16, the bits for the null and false slots.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "\u041d\u0430\u0437\u0430\u0434", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1339739865$lambda$16(RowScope scope, Composer composer, int i) {
        // Bodies that receive a RowScope mask with 17, which keeps bit 0 (force) and bit 4 and
        // leaves out bits 1 to 3, the scope parameter's own flags. The body never reads the scope,
        // so it skips for i = 16 and runs for i = 17.
        if ((i & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // 196998 is 6 + 384 + 196608, which marks the text, the colour (slot 2) and the bold
            // weight (slot 5). 131034 is 131071 − 1 − 4 − 32, the matching default bits cleared.
            // The same pair is used at every call that supplies a colour and a weight.
            mq4.b("\u041e\u0442\u0432\u044f\u0437\u0430\u0442\u044c", null, ColorKt.getBloomDangerRed(), 0L, FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1567919535$lambda$14(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Inline box layout: a 48dp clipped, tinted and bordered badge with the trash icon in its center.
            Modifier sizedModifier = d.l(Modifier.Companion, 48.0f);
            // One shape value serves both the clip and the last argument of the outer call, so
            // both follow the same outline.
            Shape shape = ex3.a;
            // The clip is applied before the other two calls, so whatever they draw stays inside
            // the clipped area. The same danger colour is passed through td0.c twice, with 0.14f
            // for the inner call and 0.4f for the outer one.
            Modifier badgeModifier = ub5.i(a.b(ClipKt.clip(sizedModifier, shape), td0.c(ColorKt.getBloomDangerRed(), 0.14f, 0.0f, 14), RectangleShapeKt.getRectangleShape()), 1.0f, td0.c(ColorKt.getBloomDangerRed(), 0.4f, 0.0f, 14), shape);
            // The child is centred, and false stops the box from passing its minimum constraints
            // on to the child.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            // The key hash and the composition locals are read before the node starts, so they
            // belong to this call site's group.
            int keyHash = ((Composer) composer).getCompoundKeyHash();
            CompositionLocalMap localMap = ((Composer) composer).getCurrentCompositionLocalMap();
            // Resolves any composed modifiers against this composer before they are stored on the
            // node.
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, badgeModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            Composer composerImpl = (Composer) composer;
            // Opens the layout node. The endNode call below must close it, and anything emitted in
            // between becomes the box's child.
            composerImpl.startReusableNode();
            // During first insertion a new node is built with the ComposeUiNode constructor. On
            // later recompositions the existing node is reused.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            // The measure policy, the locals, the key hash and the modifier are written to the
            // node in that order, all before the child is emitted.
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only on insertion or when the remembered value differs from
            // the current hash, so an unchanged recomposition skips this write.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), keyHash)) {
                r10.s(keyHash, composerImpl, keyHash, setKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), modifier);
            // Emitted between startReusableNode and endNode, so this 24f icon is the box's only
            // child and is centred by the measure policy.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "\u041f\u0440\u0435\u0434\u0443\u043f\u0440\u0435\u0436\u0434\u0435\u043d\u0438\u0435", null, 24.0f, false, ColorKt.getBloomDangerRed(), composer, 199728, 20);
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1712677443$lambda$20(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Same icon, size, colour and flags as the bodies for keys 1314009331 and -1151114236.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "\u041d\u0430\u0437\u0430\u0434", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1752105996$lambda$1(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The pencil icon uses 21f, slightly smaller than the 22f chevron and gear icons. The
            // flags have the same meaning as in the other icon calls.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_pencil, "\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c", null, 21.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_2002169120$lambda$6(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Only the text is supplied: 6 marks slot 0, and 131070 leaves every default bit set
            // except bit 0. The same pair appears in every plain label.
            mq4.b("\u041b\u043e\u0433\u0438\u043d (@\u043b\u043e\u0433\u0438\u043d, 4\u201332 \u0441\u0438\u043c\u0432\u043e\u043b\u0430)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_2142022135$lambda$10(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Uses the same flags as the other coloured bold labels, so only the colour and text
            // differ.
            mq4.b("\u0412\u044b\u0431\u043e\u0440 \u0430\u0432\u0430\u0442\u0430\u0440\u0430", null, ColorKt.getBloomTextPrimary(), 0L, FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1151114236$lambda$19(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Third copy of the same back icon body.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "\u041d\u0430\u0437\u0430\u0434", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1156987629$lambda$3(RowScope scope, Composer composer, int i) {
        if ((i & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Colour only: 390 is 6 + 384 (slot 2), and 131066 is 131071 − 1 − 4. The weight stays
            // at its default, unlike the bold labels.
            mq4.b("\u041e\u0442\u043c\u0435\u043d\u0430", null, ColorKt.getBloomTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1471758304$lambda$18(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Colour, 18 sp size and bold weight are all supplied. 200070 is 6 + 384 + 3072 +
            // 196608, and 131026 is 131071 − 1 − 4 − 8 − 32.
            mq4.b("\u041e\u0442\u0432\u044f\u0437\u0430\u0442\u044c \u0441\u0442\u0430\u0440\u044b\u0435 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430?", null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(18), FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__172866519$lambda$5(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("\u0418\u043c\u044f \u0438 \u0424\u0430\u043c\u0438\u043b\u0438\u044f", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1761484944$lambda$15(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Same flags as the other title, at 19 sp instead of 18 sp.
            mq4.b("\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0441\u0432\u043e\u0439 \u0430\u043a\u043a\u0430\u0443\u043d\u0442?", null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(19), FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1797695141$lambda$17(RowScope scope, Composer composer, int i) {
        if ((i & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Matches the cancel body for key -1156987629 except for the colour getter, and keeps
            // the default weight.
            mq4.b("\u041e\u0442\u043c\u0435\u043d\u0430", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1853344182$lambda$22(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // A plain label: just the text, with every other slot left at its default.
            mq4.b("\u0410\u0434\u0440\u0435\u0441 API \u0441\u0435\u0440\u0432\u0435\u0440\u0430", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1902143757$lambda$23(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Same plain-label flags as the address label above.
            mq4.b("\u0410\u0434\u0440\u0435\u0441 \u0441\u0438\u0433\u043d\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u043a\u0430\u043d\u0430\u043b\u0430", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__2018362472$lambda$4(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Same bold styling as the avatar picker title, with a different text.
            mq4.b("\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c", null, ColorKt.getBloomTextPrimary(), 0L, FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__595461589$lambda$12(RowScope scope, Composer composer, int i) {
        if ((i & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Unlike the other two cancel bodies, this one sets FontWeight.Companion.getMedium(),
            // so it uses the colour-and-weight flag pair.
            mq4.b("\u041e\u0442\u043c\u0435\u043d\u0430", null, ColorKt.getNordicTextSecondary(), 0L, FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__66085981$lambda$0(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The gear icon uses the secondary text colour, whereas the chevron and pencil icons
            // use the primary one.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_gear, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", null, 22.0f, false, ColorKt.getNordicTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__741662225$lambda$7(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // A one-character label drawn bold in the accent blue. The flags are the same as the
            // other colour-and-weight labels.
            mq4.b("@", null, ColorKt.getNordicAccentBlue(), 0L, FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__757481199$lambda$2(RowScope scope, Composer composer, int i) {
        if ((i & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Bold, in the BloomCyan colour. The flags mark the colour and the weight as supplied.
            mq4.b("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c", null, ColorKt.getBloomCyan(), 0L, FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__829160159$lambda$8(Composer composer, int i) {
        if ((i & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // A plain label: only the text is supplied.
            mq4.b("\u0421\u0442\u0430\u0442\u0443\u0441", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__892063888$lambda$9(RowScope scope, Composer composer, int i) {
        if ((i & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Colour only, with the default weight, like the first cancel body.
            mq4.b("\u0417\u0430\u043a\u0440\u044b\u0442\u044c", null, ColorKt.getBloomTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    /**
     * Entry points declared after the bodies follow the same one-line forwarding pattern.
     */
    public static Unit signalingAddressLabel(Composer composer, int i) {
        return lambda__1902143757$lambda$23(composer, i);
    }

    public static Unit deleteAccountTitle(Composer composer, int i) {
        return lambda__1761484944$lambda$15(composer, i);
    }

    public static Unit editCancelButtonLabel(RowScope scope, Composer composer, int i) {
        return lambda__1156987629$lambda$3(scope, composer, i);
    }

    public static Unit loginPrefix(Composer composer, int i) {
        return lambda__741662225$lambda$7(composer, i);
    }

    public static Unit loginLabel(Composer composer, int i) {
        return lambda_2002169120$lambda$6(composer, i);
    }

    public static Unit serverBackIcon(Composer composer, int i) {
        return lambda_1712677443$lambda$20(composer, i);
    }

    public static Unit avatarPickerTitle(Composer composer, int i) {
        return lambda_2142022135$lambda$10(composer, i);
    }

    public static Unit unlinkDevicesTitle(Composer composer, int i) {
        return lambda__1471758304$lambda$18(composer, i);
    }

    /**
     * The scope argument is forwarded unchanged even though the body never reads it.
     */
    public static Unit unlinkCancelButtonLabel(RowScope scope, Composer composer, int i) {
        return lambda__1797695141$lambda$17(scope, composer, i);
    }

    public static Unit deleteBackIcon(Composer composer, int i) {
        return lambda_1314009331$lambda$11(composer, i);
    }

    public static Unit unlinkButtonLabel(RowScope scope, Composer composer, int i) {
        return lambda_1339739865$lambda$16(scope, composer, i);
    }

    /**
     * Each getter returns the stored field itself, so every call yields the same object, which
     * Compose can compare as unchanged across recompositions.
     */
    public final Function2 getLambda$_1151114236$app() {
        return _lambda$_1151114236;
    }

    public final ComposableLambda getLambda$_1156987629$app() {
        return _lambda$_1156987629;
    }

    public final Function2 getLambda$_1471758304$app() {
        return _lambda$_1471758304;
    }

    public final Function2 getLambda$_172866519$app() {
        return _lambda$_172866519;
    }

    public final Function2 getLambda$_1761484944$app() {
        return _lambda$_1761484944;
    }

    public final ComposableLambda getLambda$_1797695141$app() {
        return _lambda$_1797695141;
    }

    public final Function2 getLambda$_1853344182$app() {
        return _lambda$_1853344182;
    }

    public final Function2 getLambda$_1902143757$app() {
        return _lambda$_1902143757;
    }

    public final Function2 getLambda$_2018362472$app() {
        return _lambda$_2018362472;
    }

    public final ComposableLambda getLambda$_595461589$app() {
        return _lambda$_595461589;
    }

    public final Function2 getLambda$_66085981$app() {
        return _lambda$_66085981;
    }

    public final Function2 getLambda$_741662225$app() {
        return _lambda$_741662225;
    }

    public final ComposableLambda getLambda$_757481199$app() {
        return _lambda$_757481199;
    }

    public final Function2 getLambda$_829160159$app() {
        return _lambda$_829160159;
    }

    public final ComposableLambda getLambda$_892063888$app() {
        return _lambda$_892063888;
    }

    public final Function2 getLambda$1275004058$app() {
        return lambda$1275004058;
    }

    public final Function2 getLambda$1314009331$app() {
        return lambda$1314009331;
    }

    /**
     * ComposableLambda is returned for the scoped bodies and Function2 for the rest, matching each
     * field's declared type.
     */
    public final ComposableLambda getLambda$1339739865$app() {
        return lambda$1339739865;
    }

    public final Function2 getLambda$1567919535$app() {
        return lambda$1567919535;
    }

    public final Function2 getLambda$1712677443$app() {
        return lambda$1712677443;
    }

    public final Function2 getLambda$1752105996$app() {
        return lambda$1752105996;
    }

    public final Function2 getLambda$2002169120$app() {
        return lambda$2002169120;
    }

    public final Function2 getLambda$2142022135$app() {
        return lambda$2142022135;
    }
}
