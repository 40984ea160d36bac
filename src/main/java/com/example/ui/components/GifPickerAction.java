/*
 * A zero-argument callback over a list state. Kind 0 returns the GIF picker's
 * first-visible-item-index result, and every other kind reads the list state through the second
 * handler.
 */
package com.example.ui.components;

import unnamed.Function0;
import unnamed.ListState;

public final class GifPickerAction implements Function0
{
    public final int kind;
    public final ListState listState;

    /**
     * Takes the list state first and the kind second, the reverse of the field order.
     */
    public GifPickerAction(final ListState listState, final int value) {
        kind = value;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return GifPickerDialogKt$GifPickerDialog$5$1.firstVisibleItemIndex(listState);
            }
            default: {
                return GifPickerDialogKt$GifPickerDialog$8$1.readListState(listState);
            }
        }
    }
}
