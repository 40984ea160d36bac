/*
 * Wraps the picker's retry as a plain no-argument callback.
 */
package com.example.ui.components

import com.example.network.GifPickerState

internal class RetryAction(private val picker: GifPickerState) : () -> Unit {
    override fun invoke() = picker.retry()
}
