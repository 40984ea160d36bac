/*
 * Adapts one-argument callbacks to the view model. Each instance holds the model and an id. invoke
 * casts its single argument to the type that the chosen handler takes, then passes the model and
 * that value on. The object keeps no other state, so the same instance can be invoked any number
 * of times.
 */
package unnamed

import android.net.Uri
import com.example.*
import com.example.calls.CallAudioRoute
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.GlobalMessageSearchHit
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.ui.BloomViewModel
import com.example.ui.MainTab

/** Merged `(A) -> Unit` lambdas of BloomMessengerApp that act on the view model; the id picks the handler. */
class ju(private val model: BloomViewModel, private val id: Int) : Function1<Any?, Unit> {
    /**
     * The argument arrives untyped, so each branch's cast is the only type check. A value of
     * another type throws ClassCastException before the handler runs. For example, id 25 given an
     * Int instead of a Long fails this way. The non-null casts also reject null.
     */
    override fun invoke(value: Any?) {
        // Any id without a branch, such as 0 or 11, reaches the else branch and throws
        // IllegalArgumentException naming the id.
        when (id) {
            // The view model has no action for one member's removal, promotion or a group rename (1-3).
            1, 2, 3 -> Unit
            4 -> leavePrivateGroupAction(model, value as SharedGroupInfo)
            5 -> consumePendingScrollAction(model)
            6 -> callLambda248Lambda247(model, value as DecryptedMessageUi)
            // This branch calls a view model method directly. The string is handed to openChat
            // unchanged.
            7 -> model.openChat(value as String)
            8 -> selectCallAudioRouteHandler(model, value as CallAudioRoute)
            9 -> callLambda277Lambda276(model, value as Int)
            10 -> selectTabHandler(model, value as MainTab)
            12 -> callLambda92Lambda91(model, value as String)
            13 -> completeOnboardingCustomAvatarAction(model, value as Uri)
            14 -> selectTabAction(model, value as MainTab)
            15 -> callLambda110Lambda109(model, value as String)
            16 -> openUserChatAction(model, value as VerifiedUserAccount)
            17 -> removeFriendAction(model, value as String)
            18 -> updateSearchQueryAction(model, value as String)
            19 -> openSearchHitAction(model, value as GlobalMessageSearchHit)
            20 -> callLambda131Lambda130(model, value as ChatEntity)
            21 -> startCallAction(model, value as ChatEntity)
            22 -> startVideoCallAction(model, value as ChatEntity)
            23 -> createPrivateGroupAction(model, value as GroupDraft)
            24 -> callLambda185Lambda184(model, value as String)
            25 -> deleteMessageHandler(model, value as Long)
            26 -> inspectMessageEncryptionHandler(model, value as DecryptedMessageUi)
            27 -> downloadAttachmentAction(model, value as Long)
            28 -> togglePlayVoiceMessageHandler(model, value as DecryptedMessageUi)
            29 -> transcribeVoiceMessageHandler(model, value as DecryptedMessageUi)
            else -> throw IllegalArgumentException("ju $id")
        }
    }
}
