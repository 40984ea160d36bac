package unnamed

import com.example.*
import com.example.ui.BloomViewModel

/** Merged `() -> Unit` lambdas of BloomMessengerApp that act on the view model; the id picks the handler. */
class nr2(private val model: BloomViewModel, private val id: Int) : Function0<Unit> {
    override fun invoke() {
        when (id) {
            5 -> deleteOwnAccountHandler(model)
            6 -> navigateBackHandler2(model)
            7 -> toggleScreenshotProtectionHandler2(model)
            8 -> toggleForceTurnRelayHandler3(model)
            9 -> revokeOtherOwnDevicesHandler(model)
            10 -> navigateBackHandler5(model)
            11 -> navigateBackHandler3(model)
            12 -> dismissIncomingSharesHandler(model)
            13 -> dismissGroupCallInvitationHandler(model)
            14 -> navigateBackLoginHandler(model)
            15 -> callLambda90Lambda89(model)
            16 -> resendOtpCodeHandler(model)
            17 -> navigateBackHandler7(model)
            18 -> navigateBackAction(model)
            19 -> completeOnboardingDefaultAvatarAction(model)
            20 -> callLambda318Lambda66Lambda65(model)
            21 -> bloomMessengerAppLambda355Lambda341Lambda340Lambda339(model)
            22 -> searchUsersForFriendsAction(model)
            23 -> dismissServerAnnouncementHandler(model)
            24 -> bloomMessengerAppLambda355Lambda347Lambda345Lambda344(model)
            25 -> clearGroupErrorAction(model)
            26 -> syncSharedGroupsAction(model)
            27 -> navigateBackAltAction(model)
            // The view model keeps the open chat's whole history in its list: there is no older page to load (28).
            28 -> Unit
            29 -> callLambda210Lambda209(model)
            else -> throw IllegalArgumentException("nr2 $id")
        }
    }
}
