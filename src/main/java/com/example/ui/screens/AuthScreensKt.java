package com.example.ui.screens;

import android.net.Uri;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.media.BloomDefaultAvatar;
import com.example.network.BloomServerClient;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;
import com.example.ui.theme.TypeKt;

import java.util.Locale;

import unnamed.ad;
import unnamed.al;
import unnamed.ar1;
import unnamed.b42;
import unnamed.bi0;
import unnamed.bi4;
import unnamed.bl;
import unnamed.c42;
import unnamed.cw;
import unnamed.cz2;
import unnamed.d4;
import unnamed.di0;
import unnamed.dj0;
import unnamed.dl;
import unnamed.dx2;
import unnamed.dx3;
import unnamed.e74;
import unnamed.el;
import unnamed.eu1;
import unnamed.ex3;
import unnamed.f4;
import unnamed.fe5;
import unnamed.fl;
import unnamed.fr4;
import unnamed.fz2;
import unnamed.g7;
import unnamed.gl;
import unnamed.gs2;
import unnamed.hk;
import unnamed.hl;
import unnamed.hy4;
import unnamed.i05;
import unnamed.i74;
import unnamed.il;
import unnamed.iy4;
import unnamed.je0;
import unnamed.jl;
import unnamed.jp3;
import unnamed.js;
import unnamed.jv;
import unnamed.jx3;
import unnamed.k74;
import unnamed.ki0;
import unnamed.kl;
import unnamed.km3;
import unnamed.ks;
import unnamed.kx3;
import unnamed.l23;
import unnamed.l70;
import unnamed.l92;
import unnamed.le0;
import unnamed.ln1;
import unnamed.ls;
import unnamed.lx3;
import unnamed.me0;
import unnamed.ml;
import unnamed.mn1;
import unnamed.mo4;
import unnamed.mq4;
import unnamed.nl;
import unnamed.nt2;
import unnamed.nx4;
import unnamed.og;
import unnamed.pl;
import unnamed.q25;
import unnamed.qd3;
import unnamed.qe4;
import unnamed.qg;
import unnamed.qn1;
import unnamed.qv;
import unnamed.r10;
import unnamed.r22;
import unnamed.r74;
import unnamed.rq3;
import unnamed.rr;
import unnamed.sg;
import unnamed.sn1;
import unnamed.sr3;
import unnamed.t74;
import unnamed.t94;
import unnamed.td0;
import unnamed.te3;
import unnamed.u15;
import unnamed.u74;
import unnamed.ub5;
import unnamed.uh4;
import unnamed.v74;
import unnamed.v75;
import unnamed.vg4;
import unnamed.vk1;
import unnamed.vl;
import unnamed.vl1;
import unnamed.we;
import unnamed.wl;
import unnamed.xe4;
import unnamed.xh0;
import unnamed.xl;
import unnamed.xt2;
import unnamed.ye;
import unnamed.yh0;
import unnamed.yl;
import unnamed.z82;
import unnamed.zk;

/**
 * Screens of the sign-in and sign-up flow. Registration is shown as four numbered steps across
 * three composables: RegisterScreen is step 1, OtpVerificationScreen step 2 (only for purpose
 * "REGISTER"), OnboardingProfileScreen step 3 and OnboardingAvatarScreen step 4. The total of 4 is
 * repeated in every RegistrationStepPill call and must change in all of them together.
 */
public final class AuthScreensKt {
    public static i05 submitRecovery(sn1 onSubmit, l23 identifier, l23 newPassword, l23 repeatPassword) {
        return LoginScreen$lambda$133$lambda$132$lambda$125$lambda$124(onSubmit, identifier, newPassword, repeatPassword);
    }

    /**
     * Rounded red-tinted banner with an info icon and the message. Every caller in this class
     * passes a non-null message for which uh4.z0 is false. Parameter i owns a slot in changed and
     * dirty starting at bit 3*i+1. When that slot is still 0, it is filled from f, g, h or d: 4
     * when the call returns true, 2 otherwise. Bit 0 is kept separate from all slots.
     */
    private static final void AuthErrorBanner(String message, di0 composer, int changed) {
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(1460592982);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.f(message) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // 3 covers bit 0 and message's low slot bit. The result equals 2 only when message's slot
        // reads 2 and bit 0 is clear. Only then, and only when D() also returns true, is the body
        // skipped.
        if ((dirty & 3) == 2 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            cz2 modifier = cz2.X;
            fz2 bannerModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(jp3.p(d.d(modifier, 1.0F), ex3.b(16.0F)),
                    td0.c(ColorKt.getBloomDangerRed(), 0.14F, 0.0F, 14), sr3.a), 1.0F,
                    td0.c(ColorKt.getBloomDangerRed(), 0.5F, 0.0F, 14), ex3.b(16.0F)), 14.0F, 10.0F);
            ks centerVertically = eu1.j0;
            kx3 rowPolicy = jx3.a(sg.a, centerVertically, composerImpl, 48);
            int rowKey = composerImpl.P;
            te3 rowLocals = composerImpl.m();
            fz2 rowMaterialized = nt2.R(composerImpl, bannerModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, xh0.e, rowPolicy);
            u15.a(composerImpl, xh0.d, rowLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, xh0.c, rowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_info_circle, null, null, 18.0F, false,
                    ColorKt.getBloomDangerRed(), composerImpl, 199728, 20);
            t94.d(composerImpl, d.p(modifier, 10.0F));
            mq4.b(message, null, hk.d(4294747557L), r22.f0(12), vl1.d0, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, dirty & 0xe | 0x30d80, 0, 131026);
            composerImpl.q(true);
        }
        // wl receives the caller's changed, not dirty, so a later call starts again from the
        // caller's slot bits.
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = new wl(message, changed);
        }
    }

    private static final i05 AuthErrorBanner$lambda$160(String message, int changed, di0 composer, int ignored) {
        // changed | 1 sets bit 0. Every skip test in this class needs bit 0 clear, so this call
        // cannot take the skip branch just because its slots read 2.
        AuthErrorBanner(message, composer, r22.G0(changed | 1));
        return i05.a;
    }

    public static i05 onboardingProfileContent(String errorMessage, boolean isLoading, qn1 onSubmit, ln1 onBack,
            boolean isUsernameValid, l23 username, int usernameLength, l23 fullName, cw boxScope, di0 composer,
            int changed) {
        return OnboardingProfileScreen$lambda$61(errorMessage, isLoading, onSubmit, onBack, isUsernameValid, username,
                usernameLength, fullName, boxScope, composer, changed);
    }

    // Label above a rounded field with a leading icon; password fields get a visibility toggle.
    private static final void BloomUnderlinedInputField_ArJm_rI(String value, mn1 onValueChange, String label,
            int iconRes, int keyboardType, boolean isPassword, boolean passwordVisible, ln1 onTogglePasswordVisibility,
            int imeAction, String testTag, di0 composer, int changed, int defaults) {
        int dirty = changed;
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(-1192977613);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(value) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(onValueChange) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(label) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.d(iconRes) ? 2048 : 1024;
        }
        // Bit 1 << i of defaults marks parameter i as left out. keyboardType is parameter 4
        // (0x10), isPassword 5 (0x20), passwordVisible 6, the toggle 7, imeAction 8 and testTag 9
        // (0x200). A left-out parameter's slot is filled with all ones, here 0x6000. That includes
        // the slot bit the skip mask tests, so a left-out parameter never blocks skipping.
        int keyboardTypeDefault = defaults & 0x10;
        if (keyboardTypeDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.d(keyboardType) ? 16384 : 8192;
        }
        int isPasswordDefault = defaults & 0x20;
        if (isPasswordDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.g(isPassword) ? 131072 : 65536;
        }
        int passwordVisibleDefault = defaults & 0x40;
        if (passwordVisibleDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= composerImpl.g(passwordVisible) ? 1048576 : 524288;
        }
        int toggleDefault = defaults & 0x80;
        if (toggleDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= composerImpl.h(onTogglePasswordVisibility) ? 8388608 : 4194304;
        }
        int imeActionDefault = defaults & 0x100;
        if (imeActionDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= composerImpl.d(imeAction) ? 67108864 : 33554432;
        }
        int testTagDefault = defaults & 0x200;
        if (testTagDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= composerImpl.f(testTag) ? 536870912 : 268435456;
        }
        // 0x12492493 covers bit 0 plus the low slot bit of all ten parameters. 306783378 is
        // 0x12492492, the same value without bit 0, so the body is skipped only when every slot
        // reads 2.
        if ((dirty & 0x12492493) == 306783378 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            // Defaults are written only on this path. The restart lambda below gets the same
            // defaults mask again, so on restart these assignments override whatever value it
            // captured.
            if (keyboardTypeDefault != 0) {
                keyboardType = 1;
            }
            if (isPasswordDefault != 0) {
                isPassword = false;
            }
            if (passwordVisibleDefault != 0) {
                passwordVisible = false;
            }
            if (toggleDefault != 0) {
                onTogglePasswordVisibility = null;
            }
            if (imeActionDefault != 0) {
                imeAction = 1;
            }
            if (testTagDefault != 0) {
                testTag = "";
            }
            // Password fields ignore keyboardType and always use 7 with the flag false. Other
            // fields keep their keyboardType. 6 also sets the first value to 0 and the flag to
            // false, and 4 sets only the flag to false. Example: keyboardType 1 gives (2, true,
            // 1).
            l92 keyboardOptions;
            if (isPassword) {
                keyboardOptions = new l92(0, Boolean.FALSE, 7, imeAction, 112);
            } else {
                keyboardOptions = new l92(keyboardType == 6 ? 0 : 2, keyboardType != 6 && keyboardType != 4,
                        keyboardType, imeAction, 112);
            }
            cz2 modifier = cz2.X;
            fz2 columnModifier = d.d(modifier, 1.0F);
            le0 columnPolicy = je0.a(new qg(4.0F, true, ad.i0), eu1.l0, composerImpl, 6);
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            long labelColor = ColorKt.getBloomTextSecondary();
            long labelSize = r22.f0(12);
            // Moves label's slot (bits 7-8) down to the first-argument position and sets the third
            // and fourth argument slots to 3 (0xd80 = 0xc00 | 0x180). The placeholder call below
            // reuses it because it also passes label first.
            int labelChanged = dirty >> 6 & 0xe | 0xd80;
            mq4.b(label, null, labelColor, labelSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    labelChanged, 0, 131058);
            fz2 fieldModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(jp3.p(d.h(d.d(modifier, 1.0F), 56.0F,
                    0.0F, 2), ex3.b(16.0F)), ColorKt.getBloomSurfaceCard(), sr3.a), 1.0F, ColorKt.getBloomBorderSubtle(),
                    ex3.b(16.0F)), 12.0F, 4.0F);
            ks centerVertically = eu1.j0;
            kx3 rowPolicy = jx3.a(sg.a, centerVertically, composerImpl, 48);
            int rowKey = composerImpl.P;
            te3 rowLocals = composerImpl.m();
            fz2 rowMaterialized = nt2.R(composerImpl, fieldModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, rowPolicy);
            u15.a(composerImpl, setLocals, rowLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, rowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(iconRes, null, null, 20.0F, false, ColorKt.getBloomTextSecondary(),
                    composerImpl, dirty >> 9 & 0xe | 0x30c30, 20);
            t94.d(composerImpl, d.p(modifier, 14.0F));
            fz2 boxModifier = lx3.a(modifier);
            xt2 boxPolicy = qv.e(eu1.Y, false);
            int boxKey = composerImpl.P;
            te3 boxLocals = composerImpl.m();
            fz2 boxMaterialized = nt2.R(composerImpl, boxModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, boxPolicy);
            u15.a(composerImpl, setLocals, boxLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), boxKey)) {
                r10.s(boxKey, composerImpl, boxKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, boxMaterialized);
            // The label appears a second time inside the box, in a muted colour, but only while
            // value is empty. Each branch opens one W group, and the single q(false) after the if
            // closes whichever one ran.
            if (value.length() == 0) {
                composerImpl.W(-27409433);
                mq4.b(label, null, ColorKt.getBloomTextMuted(), r22.f0(15), null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, labelChanged, 0, 131058);
            } else {
                composerImpl.W(-78810161);
            }
            composerImpl.q(false);
            fr4 textStyle = new fr4(ColorKt.getBloomTextPrimary(), r22.f0(15), null, TypeKt.getManropeFontFamily(), 0L,
                    0, 0L, 16777180);
            qe4 cursorBrush = new qe4(ColorKt.getBloomCyan());
            // Only a password field with passwordVisible false is masked; a non-password field
            // ignores passwordVisible.
            v75 visualTransformation = isPassword && !passwordVisible ? new qd3() : ar1.E0;
            fz2 textFieldModifier = d.d(modifier, 1.0F);
            // The semantics object captures only label and isPassword. It is rebuilt when label's
            // slot reads 4 (256 = 4 << 6) or isPassword's slot does (131072 = 4 << 15); any other
            // change keeps the stored al instance.
            boolean semanticsChanged = (dirty & 0x380) == 256 || (0x70000 & dirty) == 131072;
            Object semantics = composerImpl.M();
            if (semanticsChanged || semantics == bi0.a) {
                semantics = new al(label, isPassword, 0);
                composerImpl.g0(semantics);
            }
            // dirty & 0xe and dirty & 0x70 pass value's and onValueChange's slots through
            // unchanged, because rr.b also takes them as its first two arguments.
            rr.b(value, onValueChange, androidx.compose.ui.platform.a.a(k74.a(textFieldModifier, false, (mn1) semantics),
                    testTag), false, false, textStyle, keyboardOptions, null, true, 0, 0, visualTransformation, null,
                    null, cursorBrush, null, composerImpl, dirty & 0xe | 0x6030000 | dirty & 0x70, 24576, 46744);
            composerImpl.q(true);
            // The toggle appears only when isPassword is true and a callback is given. A password
            // field whose toggle is left out gets masking but no way to reveal the text.
            if (isPassword && onTogglePasswordVisibility != null) {
                composerImpl.W(-273483384);
                // dirty >> 21 moves the toggle callback's slot (bits 22-23) into the
                // first-argument position, because jv.b takes the callback first.
                jv.b(onTogglePasswordVisibility, d.l(modifier, 48.0F), false, null,
                        t94.W(1465821701, new bl(passwordVisible, 0), composerImpl), composerImpl,
                        dirty >> 21 & 0xe | 0x30030, 28);
            } else {
                composerImpl.W(-326200651);
            }
            // These close, in order, the toggle branch, the row and the outer column; the box was
            // already closed before the toggle. Adding or removing a nested layout means changing
            // this count.
            composerImpl.q(false);
            composerImpl.q(true);
            composerImpl.q(true);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            // Java lambdas may capture only effectively final locals. These parameters were
            // reassigned when the defaults were applied above, so they are copied first.
            int finalKeyboardType = keyboardType;
            boolean finalIsPassword = isPassword;
            boolean finalPasswordVisible = passwordVisible;
            ln1 finalOnToggle = onTogglePasswordVisibility;
            int finalImeAction = imeAction;
            String finalTestTag = testTag;
            restartScope.d = (nextComposer, nextChanged) -> inputFieldRecompose(value, onValueChange, label, iconRes,
                    finalKeyboardType, finalIsPassword, finalPasswordVisible, finalOnToggle, finalImeAction,
                    finalTestTag, changed, defaults, (di0) nextComposer, (Integer) nextChanged);
        }
    }

    private static final i05 BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$163$lambda$162$lambda$161(String label,
            boolean isPassword, v74 semantics) {
        t74.f(semantics, label);
        i05 unit = i05.a;
        if (isPassword) {
            u74 passwordKey = r74.C;
            ((i74) semantics).d(passwordKey, unit);
        }
        return unit;
    }

    /**
     * The icon shows the action, not the state. While the password is visible, it shows the
     * eye-slash icon and the "hide password" description.
     */
    private static final i05 BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$164(boolean passwordVisible,
            di0 composer, int changed) {
        ki0 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (ki0) composer).D()) {
            composerImpl.Q();
        } else {
            BloomVisualAssetsKt.PackIcon_w0dp6WY(passwordVisible ? R.drawable.ic_pack_eye_slash : R.drawable.ic_pack_eye,
                    passwordVisible ? "Скрыть пароль" : "Показать пароль", null, 20.0F, false,
                    ColorKt.getBloomTextSecondary(), composer, 199680, 20);
        }
        return i05.a;
    }

    /**
     * Passes the original defaults, so left-out parameters are reset on every restart.
     */
    private static final i05 BloomUnderlinedInputField_ArJm_rI$lambda$167(String value, mn1 onValueChange, String label,
            int iconRes, int keyboardType, boolean isPassword, boolean passwordVisible, ln1 onTogglePasswordVisibility,
            int imeAction, String testTag, int changed, int defaults, di0 composer, int ignored) {
        BloomUnderlinedInputField_ArJm_rI(value, onValueChange, label, iconRes, keyboardType, isPassword,
                passwordVisible, onTogglePasswordVisibility, imeAction, testTag, composer, r22.G0(changed | 1),
                defaults);
        return i05.a;
    }

    public static i05 loginBackClick(ln1 onBack, l23 recoveryMode) {
        return LoginScreen$lambda$133$lambda$132$lambda$103$lambda$102$lambda$101(onBack, recoveryMode);
    }

    public static i05 onboardingProfileRecompose(String handle, String fullName, boolean isLoading, String errorMessage,
            ln1 onBack, qn1 onSubmit, int changed, di0 composer, int ignored) {
        return OnboardingProfileScreen$lambda$62(handle, fullName, isLoading, errorMessage, onBack, onSubmit, changed,
                composer, ignored);
    }

    public static i05 registerPasswordChange(l23 password, String value) {
        return RegisterScreen$lambda$38$lambda$37$lambda$24$lambda$23(password, value);
    }

    public static i05 avatarPicked(mn1 onAvatarPicked, Uri uri) {
        return OnboardingAvatarScreen$lambda$65$lambda$64(onAvatarPicked, uri);
    }

    public static i05 toggleRecoveryRepeatPasswordVisibility(l23 passwordVisible) {
        return LoginScreen$lambda$133$lambda$132$lambda$123$lambda$122(passwordVisible);
    }

    public static i05 onboardingAvatarRecompose(String username, String fullName, String avatarUrl, boolean isLoading,
            String errorMessage, ln1 onBack, ln1 onSubmit, mn1 onAvatarPicked, int changed, di0 composer, int ignored) {
        return OnboardingAvatarScreen$lambda$78(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit,
                onAvatarPicked, changed, composer, ignored);
    }

    public static i05 registerContent(String errorMessage, boolean isLoading, sn1 onSubmit, ln1 onSwitchToLogin,
            ln1 onBack, l23 email, l23 password, l23 passwordVisible, l23 repeatPassword, l23 repeatPasswordVisible,
            cw boxScope, di0 composer, int changed) {
        return RegisterScreen$lambda$38(errorMessage, isLoading, onSubmit, onSwitchToLogin, onBack, email, password,
                passwordVisible, repeatPassword, repeatPasswordVisible, boxScope, composer, changed);
    }

    /**
     * avatar comes first and username third, the reverse of OnboardingAvatarScreen's order. All
     * three are Strings, so swapping them would still compile; the call in OnboardingAvatarScreen
     * passes shownAvatar, fullName, username in this order.
     */
    public static i05 onboardingAvatarContent(String avatar, String fullName, String username, String errorMessage,
            boolean isLoading, gs2 launcher, ln1 onSubmit, ln1 onBack, cw boxScope, di0 composer, int changed) {
        return OnboardingAvatarScreen$lambda$77(avatar, fullName, username, errorMessage, isLoading, launcher, onSubmit,
                onBack, boxScope, composer, changed);
    }

    public static i05 recoveryNewPasswordChange(l23 newPassword, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$117$lambda$116(newPassword, value);
    }

    /**
     * Sign-in form that can switch in place to password recovery. All form state is held here, so
     * switching modes keeps the identifier and any typed passwords. onRecoverySubmit may be left
     * out through bit 0x20 of defaults.
     */
    public static final void LoginScreen(boolean isLoading, String errorMessage, ln1 onBack, qn1 onLogin,
            ln1 onSwitchToRegister, sn1 onRecoverySubmit, di0 composer, int changed, int defaults) {
        int dirty = changed;
        ar1 policy = ar1.B0;
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(1658750438);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(isLoading) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(errorMessage) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(onBack) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(onLogin) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onSwitchToRegister) ? 16384 : 8192;
        }
        // 0x20 = 1 << 5 marks onRecoverySubmit, the sixth parameter, as left out.
        int recoveryDefault = defaults & 0x20;
        sn1 recoverySubmit = onRecoverySubmit;
        if (recoveryDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.h(onRecoverySubmit) ? 131072 : 65536;
        }
        // 0x12493 covers bit 0 and the slots of all six parameters; 74898 is the same value
        // without bit 0.
        if ((0x12493 & dirty) == 74898 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            g7 empty = bi0.a;
            // When the callback is left out, a pl(0) object is used in its place and stored with
            // g0. The restart lambda passes defaults too, so it goes through this branch again
            // instead of treating that object as caller input.
            if (recoveryDefault != 0) {
                Object noOpSubmit = composerImpl.M();
                if (noOpSubmit == empty) {
                    noOpSubmit = new pl(0);
                    composerImpl.g0(noOpSubmit);
                }
                recoverySubmit = (sn1) noOpSubmit;
            }
            // recoveryMode starts false. Every later branch reads it to choose between the sign-in
            // form and the recovery form.
            Object recoveryModeState = composerImpl.M();
            if (recoveryModeState == empty) {
                recoveryModeState = b42.P(Boolean.FALSE, policy);
                composerImpl.g0(recoveryModeState);
            }
            l23 recoveryMode = (l23) recoveryModeState;
            // This is true only when onBack's slot reads 4 (256 = 4 << 6). The handler is then
            // rebuilt for the new onBack while keeping the same recoveryMode state object.
            boolean backChanged = (dirty & 0x380) == 256;
            Object backHandler = composerImpl.M();
            if (backChanged || backHandler == empty) {
                backHandler = new hl(1, onBack, recoveryMode);
                composerImpl.g0(backHandler);
            }
            z82.d(false, (ln1) backHandler, composerImpl, 0, 1);
            Object identifierState = composerImpl.M();
            if (identifierState == empty) {
                identifierState = b42.P("", policy);
                composerImpl.g0(identifierState);
            }
            l23 identifier = (l23) identifierState;
            Object passwordState = composerImpl.M();
            if (passwordState == empty) {
                passwordState = b42.P("", policy);
                composerImpl.g0(passwordState);
            }
            l23 password = (l23) passwordState;
            // A single visibility flag serves the sign-in password and both recovery fields, so
            // revealing one reveals all three.
            Object passwordVisibleState = composerImpl.M();
            if (passwordVisibleState == empty) {
                passwordVisibleState = b42.P(Boolean.FALSE, policy);
                composerImpl.g0(passwordVisibleState);
            }
            l23 passwordVisible = (l23) passwordVisibleState;
            Object newPasswordState = composerImpl.M();
            if (newPasswordState == empty) {
                newPasswordState = b42.P("", policy);
                composerImpl.g0(newPasswordState);
            }
            l23 newPassword = (l23) newPasswordState;
            Object repeatPasswordState = composerImpl.M();
            if (repeatPasswordState == empty) {
                repeatPasswordState = b42.P("", policy);
                composerImpl.g0(repeatPasswordState);
            }
            l23 repeatPassword = (l23) repeatPasswordState;
            fz2 backgroundModifier = q25.a(cz2.X);
            sn1 submit = recoverySubmit;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(backgroundModifier,
                    t94.W(1220605549,
                    (sn1) (boxScope, innerComposer, innerChanged) -> loginContent(errorMessage, isLoading, onLogin,
                    submit, onSwitchToRegister, onBack, recoveryMode, identifier, password, passwordVisible, newPassword,
                    repeatPassword, (cw) boxScope, (di0) innerComposer, (Integer) innerChanged), composerImpl),
                    composerImpl, 48, 0);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            // This captures the callback after any substitution, but defaults goes along with it,
            // so the left-out path runs again on restart.
            sn1 finalRecoverySubmit = recoverySubmit;
            restartScope.d = (nextComposer, nextChanged) -> loginRecompose(isLoading, errorMessage, onBack, onLogin,
                    onSwitchToRegister, finalRecoverySubmit, changed, defaults, (di0) nextComposer,
                    (Integer) nextChanged);
        }
    }

    private static final void LoginScreen$lambda$100(l23 state, String value) {
        state.setValue(value);
    }

    /**
     * Content of LoginScreen drawn inside the animated background. Only boxScope gets a slot here;
     * every other argument is whatever the enclosing LoginScreen pass captured.
     */
    private static final i05 LoginScreen$lambda$133(String errorMessage, boolean isLoading, qn1 onLogin,
            sn1 onRecoverySubmit, ln1 onSwitchToRegister, ln1 onBack, l23 recoveryMode, l23 identifier, l23 password,
            l23 passwordVisible, l23 newPassword, l23 repeatPassword, cw boxScope, di0 composer, int changed) {
        ki0 skipComposer;
        // 18 = 2 | 16. boxScope's slot must read 2, bit 4 must be set and bit 0 clear before D()
        // is even asked.
        if ((((changed & 6) == 0 ? changed | (((ki0) composer).f(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            fz2 maxWidth = d.r(d.c, 480.0F, 1);
            ls center = eu1.d0;
            fz2 columnModifier = androidx.compose.foundation.layout.a.k(nx4.h0(boxScope.a(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            js centerHorizontally = eu1.m0;
            le0 columnPolicy = je0.a(sg.c, centerHorizontally, composer, 48);
            ki0 composerImpl = (ki0) composer;
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            cz2 modifier = cz2.X;
            fz2 headerModifier = d.d(modifier, 1.0F);
            ks centerVertically = eu1.j0;
            kx3 headerPolicy = jx3.a(sg.a, centerVertically, composerImpl, 48);
            int headerKey = composerImpl.P;
            te3 headerLocals = composerImpl.m();
            fz2 headerMaterialized = nt2.R(composerImpl, headerModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            // A content lambda has no dirty slots for the values it captured, so onBack is
            // compared directly. The click object is rebuilt only when onBack differs.
            boolean backChanged = composerImpl.f(onBack);
            Object backClick = composerImpl.M();
            g7 empty = bi0.a;
            if (backChanged || backClick == empty) {
                backClick = new hl(0, onBack, recoveryMode);
                composerImpl.g0(backClick);
            }
            jv.b((ln1) backClick, null, false, null, ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$1407632534$app(),
                    composerImpl, 196608, 30);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 12.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 88.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            String title = LoginScreen$lambda$82(recoveryMode) ? "Восстановление" : "Bloom";
            fr4 titleBase = ((hy4) composerImpl.k(iy4.a)).d;
            long titleSize = r22.f0(32);
            vl1 bold = vl1.f0;
            mq4.b(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 0, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            if (LoginScreen$lambda$82(recoveryMode)) {
                composerImpl.W(1298494999);
                mq4.b("Сброс пароля с кодом из письма", null, ColorKt.getBloomTextSecondary(), r22.f0(14), null, null,
                        0L, new mo4(3), 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 130546);
            } else {
                composerImpl.W(1567272267);
            }
            composerImpl.q(false);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            // A null message hides the banner, as does one for which uh4.z0 is true. The spacer
            // after the banner is added only together with it.
            if (errorMessage != null && !uh4.z0(errorMessage)) {
                composerImpl.W(1598900389);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 16.0F));
            } else {
                composerImpl.W(1567272267);
            }
            composerImpl.q(false);
            String identifierValue = LoginScreen$lambda$87(identifier);
            // This object is built once with no changed check, because it captures only the
            // identifier state object. LoginScreen creates that object on its empty path and never
            // replaces it.
            Object identifierChange = composerImpl.M();
            if (identifierChange == empty) {
                identifierChange = new zk(identifier, 2);
                composerImpl.g0(identifierChange);
            }
            // Every form in this file passes imeAction 6 to each field that has another field
            // after it and 7 to its last field; keep that pattern when adding or reordering
            // fields. 905994672 = 0x360061B0 puts 3 in the slots of onValueChange, label,
            // keyboardType, imeAction and testTag, so the field does not compare those again. 224
            // = 0x20 | 0x40 | 0x80 leaves out isPassword, passwordVisible and the toggle, which
            // then become false, false and null.
            BloomUnderlinedInputField_ArJm_rI(identifierValue, (mn1) identifierChange, "Логин или email",
                    R.drawable.ic_pack_person, 6, false, false, null, 6, "login_identifier_input", composerImpl,
                    905994672, 224);
            t94.d(composerImpl, d.f(modifier, 20.0F));
            // The forgot-password link and the sign-in button exist only outside recovery mode.
            if (!LoginScreen$lambda$82(recoveryMode)) {
                composerImpl.W(1599605236);
                String passwordValue = LoginScreen$lambda$90(password);
                Object passwordChange = composerImpl.M();
                if (passwordChange == empty) {
                    passwordChange = new zk(password, 3);
                    composerImpl.g0(passwordChange);
                }
                mn1 onPasswordChange = (mn1) passwordChange;
                int ic_pack_lock = R.drawable.ic_pack_lock;
                boolean isPasswordVisible = LoginScreen$lambda$93(passwordVisible);
                Object toggleVisibility = composerImpl.M();
                if (toggleVisibility == empty) {
                    toggleVisibility = new jl(passwordVisible, 1);
                    composerImpl.g0(toggleVisibility);
                }
                // defaults 16 (0x10) leaves out keyboardType, so the 0 passed here becomes 1;
                // password fields ignore keyboardType either way. 918749616 = 0x36C301B0 puts 3 in
                // the slots of onValueChange, label, isPassword, the toggle, imeAction and
                // testTag. That leaves value, iconRes and passwordVisible to be compared.
                BloomUnderlinedInputField_ArJm_rI(passwordValue, onPasswordChange, "Пароль", ic_pack_lock, 0, true,
                        isPasswordVisible, (ln1) toggleVisibility, 7, "login_password_input", composerImpl, 918749616,
                        16);
                t94.d(composerImpl, d.f(modifier, 10.0F));
                fz2 forgotRowModifier = d.d(modifier, 1.0F);
                kx3 forgotRowPolicy = jx3.a(sg.b, eu1.i0, composerImpl, 6);
                int forgotRowKey = composerImpl.P;
                te3 forgotRowLocals = composerImpl.m();
                fz2 forgotRowMaterialized = nt2.R(composerImpl, forgotRowModifier);
                composerImpl.a0();
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory);
                } else {
                    composerImpl.j0();
                }
                u15.a(composerImpl, setMeasurePolicy, forgotRowPolicy);
                u15.a(composerImpl, setLocals, forgotRowLocals);
                if (composerImpl.O || !c42.h(composerImpl.M(), forgotRowKey)) {
                    r10.s(forgotRowKey, composerImpl, forgotRowKey, setCompoundKey);
                }
                u15.a(composerImpl, setModifier, forgotRowMaterialized);
                long linkColor = ColorKt.getBloomCyan();
                long linkSize = r22.f0(13);
                vl1 medium = vl1.d0;
                fz2 linkShape = jp3.p(modifier, ex3.b(8.0F));
                Object forgotClick = composerImpl.M();
                if (forgotClick == empty) {
                    // The link only sets recoveryMode to true. The typed identifier stays in place
                    // and is used by the recovery form.
                    forgotClick = new jl(recoveryMode, 2);
                    composerImpl.g0(forgotClick);
                }
                mq4.b("Забыли пароль?",
                        androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(a.f(linkShape, false, null,
                        null, (ln1) forgotClick, 7), 8.0F, 6.0F), "login_forgot_password_button"), linkColor, linkSize,
                        medium, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131024);
                composerImpl.q(true);
                t94.d(composerImpl, d.f(modifier, 22.0F));
                // The button label depends on whether the root account is entered.
                boolean isRootLogin = uh4.G0(uh4.V0(LoginScreen$lambda$87(identifier)).toString(), "@")
                        .equalsIgnoreCase("root")
                        || bi4.e0(uh4.V0(LoginScreen$lambda$87(identifier)).toString(), "root@messenger.example");
                fz2 submitBackground = a.a(jp3.p(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                        ColorKt.getBloomPrimaryGradient(), null, 6);
                // While isLoading is true, the button is disabled and a spinner replaces its
                // label; the same rule holds for every submit button in this file.
                boolean enabled = !isLoading;
                boolean loginChanged = composerImpl.f(onLogin);
                Object submitClick = composerImpl.M();
                if (loginChanged || submitClick == empty) {
                    submitClick = new kl(onLogin, identifier, password, 0);
                    composerImpl.g0(submitClick);
                }
                fz2 submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                        (ln1) submitClick, 6), "login_submit_button");
                xt2 submitPolicy = qv.e(center, false);
                int submitKey = composerImpl.P;
                te3 submitLocals = composerImpl.m();
                fz2 submitMaterialized = nt2.R(composerImpl, submitModifier);
                composerImpl.a0();
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory);
                } else {
                    composerImpl.j0();
                }
                u15.a(composerImpl, setMeasurePolicy, submitPolicy);
                u15.a(composerImpl, setLocals, submitLocals);
                if (composerImpl.O || !c42.h(composerImpl.M(), submitKey)) {
                    r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
                }
                u15.a(composerImpl, setModifier, submitMaterialized);
                if (isLoading) {
                    composerImpl.W(1902420737);
                    long progressColor = td0.d;
                    km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                    composerImpl.q(false);
                } else {
                    composerImpl.W(1902685973);
                    // Only the label depends on isRootLogin. The same kl click object runs in both
                    // cases.
                    mq4.b(isRootLogin ? "Войти" : "Получить код для входа", null, td0.d, r22.f0(16), vl1.e0, null, 0L,
                            null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
                    composerImpl.q(false);
                }
                composerImpl.q(true);
                composerImpl.q(false);
            } else {
                // Recovery form: the new password and its repeat, both tied to the shared
                // passwordVisible flag.
                composerImpl.W(1602438264);
                String newPasswordValue = LoginScreen$lambda$96(newPassword);
                Object newPasswordChange = composerImpl.M();
                if (newPasswordChange == empty) {
                    newPasswordChange = new zk(newPassword, 4);
                    composerImpl.g0(newPasswordChange);
                }
                mn1 onNewPasswordChange = (mn1) newPasswordChange;
                int ic_pack_lock = R.drawable.ic_pack_lock;
                boolean isPasswordVisible = LoginScreen$lambda$93(passwordVisible);
                Object toggleVisibility = composerImpl.M();
                if (toggleVisibility == empty) {
                    toggleVisibility = new jl(passwordVisible, 3);
                    composerImpl.g0(toggleVisibility);
                }
                // The 6-character minimum in this label is not checked anywhere in this file. Both
                // passwords reach onRecoverySubmit exactly as typed.
                BloomUnderlinedInputField_ArJm_rI(newPasswordValue, onNewPasswordChange, "Новый пароль (мин. 6 символов)",
                        ic_pack_lock, 0, true, isPasswordVisible, (ln1) toggleVisibility, 6,
                        "recovery_new_password_input", composerImpl, 918749616, 16);
                t94.d(composerImpl, d.f(modifier, 16.0F));
                String repeatPasswordValue = LoginScreen$lambda$99(repeatPassword);
                Object repeatPasswordChange = composerImpl.M();
                if (repeatPasswordChange == empty) {
                    repeatPasswordChange = new zk(repeatPassword, 5);
                    composerImpl.g0(repeatPasswordChange);
                }
                mn1 onRepeatPasswordChange = (mn1) repeatPasswordChange;
                int ic_pack_lock1 = R.drawable.ic_pack_lock;
                boolean isRepeatVisible = LoginScreen$lambda$93(passwordVisible);
                Object toggleRepeatVisibility = composerImpl.M();
                if (toggleRepeatVisibility == empty) {
                    toggleRepeatVisibility = new jl(passwordVisible, 4);
                    composerImpl.g0(toggleRepeatVisibility);
                }
                BloomUnderlinedInputField_ArJm_rI(repeatPasswordValue, onRepeatPasswordChange, "Повторите новый пароль",
                        ic_pack_lock1, 0, true, isRepeatVisible, (ln1) toggleRepeatVisibility, 7,
                        "recovery_repeat_password_input", composerImpl, 918749616, 16);
                t94.d(composerImpl, d.f(modifier, 28.0F));
                fz2 submitBackground = a.a(jp3.p(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                        ColorKt.getBloomPrimaryGradient(), null, 6);
                boolean enabled = !isLoading;
                // Also rebuilt when the pl(0) object stands in for a left-out onRecoverySubmit,
                // since that object is what gets compared here.
                boolean recoveryChanged = composerImpl.f(onRecoverySubmit);
                Object submitClick = composerImpl.M();
                if (recoveryChanged || submitClick == empty) {
                    submitClick = new il(onRecoverySubmit, identifier, newPassword, repeatPassword, 0);
                    composerImpl.g0(submitClick);
                }
                fz2 submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                        (ln1) submitClick, 6), "recovery_submit_button");
                xt2 submitPolicy = qv.e(center, false);
                int submitKey = composerImpl.P;
                te3 submitLocals = composerImpl.m();
                fz2 submitMaterialized = nt2.R(composerImpl, submitModifier);
                composerImpl.a0();
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory);
                } else {
                    composerImpl.j0();
                }
                u15.a(composerImpl, setMeasurePolicy, submitPolicy);
                u15.a(composerImpl, setLocals, submitLocals);
                if (composerImpl.O || !c42.h(composerImpl.M(), submitKey)) {
                    r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
                }
                u15.a(composerImpl, setModifier, submitMaterialized);
                if (isLoading) {
                    composerImpl.W(-1358642102);
                    long progressColor = td0.d;
                    km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                    composerImpl.q(false);
                } else {
                    composerImpl.W(-1358377889);
                    mq4.b("Отправить код восстановления", null, td0.d, r22.f0(15), vl1.e0, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composerImpl, 200070, 0, 131026);
                    composerImpl.q(false);
                }
                composerImpl.q(true);
                t94.d(composerImpl, d.f(modifier, 14.0F));
                long linkColor = ColorKt.getBloomCyan();
                long linkSize = r22.f0(13);
                vl1 medium = vl1.d0;
                fz2 linkShape = jp3.p(modifier, ex3.b(8.0F));
                Object cancelClick = composerImpl.M();
                if (cancelClick == empty) {
                    // Leaving recovery only clears the flag. The new-password fields keep their
                    // text if the form is opened again.
                    cancelClick = new jl(recoveryMode, 0);
                    composerImpl.g0(cancelClick);
                }
                mq4.b("Вспомнили пароль? Вернуться ко входу",
                        androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.f(linkShape, false, null,
                        null, (ln1) cancelClick, 7), 8.0F), "recovery_cancel_button"), linkColor, linkSize, medium, null,
                        0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131024);
                composerImpl.q(false);
            }
            t94.d(composerImpl, d.f(modifier, 24.0F));
            // Each index from e() is handed back to d() in a finally block, so the pair stays
            // matched even if c() throws. The click handler wraps the whole footer, not only the
            // link text.
            we builder = new we();
            int secondaryStyle = builder.e(new xe4(ColorKt.getBloomTextSecondary(), 0L, null, null, null, null, null, 0L,
                    null, null, null, 0L, null, null, 65534));
            try {
                builder.c("Нет аккаунта? ");
            } finally {
                builder.d(secondaryStyle);
            }
            int linkStyle = builder.e(new xe4(ColorKt.getBloomBlue(), 0L, vl1.e0, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, 65530));
            try {
                builder.c("Создать аккаунт");
            } finally {
                builder.d(linkStyle);
            }
            ye footerText = builder.f();
            long footerSize = r22.f0(13);
            mq4.c(footerText,
                    androidx.compose.foundation.layout.a.j(a.f(jp3.p(modifier, ex3.b(8.0F)), false, null, null,
                    onSwitchToRegister, 7), 8.0F),
                    0L, footerSize, 0L, 0L, 0, false, 0, 0, null, null, null, composerImpl, 3072, 0, 262132);
            composerImpl.q(true);
        }
        return i05.a;
    }

    /**
     * In recovery mode, back returns to the sign-in form, and onBack runs only outside it.
     * LoginScreen$lambda$85$lambda$84 follows the same rule.
     */
    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$103$lambda$102$lambda$101(ln1 onBack,
            l23 recoveryMode) {
        if (LoginScreen$lambda$82(recoveryMode)) {
            LoginScreen$lambda$83(recoveryMode, false);
        } else {
            onBack.invoke();
        }
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$105$lambda$104(l23 identifier, String value) {
        LoginScreen$lambda$88(identifier, value);
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$107$lambda$106(l23 password, String value) {
        LoginScreen$lambda$91(password, value);
        return i05.a;
    }

    /**
     * This flips the single flag shared by all three password fields; the two recovery toggles
     * below do the same.
     */
    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$109$lambda$108(l23 passwordVisible) {
        LoginScreen$lambda$94(passwordVisible, !LoginScreen$lambda$93(passwordVisible));
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$112$lambda$111$lambda$110(l23 recoveryMode) {
        LoginScreen$lambda$83(recoveryMode, true);
        return i05.a;
    }

    /**
     * The identifier passes through uh4.V0 before it is sent, while the password is sent as typed.
     * There is no empty check, so empty strings also reach onLogin.
     */
    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$114$lambda$113(qn1 onLogin, l23 identifier,
            l23 password) {
        onLogin.invoke(uh4.V0(LoginScreen$lambda$87(identifier)).toString(), LoginScreen$lambda$90(password));
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$117$lambda$116(l23 newPassword, String value) {
        LoginScreen$lambda$97(newPassword, value);
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$119$lambda$118(l23 passwordVisible) {
        LoginScreen$lambda$94(passwordVisible, !LoginScreen$lambda$93(passwordVisible));
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$121$lambda$120(l23 repeatPassword, String value) {
        LoginScreen$lambda$100(repeatPassword, value);
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$123$lambda$122(l23 passwordVisible) {
        LoginScreen$lambda$94(passwordVisible, !LoginScreen$lambda$93(passwordVisible));
        return i05.a;
    }

    /**
     * The identifier passes through uh4.V0, and both passwords are sent as typed. Comparing them
     * is left to onSubmit.
     */
    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$125$lambda$124(sn1 onSubmit, l23 identifier,
            l23 newPassword, l23 repeatPassword) {
        onSubmit.invoke(uh4.V0(LoginScreen$lambda$87(identifier)).toString(), LoginScreen$lambda$96(newPassword),
                LoginScreen$lambda$99(repeatPassword));
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$133$lambda$132$lambda$128$lambda$127(l23 recoveryMode) {
        LoginScreen$lambda$83(recoveryMode, false);
        return i05.a;
    }

    private static final i05 LoginScreen$lambda$134(boolean isLoading, String errorMessage, ln1 onBack, qn1 onLogin,
            ln1 onSwitchToRegister, sn1 onRecoverySubmit, int changed, int defaults, di0 composer, int ignored) {
        LoginScreen(isLoading, errorMessage, onBack, onLogin, onSwitchToRegister, onRecoverySubmit, composer,
                r22.G0(changed | 1), defaults);
        return i05.a;
    }

    /**
     * Ignores all three arguments.
     */
    private static final i05 LoginScreen$lambda$80$lambda$79(String identifier, String newPassword,
            String repeatPassword) {
        return i05.a;
    }

    /**
     * Unboxing throws if the state ever holds null. Every write passes a primitive boolean, and
     * the initial value is Boolean.FALSE.
     */
    private static final boolean LoginScreen$lambda$82(l23 state) {
        return (Boolean) state.getValue();
    }

    private static final void LoginScreen$lambda$83(l23 state, boolean value) {
        state.setValue(value);
    }

    private static final i05 LoginScreen$lambda$85$lambda$84(ln1 onBack, l23 recoveryMode) {
        if (LoginScreen$lambda$82(recoveryMode)) {
            LoginScreen$lambda$83(recoveryMode, false);
        } else {
            onBack.invoke();
        }
        return i05.a;
    }

    private static final String LoginScreen$lambda$87(l23 state) {
        return (String) state.getValue();
    }

    private static final void LoginScreen$lambda$88(l23 state, String value) {
        state.setValue(value);
    }

    private static final String LoginScreen$lambda$90(l23 state) {
        return (String) state.getValue();
    }

    private static final void LoginScreen$lambda$91(l23 state, String value) {
        state.setValue(value);
    }

    private static final boolean LoginScreen$lambda$93(l23 state) {
        return (Boolean) state.getValue();
    }

    private static final void LoginScreen$lambda$94(l23 state, boolean value) {
        state.setValue(value);
    }

    private static final String LoginScreen$lambda$96(l23 state) {
        return (String) state.getValue();
    }

    private static final void LoginScreen$lambda$97(l23 state, String value) {
        state.setValue(value);
    }

    private static final String LoginScreen$lambda$99(l23 state) {
        return (String) state.getValue();
    }

    public static i05 defaultRecoverySubmit(String identifier, String newPassword, String repeatPassword) {
        return LoginScreen$lambda$80$lambda$79(identifier, newPassword, repeatPassword);
    }

    public static i05 passwordToggleIcon(boolean passwordVisible, di0 composer, int changed) {
        return BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$164(passwordVisible, composer, changed);
    }

    public static i05 otpDigitBoxes(l23 code, qn1 innerTextField, di0 composer, int changed) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$145(code, innerTextField, composer, changed);
    }

    /**
     * Last onboarding step: shows the current avatar, opens a picker for a custom photo and
     * finishes registration. A rejected avatarUrl falls back to the username's default.
     */
    public static final void OnboardingAvatarScreen(String username, String fullName, String avatarUrl,
            boolean isLoading, String errorMessage, ln1 onBack, ln1 onSubmit, mn1 onAvatarPicked, di0 composer,
            int changed) {
        String avatar = avatarUrl;
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(1423380854);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(username) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(fullName) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(avatarUrl) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(isLoading) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.f(errorMessage) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.h(onBack) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.h(onSubmit) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composerImpl.h(onAvatarPicked) ? 8388608 : 4194304;
        }
        // 0x492493 covers bit 0 and the eight parameter slots; 4793490 is the same value without
        // bit 0.
        if ((0x492493 & dirty) == 4793490 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            // dirty >> 12 moves onBack's slot (bits 16-17) into the second-argument position
            // masked by 0x70, because z82.d takes onBack second.
            z82.d(false, onBack, composerImpl, dirty >> 12 & 0x70, 1);
            // Only inline images and generated avatars are shown; anything else falls back to the username's default.
            if (!bi4.l0(avatarUrl, "data:image/", false) && !BloomDefaultAvatar.INSTANCE.isGenerated(avatarUrl)) {
                avatar = null;
            }
            // Reached after a rejection as well. The restart object ml gets the original
            // avatarUrl, so the check and the fallback run again on every pass.
            if (avatar == null) {
                avatar = BloomDefaultAvatar.INSTANCE.forUsername(username);
            }
            d4 pickContract = new d4(false, 2);
            // This is true only when onAvatarPicked's slot reads 4 (8388608 = 4 << 21).
            boolean pickChanged = (dirty & 0x1c00000) == 8388608;
            Object pickResult = composerImpl.M();
            if (pickChanged || pickResult == bi0.a) {
                pickResult = new nl(0, onAvatarPicked);
                composerImpl.g0(pickResult);
            }
            gs2 launcher = nt2.b0(pickContract, (mn1) pickResult, composerImpl, 0);
            String shownAvatar = avatar;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(cz2.X),
                    t94.W(-1737665859,
                    (sn1) (boxScope, innerComposer, innerChanged) -> onboardingAvatarContent(shownAvatar, fullName,
                    username, errorMessage, isLoading, launcher, onSubmit, onBack, (cw) boxScope, (di0) innerComposer,
                    (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = new ml(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit,
                    onAvatarPicked, changed);
        }
    }

    /**
     * A null uri is dropped, so onAvatarPicked only ever receives a non-null Uri.
     */
    private static final i05 OnboardingAvatarScreen$lambda$65$lambda$64(mn1 onAvatarPicked, Uri uri) {
        if (uri != null) {
            onAvatarPicked.invoke(uri);
        }
        return i05.a;
    }

    /**
     * The upload card and the submit button are both disabled while isLoading is true.
     */
    private static final i05 OnboardingAvatarScreen$lambda$77(String avatar, String fullName, String username,
            String errorMessage, boolean isLoading, gs2 launcher, ln1 onSubmit, ln1 onBack, cw boxScope,
            di0 composer, int changed) {
        ad spacedAlignment = ad.i0;
        ki0 skipComposer;
        if ((((changed & 6) == 0 ? changed | (((ki0) composer).f(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            fz2 maxWidth = d.r(d.c, 480.0F, 1);
            ls center = eu1.d0;
            fz2 columnModifier = androidx.compose.foundation.layout.a.k(nx4.h0(boxScope.a(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            js centerHorizontally = eu1.m0;
            og top = sg.c;
            le0 columnPolicy = je0.a(top, centerHorizontally, composer, 48);
            ki0 composerImpl = (ki0) composer;
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            cz2 modifier = cz2.X;
            fz2 headerModifier = d.d(modifier, 1.0F);
            ks centerVertically = eu1.j0;
            kx3 headerPolicy = jx3.a(sg.f, centerVertically, composerImpl, 54);
            int headerKey = composerImpl.P;
            te3 headerLocals = composerImpl.m();
            fz2 headerMaterialized = nt2.R(composerImpl, headerModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "onboarding_avatar_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$1427516454$app(), composerImpl, 196656, 28);
            RegistrationStepPill(4, 4, "Аватар", composerImpl, 438);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 10.0F));
            BloomVisualAssetsKt.BloomContactAvatar_EUb7tLY(avatar, 92.0F, true, false, null, composerImpl, 432, 24);
            t94.d(composerImpl, d.f(modifier, 12.0F));
            // A fullName for which uh4.z0 is true is replaced by a fixed display name.
            String displayName = uh4.z0(fullName) ? "Пользователь Bloom" : fullName;
            fr4 nameBase = ((hy4) composerImpl.k(iy4.a)).f;
            long nameSize = r22.f0(22);
            vl1 bold = vl1.f0;
            mq4.b(displayName, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(nameBase, ColorKt.getBloomTextPrimary(), nameSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 0, 0, 65534);
            if (!uh4.z0(username)) {
                composerImpl.W(-1182488899);
                mq4.b(username, null, ColorKt.getBloomCyan(), r22.f0(14), vl1.e0, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 200064, 0, 131026);
            } else {
                composerImpl.W(-1207691589);
            }
            composerImpl.q(false);
            t94.d(composerImpl, d.f(modifier, 18.0F));
            if (errorMessage != null && !uh4.z0(errorMessage)) {
                composerImpl.W(-1182168235);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.W(-1207691589);
            }
            composerImpl.q(false);
            mq4.b("Аватар уже готов. При желании загрузите своё фото.", null, ColorKt.getBloomTextSecondary(),
                    r22.f0(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            fz2 cardBase = ub5.i(a.b(jp3.p(d.d(modifier, 1.0F), ex3.b(20.0F)), ColorKt.getBloomSurfaceCard(), sr3.a),
                    1.0F, ColorKt.getBloomBorderSubtle(), ex3.b(20.0F));
            boolean enabled = !isLoading;
            boolean launcherChanged = composerImpl.h(launcher);
            Object pickClick = composerImpl.M();
            g7 empty = bi0.a;
            if (launcherChanged || pickClick == empty) {
                pickClick = new fl(launcher, 0);
                composerImpl.g0(pickClick);
            }
            fz2 cardModifier = androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.f(cardBase,
                    enabled, null, null, (ln1) pickClick, 6), 16.0F), "upload_custom_avatar_button");
            qg cardArrangement = new qg(6.0F, true, spacedAlignment);
            js start = eu1.l0;
            le0 cardPolicy = je0.a(cardArrangement, start, composerImpl, 6);
            int cardKey = composerImpl.P;
            te3 cardLocals = composerImpl.m();
            fz2 cardMaterialized = nt2.R(composerImpl, cardModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, cardPolicy);
            u15.a(composerImpl, setLocals, cardLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), cardKey)) {
                r10.s(cardKey, composerImpl, cardKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, cardMaterialized);
            kx3 cardRowPolicy = jx3.a(new qg(10.0F, true, spacedAlignment), centerVertically, composerImpl, 54);
            int cardRowKey = composerImpl.P;
            te3 cardRowLocals = composerImpl.m();
            fz2 cardRowMaterialized = nt2.R(composerImpl, modifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, cardRowPolicy);
            u15.a(composerImpl, setLocals, cardRowLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), cardRowKey)) {
                r10.s(cardRowKey, composerImpl, cardRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, cardRowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_camera, null, null, 22.0F, true, 0L, composerImpl,
                    27696, 36);
            fz2 textsModifier = lx3.a(modifier);
            le0 textsPolicy = je0.a(top, start, composerImpl, 0);
            int textsKey = composerImpl.P;
            te3 textsLocals = composerImpl.m();
            fz2 textsMaterialized = nt2.R(composerImpl, textsModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, textsPolicy);
            u15.a(composerImpl, setLocals, textsLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), textsKey)) {
                r10.s(textsKey, composerImpl, textsKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, textsMaterialized);
            long uploadTitleColor = ColorKt.getBloomTextPrimary();
            long uploadTitleSize = r22.f0(14);
            vl1 semiBold = vl1.e0;
            mq4.b("Загрузить своё фото с устройства", null, uploadTitleColor, uploadTitleSize, semiBold, null, 0L, null,
                    0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // The size and format limits named in this hint are not enforced anywhere in this
            // file.
            mq4.b("Максимум 5 МБ • Разрешены форматы: JPG, JPEG, PNG, WEBP", null, ColorKt.getBloomTextSecondary(),
                    r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            composerImpl.q(true);
            composerImpl.q(true);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            fz2 submitBackground = a.a(jp3.p(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            boolean submitChanged = composerImpl.f(onSubmit);
            Object submitClick = composerImpl.M();
            if (submitChanged || submitClick == empty) {
                submitClick = new gl(0, onSubmit);
                composerImpl.g0(submitClick);
            }
            fz2 submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (ln1) submitClick, 6), "onboarding_avatar_submit_button");
            xt2 submitPolicy = qv.e(center, false);
            int submitKey = composerImpl.P;
            te3 submitLocals = composerImpl.m();
            fz2 submitMaterialized = nt2.R(composerImpl, submitModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.W(-1091312650);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.q(false);
            } else {
                composerImpl.W(-1091072586);
                mq4.b("Завершить регистрацию", null, td0.d, r22.f0(15), semiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 200070, 0, 131026);
                composerImpl.q(false);
            }
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            composerImpl.q(true);
        }
        return i05.a;
    }

    private static final i05 OnboardingAvatarScreen$lambda$77$lambda$76$lambda$69$lambda$68(gs2 launcher) {
        launcher.a(fe5.s(f4.a));
        return i05.a;
    }

    private static final i05 OnboardingAvatarScreen$lambda$77$lambda$76$lambda$74$lambda$73(ln1 onSubmit) {
        onSubmit.invoke();
        return i05.a;
    }

    private static final i05 OnboardingAvatarScreen$lambda$78(String username, String fullName, String avatarUrl,
            boolean isLoading, String errorMessage, ln1 onBack, ln1 onSubmit, mn1 onAvatarPicked, int changed,
            di0 composer, int ignored) {
        OnboardingAvatarScreen(username, fullName, avatarUrl, isLoading, errorMessage, onBack, onSubmit, onAvatarPicked,
                composer, r22.G0(changed | 1));
        return i05.a;
    }

    public static final void OnboardingProfileScreen(String handle, String fullName, boolean isLoading,
            String errorMessage, ln1 onBack, qn1 onSubmit, di0 composer, int changed) {
        int dirty = changed;
        ar1 policy = ar1.B0;
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(-670177434);
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(handle) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(fullName) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(isLoading) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.f(errorMessage) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onBack) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.h(onSubmit) ? 131072 : 65536;
        }
        // 0x12493 covers bit 0 and the six parameter slots; 74898 is the same value without bit 0.
        if ((0x12493 & dirty) == 74898 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            // dirty >> 9 moves onBack's slot (bits 13-14) into the second-argument position for
            // z82.d.
            z82.d(false, onBack, composerImpl, dirty >> 9 & 0x70, 1);
            Object usernameState = composerImpl.M();
            g7 empty = bi0.a;
            // handle is read only on this empty path, so a different handle on a later pass does
            // not overwrite what was typed.
            if (usernameState == empty) {
                usernameState = b42.P(BloomServerClient.INSTANCE.extractCleanHandle(handle), policy);
                composerImpl.g0(usernameState);
            }
            l23 username = (l23) usernameState;
            Object fullNameState = composerImpl.M();
            // The same applies to fullName: later values of the parameter are not copied into the
            // field.
            if (fullNameState == empty) {
                fullNameState = b42.P(fullName, policy);
                composerImpl.g0(fullNameState);
            }
            l23 fullNameValue = (l23) fullNameState;
            int length = OnboardingProfileScreen$lambda$41(username).length();
            // Valid lengths run from 4 to 32 inclusive. Example: "abc" (3) is invalid and "abcd"
            // (4) is valid. 32 is also the limit the input filter passes to uh4.U0.
            boolean isUsernameValid = 4 <= length && length < 33;
            // length and isUsernameValid are computed in this outer pass and handed to the content
            // lambda, which shows them in the counter and the colours.
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(cz2.X),
                    t94.W(-339372371,
                    (sn1) (boxScope, innerComposer, innerChanged) -> onboardingProfileContent(errorMessage, isLoading,
                    onSubmit, onBack, isUsernameValid, username, length, fullNameValue, (cw) boxScope,
                    (di0) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = (nextComposer, nextChanged) -> onboardingProfileRecompose(handle, fullName, isLoading,
                    errorMessage, onBack, onSubmit, changed, (di0) nextComposer, (Integer) nextChanged);
        }
    }

    private static final String OnboardingProfileScreen$lambda$41(l23 state) {
        return (String) state.getValue();
    }

    private static final void OnboardingProfileScreen$lambda$42(l23 state, String value) {
        state.setValue(value);
    }

    private static final String OnboardingProfileScreen$lambda$44(l23 state) {
        return (String) state.getValue();
    }

    private static final void OnboardingProfileScreen$lambda$45(l23 state, String value) {
        state.setValue(value);
    }

    private static final i05 OnboardingProfileScreen$lambda$61(String errorMessage, boolean isLoading, qn1 onSubmit,
            ln1 onBack, boolean isUsernameValid, l23 username, int usernameLength, l23 fullName, cw boxScope,
            di0 composer, int changed) {
        ki0 skipComposer;
        if ((((changed & 6) == 0 ? changed | (((ki0) composer).f(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            fz2 maxWidth = d.r(d.c, 480.0F, 1);
            ls center = eu1.d0;
            fz2 columnModifier = androidx.compose.foundation.layout.a.k(nx4.h0(boxScope.a(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            js centerHorizontally = eu1.m0;
            og top = sg.c;
            le0 columnPolicy = je0.a(top, centerHorizontally, composer, 48);
            ki0 composerImpl = (ki0) composer;
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            cz2 modifier = cz2.X;
            fz2 headerModifier = d.d(modifier, 1.0F);
            ks centerVertically = eu1.j0;
            g7 spaceBetween = sg.f;
            kx3 headerPolicy = jx3.a(spaceBetween, centerVertically, composerImpl, 54);
            int headerKey = composerImpl.P;
            te3 headerLocals = composerImpl.m();
            fz2 headerMaterialized = nt2.R(composerImpl, headerModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "onboarding_profile_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$62415382$app(), composerImpl, 196656, 28);
            RegistrationStepPill(3, 4, "Логин и имя", composerImpl, 438);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 10.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 74.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 14.0F));
            fr4 titleBase = ((hy4) composerImpl.k(iy4.a)).e;
            long titleSize = r22.f0(26);
            vl1 bold = vl1.f0;
            mq4.b("Ваш профиль в Bloom", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            mq4.b("Придумайте уникальный @логин (от 4 до 32 символов) и укажите ваше Имя и Фамилию, чтобы друзья могли легко найти вас.",
                    null, ColorKt.getBloomTextSecondary(), r22.f0(13), null, null, 0L, new mo4(3), 0L, 0, false, 0, 0,
                    null, composerImpl, 3462, 0, 130546);
            t94.d(composerImpl, d.f(modifier, 22.0F));
            if (errorMessage != null && !uh4.z0(errorMessage)) {
                composerImpl.W(2081462821);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.W(2065120427);
            }
            composerImpl.q(false);
            fz2 usernameColumnModifier = d.d(modifier, 1.0F);
            le0 usernameColumnPolicy = je0.a(top, eu1.l0, composerImpl, 0);
            int usernameColumnKey = composerImpl.P;
            te3 usernameColumnLocals = composerImpl.m();
            fz2 usernameColumnMaterialized = nt2.R(composerImpl, usernameColumnModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, usernameColumnPolicy);
            u15.a(composerImpl, setLocals, usernameColumnLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), usernameColumnKey)) {
                r10.s(usernameColumnKey, composerImpl, usernameColumnKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, usernameColumnMaterialized);
            fz2 inputRowModifier = androidx.compose.foundation.layout.a.l(d.d(modifier, 1.0F), 0.0F, 10.0F, 1);
            kx3 inputRowPolicy = jx3.a(sg.a, centerVertically, composerImpl, 48);
            int inputRowKey = composerImpl.P;
            te3 inputRowLocals = composerImpl.m();
            fz2 inputRowMaterialized = nt2.R(composerImpl, inputRowModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, inputRowPolicy);
            u15.a(composerImpl, setLocals, inputRowLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), inputRowKey)) {
                r10.s(inputRowKey, composerImpl, inputRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, inputRowMaterialized);
            fz2 atBadgeModifier = ub5.i(a.b(jp3.p(d.l(modifier, 28.0F), ex3.b(8.0F)),
                    td0.c(ColorKt.getBloomBlue(), 0.22F, 0.0F, 14), sr3.a), 1.0F,
                    td0.c(ColorKt.getBloomCyan(), 0.5F, 0.0F, 14), ex3.b(8.0F));
            xt2 atBadgePolicy = qv.e(center, false);
            int atBadgeKey = composerImpl.P;
            te3 atBadgeLocals = composerImpl.m();
            fz2 atBadgeMaterialized = nt2.R(composerImpl, atBadgeModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, atBadgePolicy);
            u15.a(composerImpl, setLocals, atBadgeLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), atBadgeKey)) {
                r10.s(atBadgeKey, composerImpl, atBadgeKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, atBadgeMaterialized);
            mq4.b("@", null, ColorKt.getBloomCyan(), r22.f0(15), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200070, 0, 131026);
            composerImpl.q(true);
            t94.d(composerImpl, d.p(modifier, 12.0F));
            fz2 inputBoxModifier = lx3.a(modifier);
            xt2 inputBoxPolicy = qv.e(eu1.Y, false);
            int inputBoxKey = composerImpl.P;
            te3 inputBoxLocals = composerImpl.m();
            fz2 inputBoxMaterialized = nt2.R(composerImpl, inputBoxModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, inputBoxPolicy);
            u15.a(composerImpl, setLocals, inputBoxLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), inputBoxKey)) {
                r10.s(inputBoxKey, composerImpl, inputBoxKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, inputBoxMaterialized);
            if (OnboardingProfileScreen$lambda$41(username).length() == 0) {
                composerImpl.W(-280790478);
                mq4.b("логин (4–32 символа: a-z, 0-9, _)", null, ColorKt.getBloomTextMuted(), r22.f0(15), null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composerImpl, 3462, 0, 131058);
            } else {
                composerImpl.W(-298480318);
            }
            composerImpl.q(false);
            String usernameValue = OnboardingProfileScreen$lambda$41(username);
            vl1 semiBold = vl1.e0;
            fr4 inputStyle = new fr4(ColorKt.getBloomTextPrimary(), r22.f0(16), semiBold, TypeKt.getManropeFontFamily(),
                    0L, 0, 0L, 16777176);
            qe4 cursorBrush = new qe4(ColorKt.getBloomCyan());
            l92 keyboardOptions = new l92(0, Boolean.FALSE, 2, 6, 112);
            fz2 inputModifier = androidx.compose.ui.platform.a.a(d.d(modifier, 1.0F), "onboarding_username_input");
            Object usernameChange = composerImpl.M();
            g7 empty = bi0.a;
            if (usernameChange == empty) {
                usernameChange = new zk(username, 7);
                composerImpl.g0(usernameChange);
            }
            rr.b(usernameValue, (mn1) usernameChange, inputModifier, false, false, inputStyle, keyboardOptions, null, true,
                    0, 0, null, null, null, cursorBrush, null, composerImpl, 102433200, 24576, 48792);
            composerImpl.q(true);
            composerImpl.q(true);
            ub5.a(null, 1.0F,
                    isUsernameValid ? td0.c(ColorKt.getBloomEncryptedEmerald(), 0.6F, 0.0F, 14)
                    : ColorKt.getBloomBorderSubtle(),
                    composerImpl, 48, 1);
            fz2 counterRowModifier = androidx.compose.foundation.layout.a.n(d.d(modifier, 1.0F), 0.0F, 6.0F, 0.0F, 0.0F,
                    13);
            kx3 counterRowPolicy = jx3.a(spaceBetween, eu1.i0, composerImpl, 6);
            int counterRowKey = composerImpl.P;
            te3 counterRowLocals = composerImpl.m();
            fz2 counterRowMaterialized = nt2.R(composerImpl, counterRowModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, counterRowPolicy);
            u15.a(composerImpl, setLocals, counterRowLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), counterRowKey)) {
                r10.s(counterRowKey, composerImpl, counterRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, counterRowMaterialized);
            // With an empty username the general hint is shown; otherwise the login is previewed
            // with a leading '@'.
            mq4.b(OnboardingProfileScreen$lambda$41(username).length() > 0
                    ? l70.e("Ваш логин: @", OnboardingProfileScreen$lambda$41(username))
                    : "Начинается с @ • латиница, цифры, _ и .",
                    null, isUsernameValid ? ColorKt.getBloomCyan() : ColorKt.getBloomTextMuted(), r22.f0(12), vl1.d0,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 199680, 0, 131026);
            // usernameLength comes from the outer pass; it is not read again from username here.
            mq4.b(usernameLength + " / 32", null,
                    isUsernameValid ? ColorKt.getBloomEncryptedEmerald() : ColorKt.getBloomTextMuted(), r22.f0(12),
                    semiBold, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 199680, 0, 131026);
            composerImpl.q(true);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 18.0F));
            String fullNameValue = OnboardingProfileScreen$lambda$44(fullName);
            Object fullNameChange = composerImpl.M();
            if (fullNameChange == empty) {
                fullNameChange = new zk(fullName, 8);
                composerImpl.g0(fullNameChange);
            }
            BloomUnderlinedInputField_ArJm_rI(fullNameValue, (mn1) fullNameChange, "Имя и Фамилия (или просто Имя)",
                    R.drawable.ic_pack_person, 1, false, false, null, 7, "onboarding_fullname_input", composerImpl,
                    905994672, 224);
            t94.d(composerImpl, d.f(modifier, 28.0F));
            fz2 submitBackground = a.a(jp3.p(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            // Only isLoading disables submission. An invalid username can still be submitted; here
            // it only changes colours.
            boolean enabled = !isLoading;
            boolean submitChanged = composerImpl.f(onSubmit);
            Object submitClick = composerImpl.M();
            if (submitChanged || submitClick == empty) {
                submitClick = new kl(onSubmit, username, fullName, 1);
                composerImpl.g0(submitClick);
            }
            fz2 submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (ln1) submitClick, 6), "onboarding_profile_submit_button");
            xt2 submitPolicy = qv.e(center, false);
            int submitKey = composerImpl.P;
            te3 submitLocals = composerImpl.m();
            fz2 submitMaterialized = nt2.R(composerImpl, submitModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.W(350507526);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.q(false);
            } else {
                composerImpl.W(350747962);
                mq4.b("Проверить @логин и выбрать аватар", null, td0.d, r22.f0(15), semiBold, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composerImpl, 200070, 0, 131026);
                composerImpl.q(false);
            }
            composerImpl.q(true);
            composerImpl.q(true);
        }
        return i05.a;
    }

    // Keeps lowercase latin letters, digits, '_' and '.' after a leading '@', at most 32 characters.
    private static final i05 OnboardingProfileScreen$lambda$61$lambda$60$lambda$54$lambda$52$lambda$51$lambda$50$lambda$49(l23 username,
            String input) {
        // Locale.ROOT keeps the case mapping independent of the device language. Under a Turkish
        // locale, 'I' would become a dotless 'ı', which the filter below would then drop.
        String lowerCase = input.toLowerCase(Locale.ROOT);
        String withoutAt = uh4.G0(lowerCase, "@");
        StringBuilder filtered = new StringBuilder();
        int length = withoutAt.length();
        for (int index = 0; index < length; index++) {
            char character = withoutAt.charAt(index);
            // '{' is the character right after 'z' and ':' the one right after '9', so these tests
            // accept a-z and 0-9. Example: "@John.Doe_42!" becomes "john.doe_42". An '@' anywhere
            // else in the input is dropped by this loop.
            if ('a' <= character && character < '{' || '0' <= character && character < ':' || character == '_'
                    || character == '.') {
                filtered.append(character);
            }
        }
        // Truncation runs after filtering, so the 32 counts only the characters that were kept.
        OnboardingProfileScreen$lambda$42(username, uh4.U0(32, filtered.toString()));
        return i05.a;
    }

    private static final i05 OnboardingProfileScreen$lambda$61$lambda$60$lambda$56$lambda$55(l23 fullName, String value) {
        OnboardingProfileScreen$lambda$45(fullName, value);
        return i05.a;
    }

    /**
     * l70.e adds the '@' back. A typed username never holds one, because the filter drops it.
     */
    private static final i05 OnboardingProfileScreen$lambda$61$lambda$60$lambda$58$lambda$57(qn1 onSubmit, l23 username,
            l23 fullName) {
        onSubmit.invoke(l70.e("@", OnboardingProfileScreen$lambda$41(username)), OnboardingProfileScreen$lambda$44(fullName));
        return i05.a;
    }

    private static final i05 OnboardingProfileScreen$lambda$62(String handle, String fullName, boolean isLoading,
            String errorMessage, ln1 onBack, qn1 onSubmit, int changed, di0 composer, int ignored) {
        OnboardingProfileScreen(handle, fullName, isLoading, errorMessage, onBack, onSubmit, composer,
                r22.G0(changed | 1));
        return i05.a;
    }

    /**
     * Email-code entry for registration, login and recovery, chosen by purpose. "REGISTER" and
     * "RECOVERY" get their own wording; any other value gets the login wording.
     */
    public static final void OtpVerificationScreen(String email, String purpose, String deliveryNote, boolean isLoading,
            String errorMessage, ln1 onBack, mn1 onVerify, ln1 onResend, di0 composer, int changed) {
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(1741740460);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(email) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(purpose) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(deliveryNote) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.g(isLoading) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.f(errorMessage) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composerImpl.h(onBack) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composerImpl.h(onVerify) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= composerImpl.h(onResend) ? 8388608 : 4194304;
        }
        // 0x492493 covers bit 0 and the eight parameter slots; 4793490 is the same value without
        // bit 0.
        if ((0x492493 & dirty) == 4793490 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            // dirty >> 12 moves onBack's slot (bits 16-17) into the second-argument position for
            // z82.d.
            z82.d(false, onBack, composerImpl, dirty >> 12 & 0x70, 1);
            Object codeState = composerImpl.M();
            if (codeState == bi0.a) {
                codeState = b42.P("", ar1.B0);
                composerImpl.g0(codeState);
            }
            l23 code = (l23) codeState;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(cz2.X),
                    t94.W(-715533435,
                    (sn1) (boxScope, innerComposer, innerChanged) -> otpVerificationContent(purpose, email, errorMessage,
                    isLoading, onVerify, onResend, onBack, code, deliveryNote, (cw) boxScope, (di0) innerComposer,
                    (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = new ml(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify, onResend,
                    changed);
        }
    }

    private static final String OtpVerificationScreen$lambda$136(l23 state) {
        return (String) state.getValue();
    }

    private static final void OtpVerificationScreen$lambda$137(l23 state, String value) {
        state.setValue(value);
    }

    private static final i05 OtpVerificationScreen$lambda$155(String purpose, String email, String errorMessage,
            boolean isLoading, mn1 onVerify, ln1 onResend, ln1 onBack, l23 code, String deliveryNote, cw boxScope,
            di0 composer, int changed) {
        ki0 skipComposer;
        if ((((changed & 6) == 0 ? changed | (((ki0) composer).f(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            fz2 maxWidth = d.r(d.c, 480.0F, 1);
            ls center = eu1.d0;
            fz2 columnModifier = androidx.compose.foundation.layout.a.k(nx4.h0(boxScope.a(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            js centerHorizontally = eu1.m0;
            le0 columnPolicy = je0.a(sg.c, centerHorizontally, composer, 48);
            ki0 composerImpl = (ki0) composer;
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            cz2 modifier = cz2.X;
            fz2 headerModifier = d.d(modifier, 1.0F);
            ks centerVertically = eu1.j0;
            kx3 headerPolicy = jx3.a(sg.f, centerVertically, composerImpl, 54);
            int headerKey = composerImpl.P;
            te3 headerLocals = composerImpl.m();
            fz2 headerMaterialized = nt2.R(composerImpl, headerModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "otp_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$_890525444$app(), composerImpl, 196656, 28);
            // The step pill appears only during registration.
            if (c42.h(purpose, "REGISTER")) {
                composerImpl.W(-545888882);
                RegistrationStepPill(2, 4, "Код из письма", composerImpl, 438);
            } else {
                composerImpl.W(-586287741);
            }
            composerImpl.q(false);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 8.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 76.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            fr4 titleBase = ((hy4) composerImpl.k(iy4.a)).e;
            long titleSize = r22.f0(26);
            vl1 bold = vl1.f0;
            mq4.b("Подтверждение Email", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 8.0F));
            mq4.b(c42.h(purpose, "REGISTER")
                    ? "Введите 6-значный код подтверждения, отправленный на вашу почту:"
                    : c42.h(purpose, "RECOVERY")
                    ? "Введите 6-значный код для восстановления доступа и смены пароля:"
                    : "Введите 6-значный код для входа в аккаунт Bloom:",
                    null, ColorKt.getBloomTextSecondary(), r22.f0(13), null, null, 0L, new mo4(3), 0L, 0, false, 0, 0,
                    null, composerImpl, 3456, 0, 130546);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            mq4.b(email, null, ColorKt.getBloomCyan(), r22.f0(15), bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200064, 0, 131026);
            t94.d(composerImpl, d.f(modifier, 22.0F));
            if (errorMessage != null && !uh4.z0(errorMessage)) {
                composerImpl.W(-1138208639);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.W(-1180062297);
            }
            composerImpl.q(false);
            String codeValue = OtpVerificationScreen$lambda$136(code);
            l92 keyboardOptions = new l92(0, Boolean.FALSE, 8, 7, 113);
            fz2 codeModifier = androidx.compose.ui.platform.a.a(d.d(modifier, 1.0F), "otp_code_input");
            Object codeChange = composerImpl.M();
            g7 empty = bi0.a;
            if (codeChange == empty) {
                codeChange = new zk(code, 9);
                composerImpl.g0(codeChange);
            }
            rr.b(codeValue, (mn1) codeChange, codeModifier, false, false, null, keyboardOptions, null, false, 0, 0, null,
                    null, null, null, t94.W(1014889336, new xl(code, 0), composerImpl), composerImpl, 432, 196608,
                    32696);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            fz2 submitBackground = a.a(jp3.p(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            // Verify and resend are both disabled while isLoading is true.
            boolean enabled = !isLoading;
            boolean verifyChanged = composerImpl.f(onVerify);
            Object verifyClick = composerImpl.M();
            if (verifyChanged || verifyClick == empty) {
                verifyClick = new yl(onVerify, code, 0);
                composerImpl.g0(verifyClick);
            }
            fz2 submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (ln1) verifyClick, 6), "otp_verify_submit_button");
            xt2 submitPolicy = qv.e(center, false);
            int submitKey = composerImpl.P;
            te3 submitLocals = composerImpl.m();
            fz2 submitMaterialized = nt2.R(composerImpl, submitModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.W(663785398);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.q(false);
            } else {
                composerImpl.W(664027229);
                mq4.b(c42.h(purpose, "REGISTER") ? "Подтвердить и выбрать @логин" : "Подтвердить код", null, td0.d,
                        r22.f0(15), vl1.e0, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
                composerImpl.q(false);
            }
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 14.0F));
            long resendColor = ColorKt.getBloomBlue();
            long resendSize = r22.f0(13);
            vl1 semiBold = vl1.e0;
            fz2 resendShape = jp3.p(modifier, ex3.b(10.0F));
            boolean resendChanged = composerImpl.f(onResend);
            Object resendClick = composerImpl.M();
            if (resendChanged || resendClick == empty) {
                resendClick = new gl(1, onResend);
                composerImpl.g0(resendClick);
            }
            mq4.b("Отправить код повторно",
                    androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.k(a.f(resendShape, enabled, null,
                    null, (ln1) resendClick, 6), 12.0F, 8.0F), "otp_resend_button"), resendColor, resendSize, semiBold,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131024);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            fz2 noteCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(jp3.p(d.d(modifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getBloomSurfaceCard(), sr3.a), 1.0F,
                    td0.c(ColorKt.getBloomEncryptedEmerald(), 0.45F, 0.0F, 14), ex3.b(16.0F)), 14.0F);
            le0 noteCardPolicy = je0.a(new qg(6.0F, true, ad.i0), eu1.l0, composerImpl, 6);
            int noteCardKey = composerImpl.P;
            te3 noteCardLocals = composerImpl.m();
            fz2 noteCardMaterialized = nt2.R(composerImpl, noteCardModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, noteCardPolicy);
            u15.a(composerImpl, setLocals, noteCardLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), noteCardKey)) {
                r10.s(noteCardKey, composerImpl, noteCardKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, noteCardMaterialized);
            kx3 noteRowPolicy = jx3.a(sg.a, centerVertically, composerImpl, 48);
            int noteRowKey = composerImpl.P;
            te3 noteRowLocals = composerImpl.m();
            fz2 noteRowMaterialized = nt2.R(composerImpl, modifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, noteRowPolicy);
            u15.a(composerImpl, setLocals, noteRowLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), noteRowKey)) {
                r10.s(noteRowKey, composerImpl, noteRowKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, noteRowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_envelope_fill, null, null, 18.0F, true, 0L,
                    composerImpl, 27696, 36);
            t94.d(composerImpl, d.p(modifier, 8.0F));
            mq4.b("Проверьте входящие на " + email, null, ColorKt.getBloomTextPrimary(), r22.f0(13), semiBold, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
            composerImpl.q(true);
            // A deliveryNote for which uh4.z0 is true is replaced by fixed text about the sending
            // address.
            mq4.b(uh4.z0(deliveryNote)
                    ? "Письмо с 6-значным кодом отправлено с адреса noreply@messenger.example. Проверьте папку «Входящие» или «Спам»."
                    : deliveryNote, null, ColorKt.getBloomTextSecondary(), r22.f0(12), null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 3456, 0, 131058);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            composerImpl.q(true);
        }
        return i05.a;
    }

    // Keeps digits only, at most six.
    private static final i05 OtpVerificationScreen$lambda$155$lambda$154$lambda$141$lambda$140(l23 code, String input) {
        // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic or full-width
        // ones. They are kept as typed and reach onVerify unchanged.
        StringBuilder digits = new StringBuilder();
        int length = input.length();
        for (int index = 0; index < length; index++) {
            char character = input.charAt(index);
            if (Character.isDigit(character)) {
                digits.append(character);
            }
        }
        OtpVerificationScreen$lambda$137(code, uh4.U0(6, digits.toString()));
        return i05.a;
    }

    /**
     * Draws six boxes from the current code. The box at index code.length() is the next one to
     * fill, and when all six are filled no box is. Example: for code "123", boxes 0-2 get a cyan
     * border of width 1.5, box 3 a blue border of 1.5, and boxes 4-5 the subtle border of 1.0.
     */
    private static final i05 OtpVerificationScreen$lambda$155$lambda$154$lambda$145(l23 code, qn1 innerTextField,
            di0 composer, int changed) {
        ki0 skipComposer;
        if ((changed & 0x11) == 16 && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            cz2 modifier = cz2.X;
            fz2 rowModifier = d.d(modifier, 1.0F);
            kx3 rowPolicy = jx3.a(new qg(8.0F, true, new e74(2, 17)), eu1.i0, composer, 6);
            ki0 composerImpl = (ki0) composer;
            int rowKey = composerImpl.P;
            te3 rowLocals = composerImpl.m();
            fz2 rowMaterialized = nt2.R(composerImpl, rowModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, xh0.e, rowPolicy);
            u15.a(composerImpl, xh0.d, rowLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, xh0.c, rowMaterialized);
            composerImpl.W(-599065541);
            for (int index = 0; index < 6; index++) {
                String currentCode = OtpVerificationScreen$lambda$136(code);
                String digit = null;
                Character digitChar;
                // index >= 0 always holds in this loop. The upper bound leaves boxes past the code
                // length empty.
                if (index >= 0 && index < currentCode.length()) {
                    digitChar = currentCode.charAt(index);
                } else {
                    digitChar = null;
                }
                if (digitChar != null) {
                    digit = digitChar.toString();
                }
                if (digit == null) {
                    digit = "";
                }
                boolean isCurrent = OtpVerificationScreen$lambda$136(code).length() == index;
                fz2 boxModifier = ub5.i(a.b(jp3.p(d.m(modifier, 46.0F, 56.0F), ex3.b(16.0F)), hk.d(4279244843L), sr3.a),
                        !isCurrent && digit.length() <= 0 ? 1.0F : 1.5F,
                        digit.length() > 0 ? ColorKt.getBloomCyan()
                        : isCurrent ? ColorKt.getBloomBlue() : ColorKt.getBloomBorderSubtle(), ex3.b(16.0F));
                xt2 boxPolicy = qv.e(eu1.d0, false);
                int boxKey = composerImpl.P;
                te3 boxLocals = composerImpl.m();
                fz2 boxMaterialized = nt2.R(composerImpl, boxModifier);
                yh0.g.getClass();
                dj0 boxFactory = xh0.b;
                composerImpl.a0();
                if (composerImpl.O) {
                    composerImpl.l(boxFactory);
                } else {
                    composerImpl.j0();
                }
                u15.a(composerImpl, xh0.e, boxPolicy);
                u15.a(composerImpl, xh0.d, boxLocals);
                ad setBoxCompoundKey = xh0.f;
                if (composerImpl.O || !c42.h(composerImpl.M(), boxKey)) {
                    r10.s(boxKey, composerImpl, boxKey, setBoxCompoundKey);
                }
                u15.a(composerImpl, xh0.c, boxMaterialized);
                mq4.b(digit, null, ColorKt.getBloomTextPrimary(), r22.f0(22), vl1.f0, vk1.Z, 0L, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 200064, 0, 130962);
                composerImpl.q(true);
            }
            composerImpl.q(false);
            composerImpl.q(true);
        }
        return i05.a;
    }

    /**
     * The code is sent as stored, so a code shorter than six digits is still passed to onVerify.
     */
    private static final i05 OtpVerificationScreen$lambda$155$lambda$154$lambda$147$lambda$146(mn1 onVerify, l23 code) {
        onVerify.invoke(OtpVerificationScreen$lambda$136(code));
        return i05.a;
    }

    private static final i05 OtpVerificationScreen$lambda$155$lambda$154$lambda$150$lambda$149(ln1 onResend) {
        onResend.invoke();
        return i05.a;
    }

    private static final i05 OtpVerificationScreen$lambda$156(String email, String purpose, String deliveryNote,
            boolean isLoading, String errorMessage, ln1 onBack, mn1 onVerify, ln1 onResend, int changed, di0 composer,
            int ignored) {
        OtpVerificationScreen(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify, onResend, composer,
                r22.G0(changed | 1));
        return i05.a;
    }

    /**
     * purpose comes before email here, the reverse of OtpVerificationScreen. Both are Strings, so
     * swapping them would still compile; the caller passes purpose first.
     */
    public static i05 otpVerificationContent(String purpose, String email, String errorMessage, boolean isLoading,
            mn1 onVerify, ln1 onResend, ln1 onBack, l23 code, String deliveryNote, cw boxScope, di0 composer,
            int changed) {
        return OtpVerificationScreen$lambda$155(purpose, email, errorMessage, isLoading, onVerify, onResend, onBack, code,
                deliveryNote, boxScope, composer, changed);
    }

    public static i05 fullNameChange(l23 fullName, String value) {
        return OnboardingProfileScreen$lambda$61$lambda$60$lambda$56$lambda$55(fullName, value);
    }

    public static i05 loginContent(String errorMessage, boolean isLoading, qn1 onLogin, sn1 onRecoverySubmit,
            ln1 onSwitchToRegister, ln1 onBack, l23 recoveryMode, l23 identifier, l23 password, l23 passwordVisible,
            l23 newPassword, l23 repeatPassword, cw boxScope, di0 composer, int changed) {
        return LoginScreen$lambda$133(errorMessage, isLoading, onLogin, onRecoverySubmit, onSwitchToRegister, onBack,
                recoveryMode, identifier, password, passwordVisible, newPassword, repeatPassword, boxScope, composer,
                changed);
    }

    /**
     * Step 1: email and password. Unlike the sign-in form, each password field here has its own
     * visibility flag.
     */
    public static final void RegisterScreen(boolean isLoading, String errorMessage, ln1 onBack, sn1 onSubmit,
            ln1 onSwitchToLogin, di0 composer, int changed) {
        ar1 policy = ar1.B0;
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(645062530);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.g(isLoading) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(errorMessage) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.h(onBack) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(onSubmit) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(onSwitchToLogin) ? 16384 : 8192;
        }
        // 0x2493 covers bit 0 and the five parameter slots; 9362 is the same value without bit 0.
        if ((dirty & 0x2493) == 9362 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            // dirty >> 3 moves onBack's slot (bits 7-8) into the second-argument position for
            // z82.d.
            z82.d(false, onBack, composerImpl, dirty >> 3 & 0x70, 1);
            Object emailState = composerImpl.M();
            g7 empty = bi0.a;
            if (emailState == empty) {
                emailState = b42.P("", policy);
                composerImpl.g0(emailState);
            }
            l23 email = (l23) emailState;
            Object passwordState = composerImpl.M();
            if (passwordState == empty) {
                passwordState = b42.P("", policy);
                composerImpl.g0(passwordState);
            }
            l23 password = (l23) passwordState;
            Object repeatPasswordState = composerImpl.M();
            if (repeatPasswordState == empty) {
                repeatPasswordState = b42.P("", policy);
                composerImpl.g0(repeatPasswordState);
            }
            l23 repeatPassword = (l23) repeatPasswordState;
            Object passwordVisibleState = composerImpl.M();
            if (passwordVisibleState == empty) {
                passwordVisibleState = b42.P(Boolean.FALSE, policy);
                composerImpl.g0(passwordVisibleState);
            }
            l23 passwordVisible = (l23) passwordVisibleState;
            Object repeatVisibleState = composerImpl.M();
            if (repeatVisibleState == empty) {
                repeatVisibleState = b42.P(Boolean.FALSE, policy);
                composerImpl.g0(repeatVisibleState);
            }
            l23 repeatPasswordVisible = (l23) repeatVisibleState;
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(q25.a(cz2.X),
                    t94.W(1663887579,
                    (sn1) (boxScope, innerComposer, innerChanged) -> registerContent(errorMessage, isLoading, onSubmit,
                    onSwitchToLogin, onBack, email, password, passwordVisible, repeatPassword, repeatPasswordVisible,
                    (cw) boxScope, (di0) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 48, 0);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = new dx2(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, changed);
        }
    }

    private static final void RegisterScreen$lambda$10(l23 state, String value) {
        state.setValue(value);
    }

    private static final String RegisterScreen$lambda$12(l23 state) {
        return (String) state.getValue();
    }

    private static final void RegisterScreen$lambda$13(l23 state, String value) {
        state.setValue(value);
    }

    private static final boolean RegisterScreen$lambda$15(l23 state) {
        return (Boolean) state.getValue();
    }

    private static final void RegisterScreen$lambda$16(l23 state, boolean value) {
        state.setValue(value);
    }

    private static final boolean RegisterScreen$lambda$18(l23 state) {
        return (Boolean) state.getValue();
    }

    private static final void RegisterScreen$lambda$19(l23 state, boolean value) {
        state.setValue(value);
    }

    private static final i05 RegisterScreen$lambda$38(String errorMessage, boolean isLoading, sn1 onSubmit,
            ln1 onSwitchToLogin, ln1 onBack, l23 email, l23 password, l23 passwordVisible, l23 repeatPassword,
            l23 repeatPasswordVisible, cw boxScope, di0 composer, int changed) {
        ki0 skipComposer;
        if ((((changed & 6) == 0 ? changed | (((ki0) composer).f(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            fz2 maxWidth = d.r(d.c, 480.0F, 1);
            ls center = eu1.d0;
            fz2 columnModifier = androidx.compose.foundation.layout.a.k(nx4.h0(boxScope.a(maxWidth, center),
                    nx4.T(composer)), 24.0F, 12.0F);
            js centerHorizontally = eu1.m0;
            le0 columnPolicy = je0.a(sg.c, centerHorizontally, composer, 48);
            ki0 composerImpl = (ki0) composer;
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            cz2 modifier = cz2.X;
            fz2 headerModifier = d.d(modifier, 1.0F);
            ks centerVertically = eu1.j0;
            kx3 headerPolicy = jx3.a(sg.f, centerVertically, composerImpl, 54);
            int headerKey = composerImpl.P;
            te3 headerLocals = composerImpl.m();
            fz2 headerMaterialized = nt2.R(composerImpl, headerModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, headerPolicy);
            u15.a(composerImpl, setLocals, headerLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), headerKey)) {
                r10.s(headerKey, composerImpl, headerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            jv.b(onBack, androidx.compose.ui.platform.a.a(modifier, "register_back_button"), false, null,
                    ComposableSingletons$AuthScreensKt.INSTANCE.getLambda$1676068562$app(), composerImpl, 196656, 28);
            RegistrationStepPill(1, 4, "Почта и пароль", composerImpl, 438);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 8.0F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 78.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 12.0F));
            vg4 typographyLocal = iy4.a;
            fr4 titleBase = ((hy4) composerImpl.k(typographyLocal)).d;
            long titleSize = r22.f0(28);
            vl1 bold = vl1.f0;
            mq4.b("Создание аккаунта", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 6.0F));
            fr4 subtitleStyle = fr4.a(((hy4) composerImpl.k(typographyLocal)).k, ColorKt.getBloomTextSecondary(),
                    r22.f0(13), null, null, 0L, 0L, null, 16777212);
            mq4.b("Укажите вашу электронную почту и придумайте пароль. На следующем шаге вы подтвердите почту, выберете @логин, имя и аватар.",
                    null, 0L, 0L, null, null, 0L, new mo4(3), 0L, 0, false, 0, 0, subtitleStyle, composerImpl, 6, 0,
                    65022);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            if (errorMessage != null && !uh4.z0(errorMessage)) {
                composerImpl.W(-1659965525);
                AuthErrorBanner(errorMessage, composerImpl, 0);
                t94.d(composerImpl, d.f(modifier, 14.0F));
            } else {
                composerImpl.W(-1669764687);
            }
            composerImpl.q(false);
            String emailValue = RegisterScreen$lambda$6(email);
            Object emailChange = composerImpl.M();
            g7 empty = bi0.a;
            if (emailChange == empty) {
                emailChange = new zk(email, 0);
                composerImpl.g0(emailChange);
            }
            BloomUnderlinedInputField_ArJm_rI(emailValue, (mn1) emailChange, "Электронная почта (Email)",
                    R.drawable.ic_pack_envelope, 6, false, false, null, 6, "register_email_input", composerImpl,
                    905994672, 224);
            t94.d(composerImpl, d.f(modifier, 18.0F));
            String passwordValue = RegisterScreen$lambda$9(password);
            Object passwordChange = composerImpl.M();
            if (passwordChange == empty) {
                passwordChange = new zk(password, 1);
                composerImpl.g0(passwordChange);
            }
            mn1 onPasswordChange = (mn1) passwordChange;
            int ic_pack_lock = R.drawable.ic_pack_lock;
            boolean isPasswordVisible = RegisterScreen$lambda$15(passwordVisible);
            Object togglePassword = composerImpl.M();
            if (togglePassword == empty) {
                togglePassword = new jl(passwordVisible, 5);
                composerImpl.g0(togglePassword);
            }
            // The 6-character minimum in this label is not checked in this file.
            BloomUnderlinedInputField_ArJm_rI(passwordValue, onPasswordChange, "Пароль (не менее 6 символов)",
                    ic_pack_lock, 0, true, isPasswordVisible, (ln1) togglePassword, 6, "register_password_input",
                    composerImpl, 918749616, 16);
            t94.d(composerImpl, d.f(modifier, 18.0F));
            String repeatPasswordValue = RegisterScreen$lambda$12(repeatPassword);
            Object repeatPasswordChange = composerImpl.M();
            if (repeatPasswordChange == empty) {
                repeatPasswordChange = new zk(repeatPassword, 6);
                composerImpl.g0(repeatPasswordChange);
            }
            mn1 onRepeatPasswordChange = (mn1) repeatPasswordChange;
            int ic_pack_lock1 = R.drawable.ic_pack_lock;
            boolean isRepeatVisible = RegisterScreen$lambda$18(repeatPasswordVisible);
            Object toggleRepeat = composerImpl.M();
            if (toggleRepeat == empty) {
                toggleRepeat = new jl(repeatPasswordVisible, 6);
                composerImpl.g0(toggleRepeat);
            }
            BloomUnderlinedInputField_ArJm_rI(repeatPasswordValue, onRepeatPasswordChange, "Подтверждение пароля",
                    ic_pack_lock1, 0, true, isRepeatVisible, (ln1) toggleRepeat, 7, "register_repeat_password_input",
                    composerImpl, 918749616, 16);
            t94.d(composerImpl, d.f(modifier, 30.0F));
            fz2 submitBackground = a.a(jp3.p(d.f(d.d(modifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getBloomPrimaryGradient(), null, 6);
            boolean enabled = !isLoading;
            boolean submitChanged = composerImpl.f(onSubmit);
            Object submitClick = composerImpl.M();
            if (submitChanged || submitClick == empty) {
                il submitAction = new il(onSubmit, email, password, repeatPassword, 1);
                composerImpl.g0(submitAction);
                submitClick = submitAction;
            }
            fz2 submitModifier = androidx.compose.ui.platform.a.a(a.f(submitBackground, enabled, null, null,
                    (ln1) submitClick, 6), "register_submit_button");
            xt2 submitPolicy = qv.e(center, false);
            int submitKey = composerImpl.P;
            te3 submitLocals = composerImpl.m();
            fz2 submitMaterialized = nt2.R(composerImpl, submitModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, submitPolicy);
            u15.a(composerImpl, setLocals, submitLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), submitKey)) {
                r10.s(submitKey, composerImpl, submitKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, submitMaterialized);
            if (isLoading) {
                composerImpl.W(623206560);
                long progressColor = td0.d;
                km3.b(d.l(modifier, 22.0F), progressColor, 2.2F, 0L, 0, composerImpl, 438, 24);
                composerImpl.q(false);
            } else {
                composerImpl.W(623446903);
                mq4.b("Продолжить и подтвердить почту", null, td0.d, r22.f0(15), vl1.e0, null, 0L, null, 0L, 0, false,
                        0, 0, null, composerImpl, 200070, 0, 131026);
                composerImpl.q(false);
            }
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 24.0F));
            we builder = new we();
            int secondaryStyle = builder.e(new xe4(ColorKt.getBloomTextSecondary(), 0L, null, null, null, null, null, 0L,
                    null, null, null, 0L, null, null, 65534));
            try {
                builder.c("Уже есть аккаунт? ");
            } finally {
                builder.d(secondaryStyle);
            }
            int linkStyle = builder.e(new xe4(ColorKt.getBloomBlue(), 0L, vl1.e0, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, 65530));
            try {
                builder.c("Войти");
            } finally {
                builder.d(linkStyle);
            }
            ye footerText = builder.f();
            long footerSize = r22.f0(13);
            mq4.c(footerText,
                    androidx.compose.ui.platform.a.a(androidx.compose.foundation.layout.a.j(a.f(jp3.p(modifier,
                    ex3.b(8.0F)), false, null, null, onSwitchToLogin, 7), 8.0F), "switch_to_login_button"), 0L,
                    footerSize, 0L, 0L, 0, false, 0, 0, null, null, null, composerImpl, 3072, 0, 262132);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            composerImpl.q(true);
        }
        return i05.a;
    }

    private static final i05 RegisterScreen$lambda$38$lambda$37$lambda$22$lambda$21(l23 email, String value) {
        RegisterScreen$lambda$7(email, value);
        return i05.a;
    }

    private static final i05 RegisterScreen$lambda$38$lambda$37$lambda$24$lambda$23(l23 password, String value) {
        RegisterScreen$lambda$10(password, value);
        return i05.a;
    }

    private static final i05 RegisterScreen$lambda$38$lambda$37$lambda$26$lambda$25(l23 passwordVisible) {
        RegisterScreen$lambda$16(passwordVisible, !RegisterScreen$lambda$15(passwordVisible));
        return i05.a;
    }

    private static final i05 RegisterScreen$lambda$38$lambda$37$lambda$28$lambda$27(l23 repeatPassword, String value) {
        RegisterScreen$lambda$13(repeatPassword, value);
        return i05.a;
    }

    private static final i05 RegisterScreen$lambda$38$lambda$37$lambda$30$lambda$29(l23 repeatPasswordVisible) {
        RegisterScreen$lambda$19(repeatPasswordVisible, !RegisterScreen$lambda$18(repeatPasswordVisible));
        return i05.a;
    }

    /**
     * Email and both passwords are sent exactly as typed. Unlike submitLogin there is no uh4.V0
     * step, and the two passwords are not compared in this file.
     */
    private static final i05 RegisterScreen$lambda$38$lambda$37$lambda$32$lambda$31(sn1 onSubmit, l23 email,
            l23 password, l23 repeatPassword) {
        onSubmit.invoke(RegisterScreen$lambda$6(email), RegisterScreen$lambda$9(password),
                RegisterScreen$lambda$12(repeatPassword));
        return i05.a;
    }

    private static final i05 RegisterScreen$lambda$39(boolean isLoading, String errorMessage, ln1 onBack, sn1 onSubmit,
            ln1 onSwitchToLogin, int changed, di0 composer, int ignored) {
        RegisterScreen(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, composer, r22.G0(changed | 1));
        return i05.a;
    }

    private static final String RegisterScreen$lambda$6(l23 state) {
        return (String) state.getValue();
    }

    private static final void RegisterScreen$lambda$7(l23 state, String value) {
        state.setValue(value);
    }

    private static final String RegisterScreen$lambda$9(l23 state) {
        return (String) state.getValue();
    }

    /**
     * Pill reading "step of totalSteps" followed by the title. Neither number is range-checked, so
     * step can exceed totalSteps.
     */
    private static final void RegistrationStepPill(int step, int totalSteps, String title, di0 composer, int changed) {
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(-278443902);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.d(step) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.d(totalSteps) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(title) ? 256 : 128;
        }
        // 0x93 = 1 + 2 + 16 + 128: bit 0 and the low slot bit of each of the three parameters. 146
        // is the same value without bit 0.
        if ((dirty & 0x93) == 146 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            dx3 pillShape = ex3.a();
            cz2 modifier = cz2.X;
            fz2 pillModifier = androidx.compose.foundation.layout.a.k(ub5.i(a.b(jp3.p(modifier, pillShape),
                    td0.c(hk.d(4279442741L), 0.9F, 0.0F, 14), sr3.a), 1.0F, ColorKt.getBloomBorderSubtle(), ex3.a()),
                    12.0F, 6.0F);
            ks centerVertically = eu1.j0;
            kx3 rowPolicy = jx3.a(sg.a, centerVertically, composerImpl, 48);
            int rowKey = composerImpl.P;
            te3 rowLocals = composerImpl.m();
            fz2 rowMaterialized = nt2.R(composerImpl, pillModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, xh0.e, rowPolicy);
            u15.a(composerImpl, xh0.d, rowLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), rowKey)) {
                r10.s(rowKey, composerImpl, rowKey, setCompoundKey);
            }
            u15.a(composerImpl, xh0.c, rowMaterialized);
            mq4.b("Шаг " + step + " из " + totalSteps, null, ColorKt.getBloomCyan(), r22.f0(12), vl1.f0, null, 0L, null,
                    0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
            t94.d(composerImpl, d.p(modifier, 6.0F));
            mq4.b("• " + title, null, ColorKt.getBloomTextSecondary(), r22.f0(12), vl1.d0, null, 0L, null, 0L, 0, false,
                    0, 0, null, composerImpl, 200064, 0, 131026);
            composerImpl.q(true);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = new vl(title, step, totalSteps, changed);
        }
    }

    private static final i05 RegistrationStepPill$lambda$158(int step, int totalSteps, String title, int changed,
            di0 composer, int ignored) {
        RegistrationStepPill(step, totalSteps, title, composer, r22.G0(changed | 1));
        return i05.a;
    }

    public static i05 inputFieldSemantics(String label, boolean isPassword, v74 semantics) {
        return BloomUnderlinedInputField_ArJm_rI$lambda$166$lambda$165$lambda$163$lambda$162$lambda$161(label, isPassword,
                semantics);
    }

    public static i05 inputFieldRecompose(String value, mn1 onValueChange, String label, int iconRes, int keyboardType,
            boolean isPassword, boolean passwordVisible, ln1 onTogglePasswordVisibility, int imeAction, String testTag,
            int changed, int defaults, di0 composer, int ignored) {
        return BloomUnderlinedInputField_ArJm_rI$lambda$167(value, onValueChange, label, iconRes, keyboardType,
                isPassword, passwordVisible, onTogglePasswordVisibility, imeAction, testTag, changed, defaults, composer,
                ignored);
    }

    public static i05 toggleRegisterPasswordVisibility(l23 passwordVisible) {
        return RegisterScreen$lambda$38$lambda$37$lambda$26$lambda$25(passwordVisible);
    }

    public static final void WelcomeScreen(ln1 onNavigateToLogin, ln1 onNavigateToRegister, di0 composer, int changed) {
        ki0 composerImpl = (ki0) composer;
        composerImpl.Y(-1629088393);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(onNavigateToLogin) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(onNavigateToRegister) ? 32 : 16;
        }
        // 0x13 covers bit 0 and both parameter slots; 18 is the same value without bit 0.
        if ((dirty & 0x13) == 18 && composerImpl.D()) {
            composerImpl.Q();
        } else {
            BloomVisualAssetsKt.BloomAnimatedAuthBackground(null,
                    t94.W(-907502576, new dl(0, onNavigateToLogin, onNavigateToRegister), composerImpl), composerImpl,
                    48, 1);
        }
        rq3 restartScope = composerImpl.u();
        if (restartScope != null) {
            restartScope.d = new el(changed, 0, onNavigateToLogin, onNavigateToRegister);
        }
    }

    private static final i05 WelcomeScreen$lambda$3(ln1 onNavigateToLogin, ln1 onNavigateToRegister, cw boxScope,
            di0 composer, int changed) {
        ki0 skipComposer;
        if ((((changed & 6) == 0 ? changed | (((ki0) composer).f(boxScope) ? 4 : 2) : changed) & 0x13) == 18
                && (skipComposer = (ki0) composer).D()) {
            skipComposer.Q();
        } else {
            fz2 maxWidth = d.r(d.c, 480.0F, 1);
            ls center = eu1.d0;
            fz2 columnModifier = androidx.compose.foundation.layout.a.k(boxScope.a(maxWidth, center), 28.0F, 24.0F);
            js centerHorizontally = eu1.m0;
            le0 columnPolicy = je0.a(sg.c, centerHorizontally, composer, 48);
            ki0 composerImpl = (ki0) composer;
            int columnKey = composerImpl.P;
            te3 columnLocals = composerImpl.m();
            fz2 columnMaterialized = nt2.R(composerImpl, columnModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, columnPolicy);
            ad setLocals = xh0.d;
            u15.a(composerImpl, setLocals, columnLocals);
            ad setCompoundKey = xh0.f;
            if (composerImpl.O || !c42.h(composerImpl.M(), columnKey)) {
                r10.s(columnKey, composerImpl, columnKey, setCompoundKey);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, columnMaterialized);
            cz2 modifier = cz2.X;
            t94.d(composerImpl, me0.a(modifier, 1.1F));
            BloomVisualAssetsKt.BloomLogoMark_rAjV9yQ(null, 116.0F, composerImpl, 48, 1);
            t94.d(composerImpl, d.f(modifier, 22.0F));
            vg4 typographyLocal = iy4.a;
            fr4 titleBase = ((hy4) composerImpl.k(typographyLocal)).a;
            long titleSize = r22.f0(40);
            vl1 bold = vl1.f0;
            mq4.b("Bloom", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(titleBase, ColorKt.getBloomTextPrimary(), titleSize, bold, null, 0L, 0L, null, 16777208),
                    composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 8.0F));
            mq4.b("У каждого разговора - своё место", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    fr4.a(((hy4) composerImpl.k(typographyLocal)).j, ColorKt.getBloomTextSecondary(), r22.f0(15), null,
                    null, 0L, 0L, null, 16777212), composerImpl, 6, 0, 65534);
            t94.d(composerImpl, d.f(modifier, 16.0F));
            t94.d(composerImpl, me0.a(modifier, 1.0F));
            fz2 loginModifier = androidx.compose.ui.platform.a.a(a.f(a.a(jp3.p(d.f(d.d(modifier, 1.0F), 54.0F),
                    ex3.b(24.0F)), ColorKt.getBloomPrimaryGradient(), null, 6), false, null, null, onNavigateToLogin, 7),
                    "welcome_login_button");
            xt2 loginPolicy = qv.e(center, false);
            int loginKey = composerImpl.P;
            te3 loginLocals = composerImpl.m();
            fz2 loginMaterialized = nt2.R(composerImpl, loginModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, loginPolicy);
            u15.a(composerImpl, setLocals, loginLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), loginKey)) {
                r10.s(loginKey, composerImpl, loginKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, loginMaterialized);
            mq4.b("Войти", null, td0.d, r22.f0(16), vl1.e0, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    200070, 0, 131026);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 14.0F));
            fz2 registerModifier = androidx.compose.ui.platform.a.a(a.f(ub5.i(a.b(jp3.p(d.f(d.d(modifier, 1.0F), 54.0F),
                    ex3.b(24.0F)), td0.c(hk.d(4279244326L), 0.85F, 0.0F, 14), sr3.a), 1.0F, hk.d(4280825170L),
                    ex3.b(24.0F)), false, null, null, onNavigateToRegister, 7), "welcome_register_button");
            xt2 registerPolicy = qv.e(center, false);
            int registerKey = composerImpl.P;
            te3 registerLocals = composerImpl.m();
            fz2 registerMaterialized = nt2.R(composerImpl, registerModifier);
            composerImpl.a0();
            if (composerImpl.O) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.j0();
            }
            u15.a(composerImpl, setMeasurePolicy, registerPolicy);
            u15.a(composerImpl, setLocals, registerLocals);
            if (composerImpl.O || !c42.h(composerImpl.M(), registerKey)) {
                r10.s(registerKey, composerImpl, registerKey, setCompoundKey);
            }
            u15.a(composerImpl, setModifier, registerMaterialized);
            mq4.b("Создать аккаунт", null, ColorKt.getBloomTextPrimary(), r22.f0(16), vl1.d0, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 200070, 0, 131026);
            composerImpl.q(true);
            t94.d(composerImpl, d.f(modifier, 20.0F));
            composerImpl.q(true);
        }
        return i05.a;
    }

    private static final i05 WelcomeScreen$lambda$4(ln1 onNavigateToLogin, ln1 onNavigateToRegister, int changed,
            di0 composer, int ignored) {
        WelcomeScreen(onNavigateToLogin, onNavigateToRegister, composer, r22.G0(changed | 1));
        return i05.a;
    }

    public static i05 otpResendClick(ln1 onResend) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$150$lambda$149(onResend);
    }

    public static i05 loginPasswordChange(l23 password, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$107$lambda$106(password, value);
    }

    public static i05 loginRecompose(boolean isLoading, String errorMessage, ln1 onBack, qn1 onLogin,
            ln1 onSwitchToRegister, sn1 onRecoverySubmit, int changed, int defaults, di0 composer, int ignored) {
        return LoginScreen$lambda$134(isLoading, errorMessage, onBack, onLogin, onSwitchToRegister, onRecoverySubmit,
                changed, defaults, composer, ignored);
    }

    public static i05 loginIdentifierChange(l23 identifier, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$105$lambda$104(identifier, value);
    }

    public static i05 otpVerifyClick(mn1 onVerify, l23 code) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$147$lambda$146(onVerify, code);
    }

    public static i05 launchAvatarPicker(gs2 launcher) {
        return OnboardingAvatarScreen$lambda$77$lambda$76$lambda$69$lambda$68(launcher);
    }

    public static i05 usernameChange(l23 username, String input) {
        return OnboardingProfileScreen$lambda$61$lambda$60$lambda$54$lambda$52$lambda$51$lambda$50$lambda$49(username,
                input);
    }

    public static i05 toggleRecoveryNewPasswordVisibility(l23 passwordVisible) {
        return LoginScreen$lambda$133$lambda$132$lambda$119$lambda$118(passwordVisible);
    }

    /**
     * changed comes first here and is swapped into AuthErrorBanner$lambda$160's (message, changed)
     * order.
     */
    public static i05 authErrorBannerRecompose(int changed, String message, di0 composer, int ignored) {
        return AuthErrorBanner$lambda$160(message, changed, composer, ignored);
    }

    public static i05 openRecovery(l23 recoveryMode) {
        return LoginScreen$lambda$133$lambda$132$lambda$112$lambda$111$lambda$110(recoveryMode);
    }

    public static i05 registerEmailChange(l23 email, String value) {
        return RegisterScreen$lambda$38$lambda$37$lambda$22$lambda$21(email, value);
    }

    public static i05 registerRecompose(boolean isLoading, String errorMessage, ln1 onBack, sn1 onSubmit,
            ln1 onSwitchToLogin, int changed, di0 composer, int ignored) {
        return RegisterScreen$lambda$39(isLoading, errorMessage, onBack, onSubmit, onSwitchToLogin, changed, composer,
                ignored);
    }

    public static i05 submitProfile(qn1 onSubmit, l23 username, l23 fullName) {
        return OnboardingProfileScreen$lambda$61$lambda$60$lambda$58$lambda$57(onSubmit, username, fullName);
    }

    public static i05 toggleLoginPasswordVisibility(l23 passwordVisible) {
        return LoginScreen$lambda$133$lambda$132$lambda$109$lambda$108(passwordVisible);
    }

    public static i05 welcomeContent(ln1 onNavigateToLogin, ln1 onNavigateToRegister, cw boxScope, di0 composer,
            int changed) {
        return WelcomeScreen$lambda$3(onNavigateToLogin, onNavigateToRegister, boxScope, composer, changed);
    }

    public static i05 toggleRegisterRepeatPasswordVisibility(l23 repeatPasswordVisible) {
        return RegisterScreen$lambda$38$lambda$37$lambda$30$lambda$29(repeatPasswordVisible);
    }

    public static i05 avatarSubmitClick(ln1 onSubmit) {
        return OnboardingAvatarScreen$lambda$77$lambda$76$lambda$74$lambda$73(onSubmit);
    }

    public static i05 otpCodeChange(l23 code, String input) {
        return OtpVerificationScreen$lambda$155$lambda$154$lambda$141$lambda$140(code, input);
    }

    public static i05 closeRecovery(l23 recoveryMode) {
        return LoginScreen$lambda$133$lambda$132$lambda$128$lambda$127(recoveryMode);
    }

    public static i05 submitLogin(qn1 onLogin, l23 identifier, l23 password) {
        return LoginScreen$lambda$133$lambda$132$lambda$114$lambda$113(onLogin, identifier, password);
    }

    public static i05 loginBackHandler(ln1 onBack, l23 recoveryMode) {
        return LoginScreen$lambda$85$lambda$84(onBack, recoveryMode);
    }

    public static i05 recoveryRepeatPasswordChange(l23 repeatPassword, String value) {
        return LoginScreen$lambda$133$lambda$132$lambda$121$lambda$120(repeatPassword, value);
    }

    public static i05 submitRegistration(sn1 onSubmit, l23 email, l23 password, l23 repeatPassword) {
        return RegisterScreen$lambda$38$lambda$37$lambda$32$lambda$31(onSubmit, email, password, repeatPassword);
    }

    public static i05 registerRepeatPasswordChange(l23 repeatPassword, String value) {
        return RegisterScreen$lambda$38$lambda$37$lambda$28$lambda$27(repeatPassword, value);
    }

    /**
     * onResend comes before onVerify here, while OtpVerificationScreen$lambda$156 takes onVerify
     * first; the differing types keep a swap from compiling.
     */
    public static i05 renderOtpVerificationScreen(String email, String purpose, String deliveryNote, boolean isLoading,
            String errorMessage, ln1 onBack, ln1 onResend, mn1 onVerify, int changed, di0 composer, int ignored) {
        return OtpVerificationScreen$lambda$156(email, purpose, deliveryNote, isLoading, errorMessage, onBack, onVerify,
                onResend, changed, composer, ignored);
    }

    public static i05 renderWelcomeScreen(ln1 onNavigateToLogin, ln1 onNavigateToRegister, int changed, di0 composer,
            int ignored) {
        return WelcomeScreen$lambda$4(onNavigateToLogin, onNavigateToRegister, changed, composer, ignored);
    }

    public static i05 renderRegistrationStepPill(int step, int totalSteps, String title, int changed, di0 composer,
            int ignored) {
        return RegistrationStepPill$lambda$158(step, totalSteps, title, changed, composer, ignored);
    }
}
