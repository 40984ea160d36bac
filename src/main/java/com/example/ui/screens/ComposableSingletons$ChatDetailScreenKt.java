package com.example.ui.screens;

import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.Alignment;
import unnamed.BoxLayout;
import unnamed.ChatLambdaA;
import unnamed.ChatLambdaB;
import unnamed.ChatLambdaC;
import unnamed.ColorFactory;
import unnamed.ColumnKt;
import unnamed.ColumnMeasurePolicy;
import unnamed.ColumnScope;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeUiNodeConstants;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.ComposerKeyUpdater;
import unnamed.Density;
import unnamed.FontWeights;
import unnamed.Function3;
import unnamed.HorizontalAlignment;
import unnamed.IconColors;
import unnamed.MeasurePolicy;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierUtils;
import unnamed.NodeConstructor;
import unnamed.NodeSetter;
import unnamed.RowScope;
import unnamed.SendCallback;
import unnamed.SpacedArrangement;
import unnamed.TextInputState;
import unnamed.TextKt;
import unnamed.TextUnits;
import unnamed.Unit;
import unnamed.Updater;

/**
 * Holds one shared instance of each piece of fixed chat-screen content (labels, dialog texts,
 * icons and the empty-chat placeholder). Every lambda is a static field built once when the class
 * loads, so its content must not depend on per-call state.
 */
public final class ComposableSingletons$ChatDetailScreenKt {
    public static final ComposableSingletons$ChatDetailScreenKt INSTANCE = new ComposableSingletons$ChatDetailScreenKt();
    /**
     * The last argument is the lambda's key, and each getter below is named after it. Changing a
     * key means renaming the matching getter, and two fields must never share a key.
     */
    private static Function3 writeNowLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(4), false, -2011779338);
    private static Function3 cancelLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(6), false, -470222984);
    /**
     * SendCallback fields wrap content that takes only the composer and change flags. Function3
     * fields wrap content that also receives a RowScope or ColumnScope first. A field's type must
     * match its getter's return type.
     */
    private static SendCallback continueFromNewTextLambda = new ComposableLambdaImpl(new ChatLambdaB(0), false, 1017329981);
    private static Function3 unlinkLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(12), false, -1388123745);
    private static Function3 cancelActionLambda = new ComposableLambdaImpl(new ChatLambdaA(13), false, -1716184671);
    private static SendCallback unlinkDevicesDialogTextLambda = new ComposableLambdaImpl(new ChatLambdaB(6), false, 1893072422);
    private static SendCallback devicesInfoTextLambda = new ComposableLambdaImpl(new ChatLambdaB(7), false, 1729041959);
    private static Function3 clearLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(14), false, -458980866);
    private static Function3 abortLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(15), false, -787041792);
    private static SendCallback clearChatDialogTextLambda = new ComposableLambdaImpl(new ChatLambdaB(8), false, -1472751995);
    private static SendCallback clearChatWarningTextLambda = new ComposableLambdaImpl(new ChatLambdaC(27), false, -1636782458);
    private static SendCallback backIconLambda = new ComposableLambdaImpl(new ChatLambdaB(5), false, 1178836071);
    private static SendCallback chatMenuIconLambda = new ComposableLambdaImpl(new ChatLambdaB(9), false, -1987345720);
    private static SendCallback callLabelLambda = new ComposableLambdaImpl(new ChatLambdaB(10), false, -1816667067);
    private static SendCallback videoCallLabelLambda = new ComposableLambdaImpl(new ChatLambdaB(11), false, -1555787218);
    private static SendCallback contactInfoLabelLambda = new ComposableLambdaImpl(new ChatLambdaB(12), false, -1511503383);
    private static SendCallback infoCircleIconLambda = new ComposableLambdaImpl(new ChatLambdaB(13), false, -1188648954);
    private static SendCallback timerIconLambda = new ComposableLambdaImpl(new ChatLambdaB(14), false, 445133925);
    private static Function3 dismissLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(16), false, 892192668);
    private static Function3 forwardLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(5), false, -787122541);
    private static SendCallback hideChatIconLambda = new ComposableLambdaImpl(new ChatLambdaC(23), false, -1596226827);
    private static Function3 allLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(7), false, -39379753);
    private static Function3 emptyChatPlaceholderLambda = new ComposableLambdaImpl(new ChatLambdaA(8), false, -783561140);
    private static SendCallback closeIconLambda = new ComposableLambdaImpl(new ChatLambdaC(24), false, -1635226207);
    private static SendCallback cancelReplyIconLambda = new ComposableLambdaImpl(new ChatLambdaC(25), false, 1929131721);
    private static SendCallback cancelEditIconLambda = new ComposableLambdaImpl(new ChatLambdaC(26), false, 1588216792);
    private static Function3 closeLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(9), false, -1310906981);
    private static Function3 closeButtonLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(10), false, 1163714680);
    private static SendCallback pinnedMessagesTitleLambda = new ComposableLambdaImpl(new ChatLambdaC(28), false, -552735169);
    private static SendCallback cancelRecordingIconLambda = new ComposableLambdaImpl(new ChatLambdaC(29), false, 1546281607);
    private static SendCallback stopAndListenIconLambda = new ComposableLambdaImpl(new ChatLambdaB(1), false, 126652286);
    private static SendCallback voiceSendIconLambda = new ComposableLambdaImpl(new ChatLambdaB(2), false, 705418431);
    private static SendCallback deleteRecordIconLambda = new ComposableLambdaImpl(new ChatLambdaB(3), false, -1901062160);
    private static SendCallback voiceMessageSendIconLambda = new ComposableLambdaImpl(new ChatLambdaB(4), false, -506808136);
    private static Function3 retryLabelLambda = new ComposableLambdaImpl(new ChatLambdaA(11), false, 1649219210);

    // Entry points used by the lambda classes to reach the private content methods below.

    public static Unit stopAndListenIcon(Composer composer0, int v) {
        return stopAndListenIconContent(composer0, v);
    }

    /**
     * Scope-taking entry points pass the scope through unchanged. The label contents never read
     * it, so any RowScope is accepted.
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
     * Shows the same text as cancelLabel, cancelAction and dismissLabel. These are four separate
     * lambdas, so editing one leaves the others as they are.
     */
    private static final Unit abortLabelContent(RowScope rowScope0, Composer composer0, int v) {
        // With a scope parameter, the mask 17 tests only bits 0 and 4 of the flags. skipToGroupEnd
        // runs only when those bits equal exactly 16 and shouldExecute() returns true. Any other
        // case draws the text.
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            // The flags value 6 is 3 << 1, which marks the first argument as a fixed literal. The
            // defaults mask 0x1FFFE has only bit 0 clear, so only the text is supplied. If the
            // literal becomes a changing value or an argument is added, both numbers must change
            // together.
            TextKt.Text("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit allLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Все", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Without a scope the check uses mask 3, bits 0 and 1. Content is skipped only when those bits
     * equal 2 and shouldExecute() returns true.
     */
    private static final Unit backIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            // Defaults mask 20 is binary 10100. It sets bits 2 and 4, so the null in position 2
            // and the false in position 4 fall back to PackIcon's defaults, while the size 22.0f
            // and the color are used. The flags 0x30C30 mark the description, size and color as
            // fixed values.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад", null, 22.0f, false, ColorKt.getNordicTextPrimary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Same "Отмена" text as abortLabel, cancelLabel and dismissLabel, kept as its own lambda.
     */
    private static final Unit cancelActionContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelEditIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Отменить редактирование", null, 16.0f, false, ColorKt.getNordicTextSecondary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelRecordingIconContent(Composer composer0, int v) {
        // Shares the trash icon, size and red color with deleteRecordIcon; only the description
        // differs.
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "Отменить запись", null, 18.0f, false, ColorKt.getBloomDangerRed(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit cancelReplyIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            // Unlike the other icons, this one uses defaults mask 28, binary 11100, which also
            // sets bit 3. Following the same convention, the 0.0f size is not used and PackIcon's
            // default size applies. The flags drop to 196656 (0x30030) because no size flag is
            // sent. Passing a real size here also means clearing bit 3 and restoring the size
            // flags.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Отменить ответ", null, 0.0f, false, ColorKt.getNordicTextSecondary(), composer0, 196656, 28);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit callLabelContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Позвонить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit clearChatDialogTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Очистить чат?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit clearChatWarningTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Все сообщения, фотографии, голосовые и файлы будут удалены с этого устройства. У собеседников переписка сохранится. Сам чат останется. Отменить очистку нельзя.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit clearLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            // The color is a fixed ARGB literal rather than a ColorKt theme value, so it does not
            // follow theme changes. Because color is supplied, the defaults mask becomes 0x1FFFA,
            // which differs from 0x1FFFE only in bit 2. The flags become 390, marking both the
            // text and the color as fixed.
            TextKt.Text("Очистить", null, ColorFactory.fromLong(0xFFFF7387L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit closeButtonLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Закрыть", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit closeIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            // Same xmark icon as cancelEditIcon and hideChatIcon, but at 14.0f and in the Bloom
            // secondary color instead of the Nordic one.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть", null, 14.0f, false, ColorKt.getBloomTextSecondary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit closeLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            // Supplies color and a font weight, so the flags (196998) and the defaults mask
            // (0x1FFDA) differ from the plain labels. Those three numbers must stay consistent
            // with the arguments passed.
            TextKt.Text("Закрыть", null, ColorKt.getBloomCyan(), 0L, FontWeights.Medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 196998, 0, 0x1FFDA);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit continueFromNewTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Продолжить с новых сообщений?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit contactInfoLabelContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Информация о контакте", null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit chatMenuIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_ellipsis_vertical, "Меню чата", null, 20.0f, false, ColorKt.getNordicTextPrimary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit deleteRecordIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "Удалить запись", null, 18.0f, false, ColorKt.getBloomDangerRed(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit devicesInfoTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Устройства и удалённые установки приложения, которыми вы больше не пользуетесь, будут отключены от ключей аккаунта. Текущее устройство продолжит работать.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit dismissLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Emits two layout nodes by hand: an outer box and, inside it, a column holding two lines of
     * text. Each startReusableNode must be matched by one endGroup(true) at the end, in reverse
     * order.
     */
    private static final Unit emptyChatPlaceholderContent(ColumnScope columnScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            ModifierCompanion companion = ModifierCompanion.INSTANCE;
            Modifier modifier0 = a.l(d.d(companion, 1.0f), 0.0f, 48.0f, 1);
            MeasurePolicy measurePolicy0 = BoxLayout.boxMeasurePolicy(Alignment.topStart, false);
            ComposerImpl composerImpl = (ComposerImpl)composer0;
            // Outer box node
            int v1 = composerImpl.compoundKeyHash;
            Density density0 = composerImpl.currentCompositionLocalScope();
            Modifier modifier1 = ModifierUtils.materialize(composer0, modifier0);
            NodeConstructor constructor = ComposeUiNodeConstants.constructor;
            // Node setup order is: open the node, create it or reuse it, then set the measure
            // policy, the density, the key hash if needed, and finally the modifier.
            composerImpl.startReusableNode();
            // A new node is created only while inserting. On later passes the existing node is
            // reused and the setters below update it.
            if(composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeSetter setMeasurePolicy = ComposeUiNodeConstants.setMeasurePolicy;
            Updater.set(composer0, setMeasurePolicy, measurePolicy0);
            NodeSetter setDensity = ComposeUiNodeConstants.setDensity;
            Updater.set(composer0, setDensity, density0);
            NodeSetter setCompositeKeyHash = ComposeUiNodeConstants.setCompositeKeyHash;
            // The key hash is written on insert, or when the stored slot no longer matches v1.
            // Otherwise the node keeps its current value.
            if(composerImpl.inserting || !TextInputState.isSameKey(composerImpl.nextSlot(), v1)) {
                ComposerKeyUpdater.update(v1, composerImpl, v1, setCompositeKeyHash);
            }
            NodeSetter setModifier = ComposeUiNodeConstants.setModifier;
            Updater.set(composer0, setModifier, modifier1);
            // Inner column node, centered horizontally with 6dp spacing
            HorizontalAlignment centerHorizontally = Alignment.centerHorizontally;
            // The column reuses the constructor and the four setters taken for the outer box. Only
            // the policy, density, key hash and modifier values are new.
            ColumnMeasurePolicy measurePolicy1 = ColumnKt.columnMeasurePolicy(new SpacedArrangement(6.0f, true, NodeSetter.spacedAlignment), centerHorizontally, composer0, 54);
            int v2 = composerImpl.compoundKeyHash;
            Density density1 = composerImpl.currentCompositionLocalScope();
            // The column gets the bare companion modifier, so all sizing and padding come from the
            // outer box modifier.
            Modifier modifier2 = ModifierUtils.materialize(composer0, companion);
            composerImpl.startReusableNode();
            if(composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Updater.set(composer0, setMeasurePolicy, measurePolicy1);
            Updater.set(composer0, setDensity, density1);
            if(composerImpl.inserting || !TextInputState.isSameKey(composerImpl.nextSlot(), v2)) {
                ComposerKeyUpdater.update(v2, composerImpl, v2, setCompositeKeyHash);
            }
            Updater.set(composer0, setModifier, modifier2);
            // Primary line at 15sp with normal weight. Its flags (200070) and defaults mask
            // (131026) reflect the supplied color, size and weight.
            TextKt.Text("Сообщений пока нет", null, ColorKt.getNordicTextSecondary(), TextUnits.sp(15), FontWeights.Normal, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 200070, 0, 131026);
            // The secondary line uses the same secondary color at alpha 0.7f and is 2sp smaller
            // than the line above.
            TextKt.Text("Напишите сообщение или отправьте голосовое", null, IconColors.withAlpha(ColorKt.getNordicTextSecondary(), 0.7f, 0.0f, 14), TextUnits.sp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 3462, 0, 0x1FFF2);
            // This first endGroup closes the column and the next closes the box. Dropping or
            // reordering either leaves the group structure unbalanced.
            composerImpl.endGroup(true);
            composerImpl.endGroup(true);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit forwardLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Переслать", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit hideChatIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            // Uses the xmark icon at 16.0f, the same as cancelEditIcon; only the description
            // differs.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Скрыть до следующего открытия чата", null, 16.0f, false, ColorKt.getNordicTextSecondary(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit infoCircleIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            // Passes no content description, as timerIcon does.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_info_circle, null, null, 18.0f, false, ColorKt.getNordicAccentBlue(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit pinnedMessagesTitleContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Закреплённые сообщения", null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit retryLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Повторить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 390, 0, 0x1FFFA);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit stopAndListenIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_stop_fill, "Остановить и прослушать", null, 17.0f, false, ColorKt.getNordicAccentBlue(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit timerIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_timer, null, null, 18.0f, false, ColorKt.getNordicAccentBlue(), composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit unlinkDevicesDialogTextContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Отвязать старые устройства?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit unlinkLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Отвязать", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit videoCallLabelContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Видеозвонок", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit voiceMessageSendIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            int colorMarker = IconColors.Marker;
            // Identical to voiceSendIcon apart from the longer description. Both draw the
            // paperplane icon at 18.0f in IconColors.Accent.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_paperplane_fill, "Отправить голосовое сообщение", null, 18.0f, false, IconColors.Accent, composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit voiceSendIconContent(Composer composer0, int v) {
        if((v & 3) != 2 || !((ComposerImpl)composer0).shouldExecute()) {
            int colorMarker = IconColors.Marker;
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_paperplane_fill, "Отправить голосовое", null, 18.0f, false, IconColors.Accent, composer0, 0x30C30, 20);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    private static final Unit writeNowLabelContent(RowScope rowScope0, Composer composer0, int v) {
        if((v & 17) != 16 || !((ComposerImpl)composer0).shouldExecute()) {
            TextKt.Text("Писать сейчас", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer0, 6, 0, 0x1FFFE);
            return Unit.INSTANCE;
        }
        ((ComposerImpl)composer0).skipToGroupEnd();
        return Unit.INSTANCE;
    }

    /**
     * Each getter name carries its lambda's key, with a leading underscore standing for a minus
     * sign: key -1188648954 becomes _1188648954. The getters are grouped by sign, with negative
     * keys listed before positive ones.
     */
    public final SendCallback getLambda$_1188648954$app() {
        return infoCircleIconLambda;
    }

    public final Function3 getLambda$_1310906981$app() {
        return closeLabelLambda;
    }

    public final Function3 getLambda$_1388123745$app() {
        return unlinkLabelLambda;
    }

    public final SendCallback getLambda$_1472751995$app() {
        return clearChatDialogTextLambda;
    }

    public final SendCallback getLambda$_1511503383$app() {
        return contactInfoLabelLambda;
    }

    public final SendCallback getLambda$_1555787218$app() {
        return videoCallLabelLambda;
    }

    public final SendCallback getLambda$_1596226827$app() {
        return hideChatIconLambda;
    }

    public final SendCallback getLambda$_1635226207$app() {
        return closeIconLambda;
    }

    public final SendCallback getLambda$_1636782458$app() {
        return clearChatWarningTextLambda;
    }

    public final Function3 getLambda$_1716184671$app() {
        return cancelActionLambda;
    }

    public final SendCallback getLambda$_1816667067$app() {
        return callLabelLambda;
    }

    public final SendCallback getLambda$_1901062160$app() {
        return deleteRecordIconLambda;
    }

    public final SendCallback getLambda$_1987345720$app() {
        return chatMenuIconLambda;
    }

    public final Function3 getLambda$_2011779338$app() {
        return writeNowLabelLambda;
    }

    public final Function3 getLambda$_39379753$app() {
        return allLabelLambda;
    }

    public final Function3 getLambda$_458980866$app() {
        return clearLabelLambda;
    }

    public final Function3 getLambda$_470222984$app() {
        return cancelLabelLambda;
    }

    public final SendCallback getLambda$_506808136$app() {
        return voiceMessageSendIconLambda;
    }

    public final SendCallback getLambda$_552735169$app() {
        return pinnedMessagesTitleLambda;
    }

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
     * Positive keys appear without an underscore: key 1017329981 becomes getLambda$1017329981$app.
     */
    public final SendCallback getLambda$1017329981$app() {
        return continueFromNewTextLambda;
    }

    public final Function3 getLambda$1163714680$app() {
        return closeButtonLabelLambda;
    }

    public final SendCallback getLambda$1178836071$app() {
        return backIconLambda;
    }

    public final SendCallback getLambda$126652286$app() {
        return stopAndListenIconLambda;
    }

    public final SendCallback getLambda$1546281607$app() {
        return cancelRecordingIconLambda;
    }

    public final SendCallback getLambda$1588216792$app() {
        return cancelEditIconLambda;
    }

    public final Function3 getLambda$1649219210$app() {
        return retryLabelLambda;
    }

    public final SendCallback getLambda$1729041959$app() {
        return devicesInfoTextLambda;
    }

    public final SendCallback getLambda$1893072422$app() {
        return unlinkDevicesDialogTextLambda;
    }

    public final SendCallback getLambda$1929131721$app() {
        return cancelReplyIconLambda;
    }

    public final SendCallback getLambda$445133925$app() {
        return timerIconLambda;
    }

    public final SendCallback getLambda$705418431$app() {
        return voiceSendIconLambda;
    }

    public final Function3 getLambda$892192668$app() {
        return dismissLabelLambda;
    }
}
