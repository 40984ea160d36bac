/*
 * Holds the fixed pieces of Compose UI for a chat screen (button labels, dialog titles and bodies,
 * icons and an empty-chat placeholder) as composable lambdas that are built once when the class
 * loads. Each static field wraps a ChatLambdaA, ChatLambdaB or ChatLambdaC object in
 * ComposableLambdaKt.composableLambdaInstance under its own integer key, and an instance getter
 * reached through INSTANCE hands that same field out. Public static entry points forward to
 * private content methods. Each content method first checks the change flags and the composer's
 * skipping state, then either emits its content or skips the group. No content method keeps state:
 * every string is a fixed Russian literal, and most colors come from the app's ColorKt.
 */
package com.example.ui.screens;

import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ChatLambdaA;
import unnamed.ChatLambdaB;
import unnamed.ChatLambdaC;
import unnamed.qg;
import unnamed.mq4;
import unnamed.r10;
import unnamed.td0;
import unnamed.u15;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Singleton holder: every lambda sits in a static field set during class initialization, so each
 * one is built once and the same object goes to every caller of its getter.
 */
public final class ComposableSingletons$ChatDetailScreenKt {
    /**
     * The getters at the end are instance methods, so callers reach the lambdas through this
     * object; the class adds no other instance state.
     */
    public static final ComposableSingletons$ChatDetailScreenKt INSTANCE = new ComposableSingletons$ChatDetailScreenKt();
    /**
     * The first argument is the lambda's key, and the same number appears in the getter name, here
     * getLambda$_2011779338$app. Across the 35 fields, the 13 Function3 fields use ChatLambdaA
     * with indexes 4 to 16, and the 22 Function2 fields use ChatLambdaB with 0 to 14 or
     * ChatLambdaC with 23 to 29. No index repeats within a class and no key repeats, so a new
     * field needs both an unused key and an unused index.
     */
    private static Function3 writeNowLabelLambda = ComposableLambdaKt.composableLambdaInstance(-2011779338, false, new ChatLambdaA(4));
    /**
     * Same key-and-index scheme as the field above; only the key, the index and the getter that
     * returns it tell these fields apart.
     */
    private static Function3 cancelLabelLambda = ComposableLambdaKt.composableLambdaInstance(-470222984, false, new ChatLambdaA(6));
    /**
     * Function2 fields wrap content that takes only the composer and change flags. Function3
     * fields wrap content that also receives a RowScope or ColumnScope first. A field's type must
     * match its getter's return type.
     */
    private static Function2 continueFromNewTextLambda = ComposableLambdaKt.composableLambdaInstance(1017329981, false, new ChatLambdaB(0));
    private static Function3 unlinkLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1388123745, false, new ChatLambdaA(12));
    private static Function3 cancelActionLambda = ComposableLambdaKt.composableLambdaInstance(-1716184671, false, new ChatLambdaA(13));
    private static Function2 unlinkDevicesDialogTextLambda = ComposableLambdaKt.composableLambdaInstance(1893072422, false, new ChatLambdaB(6));
    private static Function2 devicesInfoTextLambda = ComposableLambdaKt.composableLambdaInstance(1729041959, false, new ChatLambdaB(7));
    private static Function3 clearLabelLambda = ComposableLambdaKt.composableLambdaInstance(-458980866, false, new ChatLambdaA(14));
    private static Function3 abortLabelLambda = ComposableLambdaKt.composableLambdaInstance(-787041792, false, new ChatLambdaA(15));
    private static Function2 clearChatDialogTextLambda = ComposableLambdaKt.composableLambdaInstance(-1472751995, false, new ChatLambdaB(8));
    /**
     * ChatLambdaC with index 27 sits among ChatLambdaB fields; the index set for ChatLambdaC (23
     * to 29) is still used once each.
     */
    private static Function2 clearChatWarningTextLambda = ComposableLambdaKt.composableLambdaInstance(-1636782458, false, new ChatLambdaC(27));
    private static Function2 backIconLambda = ComposableLambdaKt.composableLambdaInstance(1178836071, false, new ChatLambdaB(5));
    private static Function2 chatMenuIconLambda = ComposableLambdaKt.composableLambdaInstance(-1987345720, false, new ChatLambdaB(9));
    private static Function2 callLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1816667067, false, new ChatLambdaB(10));
    private static Function2 videoCallLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1555787218, false, new ChatLambdaB(11));
    private static Function2 contactInfoLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1511503383, false, new ChatLambdaB(12));
    private static Function2 infoCircleIconLambda = ComposableLambdaKt.composableLambdaInstance(-1188648954, false, new ChatLambdaB(13));
    private static Function2 timerIconLambda = ComposableLambdaKt.composableLambdaInstance(445133925, false, new ChatLambdaB(14));
    private static Function3 dismissLabelLambda = ComposableLambdaKt.composableLambdaInstance(892192668, false, new ChatLambdaA(16));
    private static Function3 forwardLabelLambda = ComposableLambdaKt.composableLambdaInstance(-787122541, false, new ChatLambdaA(5));
    private static Function2 hideChatIconLambda = ComposableLambdaKt.composableLambdaInstance(-1596226827, false, new ChatLambdaC(23));
    private static Function3 allLabelLambda = ComposableLambdaKt.composableLambdaInstance(-39379753, false, new ChatLambdaA(7));
    private static Function3 emptyChatPlaceholderLambda = ComposableLambdaKt.composableLambdaInstance(-783561140, false, new ChatLambdaA(8));
    private static Function2 closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-1635226207, false, new ChatLambdaC(24));
    private static Function2 cancelReplyIconLambda = ComposableLambdaKt.composableLambdaInstance(1929131721, false, new ChatLambdaC(25));
    private static Function2 cancelEditIconLambda = ComposableLambdaKt.composableLambdaInstance(1588216792, false, new ChatLambdaC(26));
    private static Function3 closeLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1310906981, false, new ChatLambdaA(9));
    private static Function3 closeButtonLabelLambda = ComposableLambdaKt.composableLambdaInstance(1163714680, false, new ChatLambdaA(10));
    private static Function2 pinnedMessagesTitleLambda = ComposableLambdaKt.composableLambdaInstance(-552735169, false, new ChatLambdaC(28));
    private static Function2 cancelRecordingIconLambda = ComposableLambdaKt.composableLambdaInstance(1546281607, false, new ChatLambdaC(29));
    private static Function2 stopAndListenIconLambda = ComposableLambdaKt.composableLambdaInstance(126652286, false, new ChatLambdaB(1));
    private static Function2 voiceSendIconLambda = ComposableLambdaKt.composableLambdaInstance(705418431, false, new ChatLambdaB(2));
    private static Function2 deleteRecordIconLambda = ComposableLambdaKt.composableLambdaInstance(-1901062160, false, new ChatLambdaB(3));
    private static Function2 voiceMessageSendIconLambda = ComposableLambdaKt.composableLambdaInstance(-506808136, false, new ChatLambdaB(4));
    /**
     * Last field; together with the line above INSTANCE, these initializers run in textual order
     * when the class loads.
     */
    private static Function3 retryLabelLambda = ComposableLambdaKt.composableLambdaInstance(1649219210, false, new ChatLambdaA(11));

    // Entry points used by the lambda classes to reach the private content methods below.

    public static Unit stopAndListenIcon(Composer composer0, int v) {
        // Public and static so code outside the class can reach the private content. It adds no
        // logic and returns whatever the content method returns.
        return stopAndListenIconContent(composer0, v);
    }

    /**
     * Scope-taking entry points pass the RowScope along unchanged, but none of the content methods
     * reads it; it only gives the method the three-argument shape that the Function3 fields hold.
     */
    public static Unit cancelLabel(RowScope rowScope0, Composer composer0, int v) {
        return cancelLabelContent(rowScope0, composer0, v);
    }

    public static Unit clearLabel(RowScope rowScope0, Composer composer0, int v) {
        return clearLabelContent(rowScope0, composer0, v);
    }

    public static Unit deleteRecordIcon(Composer composer0, int v) {
        return deleteRecordIconContent(composer0, v);
    }

    /**
     * The only entry point that takes a ColumnScope. Its content builds two layout nodes by hand
     * rather than making a single call, and it ignores the scope like the RowScope variants do.
     */
    public static Unit emptyChatPlaceholder(ColumnScope columnScope0, Composer composer0, int v) {
        return emptyChatPlaceholderContent(columnScope0, composer0, v);
    }

    public static Unit cancelEditIcon(Composer composer0, int v) {
        return cancelEditIconContent(composer0, v);
    }

    public static Unit clearChatDialogText(Composer composer0, int v) {
        return clearChatDialogTextContent(composer0, v);
    }

    public static Unit infoCircleIcon(Composer composer0, int v) {
        return infoCircleIconContent(composer0, v);
    }

    public static Unit videoCallLabel(Composer composer0, int v) {
        return videoCallLabelContent(composer0, v);
    }

    public static Unit voiceSendIcon(Composer composer0, int v) {
        return voiceSendIconContent(composer0, v);
    }

    public static Unit dismissLabel(RowScope rowScope0, Composer composer0, int v) {
        return dismissLabelContent(rowScope0, composer0, v);
    }

    public static Unit timerIcon(Composer composer0, int v) {
        return timerIconContent(composer0, v);
    }

    public static Unit callLabel(Composer composer0, int v) {
        return callLabelContent(composer0, v);
    }

    public static Unit abortLabel(RowScope rowScope0, Composer composer0, int v) {
        return abortLabelContent(rowScope0, composer0, v);
    }

    public static Unit devicesInfoText(Composer composer0, int v) {
        return devicesInfoTextContent(composer0, v);
    }

    public static Unit cancelRecordingIcon(Composer composer0, int v) {
        return cancelRecordingIconContent(composer0, v);
    }

    public static Unit pinnedMessagesTitle(Composer composer0, int v) {
        return pinnedMessagesTitleContent(composer0, v);
    }

    public static Unit retryLabel(RowScope rowScope0, Composer composer0, int v) {
        return retryLabelContent(rowScope0, composer0, v);
    }

    public static Unit allLabel(RowScope rowScope0, Composer composer0, int v) {
        return allLabelContent(rowScope0, composer0, v);
    }

    public static Unit voiceMessageSendIcon(Composer composer0, int v) {
        return voiceMessageSendIconContent(composer0, v);
    }

    public static Unit closeLabel(RowScope rowScope0, Composer composer0, int v) {
        return closeLabelContent(rowScope0, composer0, v);
    }

    public static Unit closeIcon(Composer composer0, int v) {
        return closeIconContent(composer0, v);
    }

    public static Unit backIcon(Composer composer0, int v) {
        return backIconContent(composer0, v);
    }

    public static Unit closeButtonLabel(RowScope rowScope0, Composer composer0, int v) {
        return closeButtonLabelContent(rowScope0, composer0, v);
    }

    public static Unit unlinkLabel(RowScope rowScope0, Composer composer0, int v) {
        return unlinkLabelContent(rowScope0, composer0, v);
    }

    public static Unit writeNowLabel(RowScope rowScope0, Composer composer0, int v) {
        return writeNowLabelContent(rowScope0, composer0, v);
    }

    public static Unit cancelReplyIcon(Composer composer0, int v) {
        return cancelReplyIconContent(composer0, v);
    }

    public static Unit forwardLabel(RowScope rowScope0, Composer composer0, int v) {
        return forwardLabelContent(rowScope0, composer0, v);
    }

    public static Unit contactInfoLabel(Composer composer0, int v) {
        return contactInfoLabelContent(composer0, v);
    }

    public static Unit unlinkDevicesDialogText(Composer composer0, int v) {
        return unlinkDevicesDialogTextContent(composer0, v);
    }

    public static Unit clearChatWarningText(Composer composer0, int v) {
        return clearChatWarningTextContent(composer0, v);
    }

    public static Unit hideChatIcon(Composer composer0, int v) {
        return hideChatIconContent(composer0, v);
    }

    public static Unit continueFromNewText(Composer composer0, int v) {
        return continueFromNewTextContent(composer0, v);
    }

    public static Unit chatMenuIcon(Composer composer0, int v) {
        return chatMenuIconContent(composer0, v);
    }

    public static Unit cancelAction(RowScope rowScope0, Composer composer0, int v) {
        return cancelActionContent(rowScope0, composer0, v);
    }

    /**
     * Emits "Отмена" (Cancel). The call is argument-for-argument the same as in
     * cancelLabelContent, cancelActionContent and dismissLabelContent, so a wording or style
     * change has to be made in all four.
     */
    private static final Unit abortLabelContent(RowScope rowScope0, Composer composer0, int v) {
        // Scope-taking content tests bits 0 and 4 (mask 17), and skipping is possible only when
        // that gives exactly 16 and the composer reports skipping. For example, v = 16 gives 16
        // and may skip, v = 17 gives 17 and always emits, and v = 0 gives 0 and always emits.
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            // Both branches return Unit.INSTANCE, so the return value carries nothing; all the
            // effect goes through the composer.
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * "Все" (All), with the plain text-only argument pattern.
     */
    private static final Unit allLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            mq4.b("Все", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Back icon for a top bar: chevron-left drawable at 22.0f, the largest explicit icon size in
     * the class.
     */
    private static final Unit backIconContent(Composer composer0, int v) {
        // Content without a scope tests only the two low bits (mask 3). For example, v = 2 gives 2
        // and the group is skipped if getSkipping() is true; v = 0, 1 or 3 never equals 2, so the
        // icon is emitted. The icon is also emitted whenever the composer is not skipping.
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Description "Назад" (Back), color NordicTextPrimary. Most PackIcon calls here pass
            // an explicit size with the trailing ints 0x30C30 and 20; cancelReplyIconContent is
            // the one exception.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Same "Отмена" call as abortLabelContent; see the rule there about keeping the four copies in
     * step.
     */
    private static final Unit cancelActionContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelEditIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Xmark at 16.0f in NordicTextSecondary. hideChatIconContent makes the identical call
            // with a different description.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Отменить редактирование", null, 16.0f, false, ColorKt.getNordicTextSecondary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // A third identical "Отмена" label; only the field and getter that reach it differ.
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelRecordingIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Uses the same trash drawable, 18.0f size and BloomDangerRed color as
            // deleteRecordIconContent. Only the description string differs, so a visual change
            // belongs in both.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "Отменить запись", null, 18.0f, false, ColorKt.getBloomDangerRed(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelReplyIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Unlike the other xmark icons, it passes 0.0f as the size and 196656 and 28 as the
            // trailing ints, where they pass an explicit size with 0x30C30 and 20. Moving it to
            // the sibling pattern means changing the size and both ints together.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Отменить ответ", null, 0.0f, false, ColorKt.getNordicTextSecondary(), composer0, 196656, 28);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit callLabelContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Позвонить" (Call). Every call here that passes only the string uses the pair 6 and
            // 0x1FFFE, with zeros, nulls and false elsewhere.
            mq4.b("Позвонить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit clearChatDialogTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Title of the clear-chat confirmation, "Очистить чат?" (Clear chat?); the body text
            // comes from clearChatWarningTextContent.
            mq4.b("Очистить чат?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit clearChatWarningTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Body of the clear-chat confirmation. It tells the user that messages and media are
            // removed only from this device, that other participants keep theirs, that the chat
            // itself remains, and that the step cannot be undone.
            mq4.b("Все сообщения, фотографии, голосовые и файлы будут удалены с этого устройства. У собеседников переписка сохранится. Сам чат останется. Отменить очистку нельзя.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit clearLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // The only literal color in the class: Compose's Color(long) reads 0xFFFF7387 as ARGB
            // with alpha FF, so it is fully opaque. Passing a color in the third slot moves the
            // ints to 390 and 0x1FFFA, the same pair that contactInfoLabelContent,
            // pinnedMessagesTitleContent and retryLabelContent use with theme colors.
            mq4.b("Очистить", null, androidx.compose.ui.graphics.ColorKt.Color(0xFFFF7387L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit closeButtonLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // Plain "Закрыть" (Close). closeLabelContent shows the same word but adds BloomCyan
            // and medium weight.
            mq4.b("Закрыть", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit closeIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Xmark at 14.0f in BloomTextSecondary, the smallest explicit icon size here; the
            // other xmark icons use NordicTextSecondary.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть", null, 14.0f, false, ColorKt.getBloomTextSecondary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit closeLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // Passes both a color and FontWeight.Medium, which changes the ints to 196998 and
            // 0x1FFDA. Keep these ints matched to the argument pattern when adding or dropping an
            // argument, as the sibling calls do.
            mq4.b("Закрыть", null, ColorKt.getBloomCyan(), 0L, FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 196998, 0, 0x1FFDA);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit continueFromNewTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Продолжить с новых сообщений?" (Continue from new messages?), a prompt with the
            // plain text-only pattern.
            mq4.b("Продолжить с новых сообщений?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit contactInfoLabelContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Информация о контакте" (Contact info) in NordicTextPrimary, using the color-passing
            // int pair.
            mq4.b("Информация о контакте", null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit chatMenuIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Vertical ellipsis at 20.0f in NordicTextPrimary, the same color as the back icon,
            // with description "Меню чата" (Chat menu).
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_ellipsis_vertical, "Меню чата", null, 20.0f, false, ColorKt.getNordicTextPrimary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit deleteRecordIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Удалить запись" (Delete recording). It is the same icon as
            // cancelRecordingIconContent apart from this description.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "Удалить запись", null, 18.0f, false, ColorKt.getBloomDangerRed(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit devicesInfoTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Long explanation text: unused devices and remote installs are detached from the
            // account keys, while the current device keeps working. The plain text-only pattern
            // applies.
            mq4.b("Устройства и удалённые установки приложения, которыми вы больше не пользуетесь, будут отключены от ключей аккаунта. Текущее устройство продолжит работать.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit dismissLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // Fourth copy of the "Отмена" call.
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Empty-chat placeholder: a Box built by hand that holds a Column with two text lines. Both
     * nodes follow the same order: read the key hash and composition locals, materialize the
     * modifier, start a reusable node, create or reuse it, then apply the measure policy, locals,
     * key hash and modifier before any children.
     */
    private static final Unit emptyChatPlaceholderContent(ColumnScope columnScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // Reused as the base of the Box modifier and, unchanged, as the Column's modifier.
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier0 = a.l(d.d(companion, 1.0f), 0.0f, 48.0f, 1);
            // TopStart alignment, with false for propagating minimum constraints. The Column is
            // the Box's only child, so this alignment sets where it sits.
            MeasurePolicy measurePolicy0 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            Composer composerImpl = (Composer)composer0;
            // Outer box node
            int v1 = composerImpl.getCompoundKeyHash();
            CompositionLocalMap density0 = composerImpl.getCurrentCompositionLocalMap();
            // Materialized before the node starts, so composed modifier elements resolve in the
            // current composition.
            Modifier modifier1 = ComposedModifierKt.materializeModifier(composer0, modifier0);
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            // When the composer is inserting (first composition), a fresh node comes from the
            // ComposeUiNode constructor; otherwise the node already at this slot is reused.
            if(composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            // These setters and the constructor are fetched once and reused for the Column node
            // below.
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer0, setMeasurePolicy, measurePolicy0);
            Function2 setDensity = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer0, setDensity, density0);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash setter runs only when inserting, or when the remembered value differs
            // from v1; an unchanged node skips it.
            if(composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), v1)) {
                r10.s(v1, composerImpl, v1, setCompositeKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer0, setModifier, modifier1);
            // Inner column node, centered horizontally with 6dp spacing
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            MeasurePolicy measurePolicy1 = ColumnKt.columnMeasurePolicy(new qg(6.0f, true, null), centerHorizontally, composer0, 54);
            // The Column repeats the Box's sequence with its own hash v2 and locals, read now that
            // the composer is inside the Box node.
            int v2 = composerImpl.getCompoundKeyHash();
            CompositionLocalMap density1 = composerImpl.getCurrentCompositionLocalMap();
            // The Column gets the bare Modifier.Companion, so any size or padding comes only from
            // the Box modifier.
            Modifier modifier2 = ComposedModifierKt.materializeModifier(composer0, companion);
            composerImpl.startReusableNode();
            if(composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composer0, setMeasurePolicy, measurePolicy1);
            u15.a(composer0, setDensity, density1);
            // Same insert-or-changed rule as for the Box, now checked against v2.
            if(composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), v2)) {
                r10.s(v2, composerImpl, v2, setCompositeKeyHash);
            }
            u15.a(composer0, setModifier, modifier2);
            // Primary line "Сообщений пока нет" (No messages yet) at 15.sp, normal weight,
            // NordicTextSecondary. It passes three optional arguments, so its ints are 200070 and
            // 131026.
            mq4.b("Сообщений пока нет", null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(15), FontWeight.Companion.getNormal(), null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 200070, 0, 131026);
            // Hint line at 13.sp. Its color is td0.c applied to NordicTextSecondary with 0.7f, and
            // its ints are 3462 and 0x1FFF2.
            mq4.b("Напишите сообщение или отправьте голосовое", null, td0.c(ColorKt.getNordicTextSecondary(), 0.7f, 0.0f, 14), TextUnitKt.getSp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 3462, 0, 0x1FFF2);
            // Closes the Column node. It must come first because nodes close in the reverse order
            // of opening.
            composerImpl.endNode();
            // Closes the Box node. Dropping either endNode would leave the composer inside an open
            // node for whatever is emitted next.
            composerImpl.endNode();
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit forwardLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // "Переслать" (Forward), with the plain text-only pattern.
            mq4.b("Переслать", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit hideChatIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Same xmark, 16.0f size and color as cancelEditIconContent. The description says the
            // element is hidden until the chat is next opened.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Скрыть до следующего открытия чата", null, 16.0f, false, ColorKt.getNordicTextSecondary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit infoCircleIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Passes null where most icons pass a description string; timerIconContent does the
            // same, and both use 18.0f and NordicAccentBlue.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_info_circle, null, null, 18.0f, false, ColorKt.getNordicAccentBlue(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit pinnedMessagesTitleContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Закреплённые сообщения" (Pinned messages) in NordicTextPrimary, using the
            // color-passing int pair.
            mq4.b("Закреплённые сообщения", null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit retryLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // "Повторить" (Retry) in NordicAccentBlue. It is the only scope-taking label besides
            // closeLabelContent and clearLabelContent that passes a color.
            mq4.b("Повторить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit stopAndListenIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Filled stop icon at 17.0f in NordicAccentBlue, with the description "Остановить и
            // прослушать" (Stop and listen).
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_stop_fill, "Остановить и прослушать", null, 17.0f, false, ColorKt.getNordicAccentBlue(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit timerIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Timer icon with a null description, otherwise matching infoCircleIconContent except
            // for the drawable.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_timer, null, null, 18.0f, false, ColorKt.getNordicAccentBlue(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit unlinkDevicesDialogTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Отвязать старые устройства?" (Unlink old devices?) is a title.
            // devicesInfoTextContent carries the longer explanation.
            mq4.b("Отвязать старые устройства?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit unlinkLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // "Отвязать" (Unlink), with the plain text-only pattern.
            mq4.b("Отвязать", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit videoCallLabelContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // "Видеозвонок" (Video call). It uses the same pattern as callLabelContent.
            mq4.b("Видеозвонок", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit voiceMessageSendIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Identical to voiceSendIcon apart from the longer description. Both draw the
            // paperplane icon at 18.0f in white.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_paperplane_fill, "Отправить голосовое сообщение", null, 18.0f, false, td0.d, composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit voiceSendIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((Composer)composer0).getSkipping()) {
            // Only the description differs from voiceMessageSendIconContent, so a change to the
            // drawable, size or color should go to both.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_paperplane_fill, "Отправить голосовое", null, 18.0f, false, td0.d, composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit writeNowLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((Composer)composer0).getSkipping()) {
            // "Писать сейчас" (Write now), the last content method, with the plain text-only
            // pattern.
            mq4.b("Писать сейчас", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((Composer)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Getter names encode the lambda key, with a leading underscore standing for a minus sign. For
     * example, getLambda$_1188648954$app returns the field built with key -1188648954, and
     * getLambda$1017329981$app returns the field built with key 1017329981. Each return type
     * matches its field: Function2 or Function3.
     */
    public final Function2 getLambda$_1188648954$app() {
        return infoCircleIconLambda;
    }

    public final Function3 getLambda$_1310906981$app() {
        return closeLabelLambda;
    }

    public final Function3 getLambda$_1388123745$app() {
        return unlinkLabelLambda;
    }

    public final Function2 getLambda$_1472751995$app() {
        return clearChatDialogTextLambda;
    }

    public final Function2 getLambda$_1511503383$app() {
        return contactInfoLabelLambda;
    }

    public final Function2 getLambda$_1555787218$app() {
        return videoCallLabelLambda;
    }

    public final Function2 getLambda$_1596226827$app() {
        return hideChatIconLambda;
    }

    public final Function2 getLambda$_1635226207$app() {
        return closeIconLambda;
    }

    public final Function2 getLambda$_1636782458$app() {
        return clearChatWarningTextLambda;
    }

    public final Function3 getLambda$_1716184671$app() {
        return cancelActionLambda;
    }

    public final Function2 getLambda$_1816667067$app() {
        return callLabelLambda;
    }

    public final Function2 getLambda$_1901062160$app() {
        return deleteRecordIconLambda;
    }

    public final Function2 getLambda$_1987345720$app() {
        return chatMenuIconLambda;
    }

    public final Function3 getLambda$_2011779338$app() {
        return writeNowLabelLambda;
    }

    /**
     * Getters are ordered by the text of their names, not by the numeric key. That is why
     * _39379753 comes right after _2011779338, and 126652286 sits between 1178836071 and
     * 1546281607.
     */
    public final Function3 getLambda$_39379753$app() {
        return allLabelLambda;
    }

    public final Function3 getLambda$_458980866$app() {
        return clearLabelLambda;
    }

    public final Function3 getLambda$_470222984$app() {
        return cancelLabelLambda;
    }

    public final Function2 getLambda$_506808136$app() {
        return voiceMessageSendIconLambda;
    }

    public final Function2 getLambda$_552735169$app() {
        return pinnedMessagesTitleLambda;
    }

    /**
     * Returns the Function3 field with key -783561140; like every getter, it only reads the static
     * field.
     */
    public final Function3 getLambda$_783561140$app() {
        return emptyChatPlaceholderLambda;
    }

    public final Function3 getLambda$_787041792$app() {
        return abortLabelLambda;
    }

    public final Function3 getLambda$_787122541$app() {
        return forwardLabelLambda;
    }

    /**
     * The first getter for a positive key; all negative-key getters come before it.
     */
    public final Function2 getLambda$1017329981$app() {
        return continueFromNewTextLambda;
    }

    public final Function3 getLambda$1163714680$app() {
        return closeButtonLabelLambda;
    }

    public final Function2 getLambda$1178836071$app() {
        return backIconLambda;
    }

    public final Function2 getLambda$126652286$app() {
        return stopAndListenIconLambda;
    }

    public final Function2 getLambda$1546281607$app() {
        return cancelRecordingIconLambda;
    }

    public final Function2 getLambda$1588216792$app() {
        return cancelEditIconLambda;
    }

    public final Function3 getLambda$1649219210$app() {
        return retryLabelLambda;
    }

    public final Function2 getLambda$1729041959$app() {
        return devicesInfoTextLambda;
    }

    public final Function2 getLambda$1893072422$app() {
        return unlinkDevicesDialogTextLambda;
    }

    public final Function2 getLambda$1929131721$app() {
        return cancelReplyIconLambda;
    }

    public final Function2 getLambda$445133925$app() {
        return timerIconLambda;
    }

    public final Function2 getLambda$705418431$app() {
        return voiceSendIconLambda;
    }

    /**
     * The last getter returns the Function3 field with key 892192668. No getter builds a new
     * lambda, so repeated calls return the same object.
     */
    public final Function3 getLambda$892192668$app() {
        return dismissLabelLambda;
    }
}
