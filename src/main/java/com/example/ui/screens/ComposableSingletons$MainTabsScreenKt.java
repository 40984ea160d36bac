/*
 * Renders six fixed pieces of content for the main tabs screen: new-chat, clear-search, search,
 * phone-call and video-call icons, plus a muted search placeholder text. The static initializer
 * builds one composable lambda per field from a ContentLambda, and each field is read back only
 * through its matching instance getter on INSTANCE. The public static methods forward to private
 * render bodies. Every body first checks whether it may skip, then either does nothing or emits
 * its content. The phone and video bodies also open their own layout node around the icon.
 */
package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ub5;
import unnamed.td0;
import unnamed.r10;
import unnamed.ContentLambda;
import unnamed.ex3;
import unnamed.mq4;
import unnamed.u15;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$MainTabsScreenKt {
    /**
     * Single shared instance; the getters are instance methods, so callers reach the stored
     * lambdas through it while the render bodies stay static.
     */
    public static final ComposableSingletons$MainTabsScreenKt INSTANCE = new ComposableSingletons$MainTabsScreenKt();
    /**
     * Each of these six fields is assigned exactly once, in the static initializer, and is never
     * reassigned in this class.
     */
    private static Function2 chatPlusIconLambda;
    private static Function2 clearSearchIconLambda;
    private static Function2 searchChatsPlaceholderLambda;
    private static Function2 searchIconLambda;
    private static Function2 phoneCallIconLambda;
    private static Function2 videoCallIconLambda;

    static {
        // Each field wraps a ContentLambda built with its own integer, 7 through 12, and tracking
        // is off. The key passed alongside reappears in the getter's name: 681661009 pairs with
        // getLambda$681661009$app, and -1085549349 with getLambda$_1085549349$app, where the minus
        // sign becomes an underscore.
        ContentLambda keVar = new ContentLambda(7);
        chatPlusIconLambda = ComposableLambdaKt.composableLambdaInstance(681661009, false, keVar);
        ContentLambda keVar2 = new ContentLambda(8);
        clearSearchIconLambda = ComposableLambdaKt.composableLambdaInstance(29805906, false, keVar2);
        ContentLambda keVar3 = new ContentLambda(9);
        searchChatsPlaceholderLambda = ComposableLambdaKt.composableLambdaInstance(907515152, false, keVar3);
        ContentLambda keVar4 = new ContentLambda(10);
        searchIconLambda = ComposableLambdaKt.composableLambdaInstance(1914196399, false, keVar4);
        ContentLambda keVar5 = new ContentLambda(11);
        phoneCallIconLambda = ComposableLambdaKt.composableLambdaInstance(-1085549349, false, keVar5);
        ContentLambda keVar6 = new ContentLambda(12);
        videoCallIconLambda = ComposableLambdaKt.composableLambdaInstance(1076135314, false, keVar6);
    }

    /**
     * These public static entry points only forward to the private render bodies below, passing
     * the same composer and changed bits unchanged.
     */
    public static Unit createChatPlusIcon(Composer composer, int changed) {
        return lambda_681661009$lambda$0(composer, changed);
    }

    public static Unit videoCallIcon(Composer composer, int changed) {
        return lambda_1076135314$lambda$7(composer, changed);
    }

    public static Unit clearSearchIcon(Composer composer, int changed) {
        return lambda_29805906$lambda$1(composer, changed);
    }

    public static Unit searchChatsPlaceholder(Composer composer, int changed) {
        return lambda_907515152$lambda$2(composer, changed);
    }

    public static Unit searchIcon(Composer composer, int changed) {
        return lambda_1914196399$lambda$3(composer, changed);
    }

    public static Unit phoneCallIcon(Composer composer, int changed) {
        return lambda__1085549349$lambda$5(composer, changed);
    }

    /**
     * Draws a 36-unit box clipped to the ex3.a shape and decorated with the NordicSurface and
     * NordicOutline colours. A 17-unit video icon tinted NordicAccentBlue sits inside it. The
     * phone body repeats the same steps, so a layout change must be made in both.
     */
    private static final Unit lambda_1076135314$lambda$7(Composer composer, int changed) {
        Composer composerImpl;
        // Skipping happens only when the masked bits equal 2 and the composer reports skipping.
        // For example, changed = 2 gives 2 & 3 = 2, so the body may skip, while changed = 3 gives
        // 3 and always redraws. A skipped call still returns Unit.
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier sizeModifier = d.l(Modifier.Companion, 36.0F);
            RoundedCornerShape cornerShape = ex3.a;
            Modifier boxModifier = ub5.i(a.b(ClipKt.clip(sizeModifier, cornerShape), ColorKt.getNordicSurface(), RectangleShapeKt.getRectangleShape()), 1.0F,
                    td0.c(ColorKt.getNordicOutline(), 0.7F, 0.0F, 14), cornerShape);
            // The box policy centres its single child, the icon, inside the 36-unit square.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            Composer boxComposer = (Composer) composer;
            int keyHash = boxComposer.getCompoundKeyHash();
            CompositionLocalMap localMap = boxComposer.getCurrentCompositionLocalMap();
            // The key hash and locals are read and the modifier materialized before the node is
            // opened, so these values come from the surrounding composition.
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Composer nodeComposer = (Composer) composer;
            // A new node is created only on first insertion. On recomposition the existing node is
            // reused, so the setters below must run after this branch in either case.
            nodeComposer.startReusableNode();
            if (nodeComposer.getInserting()) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Function2 keyHashSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written when the node is new or the remembered value differs. If the
            // previous hash still matches, the write is skipped.
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), keyHash)) {
                r10.s(keyHash, nodeComposer, keyHash, keyHashSetter);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), materialized);
            // The icon is emitted after the node's setters and before endNode, which places it
            // inside the box rather than beside it.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_videocam, "Видеозвонок", null, 17.0F, false,
                    ColorKt.getNordicAccentBlue(), composer, 199728, 20);
            // Closes the node opened by startReusableNode; without it the node group would stay
            // open for whatever the caller emits next.
            nodeComposer.endNode();
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1914196399$lambda$3(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The content description is null here, unlike the other icons. The icon is 18 units
            // and uses the secondary text colour.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_search, null, null, 18.0F, false,
                    ColorKt.getBloomTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_29805906$lambda$1(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Uses the xmark drawable at 16 units, the smallest icon in this file, with a Russian
            // content description.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Очистить поиск", null, 16.0F,
                    false, ColorKt.getBloomTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_681661009$lambda$0(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The largest icon here at 22 units, tinted NordicAccentBlue like the video icon.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_plus, "Создать общий чат",
                    null, 22.0F, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_907515152$lambda$2(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Passes the placeholder string with the BloomTextMuted colour; every other styling
            // argument is left at 0L, null, 0 or false.
            mq4.b("Поиск по чатам и сообщениям...",
                    null, ColorKt.getBloomTextMuted(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0,
                    131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda__1085549349$lambda$5(Composer composer, int changed) {
        Composer composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Same box as the video body; only the phone drawable, its description and the
            // NordicTextPrimary tint differ.
            Modifier sizeModifier = d.l(Modifier.Companion, 36.0F);
            RoundedCornerShape cornerShape = ex3.a;
            Modifier boxModifier = ub5.i(a.b(ClipKt.clip(sizeModifier, cornerShape), ColorKt.getNordicSurface(), RectangleShapeKt.getRectangleShape()), 1.0F,
                    td0.c(ColorKt.getNordicOutline(), 0.7F, 0.0F, 14), cornerShape);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            Composer boxComposer = (Composer) composer;
            int keyHash = boxComposer.getCompoundKeyHash();
            CompositionLocalMap localMap = boxComposer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Composer nodeComposer = (Composer) composer;
            nodeComposer.startReusableNode();
            if (nodeComposer.getInserting()) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), measurePolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), localMap);
            Function2 keyHashSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), keyHash)) {
                r10.s(keyHash, nodeComposer, keyHash, keyHashSetter);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), materialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_phone, "Аудиозвонок", null, 17.0F, false,
                    ColorKt.getNordicTextPrimary(), composer, 199728, 20);
            // Must pair with the startReusableNode above, exactly as in the video body.
            nodeComposer.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns its field with no null check. The field is only non-null once the static
     * initializer has run, which happens before any static member can be read.
     */
    public final Function2 getLambda$_1085549349$app() {
        return phoneCallIconLambda;
    }

    public final Function2 getLambda$1076135314$app() {
        return videoCallIconLambda;
    }

    public final Function2 getLambda$1914196399$app() {
        return searchIconLambda;
    }

    public final Function2 getLambda$29805906$app() {
        return clearSearchIconLambda;
    }

    public final Function2 getLambda$681661009$app() {
        return chatPlusIconLambda;
    }

    public final Function2 getLambda$907515152$app() {
        return searchChatsPlaceholderLambda;
    }
}
