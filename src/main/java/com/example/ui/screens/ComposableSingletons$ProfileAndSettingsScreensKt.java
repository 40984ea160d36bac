package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.BaseModifier;
import unnamed.BorderModifiers;
import unnamed.BoxAlignments;
import unnamed.BoxPolicies;
import unnamed.ButtonRowScope;
import unnamed.ClipModifiers;
import unnamed.ColorCopy;
import unnamed.ComposableLambdaGroup;
import unnamed.KeyHashSetter;
import unnamed.KeyHashUpdater;
import unnamed.KeyedComposableLambda;
import unnamed.LayoutPolicy;
import unnamed.LocalValueMap;
import unnamed.ModifierMaterializer;
import unnamed.NodeFactory;
import unnamed.NodeUpdater;
import unnamed.OutlineShape;
import unnamed.OutlineShapes;
import unnamed.PlainShapes;
import unnamed.ScopedComposableLambdaGroup;
import unnamed.ScopedContentLambda;
import unnamed.SecondaryComposableLambdaGroup;
import unnamed.SendCallback;
import unnamed.TextElements;
import unnamed.TextSizes;
import unnamed.TextWeights;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.UiModifier;
import unnamed.UiNodeOps;
import unnamed.Unit;
import unnamed.ValueChecks;

/**
 * Holds the content lambdas for the profile and settings screens, each built once as a static
 * field. Callers receive the same instance on every call, so a lambda passed here does not count
 * as a new value on each recomposition.
 */
public final class ComposableSingletons$ProfileAndSettingsScreensKt {
    /**
     * The getters below are instance methods, so callers reach the static fields through this
     * single instance.
     */
    public static final ComposableSingletons$ProfileAndSettingsScreensKt INSTANCE = new ComposableSingletons$ProfileAndSettingsScreensKt();
    /**
     * Each field pairs a lambda group index with an int key that equals the number in the field
     * name. A leading underscore in the name marks a negative key. Keys must stay distinct across
     * fields.
     */
    private static SendCallback _lambda$_66085981 = new KeyedComposableLambda(new ComposableLambdaGroup(19), false, -66085981);
    private static SendCallback lambda$1752105996 = new KeyedComposableLambda(new ComposableLambdaGroup(21), false, 1752105996);
    /**
     * ScopedContentLambda fields hold bodies that receive a ButtonRowScope. The SendCallback
     * fields hold bodies that take only the composer and the int argument.
     */
    private static ScopedContentLambda _lambda$_757481199 = new KeyedComposableLambda(new ScopedComposableLambdaGroup(5), false, -757481199);
    private static ScopedContentLambda _lambda$_1156987629 = new KeyedComposableLambda(new ScopedComposableLambdaGroup(6), false, -1156987629);
    private static SendCallback _lambda$_2018362472 = new KeyedComposableLambda(new ComposableLambdaGroup(25), false, -2018362472);
    private static SendCallback _lambda$_172866519 = new KeyedComposableLambda(new ComposableLambdaGroup(26), false, -172866519);
    private static SendCallback lambda$2002169120 = new KeyedComposableLambda(new ComposableLambdaGroup(27), false, 2002169120);
    private static SendCallback _lambda$_741662225 = new KeyedComposableLambda(new ComposableLambdaGroup(29), false, -741662225);
    private static SendCallback _lambda$_829160159 = new KeyedComposableLambda(new SecondaryComposableLambdaGroup(0), false, -829160159);
    private static ScopedContentLambda _lambda$_892063888 = new KeyedComposableLambda(new ScopedComposableLambdaGroup(7), false, -892063888);
    private static SendCallback lambda$2142022135 = new KeyedComposableLambda(new ComposableLambdaGroup(28), false, 2142022135);
    private static SendCallback lambda$1314009331 = new KeyedComposableLambda(new SecondaryComposableLambdaGroup(1), false, 1314009331);
    private static ScopedContentLambda _lambda$_595461589 = new KeyedComposableLambda(new ScopedComposableLambdaGroup(8), false, -595461589);
    private static SendCallback lambda$1567919535 = new KeyedComposableLambda(new SecondaryComposableLambdaGroup(2), false, 1567919535);
    private static SendCallback _lambda$_1761484944 = new KeyedComposableLambda(new SecondaryComposableLambdaGroup(3), false, -1761484944);
    private static ScopedContentLambda lambda$1339739865 = new KeyedComposableLambda(new ScopedComposableLambdaGroup(9), false, 1339739865);
    private static ScopedContentLambda _lambda$_1797695141 = new KeyedComposableLambda(new ScopedComposableLambdaGroup(10), false, -1797695141);
    private static SendCallback _lambda$_1471758304 = new KeyedComposableLambda(new SecondaryComposableLambdaGroup(4), false, -1471758304);
    private static SendCallback _lambda$_1151114236 = new KeyedComposableLambda(new SecondaryComposableLambdaGroup(5), false, -1151114236);
    private static SendCallback lambda$1712677443 = new KeyedComposableLambda(new ComposableLambdaGroup(20), false, 1712677443);
    private static SendCallback lambda$1275004058 = new KeyedComposableLambda(new ComposableLambdaGroup(22), false, 1275004058);
    private static SendCallback _lambda$_1853344182 = new KeyedComposableLambda(new ComposableLambdaGroup(23), false, -1853344182);
    private static SendCallback _lambda$_1902143757 = new KeyedComposableLambda(new ComposableLambdaGroup(24), false, -1902143757);

    // Static entry points through which the lambda groups reach the bodies below.
    public static Unit settingsGearIcon(UiComposer composer, int i) {
        // These static entry points only forward to the private bodies. Renaming a body means
        // updating its entry point too.
        return lambda__66085981$lambda$0(composer, i);
    }

    public static Unit closeButtonLabel(ButtonRowScope scope, UiComposer composer, int i) {
        return lambda__892063888$lambda$9(scope, composer, i);
    }

    public static Unit editProfileIcon(UiComposer composer, int i) {
        return lambda_1752105996$lambda$1(composer, i);
    }

    public static Unit statusLabel(UiComposer composer, int i) {
        return lambda__829160159$lambda$8(composer, i);
    }

    public static Unit deleteWarningBadge(UiComposer composer, int i) {
        return lambda_1567919535$lambda$14(composer, i);
    }

    public static Unit saveButtonLabel(ButtonRowScope scope, UiComposer composer, int i) {
        return lambda__757481199$lambda$2(scope, composer, i);
    }

    public static Unit editProfileTitle(UiComposer composer, int i) {
        return lambda__2018362472$lambda$4(composer, i);
    }

    public static Unit deleteCancelButtonLabel(ButtonRowScope scope, UiComposer composer, int i) {
        return lambda__595461589$lambda$12(scope, composer, i);
    }

    public static Unit fullNameLabel(UiComposer composer, int i) {
        return lambda__172866519$lambda$5(composer, i);
    }

    public static Unit apiAddressPlaceholder(UiComposer composer, int i) {
        return lambda_1275004058$lambda$21(composer, i);
    }

    public static Unit apiAddressLabel(UiComposer composer, int i) {
        return lambda__1853344182$lambda$22(composer, i);
    }

    public static Unit devicesBackIcon(UiComposer composer, int i) {
        return lambda__1151114236$lambda$19(composer, i);
    }

    /**
     * Every body follows the same pattern. It skips when the composer allows it, otherwise emits
     * its content, and always returns Unit.INSTANCE.
     */
    private static final Unit lambda_1275004058$lambda$21(UiComposer composer, int i) {
        // The body is skipped only when the low two bits of i equal 2 and the composer reports
        // skipping. For example, i = 2 gives 2 & 3 = 2, so it may skip. i = 3 or i = 0 never
        // skips.
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The placeholder text is set at 12sp. The other zero and null arguments leave the
            // defaults in place.
            TextElements.text("\u041d\u0430\u043f\u0440\u0438\u043c\u0435\u0440: api.server.example", null, 0L, TextSizes.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1314009331$lambda$11(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The same back icon call appears in three bodies: this one, the devices one and the
            // server one. Editing one of them leaves the other two unchanged.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "\u041d\u0430\u0437\u0430\u0434", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1339739865$lambda$16(ButtonRowScope scope, UiComposer composer, int i) {
        // Scoped bodies test bit 4 and bit 0 with mask 17 rather than 3. For example, i = 16 gives
        // 16 & 17 = 16, so it may skip. i = 17 gives 17, so it always recomposes. The scope
        // parameter is never read.
        if ((i & 17) == 16 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u041e\u0442\u0432\u044f\u0437\u0430\u0442\u044c", null, ColorKt.getBloomDangerRed(), 0L, TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits the delete-warning badge as an inline box node, not through a box call. The node
     * start, the property writes and the child must stay in the order shown.
     */
    private static final Unit lambda_1567919535$lambda$14(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // Inline box layout: a 48dp clipped, tinted and bordered badge with the trash icon in its center.
            UiModifier sizedModifier = d.l(BaseModifier.INSTANCE, 48.0f);
            // One shape value is shared by the clip and the border, so both follow the same
            // outline.
            OutlineShape shape = OutlineShapes.rounded;
            // The clip comes first in the chain, and the border wraps the result. Both colors
            // derive from the same red: alpha 0.14 for the inner tint and 0.4 for the 1.0 border.
            UiModifier badgeModifier = BorderModifiers.border(a.b(ClipModifiers.clip(sizedModifier, shape), ColorCopy.withAlpha(ColorKt.getBloomDangerRed(), 0.14f, 0.0f, 14), PlainShapes.rectangle), 1.0f, ColorCopy.withAlpha(ColorKt.getBloomDangerRed(), 0.4f, 0.0f, 14), shape);
            // Center alignment places the single icon child in the middle of the 48 box.
            LayoutPolicy measurePolicy = BoxPolicies.measurePolicy(BoxAlignments.center, false);
            // The key hash, local map and materialized modifier are read before the node is
            // started. They are written onto that node below.
            int keyHash = ((UiComposerImpl) composer).compoundKeyHash;
            LocalValueMap localMap = ((UiComposerImpl) composer).currentLocalMap();
            UiModifier modifier = ModifierMaterializer.materialize(composer, badgeModifier);
            NodeFactory factory = UiNodeOps.factory;
            UiComposerImpl composerImpl = (UiComposerImpl) composer;
            // This opens a node that the end(true) call after the icon closes. Removing either one
            // unbalances the composer's groups.
            composerImpl.startReusableNode();
            // On first insertion a fresh node comes from the factory. On later passes the existing
            // node is reused, and the setters below update it.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            // The measure policy and local map are written through NodeUpdater.set every time this
            // path runs.
            NodeUpdater.set(composer, UiNodeOps.setMeasurePolicy, measurePolicy);
            NodeUpdater.set(composer, UiNodeOps.setLocalMap, localMap);
            KeyHashSetter setKeyHash = UiNodeOps.setKeyHash;
            // The key hash is written only when inserting or when the remembered value differs
            // from the current hash. An unchanged hash is not rewritten on recomposition.
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), keyHash)) {
                KeyHashUpdater.update(keyHash, composerImpl, keyHash, setKeyHash);
            }
            // The modifier is applied after the key hash, just before the child is emitted.
            NodeUpdater.set(composer, UiNodeOps.setModifier, modifier);
            // The trash icon is emitted between node start and end, so it becomes the box's only
            // child. At 24 it fits inside the 48 box.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "\u041f\u0440\u0435\u0434\u0443\u043f\u0440\u0435\u0436\u0434\u0435\u043d\u0438\u0435", null, 24.0f, false, ColorKt.getBloomDangerRed(), composer, 199728, 20);
            composerImpl.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1712677443$lambda$20(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "\u041d\u0430\u0437\u0430\u0434", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1752105996$lambda$1(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The pencil icon is 21 while the gear and back icons are 22. Keep that in mind when
            // aligning toolbar icons.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_pencil, "\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c", null, 21.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_2002169120$lambda$6(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The hint text for the login field. The length range shown in the string is display
            // only and is not enforced here.
            TextElements.text("\u041b\u043e\u0433\u0438\u043d (@\u043b\u043e\u0433\u0438\u043d, 4\u201332 \u0441\u0438\u043c\u0432\u043e\u043b\u0430)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_2142022135$lambda$10(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0412\u044b\u0431\u043e\u0440 \u0430\u0432\u0430\u0442\u0430\u0440\u0430", null, ColorKt.getBloomTextPrimary(), 0L, TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1151114236$lambda$19(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "\u041d\u0430\u0437\u0430\u0434", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1156987629$lambda$3(ButtonRowScope scope, UiComposer composer, int i) {
        if ((i & 17) == 16 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The two cancel labels differ only in color source: this one uses a Bloom color, the
            // unlink cancel a Nordic one.
            TextElements.text("\u041e\u0442\u043c\u0435\u043d\u0430", null, ColorKt.getBloomTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1471758304$lambda$18(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The unlink title uses 18sp, one step below the 19sp delete-account title.
            TextElements.text("\u041e\u0442\u0432\u044f\u0437\u0430\u0442\u044c \u0441\u0442\u0430\u0440\u044b\u0435 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430?", null, ColorKt.getNordicTextPrimary(), TextSizes.sp(18), TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__172866519$lambda$5(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0418\u043c\u044f \u0438 \u0424\u0430\u043c\u0438\u043b\u0438\u044f", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1761484944$lambda$15(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0441\u0432\u043e\u0439 \u0430\u043a\u043a\u0430\u0443\u043d\u0442?", null, ColorKt.getNordicTextPrimary(), TextSizes.sp(19), TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200070, 0, 131026);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1797695141$lambda$17(ButtonRowScope scope, UiComposer composer, int i) {
        if ((i & 17) == 16 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u041e\u0442\u043c\u0435\u043d\u0430", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1853344182$lambda$22(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0410\u0434\u0440\u0435\u0441 API \u0441\u0435\u0440\u0432\u0435\u0440\u0430", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1902143757$lambda$23(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0410\u0434\u0440\u0435\u0441 \u0441\u0438\u0433\u043d\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u043a\u0430\u043d\u0430\u043b\u0430", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__2018362472$lambda$4(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0420\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u043f\u0440\u043e\u0444\u0438\u043b\u044c", null, ColorKt.getBloomTextPrimary(), 0L, TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__595461589$lambda$12(ButtonRowScope scope, UiComposer composer, int i) {
        if ((i & 17) == 16 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // Unlike the other cancel labels, this one uses medium weight.
            TextElements.text("\u041e\u0442\u043c\u0435\u043d\u0430", null, ColorKt.getNordicTextSecondary(), 0L, TextWeights.medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__66085981$lambda$0(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_gear, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", null, 22.0f, false, ColorKt.getNordicTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__741662225$lambda$7(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // Renders only the "@" prefix in the accent color, shown beside the login field.
            TextElements.text("@", null, ColorKt.getNordicAccentBlue(), 0L, TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__757481199$lambda$2(ButtonRowScope scope, UiComposer composer, int i) {
        if ((i & 17) == 16 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            // The save label is the only one drawn in the cyan color.
            TextElements.text("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c", null, ColorKt.getBloomCyan(), 0L, TextWeights.strong, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__829160159$lambda$8(UiComposer composer, int i) {
        if ((i & 3) == 2 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0421\u0442\u0430\u0442\u0443\u0441", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__892063888$lambda$9(ButtonRowScope scope, UiComposer composer, int i) {
        if ((i & 17) == 16 && ((UiComposerImpl) composer).isSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            TextElements.text("\u0417\u0430\u043a\u0440\u044b\u0442\u044c", null, ColorKt.getBloomTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    public static Unit signalingAddressLabel(UiComposer composer, int i) {
        return lambda__1902143757$lambda$23(composer, i);
    }

    public static Unit deleteAccountTitle(UiComposer composer, int i) {
        return lambda__1761484944$lambda$15(composer, i);
    }

    public static Unit editCancelButtonLabel(ButtonRowScope scope, UiComposer composer, int i) {
        return lambda__1156987629$lambda$3(scope, composer, i);
    }

    public static Unit loginPrefix(UiComposer composer, int i) {
        return lambda__741662225$lambda$7(composer, i);
    }

    public static Unit loginLabel(UiComposer composer, int i) {
        return lambda_2002169120$lambda$6(composer, i);
    }

    public static Unit serverBackIcon(UiComposer composer, int i) {
        return lambda_1712677443$lambda$20(composer, i);
    }

    public static Unit avatarPickerTitle(UiComposer composer, int i) {
        return lambda_2142022135$lambda$10(composer, i);
    }

    public static Unit unlinkDevicesTitle(UiComposer composer, int i) {
        return lambda__1471758304$lambda$18(composer, i);
    }

    public static Unit unlinkCancelButtonLabel(ButtonRowScope scope, UiComposer composer, int i) {
        return lambda__1797695141$lambda$17(scope, composer, i);
    }

    public static Unit deleteBackIcon(UiComposer composer, int i) {
        return lambda_1314009331$lambda$11(composer, i);
    }

    public static Unit unlinkButtonLabel(ButtonRowScope scope, UiComposer composer, int i) {
        return lambda_1339739865$lambda$16(scope, composer, i);
    }

    /**
     * Each getter returns the static field itself, never a new lambda. Reassigning a field would
     * change the identity callers rely on.
     */
    public final SendCallback getLambda$_1151114236$app() {
        return _lambda$_1151114236;
    }

    public final ScopedContentLambda getLambda$_1156987629$app() {
        return _lambda$_1156987629;
    }

    public final SendCallback getLambda$_1471758304$app() {
        return _lambda$_1471758304;
    }

    public final SendCallback getLambda$_172866519$app() {
        return _lambda$_172866519;
    }

    public final SendCallback getLambda$_1761484944$app() {
        return _lambda$_1761484944;
    }

    public final ScopedContentLambda getLambda$_1797695141$app() {
        return _lambda$_1797695141;
    }

    public final SendCallback getLambda$_1853344182$app() {
        return _lambda$_1853344182;
    }

    public final SendCallback getLambda$_1902143757$app() {
        return _lambda$_1902143757;
    }

    public final SendCallback getLambda$_2018362472$app() {
        return _lambda$_2018362472;
    }

    public final ScopedContentLambda getLambda$_595461589$app() {
        return _lambda$_595461589;
    }

    public final SendCallback getLambda$_66085981$app() {
        return _lambda$_66085981;
    }

    public final SendCallback getLambda$_741662225$app() {
        return _lambda$_741662225;
    }

    public final ScopedContentLambda getLambda$_757481199$app() {
        return _lambda$_757481199;
    }

    public final SendCallback getLambda$_829160159$app() {
        return _lambda$_829160159;
    }

    public final ScopedContentLambda getLambda$_892063888$app() {
        return _lambda$_892063888;
    }

    public final SendCallback getLambda$1275004058$app() {
        return lambda$1275004058;
    }

    public final SendCallback getLambda$1314009331$app() {
        return lambda$1314009331;
    }

    public final ScopedContentLambda getLambda$1339739865$app() {
        return lambda$1339739865;
    }

    public final SendCallback getLambda$1567919535$app() {
        return lambda$1567919535;
    }

    public final SendCallback getLambda$1712677443$app() {
        return lambda$1712677443;
    }

    public final SendCallback getLambda$1752105996$app() {
        return lambda$1752105996;
    }

    public final SendCallback getLambda$2002169120$app() {
        return lambda$2002169120;
    }

    public final SendCallback getLambda$2142022135$app() {
        return lambda$2142022135;
    }
}
