package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.Alignments;
import unnamed.Arrangements;
import unnamed.BasicShape;
import unnamed.Borders;
import unnamed.BoxLayout;
import unnamed.BoxMeasurePolicy;
import unnamed.ClickLambda;
import unnamed.ClipModifiers;
import unnamed.CollectionText;
import unnamed.ColorValues;
import unnamed.ColumnLayout;
import unnamed.ColumnMeasurePolicy;
import unnamed.ComposeHelpers;
import unnamed.ComposerApi;
import unnamed.ComposerDefaults;
import unnamed.ComposerState;
import unnamed.EmptyMarker;
import unnamed.EmptyModifier;
import unnamed.Equality;
import unnamed.FontFamilies;
import unnamed.FontWeights;
import unnamed.Function0;
import unnamed.Function1;
import unnamed.HorizontalAlignment;
import unnamed.HorizontalArrangement;
import unnamed.IconButtons;
import unnamed.InsetPadding;
import unnamed.InsetsHolder;
import unnamed.LocalMap;
import unnamed.Materializer;
import unnamed.NodeFactory;
import unnamed.NodeLambda;
import unnamed.NodeSetters;
import unnamed.NodeUpdater;
import unnamed.RevokeHandler;
import unnamed.RoundedShapes;
import unnamed.RowLayout;
import unnamed.RowMeasurePolicy;
import unnamed.ShapeDefaults;
import unnamed.SpacedArrangement;
import unnamed.Spacers;
import unnamed.StringOps;
import unnamed.SurfaceFill;
import unnamed.TextUnits;
import unnamed.Texts;
import unnamed.ToggleLambda;
import unnamed.UiModifier;
import unnamed.Unit;
import unnamed.VerticalAlignment;
import unnamed.VerticalArrangement;
import unnamed.WindowChecks;

public final class ProfileAndSettingsScreensKt {

    /**
     * Builds the security and about screen: a header with a back button, an app info card, two
     * privacy switches, and a technical card with the device key id and, when
     * revokeLegacyDevicesCount is above zero, a revoke section. Every startReusableNode below must
     * be closed by exactly one end(true) in reverse order, since those calls alone decide how the
     * cards nest.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$156(boolean isScreenshotBlocked,
            Function0 onToggleScreenshotBlocking, boolean isHideIpEnabled, Function0 onToggleHideIpCalling,
            Function0 onBackClick, int revokeLegacyDevicesCount, String myDeviceFingerprint,
            RevokeHandler onRevokeLegacyBoundDevicesClick, ComposerApi composer, int changed) {
        NodeLambda spacingAlignment = NodeLambda.spacingAlignment;
        ComposerState skipping;
        // The whole body is skipped only when the low two bits of changed equal 2 and the composer
        // reports it is skipping; any other value recomposes everything below.
        if ((changed & 3) == 2 && (skipping = (ComposerState) composer).isSkipping()) {
            skipping.skipToGroupEnd();
        } else {
            FillElement fillMaxSize = d.c;
            WeakHashMap insetsHolders = InsetsHolder.holders;
            // Outermost column. It stays open until the last end(true), so every later element is
            // its child.
            UiModifier screenModifier = androidx.compose.foundation.layout.a.k(InsetPadding.windowInsetsPadding(
                    SurfaceFill.fill(fillMaxSize, BasicShape.colorScheme(composer).background),
                    InsetPadding.systemBars(composer)), 20.0F, 12.0F);
            HorizontalAlignment start = Alignments.start;
            VerticalArrangement top = Arrangements.top;
            ColumnMeasurePolicy screenColumnPolicy = ColumnLayout.measurePolicy(top, start, composer, 0);
            ComposerState state = (ComposerState) composer;
            int screenKeyHash = state.compositeKeyHash;
            LocalMap screenLocals = state.currentLocalMap();
            UiModifier screenMaterialized = Materializer.materialize(state, screenModifier);
            NodeFactory factory = NodeSetters.constructor;
            // Each node reuses an existing one on recomposition and builds a new one only while
            // inserting. Its measure policy, locals, key hash and modifier are then applied in
            // that fixed order.
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeLambda setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(state, setMeasurePolicy, screenColumnPolicy);
            NodeLambda setLocalMap = NodeSetters.setLocalMap;
            NodeUpdater.set(state, setLocalMap, screenLocals);
            NodeLambda setKeyHash = NodeSetters.setCompositeKeyHash;
            // The key hash is written only on first insertion or when it differs from the
            // remembered one, which avoids a redundant node update on every recomposition.
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), screenKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(screenKeyHash, state, screenKeyHash, setKeyHash);
            }
            NodeLambda setModifier = NodeSetters.setModifier;
            NodeUpdater.set(state, setModifier, screenMaterialized);
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            UiModifier headerClip = ClipModifiers.clip(d.d(modifier, 1.0F), RoundedShapes.rounded(20.0F));
            long headerColor = ColorValues.withAlpha(ColorKt.getNordicSurface(), 0.72F, 0.0F, 14);
            BasicShape rectangle = ShapeDefaults.rectangle;
            UiModifier headerModifier = androidx.compose.foundation.layout.a.k(Borders.border(
                    a.b(headerClip, headerColor, rectangle), 1.0F,
                    ColorValues.withAlpha(ColorValues.white, 0.07F, 0.0F, 14), RoundedShapes.rounded(20.0F)), 6.0F,
                    4.0F);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            HorizontalArrangement startArrangement = Arrangements.start;
            RowMeasurePolicy headerRowPolicy = RowLayout.measurePolicy(startArrangement, centerVertically, state, 48);
            int headerKeyHash = state.compositeKeyHash;
            LocalMap headerLocals = state.currentLocalMap();
            UiModifier headerMaterialized = Materializer.materialize(state, headerModifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, headerRowPolicy);
            NodeUpdater.set(state, setLocalMap, headerLocals);
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), headerKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(headerKeyHash, state, headerKeyHash, setKeyHash);
            }
            NodeUpdater.set(state, setModifier, headerMaterialized);
            IconButtons.iconButton(onBackClick, d.l(modifier, 48.0F), false, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_1151114236$app(), state, 196656,
                    28);
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long titleSize = TextUnits.sp(19);
            FontWeights bold = FontWeights.bold;
            Texts.text("Безопасность и о приложении",
                    null, nordicTextPrimary, titleSize, bold, null, 0L, null, 0L, 0, false, 0, 0, null, state, 200070, 0, 131026);
            // Closes the header row, so the icon button and title stay side by side, and the cards
            // that follow sit in the outer column.
            state.end(true);
            Spacers.spacer(state, d.f(modifier, 14.0F));
            UiModifier securityCardModifier = androidx.compose.foundation.layout.a.j(Borders.border(a.b(
                    ClipModifiers.clip(d.d(modifier, 1.0F), RoundedShapes.rounded(16.0F)),
                    ColorKt.getNordicSurface(), rectangle), 1.0F, ColorKt.getNordicOutline(), RoundedShapes.rounded(16.0F)), 18.0F);
            // Children of the security card are spaced 10 apart. The technical card further down
            // uses 8.
            ColumnMeasurePolicy securityCardPolicy = ColumnLayout.measurePolicy(
                    new SpacedArrangement(10.0F, true, spacingAlignment), start, state, 6);
            int securityCardKeyHash = state.compositeKeyHash;
            LocalMap securityCardLocals = state.currentLocalMap();
            UiModifier securityCardMaterialized = Materializer.materialize(state, securityCardModifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, securityCardPolicy);
            NodeUpdater.set(state, setLocalMap, securityCardLocals);
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), securityCardKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(securityCardKeyHash, state, securityCardKeyHash, setKeyHash);
            }
            NodeUpdater.set(state, setModifier, securityCardMaterialized);
            RowMeasurePolicy appRowPolicy = RowLayout.measurePolicy(startArrangement, centerVertically, state, 48);
            int appRowKeyHash = state.compositeKeyHash;
            LocalMap appRowLocals = state.currentLocalMap();
            UiModifier appRowMaterialized = Materializer.materialize(state, modifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, appRowPolicy);
            NodeUpdater.set(state, setLocalMap, appRowLocals);
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), appRowKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(appRowKeyHash, state, appRowKeyHash, setKeyHash);
            }
            NodeUpdater.set(state, setModifier, appRowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_checkmark_shield, null, null, 28.0F, true, 0L, state,
                    27696, 36);
            Spacers.spacer(state, d.p(modifier, 12.0F));
            ColumnMeasurePolicy appInfoPolicy = ColumnLayout.measurePolicy(top, start, state, 0);
            int appInfoKeyHash = state.compositeKeyHash;
            LocalMap appInfoLocals = state.currentLocalMap();
            UiModifier appInfoMaterialized = Materializer.materialize(state, modifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, appInfoPolicy);
            NodeUpdater.set(state, setLocalMap, appInfoLocals);
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), appInfoKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(appInfoKeyHash, state, appInfoKeyHash, setKeyHash);
            }
            NodeUpdater.set(state, setModifier, appInfoMaterialized);
            Texts.text("Bloom Messenger v2.17.1", null, ColorKt.getNordicTextPrimary(), TextUnits.sp(17), bold, null, 0L,
                    null, 0L, 0, false, 0, 0, null, state, 200064, 0, 131026);
            Texts.text("Автоматическая защита сообщений и звонков",
                    null, ColorKt.getBloomEncryptedEmerald(), TextUnits.sp(12), FontWeights.semiBold, null, 0L, null, 0L, 0,
                    false, 0, 0, null, state, 200070, 0, 131026);
            // The first end closes the app info column and the second closes the row holding the
            // shield icon. The description text that follows belongs to the security card, not to
            // that row.
            state.end(true);
            state.end(true);
            Texts.text("Все текстовые сообщения, фотографии, голосовые записи и звонки в Bloom защищаются автоматически. Вам не нужно вручную настраивать ключи или управлять криптографическими сессиями.",
                    null, ColorKt.getNordicTextSecondary(), TextUnits.sp(13), null, null, 0L, null, TextUnits.sp(18), 0,
                    false, 0, 0, null, state, 3462, 6, 130034);
            // Closes the security card. The privacy heading and switches sit directly in the outer
            // column.
            state.end(true);
            Spacers.spacer(state, d.f(modifier, 16.0F));
            Texts.text("Параметры приватности",
                    null, ColorKt.getNordicTextPrimary(), TextUnits.sp(16), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    state, 200070, 0, 131026);
            Spacers.spacer(state, d.f(modifier, 10.0F));
            int ic_pack_lock_shield = R.drawable.ic_pack_lock_shield;
            // The toggle wrapper is rebuilt only when the callback changed or nothing is
            // remembered yet. Otherwise the same instance is passed on, so SettingsSwitchRow sees
            // an unchanged argument.
            boolean screenshotToggleChanged = state.changed(onToggleScreenshotBlocking);
            Object screenshotToggle = state.rememberedValue();
            EmptyMarker empty = ComposerDefaults.empty;
            if (screenshotToggleChanged || screenshotToggle == empty) {
                screenshotToggle = new ToggleLambda(2, onToggleScreenshotBlocking);
                state.updateRememberedValue(screenshotToggle);
            }
            SettingsSwitchRow(ic_pack_lock_shield,
                    "Защита от снимков экрана",
                    "Запретить создание скриншотов и запись экрана в системе Android",
                    isScreenshotBlocked, (Function1) screenshotToggle, state, 432);
            Spacers.spacer(state, d.f(modifier, 8.0F));
            int ic_pack_phone = R.drawable.ic_pack_phone;
            boolean hideIpToggleChanged = state.changed(onToggleHideIpCalling);
            Object hideIpToggle = state.rememberedValue();
            // Same remembering rule as the screenshot toggle. It uses its own remembered slot, so
            // the two wrappers never replace each other.
            if (hideIpToggleChanged || hideIpToggle == empty) {
                hideIpToggle = new ToggleLambda(3, onToggleHideIpCalling);
                state.updateRememberedValue(hideIpToggle);
            }
            SettingsSwitchRow(ic_pack_phone,
                    "Скрытие IP-адреса в звонках",
                    "Маршрутизировать звонки через сервер без раскрытия прямого IP собеседнику",
                    isHideIpEnabled, (Function1) hideIpToggle, state, 432);
            Spacers.spacer(state, d.f(modifier, 18.0F));
            Texts.text("Техническая справка",
                    null, ColorKt.getNordicTextPrimary(), TextUnits.sp(16), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    state, 200070, 0, 131026);
            Spacers.spacer(state, d.f(modifier, 10.0F));
            UiModifier techCardModifier = androidx.compose.foundation.layout.a.j(Borders.border(a.b(
                    ClipModifiers.clip(d.d(modifier, 1.0F), RoundedShapes.rounded(16.0F)),
                    ColorKt.getNordicSurface(), rectangle), 1.0F, ColorKt.getNordicOutline(), RoundedShapes.rounded(16.0F)), 16.0F);
            ColumnMeasurePolicy techCardPolicy = ColumnLayout.measurePolicy(
                    new SpacedArrangement(8.0F, true, spacingAlignment), start, state, 6);
            int techCardKeyHash = state.compositeKeyHash;
            LocalMap techCardLocals = state.currentLocalMap();
            UiModifier techCardMaterialized = Materializer.materialize(state, techCardModifier);
            // The technical card stays open until the second-to-last end(true). The key id box and
            // the optional revoke section are both inside it.
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, techCardPolicy);
            NodeUpdater.set(state, setLocalMap, techCardLocals);
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), techCardKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(techCardKeyHash, state, techCardKeyHash, setKeyHash);
            }
            NodeUpdater.set(state, setModifier, techCardMaterialized);
            Texts.text("• Сообщения, голосовые заметки и вложения: AES-256-GCM, случайные ключи чатов и защищённая передача ключей устройствам участников (Bloom-E2EE-v4).\n• Аудио- и видеозвонки: защищённый медиатранспорт WebRTC DTLS-SRTP.\n• Поиск друзей: глобальный каталог @логинов (4–32 символа) и верифицированных профилей без использования телефонной книги.",
                    null, ColorKt.getNordicTextSecondary(), TextUnits.sp(12), null, null, 0L, null, TextUnits.sp(17), 0,
                    false, 0, 0, null, state, 3456, 6, 130034);
            Spacers.spacer(state, d.f(modifier, 4.0F));
            Texts.text("Идентификатор ключа устройства:",
                    null, ColorKt.getNordicTextSecondary(), TextUnits.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    state, 3462, 0, 131058);
            UiModifier keyIdModifier = androidx.compose.foundation.layout.a.j(Borders.border(a.b(
                    ClipModifiers.clip(d.d(modifier, 1.0F), RoundedShapes.rounded(10.0F)),
                    ColorKt.getNordicElevated(), rectangle), 1.0F, ColorKt.getNordicOutline(), RoundedShapes.rounded(10.0F)), 10.0F);
            BoxMeasurePolicy keyIdBoxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false);
            int keyIdKeyHash = state.compositeKeyHash;
            LocalMap keyIdLocals = state.currentLocalMap();
            UiModifier keyIdMaterialized = Materializer.materialize(state, keyIdModifier);
            state.startReusableNode();
            if (state.inserting) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            NodeUpdater.set(state, setMeasurePolicy, keyIdBoxPolicy);
            NodeUpdater.set(state, setLocalMap, keyIdLocals);
            if (state.inserting || !Equality.areEqual(state.rememberedValue(), keyIdKeyHash)) {
                ComposeHelpers.setCompositeKeyHash(keyIdKeyHash, state, keyIdKeyHash, setKeyHash);
            }
            NodeUpdater.set(state, setModifier, keyIdMaterialized);
            // Shows the first 32 characters of the fingerprint in blocks of eight.
            String fingerprint = StringOps.take(32, myDeviceFingerprint);
            // The window size and the step are both 8, so chunks never overlap and no character is
            // dropped between them.
            WindowChecks.checkSizeAndStep(8, 8);
            int length = fingerprint.length();
            int fullChunks = length / 8;
            int partialChunk = length % 8 == 0 ? 0 : 1;
            ArrayList chunks = new ArrayList<>(fullChunks + partialChunk);
            int end;
            // The begin >= 0 check stops the loop if begin + 8 ever wraps negative. With at most
            // 32 characters that cannot happen here.
            for (int begin = 0; begin >= 0 && begin < length; begin = end) {
                end = begin + 8;
                // The end is clamped to length, so only the last chunk can be shorter than 8.
                CharSequence chunk = fingerprint.subSequence(begin, end >= 0 && end <= length ? end : length);
                chunks.add(chunk.toString());
            }
            Texts.text(CollectionText.joinToString(chunks, " ", null, null, null, 62), null, ColorKt.getNordicAccentBlue(),
                    TextUnits.sp(12), null, FontFamilies.monospace, 0L, null, 0L, 0, false, 0, 0, null, state, 3456, 0,
                    130994);
            // Closes the key id box. The revoke section below is a sibling of it inside the
            // technical card.
            state.end(true);
            // Zero or a negative count hides the whole revoke section, including its explanatory
            // text.
            if (revokeLegacyDevicesCount > 0) {
                // Each branch opens a group with its own key, so switching between shown and
                // hidden replaces the group instead of reusing its slots. The key values have to
                // stay different.
                state.startReplaceGroup(-1631821243);
                Spacers.spacer(state, d.f(modifier, 6.0F));
                Texts.text(ComposeHelpers.surround(revokeLegacyDevicesCount,
                        "К аккаунту привязаны старые установки: ",
                        ". Если вы удалили прошлое приложение или сменили телефон, отвяжите их, чтобы чаты не ждали ключи со старого устройства."),
                        null, ColorKt.getNordicTextSecondary(), TextUnits.sp(12), null, null, 0L, null, TextUnits.sp(17), 0,
                        false, 0, 0, null, state, 3456, 6, 130034);
                UiModifier revokeBackground = Borders.border(a.b(
                        ClipModifiers.clip(d.d(modifier, 1.0F), RoundedShapes.rounded(12.0F)),
                        ColorValues.withAlpha(ColorKt.getBloomDangerRed(), 0.14F, 0.0F, 14), rectangle), 1.0F,
                        ColorValues.withAlpha(ColorKt.getBloomDangerRed(), 0.35F, 0.0F, 14), RoundedShapes.rounded(12.0F));
                // The click wrapper is remembered, so the clickable modifier gets the same
                // instance across recompositions.
                Object revokeClick = state.rememberedValue();
                if (revokeClick == empty) {
                    revokeClick = new ClickLambda(onRevokeLegacyBoundDevicesClick, 22);
                    state.updateRememberedValue(revokeClick);
                }
                UiModifier revokeModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(
                        a.f(revokeBackground, false, null, null, (Function0) revokeClick, 7), 14.0F, 12.0F),
                        "revoke_old_devices_button");
                BoxMeasurePolicy revokeBoxPolicy = BoxLayout.measurePolicy(Alignments.center, false);
                int revokeKeyHash = state.compositeKeyHash;
                LocalMap revokeLocals = state.currentLocalMap();
                UiModifier revokeMaterialized = Materializer.materialize(state, revokeModifier);
                NodeFactory revokeFactory = NodeSetters.constructor;
                state.startReusableNode();
                if (state.inserting) {
                    state.createNode(revokeFactory);
                } else {
                    state.useNode();
                }
                NodeUpdater.set(state, NodeSetters.setMeasurePolicy, revokeBoxPolicy);
                NodeUpdater.set(state, NodeSetters.setLocalMap, revokeLocals);
                NodeLambda revokeKeyHashSetter = NodeSetters.setCompositeKeyHash;
                if (state.inserting || !Equality.areEqual(state.rememberedValue(), revokeKeyHash)) {
                    ComposeHelpers.setCompositeKeyHash(revokeKeyHash, state, revokeKeyHash, revokeKeyHashSetter);
                }
                NodeUpdater.set(state, NodeSetters.setModifier, revokeMaterialized);
                // The count appears in the label, for example "(3)" when three old installations
                // are bound.
                Texts.text("Отвязать старые устройства ("
                        + revokeLegacyDevicesCount + ")", null, ColorKt.getBloomDangerRed(), TextUnits.sp(13),
                        FontWeights.semiBold, null, 0L, null, 0L, 0, false, 0, 0, null, state, 200064, 0, 131026);
                // Closes the revoke button box. This call is still inside the replace group, which
                // must close after it.
                state.end(true);
            } else {
                // The empty branch still opens a group, so the end(false) that follows always has
                // a matching start.
                state.startReplaceGroup(-1673910222);
            }
            // Closes whichever replace group was opened above. It passes false, unlike the node
            // closes, because no node was started for the group itself.
            state.end(false);
            // This closes the technical card, and the following call closes the outer screen
            // column.
            state.end(true);
            state.end(true);
        }
        return Unit.INSTANCE;
    }
}
