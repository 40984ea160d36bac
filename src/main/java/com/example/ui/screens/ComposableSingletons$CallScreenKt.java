/*
 * Provides five call-screen fragments as stored composable lambdas. Three are short text labels
 * that take a RowContentScope, one is an audio-device title, and one is a row holding a shield
 * icon, a spacer and the call-security title. The static initializer wraps each content lambda in
 * a ComposableLambdaHolder with a fixed key, and the getters hand the holders out under names
 * built from those keys. Each invoke method forwards to its private body. Every body first tests
 * the change bits, then either skips to the group end or emits its content.
 */
package com.example.ui.screens;

import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.Alignments;
import unnamed.Arrangements;
import unnamed.ComposableLambdaHolder;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CompositionHelpers;
import unnamed.ContentLambda;
import unnamed.EqualityChecks;
import unnamed.FontWeights;
import unnamed.KeyHashSetter;
import unnamed.LocalValuesMap;
import unnamed.ModifierMaterializer;
import unnamed.NodeFactory;
import unnamed.NodeUpdater;
import unnamed.RowContentScope;
import unnamed.RowLayout;
import unnamed.RowMeasurePolicy;
import unnamed.ScopedCallback;
import unnamed.ScopedContentLambda;
import unnamed.SendCallback;
import unnamed.SpacerLayout;
import unnamed.TextElements;
import unnamed.TextUnits;
import unnamed.UiModifier;
import unnamed.UiModifierCompanion;
import unnamed.UiNode;
import unnamed.UiNodeCompanion;
import unnamed.Unit;
import unnamed.VerticalAlignment;

public final class ComposableSingletons$CallScreenKt {
    public static final ComposableSingletons$CallScreenKt INSTANCE = new ComposableSingletons$CallScreenKt();
    /**
     * The three ScopedCallback fields hold the label lambdas that receive a row scope. The two
     * SendCallback fields hold the lambdas that take no scope parameter.
     */
    private static ScopedCallback renderCloseLabelLambda;
    private static SendCallback renderAudioDeviceTitleLambda;
    private static ScopedCallback renderDoneLabelLambda;
    private static ScopedCallback renderConfirmedLabelLambda;
    private static SendCallback renderCallSecurityRowLambda;

    static {
        ScopedContentLambda closeLabel = new ScopedContentLambda(1);
        // The holder takes the content first, then the false flag, then the key. Key 514806006 is
        // the one in getLambda$514806006$app.
        renderCloseLabelLambda = new ComposableLambdaHolder(closeLabel, false, 514806006);
        ContentLambda audioDeviceTitle = new ContentLambda(19);
        renderAudioDeviceTitleLambda = new ComposableLambdaHolder(audioDeviceTitle, false, -1097500145);
        ScopedContentLambda doneLabel = new ScopedContentLambda(2);
        renderDoneLabelLambda = new ComposableLambdaHolder(doneLabel, false, 1634756845);
        ScopedContentLambda confirmedLabel = new ScopedContentLambda(3);
        renderConfirmedLabelLambda = new ComposableLambdaHolder(confirmedLabel, false, -712480018);
        ContentLambda callSecurityRow = new ContentLambda(20);
        renderCallSecurityRowLambda = new ComposableLambdaHolder(callSecurityRow, false, 344502727);
    }

    /**
     * Each invoke method passes its arguments unchanged to the matching private body. The
     * scope-taking ones keep the three-argument shape.
     */
    public static Unit invokeDoneLabel(RowContentScope scope, Composer composer, int changed) {
        return renderDoneLabelContent(scope, composer, changed);
    }

    public static Unit invokeAudioDeviceTitle(Composer composer, int changed) {
        return renderAudioDeviceTitleContent(composer, changed);
    }

    public static Unit invokeCallSecurityRow(Composer composer, int changed) {
        return renderCallSecurityRowContent(composer, changed);
    }

    public static Unit invokeCloseLabel(RowContentScope scope, Composer composer, int changed) {
        return renderCloseLabelContent(scope, composer, changed);
    }

    public static Unit invokeConfirmedLabel(RowContentScope scope, Composer composer, int changed) {
        return renderConfirmedLabelContent(scope, composer, changed);
    }

    private static final Unit renderDoneLabelContent(RowContentScope scope, Composer composer, int changed) {
        // Calling getClass() dereferences the scope, so a null scope throws before any content is
        // emitted.
        scope.getClass();
        ComposerImpl composerImpl;
        // Scoped bodies test mask 0x11 instead of 3: they skip only when bit 4 is set, bit 0 is
        // clear and the composer is skipping. For example, changed = 16 with a skipping composer
        // skips, while 17 or 0 always emits.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Emits the text in BloomCyan with emphasisWeight. The remaining arguments are the
            // zero or null values written here, and the three trailing ints are passed as given.
            TextElements.text("Готово", null, ColorKt.getBloomCyan(), 0L, FontWeights.emphasisWeight, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderCallSecurityRowContent(Composer composer, int changed) {
        ComposerImpl composerImpl;
        // Unscoped bodies use mask 3 and skip only when the low two bits equal 2 and the composer
        // is skipping.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Inlined row layout: emits the row node, then the shield icon, a spacer and the title.
            VerticalAlignment verticalAlignment = Alignments.rowVerticalAlignment;
            // The measure policy is built from the row arrangement and vertical alignment before
            // the node starts, so it can be set on the node further down.
            RowMeasurePolicy measurePolicy = RowLayout.rowMeasurePolicy(Arrangements.rowArrangement, verticalAlignment,
                    composer, 48);
            ComposerImpl impl1 = (ComposerImpl) composer;
            // The key hash and the local values are read before startReusableNode and are written
            // onto the node once it has been created or reused.
            int compositeKeyHash = impl1.compoundKeyHash;
            LocalValuesMap localMap = impl1.currentLocalValues();
            UiModifierCompanion modifierCompanion = UiModifierCompanion.INSTANCE;
            UiModifier modifier = ModifierMaterializer.materialize(composer, modifierCompanion);
            UiNode.Companion.getClass();
            NodeFactory constructor = UiNodeCompanion.nodeConstructor;
            ComposerImpl impl2 = (ComposerImpl) composer;
            impl2.startReusableNode();
            // While inserting, a new node is built from the node constructor. Otherwise the node
            // already at this position is reused, and only its properties are updated below.
            if (impl2.inserting) {
                impl2.createNode(constructor);
            } else {
                impl2.useNode();
            }
            NodeUpdater.set(composer, UiNodeCompanion.setMeasurePolicy, measurePolicy);
            NodeUpdater.set(composer, UiNodeCompanion.setLocalValues, localMap);
            KeyHashSetter hashSetter = UiNodeCompanion.setCompositeKeyHash;
            // The key hash is applied when inserting, or when the remembered value differs from
            // the current hash. If the remembered hash is equal on recomposition, it is left
            // unchanged.
            if (impl2.inserting || !EqualityChecks.areEqual(impl2.rememberedValue(), compositeKeyHash)) {
                CompositionHelpers.applyCompositeKeyHash(compositeKeyHash, impl2, compositeKeyHash, hashSetter);
            }
            NodeUpdater.set(composer, UiNodeCompanion.setModifier, modifier);
            // The children follow inside the row: the shield icon at 22 in BloomEncryptedEmerald
            // with no label, then a spacer built from the companion modifier and 8.0F, then the 17
            // sp title.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_checkmark_shield, null, null, 22.0F, false,
                    ColorKt.getBloomEncryptedEmerald(), composer, 199728, 20);
            SpacerLayout.spacer(composer, d.p(modifierCompanion, 8.0F));
            TextElements.text("Защита звонка WebRTC DTLS-SRTP", null,
                    ColorKt.getBloomTextPrimary(), TextUnits.sp(17), FontWeights.emphasisWeight, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer,
                    200070, 0, 131026);
            // Closes the node opened by startReusableNode, so the icon, spacer and title emitted
            // above become this row's children.
            impl2.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderCloseLabelContent(RowContentScope scope, Composer composer, int changed) {
        scope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Unlike the Done and Confirmed labels, Close passes null for the font weight instead
            // of emphasisWeight and uses different trailing ints.
            TextElements.text("Закрыть", null, ColorKt.getBloomCyan(), 0L, null, null, 0L, null,
                    0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderAudioDeviceTitleContent(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Uses the same size, weight, colour and trailing ints as the title inside the
            // security row.
            TextElements.text("Выбор аудиоустройства",
                    null, ColorKt.getBloomTextPrimary(), TextUnits.sp(17), FontWeights.emphasisWeight, null, 0L, null,
                    0L, 0, false, 0, 0, null,
                    composer, 200070, 0, 131026);
        }
        return Unit.INSTANCE;
    }

    private static final Unit renderConfirmedLabelContent(RowContentScope scope, Composer composer, int changed) {
        scope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Shares the emphasis weight and trailing ints of the Done label but uses the
            // BloomEncryptedEmerald colour.
            TextElements.text("Подтверждено ✓", null,
                    ColorKt.getBloomEncryptedEmerald(), 0L, FontWeights.emphasisWeight, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer,
                    196998, 0, 131034);
        }
        return Unit.INSTANCE;
    }

    /**
     * Getter names carry the holder key, with an underscore for a negative key. This one returns
     * the audio-device title lambda, keyed -1097500145.
     */
    public final SendCallback getLambda$_1097500145$app() {
        return renderAudioDeviceTitleLambda;
    }

    public final ScopedCallback getLambda$_712480018$app() {
        return renderConfirmedLabelLambda;
    }

    public final ScopedCallback getLambda$1634756845$app() {
        return renderDoneLabelLambda;
    }

    public final SendCallback getLambda$344502727$app() {
        return renderCallSecurityRowLambda;
    }

    public final ScopedCallback getLambda$514806006$app() {
        return renderCloseLabelLambda;
    }
}
