package com.example.ui.screens;

import androidx.compose.foundation.layout.a;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ComposableLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.ContentLambda;
import unnamed.ItemScope;
import unnamed.ModifierCompanion;
import unnamed.RowScope;
import unnamed.ScopedCallback;
import unnamed.ScopedContentLambda;
import unnamed.SendCallback;
import unnamed.TextComposables;
import unnamed.Unit;

/**
 * Holds seven composable content blocks for message actions. The ScopedCallback ones take a
 * RowScope or ItemScope receiver; the SendCallback ones take none.
 */
public final class ComposableSingletons$MessageActionsKt {
    public static final ComposableSingletons$MessageActionsKt INSTANCE = new ComposableSingletons$MessageActionsKt();
    private static SendCallback findChatLabelLambda;
    private static ScopedCallback chatsNotFoundLambda;
    private static ScopedCallback cancelSecondaryLabelLambda;
    private static SendCallback closeIconLambda;
    private static ScopedCallback deleteLabelLambda;
    private static ScopedCallback cancelLabelLambda;
    private static SendCallback deleteConfirmTextLambda;

    static {
        // Keys passed to ComposableLambda reappear in the getter names, with an underscore for a
        // minus sign: -1796981715 is served by getLambda$_1796981715$app.
        ContentLambda keVar = new ContentLambda(15);
        findChatLabelLambda = new ComposableLambda(keVar, false, 1860900992);
        ScopedContentLambda lh0Var2 = new ScopedContentLambda(0);
        chatsNotFoundLambda = new ComposableLambda(lh0Var2, false, 714535434);
        ScopedContentLambda lh0Var = new ScopedContentLambda(1);
        cancelSecondaryLabelLambda = new ComposableLambda(lh0Var, false, -212264836);
        ContentLambda keVar2 = new ContentLambda(16);
        closeIconLambda = new ComposableLambda(keVar2, false, -1953691429);
        ScopedContentLambda lh0Var3 = new ScopedContentLambda(2);
        deleteLabelLambda = new ComposableLambda(lh0Var3, false, -1796981715);
        ScopedContentLambda lh0Var4 = new ScopedContentLambda(3);
        cancelLabelLambda = new ComposableLambda(lh0Var4, false, 894526699);
        ContentLambda keVar3 = new ContentLambda(17);
        deleteConfirmTextLambda = new ComposableLambda(keVar3, false, -2020766138);
    }

    public static Unit deleteLabel(RowScope scope, Composer composer, int changed) {
        return deleteLabel$lambda$168(scope, composer, changed);
    }

    public static Unit chatsNotFoundText(ItemScope scope, Composer composer, int changed) {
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
        ComposerImpl composerImpl;
        // Skips only when the low two bits of changed equal 2 and the composer is skipping;
        // otherwise the text is emitted.
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text("Найти чат", null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit chatsNotFoundText$lambda$171(ItemScope scope, Composer composer, int changed) {
        // getClass() throws NullPointerException if scope is null, so a missing scope fails before
        // anything is composed.
        scope.getClass();
        ComposerImpl composerImpl;
        // Scoped bodies test mask 0x11 against 16, not the 3 and 2 used by unscoped ones. When
        // copying a body, keep each mask with its own signature.
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            long textSecondary = ColorKt.getNordicTextSecondary();
            TextComposables.text("Чаты не найдены", a.j(ModifierCompanion.INSTANCE, 16.0F),
                    textSecondary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 438, 0, 131064);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelLabel$lambda$174(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit deleteLabel$lambda$168(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Delete is the only label here drawn in BloomDangerRed.
            TextComposables.text("Удалить", null, ColorKt.getBloomDangerRed(), 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit closeIcon$lambda$175(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть",
                    null, 18.0F, false, ColorKt.getNordicTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit deleteConfirmText$lambda$176(Composer composer, int changed) {
        ComposerImpl composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.text("Удалить сообщение?",
                    null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390,
                    0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelSecondaryLabel$lambda$172(RowScope scope, Composer composer, int changed) {
        scope.getClass();
        ComposerImpl composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (ComposerImpl) composer).isSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Differs from cancelLabel only by passing NordicTextSecondary as the color, where
            // cancelLabel leaves that argument at 0L.
            TextComposables.text("Отмена", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns deleteLabelLambda, keyed -1796981715 in the static block. The key and the getter
     * name must change together.
     */
    public final ScopedCallback getLambda$_1796981715$app() {
        return deleteLabelLambda;
    }

    public final SendCallback getLambda$_1953691429$app() {
        return closeIconLambda;
    }

    public final SendCallback getLambda$_2020766138$app() {
        return deleteConfirmTextLambda;
    }

    public final ScopedCallback getLambda$_212264836$app() {
        return cancelSecondaryLabelLambda;
    }

    public final SendCallback getLambda$1860900992$app() {
        return findChatLabelLambda;
    }

    public final ScopedCallback getLambda$714535434$app() {
        return chatsNotFoundLambda;
    }

    public final ScopedCallback getLambda$894526699$app() {
        return cancelLabelLambda;
    }
}
