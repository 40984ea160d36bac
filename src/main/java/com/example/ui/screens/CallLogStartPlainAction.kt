/*
 * Holds one call-log entry and calls the start callback with it and false.
 */
package com.example.ui.screens

import com.example.data.CallLogEntity

internal class CallLogStartPlainAction(
    private val onStartCallFromLog: (CallLogEntity, Boolean) -> Unit,
    private val log: CallLogEntity,
) : () -> Unit {
    override fun invoke() = onStartCallFromLog(log, false)
}
