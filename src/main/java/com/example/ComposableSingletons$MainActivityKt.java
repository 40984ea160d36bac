/*
 * Holds four composable lambda instances, each built once in the static initializer by wrapping a
 * body object with a fixed key, and exposes them through getters. Static helpers sit alongside
 * them and emit UI directly. Three are row-scoped and each shows one fixed label, and one lays out
 * a row with status-bar padding, a phone icon and a text in the same tint. Every helper first
 * checks its changed bits and skips to the group end when nothing changed and the composer is
 * skipping.
 */
package com.example;

import androidx.compose.foundation.layout.a;

import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ComposableContentLambda;
import unnamed.RowContentLambda;
import unnamed.jx3;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.r10;
import unnamed.td0;
import unnamed.u15;
import unnamed.xh0;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.foundation.layout.WindowInsets_androidKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$MainActivityKt {
    public static final ComposableSingletons$MainActivityKt INSTANCE = new ComposableSingletons$MainActivityKt();
    private static Function2 lambda$1932509239;
    private static Function3 _lambda$_1058071674;
    private static Function3 lambda$1467424008;
    private static Function3 _lambda$_975830814;

    static {
        ComposableContentLambda returnToCallBody = new ComposableContentLambda(6);
        // Each key is passed to composableLambdaInstance with its body, and the result is stored
        // once, so every getter returns the same object.
        lambda$1932509239 = ComposableLambdaKt.composableLambdaInstance(1932509239, false, returnToCallBody);
        RowContentLambda joinBody = new RowContentLambda(20);
        _lambda$_1058071674 = ComposableLambdaKt.composableLambdaInstance(-1058071674, false, joinBody);
        RowContentLambda notNowBody = new RowContentLambda(21);
        lambda$1467424008 = ComposableLambdaKt.composableLambdaInstance(1467424008, false, notNowBody);
        RowContentLambda laterBody = new RowContentLambda(22);
        _lambda$_975830814 = ComposableLambdaKt.composableLambdaInstance(-975830814, false, laterBody);
    }

    /**
     * The public helpers only forward to the private bodies below with the same arguments.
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
        Composer composerImpl;
        // With changed 16 and a skipping composer the body is skipped; changed 17 or 0 fails the
        // mask test and the label is emitted.
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String text$iv = "Не сейчас";
            mq4.b(text$iv, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1932509239$lambda$1(Composer composer, int changed) {
        Composer composerImpl;
        // Here the mask is 3: changed 2 allows skipping, while 3 or 0 runs the body.
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            WindowInsets insets = WindowInsets_androidKt.getStatusBars(WindowInsets.Companion, composer, 6);
            Modifier.Companion empty = Modifier.Companion;
            // Insets padding is applied before a.k, so it comes first in the modifier chain.
            Modifier modifier = a.k(WindowInsetsPaddingKt.windowInsetsPadding(empty, insets), 20.0f, 12.0f);
            Alignment.Vertical alignment = Alignment.Companion.getCenterVertically();
            MeasurePolicy measurePolicy = jx3.a(Arrangement.INSTANCE.getStart(), alignment, composer, 48);
            Composer hashComposer = (Composer) composer;
            // Key hash and local map are captured before the node is started, so they are at hand
            // once the node exists.
            int compositeKeyHash = hashComposer.getCompoundKeyHash();
            CompositionLocalMap currentCompositionLocalMap = hashComposer.getCurrentCompositionLocalMap();
            Modifier content$iv = nt2.R(composer, modifier);
            Function0 factory = xh0.b;
            Composer nodeComposer = (Composer) composer;
            // A node is created when the composer is inserting and reused otherwise; the property
            // calls that follow come after this choice, and the children come before endNode.
            nodeComposer.startReusableNode();
            if (nodeComposer.getInserting()) {
                nodeComposer.createNode(factory);
            } else {
                nodeComposer.useNode();
            }
            u15.a(composer, xh0.e, measurePolicy);
            u15.a(composer, xh0.d, currentCompositionLocalMap);
            Function2 setCompositeKeyHash = xh0.f;
            // The key hash is passed on only when inserting or when it differs from the remembered
            // value, so unchanged recompositions skip r10.s.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
                r10.s(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, xh0.c, content$iv);
            int resId$iv = R.drawable.ic_pack_phone;
            // One tint value is shared by the icon and the text, so they stay the same colour.
            long tint$iv = td0.d;
            BloomVisualAssetsKt.PackIcon_w0dp6WY(resId$iv, null, null, 20.0f, false, tint$iv, composer, 199728, 20);
            String text$iv = "Вернуться в звонок";
            mq4.b(text$iv, a.n(empty, 12.0f, 0.0f, 0.0f, 0.0f, 14), tint$iv, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 438, 0, 131064);
            // endNode closes the node opened by startReusableNode; the icon and text emitted
            // between them become its children.
            nodeComposer.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1058071674$lambda$2(RowScope rowScope, Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String text$iv = "Присоединиться";
            mq4.b(text$iv, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__975830814$lambda$4(RowScope rowScope, Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String text$iv = "Позже";
            // Unlike the other two labels, which pass 0L here, this one gets a colour from td0.c
            // applied to the primary Bloom text colour with 0.7.
            mq4.b(text$iv, null, td0.c(ColorKt.getBloomTextPrimary(), 0.7f, 0.0f, 14), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    /**
     * The getters return the instances built in the static initializer and never rebuild them.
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
