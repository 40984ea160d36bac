/*
 * Adapts GroupScreensKt.choicePhoneKey into a Function1 that takes a GroupChoice.
 */
package com.example.ui.screens;
import kotlin.jvm.functions.Function1;


public final class GroupChoiceInvoker implements Function1 {
    @Override
    public final Object invoke(Object o) {
        // The cast throws ClassCastException for anything other than a GroupChoice, while a null
        // argument passes the cast unchanged.
        return GroupScreensKt.choicePhoneKey((GroupChoice) o);
    }
}
