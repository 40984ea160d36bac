package com.example.ui.screens;

import android.net.Uri;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.ServerConfigUiState;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ad;
import unnamed.bi0;
import unnamed.c42;
import unnamed.cz2;
import unnamed.di0;
import unnamed.dj0;
import unnamed.eu1;
import unnamed.fz2;
import unnamed.gs2;
import unnamed.i05;
import unnamed.je0;
import unnamed.js;
import unnamed.jx3;
import unnamed.ki0;
import unnamed.ks;
import unnamed.kx3;
import unnamed.l23;
import unnamed.le0;
import unnamed.ln1;
import unnamed.lx3;
import unnamed.mn1;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.og;
import unnamed.r10;
import unnamed.r22;
import unnamed.rq3;
import unnamed.sg;
import unnamed.sn1;
import unnamed.t94;
import unnamed.td0;
import unnamed.te3;
import unnamed.tn1;
import unnamed.u15;
import unnamed.ub5;
import unnamed.vl1;
import unnamed.xh0;

/**
 * Composable settings rows and the small handlers they capture. The public call* methods below
 * expose private lambda bodies with their arguments in the same order.
 */
public final class ProfileAndSettingsScreensKt {
    /**
     * Writes the HTTPS switch value into its state holder through ServerSetupScreen$lambda$174. It
     * returns i05.a, as every handler in this class does.
     */
    private static final i05 ServerSetupScreen$lambda$200$lambda$199$lambda$192$lambda$191$lambda$190(l23 serverUseHttpsState$delegate, boolean it) {
        ServerSetupScreen$lambda$174(serverUseHttpsState$delegate, it);
        return i05.a;
    }

    /**
     * Stores the host text exactly as typed. Nothing is trimmed or validated here.
     */
    private static final i05 ServerSetupScreen$lambda$200$lambda$199$lambda$186$lambda$185(l23 serverHostState$delegate, String it) {
        ServerSetupScreen$lambda$165(serverHostState$delegate, it);
        return i05.a;
    }

    /**
     * The port stays a String at this point. Nothing here parses it or checks its range.
     */
    private static final i05 ServerSetupScreen$lambda$200$lambda$199$lambda$188$lambda$187(l23 serverPortState$delegate, String it) {
        ServerSetupScreen$lambda$168(serverPortState$delegate, it);
        return i05.a;
    }

    // Clickable row with icon, title, optional subtitle and a chevron, followed by a divider.
    private static final void SettingsFlatRow(int icon, String title, String subtitle, ln1 onTap, di0 $composer,
            int $changed) {
        ki0 composer = (ki0) $composer;
        composer.Y(1915849799);
        int changedFlags;
        // Each parameter has its own bit group in $changed: icon in bits 1-3 (mask 6), title in
        // bits 4-6 (0x30), subtitle in bits 7-9 (0x180) and onTap in bits 10-12 (0xc00). The
        // composer is asked only when the caller left a group at zero. It records 4/32/256/2048
        // when the value differs and 2/16/128/1024 when it is equal.
        if (($changed & 6) == 0) {
            changedFlags = (composer.d(icon) ? 4 : 2) | $changed;
        } else {
            changedFlags = $changed;
        }
        if (($changed & 0x30) == 0) {
            changedFlags |= composer.f(title) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            changedFlags |= composer.f(subtitle) ? 256 : 128;
        }
        int dirty = ($changed & 0xc00) == 0 ? changedFlags | (composer.h(onTap) ? 2048 : 1024) : changedFlags;
        // Skip when no argument changed and the composer allows skipping.
        if ((dirty & 0x493) == 1170 && composer.D()) {
            composer.Q();
        } else {
            le0 columnPolicy = je0.a(sg.c, eu1.l0, composer, 0);
            int columnKeyHash = composer.P;
            te3 columnLocals = composer.m();
            cz2 modifier = cz2.X;
            fz2 columnModifier = nt2.R(composer, modifier);
            dj0 nodeFactory = xh0.b;
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composer, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composer, setLocals, columnLocals);
            ad setKeyHash = xh0.f;
            if (composer.O || !c42.h(composer.M(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a(composer, setModifier, columnModifier);
            fz2 clickableModifier = androidx.compose.foundation.layout.a.l(
                    a.f(d.d(modifier, 1.0F), false, null, null, onTap, 7), 0.0F, 14.0F, 1);
            ks centerVertically = eu1.j0;
            kx3 rowPolicy = jx3.a(sg.a, centerVertically, composer, 48);
            int rowKeyHash = composer.P;
            te3 rowLocals = composer.m();
            fz2 rowModifier = nt2.R(composer, clickableModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (composer.O || !c42.h(composer.M(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, rowModifier);
            // dirty & 0xe and dirty & 0x70 pass the icon and title bits through unchanged, because
            // icon and title are also the first two arguments of PackIcon_w0dp6WY.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(icon, title, null, 21.0F, false, ColorKt.getNordicTextSecondary(),
                    composer, dirty & 0xe | 0x30c00 | dirty & 0x70, 20);
            t94.d(composer, d.p(modifier, 16.0F));
            long nordicTextPrimary = ColorKt.getNordicTextPrimary();
            long titleSize = r22.f0(15);
            vl1 titleWeight = vl1.d0;
            // The title bits shift from bits 4-6 down to bits 1-3 because the title is mq4.b's
            // first argument. Using the wrong shift would report stale change state for the text.
            mq4.b(title, lx3.a(modifier), nordicTextPrimary, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, dirty >> 3 & 0xe | 0x30d80, 0, 131024);
            // subtitle may be null. In that case the row shows only the title, and the text column
            // ends there.
            if (subtitle != null) {
                // Each branch calls composer.W with a different key, and both share the
                // composer.q(false) after the if. Any new branch needs its own key and must keep
                // that pairing.
                composer.W(1038234349);
                long nordicTextSecondary = ColorKt.getNordicTextSecondary();
                long subtitleSize = r22.f0(13);
                // The subtitle bits (7-9) move down to bits 1-3 with >> 6 for the same reason as
                // the title.
                mq4.b(subtitle, androidx.compose.foundation.layout.a.n(modifier, 0.0F, 0.0F, 6.0F, 0.0F, 11),
                        nordicTextSecondary, subtitleSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        dirty >> 6 & 0xe | 0xdb0, 0, 131056);
            } else {
                composer.W(982593441);
            }
            composer.q(false);
            // The chevron is passed null where the icon above is passed the title, and it uses
            // fixed flags because none of its arguments come from this row's parameters.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0F, false,
                    ColorKt.getNordicTextSecondary(), composer, 199728, 20);
            // Closes the row. The divider below is therefore emitted under the row, inside the
            // outer column.
            composer.q(true);
            ub5.a(null, 0.0F, td0.c(ColorKt.getNordicOutline(), 0.55F, 0.0F, 14), composer, 384, 3);
            // Closes the outer column. The nesting of composer.a0() and composer.q(true) calls
            // must stay balanced.
            composer.q(true);
        }
        // When composer.u() returns a scope, its d field gets a lambda that reruns this row with
        // the same arguments. When it returns null, nothing is registered.
        rq3 scope = composer.u();
        if (scope != null) {
            scope.d = (nestedComposer, force) -> SettingsFlatRow$lambda$214(icon, title, subtitle, onTap, $changed,
                    (di0) nestedComposer, ((Integer) force).intValue());
        }
    }

    /**
     * The rerun passes changedText | 1 through r22.G0 instead of the original flags.
     */
    private static final i05 SettingsFlatRow$lambda$214(int icon, String title, String subtitle, ln1 onTap, int changedText, di0 $composer, int changed) {
        SettingsFlatRow(icon, title, subtitle, onTap, $composer, r22.G0(changedText | 1));
        return i05.a;
    }

    /**
     * Reads host, port, name and HTTPS from their state holders when tapped, not at composition,
     * and passes them in that order.
     */
    private static final i05 ServerSetupScreen$lambda$200$lambda$199$lambda$194$lambda$193(tn1 onUpdateServer, l23 serverHostState$delegate, l23 serverPortState$delegate, l23 serverNameState$delegate, l23 serverUseHttpsState$delegate) {
        onUpdateServer.invoke(ServerSetupScreen$lambda$164(serverHostState$delegate), ServerSetupScreen$lambda$167(serverPortState$delegate), ServerSetupScreen$lambda$170(serverNameState$delegate), ServerSetupScreen$lambda$173(serverUseHttpsState$delegate));
        return i05.a;
    }

    /**
     * The update is handed the current field values first, and onResetServer runs only after that
     * call returns. Swapping the two calls would change what the update receives.
     */
    private static final i05 ServerSetupScreen$lambda$200$lambda$199$lambda$197$lambda$196(tn1 onUpdateServer,
            ln1 onResetServer, l23 serverHostState$delegate, l23 serverPortState$delegate,
            l23 serverNameState$delegate, l23 serverUseHttpsState$delegate) {
        onUpdateServer.invoke(ServerSetupScreen$lambda$164(serverHostState$delegate),
                ServerSetupScreen$lambda$167(serverPortState$delegate),
                ServerSetupScreen$lambda$170(serverNameState$delegate),
                ServerSetupScreen$lambda$173(serverUseHttpsState$delegate));
        onResetServer.invoke();
        return i05.a;
    }

    /**
     * Rerun entry for ServerSetupScreen. The $changed value is ORed with 1, and $default is
     * forwarded unchanged.
     */
    private static final i05 ServerSetupScreen$lambda$201(ServerConfigUiState state, tn1 onUpdateServer,
            tn1 onGetDiagnostics, ln1 onResetServer, int $changed, int $default, di0 $composer, int $force) {
        ServerSetupScreen(state, onUpdateServer, onGetDiagnostics, onResetServer, $composer, r22.G0($changed | 1),
                $default);
        return i05.a;
    }

    // Row with icon, title and subtitle next to a switch; tapping the row toggles the switch.
    private static final void SettingsSwitchRow(int icon, String title, String subtitle, boolean checked,
            mn1 onChange, di0 $composer, int $changed) {
        ki0 composer = (ki0) $composer;
        composer.Y(-941436855);
        int dirty;
        // These are the same bit groups as in SettingsFlatRow, plus checked in bits 10-12 (0xc00)
        // and onChange in bits 13-15 (0x6000).
        if (($changed & 6) == 0) {
            dirty = (composer.d(icon) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.f(title) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.f(subtitle) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= composer.g(checked) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.h(onChange) ? 16384 : 8192;
        }
        // Skip when no argument changed and the composer allows skipping.
        if ((dirty & 0x2493) == 9362 && composer.D()) {
            composer.Q();
        } else {
            js start = eu1.l0;
            og top = sg.c;
            le0 columnPolicy = je0.a(top, start, composer, 0);
            int columnKeyHash = composer.P;
            te3 columnLocals = composer.m();
            cz2 modifier = cz2.X;
            fz2 columnModifier = nt2.R(composer, modifier);
            dj0 nodeFactory = xh0.b;
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composer, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composer, setLocals, columnLocals);
            ad setKeyHash = xh0.f;
            if (composer.O || !c42.h(composer.M(), columnKeyHash)) {
                r10.s(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a(composer, setModifier, columnModifier);
            fz2 fullWidth = d.d(modifier, 1.0F);
            // The remembered click handler is rebuilt when onChange or checked changed.
            int invalid = ((0xe000 & dirty) == 16384 ? 1 : 0) | ((dirty & 0x1c00) == 2048 ? 1 : 0);
            Object onRowClick = composer.M();
            // The stored handler captures checked. Reusing it after checked flipped would send the
            // negation of the old value, so a tap would write back the state already shown. That
            // is why a change to either checked or onChange forces a new lambda, and so does a
            // slot holding bi0.a.
            if (invalid != 0 || onRowClick == bi0.a) {
                // A tap on the row and the switch itself both report through the same onChange.
                onRowClick = (ln1) () -> SettingsSwitchRow$lambda$206$lambda$203$lambda$202(onChange, checked);
                composer.g0(onRowClick);
            }
            fz2 clickableModifier = androidx.compose.foundation.layout.a.l(
                    a.f(fullWidth, false, null, null, (ln1) onRowClick, 7), 0.0F, 10.0F, 1);
            ks centerVertically = eu1.j0;
            kx3 rowPolicy = jx3.a(sg.a, centerVertically, composer, 48);
            int rowKeyHash = composer.P;
            te3 rowLocals = composer.m();
            fz2 rowModifier = nt2.R(composer, clickableModifier);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, rowPolicy);
            u15.a(composer, setLocals, rowLocals);
            if (composer.O || !c42.h(composer.M(), rowKeyHash)) {
                r10.s(rowKeyHash, composer, rowKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, rowModifier);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(icon, title, null, 21.0F, false, ColorKt.getNordicTextSecondary(),
                    composer, dirty & 0xe | 0x30c00 | dirty & 0x70, 20);
            t94.d(composer, d.p(modifier, 14.0F));
            // lx3.a is applied to the text column, whose siblings are the icon, the spacers and
            // the switch.
            fz2 textWeight = lx3.a(modifier);
            le0 textPolicy = je0.a(top, start, composer, 0);
            int textKeyHash = composer.P;
            te3 textLocals = composer.m();
            fz2 textModifier = nt2.R(composer, textWeight);
            composer.a0();
            if (composer.O) {
                composer.l(nodeFactory);
            } else {
                composer.j0();
            }
            u15.a(composer, setMeasurePolicy, textPolicy);
            u15.a(composer, setLocals, textLocals);
            if (composer.O || !c42.h(composer.M(), textKeyHash)) {
                r10.s(textKeyHash, composer, textKeyHash, setKeyHash);
            }
            u15.a(composer, setModifier, textModifier);
            mq4.b(title, null, ColorKt.getNordicTextPrimary(), r22.f0(15), vl1.d0, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, dirty >> 3 & 0xe | 0x30d80, 0, 131026);
            mq4.b(subtitle, null, ColorKt.getNordicTextSecondary(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, dirty >> 6 & 0xe | 0xd80, 0, 131058);
            // Closes the text column. The next two composer.q(true) calls close the row and then
            // the outer column.
            composer.q(true);
            t94.d(composer, d.p(modifier, 10.0F));
            // dirty >> 9 & 0x7e moves checked (bits 10-12) and onChange (bits 13-15) into bits
            // 1-6, matching their positions as the first two arguments here.
            androidx.compose.material3.a.a(checked, onChange, null, false, null, composer, dirty >> 9 & 0x7e, 124);
            composer.q(true);
            // The divider is emitted after the row is closed, so it spans the outer column rather
            // than sitting beside the switch.
            ub5.a(null, 0.0F, td0.c(ColorKt.getNordicOutline(), 0.55F, 0.0F, 14), composer, 384, 3);
            composer.q(true);
        }
        rq3 scope = composer.u();
        if (scope != null) {
            // Captures the original $changed, not dirty, so the rerun asks the composer again for
            // every group the caller left at zero.
            scope.d = (nestedComposer, force) -> SettingsSwitchRow$lambda$207(icon, title, subtitle, checked, onChange,
                    $changed, (di0) nestedComposer, ((Integer) force).intValue());
        }
    }

    /**
     * Sends the inverse of the checked value captured at composition, not a fresh read of the
     * state.
     */
    private static final i05 SettingsSwitchRow$lambda$206$lambda$203$lambda$202(mn1 onChange, boolean checked) {
        onChange.invoke(Boolean.valueOf(!checked));
        return i05.a;
    }

    /**
     * Rerun entry for SettingsSwitchRow. It passes changedText | 1 through r22.G0, the same as the
     * flat row's rerun.
     */
    private static final i05 SettingsSwitchRow$lambda$207(int icon, String title, String subtitle, boolean checked, mn1 onChange, int changedText, di0 $composer, int changed) {
        SettingsSwitchRow(icon, title, subtitle, checked, onChange, $composer, r22.G0(changedText | 1));
        return i05.a;
    }

    // Static entry points forwarding to the lambda bodies.

    public static i05 callFullSettingsScreenLambda99(ln1 onChange, boolean checked) {
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$100$lambda$99(onChange, checked);
    }

    public static i05 callServerSetupScreenLambda193(tn1 onUpdateServer, l23 serverHostState$delegate,
            l23 serverPortState$delegate, l23 serverNameState$delegate, l23 serverUseHttpsState$delegate) {
        return ServerSetupScreen$lambda$200$lambda$199$lambda$194$lambda$193(onUpdateServer, serverHostState$delegate,
                serverPortState$delegate, serverNameState$delegate, serverUseHttpsState$delegate);
    }

    public static i05 callProfileTabContentLambda66(l23 state) {
        return ProfileTabContent$lambda$68$lambda$67$lambda$66(state);
    }

    public static i05 callFullSettingsScreenLambda80() {
        return FullSettingsScreen$lambda$81$lambda$80();
    }

    public static i05 callE2EESecurityCenterScreenLambda141(int $changed, di0 $composer, int $force) {
        return E2EESecurityCenterScreen$lambda$141($changed, $composer, $force);
    }

    public static i05 callProfileTabContentLambda68(l23 state, di0 $composer, int $force) {
        return ProfileTabContent$lambda$68(state, $composer, $force);
    }

    public static i05 callProfileTabContentLambda56(l23 state, String value) {
        return ProfileTabContent$lambda$63$lambda$62$lambda$57$lambda$56(state, value);
    }

    public static i05 callProfileTabContentLambda2() {
        return ProfileTabContent$lambda$3$lambda$2();
    }

    public static i05 callProfileTabContentLambda18(l23 state) {
        return ProfileTabContent$lambda$33$lambda$21$lambda$20$lambda$19$lambda$18(state);
    }

    public static i05 callProfileTabContentLambda69(gs2 scope) {
        return ProfileTabContent$lambda$74$lambda$73$lambda$70$lambda$69(scope);
    }

    public static i05 callProfileTabContentLambda63(String text, l23 state, l23 state2, l23 state3, di0 $composer,
            int $force) {
        return ProfileTabContent$lambda$63(text, state, state2, state3, $composer, $force);
    }

    public static i05 callE2EESecurityCenterScreenLambda125() {
        return E2EESecurityCenterScreen$lambda$126$lambda$125();
    }

    public static i05 callProfileTabContentLambda74(gs2 scope, di0 $composer, int $force) {
        return ProfileTabContent$lambda$74(scope, $composer, $force);
    }

    public static i05 callSettingsSwitchRowLambda202(mn1 onChange, boolean checked) {
        return SettingsSwitchRow$lambda$206$lambda$203$lambda$202(onChange, checked);
    }

    public static i05 callFullSettingsScreenLambda85(int number, mn1 onValueChange, di0 $composer, int $force) {
        return FullSettingsScreen$lambda$116$lambda$85(number, onValueChange, $composer, $force);
    }

    public static i05 callE2EESecurityCenterScreenLambda151(l23 state) {
        return E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$154$lambda$152$lambda$151(state);
    }

    public static i05 callProfileTabContentLambda22(l23 state) {
        return ProfileTabContent$lambda$33$lambda$23$lambda$22(state);
    }

    public static i05 callServerSetupScreenLambda190(l23 serverUseHttpsState$delegate, boolean it) {
        return ServerSetupScreen$lambda$200$lambda$199$lambda$192$lambda$191$lambda$190(serverUseHttpsState$delegate,
                it);
    }

    public static i05 callServerSetupScreenLambda180(l23 serverHostState$delegate, l23 serverPortState$delegate,
            l23 serverNameState$delegate, l23 serverUseHttpsState$delegate) {
        return ServerSetupScreen$lambda$200$lambda$199$lambda$184$lambda$183$lambda$181$lambda$180(
                serverHostState$delegate, serverPortState$delegate, serverNameState$delegate,
                serverUseHttpsState$delegate);
    }

    public static i05 callServerSetupScreenLambda185(l23 serverHostState$delegate, String it) {
        return ServerSetupScreen$lambda$200$lambda$199$lambda$186$lambda$185(serverHostState$delegate, it);
    }

    public static i05 callE2EESecurityCenterScreenLambda137(ln1 action, l23 state, di0 $composer, int $force) {
        return E2EESecurityCenterScreen$lambda$137(action, state, $composer, $force);
    }

    public static i05 callFullSettingsScreenLambda93(ln1 onChange, boolean checked) {
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$94$lambda$93(onChange, checked);
    }

    public static i05 callProfileTabContentLambda13(mn1 onValueChange, l23 state, Uri uri) {
        return ProfileTabContent$lambda$14$lambda$13(onValueChange, state, uri);
    }

    public static i05 callProfileTabContentLambda36(l23 state) {
        return ProfileTabContent$lambda$37$lambda$36(state);
    }

    public static i05 callE2EESecurityCenterScreenLambda140(l23 state, di0 $composer, int $force) {
        return E2EESecurityCenterScreen$lambda$140(state, $composer, $force);
    }

    public static i05 callDeleteAccountConfirmationDialogLambda123(String text, di0 $composer, int $force) {
        return DeleteAccountConfirmationDialog$lambda$123(text, $composer, $force);
    }

    public static i05 callSettingsFlatRowLambda214(int icon, String title, String subtitle, ln1 onTap,
            int changedText, di0 $composer, int changed) {
        return SettingsFlatRow$lambda$214(icon, title, subtitle, onTap, changedText, $composer, changed);
    }

    public static i05 callFullSettingsScreenLambda78() {
        return FullSettingsScreen$lambda$79$lambda$78();
    }

    public static i05 callFullSettingsScreenLambda117(String text, String text2, String text3, String text4,
            boolean flag, boolean flag2, boolean flag3, boolean flag4, String text5, int number, ln1 action,
            ln1 action2, ln1 action3, ln1 action4, ln1 action5, ln1 action6, ln1 action7, ln1 action8,
            mn1 onValueChange, ln1 action9, ln1 action10, int $changed, int $changed1, int $changed2, int $default,
            di0 $composer, int $force) {
        return FullSettingsScreen$lambda$117(text, text2, text3, text4, flag, flag2, flag3, flag4, text5, number,
                action, action2, action3, action4, action5, action6, action7, action8, onValueChange, action9,
                action10, $changed, $changed1, $changed2, $default, $composer, $force);
    }

    public static i05 callServerSetupScreenLambda158(String text, String text2, boolean flag, boolean flag2) {
        return ServerSetupScreen$lambda$159$lambda$158(text, text2, flag, flag2);
    }

    public static i05 callDeleteAccountConfirmationDialogLambda120(ln1 action, di0 $composer, int $force) {
        return DeleteAccountConfirmationDialog$lambda$120(action, $composer, $force);
    }

    public static i05 callProfileTabContentLambda52(sn1 callback, String text, l23 state, l23 state2, l23 state3,
            l23 state4, di0 $composer, int $changed) {
        return ProfileTabContent$lambda$52(callback, text, state, state2, state3, state4, $composer, $changed);
    }

    public static i05 callE2EESecurityCenterScreenLambda127() {
        return E2EESecurityCenterScreen$lambda$128$lambda$127();
    }

    public static i05 callFullSettingsScreenLambda116(String text, ln1 action, int number, mn1 onValueChange,
            ln1 action2, boolean flag, ln1 action3, boolean flag2, ln1 action4, boolean flag3, ln1 action5,
            boolean flag4, ln1 action6, ln1 action7, String text2, String text3, String text4, ln1 action8,
            String text5, l23 state, di0 $composer, int $changed) {
        return FullSettingsScreen$lambda$116(text, action, number, onValueChange, action2, flag, action3, flag2,
                action4, flag3, action5, flag4, action6, action7, text2, text3, text4, action8, text5, state,
                $composer, $changed);
    }

    public static i05 callFullSettingsScreenLambda112(ln1 onTap, l23 state) {
        return FullSettingsScreen$lambda$116$lambda$113$lambda$112(onTap, state);
    }

    public static i05 callE2EESecurityCenterScreenLambda157(boolean $encryptionEnabled, boolean $autoRotateOnExport,
            int $keyStatusIndex, ln1 onEncryptionChange, ln1 onAutoRotateChange, ln1 onRotateKeysNow,
            ln1 onVerifyDevices, int $changed, int $default, di0 $composer, int $force) {
        return E2EESecurityCenterScreen$lambda$157($encryptionEnabled, $autoRotateOnExport, $keyStatusIndex,
                onEncryptionChange, onAutoRotateChange, onRotateKeysNow, onVerifyDevices, $changed, $default,
                $composer, $force);
    }

    public static i05 callE2EESecurityCenterScreenLambda148(ln1 onChange, boolean checked) {
        return E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$149$lambda$148(onChange, checked);
    }

    /**
     * The arguments keep the lambda's own order (host, port, onUpdateServer, name, HTTPS, …), not
     * ServerSetupScreen's parameter order.
     */
    public static i05 callServerSetupScreenLambda200(l23 serverHostState$delegate, l23 serverPortState$delegate,
            tn1 onUpdateServer, l23 serverNameState$delegate, l23 serverUseHttpsState$delegate,
            tn1 onGetDiagnostics, ln1 onResetServer, ServerConfigUiState state, l23 extraState, di0 $composer,
            int $changed) {
        return ServerSetupScreen$lambda$200(serverHostState$delegate, serverPortState$delegate, onUpdateServer,
                serverNameState$delegate, serverUseHttpsState$delegate, onGetDiagnostics, onResetServer, state,
                extraState, $composer, $changed);
    }

    public static i05 callProfileTabContentLambda60(l23 state, String value) {
        return ProfileTabContent$lambda$63$lambda$62$lambda$61$lambda$60(state, value);
    }

    public static i05 callFullSettingsScreenLambda97(ln1 onChange, boolean checked) {
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$98$lambda$97(onChange, checked);
    }

    public static i05 callProfileTabContentLambda75(String text, String text2, String text3, String text4,
            String text5, boolean flag, ln1 action, sn1 callback, mn1 onValueChange, ln1 action2, ln1 action3,
            ln1 action4, ln1 action5, ln1 action6, int $changed, int $changed1, int $default, di0 $composer,
            int $force) {
        return ProfileTabContent$lambda$75(text, text2, text3, text4, text5, flag, action, callback, onValueChange,
                action2, action3, action4, action5, action6, $changed, $changed1, $default, $composer, $force);
    }

    public static i05 callFullSettingsScreenLambda76() {
        return FullSettingsScreen$lambda$77$lambda$76();
    }

    public static i05 callE2EESecurityCenterScreenLambda138(l23 state) {
        return E2EESecurityCenterScreen$lambda$140$lambda$139$lambda$138(state);
    }

    public static i05 callProfileTabContentLambda64(l23 state) {
        return ProfileTabContent$lambda$65$lambda$64(state);
    }

    public static i05 callProfileTabContentLambda48(l23 state) {
        return ProfileTabContent$lambda$49$lambda$48(state);
    }

    public static i05 callServerSetupScreenLambda187(l23 serverPortState$delegate, String it) {
        return ServerSetupScreen$lambda$200$lambda$199$lambda$188$lambda$187(serverPortState$delegate, it);
    }

    public static i05 callProfileTabContentLambda34(ln1 action, l23 state) {
        return ProfileTabContent$lambda$35$lambda$34(action, state);
    }
}
