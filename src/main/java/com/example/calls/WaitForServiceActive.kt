/*
 * Suspends, checking every 25 ms, until the group call service reports active.
 */
package com.example.calls

import kotlinx.coroutines.delay

private suspend fun waitForServiceActive() {
    while (!BloomGroupCallService.isActive()) delay(25)
}
