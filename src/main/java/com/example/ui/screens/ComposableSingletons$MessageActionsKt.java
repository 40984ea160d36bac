/*
 * Supplies fixed labels and icons for chat search and message deletion. These are a find-chat
 * label, a no-chats-found text, two cancel labels, a delete label, a close icon and a delete
 * confirmation question. Each field's lambda forwards to a public static method, which forwards to
 * a private body. So a call passes through three layers before any text or icon is emitted. Which
 * fields take a receiver is fixed by their declared type, and each is read back through a getter
 * named after its integer key.
 */
package com.example.ui.screens;

import androidx.compose.foundation.layout.a;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import unnamed.mq4;

/**
 * Holds seven composable content blocks for message actions. The Function3 ones take a
 * RowScope or ItemScope receiver; the Function2 ones take none.
 */
public final class ComposableSingletons$MessageActionsKt {
    public static final ComposableSingletons$MessageActionsKt INSTANCE = new ComposableSingletons$MessageActionsKt();
    private static Function2 findChatLabelLambda;
    /**
     * This is the only content that takes a LazyItemScope receiver; the other three Function3
     * fields take RowScope.
     */
    private static Function3 chatsNotFoundLambda;
    private static Function3 cancelSecondaryLabelLambda;
    private static Function2 closeIconLambda;
    private static Function3 deleteLabelLambda;
    private static Function3 cancelLabelLambda;
    private static Function2 deleteConfirmTextLambda;

    static {
        // The keys follow the same naming as the getters. For example, 1860900992 pairs with
        // getLambda$1860900992$app, and -212264836 with getLambda$_212264836$app.
        Function2<Composer, Integer, Unit> keVar = (c, ch) -> findChatLabel(c, ch);
        findChatLabelLambda = ComposableLambdaKt.composableLambdaInstance(1860900992, false, keVar);
        Function3<LazyItemScope, Composer, Integer, Unit> lh0Var2 = (scope, c, ch) -> chatsNotFoundText(scope, c, ch);
        chatsNotFoundLambda = ComposableLambdaKt.composableLambdaInstance(714535434, false, lh0Var2);
        Function3<RowScope, Composer, Integer, Unit> lh0Var = (scope, c, ch) -> cancelSecondaryLabel(scope, c, ch);
        cancelSecondaryLabelLambda = ComposableLambdaKt.composableLambdaInstance(-212264836, false, lh0Var);
        Function2<Composer, Integer, Unit> keVar2 = (c, ch) -> closeIcon(c, ch);
        closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-1953691429, false, keVar2);
        Function3<RowScope, Composer, Integer, Unit> lh0Var3 = (scope, c, ch) -> deleteLabel(scope, c, ch);
        deleteLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1796981715, false, lh0Var3);
        Function3<RowScope, Composer, Integer, Unit> lh0Var4 = (scope, c, ch) -> cancelLabel(scope, c, ch);
        cancelLabelLambda = ComposableLambdaKt.composableLambdaInstance(894526699, false, lh0Var4);
        Function2<Composer, Integer, Unit> keVar3 = (c, ch) -> deleteConfirmText(c, ch);
        deleteConfirmTextLambda = ComposableLambdaKt.composableLambdaInstance(-2020766138, false, keVar3);
    }

    /**
     * These public static methods only forward to the private bodies, keeping receiver, composer
     * and changed bits unchanged.
     */
    public static Unit deleteLabel(RowScope scope, Composer composer, int changed) {
        return deleteLabel$lambda$168(scope, composer, changed);
    }

    public static Unit chatsNotFoundText(LazyItemScope scope, Composer composer, int changed) {
        return chatsNotFoundText$lambda$171(scope, composer, changed);
    }

    public static Unit cancelSecondaryLabel(RowScope scope, Composer composer, int changed) {
        return cancelSecondaryLabel$lambda$172(scope, composer, changed);
    }

    public static Unit findChatLabel(Composer composer, int changed) {
        return findChatLabel$lambda$173(composer, changed);
    }

    public static Unit cancelLabel(RowScope scope, Composer composer, int changed) {
        return cancelLabel$lambda$174(scope, composer, changed);
    }

    public static Unit closeIcon(Composer composer, int changed) {
        return closeIcon$lambda$175(composer, changed);
    }

    public static Unit deleteConfirmText(Composer composer, int changed) {
        return deleteConfirmText$lambda$176(composer, changed);
    }

    private static final Unit findChatLabel$lambda$173(Composer composer, int changed) {
        Composer composerImpl;
        // Receiverless blocks skip only when changed & 3 equals 2 and the composer reports
        // skipping. For example, changed = 2 may skip, while changed = 3 always draws.
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Passes 0L as the colour, unlike the other texts, which pass a named colour.
            mq4.b("Найти чат", null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit chatsNotFoundText$lambda$171(LazyItemScope scope, Composer composer, int changed) {
        // Dereferences the receiver so that a null scope fails here with NullPointerException. The
        // scope is not used otherwise.
        scope.getClass();
        Composer composerImpl;
        // Receiver blocks use mask 0x11 instead of 3. For example, changed = 16 gives 16 & 17 = 16
        // and may skip, while changed = 17 gives 17 and draws.
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long textSecondary = ColorKt.getNordicTextSecondary();
            // This is the only text in the file given a modifier; every other call passes null
            // there. It uses the NordicTextSecondary colour.
            mq4.b("Чаты не найдены", a.j(Modifier.Companion, 16.0F),
                    textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 438, 0, 131064);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelLabel$lambda$174(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        Composer composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Same string as the cancel label further down, but the colour is passed as 0L. That
            // label passes NordicTextSecondary instead, which is the only difference between the
            // two.
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit deleteLabel$lambda$168(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        Composer composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The delete label alone uses BloomDangerRed.
            mq4.b("Удалить", null, ColorKt.getBloomDangerRed(), 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit closeIcon$lambda$175(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Reuses the xmark drawable at 18 units with the NordicTextSecondary tint.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть",
                    null, 18.0F, false, ColorKt.getNordicTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit deleteConfirmText$lambda$176(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Rendered in NordicTextPrimary.
            mq4.b("Удалить сообщение?",
                    null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390,
                    0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelSecondaryLabel$lambda$172(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        Composer composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Differs from the other cancel label only by passing NordicTextSecondary instead of
            // 0L.
            mq4.b("Отмена", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters hand out the stored lambdas and do not rebuild them, so the same instance is
     * returned each time.
     */
    public final Function3 getLambda$_1796981715$app() {
        return deleteLabelLambda;
    }

    public final Function2 getLambda$_1953691429$app() {
        return closeIconLambda;
    }

    public final Function2 getLambda$_2020766138$app() {
        return deleteConfirmTextLambda;
    }

    public final Function3 getLambda$_212264836$app() {
        return cancelSecondaryLabelLambda;
    }

    public final Function2 getLambda$1860900992$app() {
        return findChatLabelLambda;
    }

    public final Function3 getLambda$714535434$app() {
        return chatsNotFoundLambda;
    }

    public final Function3 getLambda$894526699$app() {
        return cancelLabelLambda;
    }
}
