/*
 * Builds the profile tab, the full settings list, the security centre, the server connection setup
 * and the account deletion dialog as Jetpack Compose UI, plus the switch, flat and card rows these
 * screens share. The public composables follow one cycle: open a restart group, fold per-parameter
 * change bits into dirty words, skip the body when those words say nothing changed, otherwise fill
 * in defaulted arguments and emit nested layout nodes, and finally register a restart lambda that
 * calls the same composable again. Dialog visibility, form text and URL fields live in remembered
 * MutableState holders that click handlers write, and the dialogs are composed in replace groups
 * that exist only while their flag reads true. The many small private methods are the bodies of
 * those handlers and content lambdas, and a long run of one-line public static methods forwards to
 * them so other classes can build the same callbacks.
 */
package com.example.ui.screens;

import com.example.crypto.E2EECryptoEngine;

import android.net.Uri;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.compose.BackHandlerKt;
import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.foundation.layout.d;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import com.example.R;
import com.example.network.BloomServerClient;
import com.example.ui.MainTab;
import com.example.ui.ServerConfigUiState;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;
import java.util.ArrayList;
import java.util.WeakHashMap;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.BasicShape;
import unnamed.CallbackLambda;
import unnamed.ClickLambda;
import unnamed.DismissLambda;
import unnamed.ImagePickerLambda;
import unnamed.InsetPadding;
import unnamed.InsetsHolderRegistry;
import unnamed.NoOpServerCallback;
import unnamed.Scrolling;
import unnamed.ShapeBase;
import unnamed.StateAction;
import unnamed.StateChangeLambda;
import unnamed.StateUpdateLambda;
import unnamed.SubmitAction;
import unnamed.TextStateLambda;
import unnamed.ToggleAdapter;
import unnamed.ToggleLambda;
import unnamed.UrlFillLambda;
import kotlin.collections.SlidingWindowKt;
import unnamed.b42;
import unnamed.d4;
import unnamed.es2;
import unnamed.ex3;
import unnamed.fe5;
import unnamed.fr4;
import unnamed.gu;
import unnamed.hl;
import unnamed.jp3;
import unnamed.jv;
import unnamed.l70;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.nx4;
import unnamed.ou2;
import unnamed.px2;
import unnamed.q00;
import unnamed.qa3;
import unnamed.qg;
import unnamed.r10;
import unnamed.rr2;
import unnamed.t94;
import unnamed.td0;
import unnamed.tp1;
import unnamed.u15;
import unnamed.ub5;
import unnamed.uh4;
import unnamed.uq;
import unnamed.wr2;
import unnamed.x80;
import unnamed.xr1;
import unnamed.yg1;
import unnamed.z43;
import unnamed.z82;

/**
 * Holds only static members, so nothing is shared between calls except what the Compose runtime
 * remembers in its slot table for a given call site.
 */
public final class ProfileAndSettingsScreensKt {

    /**
     * Draws the security screen inside the background that E2EESecurityCenterScreen supplies: a
     * header row with back button and title, a card with an icon and two text lines, two switch
     * rows, a technical card with the device fingerprint box and, when revokeLegacyDevicesCount is
     * above zero, a warning paragraph and a revoke button. Every startReusableNode here is closed
     * by a matching endNode in reverse order; moving a child out of its block without moving its
     * endNode changes which node the following children attach to.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$156(boolean isScreenshotBlocked,
            Function0 onToggleScreenshotBlocking, boolean isHideIpEnabled, Function0 onToggleHideIpCalling,
            Function0 onBackClick, int revokeLegacyDevicesCount, String myDeviceFingerprint,
            Function0 onRevokeLegacyBoundDevicesClick, Composer composer, int changed) {
        // Shared spacing argument for the qg arrangements of the security card and the technical
        // card further down.
        Function2 spacingAlignment = qg.i0;
        Composer skipping;
        // Bit 0 of changed clear and bit 1 set mean the caller reports nothing new; together with
        // getSkipping() that lets the whole screen keep its previous output. Example: changed 2
        // skips when skipping is allowed, changed 3 (bit 0 set) composes again.
        if ((changed & 3) == 2 && (skipping = (Composer) composer).getSkipping()) {
            skipping.skipToGroupEnd();
        } else {
            // The screen modifier starts from d.c, adds the colour-scheme background, system-bar
            // insets and vertical scrolling from Scrolling, then hands 20 and 12 to a.k.
            Modifier fillMaxSize = d.c;
            WeakHashMap insetsHolders = InsetsHolderRegistry.VIEW_HOLDERS;
            Modifier screenModifier = androidx.compose.foundation.layout.a.k(Scrolling.verticalScroll(WindowInsetsPaddingKt.windowInsetsPadding(
                    androidx.compose.foundation.a.c(fillMaxSize, BasicShape.colorScheme(composer).background),
                    InsetPadding.systemBars(composer)), Scrolling.rememberScrollState(composer)), 20.0F, 12.0F);
            Alignment.Horizontal start = Alignment.Companion.getStart();
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            // Outer column: children stacked from the top and aligned to the start edge.
            MeasurePolicy screenColumnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
            Composer state = (Composer) composer;
            // The compound key hash, the current composition locals and the materialized modifier
            // are read before the node opens, because the setters applied right after the node
            // exists need all three.
            int screenKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap screenLocals = state.getCurrentCompositionLocalMap();
            Modifier screenMaterialized = ComposedModifierKt.materializeModifier(state, screenModifier);
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // On the first composition getInserting() is true and a fresh node comes from the
            // ComposeUiNode constructor; on later passes useNode() takes the node already
            // recorded, so the node keeps its identity across recompositions.
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            // u15.a receives the measure-policy setter and then the locals setter; the key hash
            // and modifier follow, and every layout node in this class is bound in this same
            // order.
            u15.a(state, setMeasurePolicy, screenColumnPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(state, setLocalMap, screenLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only when the node was just inserted or the remembered hash
            // differs, so an unchanged node is not given the same value again.
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), screenKeyHash)) {
                r10.s(screenKeyHash, state, screenKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(state, setModifier, screenMaterialized);
            Modifier.Companion modifier = Modifier.Companion;
            // Header background: a full-width clip with corner size 20, the surface colour passed
            // through td0.c with 0.72, and an outline from td0.d passed through td0.c with 0.07;
            // a.k then gets 6 and 4.
            Modifier headerClip = ClipKt.clip(d.d(modifier, 1.0F), ex3.b(20.0F));
            long headerColor = td0.c(ColorKt.getNordicSurface(), 0.72F, 0.0F, 14);
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            Modifier headerModifier = androidx.compose.foundation.layout.a.k(ub5.i(
                    a.b(headerClip, headerColor, rectangle), 1.0F,
                    td0.c(td0.d, 0.07F, 0.0F, 14), ex3.b(20.0F)), 6.0F,
                    4.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
            // Header row: back button and title side by side, centred vertically.
            MeasurePolicy headerRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, state, 48);
            int headerKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap headerLocals = state.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(state, headerModifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            u15.a(state, setMeasurePolicy, headerRowPolicy);
            u15.a(state, setLocalMap, headerLocals);
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), headerKeyHash)) {
                r10.s(headerKeyHash, state, headerKeyHash, setKeyHash);
            }
            u15.a(state, setModifier, headerMaterialized);
            // Back button of the header; onBackClick is what runs when it is tapped, and d.l gets
            // 48 for its size.
            jv.b(onBackClick, d.l(modifier, 48.0F), false, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_1151114236$app(), state, 196656,
                    28);
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long titleSize = TextUnitKt.getSp(19);
            FontWeight bold = FontWeight.Companion.getBold();
            // Screen title in the primary text colour at 19 sp bold.
            mq4.b("Безопасность и о приложении",
                    null, nordicTextPrimary, titleSize, bold, null, 0L, null, 0L, 0, false, 0, 0, null, state, 200070, 0, 131026);
            // Closes the header row; what follows becomes a child of the outer column again.
            state.endNode();
            t94.d(state, d.f(modifier, 14.0F));
            // Security card: full width, corner size 16, surface fill, 1-wide outline, then 18 to
            // a.j.
            Modifier securityCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(
                    ClipKt.clip(d.d(modifier, 1.0F), ex3.b(16.0F)),
                    ColorKt.getNordicSurface(), rectangle), 1.0F, ColorKt.getNordicOutline(), ex3.b(16.0F)), 18.0F);
            // The card's children are spaced with qg(10, true, ...) instead of the plain top
            // arrangement used by the outer column.
            MeasurePolicy securityCardPolicy = ColumnKt.columnMeasurePolicy(
                    new qg(10.0F, true, spacingAlignment), start, state, 6);
            int securityCardKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap securityCardLocals = state.getCurrentCompositionLocalMap();
            Modifier securityCardMaterialized = ComposedModifierKt.materializeModifier(state, securityCardModifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            u15.a(state, setMeasurePolicy, securityCardPolicy);
            u15.a(state, setLocalMap, securityCardLocals);
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), securityCardKeyHash)) {
                r10.s(securityCardKeyHash, state, securityCardKeyHash, setKeyHash);
            }
            u15.a(state, setModifier, securityCardMaterialized);
            // Inner row of the card: shield icon on the left, two text lines on the right.
            MeasurePolicy appRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, state, 48);
            int appRowKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap appRowLocals = state.getCurrentCompositionLocalMap();
            Modifier appRowMaterialized = ComposedModifierKt.materializeModifier(state, modifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            u15.a(state, setMeasurePolicy, appRowPolicy);
            u15.a(state, setLocalMap, appRowLocals);
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), appRowKeyHash)) {
                r10.s(appRowKeyHash, state, appRowKeyHash, setKeyHash);
            }
            u15.a(state, setModifier, appRowMaterialized);
            // Shield icon at size 28; the flags passed after the composer belong to
            // PackIcon_w0dp6WY.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_checkmark_shield, null, null, 28.0F, true, 0L, state,
                    27696, 36);
            t94.d(state, d.p(modifier, 12.0F));
            // Column for the two text lines next to the icon.
            MeasurePolicy appInfoPolicy = ColumnKt.columnMeasurePolicy(top, start, state, 0);
            int appInfoKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap appInfoLocals = state.getCurrentCompositionLocalMap();
            Modifier appInfoMaterialized = ComposedModifierKt.materializeModifier(state, modifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            u15.a(state, setMeasurePolicy, appInfoPolicy);
            u15.a(state, setLocalMap, appInfoLocals);
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), appInfoKeyHash)) {
                r10.s(appInfoKeyHash, state, appInfoKeyHash, setKeyHash);
            }
            u15.a(state, setModifier, appInfoMaterialized);
            // First line of the card, a fixed string at 17 sp bold.
            mq4.b("Bloom Messenger v2.17.1", null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(17), bold, null, 0L,
                    null, 0L, 0, false, 0, 0, null, state, 200064, 0, 131026);
            // Second line in the encrypted-state accent colour at 12 sp semibold.
            mq4.b("Автоматическая защита сообщений и звонков",
                    null, ColorKt.getBloomEncryptedEmerald(), TextUnitKt.getSp(12), FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0,
                    false, 0, 0, null, state, 200070, 0, 131026);
            // Closes the text column and then the icon row; the paragraph below is a direct child
            // of the security card.
            state.endNode();
            state.endNode();
            // Explanatory paragraph; the line height of 18 sp is passed in the slot after the
            // empty letter-spacing value.
            mq4.b("Все текстовые сообщения, фотографии, голосовые записи и звонки в Bloom защищаются автоматически. Вам не нужно вручную настраивать ключи или управлять криптографическими сессиями.",
                    null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(13), null, null, 0L, null, TextUnitKt.getSp(18), 0,
                    false, 0, 0, null, state, 3462, 6, 130034);
            // Closes the security card.
            state.endNode();
            t94.d(state, d.f(modifier, 16.0F));
            // Heading of the privacy section, followed by the two switch rows.
            mq4.b("Параметры приватности",
                    null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(16), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    state, 200070, 0, 131026);
            t94.d(state, d.f(modifier, 10.0F));
            int ic_pack_lock_shield = R.drawable.ic_pack_lock_shield;
            // changed(onToggleScreenshotBlocking) rebuilds the ToggleLambda only when the caller
            // passes a different callback; otherwise the remembered instance is reused, so
            // SettingsSwitchRow sees the same onChange instance and its onChange slot stays
            // unchanged.
            boolean screenshotToggleChanged = state.changed(onToggleScreenshotBlocking);
            Object screenshotToggle = state.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (screenshotToggleChanged || screenshotToggle == empty) {
                screenshotToggle = new ToggleLambda(2, onToggleScreenshotBlocking);
                state.updateRememberedValue(screenshotToggle);
            }
            // 432 is 0x1b0, both bits of the title slot (4-5) and the subtitle slot (7-8) of
            // SettingsSwitchRow; those literals are then not compared, while the icon, checked and
            // onChange slots are left zero and get compared inside the row.
            SettingsSwitchRow(ic_pack_lock_shield,
                    "Защита от снимков экрана",
                    "Запретить создание скриншотов и запись экрана в системе Android",
                    isScreenshotBlocked, (Function1) screenshotToggle, state, 432);
            t94.d(state, d.f(modifier, 8.0F));
            int ic_pack_phone = R.drawable.ic_pack_phone;
            // Same remembered-adapter pattern for the hide-IP switch, keyed on
            // onToggleHideIpCalling.
            boolean hideIpToggleChanged = state.changed(onToggleHideIpCalling);
            Object hideIpToggle = state.rememberedValue();
            if (hideIpToggleChanged || hideIpToggle == empty) {
                hideIpToggle = new ToggleLambda(3, onToggleHideIpCalling);
                state.updateRememberedValue(hideIpToggle);
            }
            SettingsSwitchRow(ic_pack_phone,
                    "Скрытие IP-адреса в звонках",
                    "Маршрутизировать звонки через сервер без раскрытия прямого IP собеседнику",
                    isHideIpEnabled, (Function1) hideIpToggle, state, 432);
            t94.d(state, d.f(modifier, 18.0F));
            // Heading of the technical card.
            mq4.b("Техническая справка",
                    null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(16), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    state, 200070, 0, 131026);
            t94.d(state, d.f(modifier, 10.0F));
            // Technical card: same surface and outline as the security card, 16 to a.j, children
            // spaced by qg(8, true, ...).
            Modifier techCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(
                    ClipKt.clip(d.d(modifier, 1.0F), ex3.b(16.0F)),
                    ColorKt.getNordicSurface(), rectangle), 1.0F, ColorKt.getNordicOutline(), ex3.b(16.0F)), 16.0F);
            MeasurePolicy techCardPolicy = ColumnKt.columnMeasurePolicy(
                    new qg(8.0F, true, spacingAlignment), start, state, 6);
            int techCardKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap techCardLocals = state.getCurrentCompositionLocalMap();
            Modifier techCardMaterialized = ComposedModifierKt.materializeModifier(state, techCardModifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            u15.a(state, setMeasurePolicy, techCardPolicy);
            u15.a(state, setLocalMap, techCardLocals);
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), techCardKeyHash)) {
                r10.s(techCardKeyHash, state, techCardKeyHash, setKeyHash);
            }
            u15.a(state, setModifier, techCardMaterialized);
            // Fixed technical paragraph at 12 sp with a line height of 17 sp.
            mq4.b("• Сообщения, голосовые заметки и вложения: AES-256-GCM, случайные ключи чатов и защищённая передача ключей устройствам участников (Bloom-E2EE-v4).\n• Аудио- и видеозвонки: защищённый медиатранспорт WebRTC DTLS-SRTP.\n• Поиск друзей: глобальный каталог @логинов (4–32 символа) и верифицированных профилей без использования телефонной книги.",
                    null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, TextUnitKt.getSp(17), 0,
                    false, 0, 0, null, state, 3456, 6, 130034);
            t94.d(state, d.f(modifier, 4.0F));
            // Label above the fingerprint box.
            mq4.b("Идентификатор ключа устройства:",
                    null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    state, 3462, 0, 131058);
            // Fingerprint box: elevated colour, corner size 10, outline, 10 to a.j; a box policy
            // with top-start alignment holds the single text child.
            Modifier keyIdModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(
                    ClipKt.clip(d.d(modifier, 1.0F), ex3.b(10.0F)),
                    ColorKt.getNordicElevated(), rectangle), 1.0F, ColorKt.getNordicOutline(), ex3.b(10.0F)), 10.0F);
            MeasurePolicy keyIdBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int keyIdKeyHash = state.getCompoundKeyHash();
            CompositionLocalMap keyIdLocals = state.getCurrentCompositionLocalMap();
            Modifier keyIdMaterialized = ComposedModifierKt.materializeModifier(state, keyIdModifier);
            state.startReusableNode();
            if (state.getInserting()) {
                state.createNode(factory);
            } else {
                state.useNode();
            }
            u15.a(state, setMeasurePolicy, keyIdBoxPolicy);
            u15.a(state, setLocalMap, keyIdLocals);
            if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), keyIdKeyHash)) {
                r10.s(keyIdKeyHash, state, keyIdKeyHash, setKeyHash);
            }
            u15.a(state, setModifier, keyIdMaterialized);
            // Shows the first 32 characters of the fingerprint in blocks of eight.
            String fingerprint = uh4.U0(32, myDeviceFingerprint);
            // checkWindowSizeStep validates the window size and step of the chunking below; both
            // are the constant 8, so the check passes.
            SlidingWindowKt.checkWindowSizeStep(8, 8);
            // Capacity example: a 32-character fingerprint gives 4 full chunks and no partial one;
            // a 20-character one gives 2 full chunks and 1 partial, so the list is sized for 3.
            int length = fingerprint.length();
            int fullChunks = length / 8;
            int partialChunk = length % 8 == 0 ? 0 : 1;
            ArrayList chunks = new ArrayList<>(fullChunks + partialChunk);
            int end;
            // begin >= 0 stops the loop if begin + 8 wraps past Integer.MAX_VALUE into a negative
            // value; for normal lengths the loop runs from 0 in steps of 8 until begin reaches
            // length, and an empty fingerprint leaves the list empty.
            for (int begin = 0; begin >= 0 && begin < length; begin = end) {
                end = begin + 8;
                // The end index is clamped to length, so the last chunk may be shorter: 20
                // characters give the ranges 0-8, 8-16 and 16-20.
                CharSequence chunk = fingerprint.subSequence(begin, end >= 0 && end <= length ? end : length);
                chunks.add(chunk.toString());
            }
            // Chunks are joined with single spaces and no prefix or postfix; limit -1 means no
            // truncation, so the "..." marker is not used. Three chunks of 8, 8 and 4 characters
            // print as three space-separated groups in a monospace font, which keeps them aligned.
            mq4.b(CollectionsKt.joinToString(chunks, " ", "", "", -1, "...", null), null, ColorKt.getNordicAccentBlue(),
                    TextUnitKt.getSp(12), null, FontFamily.Companion.getMonospace(), 0L, null, 0L, 0, false, 0, 0, null, state, 3456, 0,
                    130994);
            // Closes the fingerprint box.
            state.endNode();
            // The warning and button are composed only for a positive count; zero or a negative
            // count leaves an empty replace group.
            if (revokeLegacyDevicesCount > 0) {
                // The two branches open replace groups with different keys and share the
                // endReplaceGroup below, so the runtime keeps the shown and hidden cases apart and
                // drops the button's remembered handler when the count returns to zero.
                state.startReplaceGroup(-1631821243);
                t94.d(state, d.f(modifier, 6.0F));
                // r10.e receives the count and the two fixed sentences, and its result is the
                // paragraph text.
                mq4.b(r10.e(revokeLegacyDevicesCount,
                        "К аккаунту привязаны старые установки: ",
                        ". Если вы удалили прошлое приложение или сменили телефон, отвяжите их, чтобы чаты не ждали ключи со старого устройства."),
                        null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, TextUnitKt.getSp(17), 0,
                        false, 0, 0, null, state, 3456, 6, 130034);
                // Revoke button background: full-width clip with corner size 12, the danger colour
                // through td0.c with 0.14 for the fill and with 0.35 for the outline.
                Modifier revokeBackground = ub5.i(a.b(
                        ClipKt.clip(d.d(modifier, 1.0F), ex3.b(12.0F)),
                        td0.c(ColorKt.getBloomDangerRed(), 0.14F, 0.0F, 14), rectangle), 1.0F,
                        td0.c(ColorKt.getBloomDangerRed(), 0.35F, 0.0F, 14), ex3.b(12.0F));
                // Remembered with no key: the ClickLambda built the first time this branch runs
                // keeps the onRevokeLegacyBoundDevicesClick captured then, until the branch leaves
                // composition.
                Object revokeClick = state.rememberedValue();
                if (revokeClick == empty) {
                    revokeClick = new ClickLambda(onRevokeLegacyBoundDevicesClick, 22);
                    state.updateRememberedValue(revokeClick);
                }
                // The button gets a.f with the remembered handler, 14 and 12 from a.k, and the
                // revoke_old_devices_button test tag that UI tests use to find it.
                Modifier revokeModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.a.k(
                        a.f(revokeBackground, false, null, null, (Function0) revokeClick, 7), 14.0F, 12.0F),
                        "revoke_old_devices_button");
                // Centre alignment for the label inside the button box.
                MeasurePolicy revokeBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                int revokeKeyHash = state.getCompoundKeyHash();
                CompositionLocalMap revokeLocals = state.getCurrentCompositionLocalMap();
                Modifier revokeMaterialized = ComposedModifierKt.materializeModifier(state, revokeModifier);
                Function0 revokeFactory = ComposeUiNode.Companion.getConstructor();
                state.startReusableNode();
                if (state.getInserting()) {
                    state.createNode(revokeFactory);
                } else {
                    state.useNode();
                }
                u15.a(state, ComposeUiNode.Companion.getSetMeasurePolicy(), revokeBoxPolicy);
                u15.a(state, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), revokeLocals);
                Function2 revokeKeyHashSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
                if (state.getInserting() || !Intrinsics.areEqual(state.rememberedValue(), revokeKeyHash)) {
                    r10.s(revokeKeyHash, state, revokeKeyHash, revokeKeyHashSetter);
                }
                u15.a(state, ComposeUiNode.Companion.getSetModifier(), revokeMaterialized);
                // Label with the count in parentheses: a count of 3 ends the label with "(3)".
                mq4.b("Отвязать старые устройства ("
                        + revokeLegacyDevicesCount + ")", null, ColorKt.getBloomDangerRed(), TextUnitKt.getSp(13),
                        FontWeight.Companion.getSemiBold(), null, 0L, null, 0L, 0, false, 0, 0, null, state, 200064, 0, 131026);
                state.endNode();
            } else {
                // Empty group for the hidden case, under a key different from the shown case.
                state.startReplaceGroup(-1673910222);
            }
            // Closes whichever replace group was opened; the next two endNode calls close the
            // technical card and then the outer column.
            state.endReplaceGroup();
            state.endNode();
            state.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Switch adapter: the new value arrives as enabled but is not forwarded; onAction runs without
     * arguments, so the caller's callback decides the new state itself.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$147$lambda$146(Function0 onAction, boolean enabled) {
        onAction.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same adapter for the hide-IP switch.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$149$lambda$148(Function0 onAction, boolean enabled) {
        onAction.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Sets the revoke dialog flag to true through E2EESecurityCenterScreen$lambda$132, which makes
     * the next composition show the dialog.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$154$lambda$152$lambda$151(MutableState state) {
        E2EESecurityCenterScreen$lambda$132(state, true);
        return Unit.INSTANCE;
    }

    /**
     * Restart lambda for E2EESecurityCenterScreen: calls it again with the captured arguments and
     * with changed | 1, whose bit 0 makes the skip test fail so the body composes; the trailing
     * int from the runtime is not used.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$157(boolean isE2eeEnabled, boolean isVerified,
            int activeSessionsCount, Function0 onBack, Function0 onVerifyKeys, Function0 onResetKeys, Function0 onManageSessions,
            int changed, int defaults, Composer composer, int ignoredChanged) {
        // updateChangedFlags keeps bit 0 and passes the other captured change bits on to the
        // rerun.
        E2EESecurityCenterScreen(isE2eeEnabled, isVerified, activeSessionsCount, onBack, onVerifyKeys, onResetKeys,
                onManageSessions, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public entry to FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$106$lambda$105,
     * which sets the given state to true.
     */
    public static Unit invokeFullSettingsStateLambda(MutableState state) {
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$106$lambda$105(state);
    }

    /**
     * Settings screen. It null-checks its reference arguments, folds change bits for its 21
     * parameters into three words (dirty for the first 10 values, dirtyCallbacks for the next 10
     * callbacks, dirty2 for onDeleteAccount), skips when all report unchanged, otherwise fills in
     * defaults, remembers the delete-dialog flag and draws FullSettingsScreen$lambda$116 on the
     * background. Default bits are 1 shifted by the parameter position: 4 themeName, 8 statusText,
     * 0x80 appLockEnabled, 0x100 cacheSize, 0x4000 onToggleAppLock, 0x8000 onClearCache, 0x100000
     * onDeleteAccount.
     */
    public static final void FullSettingsScreen(String title, String subtitle, String themeName, String statusText,
            boolean notificationsEnabled, boolean soundEnabled, boolean previewsEnabled, boolean appLockEnabled,
            String cacheSize, int selectedTab, Function0 onBack, Function0 onToggleNotifications, Function0 onToggleSound,
            Function0 onTogglePreviews, Function0 onToggleAppLock, Function0 onClearCache, Function0 onOpenPrivacy, Function0 onOpenHelp,
            Function1 onTabSelected, Function0 onThemeClick, Function0 onDeleteAccount, Composer composer, int changed, int changed1,
            int changed2, int defaults) {
        int dirty = changed;
        int dirty1 = changed1;
        // getClass() on a null argument throws NullPointerException, so these calls reject null
        // for the ten reference parameters without a default bit; the defaulted ones are not
        // checked here.
        title.getClass();
        subtitle.getClass();
        onBack.getClass();
        onToggleNotifications.getClass();
        onToggleSound.getClass();
        onTogglePreviews.getClass();
        onOpenPrivacy.getClass();
        onOpenHelp.getClass();
        onTabSelected.getClass();
        onThemeClick.getClass();
        Composer composerImpl = (Composer) composer;
        // The group key identifies this call in the slot table; endRestartGroup further down
        // closes the group.
        composerImpl.startRestartGroup(-238306455);
        // Slot 0 of dirty: 4 when title differs from last time, 2 when equal; the comparison is
        // left out when the caller already filled these bits.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(title) ? 4 : 2) | changed;
        }
        // subtitle in slot 1: 32 for changed, 16 for equal.
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(subtitle) ? 32 : 16;
        }
        // Bit 4 of defaults marks themeName as not supplied. Its slot then gets 0x180 (both bits),
        // which reads as unchanged in the skip test, and "aurora_blue" replaces it only if the
        // body runs.
        int themeNameDefault = defaults & 4;
        String themeNameValue;
        if (themeNameDefault != 0) {
            dirty |= 0x180;
            themeNameValue = themeName;
        } else if ((changed & 0x180) == 0) {
            themeNameValue = themeName;
            dirty |= composerImpl.changed(themeName) ? 256 : 128;
        } else {
            themeNameValue = themeName;
        }
        // Same scheme for statusText with defaults bit 8 and slot bits 0xc00; its default is the
        // empty string.
        int statusTextDefault = defaults & 8;
        String statusTextValue;
        if (statusTextDefault != 0) {
            dirty |= 0xc00;
            statusTextValue = statusText;
        } else if ((changed & 0xc00) == 0) {
            statusTextValue = statusText;
            dirty |= composerImpl.changed(statusText) ? 2048 : 1024;
        } else {
            statusTextValue = statusText;
        }
        // The three booleans take slots 4, 5 and 6 and are compared by value.
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changed(notificationsEnabled) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composerImpl.changed(soundEnabled) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.changed(previewsEnabled) ? 1048576 : 524288;
        }
        // Defaults bit 0x80 is parameter 7, appLockEnabled; when set, its slot is filled with
        // 0xc00000 and the value becomes false in the body.
        int appLockDefault = defaults & 0x80;
        if (appLockDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= composerImpl.changed(appLockEnabled) ? 8388608 : 4194304;
        }
        // Defaults bit 0x100 covers cacheSize, parameter 8; its fallback is the escaped literal
        // assigned in the body.
        int cacheSizeDefault = defaults & 0x100;
        if (cacheSizeDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= composerImpl.changed(cacheSize) ? 67108864 : 33554432;
        }
        // selectedTab occupies the top slot of dirty, bits 28-30: 536870912 is 1 << 29 for
        // changed, 268435456 is 1 << 28 for equal.
        if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.changed(selectedTab) ? 536870912 : 268435456;
        }
        // The second word starts with onBack in its slot 0; callbacks use the same 4/2 values but
        // are compared by instance with changedInstance rather than by equals().
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composerImpl.changedInstance(onBack) ? 4 : 2);
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= composerImpl.changedInstance(onToggleNotifications) ? 32 : 16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= composerImpl.changedInstance(onToggleSound) ? 256 : 128;
        }
        // dirtyCallbacks adds onTogglePreviews in slot 3 (bits 10-12) on top of dirty1 and
        // collects the rest of the second word.
        int dirtyCallbacks = (changed1 & 0xc00) == 0
                ? dirty1 | (composerImpl.changedInstance(onTogglePreviews) ? 2048 : 1024) : dirty1;
        // Defaults bit 0x4000 is parameter 14, onToggleAppLock; a supplied one is compared by
        // instance in slot 4 (16384 / 8192).
        int toggleAppLockDefault = defaults & 0x4000;
        if (toggleAppLockDefault != 0) {
            dirtyCallbacks |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirtyCallbacks |= composerImpl.changedInstance(onToggleAppLock) ? 16384 : 8192;
        }
        // Same for onClearCache, parameter 15, with defaults bit 0x8000 and slot bits 0x30000.
        int clearCacheDefault = defaults & 0x8000;
        if (clearCacheDefault != 0) {
            dirtyCallbacks |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirtyCallbacks |= composerImpl.changedInstance(onClearCache) ? 131072 : 65536;
        }
        // The remaining four callbacks fill slots 6 to 9 of the second word, up to bits 28-30 for
        // onThemeClick.
        if ((changed1 & 0x180000) == 0) {
            dirtyCallbacks |= composerImpl.changedInstance(onOpenPrivacy) ? 1048576 : 524288;
        }
        if ((changed1 & 0xc00000) == 0) {
            dirtyCallbacks |= composerImpl.changedInstance(onOpenHelp) ? 8388608 : 4194304;
        }
        if ((changed1 & 0x6000000) == 0) {
            dirtyCallbacks |= composerImpl.changedInstance(onTabSelected) ? 67108864 : 33554432;
        }
        if ((changed1 & 0x30000000) == 0) {
            dirtyCallbacks |= composerImpl.changedInstance(onThemeClick) ? 536870912 : 268435456;
        }
        // onDeleteAccount is parameter 20 and the only one in the third word: defaults bit
        // 0x100000, slot bits 1-2 of dirty2, set to 6 when defaulted.
        int deleteAccountDefault = defaults & 0x100000;
        int dirty2 = deleteAccountDefault != 0 ? changed2 | 6
                : (changed2 & 6) == 0 ? changed2 | (composerImpl.changedInstance(onDeleteAccount) ? 4 : 2) : changed2;
        String cacheSizeValue;
        Function0 toggleAppLockValue;
        Function0 clearCacheValue;
        Function0 deleteAccountValue;
        // The whole body is skipped only when every masked pair reads as its lower value: dirty
        // must equal 0x12492492 under the mask 0x12492493, so bit 0 is clear and 16, 128, 1024 and
        // so on are set, never 32, 256 or 2048. The callback word is tested with the same mask.
        if ((dirty & 0x12492493) == 306783378 && (dirtyCallbacks & 0x12492493) == 306783378 && (dirty2 & 3) == 2
                && composerImpl.getSkipping()) {
            // On a skipped pass the raw arguments are kept so the restart lambda below receives
            // them; the defaults bits make the next run resolve them again.
            composerImpl.skipToGroupEnd();
            cacheSizeValue = cacheSize;
            toggleAppLockValue = onToggleAppLock;
            clearCacheValue = onClearCache;
            deleteAccountValue = onDeleteAccount;
        } else {
            // Defaults are applied only when the body runs.
            if (themeNameDefault != 0) {
                themeNameValue = "aurora_blue";
            }
            String statusTextOrDefault = statusTextDefault != 0 ? "" : statusTextValue;
            if (appLockDefault != 0) {
                appLockEnabled = false;
            }
            // An explicit cacheSize wins; with defaults bit 0x100 the escaped literal is used
            // instead.
            String cacheSizeOrDefault = cacheSizeDefault != 0
                    ? "0 \u0444\u0430\u0439\u043b\u043e\u0432 (0 \u041a\u0411)" : cacheSize;
            // Each defaulted callback is a tp1 created once and remembered, so later passes hand
            // the same instance down and the rows below do not see a changed callback.
            Object emptyMarker = Composer.Companion.getEmpty();
            if (toggleAppLockDefault != 0) {
                Object remembered = composerImpl.rememberedValue();
                if (remembered == emptyMarker) {
                    remembered = new tp1(23);
                    composerImpl.updateRememberedValue(remembered);
                }
                toggleAppLockValue = (Function0) remembered;
            } else {
                toggleAppLockValue = onToggleAppLock;
            }
            if (clearCacheDefault != 0) {
                Object remembered = composerImpl.rememberedValue();
                if (remembered == emptyMarker) {
                    remembered = new tp1(25);
                    composerImpl.updateRememberedValue(remembered);
                }
                clearCacheValue = (Function0) remembered;
            } else {
                clearCacheValue = onClearCache;
            }
            Function0 deleteAccountOrDefault;
            if (deleteAccountDefault != 0) {
                Object remembered = composerImpl.rememberedValue();
                if (remembered == emptyMarker) {
                    remembered = new tp1(26);
                    composerImpl.updateRememberedValue(remembered);
                }
                deleteAccountOrDefault = (Function0) remembered;
            } else {
                deleteAccountOrDefault = onDeleteAccount;
            }
            String statusTextFinal = statusTextOrDefault;
            // BackHandler gets onBack's bits from slot 0 of dirtyCallbacks, shifted left by 3 into
            // bits 4-6 (mask 0x70), the slot of BackHandler's second parameter. The trailing 1
            // marks BackHandler's first parameter as defaulted, so its own default for enabled
            // applies instead of the false written there.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirtyCallbacks << 3 & 0x70, 1);
            // The delete-confirmation flag starts false and stays remembered while this screen is
            // in composition; it is passed down so the delete row and the dialog share one state.
            Object remembered = composerImpl.rememberedValue();
            if (remembered == emptyMarker) {
                remembered = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(remembered);
            }
            // Whether the delete-account confirmation dialog is shown
            MutableState deleteDialogVisible = (MutableState) remembered;
            Function0 deleteAccountFinal = deleteAccountOrDefault;
            String cacheSizeFinal = cacheSizeOrDefault;
            boolean appLockFinal = appLockEnabled;
            Function0 toggleAppLockFinal = toggleAppLockValue;
            String themeNameFinal = themeNameValue;
            Function0 clearCacheFinal = clearCacheValue;
            // The background receives a content lambda wrapped by t94.W under a fixed key; the
            // lambda captures the resolved values, so defaults and the dialog flag reach
            // FullSettingsScreen$lambda$116. The copies into final locals above exist because Java
            // lambdas capture only effectively final variables.
            BloomVisualAssetsKt.NordicTopographicBackground(null, 0.035F,
                    (Function2) t94.W(-862544725,
                    (Function2) (given0, given1) -> FullSettingsScreen$lambda$116(subtitle, deleteAccountFinal, selectedTab, onTabSelected,
                    onBack, soundEnabled, onToggleSound, notificationsEnabled, onToggleNotifications, previewsEnabled,
                    onTogglePreviews, appLockFinal, toggleAppLockFinal, onThemeClick, themeNameFinal, title,
                    statusTextFinal, clearCacheFinal, cacheSizeFinal, deleteDialogVisible, onOpenPrivacy, onOpenHelp, (Composer) given0,
                    (Integer) given1), composerImpl), composerImpl, 432, 1);
            // Copies the resolved values back so the restart lambda captures what was actually
            // used.
            deleteAccountValue = deleteAccountFinal;
            statusTextValue = statusTextFinal;
            cacheSizeValue = cacheSizeFinal;
        }
        // endRestartGroup returns null when the runtime keeps no restart scope for this group;
        // then no lambda is registered.
        ScopeUpdateScope restartScope = composerImpl.endRestartGroup();
        if (restartScope != null) {
            String themeNameFinal = themeNameValue;
            String statusTextFinal = statusTextValue;
            boolean appLockFinal = appLockEnabled;
            String cacheSizeFinal = cacheSizeValue;
            Function0 toggleAppLockFinal = toggleAppLockValue;
            Function0 clearCacheFinal = clearCacheValue;
            Function0 deleteAccountFinal = deleteAccountValue;
            // The restart lambda passes the original changed words and defaults, not the dirty
            // ones, so the rerun recomputes change bits and defaults from scratch.
            restartScope.updateScope((given0, given1) -> FullSettingsScreen$lambda$117(title, subtitle, themeNameFinal, statusTextFinal,
                    notificationsEnabled, soundEnabled, previewsEnabled, appLockFinal, cacheSizeFinal, selectedTab,
                    onBack, onToggleNotifications, onToggleSound, onTogglePreviews, toggleAppLockFinal,
                    clearCacheFinal, onOpenPrivacy, onOpenHelp, onTabSelected, onThemeClick, deleteAccountFinal,
                    changed, changed1, changed2, defaults, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Scaffold body: a bottom bar for the selected tab, the scrolling settings column placed by
     * ProfileTabContentKt.FullSettingsScaffoldContent, and, when the delete flag is true, the
     * confirmation dialog.
     */
    private static final Unit FullSettingsScreen$lambda$116(String subtitle, Function0 onDeleteAccount, int selectedTab,
            Function1 onTabSelected, Function0 onBack, boolean soundEnabled, Function0 onToggleSound, boolean notificationsEnabled,
            Function0 onToggleNotifications, boolean previewsEnabled, Function0 onTogglePreviews, boolean appLockEnabled,
            Function0 onToggleAppLock, Function0 onThemeClick, String themeName, String title, String statusText,
            Function0 onClearCache, String cacheSize, MutableState deleteDialogVisible, Function0 onOpenPrivacy, Function0 onOpenHelp, Composer composer, int changed) {
        Composer composerImpl;
        // When bit 1 is set, bit 0 is clear and composerImpl.getSkipping() is true, nothing is drawn.
        if ((changed & 3) == 2 && (composerImpl = (Composer) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // z82.k receives the containerColor from td0.g, a new yg1 for insets, and the
            // bottom-bar and content lambdas, each wrapped by t94.W under its own fixed key.
            long containerColor = td0.g;
            yg1 insets = new yg1();
            // The bottom bar is built from rr2 with selectedTab and onTabSelected.
            z82.k(null, null, t94.W(1434500998, new rr2(selectedTab, onTabSelected), composer), null, null, 0,
                    containerColor, 0L, insets,
                    t94.W(-1739070980,
                    (Function3) (given0, given1, given2) -> {
                        // The scaffold passes its inner padding as given0 and the composer as
                        // given1; FullSettingsScaffoldContent gets that padding, the column
                        // content and 0 as changed, and the column content forwards the flags and
                        // callbacks captured from the outer call.
                        ProfileTabContentKt.FullSettingsScaffoldContent((PaddingValues) given0, (Function3) t94.W(-1457270590,
                                (Function3) (scope, innerComposer, innerChanged) -> FullSettingsScreen$lambda$116$lambda$110(
                                onBack, soundEnabled, onToggleSound, notificationsEnabled, onToggleNotifications, previewsEnabled,
                                onTogglePreviews, appLockEnabled, onToggleAppLock, onThemeClick, themeName, title, subtitle,
                                statusText, onClearCache, cacheSize, deleteDialogVisible, onOpenPrivacy, onOpenHelp, (ColumnScope) scope,
                                (Composer) innerComposer, (Integer) innerChanged), (Composer) given1), (Composer) given1, 0);
                        return Unit.INSTANCE;
                    }, composer), composer,
                    806879616);
            Composer dialogComposer;
            // FullSettingsScreen$lambda$83 reads the delete flag; while it is true the dialog
            // group is composed, otherwise an empty group with another key takes its place.
            if (FullSettingsScreen$lambda$83(deleteDialogVisible)) {
                dialogComposer = (Composer) composer;
                dialogComposer.startReplaceGroup(729984189);
                // Fall back to a placeholder handle when the name is blank
                String shownName = StringsKt.isBlank(subtitle) ? "@bloom_user" : subtitle;
                // The confirm handler is rebuilt when onDeleteAccount is a different value; it
                // also captures deleteDialogVisible so the dialog can close itself.
                boolean callbackChanged = dialogComposer.changed(onDeleteAccount);
                Object remembered = dialogComposer.rememberedValue();
                Object emptyMarker = Composer.Companion.getEmpty();
                if (callbackChanged || remembered == emptyMarker) {
                    remembered = new hl(15, onDeleteAccount, deleteDialogVisible);
                    dialogComposer.updateRememberedValue(remembered);
                }
                Function0 confirmDelete = (Function0) remembered;
                // The dismiss handler needs only the flag, which stays the same remembered object
                // for the life of the screen, so it is created once.
                Object rememberedDismiss = dialogComposer.rememberedValue();
                if (rememberedDismiss == emptyMarker) {
                    rememberedDismiss = new xr1(deleteDialogVisible, 21);
                    dialogComposer.updateRememberedValue(rememberedDismiss);
                }
                // 384 sets both bits of slot 2, onDismiss, so the dialog does not compare it; name
                // and onConfirm are compared.
                DeleteAccountConfirmationDialog(shownName, confirmDelete, (Function0) rememberedDismiss, dialogComposer, 384);
            } else {
                dialogComposer = (Composer) composer;
                dialogComposer.startReplaceGroup(699991255);
            }
            dialogComposer.endReplaceGroup();
        }
        return Unit.INSTANCE;
    }

    /**
     * Body of the full settings screen, composed inside a column scope. It holds a header with
     * back button and title, then a profile card, four switch rows, the security centre and server setup rows, a memory section with a clear
     * button, and the logout and delete-account rows. changed carries the caller's change bits,
     * and only the columnScope bits are computed here. Each toggle callback is wrapped in a
     * remembered adapter before it reaches its switch row.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$110(Function0 onBackClick, boolean notifyEnabled,
            Function0 onNotifyToggle, boolean darkThemeEnabled, Function0 onDarkThemeToggle, boolean screenshotBlocked,
            Function0 onScreenshotToggle, boolean hideIpEnabled, Function0 onHideIpToggle, Function0 onLogout,
            String avatarUrl, String displayName, String username, String accountPhone, Function0 onClearVoiceCache,
            String storagePathMsg, MutableState onDeleteAccount, Function0 onOpenPrivacy, Function0 onOpenHelp, ColumnScope columnScope, Composer composer,
            int changed) {
        // The caller supplies the column scope; its slot is compared with changed() unless the
        // caller already filled bits 1-2.
        if ((changed & 6) == 0) {
            changed = (((Composer) composer).changed(columnScope) ? 4 : 2) | changed;
        }
        // Mask 19 is bits 0, 1 and 4; the value 18 needs bit 0 clear with bits 1 and 4 set before
        // the previous output is reused.
        if ((changed & 19) == 18 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The column modifier starts from d.c combined with columnScope, then takes the
            // content insets from ShapeBase.currentInsets, vertical scrolling from Scrolling and
            // a.l with 20 and 0.
            Modifier weightedModifier = androidx.compose.foundation.layout.a.i(d.c, columnScope);
            WeakHashMap insetsCache = InsetsHolderRegistry.VIEW_HOLDERS;
            Modifier scrollModifier = androidx.compose.foundation.layout.a.l(Scrolling.verticalScroll(
                    WindowInsetsPaddingKt.windowInsetsPadding(weightedModifier, ShapeBase.currentInsets(composer).contentInsets),
                    Scrolling.rememberScrollState(composer)), 20.0f, 0.0f, 2);
            Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
            Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer, 0);
            Composer composerImpl = (Composer) composer;
            int currentCompositeKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, scrollModifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocalMap, localMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), currentCompositeKeyHash)) {
                r10.s(currentCompositeKeyHash, composerImpl, currentCompositeKeyHash,
                        setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, materialized);
            Modifier.Companion modifier = Modifier.Companion;
            // Gap of 8 from d.f ahead of the header.
            t94.d(composerImpl, d.f(modifier, 8.0f));
            Modifier headerClip = ClipKt.clip(d.d(modifier, 1.0f), ex3.b(20.0f));
            long headerColor = td0.c(ColorKt.getNordicSurface(), 0.72f, 0.0f, 14);
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            Modifier headerModifier = androidx.compose.foundation.layout.a.k(ub5.i(
                    a.b(headerClip, headerColor, rectangle), 1.0f, td0.c(td0.d, 0.07f, 0.0f, 14),
                    ex3.b(20.0f)), 6.0f, 4.0f);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
            MeasurePolicy headerRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int headerKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerRowPolicy);
            u15.a(composerImpl, setLocalMap, headerLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerKeyHash)) {
                r10.s(headerKeyHash, composerImpl, headerKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            // Header back button running onBackClick; the same callback also serves the profile
            // card below.
            jv.b(onBackClick, d.l(modifier, 48.0f), false, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$1314009331$app(), composerImpl,
                    196656, 28);
            // The title style is the theme's headlineMedium passed through fr4.a with primary
            // colour, 22 sp and bold.
            TextStyle headlineStyle = ((Typography) composerImpl.consume(TypographyKt.getLocalTypography())).getHeadlineMedium();
            long titleSize = TextUnitKt.getSp(22);
            FontWeight boldWeight = FontWeight.Companion.getBold();
            TextStyle titleStyle = fr4.a(headlineStyle, ColorKt.getNordicTextPrimary(), titleSize,
                    boldWeight, null, 0L, 0L, null, 16777208);
            // The text call gets lx3.a(modifier) and the prepared style; the colour and size slots
            // stay empty because the style carries them.
            mq4.b("Настройки", lx3.a(modifier), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composerImpl, 6, 0, 65532);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 14.0f));
            // Profile card: a tappable row running onBackClick, with avatar, name-and-handle
            // column and chevron; 14 goes to a.j.
            Modifier profileCardModifier = androidx.compose.foundation.layout.a.j(a.f(ub5.i(a.b(
                    ClipKt.clip(d.d(modifier, 1.0f), ex3.b(16.0f)), ColorKt.getNordicSurface(),
                    rectangle), 1.0f, ColorKt.getNordicOutline(), ex3.b(16.0f)), false, null, null,
                    onBackClick, 7), 14.0f);
            MeasurePolicy profileRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int profileKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap profileLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier profileMaterialized = ComposedModifierKt.materializeModifier(composerImpl, profileCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, profileRowPolicy);
            u15.a(composerImpl, setLocalMap, profileLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), profileKeyHash)) {
                r10.s(profileKeyHash, composerImpl, profileKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, profileMaterialized);
            // Avatar key: the avatar, else the display name, else the default avatar.
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(StringsKt.isBlank(avatarUrl)
                    ? StringsKt.isBlank(displayName) ? "aurora_blue" : displayName : avatarUrl, 54.0f, false, false,
                    null, composerImpl, 48, 28);
            t94.d(composerImpl, d.p(modifier, 14.0f));
            Modifier profileTextModifier = lx3.a(modifier);
            // Name-and-handle column next to the avatar, built on lx3.a(modifier).
            MeasurePolicy profileColumnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment,
                    composerImpl, 0);
            int profileTextKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap profileTextLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier profileTextMaterialized = ComposedModifierKt.materializeModifier(composerImpl, profileTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, profileColumnPolicy);
            u15.a(composerImpl, setLocalMap, profileTextLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), profileTextKeyHash)) {
                r10.s(profileTextKeyHash, composerImpl, profileTextKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, profileTextMaterialized);
            // A blank display name shows a fixed placeholder instead of an empty line.
            String shownName = StringsKt.isBlank(displayName) ? "Пользователь Bloom" : displayName;
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long nameSize = TextUnitKt.getSp(17);
            FontWeight semiBoldWeight = FontWeight.Companion.getSemiBold();
            mq4.b(shownName, null, nordicTextPrimary, nameSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0,
                    0, null, composerImpl, 200064, 0, 131026);
            t94.d(composerImpl, d.f(modifier, 2.0f));
            String shownUsername;
            // A blank username shows the literal "@bloom_user".
            if (StringsKt.isBlank(username)) {
                shownUsername = "@bloom_user";
            } else {
                shownUsername = username;
            }
            // The phone follows a bullet only when it is not blank: username "@u" and phone "123"
            // give "@u • 123", while a blank phone leaves just "@u".
            mq4.b(!StringsKt.isBlank(accountPhone) ? shownUsername + " • " + accountPhone
                    : shownUsername, null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(13), null, null, 0L, null, 0L,
                    0, false, 0, 0, null, composerImpl, 3456, 0, 131058);
            // Closes the name column; the chevron is a sibling in the card row, and the next
            // endNode closes the row.
            composerImpl.endNode();
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0f, false,
                    ColorKt.getNordicTextSecondary(), composerImpl, 199728, 20);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 18.0f));
            long nordicTextSecondary = ColorKt.getNordicTextSecondary();
            long sectionTitleSize = TextUnitKt.getSp(13);
            // Section heading above the four switch rows.
            mq4.b("Основные настройки", androidx.compose.foundation.layout.a.l(modifier, 0.0f, 6.0f, 1),
                    nordicTextSecondary, sectionTitleSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200118, 0, 131024);
            int ic_pack_bell = R.drawable.ic_pack_bell;
            // The adapter is rebuilt only when onNotifyToggle changed or the slot is still empty.
            // A switch row therefore receives the same Function1 instance across
            // recompositions that pass the same toggle. The three rows below follow the same
            // pattern with their own callbacks.
            boolean notifyChanged = composerImpl.changed(onNotifyToggle);
            Object notifyCallback = composerImpl.rememberedValue();
            Object emptyMarker = Composer.Companion.getEmpty();
            if (notifyChanged || notifyCallback == emptyMarker) {
                notifyCallback = new ToggleAdapter(4, onNotifyToggle);
                composerImpl.updateRememberedValue(notifyCallback);
            }
            // 432 sets both bits of the title and subtitle slots of SettingsSwitchRow, since both
            // are literals; icon, checked and the remembered adapter are compared.
            SettingsSwitchRow(ic_pack_bell, "Уведомления", "Оповещения о новых сообщениях и входящих звонках",
                    notifyEnabled, (Function1) notifyCallback, composerImpl, 432);
            int ic_pack_moon = R.drawable.ic_pack_moon;
            boolean darkThemeChanged = composerImpl.changed(onDarkThemeToggle);
            Object darkThemeCallback = composerImpl.rememberedValue();
            if (darkThemeChanged || darkThemeCallback == emptyMarker) {
                darkThemeCallback = new ToggleAdapter(5, onDarkThemeToggle);
                composerImpl.updateRememberedValue(darkThemeCallback);
            }
            // Second switch row; its adapter is keyed on onDarkThemeToggle.
            SettingsSwitchRow(ic_pack_moon, "Глубокая тема AMOLED", "Чистый чёрный фон для экономии заряда экрана",
                    darkThemeEnabled, (Function1) darkThemeCallback, composerImpl, 432);
            int ic_pack_lock_shield = R.drawable.ic_pack_lock_shield;
            boolean screenshotChanged = composerImpl.changed(onScreenshotToggle);
            Object screenshotCallback = composerImpl.rememberedValue();
            if (screenshotChanged || screenshotCallback == emptyMarker) {
                screenshotCallback = new ToggleAdapter(6, onScreenshotToggle);
                composerImpl.updateRememberedValue(screenshotCallback);
            }
            // Third switch row; its adapter is keyed on onScreenshotToggle.
            SettingsSwitchRow(ic_pack_lock_shield, "Защита экрана от скриншотов",
                    "Блокировать создание снимков и запись экрана в приложении", screenshotBlocked,
                    (Function1) screenshotCallback, composerImpl, 432);
            int ic_pack_phone = R.drawable.ic_pack_phone;
            boolean hideIpChanged = composerImpl.changed(onHideIpToggle);
            Object hideIpCallback = composerImpl.rememberedValue();
            if (hideIpChanged || hideIpCallback == emptyMarker) {
                hideIpCallback = new ToggleAdapter(7, onHideIpToggle);
                composerImpl.updateRememberedValue(hideIpCallback);
            }
            // Fourth switch row; its adapter is keyed on onHideIpToggle.
            SettingsSwitchRow(ic_pack_phone, "Скрывать IP-адрес в звонках",
                    "Передавать медиатрафик звонков только через релей сервера", hideIpEnabled,
                    (Function1) hideIpCallback, composerImpl, 432);
            // Flat rows without a subtitle: null goes down, so SettingsFlatRow takes its
            // empty-group branch. The first row runs onOpenPrivacy, the second onOpenHelp.
            SettingsFlatRow(R.drawable.ic_pack_checkmark_shield, "Безопасность и о приложении", null, onOpenPrivacy, composerImpl, 432);
            SettingsFlatRow(R.drawable.ic_pack_cloud_upload, "Подключение к серверу", null, onOpenHelp, composerImpl, 432);
            t94.d(composerImpl, d.f(modifier, 18.0f));
            long nordicTextSecondary1 = ColorKt.getNordicTextSecondary();
            long memoryTitleSize = TextUnitKt.getSp(13);
            // Heading of the memory section.
            mq4.b("Память", androidx.compose.foundation.layout.a.l(modifier, 0.0f, 6.0f, 1),
                    nordicTextSecondary1, memoryTitleSize, semiBoldWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200118, 0, 131024);
            // Voice-message cache card: mic icon, a title-and-path column built on lx3.a, and a
            // clear button at the end.
            Modifier voiceCardModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(
                    ClipKt.clip(d.d(modifier, 1.0f), ex3.b(16.0f)), ColorKt.getNordicSurface(),
                    rectangle), 1.0f, ColorKt.getNordicOutline(), ex3.b(16.0f)), 16.0f, 14.0f);
            MeasurePolicy voiceRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int voiceKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap voiceLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier voiceMaterialized = ComposedModifierKt.materializeModifier(composerImpl, voiceCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, voiceRowPolicy);
            u15.a(composerImpl, setLocalMap, voiceLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), voiceKeyHash)) {
                r10.s(voiceKeyHash, composerImpl, voiceKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, voiceMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_mic, null, null, 21.0f, false,
                    ColorKt.getNordicAccentBlue(), composerImpl, 199728, 20);
            t94.d(composerImpl, d.p(modifier, 14.0f));
            Modifier voiceTextModifier = lx3.a(modifier);
            MeasurePolicy voiceColumnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment,
                    composerImpl, 0);
            int voiceTextKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap voiceTextLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier voiceTextMaterialized = ComposedModifierKt.materializeModifier(composerImpl, voiceTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, voiceColumnPolicy);
            u15.a(composerImpl, setLocalMap, voiceTextLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), voiceTextKeyHash)) {
                r10.s(voiceTextKeyHash, composerImpl, voiceTextKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, voiceTextMaterialized);
            long nordicTextPrimary1 = ColorKt.getNordicTextPrimary();
            long voiceTitleSize = TextUnitKt.getSp(15);
            FontWeight mediumWeight = FontWeight.Companion.getMedium();
            mq4.b("Аудиофайлы голосовых сообщений", null, nordicTextPrimary1, voiceTitleSize, mediumWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // The storage line is a fixed prefix followed by storagePathMsg as given.
            mq4.b("Сохранено на устройстве: " + storagePathMsg, null,
                    ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 3456, 0, 131058);
            composerImpl.endNode();
            // The clear button clips with ex3.a(), uses the elevated colour with an outline, runs
            // onClearVoiceCache on tap and carries the clear_voice_cache_button test tag.
            Modifier clearButtonModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.a.k(
                    a.f(ub5.i(a.b(ClipKt.clip(modifier, ex3.a()),
                            ColorKt.getNordicElevated(), rectangle), 1.0f, ColorKt.getNordicOutline(),
                            ex3.a()), false, null, null, onClearVoiceCache, 7), 12.0f, 6.0f),
                    "clear_voice_cache_button");
            MeasurePolicy clearBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int clearKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap clearLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier clearMaterialized = ComposedModifierKt.materializeModifier(composerImpl, clearButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, clearBoxPolicy);
            u15.a(composerImpl, setLocalMap, clearLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), clearKeyHash)) {
                r10.s(clearKeyHash, composerImpl, clearKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, clearMaterialized);
            mq4.b("Очистить", null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(12), mediumWeight, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // Closes the clear button box and then the voice card row.
            composerImpl.endNode();
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 8.0f));
            t94.d(composerImpl, d.f(modifier, 16.0f));
            // Logout row: runs onLogout on tap and carries the settings_logout_row test tag; its
            // icon gets a content description string.
            Modifier logoutRowModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.a.k(
                    a.f(ub5.i(a.b(ClipKt.clip(d.d(modifier, 1.0f), ex3.b(16.0f)),
                            ColorKt.getNordicSurface(), rectangle), 1.0f, ColorKt.getNordicOutline(),
                            ex3.b(16.0f)), false, null, null, onLogout, 7), 16.0f, 14.0f),
                    "settings_logout_row");
            MeasurePolicy logoutRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int logoutKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap logoutLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier logoutMaterialized = ComposedModifierKt.materializeModifier(composerImpl, logoutRowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, logoutRowPolicy);
            u15.a(composerImpl, setLocalMap, logoutLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), logoutKeyHash)) {
                r10.s(logoutKeyHash, composerImpl, logoutKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, logoutMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_square_arrow_right, "Выйти", null, 21.0f, false,
                    ColorKt.getNordicTextSecondary(), composerImpl, 199728, 20);
            t94.d(composerImpl, d.p(modifier, 14.0f));
            mq4.b("Выйти из аккаунта", null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), mediumWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 10.0f));
            // Background of the delete row: same surface and outline as the other cards.
            Modifier deleteCardModifier = ub5.i(a.b(ClipKt.clip(d.d(modifier, 1.0f),
                    ex3.b(16.0f)), ColorKt.getNordicSurface(), rectangle), 1.0f,
                    ColorKt.getNordicOutline(), ex3.b(16.0f));
            // The delete callback is remembered only on the first composition and is not keyed on
            // onDeleteAccount. A different MutableState passed on a later pass is not picked up by
            // this row.
            Object deleteCallback = composerImpl.rememberedValue();
            if (deleteCallback == emptyMarker) {
                deleteCallback = new StateAction(onDeleteAccount, 29);
                composerImpl.updateRememberedValue(deleteCallback);
            }
            // Tapping the delete row runs the remembered StateAction; the
            // settings_delete_account_row tag marks it for UI tests.
            Modifier deleteRowModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.a.k(
                    a.f(deleteCardModifier, false, null, null, (Function0) deleteCallback, 7), 16.0f, 14.0f),
                    "settings_delete_account_row");
            MeasurePolicy deleteRowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int deleteKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap deleteLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier deleteMaterialized = ComposedModifierKt.materializeModifier(composerImpl, deleteRowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, deleteRowPolicy);
            u15.a(composerImpl, setLocalMap, deleteLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), deleteKeyHash)) {
                r10.s(deleteKeyHash, composerImpl, deleteKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, deleteMaterialized);
            // Trash icon with its own content description string.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_trash, "Удалить аккаунт", null, 21.0f, false,
                    ColorKt.getNordicTextSecondary(), composerImpl, 199728, 20);
            t94.d(composerImpl, d.p(modifier, 14.0f));
            Modifier deleteTextModifier = lx3.a(modifier);
            MeasurePolicy deleteColumnPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment,
                    composerImpl, 0);
            int deleteTextKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap deleteTextLocalMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier deleteTextMaterialized = ComposedModifierKt.materializeModifier(composerImpl, deleteTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(constructor);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, deleteColumnPolicy);
            u15.a(composerImpl, setLocalMap, deleteTextLocalMap);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), deleteTextKeyHash)) {
                r10.s(deleteTextKeyHash, composerImpl, deleteTextKeyHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, deleteTextMaterialized);
            // Two text lines of the delete row: title at 15 sp and warning at 12 sp.
            mq4.b("Удалить свой аккаунт", null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(15),
                    mediumWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            mq4.b("Уничтожить профиль и все данные на устройстве", null, ColorKt.getNordicTextSecondary(),
                    TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            // Closes the delete text column and then the delete row.
            composerImpl.endNode();
            composerImpl.endNode();
            t94.d(composerImpl, d.f(modifier, 24.0f));
            // Closes the scrolling column opened at the top of this lambda.
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Switch adapter: the new value it is dropped and onChanged runs without arguments.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$100$lambda$99(Function0 onChanged, boolean it) {
        onChanged.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Sets the given flag to true.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$106$lambda$105(MutableState showMainTokenDialog$delegate) {
        FullSettingsScreen$lambda$84(showMainTokenDialog$delegate, true);
        return Unit.INSTANCE;
    }

    /**
     * Same adapter: the boolean is ignored and onChecked runs.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$94$lambda$93(Function0 onChecked, boolean it) {
        onChecked.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same adapter for another switch row.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$96$lambda$95(Function0 onChecked, boolean it) {
        onChecked.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same adapter for another switch row.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$98$lambda$97(Function0 onChecked, boolean it) {
        onChecked.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Closes the dialog first, then runs onResetMainBot, so the flag is already false while the
     * action runs and stays false if the action throws.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$113$lambda$112(Function0 onResetMainBot, MutableState showMainTokenDialog$delegate) {
        FullSettingsScreen$lambda$84(showMainTokenDialog$delegate, false);
        onResetMainBot.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Only closes the dialog.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$115$lambda$114(MutableState showMainTokenDialog$delegate) {
        FullSettingsScreen$lambda$84(showMainTokenDialog$delegate, false);
        return Unit.INSTANCE;
    }

    /**
     * Bottom bar with MainTab.PROFILE and the selected value passed as $dirty; 6 sets both bits of
     * slot 0 because MainTab.PROFILE is a constant.
     */
    private static final Unit FullSettingsScreen$lambda$116$lambda$85(int $dirty, Function1 onTabSelected, Composer $composer, int $changed) {
        Composer $composer2;
        // Skip when nothing changed and the composer allows skipping
        if (($changed & 3) == 2 && ($composer2 = (Composer) $composer).getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            MainTabsScreenKt.BloomBottomNavigationBar(MainTab.PROFILE, $dirty, onTabSelected, $composer, 6);
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart lambda for FullSettingsScreen: forwards the 21 values in order, sets bit 0 of the
     * first change word so the body composes, and keeps $default so omitted arguments are resolved
     * again.
     */
    private static final Unit FullSettingsScreen$lambda$117(String $serverState, String $serverLabel, String $authState, String $authLabel, boolean $isConnecting, boolean $lockSettings, boolean $enableE2EEByDefault, boolean $showEncryptedUnlockedMessages, String $updateStatus, int $distributionIndex, Function0 $onDistributionChanged, Function0 $onVpnSelfCheck, Function0 $onResync, Function0 $onResetMainBot, Function0 $onOpenServerSetup, Function0 $onServerResetConfirmed, Function0 $onCheckForUpdates, Function0 $onClearLocalHistory, Function1 $onThemeControlsChanged, Function0 $onE2EEByDefaultChanged, Function0 $onEncryptedMessagesVisibilityChanged, int $changed, int $changed1, int $changed2, int $default, Composer $composer, int it) {
        FullSettingsScreen($serverState, $serverLabel, $authState, $authLabel, $isConnecting, $lockSettings, $enableE2EEByDefault, $showEncryptedUnlockedMessages, $updateStatus, $distributionIndex, $onDistributionChanged, $onVpnSelfCheck, $onResync, $onResetMainBot, $onOpenServerSetup, $onServerResetConfirmed, $onCheckForUpdates, $onClearLocalHistory, $onThemeControlsChanged, $onE2EEByDefaultChanged, $onEncryptedMessagesVisibilityChanged, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1), RecomposeScopeImplKt.updateChangedFlags($changed2), $default);
        return Unit.INSTANCE;
    }

    /**
     * Callback that does nothing and returns Unit.INSTANCE.
     */
    private static final Unit FullSettingsScreen$lambda$77$lambda$76() {
        return Unit.INSTANCE;
    }

    /**
     * Callback that does nothing.
     */
    private static final Unit FullSettingsScreen$lambda$79$lambda$78() {
        return Unit.INSTANCE;
    }

    /**
     * Callback that does nothing.
     */
    private static final Unit FullSettingsScreen$lambda$81$lambda$80() {
        return Unit.INSTANCE;
    }

    /**
     * Reads the flag; the stored Boolean is unboxed here.
     */
    private static final boolean FullSettingsScreen$lambda$83(MutableState $showMainTokenDialog$delegate) {
        return ((Boolean) $showMainTokenDialog$delegate.getValue()).booleanValue();
    }

    /**
     * Writes the flag; the delete-dialog state was created with the structural equality policy, so
     * writing the value it already holds does not schedule a recomposition.
     */
    private static final void FullSettingsScreen$lambda$84(MutableState $showMainTokenDialog$delegate, boolean value) {
        $showMainTokenDialog$delegate.setValue(Boolean.valueOf(value));
    }

    /**
     * Public entry to the full settings column body; arguments go through in order.
     */
    public static Unit fullSettingsAction(Function0 onFirstSwitchChanged, boolean firstSwitchChecked, Function0 onSecondSwitchChanged, boolean secondSwitchChecked, Function0 onThirdSwitchChanged, boolean thirdSwitchChecked, Function0 onFourthSwitchChanged, boolean fourthSwitchChecked, Function0 onFirstAction, Function0 onSecondAction, String firstLabel, String secondLabel, String thirdLabel, String fourthLabel, Function0 onThirdAction, String fifthLabel, MutableState dialogState, Function0 onOpenPrivacy, Function0 onOpenHelp, ColumnScope innerPadding, Composer composer, int changed) {
        return ProfileAndSettingsScreensKt.FullSettingsScreen$lambda$116$lambda$110(onFirstSwitchChanged, firstSwitchChecked, onSecondSwitchChanged, secondSwitchChecked, onThirdSwitchChanged, thirdSwitchChecked, onFourthSwitchChanged, fourthSwitchChecked, onFirstAction, onSecondAction, firstLabel, secondLabel, thirdLabel, fourthLabel, onThirdAction, fifthLabel, dialogState, onOpenPrivacy, onOpenHelp, innerPadding, composer, changed);
    }

    /**
     * Public entry to the ServerSetupScreen restart lambda.
     */
    public static Unit serverSetupAction(ServerConfigUiState state, Function4 onFirstEvent, Function4 onSecondEvent, Function0 onDone, int changed, int defaults, Composer composer, int flags) {
        return ProfileAndSettingsScreensKt.ServerSetupScreen$lambda$201(state, onFirstEvent, onSecondEvent, onDone, changed, defaults, composer, flags);
    }

    /**
     * Public entry to the SettingsSwitchRow restart lambda.
     */
    public static Unit settingsSwitchRow(int iconRes, String title, String subtitle, boolean checked, Function1 onCheckedChange, int changed, Composer composer, int flags) {
        return ProfileAndSettingsScreensKt.SettingsSwitchRow$lambda$207(iconRes, title, subtitle, checked, onCheckedChange, changed, composer, flags);
    }

    /**
     * Public entry to the delete dialog's dismiss-button content.
     */
    public static Unit deleteAccountConfirmationDialog(Function0 onDismiss, Composer composer, int changed) {
        return ProfileAndSettingsScreensKt.DeleteAccountConfirmationDialog$lambda$119(onDismiss, composer, changed);
    }

    /**
     * Public entry to the ProfileCardRow restart lambda.
     */
    public static Unit profileCardRowRestart(int iconRes, String title, String subtitle, Function0 onClick, String testTag, int changed, int defaults, Composer composer, int flags) {
        return ProfileAndSettingsScreensKt.ProfileCardRow$lambda$211(iconRes, title, subtitle, onClick, testTag, changed, defaults, composer, flags);
    }

    /**
     * Public entry to the screenshot switch adapter of the security screen.
     */
    public static Unit onE2EESecurityToggle(Function0 onToggle, boolean checked) {
        return ProfileAndSettingsScreensKt.E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$147$lambda$146(onToggle, checked);
    }

    /**
     * Public entry to the handle field's writer, which stores the cleaned handle.
     */
    public static Unit setProfileTabText(MutableState textState, String text) {
        return ProfileAndSettingsScreensKt.ProfileTabContent$lambda$63$lambda$62$lambda$59$lambda$58(textState, text);
    }

    /**
     * Public entry to the edit dialog's dismiss-button content.
     */
    public static Unit profileTabContent(MutableState state, Composer composer, int changed) {
        return ProfileAndSettingsScreensKt.ProfileTabContent$lambda$55(state, composer, changed);
    }

    /**
     * Public entry to the host field's writer of the server setup.
     */
    public static Unit setServerSetupText(MutableState textState, String text) {
        return ProfileAndSettingsScreensKt.ServerSetupScreen$lambda$200$lambda$199$lambda$184$lambda$183$lambda$179$lambda$178(textState, text);
    }

    /**
     * Public entry to one of the settings switch adapters.
     */
    public static Unit onFullSettingsToggle(Function0 onToggle, boolean checked) {
        return ProfileAndSettingsScreensKt.FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$96$lambda$95(onToggle, checked);
    }

    /**
     * Tappable card row with icon, title, optional subtitle and chevron. Defaults bit 16 covers
     * testTag, parameter 4, which becomes "" and then attaches no tag.
     */
    private static final void ProfileCardRow(int iconRes, String title, String subtitle, Function0 onClick, String testTag, Composer composer, int changed, int defaults) {
        int $dirty = changed;
        Composer $composer2 = (Composer) composer;
        $composer2.startRestartGroup(516888127);
        // Mark which parameters changed since the last composition
        if ((changed & 6) == 0) {
            $dirty = ($composer2.changed(iconRes) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= $composer2.changed(title) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            $dirty |= $composer2.changed(subtitle) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            $dirty |= $composer2.changedInstance(onClick) ? 2048 : 1024;
        }
        // A defaulted testTag fills slot 4 with 24576 (both bits) and is not compared.
        int testTagDefault = defaults & 16;
        String testTag2;
        if (testTagDefault != 0) {
            $dirty |= 24576;
            testTag2 = testTag;
        } else if ((changed & 24576) == 0) {
            testTag2 = testTag;
            $dirty |= $composer2.changed(testTag) ? 16384 : 8192;
        } else {
            testTag2 = testTag;
        }
        // 9363 is 0x2493, bits 0, 1, 4, 7, 10 and 13: bit 0 plus the low bit of each of the five
        // slots. 9362 needs those low bits set and bit 0 clear; a changed subtitle sets 256
        // instead of 128, leaves bit 7 clear and makes the row compose.
        if (($dirty & 9363) == 9362 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (testTagDefault != 0) {
                testTag2 = "";
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // Full-width clickable area running onClick, then a.k with 18 and 14.
            Modifier clickableModifier = androidx.compose.foundation.layout.a.k(a.f(d.d(modifierCompanion, 1.0F), false, null, null, onClick, 7), 18.0F, 14.0F);
            // An empty tag, the default, attaches nothing; any other string becomes the node's
            // test tag.
            Modifier rowModifier = testTag2.length() > 0 ? androidx.compose.ui.platform.TestTagKt.testTag(clickableModifier, testTag2) : clickableModifier;
            Alignment.Vertical vCentered = Alignment.Companion.getCenterVertically();
            // Row holding the icon, the texts and the chevron
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), vCentered, $composer2, 48);
            int rowKeyHash = $composer2.getCompoundKeyHash();
            CompositionLocalMap rowLocalMap = $composer2.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier($composer2, rowModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a($composer2, setMeasurePolicy, rowMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a($composer2, setLocalMap, rowLocalMap);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if ($composer2.getInserting() || !Intrinsics.areEqual($composer2.rememberedValue(), rowKeyHash)) {
                r10.s(rowKeyHash, $composer2, rowKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a($composer2, setModifier, rowMaterialized);
            // The icon's change bits reuse this row's: iconRes's slot (mask 0xe) and title's slot
            // (mask 0x70) stay in place because the call passes iconRes first and title second,
            // and 0x30c00 sets both bits of the slots for the fixed size and colour.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(iconRes, title, null, 21.0F, false, ColorKt.getNordicTextSecondary(), $composer2,
                    $dirty & 0xe | 0x30c00 | $dirty & 0x70, 20);
            t94.d($composer2, d.p(modifierCompanion, 14.0F));
            // Column with the title and the optional subtitle
            Modifier columnModifier = lx3.a(modifierCompanion);
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), $composer2, 0);
            int columnKeyHash = $composer2.getCompoundKeyHash();
            CompositionLocalMap columnLocalMap = $composer2.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier($composer2, columnModifier);
            $composer2.startReusableNode();
            if ($composer2.getInserting()) {
                $composer2.createNode(nodeFactory);
            } else {
                $composer2.useNode();
            }
            u15.a($composer2, setMeasurePolicy, columnMeasurePolicy);
            u15.a($composer2, setLocalMap, columnLocalMap);
            if ($composer2.getInserting() || !Intrinsics.areEqual($composer2.rememberedValue(), columnKeyHash)) {
                r10.s(columnKeyHash, $composer2, columnKeyHash, setKeyHash);
            }
            u15.a($composer2, setModifier, columnMaterialized);
            // title's bits move from 4-6 down to 1-3 (>> 3, mask 0xe) because it is the text
            // call's first argument.
            mq4.b(title, null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false, 0, 0, null,
                    $composer2, $dirty >> 3 & 0xe | 0x30d80, 0, 131026);
            // A null or blank subtitle is not shown; the two branches use different group keys.
            if (subtitle != null && !StringsKt.isBlank(subtitle)) {
                $composer2.startReplaceGroup(1351172599);
                mq4.b(subtitle, null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, $composer2, $dirty >> 6 & 0xe | 0xd80, 0, 131058);
            } else {
                $composer2.startReplaceGroup(1296827305);
            }
            $composer2.endReplaceGroup();
            $composer2.endNode();
            // Chevron at the end of the row, outside the text column.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0F, false,
                    ColorKt.getNordicTextSecondary(), $composer2, 199728, 20);
            $composer2.endNode();
        }
        // Register the restart lambda for recomposition
        ScopeUpdateScope restartScope = $composer2.endRestartGroup();
        if (restartScope != null) {
            // The copy of testTag2 lets the lambda capture it; the rerun still gets the original
            // changed and defaults.
            String restartTestTag = testTag2;
            restartScope.updateScope((nextComposer, nextChanged) -> profileCardRowRestart(iconRes, title, subtitle, onClick, restartTestTag, changed, defaults, (Composer) nextComposer, (Integer) nextChanged));
        }
    }

    /**
     * Restart lambda: reruns the row with bit 0 of changed set.
     */
    private static final Unit ProfileCardRow$lambda$211(int iconRes, String title, String subtitle, Function0 onClick, String testTag, int changed, int defaults,
            Composer composer, int it) {
        ProfileCardRow(iconRes, title, subtitle, onClick, testTag, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Profile tab: header with title and settings and edit buttons, avatar with change badge,
     * name, handle and optional subtitle, status card, settings card and logout row, plus up to
     * three dialogs (delete, edit, avatar), each driven by its own remembered flag. Defaults: bit
     * 4 avatarId to "aurora_blue", bit 8 subtitle to "", bit 0x20 isOnline to true, bit 0x100
     * onAvatarPicked to a remembered px2, bit 0x2000 onDeleteAccount to a remembered tp1.
     */
    public static final void ProfileTabContent(String displayName, String handle, String avatarId, String subtitle,
            String statusText, boolean isOnline, Function0 onStatusClick, Function3 onSaveProfile, Function1 onAvatarPicked,
            Function0 onOpenSettings, Function0 secondaryAction, Function0 tertiaryAction, Function0 onLogout, Function0 onDeleteAccount,
            Composer $composer, int $changed, int $changed1, int $default) {
        // rawHandle keeps the caller's handle for the branch that shows it unchanged.
        String rawHandle = handle;
        int dirty = $changed;
        int dirty1 = $changed1;
        // One structural equality policy serves the three dialog flags created below.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        Composer composer = (Composer) $composer;
        composer.startRestartGroup(1311496670);
        // Change-tracking bits for each parameter
        if (($changed & 6) == 0) {
            dirty = (composer.changed(displayName) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.changed(handle) ? 32 : 16;
        }
        int avatarIdDefault = $default & 4;
        String resolvedAvatarId;
        if (avatarIdDefault != 0) {
            dirty |= 0x180;
            resolvedAvatarId = avatarId;
        } else if (($changed & 0x180) == 0) {
            resolvedAvatarId = avatarId;
            dirty |= composer.changed(avatarId) ? 256 : 128;
        } else {
            resolvedAvatarId = avatarId;
        }
        int subtitleDefault = $default & 8;
        // 1024 is the "equal" value of slot 3 in the second word, used below for onDeleteAccount.
        int unchangedBit = 1024;
        String resolvedSubtitle;
        if (subtitleDefault != 0) {
            dirty |= 0xc00;
            resolvedSubtitle = subtitle;
        } else if (($changed & 0xc00) == 0) {
            resolvedSubtitle = subtitle;
            dirty |= composer.changed(subtitle) ? 2048 : 1024;
        } else {
            resolvedSubtitle = subtitle;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.changed(statusText) ? 16384 : 8192;
        }
        // isOnline is parameter 5, so its default bit is 0x20 and its slot is bits 16-18.
        int isOnlineDefault = $default & 0x20;
        if (isOnlineDefault != 0) {
            dirty |= 0x30000;
        } else if (($changed & 0x30000) == 0) {
            dirty |= composer.changed(isOnline) ? 131072 : 65536;
        }
        // onStatusClick and onSaveProfile sit in slots 6 and 7, compared by instance.
        if (($changed & 0x180000) == 0) {
            dirty |= composer.changedInstance(onStatusClick) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            dirty |= composer.changedInstance(onSaveProfile) ? 8388608 : 4194304;
        }
        // onAvatarPicked is parameter 8: default bit 0x100, slot bits 25-27.
        int avatarPickedDefault = $default & 0x100;
        Function1 resolvedOnAvatarPicked;
        if (avatarPickedDefault != 0) {
            dirty |= 0x6000000;
            resolvedOnAvatarPicked = onAvatarPicked;
        } else {
            resolvedOnAvatarPicked = onAvatarPicked;
            if (($changed & 0x6000000) == 0) {
                dirty |= composer.changedInstance(onAvatarPicked) ? 67108864 : 33554432;
            }
        }
        // onOpenSettings fills the top slot of dirtyAll (bits 28-30), compared by instance.
        int dirtyAll = ($changed & 0x30000000) == 0 ? dirty | (composer.changedInstance(onOpenSettings) ? 536870912 : 268435456)
                : dirty;
        // In the second word onLogout sits in slot 2, bits 7-9.
        if (($changed1 & 0x180) == 0) {
            dirty1 = $changed1 | (composer.changedInstance(onLogout) ? 256 : 128);
        }
        // onDeleteAccount is parameter 13: default bit 0x2000 and slot 3 of the second word, bits
        // 10-12.
        int deleteActionDefault = $default & 0x2000;
        if (deleteActionDefault != 0) {
            dirty1 |= 0xc00;
        } else if (($changed1 & 0xc00) == 0) {
            dirty1 |= composer.changedInstance(onDeleteAccount) ? 2048 : unchangedBit;
        }
        Function0 deleteAction;
        // dirty1 is tested with 0x481, bit 0 plus the low bits of slots 2 and 3; 1152 (0x480)
        // means onLogout and onDeleteAccount both unchanged and bit 0 clear.
        if ((dirtyAll & 0x12492493) == 306783378 && (dirty1 & 0x481) == 1152 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            deleteAction = onDeleteAccount;
        } else {
            // Defaults take effect only here, when the body runs.
            resolvedAvatarId = avatarIdDefault != 0 ? "aurora_blue" : resolvedAvatarId;
            if (subtitleDefault != 0) {
                resolvedSubtitle = "";
            }
            isOnline = isOnlineDefault != 0 ? true : isOnline;
            Object empty = Composer.Companion.getEmpty();
            if (avatarPickedDefault != 0) {
                // The default avatar handler px2 is created once and remembered, so its identity
                // stays stable for the launcher key below.
                Object defaultAvatarPicked = composer.rememberedValue();
                if (defaultAvatarPicked == empty) {
                    defaultAvatarPicked = new px2(3);
                    composer.updateRememberedValue(defaultAvatarPicked);
                }
                resolvedOnAvatarPicked = (Function1) defaultAvatarPicked;
            }
            Function0 resolvedDeleteAction;
            if (deleteActionDefault != 0) {
                Object defaultDeleteAction = composer.rememberedValue();
                if (defaultDeleteAction == empty) {
                    defaultDeleteAction = new tp1(24);
                    composer.updateRememberedValue(defaultDeleteAction);
                }
                resolvedDeleteAction = (Function0) defaultDeleteAction;
            } else {
                resolvedDeleteAction = onDeleteAccount;
            }
            // Three independent flags, each false at first: edit dialog, avatar dialog, delete
            // dialog. remember matches values by position within the group, so their order has to
            // stay as it is.
            Object editVisibleValue = composer.rememberedValue();
            if (editVisibleValue == empty) {
                editVisibleValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composer.updateRememberedValue(editVisibleValue);
            }
            MutableState editDialogVisible = (MutableState) editVisibleValue;
            Object avatarVisibleValue = composer.rememberedValue();
            if (avatarVisibleValue == empty) {
                avatarVisibleValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composer.updateRememberedValue(avatarVisibleValue);
            }
            MutableState avatarDialogVisible = (MutableState) avatarVisibleValue;
            Object deleteVisibleValue = composer.rememberedValue();
            if (deleteVisibleValue == empty) {
                deleteVisibleValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
                composer.updateRememberedValue(deleteVisibleValue);
            }
            MutableState deleteDialogVisible = (MutableState) deleteVisibleValue;
            d4 contract = new d4(false, 2);
            // Bits 25-27 hold onAvatarPicked's slot; 67108864 (1 << 26) means the caller passed a
            // different instance. A defaulted handler sets 0x6000000 there, which is not 67108864,
            // so the remembered launcher callback is kept.
            int avatarPickedChanged = (dirtyAll & 0xe000000) == 67108864 ? 1 : 0;
            Object launcherCallback = composer.rememberedValue();
            if (avatarPickedChanged != 0 || launcherCallback == empty) {
                launcherCallback = new x80(resolvedOnAvatarPicked, avatarDialogVisible, 3);
                composer.updateRememberedValue(launcherCallback);
            }
            // rememberLauncherForActivityResult receives the d4 contract and the remembered x80
            // callback; avatarLauncher is later handed to the avatar dialog's content.
            ManagedActivityResultLauncher avatarLauncher = ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, (Function1) launcherCallback, composer, 0);
            // The shown handle is recomputed when displayName (slot 0 equal to 4) or handle (slot
            // 1 equal to 32) is reported as different, or on the first composition.
            int handleKeysChanged = ((dirtyAll & 0x70) == 32 ? 1 : 0) | ((dirtyAll & 0xe) == 4 ? 1 : 0);
            Object handleValue = composer.rememberedValue();
            // Shown handle: as given when it starts with "@", else a cleaned handle from the username or name
            if (handleKeysChanged != 0 || handleValue == empty) {
                // Examples: "@name" is shown as given; "name" goes through extractCleanHandle and
                // gets "@" in front; a blank handle falls back to the display name; if cleaning
                // yields a blank string, "@bloom_user" is shown.
                if (StringsKt.startsWith(handle, "@", false)) {
                    handleValue = rawHandle;
                } else if (!StringsKt.isBlank(handle)) {
                    String cleanHandle = BloomServerClient.INSTANCE.extractCleanHandle(handle);
                    handleValue = "@" + String.valueOf(StringsKt.isBlank(cleanHandle) ? "bloom_user" : cleanHandle);
                } else {
                    String cleanHandle = BloomServerClient.INSTANCE.extractCleanHandle(displayName);
                    handleValue = "@" + String.valueOf(StringsKt.isBlank(cleanHandle) ? "bloom_user" : cleanHandle);
                }
                composer.updateRememberedValue(handleValue);
            }
            String displayHandle = (String) handleValue;
            Modifier widthModifier = d.r(d.c, 560.0F, 1);
            WeakHashMap insetsMap = InsetsHolderRegistry.VIEW_HOLDERS;
            // Root modifier: the width setting from d.r with 560, the background taken from
            // z43.u(composer).f, insets from nx4.T, then 20 and 12 to a.k.
            Modifier rootModifier = androidx.compose.foundation.layout.a.k(
                    WindowInsetsPaddingKt.windowInsetsPadding(androidx.compose.foundation.a.c(widthModifier, z43.u(composer).f), nx4.T(composer)), 20.0F, 12.0F);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
            // Root column centring its children horizontally.
            MeasurePolicy rootPolicy = ColumnKt.columnMeasurePolicy(topArrangement, centerHorizontally, composer, 48);
            int rootKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rootLocals = composer.getCurrentCompositionLocalMap();
            Modifier rootMaterialized = ComposedModifierKt.materializeModifier(composer, rootModifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, rootPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocals, rootLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rootKeyHash)) {
                r10.s(rootKeyHash, composer, rootKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, rootMaterialized);
            Modifier.Companion baseModifier = Modifier.Companion;
            Modifier headerClip = ClipKt.clip(d.d(baseModifier, 1.0F), ex3.b(20.0F));
            long headerColor = td0.c(ColorKt.getNordicSurface(), 0.72F, 0.0F, 14);
            Shape rectangle = RectangleShapeKt.getRectangleShape();
            Modifier headerBackground = a.b(headerClip, headerColor, rectangle);
            long white = td0.d;
            Modifier headerModifier = androidx.compose.foundation.layout.a.k(
                    ub5.i(headerBackground, 1.0F, td0.c(white, 0.07F, 0.0F, 14), ex3.b(20.0F)), 16.0F, 4.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            // The header puts the title and the button group at opposite ends with SpaceBetween.
            MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), centerVertically, composer, 54);
            int headerKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composer, headerModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, headerPolicy);
            u15.a(composer, setLocals, headerLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), headerKeyHash)) {
                r10.s(headerKeyHash, composer, headerKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, headerMaterialized);
            TextStyle titleBase = ((Typography) composer.consume(TypographyKt.getLocalTypography())).getHeadlineMedium();
            long titleSize = TextUnitKt.getSp(22);
            FontWeight boldWeight = FontWeight.Companion.getBold();
            // The title text is an escaped literal; its style is headlineMedium through fr4.a with
            // 22 sp bold and the primary colour.
            mq4.b("\u041f\u0440\u043e\u0444\u0438\u043b\u044c", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getNordicTextPrimary(), titleSize, boldWeight, null, 0L, 0L, null,
                            16777208),
                    composer, 6, 0, 65534);
            Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
            MeasurePolicy actionsPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
            int actionsKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap actionsLocals = composer.getCurrentCompositionLocalMap();
            Modifier actionsMaterialized = ComposedModifierKt.materializeModifier(composer, baseModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, actionsPolicy);
            u15.a(composer, setLocals, actionsLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), actionsKeyHash)) {
                r10.s(actionsKeyHash, composer, actionsKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, actionsMaterialized);
            Modifier settingsButtonModifier = androidx.compose.ui.platform.TestTagKt.testTag(d.l(baseModifier, 48.0F),
                    "open_full_settings_button");
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            // onOpenSettings's bits move from 28-30 to 1-3 with >> 27 and mask 0xe, the slot of
            // jv.b's first argument; the button carries the open_full_settings_button tag.
            jv.b(onOpenSettings, settingsButtonModifier, false, null, singletons.getLambda$_66085981$app(), composer,
                    dirtyAll >> 27 & 0xe | 0x30030, 28);
            // Opener for the edit dialog, remembered without a key because the flag it captures is
            // itself remembered and not replaced.
            Object openEditDialog = composer.rememberedValue();
            if (openEditDialog == empty) {
                openEditDialog = new xr1(editDialogVisible, 25);
                composer.updateRememberedValue(openEditDialog);
            }
            // Edit button with the edit_profile_button tag, running the remembered opener.
            jv.b((Function0) openEditDialog, androidx.compose.ui.platform.TestTagKt.testTag(d.l(baseModifier, 48.0F), "edit_profile_button"),
                    false, null, singletons.getLambda$1752105996$app(), composer, 196662, 28);
            composer.endNode();
            composer.endNode();
            t94.d(composer, d.f(baseModifier, 14.0F));
            // Opener for the avatar dialog, remembered the same way.
            Object openAvatarDialog = composer.rememberedValue();
            if (openAvatarDialog == empty) {
                openAvatarDialog = new xr1(avatarDialogVisible, 26);
                composer.updateRememberedValue(openAvatarDialog);
            }
            // Tapping the avatar box opens the avatar dialog; the profile_avatar_change_button tag
            // marks it.
            Modifier avatarModifier = androidx.compose.ui.platform.TestTagKt.testTag(
                    a.f(baseModifier, false, null, null, (Function0) openAvatarDialog, 7), "profile_avatar_change_button");
            // BottomEnd alignment puts the badge over the lower-end corner of the avatar.
            MeasurePolicy avatarBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getBottomEnd(), false);
            int avatarKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap avatarLocals = composer.getCurrentCompositionLocalMap();
            Modifier avatarMaterialized = ComposedModifierKt.materializeModifier(composer, avatarModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, avatarBoxPolicy);
            u15.a(composer, setLocals, avatarLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), avatarKeyHash)) {
                r10.s(avatarKeyHash, composer, avatarKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, avatarMaterialized);
            // The avatar key falls back from avatarId to displayName to "aurora_blue", so a blank
            // id and a blank name still produce a key.
            String avatarKey = StringsKt.isBlank(resolvedAvatarId) ? StringsKt.isBlank(displayName) ? "aurora_blue" : displayName
                    : resolvedAvatarId;
            // dirtyAll >> 9 serves two calls: isOnline's slot 16-18 lands at 7-9 (mask 0x380, the
            // avatar's third argument), and subtitle's slot 10-12 lands at 1-3 (mask 0xe).
            int shiftedDirty = dirtyAll >> 9;
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(avatarKey, 96.0F, isOnline, false, null, composer,
                    shiftedDirty & 0x380 | 0x30, 24);
            Modifier badgeSize = d.l(baseModifier, 30.0F);
            RoundedCornerShape circle = ex3.a;
            // Round badge of size 30 filled with the primary gradient and ringed by a 2-wide
            // border in the surface colour.
            Modifier badgeModifier = ub5.i(a.a(ClipKt.clip(badgeSize, circle), ColorKt.getAuroraPrimaryGradient(), null, 6), 2.0F,
                    ColorKt.getNordicSurface(), circle);
            MeasurePolicy badgePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int badgeKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap badgeLocals = composer.getCurrentCompositionLocalMap();
            Modifier badgeMaterialized = ComposedModifierKt.materializeModifier(composer, badgeModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, badgePolicy);
            u15.a(composer, setLocals, badgeLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), badgeKeyHash)) {
                r10.s(badgeKeyHash, composer, badgeKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, badgeMaterialized);
            // Photo icon inside the badge, tinted with td0.d, with an escaped content description.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_photo,
                    "\u0421\u043c\u0435\u043d\u0438\u0442\u044c \u0430\u0432\u0430\u0442\u0430\u0440", null, 15.0F,
                    false, white, composer, 199728, 20);
            composer.endNode();
            composer.endNode();
            t94.d(composer, d.f(baseModifier, 14.0F));
            // A blank display name is replaced with an escaped placeholder literal.
            mq4.b(StringsKt.isBlank(displayName)
                    ? "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c Bloom"
                    : displayName,
                    null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(22), boldWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 200064, 0, 131026);
            t94.d(composer, d.f(baseModifier, 4.0F));
            long nordicAccentBlue = ColorKt.getNordicAccentBlue();
            long handleSize = TextUnitKt.getSp(15);
            FontWeight mediumWeight = FontWeight.Companion.getSemiBold();
            // The handle computed above, in the accent colour, with the profile_handle_text test
            // tag.
            mq4.b(displayHandle, androidx.compose.ui.platform.TestTagKt.testTag(baseModifier, "profile_handle_text"), nordicAccentBlue,
                    handleSize, mediumWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200112, 0, 131024);
            // The subtitle is shown only when not blank, so the defaulted "" hides it.
            if (!StringsKt.isBlank(resolvedSubtitle)) {
                composer.startReplaceGroup(668939418);
                t94.d(composer, d.f(baseModifier, 4.0F));
                mq4.b(resolvedSubtitle, null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), FontWeight.Companion.getMedium(), null, 0L, null,
                        0L, 0, false, 0, 0, null, composer, shiftedDirty & 0xe | 0x30d80, 0, 131026);
            } else {
                composer.startReplaceGroup(660046138);
            }
            composer.endReplaceGroup();
            t94.d(composer, d.f(baseModifier, 20.0F));
            // Status card: tapping runs onStatusClick; the profile_status_card tag marks it for UI
            // tests.
            Modifier statusCardModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.a.k(
                    a.f(ub5.i(a.b(ClipKt.clip(d.d(baseModifier, 1.0F), ex3.b(16.0F)), ColorKt.getNordicSurface(),
                            rectangle), 1.0F, ColorKt.getNordicOutline(), ex3.b(16.0F)), false, null, null,
                            onStatusClick, 7),
                    18.0F, 14.0F), "profile_status_card");
            MeasurePolicy statusCardPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
            int statusCardKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap statusCardLocals = composer.getCurrentCompositionLocalMap();
            Modifier statusCardMaterialized = ComposedModifierKt.materializeModifier(composer, statusCardModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, statusCardPolicy);
            u15.a(composer, setLocals, statusCardLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), statusCardKeyHash)) {
                r10.s(statusCardKeyHash, composer, statusCardKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, statusCardMaterialized);
            // Presence dot: online colour when isOnline, secondary text colour otherwise.
            BoxKt.Box(a.b(ClipKt.clip(d.l(baseModifier, 10.0F), circle),
                    isOnline ? ColorKt.getBloomOnlineGreen() : ColorKt.getNordicTextSecondary(), rectangle), composer,
                    0);
            t94.d(composer, d.p(baseModifier, 14.0F));
            Modifier statusTextModifier = lx3.a(baseModifier);
            Alignment.Horizontal startHorizontal = Alignment.Companion.getStart();
            MeasurePolicy statusTextPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startHorizontal, composer, 0);
            int statusTextKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap statusTextLocals = composer.getCurrentCompositionLocalMap();
            Modifier statusTextMaterialized = ComposedModifierKt.materializeModifier(composer, statusTextModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, statusTextPolicy);
            u15.a(composer, setLocals, statusTextLocals);
            Function2 statusTextSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), statusTextKeyHash)) {
                r10.s(statusTextKeyHash, composer, statusTextKeyHash, statusTextSetKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), statusTextMaterialized);
            // statusText's slot (bits 13-15) moves down to 1-3 with >> 12.
            mq4.b(statusText, null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), uq.y(), null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, dirtyAll >> 12 & 0xe | 0x30d80, 0, 131026);
            // Both hints are escaped literals picked by isOnline, and the text colour below
            // follows the same flag.
            String statusHint = isOnline
                    ? "\u0412 \u0441\u0435\u0442\u0438 \u2022 \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u0434\u043b\u044f \u0441\u043c\u0435\u043d\u044b \u0441\u0442\u0430\u0442\u0443\u0441\u0430"
                    : "\u041d\u0435 \u0432 \u0441\u0435\u0442\u0438 (\u043e\u0436\u0438\u0434\u0430\u043d\u0438\u0435 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f)";
            mq4.b(statusHint, null, isOnline ? ColorKt.getBloomOnlineGreen() : ColorKt.getNordicTextSecondary(),
                    TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058);
            composer.endNode();
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0F, false,
                    ColorKt.getNordicTextSecondary(), composer, 199728, 20);
            composer.endNode();
            t94.d(composer, d.f(baseModifier, 14.0F));
            // Settings card: clip on d.e with corner size 16, surface colour and outline.
            Modifier settingsCardModifier = ub5.i(a.c(ClipKt.clip(d.e(baseModifier), ex3.b(16.0F)), ColorKt.getNordicSurface()),
                    1.0F, ColorKt.getNordicOutline(), ex3.b(16.0F));
            MeasurePolicy settingsCardPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startHorizontal, composer, 0);
            // Here the key hash comes from es2.u and the key-hash setter from l70.c; the write
            // condition is the same as for the other nodes.
            int settingsCardKeyHash = es2.u(composer);
            CompositionLocalMap settingsCardLocals = composer.getCurrentCompositionLocalMap();
            Modifier settingsCardMaterialized = ComposedModifierKt.materializeModifier(composer, settingsCardModifier);
            Function0 settingsCardFactory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(settingsCardFactory);
            } else {
                composer.useNode();
            }
            Function2 settingsCardSetKeyHash = l70.c(composer, settingsCardPolicy, composer, settingsCardLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), settingsCardKeyHash)) {
                r10.s(settingsCardKeyHash, composer, settingsCardKeyHash, settingsCardSetKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), settingsCardMaterialized);
            // onOpenSettings's bits move from 28-30 to ProfileCardRow's onClick slot 10-12 with >>
            // 18 and mask 0x1c00; 0x61b0 sets both bits of the title, subtitle and testTag slots,
            // which are literals. The same callback therefore serves the header button and this
            // card.
            ProfileCardRow(R.drawable.ic_pack_gear,
                    "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f",
                    "\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f, \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0435, \u043a\u044d\u0448 \u0433\u043e\u043b\u043e\u0441\u043e\u0432\u044b\u0445",
                    onOpenSettings, "profile_all_settings_card", composer, dirtyAll >> 18 & 0x1c00 | 0x61b0, 0);
            composer.endNode();
            t94.d(composer, d.f(baseModifier, 14.0F));
            // Logout row with onLogout and the profile_logout_button tag; its icon uses the danger
            // colour.
            Modifier logoutModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.a.k(
                    a.f(ub5.i(a.c(ClipKt.clip(d.e(baseModifier), ex3.b(16.0F)), ColorKt.getNordicSurface()), 1.0F,
                            ColorKt.getNordicOutline(), ex3.b(16.0F)), false, null, null, onLogout, 7),
                    18.0F, 14.0F), "profile_logout_button");
            MeasurePolicy logoutPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
            int logoutKeyHash = es2.u(composer);
            CompositionLocalMap logoutLocals = composer.getCurrentCompositionLocalMap();
            Modifier logoutMaterialized = ComposedModifierKt.materializeModifier(composer, logoutModifier);
            Function0 logoutFactory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(logoutFactory);
            } else {
                composer.useNode();
            }
            // Key-hash setter from wr2.g, used the same way as l70.c above.
            Function2 logoutSetKeyHash = wr2.g(composer, logoutPolicy, composer, logoutLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), logoutKeyHash)) {
                r10.s(logoutKeyHash, composer, logoutKeyHash, logoutSetKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), logoutMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_square_arrow_right,
                    "\u0412\u044b\u0439\u0442\u0438", null, 21.0F, false, ColorKt.getBloomDangerRed(), composer,
                    199728, 20);
            t94.d(composer, d.p(baseModifier, 14.0F));
            mq4.b("\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430", null,
                    ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), uq.y(), null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 200070, 0, 131026);
            composer.endNode();
            t94.d(composer, d.f(baseModifier, 10.0F));
            t94.d(composer, d.f(baseModifier, 20.0F));
            composer.endNode();
            // Delete dialog group, composed while the delete flag is true.
            if (ProfileTabContent$lambda$11(deleteDialogVisible)) {
                composer.startReplaceGroup(-511421531);
                // Slot 3 of dirty1 equal to 2048 means a different onDeleteAccount was passed;
                // then the confirm handler is rebuilt.
                int deleteActionChanged = (dirty1 & 0x1c00) == 2048 ? 1 : 0;
                Object confirmDeleteValue = composer.rememberedValue();
                MutableState deleteState;
                // Otherwise the remembered hl handler is reused; both paths set deleteAction,
                // which the restart lambda passes on.
                if (deleteActionChanged == 0 && confirmDeleteValue != empty) {
                    deleteState = deleteDialogVisible;
                    deleteAction = resolvedDeleteAction;
                } else {
                    confirmDeleteValue = new hl(16, deleteAction = resolvedDeleteAction,
                            deleteState = deleteDialogVisible);
                    composer.updateRememberedValue(confirmDeleteValue);
                }
                Function0 confirmDelete = (Function0) confirmDeleteValue;
                Object dismissDelete = composer.rememberedValue();
                if (dismissDelete == empty) {
                    dismissDelete = new xr1(deleteState, 27);
                    composer.updateRememberedValue(dismissDelete);
                }
                // The dialog names the shown handle; 384 sets both bits of the onDismiss slot.
                DeleteAccountConfirmationDialog(displayHandle, confirmDelete, (Function0) dismissDelete, composer, 384);
            } else {
                deleteAction = resolvedDeleteAction;
                composer.startReplaceGroup(-523935580);
            }
            composer.endReplaceGroup();
            // Edit dialog group. The three text states are remembered inside this group, so they
            // are seeded from displayName, the shown handle and statusText each time the dialog
            // opens, and they are dropped when it closes.
            if (ProfileTabContent$lambda$5(editDialogVisible)) {
                composer.startReplaceGroup(-511025351);
                Object nameValue = composer.rememberedValue();
                if (nameValue == empty) {
                    nameValue = b42.Q(displayName);
                    composer.updateRememberedValue(nameValue);
                }
                MutableState nameState = (MutableState) nameValue;
                Object usernameValue = composer.rememberedValue();
                if (usernameValue == empty) {
                    // The username field starts from displayHandle passed through
                    // extractCleanHandle; the save action puts "@" back in front.
                    usernameValue = b42.Q(BloomServerClient.INSTANCE.extractCleanHandle(displayHandle));
                    composer.updateRememberedValue(usernameValue);
                }
                MutableState usernameState = (MutableState) usernameValue;
                Object statusValue = composer.rememberedValue();
                if (statusValue == empty) {
                    statusValue = b42.Q(statusText);
                    composer.updateRememberedValue(statusValue);
                }
                MutableState statusState = (MutableState) statusValue;
                // The validation message is recomputed when the field text differs from the last
                // pass: an empty field yields null, any other text the result of validateUsername.
                boolean usernameChanged = composer.changed(ProfileTabContent$lambda$42(usernameState));
                Object usernameErrorValue = composer.rememberedValue();
                if (usernameChanged || usernameErrorValue == empty) {
                    String validationError;
                    if (ProfileTabContent$lambda$42(usernameState).length() == 0) {
                        validationError = null;
                    } else {
                        validationError = BloomServerClient.INSTANCE
                                .validateUsername(ProfileTabContent$lambda$42(usernameState));
                    }
                    composer.updateRememberedValue(validationError);
                    usernameErrorValue = validationError;
                }
                String usernameError = (String) usernameErrorValue;
                long bloomSurfaceElevated = ColorKt.getBloomSurfaceElevated();
                Object closeEditDialog = composer.rememberedValue();
                MutableState editState;
                if (closeEditDialog == empty) {
                    // Close handler remembered once over the edit flag.
                    closeEditDialog = new xr1(editState = editDialogVisible, 28);
                    composer.updateRememberedValue(closeEditDialog);
                } else {
                    editState = editDialogVisible;
                }
                MutableState editStateForContent = editState;
                // jp3.a receives the close handler, the save-button content from
                // ProfileTabContent$lambda$52 with the current error, a q00 lambda over the edit
                // flag, a singleton title and the ou2 form over the error and the three text
                // states.
                jp3.a((Function0) closeEditDialog,
                        t94.W(-1219349612,
                                (Function2) (innerComposer, innerChanged) -> ProfileTabContent$lambda$52(onSaveProfile, usernameError,
                                        editStateForContent, nameState, usernameState, statusState,
                                        (Composer) innerComposer, (Integer) innerChanged),
                                composer),
                        null, t94.W(-1618856042, new q00(editState, 20), composer), null,
                        singletons.getLambda$_2018362472$app(),
                        t94.W(-70632039, new ou2(usernameError, nameState, usernameState, statusState), composer),
                        null, bloomSurfaceElevated, 0L, 0L, 0L, null, composer, 102435894, 0, 16020);
            } else {
                composer.startReplaceGroup(-523935580);
            }
            composer.endReplaceGroup();
            // Avatar dialog group: the close handler is a remembered xr1 over the avatar flag, and
            // its gu content receives avatarLauncher.
            if (ProfileTabContent$lambda$8(avatarDialogVisible)) {
                composer.startReplaceGroup(-507982701);
                long bloomSurfaceElevated = ColorKt.getBloomSurfaceElevated();
                Object closeAvatarDialog = composer.rememberedValue();
                MutableState avatarState;
                if (closeAvatarDialog == empty) {
                    closeAvatarDialog = new xr1(avatarState = avatarDialogVisible, 24);
                    composer.updateRememberedValue(closeAvatarDialog);
                } else {
                    avatarState = avatarDialogVisible;
                }
                jp3.a((Function0) closeAvatarDialog, t94.W(-1353932301, new q00(avatarState, 19), composer), null, null,
                        null, singletons.getLambda$2142022135$app(), t94.W(-205214728, new gu(8, avatarLauncher),
                                composer),
                        null, bloomSurfaceElevated, 0L, 0L, 0L, null, composer, 102432822, 0, 16028);
            } else {
                composer.startReplaceGroup(-523935580);
            }
            composer.endReplaceGroup();
        }
        // endRestartGroup may return null, and then no rerun is registered.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            String finalAvatarId = resolvedAvatarId;
            String finalSubtitle = resolvedSubtitle;
            boolean finalIsOnline = isOnline;
            Function1 finalOnAvatarPicked = resolvedOnAvatarPicked;
            Function0 finalDeleteAction = deleteAction;
            // The resolved defaults go into the restart call, but $default still carries the
            // default bits, so they are resolved again on the rerun.
            scope.updateScope((innerComposer, innerChanged) -> ProfileTabContent$lambda$75(displayName, handle, finalAvatarId, finalSubtitle,
                    statusText, finalIsOnline, onStatusClick, onSaveProfile, finalOnAvatarPicked, onOpenSettings,
                    secondaryAction, tertiaryAction, onLogout, finalDeleteAction, $changed, $changed1, $default,
                    (Composer) innerComposer, (Integer) innerChanged));
        }
    }

    /**
     * Profile tab and server setup screens.
     */
    private static final Unit ProfileTabContent$lambda$1$lambda$0(Uri uri) {
        // Handler that ignores the Uri.
        return Unit.INSTANCE;
    }

    /**
     * Reads the delete flag; the Boolean is unboxed on return.
     */
    private static final boolean ProfileTabContent$lambda$11(MutableState confirmDialogVisible) {
        return (Boolean) confirmDialogVisible.getValue();
    }

    /**
     * Writes the delete flag.
     */
    private static final void ProfileTabContent$lambda$12(MutableState confirmDialogVisible, boolean visible) {
        confirmDialogVisible.setValue(visible);
    }

    /**
     * Launcher result handler: a null Uri calls nothing and leaves the avatar dialog open; a
     * non-null one goes to onAvatarPicked and then closes the dialog.
     */
    private static final Unit ProfileTabContent$lambda$14$lambda$13(Function1 onAvatarPicked,
            MutableState avatarDialogVisible, Uri uri) {
        if (uri != null) {
            onAvatarPicked.invoke(uri);
            ProfileTabContent$lambda$9(avatarDialogVisible, false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Handler that does nothing.
     */
    private static final Unit ProfileTabContent$lambda$3$lambda$2() {
        return Unit.INSTANCE;
    }

    /**
     * Opens the edit dialog.
     */
    private static final Unit ProfileTabContent$lambda$33$lambda$21$lambda$20$lambda$19$lambda$18(
            MutableState editDialogVisible) {
        ProfileTabContent$lambda$6(editDialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * Opens the avatar dialog.
     */
    private static final Unit ProfileTabContent$lambda$33$lambda$23$lambda$22(MutableState avatarDialogVisible) {
        ProfileTabContent$lambda$9(avatarDialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * Closes the delete dialog, then runs onConfirm.
     */
    private static final Unit ProfileTabContent$lambda$35$lambda$34(Function0 onConfirm,
            MutableState confirmDialogVisible) {
        ProfileTabContent$lambda$12(confirmDialogVisible, false);
        onConfirm.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Closes the delete dialog only.
     */
    private static final Unit ProfileTabContent$lambda$37$lambda$36(MutableState confirmDialogVisible) {
        ProfileTabContent$lambda$12(confirmDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Reads the name text of the edit form.
     */
    private static final String ProfileTabContent$lambda$39(MutableState name) {
        return (String) name.getValue();
    }

    private static final void ProfileTabContent$lambda$40(MutableState name, String value) {
        name.setValue(value);
    }

    /**
     * Reads the handle text of the edit form.
     */
    private static final String ProfileTabContent$lambda$42(MutableState handle) {
        return (String) handle.getValue();
    }

    private static final void ProfileTabContent$lambda$43(MutableState handle, String value) {
        handle.setValue(value);
    }

    /**
     * Reads the third text field of the edit form.
     */
    private static final String ProfileTabContent$lambda$45(MutableState bio) {
        return (String) bio.getValue();
    }

    private static final void ProfileTabContent$lambda$46(MutableState bio, String value) {
        bio.setValue(value);
    }

    /**
     * Closes the edit dialog.
     */
    private static final Unit ProfileTabContent$lambda$49$lambda$48(MutableState editDialogVisible) {
        ProfileTabContent$lambda$6(editDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Reads the edit flag.
     */
    private static final boolean ProfileTabContent$lambda$5(MutableState editDialogVisible) {
        return (Boolean) editDialogVisible.getValue();
    }

    /**
     * Save button content: the onConfirm handler is rebuilt when onSaveProfile changes and
     * captures the dialog flag and the three text states.
     */
    private static final Unit ProfileTabContent$lambda$52(Function3 onSaveProfile, String handleError,
            MutableState editDialogVisible, MutableState name, MutableState handle, MutableState bio,
            Composer composer, int changed) {
        Composer skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Composer composerImpl = (Composer) composer;
            boolean callbackChanged = composerImpl.changed(onSaveProfile);
            Object remembered = composerImpl.rememberedValue();
            if (callbackChanged || remembered == Composer.Companion.getEmpty()) {
                SubmitAction submit = new SubmitAction(onSaveProfile, editDialogVisible, name, handle, bio, 5);
                composerImpl.updateRememberedValue(submit);
                remembered = submit;
            }
            Function0 onConfirm = (Function0) remembered;
            // Length is measured on the cleaned handle held in the state; the upper test is < 33,
            // so 32 is the last accepted length and 33 disables the button.
            int handleLength = ProfileTabContent$lambda$42(handle).length();
            // Saving is enabled only for a 4 to 32 character handle without a validation error.
            jv.d(onConfirm, null, 4 <= handleLength && handleLength < 33 && handleError == null,
                    null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_757481199$app(), composerImpl,
                    805306368, 506);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$52$lambda$51$lambda$50(Function3 onSaveProfile,
            MutableState editDialogVisible, MutableState name, MutableState handle, MutableState bio) {
        ProfileTabContent$lambda$6(editDialogVisible, false);
        onSaveProfile.invoke(ProfileTabContent$lambda$39(name), "@" + ProfileTabContent$lambda$42(handle),
                ProfileTabContent$lambda$45(bio));
        return Unit.INSTANCE;
    }

    /**
     * Dismiss button content: a remembered DismissLambda over the edit flag and a fixed singleton
     * label.
     */
    private static final Unit ProfileTabContent$lambda$55(MutableState editDialogVisible, Composer composer,
            int changed) {
        Composer skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Composer composerImpl = (Composer) composer;
            Object remembered = composerImpl.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new DismissLambda(editDialogVisible, 23);
                composerImpl.updateRememberedValue(remembered);
            }
            jv.d((Function0) remembered, null, false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_1156987629$app(), composerImpl,
                    805306374, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$55$lambda$54$lambda$53(MutableState editDialogVisible) {
        // Closes the edit dialog.
        ProfileTabContent$lambda$6(editDialogVisible, false);
        return Unit.INSTANCE;
    }

    private static final void ProfileTabContent$lambda$6(MutableState editDialogVisible, boolean visible) {
        editDialogVisible.setValue(visible);
    }

    /**
     * Edit form: three text fields stacked with qg(10, true, ...), and an error line below the
     * handle field when handleError is present.
     */
    private static final Unit ProfileTabContent$lambda$63(String handleError, MutableState name, MutableState handle,
            MutableState bio, Composer composer, int changed) {
        Composer skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(
                    new qg(10.0F, true, qg.i0), Alignment.Companion.getStart(), composer, 6);
            Composer hashComposer = (Composer) composer;
            int keyHash = hashComposer.getCompoundKeyHash();
            CompositionLocalMap locals = hashComposer.getCurrentCompositionLocalMap();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Composer composerImpl = (Composer) composer;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composer, ComposeUiNode.Companion.getSetMeasurePolicy(), columnPolicy);
            u15.a(composer, ComposeUiNode.Companion.getSetResolvedCompositionLocals(), locals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), keyHash)) {
                r10.s(keyHash, composerImpl, keyHash, setKeyHash);
            }
            u15.a(composer, ComposeUiNode.Companion.getSetModifier(), columnModifier);
            String nameText = ProfileTabContent$lambda$39(name);
            Modifier nameModifier = d.d(modifierCompanion, 1.0F);
            // The field handlers are remembered without keys; each captures a state object that
            // stays the same while the dialog group lives.
            Object nameCallback = composerImpl.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (nameCallback == empty) {
                nameCallback = new StateUpdateLambda(name, 26);
                composerImpl.updateRememberedValue(nameCallback);
            }
            Function1 onNameChange = (Function1) nameCallback;
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            // Name field bound to the name state, full width.
            qa3.a(nameText, onNameChange, nameModifier, false, false, null,
                    singletons.getLambda$_172866519$app(), null, null, null, null, null, null,
                    null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464);
            String handleText = ProfileTabContent$lambda$42(handle);
            Modifier handleModifier = d.d(modifierCompanion, 1.0F);
            Object handleCallback = composerImpl.rememberedValue();
            if (handleCallback == empty) {
                handleCallback = new StateUpdateLambda(handle, 27);
                composerImpl.updateRememberedValue(handleCallback);
            }
            // Handle field bound to the handle state, with a second singleton label passed further
            // along.
            qa3.a(handleText, (Function1) handleCallback, handleModifier, false,
                    false, null, singletons.getLambda$2002169120$app(), null, null, null,
                    singletons.getLambda$_741662225$app(), null, null, null, true, 0, 0, null, null, composer, 1573296,
                    12582918, 8256440);
            // The error line appears only when an error string exists; the empty branch uses a
            // different key.
            if (handleError != null) {
                composerImpl.startReplaceGroup(-1063654066);
                mq4.b(handleError, null, ColorKt.getBloomDangerRed(), TextUnitKt.getSp(12), null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058);
            } else {
                composerImpl.startReplaceGroup(-1078262413);
            }
            composerImpl.endReplaceGroup();
            String bioText = ProfileTabContent$lambda$45(bio);
            Modifier bioModifier = d.d(modifierCompanion, 1.0F);
            Object bioCallback = composerImpl.rememberedValue();
            if (bioCallback == empty) {
                bioCallback = new TextStateLambda(bio, 1);
                composerImpl.updateRememberedValue(bioCallback);
            }
            // Third field bound to the bio state.
            qa3.a(bioText, (Function1) bioCallback, bioModifier, false, false,
                    null, singletons.getLambda$_829160159$app(), null, null, null, null, null,
                    null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464);
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Name field writer: stores the text as given.
     */
    private static final Unit ProfileTabContent$lambda$63$lambda$62$lambda$57$lambda$56(MutableState name,
            String value) {
        ProfileTabContent$lambda$40(name, value);
        return Unit.INSTANCE;
    }

    /**
     * Handle field writer: stores extractCleanHandle(value) instead of the raw text, so the typed
     * text may be reshaped before it is stored.
     */
    private static final Unit ProfileTabContent$lambda$63$lambda$62$lambda$59$lambda$58(MutableState handle,
            String value) {
        ProfileTabContent$lambda$43(handle, BloomServerClient.INSTANCE.extractCleanHandle(value));
        return Unit.INSTANCE;
    }

    /**
     * Third field writer: stores the text as given.
     */
    private static final Unit ProfileTabContent$lambda$63$lambda$62$lambda$61$lambda$60(MutableState bio,
            String value) {
        ProfileTabContent$lambda$46(bio, value);
        return Unit.INSTANCE;
    }

    /**
     * Closes the avatar dialog.
     */
    private static final Unit ProfileTabContent$lambda$65$lambda$64(MutableState avatarDialogVisible) {
        ProfileTabContent$lambda$9(avatarDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Avatar dialog dismiss button content, with a remembered DismissLambda over the avatar flag.
     */
    private static final Unit ProfileTabContent$lambda$68(MutableState avatarDialogVisible, Composer composer,
            int changed) {
        Composer skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Composer composerImpl = (Composer) composer;
            Object remembered = composerImpl.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new DismissLambda(avatarDialogVisible, 18);
                composerImpl.updateRememberedValue(remembered);
            }
            jv.d((Function0) remembered, null, false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_892063888$app(), composerImpl,
                    805306374, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$68$lambda$67$lambda$66(MutableState avatarDialogVisible) {
        // Closes the avatar dialog.
        ProfileTabContent$lambda$9(avatarDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Avatar dialog body: an escaped hint and a card row whose tap starts the image picker.
     */
    private static final Unit ProfileTabContent$lambda$74(ManagedActivityResultLauncher launcher, Composer composer,
            int changed) {
        Composer skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            qg columnSpacing = new qg(10.0F, true, qg.i0);
            Alignment.Horizontal start = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(columnSpacing, start, composer, 6);
            Composer hashComposer = (Composer) composer;
            int keyHash = hashComposer.getCompoundKeyHash();
            CompositionLocalMap locals = hashComposer.getCurrentCompositionLocalMap();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifierCompanion);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Composer composerImpl = (Composer) composer;
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocals, locals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), keyHash)) {
                r10.s(keyHash, composerImpl, keyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, columnModifier);
            mq4.b("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u0435 \u0441\u0432\u043e\u0451 \u0444\u043e\u0442\u043e (\u0434\u043e 5 \u041c\u0411, JPG/JPEG/PNG/WEBP).",
                    null, ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, 3462, 0, 131058);
            Modifier cardModifier = ub5.i(a.b(ClipKt.clip(d.d(modifierCompanion, 1.0F),
                    ex3.b(12.0F)), ColorKt.getNordicSurface(), RectangleShapeKt.getRectangleShape()), 1.0F,
                    ColorKt.getNordicOutline(), ex3.b(12.0F));
            // The picker handler is rebuilt when a different launcher instance arrives.
            boolean launcherChanged = composerImpl.changedInstance(launcher);
            Object remembered = composerImpl.rememberedValue();
            if (launcherChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new ImagePickerLambda(launcher, 5);
                composerImpl.updateRememberedValue(remembered);
            }
            // The whole card is clickable; a.k gets 14 and 12.
            Modifier rowModifier = androidx.compose.foundation.layout.a.k(
                    a.f(cardModifier, false, null, null, (Function0) remembered, 7), 14.0F, 12.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically,
                    composer, 48);
            int rowKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), rowKeyHash)) {
                r10.s(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, rowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_photo, null, null, 20.0F, true, 0L, composer,
                    27696, 36);
            t94.d(composer, d.p(modifierCompanion, 10.0F));
            Modifier textColumnModifier = lx3.a(modifierCompanion);
            MeasurePolicy textColumnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), start, composer, 0);
            int textColumnKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap textColumnLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier textColumnMaterialized = ComposedModifierKt.materializeModifier(composer, textColumnModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composer, setMeasurePolicy, textColumnPolicy);
            u15.a(composer, setLocals, textColumnLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), textColumnKeyHash)) {
                r10.s(textColumnKeyHash, composerImpl, textColumnKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, textColumnMaterialized);
            mq4.b("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u0441\u0432\u043e\u0451 \u0444\u043e\u0442\u043e",
                    null, ColorKt.getBloomTextPrimary(), TextUnitKt.getSp(13), FontWeight.Companion.getBold(), null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 200070, 0, 131026);
            mq4.b("\u041c\u0430\u043a\u0441. 5 \u041c\u0411 \u2022 .jpg, .jpeg, .png, .webp", null,
                    ColorKt.getBloomTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 3462, 0, 131058);
            composerImpl.endNode();
            composerImpl.endNode();
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts the picker with the request fe5.s builds from PickVisualMedia.ImageOnly.
     */
    private static final Unit ProfileTabContent$lambda$74$lambda$73$lambda$70$lambda$69(ManagedActivityResultLauncher launcher) {
        launcher.launch(fe5.s(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
        return Unit.INSTANCE;
    }

    /**
     * Restart lambda for ProfileTabContent: the first change word gets bit 0, the second goes
     * through updateChangedFlags, and defaults pass unchanged.
     */
    private static final Unit ProfileTabContent$lambda$75(String firstText, String secondText, String thirdText,
            String fourthText, String fifthText, boolean flag, Function0 onFirstAction, Function3 onSaveProfile,
            Function1 onAvatarPicked, Function0 onSecondAction, Function0 onThirdAction, Function0 onFourthAction,
            Function0 onFifthAction, Function0 onSixthAction, int changed, int changed1, int defaults,
            Composer composer, int force) {
        ProfileTabContent(firstText, secondText, thirdText, fourthText, fifthText, flag, onFirstAction, onSaveProfile,
                onAvatarPicked, onSecondAction, onThirdAction, onFourthAction, onFifthAction, onSixthAction, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Reads the avatar flag.
     */
    private static final boolean ProfileTabContent$lambda$8(MutableState avatarDialogVisible) {
        return (Boolean) avatarDialogVisible.getValue();
    }

    /**
     * Writes the avatar flag.
     */
    private static final void ProfileTabContent$lambda$9(MutableState avatarDialogVisible, boolean visible) {
        avatarDialogVisible.setValue(visible);
    }

    /**
     * Public entry that closes the edit dialog.
     */
    public static Unit dismissProfileEditDialog(MutableState editDialogVisible) {
        return ProfileTabContent$lambda$55$lambda$54$lambda$53(editDialogVisible);
    }

    /**
     * Public entry that opens the revoke dialog of the security centre.
     */
    public static Unit e2eeSecurityCenterAction(MutableState state) {
        return E2EESecurityCenterScreen$lambda$134$lambda$133(state);
    }

    /**
     * Public entry to the handler that ignores its Uri.
     */
    public static Unit ignoreUri(Uri uri) {
        return ProfileTabContent$lambda$1$lambda$0(uri);
    }

    /**
     * Server setup screen. Change bits cover four parameters, and defaults bit 4 replaces
     * onConnect with a remembered NoOpServerCallback. The URL and switch states are seeded from
     * state and reseeded when the matching field of state changes; otherwise edits survive
     * recomposition.
     */
    public static final void ServerSetupScreen(ServerConfigUiState state, Function4 onSaveConfig, Function4 onConnect,
            Function0 onBack, Composer composer, int changed, int defaults) {
        int dirty = changed;
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        Composer composerImpl = (Composer) composer;
        composerImpl.startRestartGroup(-1277516648);
        // state in slot 0 compared by value; the callbacks in slots 1 to 3 by instance.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(state) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onSaveConfig) ? 32 : 16;
        }
        // onConnect is parameter 2, so its default bit is 4 and its slot bits 0x180.
        int connectDefault = defaults & 4;
        if (connectDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onConnect) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 2048 : 1024;
        }
        Function4 connectCallback;
        // 0x493 is bits 0, 1, 4, 7 and 10: four slots plus bit 0; 1170 (0x492) means all four
        // unchanged with bit 0 clear.
        if ((dirty & 0x493) == 1170 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            connectCallback = onConnect;
        } else {
            Object empty = Composer.Companion.getEmpty();
            if (connectDefault != 0) {
                Object defaultCallback = composerImpl.rememberedValue();
                if (defaultCallback == empty) {
                    defaultCallback = new NoOpServerCallback(1);
                    composerImpl.updateRememberedValue(defaultCallback);
                }
                connectCallback = (Function4) defaultCallback;
            } else {
                connectCallback = onConnect;
            }
            // onBack is in slot 3 (bits 10-12); >> 6 moves it to 4-6, BackHandler's second
            // parameter, and the trailing 1 lets BackHandler's own enabled default apply.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirty >> 6 & 0x70, 1);
            // Text of the host field, starting empty and kept while the screen lives;
            // renderServerSetupContent receives it as hostInput.
            Object errorHolder = composerImpl.rememberedValue();
            if (errorHolder == empty) {
                errorHolder = SnapshotStateKt.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(errorHolder);
            }
            MutableState connectionError = (MutableState) errorHolder;
            // Rest URL state: reseeded with state.getRestApiUrl() when that value changes, so a
            // typed edit is replaced by a new value from state but kept across other
            // recompositions.
            boolean restUrlChanged = composerImpl.changed(state.getRestApiUrl());
            Object restUrlHolder = composerImpl.rememberedValue();
            if (restUrlChanged || restUrlHolder == empty) {
                restUrlHolder = SnapshotStateKt.mutableStateOf(state.getRestApiUrl(), policy);
                composerImpl.updateRememberedValue(restUrlHolder);
            }
            MutableState restApiUrl = (MutableState) restUrlHolder;
            // Same pattern for the WebSocket URL.
            boolean webSocketUrlChanged = composerImpl.changed(state.getWebSocketUrl());
            Object webSocketUrlHolder = composerImpl.rememberedValue();
            if (webSocketUrlChanged || webSocketUrlHolder == empty) {
                webSocketUrlHolder = SnapshotStateKt.mutableStateOf(state.getWebSocketUrl(), policy);
                composerImpl.updateRememberedValue(webSocketUrlHolder);
            }
            MutableState webSocketUrl = (MutableState) webSocketUrlHolder;
            // Same pattern for TLS pinning; this state is passed as urlsFilledFlag, which the fill
            // button sets to true.
            boolean tlsPinningChanged = composerImpl.changed(state.getTlsPinningEnabled());
            Object tlsPinningHolder = composerImpl.rememberedValue();
            if (tlsPinningChanged || tlsPinningHolder == empty) {
                tlsPinningHolder = SnapshotStateKt.mutableStateOf(state.getTlsPinningEnabled(), policy);
                composerImpl.updateRememberedValue(tlsPinningHolder);
            }
            MutableState tlsPinning = (MutableState) tlsPinningHolder;
            // Offline queue state, reseeded from state when its source value changes.
            boolean offlineQueueChanged = composerImpl.changed(state.getOfflineQueueEnabled());
            Object offlineQueueHolder = composerImpl.rememberedValue();
            if (offlineQueueChanged || offlineQueueHolder == empty) {
                offlineQueueHolder = SnapshotStateKt.mutableStateOf(state.getOfflineQueueEnabled(), policy);
                composerImpl.updateRememberedValue(offlineQueueHolder);
            }
            MutableState offlineQueue = (MutableState) offlineQueueHolder;
            Function4 contentCallback = connectCallback;
            // The content captures the states and callbacks; the resolved connect callback goes in
            // as validateCallback, onSaveConfig as submitCallback.
            BloomVisualAssetsKt.NordicTopographicBackground(null, 0.035F,
                    (Function2) t94.W(1310889690,
                    (Function2) (innerComposer, innerChanged) -> renderServerSetupContent(restApiUrl, webSocketUrl,
                    contentCallback, tlsPinning, offlineQueue, onSaveConfig, onBack, state, connectionError,
                    (Composer) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 432, 1);
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            Function4 restartCallback = connectCallback;
            // The rerun gets the resolved connect callback with the original changed and defaults.
            scope.updateScope((innerComposer, innerChanged) -> ServerSetupScreen$lambda$201(state, onSaveConfig, restartCallback,
                    onBack, changed, defaults, (Composer) innerComposer, (Integer) innerChanged));
        }
    }

    /**
     * Callback with four values that does nothing.
     */
    private static final Unit ServerSetupScreen$lambda$159$lambda$158(String restApiUrl, String webSocketUrl,
            boolean tlsPinningEnabled, boolean offlineQueueEnabled) {
        return Unit.INSTANCE;
    }

    /**
     * Reads the host field text.
     */
    private static final String ServerSetupScreen$lambda$161(MutableState connectionError) {
        return (String) connectionError.getValue();
    }

    private static final void ServerSetupScreen$lambda$162(MutableState connectionError, String value) {
        connectionError.setValue(value);
    }

    /**
     * Reads the HTTPS URL field.
     */
    private static final String ServerSetupScreen$lambda$164(MutableState restApiUrl) {
        return (String) restApiUrl.getValue();
    }

    private static final void ServerSetupScreen$lambda$165(MutableState restApiUrl, String value) {
        restApiUrl.setValue(value);
    }

    /**
     * Reads the WSS URL field.
     */
    private static final String ServerSetupScreen$lambda$167(MutableState webSocketUrl) {
        return (String) webSocketUrl.getValue();
    }

    private static final void ServerSetupScreen$lambda$168(MutableState webSocketUrl, String value) {
        webSocketUrl.setValue(value);
    }

    /**
     * Reads the boolean flag state.
     */
    private static final boolean ServerSetupScreen$lambda$170(MutableState flag) {
        return (Boolean) flag.getValue();
    }

    private static final void ServerSetupScreen$lambda$171(MutableState flag, boolean value) {
        flag.setValue(value);
    }

    /**
     * Reads the offline queue flag.
     */
    private static final boolean readToggleFlag(MutableState offlineQueueToggle) {
        return (Boolean) offlineQueueToggle.getValue();
    }

    /**
     * Writes the offline queue flag.
     */
    private static final void writeToggleFlag(MutableState offlineQueueToggle, boolean enabled) {
        offlineQueueToggle.setValue(enabled);
    }

    /**
     * Server setup content: header, status card with mode and last ping, host card with a fill
     * button, HTTPS and WSS fields, offline queue switch, and the test and save buttons. Click
     * handlers capture the state objects, not their values, so they read the current text when
     * tapped.
     */
    private static final Unit renderServerSetupContent(MutableState httpsUrlField, MutableState wssUrlField,
            Function4 validateCallback, MutableState urlsFilledFlag, MutableState offlineQueueToggle, Function4 submitCallback,
            Function0 onBackClick, ServerConfigUiState state, MutableState hostInput, Composer composer,
            int changed) {
        Function2 spacingAlignment = qg.i0;
        Composer skipComposer;
        // Bits 0 and 1 of changed decide skipping, as in the other content lambdas.
        if ((changed & 3) == 2 && (skipComposer = (Composer) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            Modifier fillMaxSize = d.c;
            WeakHashMap insetsHolders = InsetsHolderRegistry.VIEW_HOLDERS;
            // Screen modifier: d.c, the background from z43.u(composer).k, insets from nx4.T, then
            // 20 and 12 to a.k.
            Modifier screenModifier = androidx.compose.foundation.layout.a.k(
                    WindowInsetsPaddingKt.windowInsetsPadding(androidx.compose.foundation.a.c(fillMaxSize, z43.u(composer).k), nx4.T(composer)), 20.0F, 12.0F);
            Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
            Arrangement.Vertical topArrangement = Arrangement.INSTANCE.getTop();
            MeasurePolicy screenMeasure = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer, 0);
            Composer composerImpl = (Composer) composer;
            // Each layout node is emitted, then bound to its measure policy, locals, key hash and modifier.
            int screenHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap screenLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier screenMaterialized = ComposedModifierKt.materializeModifier(composerImpl, screenModifier);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composerImpl, setMeasurePolicy, screenMeasure);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composerImpl, setLocalMap, screenLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), screenHash)) {
                r10.s(screenHash, composerImpl, screenHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composerImpl, setModifier, screenMaterialized);

            Modifier.Companion emptyModifier = Modifier.Companion;
            Modifier headerShape = ClipKt.clip(d.d(emptyModifier, 1.0F), ex3.b(20.0F));
            long headerColor = td0.c(ColorKt.getNordicSurface(), 0.72F, 0.0F, 14);
            Shape rectangleShape = RectangleShapeKt.getRectangleShape();
            Modifier headerBackground = a.b(headerShape, headerColor, rectangleShape);
            long whiteColor = td0.d;
            Modifier headerModifier = androidx.compose.foundation.layout.a.k(
                    ub5.i(headerBackground, 1.0F, td0.c(whiteColor, 0.07F, 0.0F, 14), ex3.b(20.0F)), 6.0F, 4.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
            MeasurePolicy headerMeasure = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int headerHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = ComposedModifierKt.materializeModifier(composerImpl, headerModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerMeasure);
            u15.a(composerImpl, setLocalMap, headerLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), headerHash)) {
                r10.s(headerHash, composerImpl, headerHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            Modifier backButtonModifier = d.l(emptyModifier, 48.0F);
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            // Back button running onBackClick.
            jv.b(onBackClick, backButtonModifier, false, null, singletons.getLambda$1712677443$app(), composerImpl,
                    196656, 28);
            long primaryTextColor = ColorKt.getNordicTextPrimary();
            long titleSize = TextUnitKt.getSp(19);
            FontWeight titleWeight = FontWeight.Companion.getBold();
            // Escaped title literal at 19 sp bold.
            mq4.b("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0441\u0435\u0440\u0432\u0435\u0440\u0443",
                    null, primaryTextColor, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(emptyModifier, 14.0F));

            // Status card with qg(8, true, ...) spacing.
            Modifier statusCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(ClipKt.clip(d.d(emptyModifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(),
                    ex3.b(16.0F)), 16.0F);
            MeasurePolicy statusCardMeasure = ColumnKt.columnMeasurePolicy(new qg(8.0F, true, spacingAlignment), startAlignment, composerImpl, 6);
            int statusCardHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap statusCardLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier statusCardMaterialized = ComposedModifierKt.materializeModifier(composerImpl, statusCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, statusCardMeasure);
            u15.a(composerImpl, setLocalMap, statusCardLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), statusCardHash)) {
                r10.s(statusCardHash, composerImpl, statusCardHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, statusCardMaterialized);
            MeasurePolicy statusRowMeasure = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int statusRowHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap statusRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier statusRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, emptyModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, statusRowMeasure);
            u15.a(composerImpl, setLocalMap, statusRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), statusRowHash)) {
                r10.s(statusRowHash, composerImpl, statusRowHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, statusRowMaterialized);
            // Cloud icon next to the mode line.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_cloud_upload, null, null, 22.0F, true, 0L,
                    composerImpl, 27696, 36);
            t94.d(composerImpl, d.p(emptyModifier, 10.0F));
            // Connection mode in the accent colour, then the last ping message from state below
            // it.
            mq4.b(state.getConnectionMode(), null, ColorKt.getNordicAccentBlue(), TextUnitKt.getSp(14), titleWeight, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
            composerImpl.endNode();
            mq4.b(state.getLastPingMessage(), null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(13), null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 3456, 0, 131058);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(emptyModifier, 16.0F));

            // Host card with qg(10, true, ...) spacing.
            Modifier domainCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(ClipKt.clip(d.d(emptyModifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(),
                    ex3.b(16.0F)), 14.0F);
            MeasurePolicy domainCardMeasure = ColumnKt.columnMeasurePolicy(new qg(10.0F, true, spacingAlignment), startAlignment, composerImpl, 6);
            int domainCardHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap domainCardLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier domainCardMaterialized = ComposedModifierKt.materializeModifier(composerImpl, domainCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, domainCardMeasure);
            u15.a(composerImpl, setLocalMap, domainCardLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), domainCardHash)) {
                r10.s(domainCardHash, composerImpl, domainCardHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, domainCardMaterialized);
            long sectionTextColor = ColorKt.getNordicTextPrimary();
            long sectionSize = TextUnitKt.getSp(14);
            FontWeight labelWeight = FontWeight.Companion.getSemiBold();
            mq4.b("\u0411\u044b\u0441\u0442\u0440\u0430\u044f \u043f\u043e\u0434\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0434\u043e\u043c\u0435\u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 (HTTPS / WSS)",
                    null, sectionTextColor, sectionSize, labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200070, 0, 131026);
            // The host field and fill button share a row spaced with qg(8, true, ...).
            MeasurePolicy domainRowMeasure = RowKt.rowMeasurePolicy(new qg(8.0F, true, spacingAlignment), centerVertically, composerImpl, 54);
            int domainRowHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap domainRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier domainRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, emptyModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, domainRowMeasure);
            u15.a(composerImpl, setLocalMap, domainRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), domainRowHash)) {
                r10.s(domainRowHash, composerImpl, domainRowHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, domainRowMaterialized);
            // The host field shows hostInput and writes through a remembered StateUpdateLambda.
            String hostText = ServerSetupScreen$lambda$161(hostInput);
            Modifier hostFieldModifier = lx3.a(emptyModifier);
            Object hostChangeHandler = composerImpl.rememberedValue();
            Object emptySlot = Composer.Companion.getEmpty();
            if (hostChangeHandler == emptySlot) {
                hostChangeHandler = new StateUpdateLambda(hostInput, 28);
                composerImpl.updateRememberedValue(hostChangeHandler);
            }
            qa3.a(hostText, (Function1) hostChangeHandler, hostFieldModifier, false, false, null, null,
                    singletons.getLambda$1275004058$app(), null, null, null, null, null, null, true, 0, 0, null, null,
                    composerImpl, 12582960, 12582912, 8257400);
            // Fill button background: corner size 12 with the primary gradient.
            Modifier fillButtonBackground = a.a(ClipKt.clip(emptyModifier, ex3.b(12.0F)), ColorKt.getAuroraPrimaryGradient(),
                    null, 6);
            // Uses | rather than ||, so every changed() call runs; each call reads its own slot,
            // and a short-circuit would skip some and shift the slots that follow.
            boolean fillKeysChanged = composerImpl.changed(httpsUrlField) | composerImpl.changed(wssUrlField)
                    | composerImpl.changed(urlsFilledFlag);
            Object fillClickHandler = composerImpl.rememberedValue();
            if (fillKeysChanged || fillClickHandler == emptySlot) {
                // UrlFillLambda receives the host input and the three target states.
                fillClickHandler = new UrlFillLambda(hostInput, httpsUrlField, wssUrlField, urlsFilledFlag);
                composerImpl.updateRememberedValue(fillClickHandler);
            }
            Modifier fillButtonModifier = androidx.compose.foundation.layout.a.k(
                    a.f(fillButtonBackground, false, null, null, (Function0) fillClickHandler, 7), 14.0F, 14.0F);
            Alignment centerAlignment = Alignment.Companion.getCenter();
            MeasurePolicy fillButtonMeasure = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
            int fillButtonHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap fillButtonLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier fillButtonMaterialized = ComposedModifierKt.materializeModifier(composerImpl, fillButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, fillButtonMeasure);
            u15.a(composerImpl, setLocalMap, fillButtonLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), fillButtonHash)) {
                r10.s(fillButtonHash, composerImpl, fillButtonHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, fillButtonMaterialized);
            // Fill label in td0.d at 13 sp bold.
            mq4.b("\u0417\u0430\u043f\u043e\u043b\u043d\u0438\u0442\u044c", null, whiteColor, TextUnitKt.getSp(13), titleWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // Closes the fill button, the host row and the host card.
            composerImpl.endNode();
            composerImpl.endNode();
            composerImpl.endNode();
            t94.d(composerImpl, d.f(emptyModifier, 14.0F));

            // HTTPS field bound to httpsUrlField, full width.
            String httpsUrl = ServerSetupScreen$lambda$164(httpsUrlField);
            Modifier httpsFieldModifier = d.d(emptyModifier, 1.0F);
            // The HTTPS handler is rebuilt when a different state object arrives.
            boolean httpsFieldChanged = composerImpl.changed(httpsUrlField);
            Object httpsChangeHandler = composerImpl.rememberedValue();
            if (httpsFieldChanged || httpsChangeHandler == emptySlot) {
                httpsChangeHandler = new StateUpdateLambda(httpsUrlField, 29);
                composerImpl.updateRememberedValue(httpsChangeHandler);
            }
            qa3.a(httpsUrl, (Function1) httpsChangeHandler, httpsFieldModifier, false, false, null,
                    singletons.getLambda$_1853344182$app(), null, null, null, null, null, null, null, true, 0, 0, null,
                    null, composerImpl, 1573248, 12582912, 8257464);
            t94.d(composerImpl, d.f(emptyModifier, 12.0F));
            // WSS field, same pattern with StateChangeLambda.
            String wssUrl = ServerSetupScreen$lambda$167(wssUrlField);
            Modifier wssFieldModifier = d.d(emptyModifier, 1.0F);
            boolean wssFieldChanged = composerImpl.changed(wssUrlField);
            Object wssChangeHandler = composerImpl.rememberedValue();
            if (wssFieldChanged || wssChangeHandler == emptySlot) {
                wssChangeHandler = new StateChangeLambda(wssUrlField, 0);
                composerImpl.updateRememberedValue(wssChangeHandler);
            }
            qa3.a(wssUrl, (Function1) wssChangeHandler, wssFieldModifier, false, false, null,
                    singletons.getLambda$_1902143757$app(), null, null, null, null, null, null, null, true, 0, 0, null,
                    null, composerImpl, 1573248, 12582912, 8257464);
            t94.d(composerImpl, d.f(emptyModifier, 16.0F));

            // Offline queue card: text column with title and description, switch at the end.
            Modifier offlineCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(ClipKt.clip(d.d(emptyModifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(),
                    ex3.b(16.0F)), 14.0F);
            MeasurePolicy offlineRowMeasure = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composerImpl, 48);
            int offlineRowHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap offlineRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier offlineRowMaterialized = ComposedModifierKt.materializeModifier(composerImpl, offlineCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, offlineRowMeasure);
            u15.a(composerImpl, setLocalMap, offlineRowLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), offlineRowHash)) {
                r10.s(offlineRowHash, composerImpl, offlineRowHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, offlineRowMaterialized);
            Modifier offlineTextModifier = lx3.a(emptyModifier);
            MeasurePolicy offlineTextMeasure = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composerImpl, 0);
            int offlineTextHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap offlineTextLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier offlineTextMaterialized = ComposedModifierKt.materializeModifier(composerImpl, offlineTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, offlineTextMeasure);
            u15.a(composerImpl, setLocalMap, offlineTextLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), offlineTextHash)) {
                r10.s(offlineTextHash, composerImpl, offlineTextHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, offlineTextMaterialized);
            mq4.b("\u041e\u0447\u0435\u0440\u0435\u0434\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0439 \u043e\u0444\u043b\u0430\u0439\u043d",
                    null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(14), labelWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 200070, 0, 131026);
            mq4.b("\u0421\u043e\u0445\u0440\u0430\u043d\u044f\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u043b\u043e\u043a\u0430\u043b\u044c\u043d\u043e \u0438 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0442\u044c \u043f\u0440\u0438 \u043f\u043e\u044f\u0432\u043b\u0435\u043d\u0438\u0438 \u0441\u0435\u0442\u0438",
                    null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 3462, 0, 131058);
            composerImpl.endNode();
            // The switch reads the current offline flag; its handler is rebuilt when a different
            // state object arrives.
            boolean offlineQueueEnabled = readToggleFlag(offlineQueueToggle);
            boolean toggleChanged = composerImpl.changed(offlineQueueToggle);
            Object toggleHandler = composerImpl.rememberedValue();
            if (toggleChanged || toggleHandler == emptySlot) {
                toggleHandler = new StateChangeLambda(offlineQueueToggle, 2);
                composerImpl.updateRememberedValue(toggleHandler);
            }
            androidx.compose.material3.a.a(offlineQueueEnabled, (Function1) toggleHandler, null, false, null,
                    composerImpl, 0, 124);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(emptyModifier, 18.0F));

            // Test button: full width, height 48, corner size 24, surface fill and outline.
            Modifier testButtonBackground = ub5.i(a.b(ClipKt.clip(d.f(d.d(emptyModifier, 1.0F), 48.0F), ex3.b(24.0F)),
                    ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(), ex3.b(24.0F));
            // Handler rebuilt when the callback or any captured state object changes.
            boolean testKeysChanged = composerImpl.changed(validateCallback) | composerImpl.changed(httpsUrlField)
                    | composerImpl.changed(wssUrlField) | composerImpl.changed(urlsFilledFlag)
                    | composerImpl.changed(offlineQueueToggle);
            Object testClickHandler = composerImpl.rememberedValue();
            if (testKeysChanged || testClickHandler == emptySlot) {
                // CallbackLambda receives validateCallback and the four states.
                testClickHandler = new CallbackLambda(validateCallback, httpsUrlField, wssUrlField, urlsFilledFlag,
                        offlineQueueToggle, 4);
                composerImpl.updateRememberedValue(testClickHandler);
            }
            // The test_vds_connection_button tag marks the test button.
            Modifier testButtonModifier = androidx.compose.ui.platform.TestTagKt.testTag(
                    a.f(testButtonBackground, false, null, null, (Function0) testClickHandler, 7),
                    "test_vds_connection_button");
            MeasurePolicy testButtonMeasure = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
            int testButtonHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap testButtonLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier testButtonMaterialized = ComposedModifierKt.materializeModifier(composerImpl, testButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, testButtonMeasure);
            u15.a(composerImpl, setLocalMap, testButtonLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), testButtonHash)) {
                r10.s(testButtonHash, composerImpl, testButtonHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, testButtonMaterialized);
            mq4.b("\u041f\u0440\u043e\u0432\u0435\u0440\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c",
                    null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(14), labelWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(emptyModifier, 12.0F));

            // Save button: full width, height 52, corner size 24, primary gradient.
            Modifier saveButtonBackground = a.a(ClipKt.clip(d.f(d.d(emptyModifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getAuroraPrimaryGradient(), null, 6);
            // onBackClick is among the keys because the save handler calls it after saving.
            boolean saveKeysChanged = composerImpl.changed(submitCallback) | composerImpl.changed(httpsUrlField)
                    | composerImpl.changed(wssUrlField) | composerImpl.changed(urlsFilledFlag)
                    | composerImpl.changed(offlineQueueToggle) | composerImpl.changed(onBackClick);
            Object saveClickHandler = composerImpl.rememberedValue();
            if (saveKeysChanged || saveClickHandler == emptySlot) {
                // The lambda forwards the two callbacks and four states to the save action.
                saveClickHandler = (Function0) () -> ServerSetupScreen$lambda$200$lambda$199$lambda$197$lambda$196(submitCallback, onBackClick, httpsUrlField,
                        wssUrlField, urlsFilledFlag, offlineQueueToggle);
                composerImpl.updateRememberedValue(saveClickHandler);
            }
            // The save_server_config_button tag marks the save button.
            Modifier saveButtonModifier = androidx.compose.ui.platform.TestTagKt.testTag(
                    a.f(saveButtonBackground, false, null, null, (Function0) saveClickHandler, 7),
                    "save_server_config_button");
            MeasurePolicy saveButtonMeasure = BoxKt.maybeCachedBoxMeasurePolicy(centerAlignment, false);
            int saveButtonHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap saveButtonLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier saveButtonMaterialized = ComposedModifierKt.materializeModifier(composerImpl, saveButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, saveButtonMeasure);
            u15.a(composerImpl, setLocalMap, saveButtonLocals);
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), saveButtonHash)) {
                r10.s(saveButtonHash, composerImpl, saveButtonHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, saveButtonMaterialized);
            mq4.b("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438",
                    null, whiteColor, TextUnitKt.getSp(15), labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    200070, 0, 131026);
            composerImpl.endNode();
            t94.d(composerImpl, d.f(emptyModifier, 24.0F));
            composerImpl.endNode();
        }
        return Unit.INSTANCE;
    }

    /**
     * Null text throws from getClass(); otherwise the text is stored as given.
     */
    private static final Unit onHostInputChanged(MutableState hostInput, String text) {
        text.getClass();
        ServerSetupScreen$lambda$162(hostInput, text);
        return Unit.INSTANCE;
    }

    private static final Unit applyHostUrls(MutableState hostInput, MutableState httpsUrlField,
            MutableState wssUrlField, MutableState urlsFilledFlag) {
        // Strip any scheme and trailing slashes, then derive the HTTPS and WSS endpoints from the bare host.
        String hostRaw = StringsKt.trim(ServerSetupScreen$lambda$161(hostInput)).toString();

        String host = StringsKt.removePrefix(hostRaw, "http://");
        host = StringsKt.removePrefix(host, "https://");
        host = StringsKt.removePrefix(host, "ws://");
        host = StringsKt.removePrefix(host, "wss://");
        // uh4.W0 is given the host and '/' before the length test.
        host = uh4.W0(host, '/');

        // Empty input, or input made only of a scheme, leaves the two URL fields and the flag as
        // they were.
        if (host.length() > 0) {
            ServerSetupScreen$lambda$165(httpsUrlField, "https://" + host + "/v1");
            ServerSetupScreen$lambda$168(wssUrlField, "wss://" + host + "/e2ee");
            ServerSetupScreen$lambda$171(urlsFilledFlag, true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes the HTTPS switch value into its state holder through ServerSetupScreen$lambda$174. It
     * returns Unit.INSTANCE, as every handler in this class does.
     */
    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$192$lambda$191$lambda$190(MutableState serverUseHttpsState$delegate, boolean it) {
        // Stores the switch value in the given state.
        writeToggleFlag(serverUseHttpsState$delegate, it);
        return Unit.INSTANCE;
    }

    /**
     * Stores the text in the state passed as serverHostState$delegate.
     */
    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$186$lambda$185(MutableState serverHostState$delegate, String it) {
        ServerSetupScreen$lambda$165(serverHostState$delegate, it);
        return Unit.INSTANCE;
    }

    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$188$lambda$187(MutableState serverPortState$delegate, String it) {
        // Stores the text in the state passed as serverPortState$delegate.
        ServerSetupScreen$lambda$168(serverPortState$delegate, it);
        return Unit.INSTANCE;
    }

    // Clickable row with icon, title, optional subtitle and a chevron, followed by a divider.
    private static final void SettingsFlatRow(int icon, String title, String subtitle, Function0 onTap, Composer $composer,
            int $changed) {
        // Restart group for SettingsFlatRow.
        Composer composer = (Composer) $composer;
        composer.startRestartGroup(1915849799);
        int changedFlags;
        // icon, title and subtitle are compared by value in slots 0 to 2.
        if (($changed & 6) == 0) {
            changedFlags = (composer.changed(icon) ? 4 : 2) | $changed;
        } else {
            changedFlags = $changed;
        }
        if (($changed & 0x30) == 0) {
            changedFlags |= composer.changed(title) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            changedFlags |= composer.changed(subtitle) ? 256 : 128;
        }
        // onTap is compared by instance in slot 3.
        int dirty = ($changed & 0xc00) == 0 ? changedFlags | (composer.changedInstance(onTap) ? 2048 : 1024) : changedFlags;
        // Skip when no argument changed and the composer allows skipping.
        if ((dirty & 0x493) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier.Companion modifier = Modifier.Companion;
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocals, columnLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, columnModifier);
            // The row is full width and runs onTap; a.l gets 0 and 14.
            Modifier clickableModifier = androidx.compose.foundation.layout.a.l(
                    a.f(d.d(modifier, 1.0F), false, null, null, onTap, 7), 0.0F, 14.0F, 1);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, clickableModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, rowModifier);
            // iconRes's and title's slots stay in place for PackIcon_w0dp6WY, and 0x30c00 sets
            // both bits for the fixed size and colour.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(icon, title, null, 21.0F, false, ColorKt.getNordicTextSecondary(),
                    composer, dirty & 0xe | 0x30c00 | dirty & 0x70, 20);
            t94.d(composer, d.p(modifier, 16.0F));
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long titleSize = TextUnitKt.getSp(15);
            FontWeight titleWeight = FontWeight.Companion.getMedium();
            // title's bits move to slot 0 with >> 3; the text takes lx3.a(modifier).
            mq4.b(title, lx3.a(modifier), nordicTextPrimary, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, dirty >> 3 & 0xe | 0x30d80, 0, 131024);
            if (subtitle != null) {
                // Each branch calls composer.W with a different key, and both share the
                // composer.endReplaceGroup() after the if. Any new branch needs its own key and must keep
                // that pairing.
                composer.startReplaceGroup(1038234349);
                long nordicTextSecondary = ColorKt.getNordicTextSecondary();
                long subtitleSize = TextUnitKt.getSp(13);
                mq4.b(subtitle, androidx.compose.foundation.layout.a.n(modifier, 0.0F, 0.0F, 6.0F, 0.0F, 11),
                        nordicTextSecondary, subtitleSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        dirty >> 6 & 0xe | 0xdb0, 0, 131056);
            } else {
                composer.startReplaceGroup(982593441);
            }
            composer.endReplaceGroup();
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0F, false,
                    ColorKt.getNordicTextSecondary(), composer, 199728, 20);
            composer.endNode();
            // ub5.a runs after the row closes and before the outer column closes, so what it emits
            // sits below the row inside the column.
            ub5.a(null, 0.0F, td0.c(ColorKt.getNordicOutline(), 0.55F, 0.0F, 14), composer, 384, 3);
            // Closes the outer column. The nesting of composer.startReusableNode() and composer.endNode() calls
            // must stay balanced.
            composer.endNode();
        }
        // When composer.endRestartGroup() returns a scope, its d field gets a lambda that reruns this row with
        // the same arguments. When it returns null, nothing is registered.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nestedComposer, force) -> SettingsFlatRow$lambda$214(icon, title, subtitle, onTap, $changed,
                    (Composer) nestedComposer, ((Integer) force).intValue()));
        }
    }

    /**
     * Restart lambda: reruns the row with bit 0 of changed set.
     */
    private static final Unit SettingsFlatRow$lambda$214(int icon, String title, String subtitle, Function0 onTap, int changedText, Composer $composer, int changed) {
        SettingsFlatRow(icon, title, subtitle, onTap, $composer, RecomposeScopeImplKt.updateChangedFlags(changedText | 1));
        return Unit.INSTANCE;
    }

    /**
     * Test action: reads the four states and passes them to onUpdateServer without leaving the
     * screen.
     */
    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$194$lambda$193(Function4 onUpdateServer, MutableState serverHostState$delegate, MutableState serverPortState$delegate, MutableState serverNameState$delegate, MutableState serverUseHttpsState$delegate) {
        onUpdateServer.invoke(ServerSetupScreen$lambda$164(serverHostState$delegate), ServerSetupScreen$lambda$167(serverPortState$delegate), ServerSetupScreen$lambda$170(serverNameState$delegate), readToggleFlag(serverUseHttpsState$delegate));
        return Unit.INSTANCE;
    }

    /**
     * Save action: the same four values go to onUpdateServer, then onResetServer runs after it
     * returns.
     */
    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$197$lambda$196(Function4 onUpdateServer,
            Function0 onResetServer, MutableState serverHostState$delegate, MutableState serverPortState$delegate,
            MutableState serverNameState$delegate, MutableState serverUseHttpsState$delegate) {
        onUpdateServer.invoke(ServerSetupScreen$lambda$164(serverHostState$delegate),
                ServerSetupScreen$lambda$167(serverPortState$delegate),
                ServerSetupScreen$lambda$170(serverNameState$delegate),
                readToggleFlag(serverUseHttpsState$delegate));
        onResetServer.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart lambda for ServerSetupScreen with bit 0 set in the change word.
     */
    private static final Unit ServerSetupScreen$lambda$201(ServerConfigUiState state, Function4 onUpdateServer,
            Function4 onGetDiagnostics, Function0 onResetServer, int $changed, int $default, Composer $composer, int $force) {
        ServerSetupScreen(state, onUpdateServer, onGetDiagnostics, onResetServer, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1),
                $default);
        return Unit.INSTANCE;
    }

    // Row with icon, title and subtitle next to a switch; tapping the row toggles the switch.
    private static final void SettingsSwitchRow(int icon, String title, String subtitle, boolean checked,
            Function1 onChange, Composer $composer, int $changed) {
        Composer composer = (Composer) $composer;
        // Restart group for SettingsSwitchRow.
        composer.startRestartGroup(-941436855);
        int dirty;
        if (($changed & 6) == 0) {
            dirty = (composer.changed(icon) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.changed(title) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.changed(subtitle) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            // checked in slot 3 by value, onChange in slot 4 by instance.
            dirty |= composer.changed(checked) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onChange) ? 16384 : 8192;
        }
        // Skip when no argument changed and the composer allows skipping.
        if ((dirty & 0x2493) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Alignment.Horizontal start = Alignment.Companion.getStart();
            Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
            int columnKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier.Companion modifier = Modifier.Companion;
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier);
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            u15.a(composer, setMeasurePolicy, columnPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            u15.a(composer, setLocals, columnLocals);
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            u15.a(composer, setModifier, columnModifier);
            // Full-width base for the clickable row.
            Modifier fullWidth = d.d(modifier, 1.0F);
            // The remembered click handler is rebuilt when onChange or checked changed.
            int invalid = ((0xe000 & dirty) == 16384 ? 1 : 0) | ((dirty & 0x1c00) == 2048 ? 1 : 0);
            Object onRowClick = composer.rememberedValue();
            // The stored handler captures checked. Reusing it after checked flipped would send the
            // negation of the old value, so a tap would write back the state already shown. That
            // is why a change to either checked or onChange forces a new lambda, and so does a
            // slot holding Composer.Companion.getEmpty().
            if (invalid != 0 || onRowClick == Composer.Companion.getEmpty()) {
                onRowClick = (Function0) () -> SettingsSwitchRow$lambda$206$lambda$203$lambda$202(onChange, checked);
                composer.updateRememberedValue(onRowClick);
            }
            // The whole row is clickable, so a tap beside the switch toggles as well; a.l gets 0
            // and 10.
            Modifier clickableModifier = androidx.compose.foundation.layout.a.l(
                    a.f(fullWidth, false, null, null, (Function0) onRowClick, 7), 0.0F, 10.0F, 1);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48);
            int rowKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, clickableModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, rowModifier);
            // Icon change bits built the same way as in SettingsFlatRow.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(icon, title, null, 21.0F, false, ColorKt.getNordicTextSecondary(),
                    composer, dirty & 0xe | 0x30c00 | dirty & 0x70, 20);
            t94.d(composer, d.p(modifier, 14.0F));
            // RowScope.a is applied to the text column, whose siblings are the icon, the spacers and
            // the switch.
            Modifier textWeight = lx3.a(modifier);
            MeasurePolicy textPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0);
            int textKeyHash = composer.getCompoundKeyHash();
            CompositionLocalMap textLocals = composer.getCurrentCompositionLocalMap();
            Modifier textModifier = ComposedModifierKt.materializeModifier(composer, textWeight);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            u15.a(composer, setMeasurePolicy, textPolicy);
            u15.a(composer, setLocals, textLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), textKeyHash)) {
                r10.s(textKeyHash, composer, textKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, textModifier);
            // title's bits move to slot 0 with >> 3.
            mq4.b(title, null, ColorKt.getNordicTextPrimary(), TextUnitKt.getSp(15), FontWeight.Companion.getMedium(), null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, dirty >> 3 & 0xe | 0x30d80, 0, 131026);
            // subtitle's bits move from 7-9 to 1-3 with >> 6.
            mq4.b(subtitle, null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(12), null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, dirty >> 6 & 0xe | 0xd80, 0, 131058);
            // Closes the text column. The next two composer.endNode() calls close the row and then
            // the outer column.
            composer.endNode();
            t94.d(composer, d.p(modifier, 10.0F));
            // The switch gets checked and onChange directly; dirty >> 9 & 0x7e moves the checked
            // slot (10-12) and the onChange slot (13-15) to bits 1-6, its first two parameter
            // slots.
            androidx.compose.material3.a.a(checked, onChange, null, false, null, composer, dirty >> 9 & 0x7e, 124);
            composer.endNode();
            ub5.a(null, 0.0F, td0.c(ColorKt.getNordicOutline(), 0.55F, 0.0F, 14), composer, 384, 3);
            composer.endNode();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((nestedComposer, force) -> SettingsSwitchRow$lambda$207(icon, title, subtitle, checked, onChange,
                    $changed, (Composer) nestedComposer, ((Integer) force).intValue()));
        }
    }

    /**
     * Row tap handler: sends the negation, so checked true sends false and false sends true.
     */
    private static final Unit SettingsSwitchRow$lambda$206$lambda$203$lambda$202(Function1 onChange, boolean checked) {
        onChange.invoke(Boolean.valueOf(!checked));
        return Unit.INSTANCE;
    }

    /**
     * Restart lambda: reruns the row with bit 0 of changed set.
     */
    private static final Unit SettingsSwitchRow$lambda$207(int icon, String title, String subtitle, boolean checked, Function1 onChange, int changedText, Composer $composer, int changed) {
        SettingsSwitchRow(icon, title, subtitle, checked, onChange, $composer, RecomposeScopeImplKt.updateChangedFlags(changedText | 1));
        return Unit.INSTANCE;
    }

    // Static entry points forwarding to the lambda bodies.

    public static Unit callFullSettingsScreenLambda99(Function0 onChange, boolean checked) {
        // Forwards to a settings switch adapter.
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$100$lambda$99(onChange, checked);
    }

    public static Unit callServerSetupScreenLambda193(Function4 onUpdateServer, MutableState serverHostState$delegate,
            MutableState serverPortState$delegate, MutableState serverNameState$delegate, MutableState serverUseHttpsState$delegate) {
        // Forwards to the server test action.
        return ServerSetupScreen$lambda$200$lambda$199$lambda$194$lambda$193(onUpdateServer, serverHostState$delegate,
                serverPortState$delegate, serverNameState$delegate, serverUseHttpsState$delegate);
    }

    public static Unit callProfileTabContentLambda66(MutableState state) {
        // Forwards to the avatar dialog closer.
        return ProfileTabContent$lambda$68$lambda$67$lambda$66(state);
    }

    public static Unit callFullSettingsScreenLambda80() {
        // Forwards to a callback that does nothing.
        return FullSettingsScreen$lambda$81$lambda$80();
    }

    public static Unit callE2EESecurityCenterScreenLambda141(int $changed, Composer $composer, int $force) {
        // Forwards to the revoke dialog text content.
        return E2EESecurityCenterScreen$lambda$141($changed, $composer, $force);
    }

    public static Unit callProfileTabContentLambda68(MutableState state, Composer $composer, int $force) {
        // Forwards to the avatar dismiss-button content.
        return ProfileTabContent$lambda$68(state, $composer, $force);
    }

    public static Unit callProfileTabContentLambda56(MutableState state, String value) {
        // Forwards to the name field writer.
        return ProfileTabContent$lambda$63$lambda$62$lambda$57$lambda$56(state, value);
    }

    public static Unit callProfileTabContentLambda2() {
        // Forwards to a handler that does nothing.
        return ProfileTabContent$lambda$3$lambda$2();
    }

    public static Unit callProfileTabContentLambda18(MutableState state) {
        // Forwards to the edit dialog opener.
        return ProfileTabContent$lambda$33$lambda$21$lambda$20$lambda$19$lambda$18(state);
    }

    public static Unit callProfileTabContentLambda69(ManagedActivityResultLauncher scope) {
        // Forwards to the image picker start.
        return ProfileTabContent$lambda$74$lambda$73$lambda$70$lambda$69(scope);
    }

    public static Unit callProfileTabContentLambda63(String text, MutableState state, MutableState state2, MutableState state3, Composer $composer,
            int $force) {
        // Forwards to the edit form content.
        return ProfileTabContent$lambda$63(text, state, state2, state3, $composer, $force);
    }

    public static Unit callE2EESecurityCenterScreenLambda125() {
        // Forwards to a callback that does nothing.
        return E2EESecurityCenterScreen$lambda$126$lambda$125();
    }

    public static Unit callProfileTabContentLambda74(ManagedActivityResultLauncher scope, Composer $composer, int $force) {
        // Forwards to the avatar dialog body.
        return ProfileTabContent$lambda$74(scope, $composer, $force);
    }

    public static Unit callSettingsSwitchRowLambda202(Function1 onChange, boolean checked) {
        // Forwards to the switch row tap handler.
        return SettingsSwitchRow$lambda$206$lambda$203$lambda$202(onChange, checked);
    }

    public static Unit callFullSettingsScreenLambda85(int number, Function1 onValueChange, Composer $composer, int $force) {
        // Forwards to the bottom bar content.
        return FullSettingsScreen$lambda$116$lambda$85(number, onValueChange, $composer, $force);
    }

    public static Unit callE2EESecurityCenterScreenLambda151(MutableState state) {
        // Forwards to the handler that opens the revoke dialog.
        return E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$154$lambda$152$lambda$151(state);
    }

    public static Unit callProfileTabContentLambda22(MutableState state) {
        // Forwards to the avatar dialog opener.
        return ProfileTabContent$lambda$33$lambda$23$lambda$22(state);
    }

    public static Unit callServerSetupScreenLambda190(MutableState serverUseHttpsState$delegate, boolean it) {
        // Forwards to the switch writer of the server setup.
        return ServerSetupScreen$lambda$200$lambda$199$lambda$192$lambda$191$lambda$190(serverUseHttpsState$delegate,
                it);
    }

    public static Unit callServerSetupScreenLambda180(MutableState serverHostState$delegate, MutableState serverPortState$delegate,
            MutableState serverNameState$delegate, MutableState serverUseHttpsState$delegate) {
        // Forwards to the fill action that derives both URLs from the host.
        return ServerSetupScreen$lambda$200$lambda$199$lambda$184$lambda$183$lambda$181$lambda$180(
                serverHostState$delegate, serverPortState$delegate, serverNameState$delegate,
                serverUseHttpsState$delegate);
    }

    public static Unit callServerSetupScreenLambda185(MutableState serverHostState$delegate, String it) {
        // Forwards to the first URL field writer.
        return ServerSetupScreen$lambda$200$lambda$199$lambda$186$lambda$185(serverHostState$delegate, it);
    }

    public static Unit callE2EESecurityCenterScreenLambda137(Function0 action, MutableState state, Composer $composer, int $force) {
        // Forwards to the revoke confirm-button content.
        return E2EESecurityCenterScreen$lambda$137(action, state, $composer, $force);
    }

    public static Unit callFullSettingsScreenLambda93(Function0 onChange, boolean checked) {
        // Forwards to a settings switch adapter.
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$94$lambda$93(onChange, checked);
    }

    public static Unit callProfileTabContentLambda13(Function1 onValueChange, MutableState state, Uri uri) {
        // Forwards to the launcher result handler.
        return ProfileTabContent$lambda$14$lambda$13(onValueChange, state, uri);
    }

    public static Unit callProfileTabContentLambda36(MutableState state) {
        // Forwards to the delete dialog closer.
        return ProfileTabContent$lambda$37$lambda$36(state);
    }

    public static Unit callE2EESecurityCenterScreenLambda140(MutableState state, Composer $composer, int $force) {
        // Forwards to the revoke dismiss-button content.
        return E2EESecurityCenterScreen$lambda$140(state, $composer, $force);
    }

    public static Unit callDeleteAccountConfirmationDialogLambda123(String text, Composer $composer, int $force) {
        // Forwards to the delete dialog text content.
        return DeleteAccountConfirmationDialog$lambda$123(text, $composer, $force);
    }

    public static Unit callSettingsFlatRowLambda214(int icon, String title, String subtitle, Function0 onTap,
            int changedText, Composer $composer, int changed) {
        // Forwards to the SettingsFlatRow restart lambda.
        return SettingsFlatRow$lambda$214(icon, title, subtitle, onTap, changedText, $composer, changed);
    }

    public static Unit callFullSettingsScreenLambda78() {
        // Forwards to a callback that does nothing.
        return FullSettingsScreen$lambda$79$lambda$78();
    }

    public static Unit callFullSettingsScreenLambda117(String text, String text2, String text3, String text4,
            boolean flag, boolean flag2, boolean flag3, boolean flag4, String text5, int number, Function0 action,
            Function0 action2, Function0 action3, Function0 action4, Function0 action5, Function0 action6, Function0 action7, Function0 action8,
            Function1 onValueChange, Function0 action9, Function0 action10, int $changed, int $changed1, int $changed2, int $default,
            Composer $composer, int $force) {
        // Forwards to the FullSettingsScreen restart lambda.
        return FullSettingsScreen$lambda$117(text, text2, text3, text4, flag, flag2, flag3, flag4, text5, number,
                action, action2, action3, action4, action5, action6, action7, action8, onValueChange, action9,
                action10, $changed, $changed1, $changed2, $default, $composer, $force);
    }

    public static Unit callServerSetupScreenLambda158(String text, String text2, boolean flag, boolean flag2) {
        // Forwards to the callback with four values that does nothing.
        return ServerSetupScreen$lambda$159$lambda$158(text, text2, flag, flag2);
    }

    public static Unit callDeleteAccountConfirmationDialogLambda120(Function0 action, Composer $composer, int $force) {
        // Forwards to the delete confirm-button content.
        return DeleteAccountConfirmationDialog$lambda$120(action, $composer, $force);
    }

    public static Unit callProfileTabContentLambda52(Function3 callback, String text, MutableState state, MutableState state2, MutableState state3,
            MutableState state4, Composer $composer, int $changed) {
        // Forwards to the edit dialog's save-button content.
        return ProfileTabContent$lambda$52(callback, text, state, state2, state3, state4, $composer, $changed);
    }

    public static Unit callE2EESecurityCenterScreenLambda127() {
        // Forwards to a callback that does nothing.
        return E2EESecurityCenterScreen$lambda$128$lambda$127();
    }

    public static Unit callFullSettingsScreenLambda116(String text, Function0 action, int number, Function1 onValueChange,
            Function0 action2, boolean flag, Function0 action3, boolean flag2, Function0 action4, boolean flag3, Function0 action5,
            boolean flag4, Function0 action6, Function0 action7, String text2, String text3, String text4, Function0 action8,
            String text5, MutableState state, Function0 action9, Function0 action10, Composer $composer, int $changed) {
        // Forwards to the full settings scaffold body.
        return FullSettingsScreen$lambda$116(text, action, number, onValueChange, action2, flag, action3, flag2,
                action4, flag3, action5, flag4, action6, action7, text2, text3, text4, action8, text5, state,
                action9, action10, $composer, $changed);
    }

    public static Unit callFullSettingsScreenLambda112(Function0 onTap, MutableState state) {
        // Forwards to the handler that closes a dialog and then runs the action.
        return FullSettingsScreen$lambda$116$lambda$113$lambda$112(onTap, state);
    }

    public static Unit callE2EESecurityCenterScreenLambda157(boolean $encryptionEnabled, boolean $autoRotateOnExport,
            int $keyStatusIndex, Function0 onEncryptionChange, Function0 onAutoRotateChange, Function0 onRotateKeysNow,
            Function0 onVerifyDevices, int $changed, int $default, Composer $composer, int $force) {
        // Forwards to the E2EESecurityCenterScreen restart lambda.
        return E2EESecurityCenterScreen$lambda$157($encryptionEnabled, $autoRotateOnExport, $keyStatusIndex,
                onEncryptionChange, onAutoRotateChange, onRotateKeysNow, onVerifyDevices, $changed, $default,
                $composer, $force);
    }

    public static Unit callE2EESecurityCenterScreenLambda148(Function0 onChange, boolean checked) {
        // Forwards to the hide-IP switch adapter.
        return E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$149$lambda$148(onChange, checked);
    }

    public static Unit callServerSetupScreenLambda200(MutableState serverHostState$delegate, MutableState serverPortState$delegate,
            Function4 onUpdateServer, MutableState serverNameState$delegate, MutableState serverUseHttpsState$delegate,
            Function4 onGetDiagnostics, Function0 onResetServer, ServerConfigUiState state, MutableState extraState, Composer $composer,
            int $changed) {
        // Forwards to renderServerSetupContent, arguments in order.
        return renderServerSetupContent(serverHostState$delegate, serverPortState$delegate, onUpdateServer,
                serverNameState$delegate, serverUseHttpsState$delegate, onGetDiagnostics, onResetServer, state,
                extraState, $composer, $changed);
    }

    public static Unit callProfileTabContentLambda60(MutableState state, String value) {
        // Forwards to the third field writer.
        return ProfileTabContent$lambda$63$lambda$62$lambda$61$lambda$60(state, value);
    }

    public static Unit callFullSettingsScreenLambda97(Function0 onChange, boolean checked) {
        // Forwards to a settings switch adapter.
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$98$lambda$97(onChange, checked);
    }

    public static Unit callProfileTabContentLambda75(String text, String text2, String text3, String text4,
            String text5, boolean flag, Function0 action, Function3 callback, Function1 onValueChange, Function0 action2, Function0 action3,
            Function0 action4, Function0 action5, Function0 action6, int $changed, int $changed1, int $default, Composer $composer,
            int $force) {
        // Forwards to the ProfileTabContent restart lambda.
        return ProfileTabContent$lambda$75(text, text2, text3, text4, text5, flag, action, callback, onValueChange,
                action2, action3, action4, action5, action6, $changed, $changed1, $default, $composer, $force);
    }

    public static Unit callFullSettingsScreenLambda76() {
        // Forwards to a callback that does nothing.
        return FullSettingsScreen$lambda$77$lambda$76();
    }

    public static Unit callE2EESecurityCenterScreenLambda138(MutableState state) {
        // Forwards to the revoke dialog closer.
        return E2EESecurityCenterScreen$lambda$140$lambda$139$lambda$138(state);
    }

    public static Unit callProfileTabContentLambda64(MutableState state) {
        // Forwards to the avatar dialog closer.
        return ProfileTabContent$lambda$65$lambda$64(state);
    }

    public static Unit callProfileTabContentLambda48(MutableState state) {
        // Forwards to the edit dialog closer.
        return ProfileTabContent$lambda$49$lambda$48(state);
    }

    public static Unit callServerSetupScreenLambda187(MutableState serverPortState$delegate, String it) {
        // Forwards to the second URL field writer.
        return ServerSetupScreen$lambda$200$lambda$199$lambda$188$lambda$187(serverPortState$delegate, it);
    }

    public static Unit callProfileTabContentLambda34(Function0 action, MutableState state) {
        // Forwards to the handler that closes the delete dialog and then confirms.
        return ProfileTabContent$lambda$35$lambda$34(action, state);
    }

    /**
     * The security centre: the security and about screen of E2EESecurityCenterScreen$lambda$156 on the Nordic
     * background, with this device's key fingerprint (E2EECryptoEngine.deviceId) and the confirmation dialog of the
     * revoke button, which runs onResetKeys.
     */
    public static final void E2EESecurityCenterScreen(boolean screenshotProtection, boolean forceTurnRelay,
            int otherDevices, Function0 onBack, Function0 onToggleScreenshotProtection, Function0 onToggleTurnRelay,
            Function0 onResetKeys, Composer composer, int changed, int defaults) {
        // Opens the restart group under a fixed key; the group is closed by endRestartGroup at the
        // end.
        Composer composerImpl = composer.startRestartGroup(-1460873518);
        int dirty = changed;
        // Seven slots: the two switches and the count by value, the four callbacks by instance.
        if ((changed & 6) == 0) {
            dirty |= composerImpl.changed(screenshotProtection) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(forceTurnRelay) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changed(otherDevices) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.changedInstance(onToggleScreenshotProtection) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composerImpl.changedInstance(onToggleTurnRelay) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.changedInstance(onResetKeys) ? 1048576 : 524288;
        }
        // 0x92493 is bits 0, 1, 4, 7, 10, 13, 16 and 19, the low bits of the seven slots plus bit
        // 0. If only otherDevices changed, its slot holds 256 instead of 128, bit 7 is clear and
        // the screen composes.
        if ((dirty & 0x92493) == 0x92492 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // onBack's slot 3 (bits 10-12) moves to 4-6 with >> 6; the trailing 1 lets
            // BackHandler's own enabled default apply.
            BackHandlerKt.BackHandler(false, onBack, composerImpl, dirty >> 6 & 0x70, 1);
            Object empty = Composer.Companion.getEmpty();
            // Revoke dialog flag, false at first and kept while the screen lives.
            Object revokeDialogHolder = composerImpl.rememberedValue();
            if (revokeDialogHolder == empty) {
                revokeDialogHolder = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(revokeDialogHolder);
            }
            MutableState revokeDialogVisible = (MutableState) revokeDialogHolder;
            // The fingerprint is read from E2EECryptoEngine once and remembered; a later change of
            // the device id shows only after the screen leaves composition and comes back.
            Object fingerprintHolder = composerImpl.rememberedValue();
            if (fingerprintHolder == empty) {
                fingerprintHolder = E2EECryptoEngine.INSTANCE.getDeviceId();
                composerImpl.updateRememberedValue(fingerprintHolder);
            }
            String myDeviceFingerprint = (String) fingerprintHolder;
            // The content lambda gets a new revoke handler on each pass that opens the dialog
            // through e2eeSecurityCenterAction.
            BloomVisualAssetsKt.NordicTopographicBackground(null, 0.035F, (Function2) t94.W(-1183766830,
                    (Function2) (innerComposer, innerChanged) -> E2EESecurityCenterScreen$lambda$156(screenshotProtection,
                    onToggleScreenshotProtection, forceTurnRelay, onToggleTurnRelay, onBack, otherDevices,
                    myDeviceFingerprint, (Function0) () -> e2eeSecurityCenterAction(revokeDialogVisible),
                    (Composer) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 432, 1);
            // The dialog group exists only while the flag is true; the hidden case uses another
            // key.
            if (E2EESecurityCenterScreen$lambda$131(revokeDialogVisible)) {
                composerImpl.startReplaceGroup(-611322405);
                ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
                // jp3.a receives a closer for the flag, the confirm content, the dismiss content,
                // a singleton title and the text with the device count.
                jp3.a((Function0) () -> E2EESecurityCenterScreen$lambda$140$lambda$139$lambda$138(revokeDialogVisible),
                        t94.W(-1745290262, (Function2) (innerComposer, innerChanged) -> E2EESecurityCenterScreen$lambda$137(
                                onResetKeys, revokeDialogVisible, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                        null,
                        t94.W(1894502347, (Function2) (innerComposer, innerChanged) -> E2EESecurityCenterScreen$lambda$140(
                                revokeDialogVisible, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                        null, singletons.getLambda$_1471758304$app(),
                        t94.W(-372716390, (Function2) (innerComposer, innerChanged) -> E2EESecurityCenterScreen$lambda$141(
                                otherDevices, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                        null, ColorKt.getBloomSurfaceElevated(), 0L, 0L, 0L, null, composerImpl, 0, 0, 16020);
            } else {
                composerImpl.startReplaceGroup(-606127330);
            }
            composerImpl.endReplaceGroup();
        }
        // No rerun is registered when endRestartGroup returns null.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The rerun gets the original changed and defaults.
            scope.updateScope((innerComposer, innerChanged) -> E2EESecurityCenterScreen$lambda$157(screenshotProtection,
                    forceTurnRelay, otherDevices, onBack, onToggleScreenshotProtection, onToggleTurnRelay, onResetKeys,
                    changed, defaults, (Composer) innerComposer, (Integer) innerChanged));
        }
    }

    /**
     * Reads the revoke flag.
     */
    private static final boolean E2EESecurityCenterScreen$lambda$131(MutableState revokeDialogVisible) {
        return (Boolean) revokeDialogVisible.getValue();
    }

    /**
     * Writes the revoke flag.
     */
    private static final void E2EESecurityCenterScreen$lambda$132(MutableState revokeDialogVisible, boolean visible) {
        revokeDialogVisible.setValue(visible);
    }

    /**
     * Opens the revoke dialog.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$134$lambda$133(MutableState revokeDialogVisible) {
        E2EESecurityCenterScreen$lambda$132(revokeDialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * Closes the revoke dialog.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$140$lambda$139$lambda$138(MutableState revokeDialogVisible) {
        E2EESecurityCenterScreen$lambda$132(revokeDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Callback that does nothing.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$126$lambda$125() {
        return Unit.INSTANCE;
    }

    /**
     * Callback that does nothing.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$128$lambda$127() {
        return Unit.INSTANCE;
    }

    /** The dialog's confirm button: closes the dialog, then unlinks the old devices. */
    private static final Unit E2EESecurityCenterScreen$lambda$137(Function0 onResetKeys, MutableState revokeDialogVisible,
            Composer composer, int changed) {
        // Bits 0 and 1 decide skipping, as in the other content lambdas.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Closes the dialog before onResetKeys runs, so it stays closed even if the reset
            // throws.
            jv.d((Function0) () -> {
                E2EESecurityCenterScreen$lambda$132(revokeDialogVisible, false);
                onResetKeys.invoke();
                return Unit.INSTANCE;
            }, null, false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$1339739865$app(), composer,
                    805306368, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit E2EESecurityCenterScreen$lambda$140(MutableState revokeDialogVisible, Composer composer,
            int changed) {
        // Dismiss button content: its handler only closes the dialog.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            jv.d(
                    (Function0) () -> E2EESecurityCenterScreen$lambda$140$lambda$139$lambda$138(revokeDialogVisible), null,
                    false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_1797695141$app(), composer,
                    805306368, 510);
        }
        return Unit.INSTANCE;
    }

    /**
     * Dialog text: r10.e receives the count and two fixed sentences, at 13 sp with a line height
     * of 18 sp.
     */
    private static final Unit E2EESecurityCenterScreen$lambda$141(int revokeLegacyDevicesCount, Composer composer,
            int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            mq4.b(r10.e(revokeLegacyDevicesCount, "Старых установок: ",
                    ". После отвязки чаты перестанут ждать ключи с этих устройств."),
                    null, ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(13), null, null, 0L, null,
                    TextUnitKt.getSp(18), 0, false, 0, 0, null, composer, 3456, 6, 130034);
        }
        return Unit.INSTANCE;
    }

    /**
     * Asks before the account is deleted: the warning badge, the title, what will be deleted for name, and the
     * confirm (onConfirm) and cancel (onDismiss) buttons.
     */
    public static final void DeleteAccountConfirmationDialog(String name, Function0 onConfirm, Function0 onDismiss,
            Composer composer, int changed) {
        // Opens the dialog's restart group under a fixed key.
        Composer composerImpl = composer.startRestartGroup(1029310640);
        int dirty = changed;
        // name by value, onConfirm and onDismiss by instance.
        if ((changed & 6) == 0) {
            dirty |= composerImpl.changed(name) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onConfirm) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onDismiss) ? 256 : 128;
        }
        // 0x93 is bits 0, 1, 4 and 7; 0x92 means the three slots unchanged and bit 0 clear.
        if ((dirty & 0x93) == 0x92 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            // jp3.a receives onDismiss as the close handler, the confirm content, the dismiss
            // content, two singleton slots and the text naming the account.
            jp3.a(onDismiss,
                    t94.W(-1032532950, (Function2) (innerComposer, innerChanged) -> DeleteAccountConfirmationDialog$lambda$120(
                            onConfirm, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                    null,
                    t94.W(1473905193, (Function2) (innerComposer, innerChanged) -> DeleteAccountConfirmationDialog$lambda$119(
                            onDismiss, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                    singletons.getLambda$1567919535$app(), singletons.getLambda$_1761484944$app(),
                    t94.W(-1586433336, (Function2) (innerComposer, innerChanged) -> DeleteAccountConfirmationDialog$lambda$123(
                            name, (Composer) innerComposer, (Integer) innerChanged), composerImpl),
                    null, ColorKt.getBloomSurfaceElevated(), 0L, 0L, 0L, null, composerImpl, 0, 0, 16004);
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        // No rerun is registered when endRestartGroup returns null.
        if (scope != null) {
            scope.updateScope((innerComposer, innerChanged) -> DeleteAccountConfirmationDialog$lambda$124(name, onConfirm,
                    onDismiss, changed, (Composer) innerComposer, (Integer) innerChanged));
        }
    }

    /**
     * Cancel button running onDismiss with a singleton label.
     */
    private static final Unit DeleteAccountConfirmationDialog$lambda$119(Function0 onDismiss, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            jv.d(onDismiss, null, false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_595461589$app(), composer,
                    805306368, 510);
        }
        return Unit.INSTANCE;
    }

    /**
     * Confirm button running onConfirm; its label is composed by the inner lambda.
     */
    private static final Unit DeleteAccountConfirmationDialog$lambda$120(Function0 onConfirm, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            jv.d(onConfirm, null, false, null, null, null,
                    t94.W(-1905338470, (Function3) (scope, innerComposer, innerChanged) -> {
                        Composer labelComposer = (Composer) innerComposer;
                        // The label lambda also receives a scope, so its change word tests bit 0
                        // clear and bit 4 set (mask 17, value 16) before reusing its output.
                        if (((Integer) innerChanged & 17) == 16 && labelComposer.getSkipping()) {
                            labelComposer.skipToGroupEnd();
                        } else {
                            // Label in the danger colour, semibold.
                            mq4.b("Удалить", null, ColorKt.getBloomDangerRed(), 0L, FontWeight.Companion.getSemiBold(),
                                    null, 0L, null, 0L, 0, false, 0, 0, null, labelComposer, 196998, 0, 131034);
                        }
                        return Unit.INSTANCE;
                    }, composer), composer, 805306368, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit DeleteAccountConfirmationDialog$lambda$123(String name, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The given name is placed inside the fixed sentence as passed, with no blank check
            // here.
            mq4.b("Аккаунт " + name + " и его данные будут удалены с сервера. Это действие нельзя отменить.", null,
                    ColorKt.getNordicTextSecondary(), TextUnitKt.getSp(14), null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 3456, 0, 131058);
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart lambda: reruns the dialog with bit 0 of changed set.
     */
    private static final Unit DeleteAccountConfirmationDialog$lambda$124(String name, Function0 onConfirm,
            Function0 onDismiss, int changed, Composer composer, int force) {
        DeleteAccountConfirmationDialog(name, onConfirm, onDismiss, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /** The host field of the server setup (its onValueChange). */
    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$184$lambda$183$lambda$179$lambda$178(
            MutableState hostInput, String text) {
        // Host field writer, delegating to onHostInputChanged.
        return onHostInputChanged(hostInput, text);
    }

    /** Fills the HTTPS and WSS addresses from the host field (the fill button). */
    private static final Unit ServerSetupScreen$lambda$200$lambda$199$lambda$184$lambda$183$lambda$181$lambda$180(
            MutableState hostInput, MutableState httpsUrlField, MutableState wssUrlField, MutableState urlsFilledFlag) {
        // Fill action, delegating to applyHostUrls.
        return applyHostUrls(hostInput, httpsUrlField, wssUrlField, urlsFilledFlag);
    }

    public static Unit callFullSettingsScreenLambda114(MutableState state) {
        // Forwards to the dialog closer.
        return FullSettingsScreen$lambda$116$lambda$115$lambda$114(state);
    }

    public static Unit callProfileTabContentLambda50(Function3 onSaveProfile, MutableState editDialogVisible,
            MutableState name, MutableState handle, MutableState bio) {
        // Forwards to the edit dialog's save action.
        return ProfileTabContent$lambda$52$lambda$51$lambda$50(onSaveProfile, editDialogVisible, name, handle, bio);
    }
}
