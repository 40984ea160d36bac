package com.example.ui.screens;

import com.example.ui.components.BloomVisualAssetsKt;
import unnamed.ar1;
import unnamed.b42;
import unnamed.bi0;
import unnamed.di0;
import unnamed.g7;
import unnamed.hl;
import unnamed.i05;
import unnamed.kb3;
import unnamed.ki0;
import unnamed.l23;
import unnamed.ln1;
import unnamed.mn1;
import unnamed.qn1;
import unnamed.r22;
import unnamed.rq3;
import unnamed.rr2;
import unnamed.sn1;
import unnamed.t94;
import unnamed.td0;
import unnamed.tp1;
import unnamed.uh4;
import unnamed.xr1;
import unnamed.yg1;
import unnamed.z82;

public final class ProfileAndSettingsScreensKt {

    /**
     * The new switch value is ignored, and onAction fires on every toggle.
     */
    private static final i05 E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$147$lambda$146(ln1 onAction, boolean enabled) {
        onAction.invoke();
        return i05.a;
    }

    private static final i05 E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$149$lambda$148(ln1 onAction, boolean enabled) {
        onAction.invoke();
        return i05.a;
    }

    /**
     * This only ever sets the state to true, and nothing here sets it back.
     */
    private static final i05 E2EESecurityCenterScreen$lambda$156$lambda$155$lambda$154$lambda$152$lambda$151(l23 state) {
        E2EESecurityCenterScreen$lambda$132(state, true);
        return i05.a;
    }

    private static final i05 E2EESecurityCenterScreen$lambda$157(boolean isE2eeEnabled, boolean isVerified,
            int activeSessionsCount, ln1 onBack, ln1 onVerifyKeys, ln1 onResetKeys, ln1 onManageSessions,
            int changed, int defaults, di0 composer, int ignoredChanged) {
        E2EESecurityCenterScreen(isE2eeEnabled, isVerified, activeSessionsCount, onBack, onVerifyKeys, onResetKeys,
                onManageSessions, composer, r22.G0(changed | 1), defaults);
        return i05.a;
    }

    /**
     * This public entry forwards to the private lambda with the same state.
     */
    public static i05 invokeFullSettingsStateLambda(l23 state) {
        return FullSettingsScreen$lambda$116$lambda$110$lambda$109$lambda$106$lambda$105(state);
    }

    public static final void FullSettingsScreen(String title, String subtitle, String themeName, String statusText,
            boolean notificationsEnabled, boolean soundEnabled, boolean previewsEnabled, boolean appLockEnabled,
            String cacheSize, int selectedTab, ln1 onBack, ln1 onToggleNotifications, ln1 onToggleSound,
            ln1 onTogglePreviews, ln1 onToggleAppLock, ln1 onClearCache, ln1 onOpenPrivacy, ln1 onOpenHelp,
            mn1 onTabSelected, ln1 onThemeClick, ln1 onDeleteAccount, di0 composer, int changed, int changed1,
            int changed2, int defaults) {
        int dirty = changed;
        int dirty1 = changed1;
        // getClass() throws NullPointerException on null, so these parameters must never be null.
        // Parameters that have a defaults bit are left unchecked.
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
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(-238306455);
        // A slot is filled only when the caller left it at zero. Bits the caller already set are
        // kept as given.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(title) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(subtitle) ? 32 : 16;
        }
        // Bits in defaults follow parameter positions, so themeName at index 2 is 1 << 2 = 4 and
        // onDeleteAccount at index 20 is 1 << 20 = 0x100000. A set bit forces the slot to its
        // fixed pattern, here 0x180, instead of comparing the argument.
        int themeNameDefault = defaults & 4;
        String themeNameValue;
        if (themeNameDefault != 0) {
            dirty |= 0x180;
            themeNameValue = themeName;
        } else if ((changed & 0x180) == 0) {
            themeNameValue = themeName;
            dirty |= composerImpl.f(themeName) ? 256 : 128;
        } else {
            themeNameValue = themeName;
        }
        int statusTextDefault = defaults & 8;
        int flag1024 = 1024;
        String statusTextValue;
        if (statusTextDefault != 0) {
            dirty |= 0xc00;
            statusTextValue = statusText;
        } else if ((changed & 0xc00) == 0) {
            statusTextValue = statusText;
            dirty |= composerImpl.f(statusText) ? 2048 : 1024;
        } else {
            statusTextValue = statusText;
        }
        int flag8192 = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.g(notificationsEnabled) ? 16384 : 8192;
        }
        int flag65536 = 65536;
        if ((changed & 0x30000) == 0) {
            dirty |= composerImpl.g(soundEnabled) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.g(previewsEnabled) ? 1048576 : 524288;
        }
        int appLockDefault = defaults & 0x80;
        if (appLockDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= composerImpl.g(appLockEnabled) ? 8388608 : 4194304;
        }
        int cacheSizeDefault = defaults & 0x100;
        int flag33554432 = 33554432;
        if (cacheSizeDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= composerImpl.f(cacheSize) ? 67108864 : 33554432;
        }
        int flag268435456 = 268435456;
        if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.d(selectedTab) ? 536870912 : 268435456;
        }
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composerImpl.h(onBack) ? 4 : 2);
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= composerImpl.h(onToggleNotifications) ? 32 : 16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= composerImpl.h(onToggleSound) ? 256 : 128;
        }
        // flag1024 is the same 1024 used for the lower value in the first word, reused here for
        // the callback slot.
        int dirtyCallbacks = (changed1 & 0xc00) == 0
                ? dirty1 | (composerImpl.h(onTogglePreviews) ? 2048 : flag1024) : dirty1;
        int toggleAppLockDefault = defaults & 0x4000;
        if (toggleAppLockDefault != 0) {
            dirtyCallbacks |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirtyCallbacks |= composerImpl.h(onToggleAppLock) ? 16384 : flag8192;
        }
        int clearCacheDefault = defaults & 0x8000;
        if (clearCacheDefault != 0) {
            dirtyCallbacks |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirtyCallbacks |= composerImpl.h(onClearCache) ? 131072 : flag65536;
        }
        if ((changed1 & 0x6000000) == 0) {
            dirtyCallbacks |= composerImpl.h(onTabSelected) ? 67108864 : flag33554432;
        }
        if ((changed1 & 0x30000000) == 0) {
            dirtyCallbacks |= composerImpl.h(onThemeClick) ? 536870912 : flag268435456;
        }
        int deleteAccountDefault = defaults & 0x100000;
        // A defaulted onDeleteAccount forces its slot to 6.
        int dirty2 = deleteAccountDefault != 0 ? changed2 | 6
                : (changed2 & 6) == 0 ? changed2 | (composerImpl.h(onDeleteAccount) ? 4 : 2) : changed2;
        String cacheSizeValue;
        ln1 toggleAppLockValue;
        ln1 clearCacheValue;
        ln1 deleteAccountValue;
        // The whole body is skipped only when every masked pair reads as its lower value: dirty
        // must equal 0x12492492 under the mask 0x12492493, so bit 0 is clear and 16, 128, 1024 and
        // so on are set, never 32, 256 or 2048. The callback mask 0x12012493 leaves out bits 19
        // and 22 because no slot is written there above.
        if ((dirty & 0x12492493) == 306783378 && (dirtyCallbacks & 0x12012493) == 302064786 && (dirty2 & 3) == 2
                && composerImpl.D()) {
            composerImpl.Q();
            cacheSizeValue = cacheSize;
            toggleAppLockValue = onToggleAppLock;
            clearCacheValue = onClearCache;
            deleteAccountValue = onDeleteAccount;
        } else {
            // Defaults are applied only on the drawing path. The skip path keeps the raw
            // arguments, and the restart lambda receives the original defaults bits so the next
            // pass resolves them again.
            if (themeNameDefault != 0) {
                themeNameValue = "aurora_blue";
            }
            String statusTextOrDefault = statusTextDefault != 0 ? "" : statusTextValue;
            if (appLockDefault != 0) {
                appLockEnabled = false;
            }
            String cacheSizeOrDefault = cacheSizeDefault != 0
                    ? "0 \u0444\u0430\u0439\u043b\u043e\u0432 (0 \u041a\u0411)" : cacheSize;
            g7 emptyMarker = bi0.a;
            if (toggleAppLockDefault != 0) {
                // The default callback is built once, when the slot holds emptyMarker, and the
                // stored instance is reused on every later pass.
                Object remembered = composerImpl.M();
                if (remembered == emptyMarker) {
                    remembered = new tp1(23);
                    composerImpl.g0(remembered);
                }
                toggleAppLockValue = (ln1) remembered;
            } else {
                toggleAppLockValue = onToggleAppLock;
            }
            if (clearCacheDefault != 0) {
                Object remembered = composerImpl.M();
                if (remembered == emptyMarker) {
                    remembered = new tp1(25);
                    composerImpl.g0(remembered);
                }
                clearCacheValue = (ln1) remembered;
            } else {
                clearCacheValue = onClearCache;
            }
            ln1 deleteAccountOrDefault;
            if (deleteAccountDefault != 0) {
                Object remembered = composerImpl.M();
                if (remembered == emptyMarker) {
                    remembered = new tp1(26);
                    composerImpl.g0(remembered);
                }
                deleteAccountOrDefault = (ln1) remembered;
            } else {
                deleteAccountOrDefault = onDeleteAccount;
            }
            String statusTextFinal = statusTextOrDefault;
            // Shifting by 3 moves onBack's pair from 4/2 to 32/16. The 0x70 mask then drops every
            // other callback's bits.
            z82.d(false, onBack, composerImpl, dirtyCallbacks << 3 & 0x70, 1);
            Object remembered = composerImpl.M();
            if (remembered == emptyMarker) {
                // The dialog flag starts false and is created only on the first pass, so it keeps
                // its value across later passes.
                remembered = b42.P(Boolean.FALSE, ar1.B0);
                composerImpl.g0(remembered);
            }
            // Whether the delete-account confirmation dialog is shown
            l23 deleteDialogVisible = (l23) remembered;
            ln1 deleteAccountFinal = deleteAccountOrDefault;
            String cacheSizeFinal = cacheSizeOrDefault;
            boolean appLockFinal = appLockEnabled;
            ln1 toggleAppLockFinal = toggleAppLockValue;
            String themeNameFinal = themeNameValue;
            ln1 clearCacheFinal = clearCacheValue;
            BloomVisualAssetsKt.NordicTopographicBackground(null, 0.035F,
                    t94.W(-862544725,
                    (qn1) (given0, given1) -> lambda$made$8(subtitle, deleteAccountFinal, selectedTab, onTabSelected,
                    onBack, soundEnabled, onToggleSound, notificationsEnabled, onToggleNotifications, previewsEnabled,
                    onTogglePreviews, appLockFinal, toggleAppLockFinal, onThemeClick, themeNameFinal, title,
                    statusTextFinal, clearCacheFinal, cacheSizeFinal, deleteDialogVisible, (di0) given0,
                    (Integer) given1), composerImpl), composerImpl, 432, 1);
            // These resolved values are copied back so the restart lambda captures the values
            // actually used on this pass.
            deleteAccountValue = deleteAccountFinal;
            statusTextValue = statusTextFinal;
            cacheSizeValue = cacheSizeFinal;
        }
        // When there is no restart scope, no re-entry lambda is registered.
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            String themeNameFinal = themeNameValue;
            String statusTextFinal = statusTextValue;
            boolean appLockFinal = appLockEnabled;
            String cacheSizeFinal = cacheSizeValue;
            ln1 toggleAppLockFinal = toggleAppLockValue;
            ln1 clearCacheFinal = clearCacheValue;
            ln1 deleteAccountFinal = deleteAccountValue;
            restartScope.d = (given0, given1) -> lambda$made$6(title, subtitle, themeNameFinal, statusTextFinal,
                    notificationsEnabled, soundEnabled, previewsEnabled, appLockFinal, cacheSizeFinal, selectedTab,
                    onBack, onToggleNotifications, onToggleSound, onTogglePreviews, toggleAppLockFinal,
                    clearCacheFinal, onOpenPrivacy, onOpenHelp, onTabSelected, onThemeClick, deleteAccountFinal,
                    changed, changed1, changed2, defaults, (di0) given0, (Integer) given1);
        }
    }

    private static final i05 FullSettingsScreen$lambda$116(String subtitle, ln1 onDeleteAccount, int selectedTab,
            mn1 onTabSelected, ln1 onBack, boolean soundEnabled, ln1 onToggleSound, boolean notificationsEnabled,
            ln1 onToggleNotifications, boolean previewsEnabled, ln1 onTogglePreviews, boolean appLockEnabled,
            ln1 onToggleAppLock, ln1 onThemeClick, String themeName, String title, String statusText,
            ln1 onClearCache, String cacheSize, l23 deleteDialogVisible, di0 composer, int changed) {
        ki0 composerImpl;
        // When bit 1 is set, bit 0 is clear and composerImpl.D() is true, nothing is drawn.
        if ((changed & 3) == 2 && (composerImpl = (ki0) composer).D()) {
            composerImpl.Q();
        } else {
            long containerColor = td0.g;
            yg1 insets = new yg1();
            z82.k(null, null, t94.W(1434500998, new rr2(selectedTab, onTabSelected), composer), null, null, 0,
                    containerColor, 0L, insets,
                    t94.W(-1739070980,
                    (sn1) (given0, given1, given2) -> lambda$made$1(onBack, soundEnabled, onToggleSound,
                    notificationsEnabled, onToggleNotifications, previewsEnabled, onTogglePreviews, appLockEnabled,
                    onToggleAppLock, onThemeClick, themeName, title, subtitle, statusText, onClearCache, cacheSize,
                    deleteDialogVisible, (kb3) given0, (di0) given1, (Integer) given2), composer), composer,
                    806879616);
            ki0 dialogComposer;
            // Both branches open with their own W number and close at the shared q(false) below.
            // Any added branch needs the same pairing.
            if (FullSettingsScreen$lambda$83(deleteDialogVisible)) {
                dialogComposer = (ki0) composer;
                dialogComposer.W(729984189);
                // Fall back to a placeholder handle when the name is blank
                String shownName = uh4.z0(subtitle) ? "@bloom_user" : subtitle;
                boolean callbackChanged = dialogComposer.f(onDeleteAccount);
                Object remembered = dialogComposer.M();
                g7 emptyMarker = bi0.a;
                // Confirm is rebuilt whenever callbackChanged is true, so a new onDeleteAccount
                // replaces the stored one. Dismiss only captures deleteDialogVisible, which is
                // created once, so building it once is enough.
                if (callbackChanged || remembered == emptyMarker) {
                    remembered = new hl(15, onDeleteAccount, deleteDialogVisible);
                    dialogComposer.g0(remembered);
                }
                ln1 confirmDelete = (ln1) remembered;
                Object rememberedDismiss = dialogComposer.M();
                if (rememberedDismiss == emptyMarker) {
                    rememberedDismiss = new xr1(deleteDialogVisible, 21);
                    dialogComposer.g0(rememberedDismiss);
                }
                DeleteAccountConfirmationDialog(shownName, confirmDelete, (ln1) rememberedDismiss, dialogComposer, 384);
            } else {
                dialogComposer = (ki0) composer;
                dialogComposer.W(699991255);
            }
            dialogComposer.q(false);
        }
        return i05.a;
    }
}
