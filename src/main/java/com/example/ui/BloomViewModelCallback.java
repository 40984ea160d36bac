/*
 * Callback over a BloomViewModel. Kind 0 casts its argument to JSONObject and forwards it to
 * BloomViewModel$5.invoke$handleRuntimeEvent. Every other kind unboxes a Float for the
 * startOtaUpdateInstall lambda.
 */
package com.example.ui;

import org.json.JSONObject;

import unnamed.Function1;

public final class BloomViewModelCallback implements Function1 {

    public final int kind;
    public final BloomViewModel viewModel;

    public BloomViewModelCallback(BloomViewModel bloomViewModel, int i) {
        this.kind = i;
        this.viewModel = bloomViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BloomViewModel$5.invoke$handleRuntimeEvent(this.viewModel, (JSONObject) obj);
            default:
                // A null argument fails at the unboxing with a NullPointerException.
                return BloomViewModel$startOtaUpdateInstall$1.invoke$lambda$4$lambda$3$lambda$2(this.viewModel, ((Float) obj).floatValue());
        }
    }
}
