/*
 * Turns view-model handlers that need only the model into no-argument click actions. invoke looks
 * up the handler by the stored id and calls it with the model.
 */
package unnamed

import com.example.*
import com.example.ui.BloomViewModel

/** Merged `() -> Unit` lambdas of BloomMessengerApp (login, call and settings screens); the id picks the handler. */
class ku(private val model: BloomViewModel, private val id: Int) : Function0<Unit> {
    override fun invoke() {
        // Ids below 9, id 28 and any id above 29 have no branch and throw
        // IllegalArgumentException.
        when (id) {
            // A video call needs the open chat. When activeChatOf returns null, the let block is
            // skipped and the click does nothing.
            9 -> activeChatOf(model)?.let { startVideoCallHandler(model, it) }
            10 -> navigateBackHandler4(model)
            11 -> cycleVoicePlaybackSpeedHandler(model)
            12 -> toggleVoiceEarpieceHandler(model)
            13 -> navigateToE2eeCenterHandler(model)
            14 -> acceptIncomingCallHandler(model)
            15 -> toggleCallMuteHandler(model)
            16 -> toggleCallCameraHandler(model)
            17 -> navigateToServerSetupHandler(model)
            18 -> toggleCallSpeakerHandler(model)
            19 -> toggleForceTurnRelayHandler(model)
            20 -> flipCallCameraHandler(model)
            21 -> callLambda80Lambda79(model)
            22 -> swapCallVideoStreamsHandler(model)
            23 -> navigateBackHandler(model)
            24 -> toggleAmoledModeHandler(model)
            25 -> toggleNotificationsHandler(model)
            26 -> toggleScreenshotProtectionHandler(model)
            27 -> toggleForceTurnRelayHandler2(model)
            29 -> logoutHandler(model)
            else -> throw IllegalArgumentException("ku $id")
        }
    }
}
