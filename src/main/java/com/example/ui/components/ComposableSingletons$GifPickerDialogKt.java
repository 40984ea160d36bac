/*
 * Builds the GIF picker dialog's shared pieces once at class load: a close icon, a search hint,
 * two chip labels and a body that assembles one centred Box node by hand. The getters return the
 * stored instances by key, and the static invoke methods call the private bodies directly. Each
 * body first checks the change bits and the composer's skipping state. Otherwise it emits content
 * through PackIcon_w0dp6WY or mq4.b, or, for the body, through a start-node, apply-setters,
 * add-child, end-node sequence around km3.b.
 */
package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaB;
import unnamed.ScopedLambdaA;
import unnamed.km3;
import unnamed.mq4;
import unnamed.r10;
import unnamed.u15;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds five shared lambdas for the GIF picker dialog. The two Function2 fields take only a composer;
 * the three Function3 fields also take a scope (RowScope or tb2).
 */
public final class ComposableSingletons$GifPickerDialogKt {
    public static final ComposableSingletons$GifPickerDialogKt INSTANCE = new ComposableSingletons$GifPickerDialogKt();
    private static Function2 closeGifIconLambda;
    private static Function3 gifSourceLabelLambda;
    private static Function2 gifSearchHintLambda;
    private static Function3 gifPickerBodyLambda;
    private static Function3 showNextLabelLambda;

    static {
        closeGifIconLambda = ComposableLambdaKt.composableLambdaInstance(-2098613586, false, new FunctionLambdaB(23));
        gifSourceLabelLambda = ComposableLambdaKt.composableLambdaInstance(1646737422, false, new ScopedLambdaA(2));
        gifSearchHintLambda = ComposableLambdaKt.composableLambdaInstance(-462196854, false, new FunctionLambdaB(24));
        gifPickerBodyLambda = ComposableLambdaKt.composableLambdaInstance(-791174016, false, new ScopedLambdaA(3));
        showNextLabelLambda = ComposableLambdaKt.composableLambdaInstance(-927605152, false, new ScopedLambdaA(4));
    }

    public final Function2 getLambda$_2098613586$app() {
        return closeGifIconLambda;
    }

    public final Function2 getLambda$_462196854$app() {
        return gifSearchHintLambda;
    }

    public final Function3 getLambda$_791174016$app() {
        return gifPickerBodyLambda;
    }

    public final Function3 getLambda$_927605152$app() {
        return showNextLabelLambda;
    }

    public final Function3 getLambda$1646737422$app() {
        return gifSourceLabelLambda;
    }

    public static Unit invokeShowNextLabel(RowScope scope, Composer composer, int changed) {
        return showNextLabelLambda$lambda$6(scope, composer, changed);
    }

    public static Unit invokeGifSourceLabel(RowScope scope, Composer composer, int changed) {
        return gifSourceLabelLambda$lambda$7(scope, composer, changed);
    }

    public static Unit invokeCloseGifIcon(Composer composer, int changed) {
        return closeGifIconLambda$lambda$1(composer, changed);
    }

    public static Unit invokeGifSearchHint(Composer composer, int changed) {
        return gifSearchHintLambda$lambda$3(composer, changed);
    }

    public static Unit invokeGifPickerBody(BoxScope scope, Composer composer, int changed) {
        return gifPickerBodyLambda$lambda$5(scope, composer, changed);
    }

    private static final Unit closeGifIconLambda$lambda$1(Composer composer, int $changed) {
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Unlike the close icons in the other files, this call passes 0L as the sixth
            // argument, where other calls pass a colour. Together with 0.0f as the fourth
            // argument, it pairs with the trailing ints 48 and 60.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть GIF", null, 0.0f, false, 0L, composer, 48, 60);
        }
        return Unit.INSTANCE;
    }

    private static final Unit gifSearchHintLambda$lambda$3(Composer composer, int $changed) {
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Plain labels in these files pass only the string and the composer, leave every other
            // argument at zero or null, and end with the ints 6, 0 and 131070.
            mq4.b("Поиск GIF, например «доброе утро»", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit gifPickerBodyLambda$lambda$5(BoxScope $this$ModalOverlay, Composer composer, int $changed) {
        // Every scoped body in these files tests the mask 17 against 16 instead of 3 against 2;
        // for example, a call with changed = 17 fails the test and lays the box out again.
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier paddedModifier = androidx.compose.foundation.layout.a.j(androidx.compose.foundation.layout.d.d(modifierCompanion, 1.0f), 16.0f);
            // The policy centres the content and passes false as its second argument; it reaches
            // the node through SetMeasurePolicy below.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            Composer composerImpl = (Composer) composer;
            // The key hash and local map are read before the node opens, so they describe this
            // call site and the locals in effect here.
            int compoundKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localScope = composerImpl.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, paddedModifier);
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // The reusable node opened here must be closed by endNode after the child. A new node
            // is created only while inserting; on recomposition the existing node is reused.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeConstructor);
            } else {
                composerImpl.useNode();
            }
            // The measure policy and locals are applied before the key hash and the modifier, each
            // through u15.a with the matching ComposeUiNode setter.
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localScope);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The hash is written on first insertion or when the remembered value differs from the
            // current hash, so on a recomposition with an unchanged hash r10.s is not called.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), compoundKeyHash)) {
                r10.s(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), materializedModifier);
            // This is the only child; it is emitted between the node's start and endNode, so it
            // becomes the content of this box.
            km3.b(androidx.compose.foundation.layout.d.l(modifierCompanion, 24.0f), 0L, 0.0f, 0L, 0, composer, 6, 30);
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit showNextLabelLambda$lambda$6(RowScope $this$SelectableSuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Показать следующие", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit gifSourceLabelLambda$lambda$7(RowScope $this$SuggestionChip, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // Only this label passes TextUnitKt.getSp(12) as the fourth argument, and its trailing ints,
            // 3078 and 131062, differ from the 6 and 131070 used by the plain labels.
            mq4.b("Гифки: gifka.me", null, 0L, TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
        }
        return Unit.INSTANCE;
    }
}
