package com.example;

import androidx.compose.foundation.layout.a;

import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import java.util.WeakHashMap;

import unnamed.Alignments;
import unnamed.AndroidWindowInsets;
import unnamed.Arrangements;
import unnamed.Colors;
import unnamed.ComposableContentLambda;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeHelpers;
import unnamed.ComposeLambda;
import unnamed.ComposedModifiers;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CompositionLocalMap;
import unnamed.EmptyModifier;
import unnamed.Function2;
import unnamed.Function3;
import unnamed.Modifier;
import unnamed.NodeSetter;
import unnamed.ObjectChecks;
import unnamed.RowContentLambda;
import unnamed.RowMeasurePolicies;
import unnamed.RowMeasurePolicy;
import unnamed.RowScope;
import unnamed.Texts;
import unnamed.UiNodeCompanion;
import unnamed.Unit;
import unnamed.Updaters;
import unnamed.VerticalAlignment;
import unnamed.WindowInsetsAccess;
import unnamed.WindowInsetsHolder;
import unnamed.WindowInsetsPaddings;

/**
 * Composable lambdas are built once in the static initializer, so recompositions receive the same
 * instances. Each key repeats the numeric suffix of its field.
 */
public final class ComposableSingletons$MainActivityKt {
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();
    private static Function2 lambda$1932509239;
    private static Function3 _lambda$_1058071674;
    private static Function3 lambda$1467424008;
    private static Function3 _lambda$_975830814;

    static {
        ComposableContentLambda returnToCallBody = new ComposableContentLambda(6);
        lambda$1932509239 = new ComposableLambdaImpl(returnToCallBody, false, 1932509239);
        RowContentLambda joinBody = new RowContentLambda(20);
        _lambda$_1058071674 = new ComposableLambdaImpl(joinBody, false, -1058071674);
        RowContentLambda notNowBody = new RowContentLambda(21);
        lambda$1467424008 = new ComposableLambdaImpl(notNowBody, false, 1467424008);
        RowContentLambda laterBody = new RowContentLambda(22);
        _lambda$_975830814 = new ComposableLambdaImpl(laterBody, false, -975830814);
    }

    /**
     * Public forwarders to the private bodies, which cannot be referenced from outside this class.
     */
    public static Unit laterText(RowScope rowScope, Composer composer, int changed) {
        return lambda__975830814$lambda$4(rowScope, composer, changed);
    }

    public static Unit notNowText(RowScope rowScope, Composer composer, int changed) {
        return lambda_1467424008$lambda$3(rowScope, composer, changed);
    }

    public static Unit joinText(RowScope rowScope, Composer composer, int changed) {
        return lambda__1058071674$lambda$2(rowScope, composer, changed);
    }

    public static Unit returnToCallContent(Composer composer, int changed) {
        return lambda_1932509239$lambda$1(composer, changed);
    }

    private static final Unit lambda_1467424008$lambda$3(RowScope rowScope, Composer composer, int changed) {
        ComposerImpl composerImpl;
        // The RowScope receiver is never read. Output is reused only when these changed flags
        // match and the composer reports skipping; otherwise the label is emitted again.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String text$iv = "Не сейчас";
            Texts.text(text$iv, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1932509239$lambda$1(Composer composer, int changed) {
        ComposerImpl composerImpl;
        // This body takes only the composer, so the skip check tests the low two flag bits.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            WeakHashMap viewMap = WindowInsetsHolder.viewMap;
            AndroidWindowInsets insets = WindowInsetsAccess.current(composer).insets;
            EmptyModifier empty = EmptyModifier.INSTANCE;
            Modifier modifier = a.k(WindowInsetsPaddings.windowInsetsPadding(empty, insets), 20.0f, 12.0f);
            VerticalAlignment alignment = Alignments.CenterVertically;
            // Children are start-arranged and vertically centered.
            RowMeasurePolicy measurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.Start, alignment, composer, 48);
            ComposerImpl hashComposer = (ComposerImpl) composer;
            int compositeKeyHash = hashComposer.compoundKeyHash;
            CompositionLocalMap currentCompositionLocalMap = hashComposer.currentCompositionLocalMap();
            Modifier content$iv = ComposedModifiers.materialize(composer, modifier);
            ComposeLambda factory = UiNodeCompanion.Constructor;
            ComposerImpl nodeComposer = (ComposerImpl) composer;
            // Opens a reusable node closed by end(true). A node is created only while inserting;
            // otherwise the existing node is reused.
            nodeComposer.startReusableNode();
            if (nodeComposer.inserting) {
                nodeComposer.createNode(factory);
            } else {
                nodeComposer.useNode();
            }
            // Setters run in a fixed order: measure policy, composition locals, key hash, then
            // modifier.
            Updaters.set(composer, UiNodeCompanion.SetMeasurePolicy, measurePolicy);
            Updaters.set(composer, UiNodeCompanion.SetResolvedCompositionLocals, currentCompositionLocalMap);
            NodeSetter setCompositeKeyHash = UiNodeCompanion.SetCompositeKeyHash;
            // The key hash is written only on insert or when it differs from the remembered value,
            // which avoids redundant updates.
            if (nodeComposer.inserting || !ObjectChecks.areEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash);
            }
            Updaters.set(composer, UiNodeCompanion.SetModifier, content$iv);
            int resId$iv = R.drawable.ic_pack_phone;
            // The same white tint is used for the icon and the label.
            long tint$iv = Colors.WHITE;
            BloomVisualAssetsKt.PackIcon_w0dp6WY(resId$iv, null, null, 20.0f, false, tint$iv, composer, 199728, 20);
            String text$iv = "Вернуться в звонок";
            Texts.text(text$iv, a.n(empty, 12.0f, 0.0f, 0.0f, 0.0f, 14), tint$iv, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 438, 0, 131064);
            nodeComposer.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1058071674$lambda$2(RowScope rowScope, Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String text$iv = "Присоединиться";
            Texts.text(text$iv, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__975830814$lambda$4(RowScope rowScope, Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String text$iv = "Позже";
            // The label color is the primary text color at 0.7 alpha.
            Texts.text(text$iv, null, Colors.copyWithAlpha(ColorKt.getBloomTextPrimary(), 0.7f, 0.0f, 14), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    /**
     * Accessors return the cached instances created in the static initializer.
     */
    public final Function3 getLambda$_1058071674$app() {
        return _lambda$_1058071674;
    }

    public final Function3 getLambda$_975830814$app() {
        return _lambda$_975830814;
    }

    public final Function3 getLambda$1467424008$app() {
        return lambda$1467424008;
    }

    public final Function2 getLambda$1932509239$app() {
        return lambda$1932509239;
    }
}
