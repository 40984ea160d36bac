package com.example.ui.components;

import unnamed.FunctionLambdaC;
import unnamed.ScopedLambdaA;
import unnamed.ch0;
import unnamed.di0;
import unnamed.i05;
import unnamed.ki0;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.qn1;
import unnamed.sn1;

/**
 * Holds the shared button labels for the incoming share dialog. Find chat takes only a composer;
 * edit and cancel also take the lx3 button scope.
 */
public final class ComposableSingletons$IncomingShareDialogKt {
    public static final ComposableSingletons$IncomingShareDialogKt INSTANCE = new ComposableSingletons$IncomingShareDialogKt();
    private static qn1 findChatLabelLambda;
    private static sn1 editLabelLambda;
    private static sn1 cancelLabelLambda;

    static {
        // Each key is matched to the getter whose name carries the same number, with an underscore
        // for a minus sign. The getter order here differs from the field order.
        findChatLabelLambda = new ch0(new FunctionLambdaC(5), false, -970232861);
        editLabelLambda = new ch0(new ScopedLambdaA(18), false, -392076852);
        cancelLabelLambda = new ch0(new ScopedLambdaA(19), false, -766059342);
    }

    public final sn1 getLambda$_766059342$app() {
        return cancelLabelLambda;
    }

    public final qn1 getLambda$_970232861$app() {
        return findChatLabelLambda;
    }

    public final sn1 getLambda$_392076852$app() {
        return editLabelLambda;
    }

    public static i05 invokeFindChatLabel(di0 composer, int changed) {
        return findChatLabelLambda$lambda$2(composer, changed);
    }

    public static i05 invokeEditLabel(lx3 scope, di0 composer, int changed) {
        return editLabelLambda$lambda$0(scope, composer, changed);
    }

    public static i05 invokeCancelLabel(lx3 scope, di0 composer, int changed) {
        return cancelLabelLambda$lambda$1(scope, composer, changed);
    }

    private static final i05 editLabelLambda$lambda$0(lx3 $this$IncomingShareTextButton, di0 composer, int $changed) {
        // The scoped labels skip only when $changed & 17 equals 16 (bit 4 set, bit 0 clear) and
        // D() returns true.
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Изменить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 cancelLabelLambda$lambda$1(lx3 $this$IncomingShareTextButton, di0 composer, int $changed) {
        if (($changed & 17) == 16 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }

    private static final i05 findChatLabelLambda$lambda$2(di0 composer, int $changed) {
        // This body takes no scope, so it tests the low two bits against 2 instead of mask 17
        // against 16.
        if (($changed & 3) == 2 && ((ki0) composer).D()) {
            ((ki0) composer).Q();
        } else {
            mq4.b("Найти чат", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return i05.a;
    }
}
