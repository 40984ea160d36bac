package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;
import java.util.WeakHashMap;

import unnamed.Alignments;
import unnamed.Arrangements;
import unnamed.Borders;
import unnamed.BoxPolicies;
import unnamed.Callback;
import unnamed.ClipModifiers;
import unnamed.Colors;
import unnamed.ColumnContentScope;
import unnamed.ColumnPolicies;
import unnamed.ColumnPolicy;
import unnamed.ComposeHelpers;
import unnamed.ComposerDefaults;
import unnamed.CornerShapes;
import unnamed.EmptyMarker;
import unnamed.FontWeights;
import unnamed.HorizontalAlignment;
import unnamed.HorizontalArrangement;
import unnamed.IconButtons;
import unnamed.InsetsHolder;
import unnamed.InsetsPadding;
import unnamed.LayoutPolicy;
import unnamed.LocalValueMap;
import unnamed.ModifierMaterializer;
import unnamed.ModifierRoot;
import unnamed.MutableValue;
import unnamed.NodeFactory;
import unnamed.NodeSetter;
import unnamed.NodeUpdater;
import unnamed.RowPolicies;
import unnamed.RowPolicy;
import unnamed.RowWeights;
import unnamed.Scrolling;
import unnamed.ShapeBase;
import unnamed.Shapes;
import unnamed.Spacers;
import unnamed.StateAction;
import unnamed.StringJoins;
import unnamed.TextChecks;
import unnamed.TextStyleSpec;
import unnamed.TextUnits;
import unnamed.TextViews;
import unnamed.ToggleAdapter;
import unnamed.TypographyLocals;
import unnamed.TypographySet;
import unnamed.UiComposer;
import unnamed.UiComposerImpl;
import unnamed.UiModifier;
import unnamed.UiNode;
import unnamed.UiNodeOps;
import unnamed.UnitValue;
import unnamed.ValueCallback;
import unnamed.ValueChecks;
import unnamed.VerticalAlignment;
import unnamed.VerticalArrangement;

public final class ProfileAndSettingsScreensKt {

    /**
     * Body of the full settings screen, composed inside a column scope. It holds a header with
     * back button and title, then a profile card, four switch rows, a memory section with a clear
     * button, and the logout and delete-account rows. changed carries the caller's change bits,
     * and only the columnScope bits are computed here. Each toggle callback is wrapped in a
     * remembered adapter before it reaches its switch row.
     */
    private static final UnitValue FullSettingsScreen$lambda$116$lambda$110(Callback onBackClick, boolean notifyEnabled,
            Callback onNotifyToggle, boolean darkThemeEnabled, Callback onDarkThemeToggle, boolean screenshotBlocked,
            Callback onScreenshotToggle, boolean hideIpEnabled, Callback onHideIpToggle, Callback onLogout,
            String avatarUrl, String displayName, String username, String accountPhone, Callback onClearVoiceCache,
            String storagePathMsg, MutableValue onDeleteAccount, ColumnContentScope columnScope, UiComposer composer,
            int changed) {
        // Bits 2 and 4 record whether columnScope changed, and they are computed here only when
        // the caller left both clear. An unchanged scope ORs in 2, a changed one ORs in 4, and the
        // skip test below depends on exactly those values.
        if ((changed & 6) == 0) {
            changed = (((UiComposerImpl) composer).changed(columnScope) ? 4 : 2) | changed;
        }
        // Skips the whole body only when bits 16 and 2 are set, bit 1 is clear and the composer
        // reports it may skip; the mask 19 is 16 + 2 + 1. A caller value of 16 with an unchanged
        // scope (2 added above) gives 18 and the pass is skipped. A changed scope gives 20, which
        // fails the test and composes again.
        if ((changed & 19) == 18 && ((UiComposerImpl) composer).getSkipping()) {
            ((UiComposerImpl) composer).skipToGroupEnd();
        } else {
            UiModifier weightedModifier = androidx.compose.foundation.layout.a.i(d.c, columnScope);
            WeakHashMap insetsCache = InsetsHolder.viewInsets;
            // Window-insets padding is applied before vertical scrolling, so the inset padding
            // stays outside the scrolling content. The scroll state is remembered, so the position
            // survives recomposition.
            UiModifier scrollModifier = androidx.compose.foundation.layout.a.l(Scrolling.verticalScroll(
                    InsetsPadding.windowInsetsPadding(weightedModifier, ShapeBase.currentInsets(composer).contentInsets),
                    Scrolling.rememberScrollState(composer)), 20.0f, 0.0f, 2);
            HorizontalAlignment startAlignment = Alignments.start;
            VerticalArrangement topArrangement = Arrangements.top;
            ColumnPolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, composer, 0);
            UiComposerImpl composerImpl = (UiComposerImpl) composer;
            int currentCompositeKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap localMap = composerImpl.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composerImpl, scrollModifier);
            UiNode.companion.getClass();
            NodeFactory constructor = UiNodeOps.constructor;
            // Every startReusableNode must be closed by one end(true), innermost first. This outer
            // column is closed by the last end before the else. Inside it: the header row; the
            // profile row with its text column; the voice row with its text column and clear box;
            // the logout row; and the delete row with its text column. Dropping or moving one end
            // call reparents every later child.
            composerImpl.startReusableNode();
            // The node is created from the constructor only on first insertion. On later passes
            // the node already at this position is reused, so every property set below must be
            // applied on both paths.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            // Node properties go in a fixed order: measure policy, local map, key hash, then the
            // materialized modifier. Each nested node below repeats the same sequence and should
            // keep it.
            NodeSetter setMeasurePolicy = UiNodeOps.setMeasurePolicy;
            NodeUpdater.set(composerImpl, setMeasurePolicy, columnPolicy);
            NodeSetter setLocalMap = UiNodeOps.setLocalMap;
            NodeUpdater.set(composerImpl, setLocalMap, localMap);
            NodeSetter setKeyHash = UiNodeOps.setKeyHash;
            // The key hash is written only on insertion or when it differs from the remembered
            // value, so an unchanged hash causes no node update on recomposition.
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), currentCompositeKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(currentCompositeKeyHash, composerImpl, currentCompositeKeyHash,
                        setKeyHash);
            }
            NodeSetter setModifier = UiNodeOps.setModifier;
            NodeUpdater.set(composerImpl, setModifier, materialized);
            ModifierRoot modifier = ModifierRoot.INSTANCE;
            Spacers.spacer(composerImpl, d.f(modifier, 8.0f));
            UiModifier headerClip = ClipModifiers.clip(d.d(modifier, 1.0f), CornerShapes.rounded(20.0f));
            long headerColor = Colors.withAlpha(ColorKt.getNordicSurface(), 0.72f, 0.0f, 14);
            ShapeBase rectangle = Shapes.rectangle;
            UiModifier headerModifier = androidx.compose.foundation.layout.a.k(Borders.border(
                    a.b(headerClip, headerColor, rectangle), 1.0f, Colors.withAlpha(Colors.light, 0.07f, 0.0f, 14),
                    CornerShapes.rounded(20.0f)), 6.0f, 4.0f);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            HorizontalArrangement startArrangement = Arrangements.start;
            RowPolicy headerRowPolicy = RowPolicies.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int headerKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap headerLocalMap = composerImpl.currentLocalMap();
            UiModifier headerMaterialized = ModifierMaterializer.materialize(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, headerRowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, headerLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), headerKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(headerKeyHash, composerImpl, headerKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, headerMaterialized);
            IconButtons.iconButton(onBackClick, d.l(modifier, 48.0f), false, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$1314009331$app(), composerImpl,
                    196656, 28);
            // The title style starts from the theme's headline style read from the typography
            // local. Only colour, the 22 sp size and bold weight are overridden; every other
            // headline setting carries over.
            TextStyleSpec headlineStyle = ((TypographySet) composerImpl.consume(TypographyLocals.localTypography)).headline;
            long titleSize = TextUnits.sp(22);
            FontWeights boldWeight = FontWeights.bold;
            TextStyleSpec titleStyle = TextStyleSpec.copyWith(headlineStyle, ColorKt.getNordicTextPrimary(), titleSize,
                    boldWeight, null, 0L, 0L, null, 16777208);
            TextViews.text("Настройки", RowWeights.weighted(modifier), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composerImpl, 6, 0, 65532);
            // Closes the header row; the spacer and profile card that follow belong to the outer
            // column again.
            composerImpl.end(true);
            Spacers.spacer(composerImpl, d.f(modifier, 14.0f));
            UiModifier profileCardModifier = androidx.compose.foundation.layout.a.j(a.f(Borders.border(a.b(
                    ClipModifiers.clip(d.d(modifier, 1.0f), CornerShapes.rounded(16.0f)), ColorKt.getNordicSurface(),
                    rectangle), 1.0f, ColorKt.getNordicOutline(), CornerShapes.rounded(16.0f)), false, null, null,
                    onBackClick, 7), 14.0f);
            RowPolicy profileRowPolicy = RowPolicies.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int profileKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap profileLocalMap = composerImpl.currentLocalMap();
            UiModifier profileMaterialized = ModifierMaterializer.materialize(composerImpl, profileCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, profileRowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, profileLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), profileKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(profileKeyHash, composerImpl, profileKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, profileMaterialized);
            // Avatar key: the avatar, else the display name, else the default avatar.
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(TextChecks.isBlank(avatarUrl)
                    ? TextChecks.isBlank(displayName) ? "aurora_blue" : displayName : avatarUrl, 54.0f, false, false,
                    null, composerImpl, 48, 28);
            Spacers.spacer(composerImpl, d.p(modifier, 14.0f));
            UiModifier profileTextModifier = RowWeights.weighted(modifier);
            ColumnPolicy profileColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment,
                    composerImpl, 0);
            int profileTextKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap profileTextLocalMap = composerImpl.currentLocalMap();
            UiModifier profileTextMaterialized = ModifierMaterializer.materialize(composerImpl, profileTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, profileColumnPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, profileTextLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), profileTextKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(profileTextKeyHash, composerImpl, profileTextKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, profileTextMaterialized);
            // A blank display name is replaced by a fixed placeholder. The avatar above falls back
            // to the display name before its default key, so a user with neither an avatar nor a
            // name gets the default avatar key and this placeholder name.
            String shownName = TextChecks.isBlank(displayName) ? "Пользователь Bloom" : displayName;
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long nameSize = TextUnits.sp(17);
            FontWeights semiBoldWeight = FontWeights.semiBold;
            TextViews.text(shownName, null, nordicTextPrimary, nameSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0,
                    0, null, composerImpl, 200064, 0, 131026);
            Spacers.spacer(composerImpl, d.f(modifier, 2.0f));
            String shownUsername;
            // A blank username is replaced by a fixed placeholder handle, which still receives the
            // phone suffix below.
            if (TextChecks.isBlank(username)) {
                shownUsername = "@bloom_user";
            } else {
                shownUsername = username;
            }
            // The phone is appended with " • " only when it is not blank. With username "@ann" and
            // phone "+100" the line reads "@ann • +100"; with a blank phone it is just "@ann".
            TextViews.text(!TextChecks.isBlank(accountPhone) ? StringJoins.join3(shownUsername, " • ", accountPhone)
                    : shownUsername, null, ColorKt.getNordicTextSecondary(), TextUnits.sp(13), null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composerImpl, 3456, 0, 131058);
            // Closes the profile text column, so the chevron icon that follows sits in the profile
            // row after the weighted text.
            composerImpl.end(true);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0f, false,
                    ColorKt.getNordicTextSecondary(), composerImpl, 199728, 20);
            // Closes the profile row.
            composerImpl.end(true);
            Spacers.spacer(composerImpl, d.f(modifier, 18.0f));
            long nordicTextSecondary = ColorKt.getNordicTextSecondary();
            long sectionTitleSize = TextUnits.sp(13);
            TextViews.text("Основные настройки", androidx.compose.foundation.layout.a.l(modifier, 0.0f, 6.0f, 1),
                    nordicTextSecondary, sectionTitleSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200118, 0, 131024);
            int ic_pack_bell = R.drawable.ic_pack_bell;
            // The adapter is rebuilt only when onNotifyToggle changed or the slot is still empty.
            // A switch row therefore receives the same ValueCallback instance across
            // recompositions that pass the same toggle. The three rows below follow the same
            // pattern with their own callbacks.
            boolean notifyChanged = composerImpl.changed(onNotifyToggle);
            // The composer's changed and rememberedValue reads are positional. The four toggle
            // wrappers, the delete callback and every key-hash check must run in the same order on
            // every pass. Making one of them conditional shifts every slot read after it.
            Object notifyCallback = composerImpl.rememberedValue();
            EmptyMarker emptyMarker = ComposerDefaults.empty;
            // emptyMarker in the slot means nothing has been remembered there yet, which is the
            // first composition.
            if (notifyChanged || notifyCallback == emptyMarker) {
                notifyCallback = new ToggleAdapter(4, onNotifyToggle);
                composerImpl.updateRememberedValue(notifyCallback);
            }
            SettingsSwitchRow(ic_pack_bell, "Уведомления", "Оповещения о новых сообщениях и входящих звонках",
                    notifyEnabled, (ValueCallback) notifyCallback, composerImpl, 432);
            int ic_pack_moon = R.drawable.ic_pack_moon;
            boolean darkThemeChanged = composerImpl.changed(onDarkThemeToggle);
            Object darkThemeCallback = composerImpl.rememberedValue();
            if (darkThemeChanged || darkThemeCallback == emptyMarker) {
                darkThemeCallback = new ToggleAdapter(5, onDarkThemeToggle);
                composerImpl.updateRememberedValue(darkThemeCallback);
            }
            SettingsSwitchRow(ic_pack_moon, "Глубокая тема AMOLED", "Чистый чёрный фон для экономии заряда экрана",
                    darkThemeEnabled, (ValueCallback) darkThemeCallback, composerImpl, 432);
            int ic_pack_lock_shield = R.drawable.ic_pack_lock_shield;
            boolean screenshotChanged = composerImpl.changed(onScreenshotToggle);
            Object screenshotCallback = composerImpl.rememberedValue();
            if (screenshotChanged || screenshotCallback == emptyMarker) {
                screenshotCallback = new ToggleAdapter(6, onScreenshotToggle);
                composerImpl.updateRememberedValue(screenshotCallback);
            }
            SettingsSwitchRow(ic_pack_lock_shield, "Защита экрана от скриншотов",
                    "Блокировать создание снимков и запись экрана в приложении", screenshotBlocked,
                    (ValueCallback) screenshotCallback, composerImpl, 432);
            int ic_pack_phone = R.drawable.ic_pack_phone;
            boolean hideIpChanged = composerImpl.changed(onHideIpToggle);
            Object hideIpCallback = composerImpl.rememberedValue();
            if (hideIpChanged || hideIpCallback == emptyMarker) {
                hideIpCallback = new ToggleAdapter(7, onHideIpToggle);
                composerImpl.updateRememberedValue(hideIpCallback);
            }
            SettingsSwitchRow(ic_pack_phone, "Скрывать IP-адрес в звонках",
                    "Передавать медиатрафик звонков только через релей сервера", hideIpEnabled,
                    (ValueCallback) hideIpCallback, composerImpl, 432);
            Spacers.spacer(composerImpl, d.f(modifier, 18.0f));
            long nordicTextSecondary1 = ColorKt.getNordicTextSecondary();
            long memoryTitleSize = TextUnits.sp(13);
            TextViews.text("Память", androidx.compose.foundation.layout.a.l(modifier, 0.0f, 6.0f, 1),
                    nordicTextSecondary1, memoryTitleSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200118, 0, 131024);
            UiModifier voiceCardModifier = androidx.compose.foundation.layout.a.k(Borders.border(a.b(
                    ClipModifiers.clip(d.d(modifier, 1.0f), CornerShapes.rounded(16.0f)), ColorKt.getNordicSurface(),
                    rectangle), 1.0f, ColorKt.getNordicOutline(), CornerShapes.rounded(16.0f)), 16.0f, 14.0f);
            RowPolicy voiceRowPolicy = RowPolicies.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int voiceKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap voiceLocalMap = composerImpl.currentLocalMap();
            UiModifier voiceMaterialized = ModifierMaterializer.materialize(composerImpl, voiceCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, voiceRowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, voiceLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), voiceKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(voiceKeyHash, composerImpl, voiceKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, voiceMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_mic, null, null, 21.0f, false,
                    ColorKt.getNordicAccentBlue(), composerImpl, 199728, 20);
            Spacers.spacer(composerImpl, d.p(modifier, 14.0f));
            UiModifier voiceTextModifier = RowWeights.weighted(modifier);
            ColumnPolicy voiceColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment,
                    composerImpl, 0);
            int voiceTextKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap voiceTextLocalMap = composerImpl.currentLocalMap();
            UiModifier voiceTextMaterialized = ModifierMaterializer.materialize(composerImpl, voiceTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, voiceColumnPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, voiceTextLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), voiceTextKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(voiceTextKeyHash, composerImpl, voiceTextKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, voiceTextMaterialized);
            long nordicTextPrimary1 = ColorKt.getNordicTextPrimary();
            long voiceTitleSize = TextUnits.sp(15);
            FontWeights mediumWeight = FontWeights.medium;
            TextViews.text("Аудиофайлы голосовых сообщений", null, nordicTextPrimary1, voiceTitleSize, mediumWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // A fixed label is prefixed to storagePathMsg, which is shown as given. Unlike the
            // profile fields it gets no blank check, so an empty message leaves only the label.
            TextViews.text(StringJoins.join("Сохранено на устройстве: ", storagePathMsg), null,
                    ColorKt.getNordicTextSecondary(), TextUnits.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 3456, 0, 131058);
            // Closes the voice text column; the clear button that follows is still inside the
            // voice row.
            composerImpl.end(true);
            UiModifier clearButtonModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(
                    a.f(Borders.border(a.b(ClipModifiers.clip(modifier, CornerShapes.fullyRounded()),
                            ColorKt.getNordicElevated(), rectangle), 1.0f, ColorKt.getNordicOutline(),
                            CornerShapes.fullyRounded()), false, null, null, onClearVoiceCache, 7), 12.0f, 6.0f),
                    "clear_voice_cache_button");
            // The clear button's label is centred in its box.
            LayoutPolicy clearBoxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false);
            int clearKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap clearLocalMap = composerImpl.currentLocalMap();
            UiModifier clearMaterialized = ModifierMaterializer.materialize(composerImpl, clearButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, clearBoxPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, clearLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), clearKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(clearKeyHash, composerImpl, clearKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, clearMaterialized);
            TextViews.text("Очистить", null, ColorKt.getNordicTextPrimary(), TextUnits.sp(12), mediumWeight, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // Closes the clear-button box.
            composerImpl.end(true);
            // Closes the voice row that holds the icon, text column and clear button.
            composerImpl.end(true);
            Spacers.spacer(composerImpl, d.f(modifier, 8.0f));
            Spacers.spacer(composerImpl, d.f(modifier, 16.0f));
            UiModifier logoutRowModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(
                    a.f(Borders.border(a.b(ClipModifiers.clip(d.d(modifier, 1.0f), CornerShapes.rounded(16.0f)),
                            ColorKt.getNordicSurface(), rectangle), 1.0f, ColorKt.getNordicOutline(),
                            CornerShapes.rounded(16.0f)), false, null, null, onLogout, 7), 16.0f, 14.0f),
                    "settings_logout_row");
            RowPolicy logoutRowPolicy = RowPolicies.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int logoutKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap logoutLocalMap = composerImpl.currentLocalMap();
            UiModifier logoutMaterialized = ModifierMaterializer.materialize(composerImpl, logoutRowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, logoutRowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, logoutLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), logoutKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(logoutKeyHash, composerImpl, logoutKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, logoutMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_square_arrow_right, "Выйти", null, 21.0f, false,
                    ColorKt.getNordicTextSecondary(), composerImpl, 199728, 20);
            Spacers.spacer(composerImpl, d.p(modifier, 14.0f));
            TextViews.text("Выйти из аккаунта", null, ColorKt.getNordicTextPrimary(), TextUnits.sp(15), mediumWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // Closes the logout row.
            composerImpl.end(true);
            Spacers.spacer(composerImpl, d.f(modifier, 10.0f));
            UiModifier deleteCardModifier = Borders.border(a.b(ClipModifiers.clip(d.d(modifier, 1.0f),
                    CornerShapes.rounded(16.0f)), ColorKt.getNordicSurface(), rectangle), 1.0f,
                    ColorKt.getNordicOutline(), CornerShapes.rounded(16.0f));
            // The delete callback is remembered only on the first composition and is not keyed on
            // onDeleteAccount. A different MutableValue passed on a later pass is not picked up by
            // this row.
            Object deleteCallback = composerImpl.rememberedValue();
            if (deleteCallback == emptyMarker) {
                deleteCallback = new StateAction(onDeleteAccount, 29);
                composerImpl.updateRememberedValue(deleteCallback);
            }
            UiModifier deleteRowModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(
                    a.f(deleteCardModifier, false, null, null, (Callback) deleteCallback, 7), 16.0f, 14.0f),
                    "settings_delete_account_row");
            RowPolicy deleteRowPolicy = RowPolicies.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int deleteKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap deleteLocalMap = composerImpl.currentLocalMap();
            UiModifier deleteMaterialized = ModifierMaterializer.materialize(composerImpl, deleteRowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, deleteRowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, deleteLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), deleteKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(deleteKeyHash, composerImpl, deleteKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, deleteMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "Удалить аккаунт", null, 21.0f, false,
                    ColorKt.getNordicTextSecondary(), composerImpl, 199728, 20);
            Spacers.spacer(composerImpl, d.p(modifier, 14.0f));
            UiModifier deleteTextModifier = RowWeights.weighted(modifier);
            ColumnPolicy deleteColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment,
                    composerImpl, 0);
            int deleteTextKeyHash = composerImpl.compoundKeyHash;
            LocalValueMap deleteTextLocalMap = composerImpl.currentLocalMap();
            UiModifier deleteTextMaterialized = ModifierMaterializer.materialize(composerImpl, deleteTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, deleteColumnPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, deleteTextLocalMap);
            if (composerImpl.inserting || !ValueChecks.areEqual(composerImpl.rememberedValue(), deleteTextKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(deleteTextKeyHash, composerImpl, deleteTextKeyHash, setKeyHash);
            }
            NodeUpdater.set(composerImpl, setModifier, deleteTextMaterialized);
            TextViews.text("Удалить свой аккаунт", null, ColorKt.getNordicTextSecondary(), TextUnits.sp(15),
                    mediumWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            TextViews.text("Уничтожить профиль и все данные на устройстве", null, ColorKt.getNordicTextSecondary(),
                    TextUnits.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            // Closes the delete text column.
            composerImpl.end(true);
            // Closes the delete row.
            composerImpl.end(true);
            Spacers.spacer(composerImpl, d.f(modifier, 24.0f));
            // Closes the outer scrolling column opened before the header.
            composerImpl.end(true);
        }
        // Returns the unit instance on both the skipped and the composed path.
        return UnitValue.INSTANCE;
    }
}
