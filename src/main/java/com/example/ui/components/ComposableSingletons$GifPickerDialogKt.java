package com.example.ui.components;

import com.example.R;

import unnamed.FunctionLambdaB;
import unnamed.ScopedLambdaA;
import unnamed.ad;
import unnamed.c42;
import unnamed.ch0;
import unnamed.cz2;
import unnamed.di0;
import unnamed.dj0;
import unnamed.eu1;
import unnamed.fz2;
import unnamed.i05;
import unnamed.ki0;
import unnamed.km3;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.nt2;
import unnamed.qn1;
import unnamed.qv;
import unnamed.r10;
import unnamed.r22;
import unnamed.sn1;
import unnamed.tb2;
import unnamed.te3;
import unnamed.u15;
import unnamed.xh0;
import unnamed.xt2;

/**
 * Holds five shared lambdas for the GIF picker dialog. The two qn1 fields take only a composer;
 * the three sn1 fields also take a scope (lx3 or tb2).
 */
public final class ComposableSingletons$GifPickerDialogKt {
    public static final ComposableSingletons$GifPickerDialogKt INSTANCE = new ComposableSingletons$GifPickerDialogKt();
    private static qn1 closeGifIconLambda;
    private static sn1 gifSourceLabelLambda;
    private static qn1 gifSearchHintLambda;
    private static sn1 gifPickerBodyLambda;
    private static sn1 showNextLabelLambda;

    static {
        // Each key must equal the number in its getter's name, with an underscore for a minus
        // sign. The getters below are sorted differently from these fields, so pair them by key,
        // not by position.
        closeGifIconLambda = new ch0(new FunctionLambdaB(23), false, -2098613586);
        gifSourceLabelLambda = new ch0(new ScopedLambdaA(2), false, 1646737422);
        gifSearchHintLambda = new ch0(new FunctionLambdaB(24), false, -462196854);
        gifPickerBodyLambda = new ch0(new ScopedLambdaA(3), false, -791174016);
        showNextLabelLambda = new ch0(new ScopedLambdaA(4), false, -927605152);
    }

    public final qn1 getLambda$_2098613586$app() {
        return closeGifIconLambda;
    }

    public final qn1 getLambda$_462196854$app() {
        return gifSearchHintLambda;
    }

    public final sn1 getLambda$_791174016$app() {
        return gifPickerBodyLambda;
    }

    public final sn1 getLambda$_927605152$app() {
        return showNextLabelLambda;
    }

    public final sn1 getLambda$1646737422$app() {
        return gifSourceLabelLambda;
    }

    public static i05 invokeShowNextLabel(lx3 scope, di0 composer, int changed) {
        return showNextLabelLambda$lambda$6(scope, composer, changed);
    }

    public static i05 invokeGifSourceLabel(lx3 scope, di0 composer, int changed) {
        return gifSourceLabelLambda$lambda$7(scope, composer, changed);
    }

    public static i05 invokeCloseGifIcon(di0 composer, int changed) {
        return closeGifIconLambda$lambda$1(composer, changed);
    }

    public static i05 invokeGifSearchHint(di0 composer, int changed) {
        return gifSearchHintLambda$lambda$3(composer, changed);
    }

    public static i05 invokeGifPickerBody(tb2 scope, di0 composer, int changed) {
        return gifPickerBodyLambda$lambda$5(scope, composer, changed);
    }

    private static final i05 closeGifIconLambda$lambda$1(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // Unlike the other close icons, this one passes 0L instead of td0.d as the colour
            // argument, together with 48 and 60.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Закрыть GIF", null, 0.0f, false, 0L, composer, 48, 60);
        }
        return i05.a;
    }

    private static final i05 gifSearchHintLambda$lambda$3(di0 composer, int $changed) {
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Поиск GIF, например «доброе утро»", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 gifPickerBodyLambda$lambda$5(tb2 $this$ModalOverlay, di0 composer, int $changed) {
        // Scoped bodies mask $changed with 17 (bits 0 and 4) and compare the result with 16. Only
        // values with bit 4 set and bit 0 clear, such as 16 or 18, can skip; 0 or 17 always draw.
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            cz2 modifierCompanion = cz2.X;
            fz2 paddedModifier = androidx.compose.foundation.layout.a.j(androidx.compose.foundation.layout.d.d(modifierCompanion, 1.0f), 16.0f);
            xt2 measurePolicy = qv.e(eu1.d0, false);
            ki0 composerImpl = (ki0) composer;
            // The hash is read once, before a0(), and this same value is reused in the comparison
            // and in the r10.s call below.
            int compoundKeyHash = composerImpl.P;
            te3 localScope = composerImpl.m();
            fz2 materializedModifier = nt2.R(composer, paddedModifier);
            dj0 nodeConstructor = xh0.b;
            composerImpl.a0();
            // Exactly one of l(nodeConstructor) or j0() runs, chosen by O. All the u15.a setup
            // calls come after this branch.
            if (composerImpl.O) {
                composerImpl.l(nodeConstructor);
            } else {
                composerImpl.j0();
            }
            u15.a(composer, xh0.e, measurePolicy);
            u15.a(composer, xh0.d, localScope);
            ad setCompositeKeyHash = xh0.f;
            // r10.s runs when O is true, or when c42.h finds that M() does not match the hash
            // saved above.
            if (composerImpl.O || !c42.h(composerImpl.M(), compoundKeyHash)) {
                r10.s(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash);
            }
            u15.a(composer, xh0.c, materializedModifier);
            // This call sits after the setup calls and before q(true), which closes the block
            // opened by a0().
            km3.b(androidx.compose.foundation.layout.d.l(modifierCompanion, 24.0f), 0L, 0.0f, 0L, 0, composer, 6, 30);
            composerImpl.q(true);
        }
        return i05.a;
    }

    private static final i05 showNextLabelLambda$lambda$6(lx3 $this$SelectableSuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Показать следующие", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 gifSourceLabelLambda$lambda$7(lx3 $this$SuggestionChip, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            // Only this label passes r22.f0(12) as the fourth argument, and its trailing ints,
            // 3078 and 131062, differ from the 6 and 131070 used by the plain labels.
            mq4.b("Гифки: gifka.me", null, 0L, r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
        }
        return i05.a;
    }
}
