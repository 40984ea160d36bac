package unnamed

import android.net.Uri
import androidx.compose.runtime.Composer
import com.example.*
import com.example.calls.CallAudioRoute
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.ui.BloomViewModel
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack

/**
 * Merged two-argument lambdas of BloomMessengerApp: view-model actions, and (9, 10) the composable
 * buttons of the group-call invitation and OTA dialogs, which get the composer and its mask.
 */
class kr2(private val model: BloomViewModel, private val id: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (id) {
            // The view model has no action for a group avatar or one added member (1, 16).
            1, 16 -> Unit
            2 -> updatePrivateGroupAction(model, first as SharedGroupInfo, second as GroupDraft)
            3 -> callLambda78Lambda77(model, first as String, second as String)
            4 -> editMessageAction(model, first as Long, second as String)
            5 -> callLambda271Lambda270(model, first as Float, second as Float)
            6 -> bindVideoSinkHandler(model, first as VideoTrack, second as VideoSink)
            7 -> unbindVideoSinkHandler(model, first as VideoTrack?, second as VideoSink)
            8 -> sendIncomingShareHandler(model, first as String, second as String)
            9 -> dismissGroupCallInvitationContent(model, first as Composer, second as Int)
            10 -> bloomMessengerAppLambda355Lambda341(model, first as Composer, second as Int)
            11 -> submitOnboardingProfileHandler(model, first as String, second as String)
            12 -> saveContactAction(model, first as ChatEntity, second as String)
            13 -> saveUserContactAction(model, first as VerifiedUserAccount, second as String)
            14 -> startCallByInfoAction(model, first as CallLogEntity, second as Boolean)
            15 -> reactToMessageHandler(model, first as Long, second as String)
            17 -> callLambda236Lambda235(model, first as Long, second as Float)
            18 -> forwardMessageToChatAction(model, first as Long, second as String)
            19 -> callLambda218Lambda217(model, first as DecryptedMessageUi, second as Boolean)
            20 -> setMessagePinnedHandler(model, first as DecryptedMessageUi, second as Boolean)
            // The chat screen's clear-history confirmation (chat id, false): the open chat is cleared on this device.
            21 -> clearActiveChatHandler(model)
            else -> throw IllegalArgumentException("kr2 $id")
        }
    }
}
