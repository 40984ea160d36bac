/*
 * Turns view-model handlers into no-argument click actions. invoke calls the handler chosen by the
 * stored id with the model.
 */
package unnamed

import com.example.*
import com.example.ui.BloomViewModel

/** Merged `() -> Unit` lambdas of BloomMessengerApp (welcome and chat screens); the id picks the handler. */
class ur2(private val model: BloomViewModel, private val id: Int) : Function0<Unit> {
    override fun invoke() {
        // Id 1 and any id above 12 reach the else branch and throw IllegalArgumentException.
        when (id) {
            // With no open chat, activeChatOf gives null and the call handler is skipped.
            0 -> activeChatOf(model)?.let { startCallHandler(model, it) }
            2 -> navigateToLoginHandler(model)
            3 -> startVoiceRecordingHandler(model)
            4 -> retryActiveChatRecoveryAction(model)
            5 -> navigateToRegisterHandler(model)
            6 -> resetActiveChatRecoveryAction(model)
            7 -> revokeOtherOwnDevicesAction(model)
            8 -> clearReplyHandler(model)
            9 -> stopVoiceRecordingToPreviewHandler(model)
            10 -> cancelVoiceRecordingHandler(model)
            // The false argument is fixed here, so this click never passes true.
            11 -> callLambda226Lambda225(model, false)
            12 -> clearVoiceCacheHandler(model)
            else -> throw IllegalArgumentException("ur2 $id")
        }
    }
}
