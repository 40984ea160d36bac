package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.Alignment;
import unnamed.BorderModifier;
import unnamed.BoxLayout;
import unnamed.ClipModifier;
import unnamed.ColorUtils;
import unnamed.ComposableLambda;
import unnamed.ComposeHelpers;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CompositionLocalMap;
import unnamed.ContentLambda;
import unnamed.CornerShape;
import unnamed.CornerShapes;
import unnamed.Equality;
import unnamed.KeyHashSetter;
import unnamed.MeasurePolicy;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierMaterializer;
import unnamed.NodeFactory;
import unnamed.RectangleShape;
import unnamed.SendCallback;
import unnamed.TextComposables;
import unnamed.UiNode;
import unnamed.UiNodeCompanion;
import unnamed.Unit;
import unnamed.Updater;

/**
 * Holds six composable content blocks for the main tabs screen. Each is built once in the static
 * block and handed out through a getLambda getter.
 */
public final class ComposableSingletons$MainTabsScreenKt {
    public static final ComposableSingletons$MainTabsScreenKt INSTANCE = new ComposableSingletons$MainTabsScreenKt();
    private static SendCallback chatPlusIconLambda;
    private static SendCallback clearSearchIconLambda;
    private static SendCallback searchChatsPlaceholderLambda;
    private static SendCallback searchIconLambda;
    private static SendCallback phoneCallIconLambda;
    private static SendCallback videoCallIconLambda;

    static {
        // Each ComposableLambda gets a distinct fixed key. Changing a key means renaming its
        // getter too, so the two still match.
        ContentLambda keVar = new ContentLambda(7);
        chatPlusIconLambda = new ComposableLambda(keVar, false, 681661009);
        ContentLambda keVar2 = new ContentLambda(8);
        clearSearchIconLambda = new ComposableLambda(keVar2, false, 29805906);
        ContentLambda keVar3 = new ContentLambda(9);
        searchChatsPlaceholderLambda = new ComposableLambda(keVar3, false, 907515152);
        ContentLambda keVar4 = new ContentLambda(10);
        searchIconLambda = new ComposableLambda(keVar4, false, 1914196399);
        ContentLambda keVar5 = new ContentLambda(11);
        phoneCallIconLambda = new ComposableLambda(keVar5, false, -1085549349);
        ContentLambda keVar6 = new ContentLambda(12);
        videoCallIconLambda = new ComposableLambda(keVar6, false, 1076135314);
    }

    /**
     * These public entry points run the same bodies as the private lambdas below, passing on the
     * caller's composer and changed flags.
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

    private static final Unit lambda_1076135314$lambda$7(Composer composer, int changed) {
        ComposerImpl composerImpl;
        // Emission is skipped only when the low two bits of changed equal 2 and the composer
        // reports it is skipping. Otherwise the content is emitted again.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier sizeModifier = d.l(ModifierCompanion.INSTANCE, 36.0F);
            CornerShape cornerShape = CornerShapes.DEFAULT;
            // The border reuses the clip's cornerShape, so the outline follows the same corners as
            // the clip.
            Modifier boxModifier = BorderModifier.border(a.b(ClipModifier.clip(sizeModifier, cornerShape), ColorKt.getNordicSurface(), RectangleShape.INSTANCE), 1.0F,
                    ColorUtils.copy(ColorKt.getNordicOutline(), 0.7F, 0.0F, 14), cornerShape);
            MeasurePolicy measurePolicy = BoxLayout.measurePolicy(Alignment.CENTER, false);
            ComposerImpl boxComposer = (ComposerImpl) composer;
            // The key hash, the local map and the materialized modifier are all read before
            // startReusableNode opens the node, and are written into the node below.
            int keyHash = boxComposer.compoundKeyHash;
            CompositionLocalMap localMap = boxComposer.currentCompositionLocalMap();
            Modifier materialized = ModifierMaterializer.materialize(composer, boxModifier);
            UiNode.COMPANION.getClass();
            NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
            ComposerImpl nodeComposer = (ComposerImpl) composer;
            // createNode runs only while inserting; on later passes useNode reuses the existing
            // node. The same property writes below run in both cases.
            nodeComposer.startReusableNode();
            if (nodeComposer.inserting) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            Updater.set(composer, UiNodeCompanion.setMeasurePolicy, measurePolicy);
            Updater.set(composer, UiNodeCompanion.setLocalMap, localMap);
            KeyHashSetter keyHashSetter = UiNodeCompanion.setKeyHash;
            // The key hash is written only when the node is new or the remembered value differs
            // from it, so a recomposition with an unchanged hash leaves the node's key hash alone.
            if (nodeComposer.inserting || !Equality.areEqual(nodeComposer.rememberedValue(), keyHash)) {
                ComposeHelpers.applyKeyHash(keyHash, nodeComposer, keyHash, keyHashSetter);
            }
            Updater.set(composer, UiNodeCompanion.setModifier, materialized);
            // The icon is emitted after every node property is set and before end(true), which
            // makes it the box's only child. Moving it past end(true) would place it next to the
            // box instead.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_videocam, "Видеозвонок", null, 17.0F, false,
                    ColorKt.getNordicAccentBlue(), composer, 199728, 20);
            // This closes the node opened by startReusableNode. Each start needs exactly this one
            // end, or the group structure no longer balances.
            nodeComposer.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_1914196399$lambda$3(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // This is the only icon here with a null description.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_search, null, null, 18.0F, false,
                    ColorKt.getBloomTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_29805906$lambda$1(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Очистить поиск", null, 16.0F,
                    false, ColorKt.getBloomTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_681661009$lambda$0(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_plus, "Создать общий чат",
                    null, 22.0F, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit lambda_907515152$lambda$2(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text("Поиск по чатам и сообщениям...",
                    null, ColorKt.getBloomTextMuted(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0,
                    131066);
        }
        return Unit.INSTANCE;
    }

    /**
     * This uses the same boxed layout as the video call icon; only the drawable, description and
     * tint differ. Layout changes should go to both.
     */
    private static final Unit lambda__1085549349$lambda$5(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier sizeModifier = d.l(ModifierCompanion.INSTANCE, 36.0F);
            CornerShape cornerShape = CornerShapes.DEFAULT;
            Modifier boxModifier = BorderModifier.border(a.b(ClipModifier.clip(sizeModifier, cornerShape), ColorKt.getNordicSurface(), RectangleShape.INSTANCE), 1.0F,
                    ColorUtils.copy(ColorKt.getNordicOutline(), 0.7F, 0.0F, 14), cornerShape);
            MeasurePolicy measurePolicy = BoxLayout.measurePolicy(Alignment.CENTER, false);
            ComposerImpl boxComposer = (ComposerImpl) composer;
            int keyHash = boxComposer.compoundKeyHash;
            CompositionLocalMap localMap = boxComposer.currentCompositionLocalMap();
            Modifier materialized = ModifierMaterializer.materialize(composer, boxModifier);
            UiNode.COMPANION.getClass();
            NodeFactory nodeFactory = UiNodeCompanion.nodeFactory;
            ComposerImpl nodeComposer = (ComposerImpl) composer;
            nodeComposer.startReusableNode();
            if (nodeComposer.inserting) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            Updater.set(composer, UiNodeCompanion.setMeasurePolicy, measurePolicy);
            Updater.set(composer, UiNodeCompanion.setLocalMap, localMap);
            KeyHashSetter keyHashSetter = UiNodeCompanion.setKeyHash;
            if (nodeComposer.inserting || !Equality.areEqual(nodeComposer.rememberedValue(), keyHash)) {
                ComposeHelpers.applyKeyHash(keyHash, nodeComposer, keyHash, keyHashSetter);
            }
            Updater.set(composer, UiNodeCompanion.setModifier, materialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_phone, "Аудиозвонок", null, 17.0F, false,
                    ColorKt.getNordicTextPrimary(), composer, 199728, 20);
            nodeComposer.end(true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Getter names carry the key passed to the matching ComposableLambda, with an underscore for a
     * minus sign: _1085549349 returns the lambda keyed -1085549349.
     */
    public final SendCallback getLambda$_1085549349$app() {
        return phoneCallIconLambda;
    }

    public final SendCallback getLambda$1076135314$app() {
        return videoCallIconLambda;
    }

    public final SendCallback getLambda$1914196399$app() {
        return searchIconLambda;
    }

    public final SendCallback getLambda$29805906$app() {
        return clearSearchIconLambda;
    }

    public final SendCallback getLambda$681661009$app() {
        return chatPlusIconLambda;
    }

    public final SendCallback getLambda$907515152$app() {
        return searchChatsPlaceholderLambda;
    }
}
