package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.network.BloomServerClient;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;
import java.util.WeakHashMap;

import unnamed.ad;
import unnamed.ar1;
import unnamed.b42;
import unnamed.bi0;
import unnamed.bi4;
import unnamed.c42;
import unnamed.cz2;
import unnamed.d4;
import unnamed.di0;
import unnamed.dj0;
import unnamed.dx3;
import unnamed.es2;
import unnamed.eu1;
import unnamed.ex3;
import unnamed.fr4;
import unnamed.fz2;
import unnamed.g7;
import unnamed.gs2;
import unnamed.gu;
import unnamed.hl;
import unnamed.hy4;
import unnamed.iy4;
import unnamed.je0;
import unnamed.jp3;
import unnamed.js;
import unnamed.jv;
import unnamed.jx3;
import unnamed.ki0;
import unnamed.ks;
import unnamed.kx3;
import unnamed.l23;
import unnamed.l70;
import unnamed.le0;
import unnamed.ln1;
import unnamed.lx3;
import unnamed.mn1;
import unnamed.mq4;
import unnamed.na5;
import unnamed.ng;
import unnamed.nt2;
import unnamed.nx4;
import unnamed.og;
import unnamed.ou2;
import unnamed.pa5;
import unnamed.px2;
import unnamed.q00;
import unnamed.qn1;
import unnamed.qv;
import unnamed.r10;
import unnamed.r22;
import unnamed.rq3;
import unnamed.sg;
import unnamed.sn1;
import unnamed.sr3;
import unnamed.t94;
import unnamed.td0;
import unnamed.te3;
import unnamed.tp1;
import unnamed.u15;
import unnamed.ub5;
import unnamed.uh4;
import unnamed.uq;
import unnamed.vl1;
import unnamed.wr2;
import unnamed.x80;
import unnamed.xh0;
import unnamed.xr1;
import unnamed.xt2;
import unnamed.yh0;
import unnamed.z43;

public final class ProfileAndSettingsScreensKt {

    /**
     * Profile tab screen: header with settings and edit buttons, avatar with a change badge, name,
     * handle, optional subtitle, status card, settings card and logout row, followed by up to
     * three dialogs (delete confirmation, profile edit, avatar pick), each shown while its own
     * remembered flag is true. $changed holds three bits per parameter for the first ten
     * parameters, $changed1 does the same for the last four, and $default has one bit per
     * parameter index whose default value should be used.
     */
    public static final void ProfileTabContent(String displayName, String handle, String avatarId, String subtitle,
            String statusText, boolean isOnline, ln1 onStatusClick, sn1 onSaveProfile, mn1 onAvatarPicked,
            ln1 onOpenSettings, ln1 secondaryAction, ln1 tertiaryAction, ln1 onLogout, ln1 onDeleteAccount,
            di0 $composer, int $changed, int $changed1, int $default) {
        String rawHandle = handle;
        int dirty = $changed;
        int dirty1 = $changed1;
        ar1 policy = ar1.B0;
        ki0 composer = (ki0) $composer;
        composer.Y(1311496670);
        // Change-tracking bits for each parameter
        if (($changed & 6) == 0) {
            // displayName uses bits 1–3. A value of 4 marks it as changed and 2 as unchanged. If
            // ($changed & 6) is nonzero, the caller has already decided, and those bits are kept
            // as passed.
            dirty = (composer.f(displayName) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(handle) ? 32 : 16;
        }
        // $default bit 4 is parameter index 2 (avatarId). When it is set, the slot becomes 0x180
        // (both bits), so the skip test treats it as unchanged. The actual default, "aurora_blue",
        // is only put in on the non-skip path.
        int avatarIdDefault = $default & 4;
        String resolvedAvatarId;
        if (avatarIdDefault != 0) {
            dirty |= 0x180;
            resolvedAvatarId = avatarId;
        } else if (($changed & 0x180) == 0) {
            resolvedAvatarId = avatarId;
            dirty |= composer.f(avatarId) ? 256 : 128;
        } else {
            resolvedAvatarId = avatarId;
        }
        // $default bit 8 is index 3 (subtitle). Its default "" is filled in further down.
        int subtitleDefault = $default & 8;
        // 1024 is also used for onDeleteAccount's "unchanged" mark, because that slot in dirty1
        // also starts at bit 10.
        int unchangedBit = 1024;
        String resolvedSubtitle;
        if (subtitleDefault != 0) {
            dirty |= 0xc00;
            resolvedSubtitle = subtitle;
        } else if (($changed & 0xc00) == 0) {
            resolvedSubtitle = subtitle;
            dirty |= composer.f(subtitle) ? 2048 : 1024;
        } else {
            resolvedSubtitle = subtitle;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.f(statusText) ? 16384 : 8192;
        }
        // $default bit 0x20 is index 5 (isOnline), which defaults to true.
        int isOnlineDefault = $default & 0x20;
        if (isOnlineDefault != 0) {
            dirty |= 0x30000;
        } else if (($changed & 0x30000) == 0) {
            dirty |= composer.g(isOnline) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            dirty |= composer.h(onStatusClick) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            dirty |= composer.h(onSaveProfile) ? 8388608 : 4194304;
        }
        // $default bit 0x100 is index 8 (onAvatarPicked). Its slot covers bits 25–27.
        int avatarPickedDefault = $default & 0x100;
        mn1 resolvedOnAvatarPicked;
        if (avatarPickedDefault != 0) {
            dirty |= 0x6000000;
            resolvedOnAvatarPicked = onAvatarPicked;
        } else {
            resolvedOnAvatarPicked = onAvatarPicked;
            if (($changed & 0x6000000) == 0) {
                dirty |= composer.h(onAvatarPicked) ? 67108864 : 33554432;
            }
        }
        // onOpenSettings uses bits 28–30, the last slot that fits in a 32-bit word. 536870912 (1
        // << 29) marks it changed and 268435456 (1 << 28) unchanged. onLogout and onDeleteAccount
        // are therefore tracked in dirty1.
        int dirtyAll = ($changed & 0x30000000) == 0 ? dirty | (composer.h(onOpenSettings) ? 536870912 : 268435456)
                : dirty;
        if (($changed1 & 0x180) == 0) {
            dirty1 = $changed1 | (composer.h(onLogout) ? 256 : 128);
        }
        // $default bit 0x2000 is index 13 (onDeleteAccount), tracked in bits 10–12 of dirty1.
        int deleteActionDefault = $default & 0x2000;
        if (deleteActionDefault != 0) {
            dirty1 |= 0xc00;
        } else if (($changed1 & 0xc00) == 0) {
            dirty1 |= composer.h(onDeleteAccount) ? 2048 : unchangedBit;
        }
        ln1 deleteAction;
        // Work is skipped only when the low bit of dirtyAll is clear and each of its ten slots has
        // the "unchanged" bit set: 0x12492493 picks bit 0 plus bits 1, 4, 7 … 28, and 306783378 is
        // 0x12492492. The same test on dirty1 (0x481 against 1152) looks only at bits 7 and 10,
        // which are the onLogout and onDeleteAccount slots.
        if ((dirtyAll & 0x12492493) == 306783378 && (dirty1 & 0x481) == 1152 && composer.D()) {
            composer.Q();
            // On this path no defaults are resolved. The restart lambda below passes $default
            // along unchanged, so the next full pass resolves the defaults again.
            deleteAction = onDeleteAccount;
        } else {
            // Defaults are applied only here, so in the skip branch resolvedAvatarId and
            // resolvedSubtitle keep the values the caller passed.
            resolvedAvatarId = avatarIdDefault != 0 ? "aurora_blue" : resolvedAvatarId;
            if (subtitleDefault != 0) {
                resolvedSubtitle = "";
            }
            isOnline = isOnlineDefault != 0 ? true : isOnline;
            g7 empty = bi0.a;
            if (avatarPickedDefault != 0) {
                // A default callback is created only when the stored value equals empty, so the
                // same px2(3) instance is reused on later passes instead of a new one each time.
                Object defaultAvatarPicked = composer.M();
                if (defaultAvatarPicked == empty) {
                    defaultAvatarPicked = new px2(3);
                    composer.g0(defaultAvatarPicked);
                }
                resolvedOnAvatarPicked = (mn1) defaultAvatarPicked;
            }
            ln1 resolvedDeleteAction;
            if (deleteActionDefault != 0) {
                Object defaultDeleteAction = composer.M();
                if (defaultDeleteAction == empty) {
                    // The default delete action is stored once in the same way, so confirmDelete
                    // below is not rebuilt just because a new default was created.
                    defaultDeleteAction = new tp1(24);
                    composer.g0(defaultDeleteAction);
                }
                resolvedDeleteAction = (ln1) defaultDeleteAction;
            } else {
                resolvedDeleteAction = onDeleteAccount;
            }
            // All three dialog flags start as false. Each one is stored separately, so the dialog
            // blocks below are checked independently.
            Object editVisibleValue = composer.M();
            if (editVisibleValue == empty) {
                editVisibleValue = b42.P(Boolean.FALSE, policy);
                composer.g0(editVisibleValue);
            }
            l23 editDialogVisible = (l23) editVisibleValue;
            Object avatarVisibleValue = composer.M();
            if (avatarVisibleValue == empty) {
                avatarVisibleValue = b42.P(Boolean.FALSE, policy);
                composer.g0(avatarVisibleValue);
            }
            l23 avatarDialogVisible = (l23) avatarVisibleValue;
            Object deleteVisibleValue = composer.M();
            if (deleteVisibleValue == empty) {
                deleteVisibleValue = b42.P(Boolean.FALSE, policy);
                composer.g0(deleteVisibleValue);
            }
            l23 deleteDialogVisible = (l23) deleteVisibleValue;
            d4 contract = new d4(false, 2);
            // 67108864 (bit 26) inside the onAvatarPicked slot (0xe000000) means the caller passed
            // a changed callback. The launcher callback is then rebuilt, so it holds the current
            // onAvatarPicked instead of an old one.
            int avatarPickedChanged = (dirtyAll & 0xe000000) == 67108864 ? 1 : 0;
            Object launcherCallback = composer.M();
            if (avatarPickedChanged != 0 || launcherCallback == empty) {
                launcherCallback = new x80(resolvedOnAvatarPicked, avatarDialogVisible, 3);
                composer.g0(launcherCallback);
            }
            gs2 avatarLauncher = nt2.b0(contract, (mn1) launcherCallback, composer, 0);
            // (dirtyAll & 0x70) == 32 means handle changed, and (dirtyAll & 0xe) == 4 means
            // displayName changed. Either one forces the shown handle to be recomputed; otherwise
            // the stored string is reused.
            int handleKeysChanged = ((dirtyAll & 0x70) == 32 ? 1 : 0) | ((dirtyAll & 0xe) == 4 ? 1 : 0);
            Object handleValue = composer.M();
            // Shown handle: as given when it starts with "@", else a cleaned handle from the username or name
            if (handleKeysChanged != 0 || handleValue == empty) {
                if (bi4.l0(handle, "@", false)) {
                    handleValue = rawHandle;
                } else if (!uh4.z0(handle)) {
                    String cleanHandle = BloomServerClient.INSTANCE.extractCleanHandle(handle);
                    // "bloom_user" takes the place of the cleaned value when that value fails the
                    // uh4.z0 test.
                    handleValue = "@" + String.valueOf(uh4.z0(cleanHandle) ? "bloom_user" : cleanHandle);
                } else {
                    // displayName is only used as the source when the handle itself fails the
                    // uh4.z0 test.
                    String cleanHandle = BloomServerClient.INSTANCE.extractCleanHandle(displayName);
                    handleValue = "@" + String.valueOf(uh4.z0(cleanHandle) ? "bloom_user" : cleanHandle);
                }
                composer.g0(handleValue);
            }
            String displayHandle = (String) handleValue;
            fz2 widthModifier = d.r(d.c, 560.0F, 1);
            WeakHashMap insetsMap = na5.v;
            fz2 rootModifier = androidx.compose.foundation.layout.a.k(
                    nx4.h0(pa5.b(widthModifier, z43.u(composer).f), nx4.T(composer)), 20.0F, 12.0F);
            js centerHorizontally = eu1.m0;
            og topArrangement = sg.c;
            le0 rootPolicy = je0.a(topArrangement, centerHorizontally, composer, 48);
            int rootKeyHash = composer.P;
            te3 rootLocals = composer.m();
            fz2 rootMaterialized = nt2.R(composer, rootModifier);
            dj0 nodeFactory = xh0.b;
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composer, setMeasurePolicy, rootPolicy);
            ad setLocals = xh0.d;
            u15.a(composer, setLocals, rootLocals);
            ad setKeyHash = xh0.f;
            if (composer.O || !c42.h(composer.M(), rootKeyHash)) {
                r10.s(rootKeyHash, composer, rootKeyHash, setKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a(composer, setModifier, rootMaterialized);
            cz2 baseModifier = cz2.X;
            fz2 headerClip = jp3.p(d.d(baseModifier, 1.0F), ex3.b(20.0F));
            long headerColor = td0.c(ColorKt.getNordicSurface(), 0.72F, 0.0F, 14);
            z43 rectangle = sr3.a;
            fz2 headerBackground = a.b(headerClip, headerColor, rectangle);
            long white = td0.d;
            fz2 headerModifier = androidx.compose.foundation.layout.a.k(
                    ub5.i(headerBackground, 1.0F, td0.c(white, 0.07F, 0.0F, 14), ex3.b(20.0F)), 16.0F, 4.0F);
            ks centerVertically = eu1.j0;
            kx3 headerPolicy = jx3.a(sg.f, centerVertically, composer, 54);
            int headerKeyHash = composer.P;
            te3 headerLocals = composer.m();
            fz2 headerMaterialized = nt2.R(composer, headerModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, headerPolicy);
            u15.a(composer, setLocals, headerLocals);
            if (composer.O || !c42.h(composer.M(), headerKeyHash)) {
                r10.s(headerKeyHash, composer, headerKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, headerMaterialized);
            fr4 titleBase = ((hy4) composer.k(iy4.a)).e;
            long titleSize = r22.f0(22);
            vl1 boldWeight = vl1.f0;
            mq4.b("\u041f\u0440\u043e\u0444\u0438\u043b\u044c", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getNordicTextPrimary(), titleSize, boldWeight, null, 0L, 0L, null,
                            16777208),
                    composer, 6, 0, 65534);
            ng startArrangement = sg.a;
            kx3 actionsPolicy = jx3.a(startArrangement, centerVertically, composer, 48);
            int actionsKeyHash = composer.P;
            te3 actionsLocals = composer.m();
            fz2 actionsMaterialized = nt2.R(composer, baseModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, actionsPolicy);
            u15.a(composer, setLocals, actionsLocals);
            if (composer.O || !c42.h(composer.M(), actionsKeyHash)) {
                r10.s(actionsKeyHash, composer, actionsKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, actionsMaterialized);
            fz2 settingsButtonModifier = androidx.compose.ui.platform.a.a(d.l(baseModifier, 48.0F),
                    "open_full_settings_button");
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            jv.b(onOpenSettings, settingsButtonModifier, false, null, singletons.getLambda$_66085981$app(), composer,
                    dirtyAll >> 27 & 0xe | 0x30030, 28);
            Object openEditDialog = composer.M();
            if (openEditDialog == empty) {
                openEditDialog = new xr1(editDialogVisible, 25);
                composer.g0(openEditDialog);
            }
            jv.b((ln1) openEditDialog, androidx.compose.ui.platform.a.a(d.l(baseModifier, 48.0F), "edit_profile_button"),
                    false, null, singletons.getLambda$1752105996$app(), composer, 196662, 28);
            composer.q(true);
            composer.q(true);
            t94.d(composer, d.f(baseModifier, 14.0F));
            Object openAvatarDialog = composer.M();
            if (openAvatarDialog == empty) {
                openAvatarDialog = new xr1(avatarDialogVisible, 26);
                composer.g0(openAvatarDialog);
            }
            fz2 avatarModifier = androidx.compose.ui.platform.a.a(
                    a.f(baseModifier, false, null, null, (ln1) openAvatarDialog, 7), "profile_avatar_change_button");
            xt2 avatarBoxPolicy = qv.e(eu1.h0, false);
            int avatarKeyHash = composer.P;
            te3 avatarLocals = composer.m();
            fz2 avatarMaterialized = nt2.R(composer, avatarModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, avatarBoxPolicy);
            u15.a(composer, setLocals, avatarLocals);
            if (composer.O || !c42.h(composer.M(), avatarKeyHash)) {
                r10.s(avatarKeyHash, composer, avatarKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, avatarMaterialized);
            // Fallback order for the avatar key: resolvedAvatarId, then displayName, then
            // "aurora_blue". Each step is taken only when the previous value fails uh4.z0.
            String avatarKey = uh4.z0(resolvedAvatarId) ? uh4.z0(displayName) ? "aurora_blue" : displayName
                    : resolvedAvatarId;
            // shiftedDirty is used twice. & 0x380 moves isOnline from bits 16–18 to bits 7–9, the
            // third argument slot. & 0xe moves subtitle from bits 10–12 to bits 1–3, the first
            // argument slot of the subtitle text.
            int shiftedDirty = dirtyAll >> 9;
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(avatarKey, 96.0F, isOnline, false, null, composer,
                    shiftedDirty & 0x380 | 0x30, 24);
            fz2 badgeSize = d.l(baseModifier, 30.0F);
            dx3 circle = ex3.a;
            fz2 badgeModifier = ub5.i(a.a(jp3.p(badgeSize, circle), ColorKt.getAuroraPrimaryGradient(), null, 6), 2.0F,
                    ColorKt.getNordicSurface(), circle);
            xt2 badgePolicy = qv.e(eu1.d0, false);
            int badgeKeyHash = composer.P;
            te3 badgeLocals = composer.m();
            fz2 badgeMaterialized = nt2.R(composer, badgeModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, badgePolicy);
            u15.a(composer, setLocals, badgeLocals);
            if (composer.O || !c42.h(composer.M(), badgeKeyHash)) {
                r10.s(badgeKeyHash, composer, badgeKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, badgeMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_photo,
                    "\u0421\u043c\u0435\u043d\u0438\u0442\u044c \u0430\u0432\u0430\u0442\u0430\u0440", null, 15.0F,
                    false, white, composer, 199728, 20);
            composer.q(true);
            composer.q(true);
            t94.d(composer, d.f(baseModifier, 14.0F));
            mq4.b(uh4.z0(displayName)
                    ? "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c Bloom"
                    : displayName,
                    null, ColorKt.getNordicTextPrimary(), r22.f0(22), boldWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 200064, 0, 131026);
            t94.d(composer, d.f(baseModifier, 4.0F));
            long nordicAccentBlue = ColorKt.getNordicAccentBlue();
            long handleSize = r22.f0(15);
            vl1 mediumWeight = vl1.e0;
            mq4.b(displayHandle, androidx.compose.ui.platform.a.a(baseModifier, "profile_handle_text"), nordicAccentBlue,
                    handleSize, mediumWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200112, 0, 131024);
            // With the default "" or any subtitle that fails uh4.z0, the spacer and subtitle text
            // are left out completely.
            if (!uh4.z0(resolvedSubtitle)) {
                composer.W(668939418);
                t94.d(composer, d.f(baseModifier, 4.0F));
                mq4.b(resolvedSubtitle, null, ColorKt.getNordicTextSecondary(), r22.f0(12), vl1.d0, null, 0L, null,
                        0L, 0, false, 0, 0, null, composer, shiftedDirty & 0xe | 0x30d80, 0, 131026);
            } else {
                composer.W(660046138);
            }
            composer.q(false);
            t94.d(composer, d.f(baseModifier, 20.0F));
            fz2 statusCardModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(
                    a.f(ub5.i(a.b(jp3.p(d.d(baseModifier, 1.0F), ex3.b(16.0F)), ColorKt.getNordicSurface(),
                            rectangle), 1.0F, ColorKt.getNordicOutline(), ex3.b(16.0F)), false, null, null,
                            onStatusClick, 7),
                    18.0F, 14.0F), "profile_status_card");
            kx3 statusCardPolicy = jx3.a(startArrangement, centerVertically, composer, 48);
            int statusCardKeyHash = composer.P;
            te3 statusCardLocals = composer.m();
            fz2 statusCardMaterialized = nt2.R(composer, statusCardModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, statusCardPolicy);
            u15.a(composer, setLocals, statusCardLocals);
            if (composer.O || !c42.h(composer.M(), statusCardKeyHash)) {
                r10.s(statusCardKeyHash, composer, statusCardKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, statusCardMaterialized);
            // The dot colour follows isOnline and uses the same two colours as the hint text
            // below, so the dot and the hint always agree.
            qv.a(a.b(jp3.p(d.l(baseModifier, 10.0F), circle),
                    isOnline ? ColorKt.getBloomOnlineGreen() : ColorKt.getNordicTextSecondary(), rectangle), composer,
                    0);
            t94.d(composer, d.p(baseModifier, 14.0F));
            fz2 statusTextModifier = lx3.a(baseModifier);
            js startHorizontal = eu1.l0;
            le0 statusTextPolicy = je0.a(topArrangement, startHorizontal, composer, 0);
            int statusTextKeyHash = composer.P;
            te3 statusTextLocals = composer.m();
            fz2 statusTextMaterialized = nt2.R(composer, statusTextModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, statusTextPolicy);
            u15.a(composer, setLocals, statusTextLocals);
            ad statusTextSetKeyHash = xh0.f;
            if (composer.C() || !c42.h(composer.M(), statusTextKeyHash)) {
                r10.s(statusTextKeyHash, composer, statusTextKeyHash, statusTextSetKeyHash);
            }
            u15.a(composer, xh0.b(), statusTextMaterialized);
            // dirtyAll >> 12 & 0xe moves statusText from bits 13–15 to bits 1–3, the slot of the
            // first argument.
            mq4.b(statusText, null, ColorKt.getNordicTextPrimary(), r22.f0(15), uq.y(), null, 0L, null, 0L, 0, false,
                    0, 0, null, composer, dirtyAll >> 12 & 0xe | 0x30d80, 0, 131026);
            String statusHint = isOnline
                    ? "\u0412 \u0441\u0435\u0442\u0438 \u2022 \u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u0434\u043b\u044f \u0441\u043c\u0435\u043d\u044b \u0441\u0442\u0430\u0442\u0443\u0441\u0430"
                    : "\u041d\u0435 \u0432 \u0441\u0435\u0442\u0438 (\u043e\u0436\u0438\u0434\u0430\u043d\u0438\u0435 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f)";
            mq4.b(statusHint, null, isOnline ? ColorKt.getBloomOnlineGreen() : ColorKt.getNordicTextSecondary(),
                    r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058);
            composer.s();
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0F, false,
                    ColorKt.getNordicTextSecondary(), composer, 199728, 20);
            composer.s();
            t94.d(composer, d.f(baseModifier, 14.0F));
            fz2 settingsCardModifier = ub5.i(a.c(jp3.p(d.e(baseModifier), ex3.b(16.0F)), ColorKt.getNordicSurface()),
                    1.0F, ColorKt.getNordicOutline(), ex3.b(16.0F));
            le0 settingsCardPolicy = je0.a(topArrangement, startHorizontal, composer, 0);
            int settingsCardKeyHash = es2.u(composer);
            te3 settingsCardLocals = composer.z();
            fz2 settingsCardMaterialized = nt2.R(composer, settingsCardModifier);
            dj0 settingsCardFactory = xh0.a();
            composer.a0();
            if (composer.C()) {
                composer.l(settingsCardFactory);
            } else {
                composer.j0();
            }
            ad settingsCardSetKeyHash = l70.c(composer, settingsCardPolicy, composer, settingsCardLocals);
            if (composer.C() || !c42.h(composer.M(), settingsCardKeyHash)) {
                r10.s(settingsCardKeyHash, composer, settingsCardKeyHash, settingsCardSetKeyHash);
            }
            u15.a(composer, xh0.b(), settingsCardMaterialized);
            // dirtyAll >> 18 & 0x1c00 moves onOpenSettings from bits 28–30 to bits 10–12, the
            // fourth parameter slot, where ProfileCardRow takes onOpenSettings. This card and the
            // header button lead to the same action.
            ProfileCardRow(R.drawable.ic_pack_gear,
                    "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f",
                    "\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f, \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0435, \u043a\u044d\u0448 \u0433\u043e\u043b\u043e\u0441\u043e\u0432\u044b\u0445",
                    onOpenSettings, "profile_all_settings_card", composer, dirtyAll >> 18 & 0x1c00 | 0x61b0, 0);
            composer.s();
            t94.d(composer, d.f(baseModifier, 14.0F));
            fz2 logoutModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(
                    a.f(ub5.i(a.c(jp3.p(d.e(baseModifier), ex3.b(16.0F)), ColorKt.getNordicSurface()), 1.0F,
                            ColorKt.getNordicOutline(), ex3.b(16.0F)), false, null, null, onLogout, 7),
                    18.0F, 14.0F), "profile_logout_button");
            kx3 logoutPolicy = jx3.a(startArrangement, centerVertically, composer, 48);
            int logoutKeyHash = es2.u(composer);
            te3 logoutLocals = composer.z();
            fz2 logoutMaterialized = nt2.R(composer, logoutModifier);
            dj0 logoutFactory = xh0.a();
            composer.a0();
            if (composer.C()) {
                composer.l(logoutFactory);
            } else {
                composer.j0();
            }
            ad logoutSetKeyHash = wr2.g(composer, logoutPolicy, composer, logoutLocals);
            if (composer.C() || !c42.h(composer.M(), logoutKeyHash)) {
                r10.s(logoutKeyHash, composer, logoutKeyHash, logoutSetKeyHash);
            }
            u15.a(composer, xh0.b(), logoutMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_square_arrow_right,
                    "\u0412\u044b\u0439\u0442\u0438", null, 21.0F, false, ColorKt.getBloomDangerRed(), composer,
                    199728, 20);
            t94.d(composer, d.p(baseModifier, 14.0F));
            mq4.b("\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430", null,
                    ColorKt.getNordicTextPrimary(), r22.f0(15), uq.y(), null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 200070, 0, 131026);
            composer.s();
            t94.d(composer, d.f(baseModifier, 10.0F));
            t94.d(composer, d.f(baseModifier, 20.0F));
            composer.s();
            // The dialogs are emitted in a fixed order: delete confirmation, edit profile, avatar
            // pick. Each one is guarded only by its own flag.
            if (ProfileTabContent$lambda$11(deleteDialogVisible)) {
                composer.W(-511421531);
                // (dirty1 & 0x1c00) == 2048 means onDeleteAccount changed. In that case
                // confirmDelete is rebuilt so it calls the current action. The dismiss lambda
                // needs only the flag, so it is created once.
                int deleteActionChanged = (dirty1 & 0x1c00) == 2048 ? 1 : 0;
                Object confirmDeleteValue = composer.M();
                l23 deleteState;
                if (deleteActionChanged == 0 && confirmDeleteValue != empty) {
                    deleteState = deleteDialogVisible;
                    deleteAction = resolvedDeleteAction;
                } else {
                    confirmDeleteValue = new hl(16, deleteAction = resolvedDeleteAction,
                            deleteState = deleteDialogVisible);
                    composer.g0(confirmDeleteValue);
                }
                ln1 confirmDelete = (ln1) confirmDeleteValue;
                Object dismissDelete = composer.M();
                if (dismissDelete == empty) {
                    dismissDelete = new xr1(deleteState, 27);
                    composer.g0(dismissDelete);
                }
                DeleteAccountConfirmationDialog(displayHandle, confirmDelete, (ln1) dismissDelete, composer, 384);
            } else {
                deleteAction = resolvedDeleteAction;
                composer.W(-523935580);
            }
            composer.t();
            if (ProfileTabContent$lambda$5(editDialogVisible)) {
                composer.W(-511025351);
                // The name, username and status fields are seeded from the current props only when
                // their stored slot equals empty. A later change to those props does not overwrite
                // what the user has already typed.
                Object nameValue = composer.M();
                if (nameValue == empty) {
                    nameValue = b42.Q(displayName);
                    composer.g0(nameValue);
                }
                l23 nameState = (l23) nameValue;
                Object usernameValue = composer.M();
                if (usernameValue == empty) {
                    usernameValue = b42.Q(BloomServerClient.INSTANCE.extractCleanHandle(displayHandle));
                    composer.g0(usernameValue);
                }
                l23 usernameState = (l23) usernameValue;
                Object statusValue = composer.M();
                if (statusValue == empty) {
                    statusValue = b42.Q(statusText);
                    composer.g0(statusValue);
                }
                l23 statusState = (l23) statusValue;
                // The validation result is recomputed whenever the username text differs from the
                // stored key. An empty username gives null instead of calling validateUsername, so
                // a cleared field has no error string.
                boolean usernameChanged = composer.f(ProfileTabContent$lambda$42(usernameState));
                Object usernameErrorValue = composer.M();
                if (usernameChanged || usernameErrorValue == empty) {
                    String validationError;
                    if (ProfileTabContent$lambda$42(usernameState).length() == 0) {
                        validationError = null;
                    } else {
                        validationError = BloomServerClient.INSTANCE
                                .validateUsername(ProfileTabContent$lambda$42(usernameState));
                    }
                    composer.g0(validationError);
                    usernameErrorValue = validationError;
                }
                String usernameError = (String) usernameErrorValue;
                long bloomSurfaceElevated = ColorKt.getBloomSurfaceElevated();
                Object closeEditDialog = composer.M();
                l23 editState;
                if (closeEditDialog == empty) {
                    closeEditDialog = new xr1(editState = editDialogVisible, 28);
                    composer.g0(closeEditDialog);
                } else {
                    editState = editDialogVisible;
                }
                l23 editStateForContent = editState;
                jp3.a((ln1) closeEditDialog,
                        t94.W(-1219349612,
                                (qn1) (innerComposer, innerChanged) -> lambda$made$7(onSaveProfile, usernameError,
                                        editStateForContent, nameState, usernameState, statusState,
                                        (di0) innerComposer, (Integer) innerChanged),
                                composer),
                        null, t94.W(-1618856042, new q00(editState, 20), composer), null,
                        singletons.getLambda$_2018362472$app(),
                        t94.W(-70632039, new ou2(usernameError, nameState, usernameState, statusState), composer),
                        null, bloomSurfaceElevated, 0L, 0L, 0L, null, composer, 102435894, 0, 16020);
            } else {
                composer.W(-523935580);
            }
            composer.t();
            if (ProfileTabContent$lambda$8(avatarDialogVisible)) {
                composer.W(-507982701);
                // This dialog uses the same call shape as the edit dialog. Its content lambda
                // captures avatarLauncher, so the pick result reaches the launcher callback
                // rebuilt above.
                long bloomSurfaceElevated = ColorKt.getBloomSurfaceElevated();
                Object closeAvatarDialog = composer.M();
                l23 avatarState;
                if (closeAvatarDialog == empty) {
                    closeAvatarDialog = new xr1(avatarState = avatarDialogVisible, 24);
                    composer.g0(closeAvatarDialog);
                } else {
                    avatarState = avatarDialogVisible;
                }
                jp3.a((ln1) closeAvatarDialog, t94.W(-1353932301, new q00(avatarState, 19), composer), null, null,
                        null, singletons.getLambda$2142022135$app(), t94.W(-205214728, new gu(8, avatarLauncher),
                                composer),
                        null, bloomSurfaceElevated, 0L, 0L, 0L, null, composer, 102432822, 0, 16028);
            } else {
                composer.W(-523935580);
            }
            composer.t();
        }
        // The lambda handed to scope.e passes the original $changed, $changed1 and $default rather
        // than the dirty copies, together with the resolved values, so the next pass runs the same
        // bit and default logic from the start.
        rq3 scope = composer.u();
        if (scope != null) {
            String finalAvatarId = resolvedAvatarId;
            String finalSubtitle = resolvedSubtitle;
            boolean finalIsOnline = isOnline;
            mn1 finalOnAvatarPicked = resolvedOnAvatarPicked;
            ln1 finalDeleteAction = deleteAction;
            scope.e((innerComposer, innerChanged) -> lambda$made$11(displayName, handle, finalAvatarId, finalSubtitle,
                    statusText, finalIsOnline, onStatusClick, onSaveProfile, finalOnAvatarPicked, onOpenSettings,
                    secondaryAction, tertiaryAction, onLogout, finalDeleteAction, $changed, $changed1, $default,
                    (di0) innerComposer, (Integer) innerChanged));
        }
    }
}
