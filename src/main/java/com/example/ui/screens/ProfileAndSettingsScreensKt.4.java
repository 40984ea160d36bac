package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.MainTab;
import com.example.ui.ServerConfigUiState;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.ad;
import unnamed.c42;
import unnamed.cz2;
import unnamed.di0;
import unnamed.dj0;
import unnamed.eu1;
import unnamed.fz2;
import unnamed.i05;
import unnamed.je0;
import unnamed.jx3;
import unnamed.kb3;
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
import unnamed.r10;
import unnamed.r22;
import unnamed.rq3;
import unnamed.sg;
import unnamed.t94;
import unnamed.te3;
import unnamed.tn1;
import unnamed.u15;
import unnamed.uh4;
import unnamed.vl1;
import unnamed.xh0;
import unnamed.yh0;

/**
 * Composable screens for the profile and settings tabs. The public static methods forward their
 * arguments unchanged to the private lambdas, so that code outside the class can reach them.
 */
public final class ProfileAndSettingsScreensKt {

    /**
     * The switch's new boolean is ignored. The callback takes no arguments and decides the new
     * value itself.
     */
    private static final i05 FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$100$lambda$99(ln1 onChanged, boolean it) {
        onChanged.invoke();
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$106$lambda$105(l23 showMainTokenDialog$delegate) {
        FullSettingsScreen$lambda$84(showMainTokenDialog$delegate, true);
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$94$lambda$93(ln1 onChecked, boolean it) {
        onChecked.invoke();
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$96$lambda$95(ln1 onChecked, boolean it) {
        onChecked.invoke();
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$98$lambda$97(ln1 onChecked, boolean it) {
        onChecked.invoke();
        return i05.a;
    }

    /**
     * The token dialog flag is cleared before onResetMainBot runs, so the dialog is already marked
     * closed when the reset callback fires.
     */
    private static final i05 FullSettingsScreen$lambda$116$lambda$113$lambda$112(ln1 onResetMainBot, l23 showMainTokenDialog$delegate) {
        FullSettingsScreen$lambda$84(showMainTokenDialog$delegate, false);
        onResetMainBot.invoke();
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$116$lambda$115$lambda$114(l23 showMainTokenDialog$delegate) {
        FullSettingsScreen$lambda$84(showMainTokenDialog$delegate, false);
        return i05.a;
    }

    /**
     * Skips only when the low two bits of $changed equal 2. Any other value, such as 0 or 3,
     * re-emits the bottom bar.
     */
    private static final i05 FullSettingsScreen$lambda$116$lambda$85(int $dirty, mn1 onTabSelected, di0 $composer, int $changed) {
        ki0 $composer2;
        // Skip when nothing changed and the composer allows skipping
        if (($changed & 3) == 2 && ($composer2 = (ki0) $composer).D()) {
            $composer2.Q();
        } else {
            MainTabsScreenKt.BloomBottomNavigationBar(MainTab.PROFILE, $dirty, onTabSelected, $composer, 6);
        }
        return i05.a;
    }

    /**
     * Only the first flag word gets bit 0 forced on. $changed1 and $changed2 go through G0 without
     * it.
     */
    private static final i05 FullSettingsScreen$lambda$117(String $serverState, String $serverLabel, String $authState, String $authLabel, boolean $isConnecting, boolean $lockSettings, boolean $enableE2EEByDefault, boolean $showEncryptedUnlockedMessages, String $updateStatus, int $distributionIndex, ln1 $onDistributionChanged, ln1 $onVpnSelfCheck, ln1 $onResync, ln1 $onResetMainBot, ln1 $onOpenServerSetup, ln1 $onServerResetConfirmed, ln1 $onCheckForUpdates, ln1 $onClearLocalHistory, mn1 $onThemeControlsChanged, ln1 $onE2EEByDefaultChanged, ln1 $onEncryptedMessagesVisibilityChanged, int $changed, int $changed1, int $changed2, int $default, di0 $composer, int it) {
        FullSettingsScreen($serverState, $serverLabel, $authState, $authLabel, $isConnecting, $lockSettings, $enableE2EEByDefault, $showEncryptedUnlockedMessages, $updateStatus, $distributionIndex, $onDistributionChanged, $onVpnSelfCheck, $onResync, $onResetMainBot, $onOpenServerSetup, $onServerResetConfirmed, $onCheckForUpdates, $onClearLocalHistory, $onThemeControlsChanged, $onE2EEByDefaultChanged, $onEncryptedMessagesVisibilityChanged, $composer, r22.G0($changed | 1), r22.G0($changed1), r22.G0($changed2), $default);
        return i05.a;
    }

    /**
     * Empty callback that does nothing.
     */
    private static final i05 FullSettingsScreen$lambda$77$lambda$76() {
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$79$lambda$78() {
        return i05.a;
    }

    private static final i05 FullSettingsScreen$lambda$81$lambda$80() {
        return i05.a;
    }

    private static final boolean FullSettingsScreen$lambda$83(l23 $showMainTokenDialog$delegate) {
        return ((Boolean) $showMainTokenDialog$delegate.getValue()).booleanValue();
    }

    /**
     * Writes the token dialog visibility. Both the open action (true) and the dismiss and reset
     * actions (false) go through this setter.
     */
    private static final void FullSettingsScreen$lambda$84(l23 $showMainTokenDialog$delegate, boolean value) {
        $showMainTokenDialog$delegate.setValue(Boolean.valueOf(value));
    }

    public static i05 fullSettingsAction(ln1 onFirstSwitchChanged, boolean firstSwitchChecked, ln1 onSecondSwitchChanged, boolean secondSwitchChecked, ln1 onThirdSwitchChanged, boolean thirdSwitchChecked, ln1 onFourthSwitchChanged, boolean fourthSwitchChecked, ln1 onFirstAction, ln1 onSecondAction, String firstLabel, String secondLabel, String thirdLabel, String fourthLabel, ln1 onThirdAction, String fifthLabel, l23 dialogState, kb3 innerPadding, di0 composer, int changed) {
        return ProfileAndSettingsScreensKt.FullSettingsScreen$lambda$116$lambda$110(onFirstSwitchChanged, firstSwitchChecked, onSecondSwitchChanged, secondSwitchChecked, onThirdSwitchChanged, thirdSwitchChecked, onFourthSwitchChanged, fourthSwitchChecked, onFirstAction, onSecondAction, firstLabel, secondLabel, thirdLabel, fourthLabel, onThirdAction, fifthLabel, dialogState, innerPadding, composer, changed);
    }

    public static i05 serverSetupAction(ServerConfigUiState state, tn1 onFirstEvent, tn1 onSecondEvent, ln1 onDone, int changed, int defaults, di0 composer, int flags) {
        return ProfileAndSettingsScreensKt.ServerSetupScreen$lambda$201(state, onFirstEvent, onSecondEvent, onDone, changed, defaults, composer, flags);
    }

    public static i05 settingsSwitchRow(int iconRes, String title, String subtitle, boolean checked, mn1 onCheckedChange, int changed, di0 composer, int flags) {
        return ProfileAndSettingsScreensKt.SettingsSwitchRow$lambda$207(iconRes, title, subtitle, checked, onCheckedChange, changed, composer, flags);
    }

    public static i05 deleteAccountConfirmationDialog(ln1 onDismiss, di0 composer, int changed) {
        return ProfileAndSettingsScreensKt.DeleteAccountConfirmationDialog$lambda$119(onDismiss, composer, changed);
    }

    public static i05 profileCardRowRestart(int iconRes, String title, String subtitle, ln1 onClick, String testTag, int changed, int defaults, di0 composer, int flags) {
        return ProfileAndSettingsScreensKt.ProfileCardRow$lambda$211(iconRes, title, subtitle, onClick, testTag, changed, defaults, composer, flags);
    }

    public static i05 onE2EESecurityToggle(ln1 onToggle, boolean checked) {
        return ProfileAndSettingsScreensKt.E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$147$lambda$146(onToggle, checked);
    }

    public static i05 setProfileTabText(l23 textState, String text) {
        return ProfileAndSettingsScreensKt.ProfileTabContent$lambda$63$lambda$62$lambda$59$lambda$58(textState, text);
    }

    public static i05 profileTabContent(l23 state, di0 composer, int changed) {
        return ProfileAndSettingsScreensKt.ProfileTabContent$lambda$55(state, composer, changed);
    }

    public static i05 setServerSetupText(l23 textState, String text) {
        return ProfileAndSettingsScreensKt.ServerSetupScreen$lambda$200$lambda$199$lambda$184$lambda$183$lambda$179$lambda$178(textState, text);
    }

    public static i05 onFullSettingsToggle(ln1 onToggle, boolean checked) {
        return ProfileAndSettingsScreensKt.FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$96$lambda$95(onToggle, checked);
    }

    /**
     * Each parameter owns a 3-bit slot in $dirty, starting at bit 1: iconRes uses 2/4, title
     * 16/32, subtitle 128/256, onClick 1024/2048 and testTag 8192/16384.
     */
    private static final void ProfileCardRow(int iconRes, String title, String subtitle, ln1 onClick, String testTag, di0 composer, int changed, int defaults) {
        int $dirty = changed;
        ki0 $composer2 = (ki0) composer;
        $composer2.Y(516888127);
        // Mark which parameters changed since the last composition
        if ((changed & 6) == 0) {
            $dirty = ($composer2.d(iconRes) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= $composer2.f(title) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            $dirty |= $composer2.f(subtitle) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            $dirty |= $composer2.h(onClick) ? 2048 : 1024;
        }
        int testTagDefault = defaults & 16;
        String testTag2;
        if (testTagDefault != 0) {
            // A defaulted testTag sets both of its bits (8192 | 16384 = 24576), so it never blocks
            // skipping.
            $dirty |= 24576;
            testTag2 = testTag;
        } else if ((changed & 24576) == 0) {
            testTag2 = testTag;
            $dirty |= $composer2.f(testTag) ? 16384 : 8192;
        } else {
            testTag2 = testTag;
        }
        // Skipping needs bit 0 clear and the low bit of all five slots set. 9362 is 2 + 16 + 128 +
        // 1024 + 8192, so a slot holding only 4 forces a full run.
        if (($dirty & 9363) == 9362 && $composer2.D()) {
            $composer2.Q();
        } else {
            if (testTagDefault != 0) {
                // The default "" is only applied when the body runs. The restart lambda passes the
                // same defaults mask, so the default is applied again there.
                testTag2 = "";
            }
            cz2 modifierCompanion = cz2.X;
            fz2 clickableModifier = androidx.compose.foundation.layout.a.k(a.f(d.d(modifierCompanion, 1.0F), false, null, null, onClick, 7), 18.0F, 14.0F);
            // An empty tag adds no test tag modifier at all.
            fz2 rowModifier = testTag2.length() > 0 ? androidx.compose.ui.platform.a.a(clickableModifier, testTag2) : clickableModifier;
            ks vCentered = eu1.j0;
            // Row holding the icon, the texts and the chevron
            kx3 rowMeasurePolicy = jx3.a(sg.a, vCentered, $composer2, 48);
            int rowKeyHash = $composer2.P;
            te3 rowLocalMap = $composer2.m();
            fz2 rowMaterialized = nt2.R($composer2, rowModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            $composer2.a0();
            // nodeFactory is only handed to l when O is set. Otherwise j0 is called instead.
            if ($composer2.O) {
                $composer2.l(nodeFactory);
            } else {
                $composer2.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a($composer2, setMeasurePolicy, rowMeasurePolicy);
            ad setLocalMap = xh0.d;
            u15.a($composer2, setLocalMap, rowLocalMap);
            ad setKeyHash = xh0.f;
            // The key hash is only written when O is set or the stored value differs from
            // rowKeyHash.
            if ($composer2.O || !c42.h($composer2.M(), rowKeyHash)) {
                r10.s(rowKeyHash, $composer2, rowKeyHash, setKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a($composer2, setModifier, rowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(iconRes, title, null, 21.0F, false, ColorKt.getNordicTextSecondary(), $composer2,
                    $dirty & 0xe | 0x30c00 | $dirty & 0x70, 20);
            t94.d($composer2, d.p(modifierCompanion, 14.0F));
            // Column with the title and the optional subtitle
            fz2 columnModifier = lx3.a(modifierCompanion);
            le0 columnMeasurePolicy = je0.a(sg.c, eu1.l0, $composer2, 0);
            int columnKeyHash = $composer2.P;
            te3 columnLocalMap = $composer2.m();
            fz2 columnMaterialized = nt2.R($composer2, columnModifier);
            $composer2.a0();
            if ($composer2.O) {
                $composer2.l(nodeFactory);
            } else {
                $composer2.j0();
            }
            u15.a($composer2, setMeasurePolicy, columnMeasurePolicy);
            u15.a($composer2, setLocalMap, columnLocalMap);
            if ($composer2.O || !c42.h($composer2.M(), columnKeyHash)) {
                r10.s(columnKeyHash, $composer2, columnKeyHash, setKeyHash);
            }
            u15.a($composer2, setModifier, columnMaterialized);
            // Shifting by 3 moves title's slot down to the first-parameter position. For example,
            // 32 >> 3 = 4.
            mq4.b(title, null, ColorKt.getNordicTextPrimary(), r22.f0(15), vl1.d0, null, 0L, null, 0L, 0, false, 0, 0, null,
                    $composer2, $dirty >> 3 & 0xe | 0x30d80, 0, 131026);
            // A null subtitle, or one that uh4.z0 rejects, renders nothing. Each branch passes its
            // own key to W, and both are closed by the q(false) below.
            if (subtitle != null && !uh4.z0(subtitle)) {
                $composer2.W(1351172599);
                // Shifting by 6 moves subtitle's slot to the first position. For example, 256 >> 6
                // = 4.
                mq4.b(subtitle, null, ColorKt.getNordicTextSecondary(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, $composer2, $dirty >> 6 & 0xe | 0xd80, 0, 131058);
            } else {
                $composer2.W(1296827305);
            }
            $composer2.q(false);
            // Closes the column before the chevron is emitted, so the chevron lands in the row
            // after the texts. The q(true) below then closes the row.
            $composer2.q(true);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_right, null, null, 16.0F, false,
                    ColorKt.getNordicTextSecondary(), $composer2, 199728, 20);
            $composer2.q(true);
        }
        // Register the restart lambda for recomposition
        rq3 restartScope = $composer2.u();
        if (restartScope != null) {
            String restartTestTag = testTag2;
            // The restart lambda captures the original changed and defaults, not $dirty, so the
            // next run computes the slots again from scratch.
            restartScope.d = (nextComposer, nextChanged) -> profileCardRowRestart(iconRes, title, subtitle, onClick, restartTestTag, changed, defaults, (di0) nextComposer, (Integer) nextChanged);
        }
    }

    private static final i05 ProfileCardRow$lambda$211(int iconRes, String title, String subtitle, ln1 onClick, String testTag, int changed, int defaults,
            di0 composer, int it) {
        // Bit 0 is set on changed before it goes through G0. The defaults mask is passed through
        // untouched.
        ProfileCardRow(iconRes, title, subtitle, onClick, testTag, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }
}
