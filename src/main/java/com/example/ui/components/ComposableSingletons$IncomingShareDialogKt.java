/*
 * Creates three shared button labels for the incoming share dialog once at class load and keeps
 * them in static fields. Each getter returns the instance built with the key its name spells, and
 * each static invoke method runs the matching private body directly. A body skips when the change
 * bits show no change and the composer allows skipping. Otherwise it hands one Russian string to
 * mq4.b with every other argument left at its default.
 */
package com.example.ui.components;

import unnamed.FunctionLambdaC;
import unnamed.ScopedLambdaA;
import unnamed.mq4;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the shared button labels for the incoming share dialog. Find chat takes only a composer;
 * edit and cancel also take the RowScope button scope.
 */
public final class ComposableSingletons$IncomingShareDialogKt {
    public static final ComposableSingletons$IncomingShareDialogKt INSTANCE = new ComposableSingletons$IncomingShareDialogKt();
    private static Function2 findChatLabelLambda;
    private static Function3 editLabelLambda;
    private static Function3 cancelLabelLambda;

    static {
        // FunctionLambdaC bodies go into Function2 fields and ScopedLambdaA bodies into Function3
        // fields, matching the unscoped and RowScope invoke methods below.
        findChatLabelLambda = ComposableLambdaKt.composableLambdaInstance(-970232861, false, new FunctionLambdaC(5));
        editLabelLambda = ComposableLambdaKt.composableLambdaInstance(-392076852, false, new ScopedLambdaA(18));
        cancelLabelLambda = ComposableLambdaKt.composableLambdaInstance(-766059342, false, new ScopedLambdaA(19));
    }

    public final Function3 getLambda$_766059342$app() {
        return cancelLabelLambda;
    }

    public final Function2 getLambda$_970232861$app() {
        return findChatLabelLambda;
    }

    public final Function3 getLambda$_392076852$app() {
        return editLabelLambda;
    }

    public static Unit invokeFindChatLabel(Composer composer, int changed) {
        return findChatLabelLambda$lambda$2(composer, changed);
    }

    public static Unit invokeEditLabel(RowScope scope, Composer composer, int changed) {
        return editLabelLambda$lambda$0(scope, composer, changed);
    }

    public static Unit invokeCancelLabel(RowScope scope, Composer composer, int changed) {
        return cancelLabelLambda$lambda$1(scope, composer, changed);
    }

    private static final Unit editLabelLambda$lambda$0(RowScope $this$IncomingShareTextButton, Composer composer, int $changed) {
        // The RowScope argument is never read here; it only changes the skip mask to 17, tested
        // against 16, as in the other scoped labels.
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            // The media gallery's edit chip uses this same text with the same styling arguments.
            mq4.b("Изменить", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelLabelLambda$lambda$1(RowScope $this$IncomingShareTextButton, Composer composer, int $changed) {
        if (($changed & 17) == 16 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Отмена", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    private static final Unit findChatLabelLambda$lambda$2(Composer composer, int $changed) {
        // Without a scope, skipping needs changed & 3 to equal 2. For example, changed = 2 skips
        // while the composer is skipping, but changed = 3 redraws the label.
        if (($changed & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            mq4.b("Найти чат", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
