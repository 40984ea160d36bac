package com.example

import android.content.Context
import android.media.Ringtone

import com.example.calls.CallAudioRoute
import com.example.calls.GroupCallSummary
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import com.example.ui.MainTab
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import unnamed.bi0
import unnamed.d11
import unnamed.di0
import unnamed.e11
import unnamed.jv
import unnamed.ki0
import unnamed.ln1
import unnamed.lx3
import unnamed.mq4
import unnamed.r22
import unnamed.vl1

private fun clearReplyHandler(model: BloomViewModel) = model.clearReply()

private fun clearActiveChatHandler(model: BloomViewModel) = model.clearActiveChat()

private fun setMessagePinnedHandler(
    model: BloomViewModel,
    m: DecryptedMessageUi,
    pinned: Boolean
) {
    model.setMessagePinned(m, pinned)
}

private fun startVoiceRecordingHandler(model: BloomViewModel) = model.startVoiceRecording()

private fun stopVoiceRecordingToPreviewHandler(model: BloomViewModel) = model.stopVoiceRecordingToPreview()

private fun cancelVoiceRecordingHandler(model: BloomViewModel) = model.cancelVoiceRecording()

private fun sendRecordedVoiceNoteHandler(
    model: BloomViewModel,
    ttl: Boolean
) = model.sendRecordedVoiceNote(ttl)

private fun togglePlayVoiceMessageHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    model.togglePlayVoiceMessage(m)
}

private fun markMediaMessagePlayedHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    // Only the message id is passed on, not the whole message.
    model.markMediaMessagePlayed(m.id)
}

private fun transcribeVoiceMessageHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    model.transcribeVoiceMessage(m)
}

private fun togglePlayPreviewDraftHandler(
    model: BloomViewModel,
    path: String,
    durationMs: Int
) {
    model.togglePlayPreviewDraft(path, durationMs)
}

private fun seekVoiceMessageHandler(
    model: BloomViewModel,
    messageId: Long,
    fraction: Float
) {
    model.seekVoiceMessage(messageId, fraction)
}

private fun cycleVoicePlaybackSpeedHandler(model: BloomViewModel) = model.cycleVoicePlaybackSpeed()

private fun toggleVoiceEarpieceHandler(model: BloomViewModel) = model.toggleVoiceEarpiece()

private fun startCallHandler(model: BloomViewModel, chat: ChatEntity) {
    // Voice-only call; the video variant below differs only in videoEnabled.
    model.startCall(chat, videoEnabled = false)
}

private fun startVideoCallHandler(model: BloomViewModel, chat: ChatEntity) {
    model.startCall(chat, videoEnabled = true)
}

private fun setDisappearingTimerForActiveChatHandler(
    model: BloomViewModel,
    ttlSec: Int
) = model.setDisappearingTimerForActiveChat(ttlSec)

private fun inspectMessageEncryptionHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    model.inspectMessageEncryption(m)
}

private fun reactToMessageHandler(
    model: BloomViewModel,
    targetMessageId: Long,
    emoji: String
) = model.reactToMessage(targetMessageId, emoji)

private fun deleteMessageHandler(model: BloomViewModel, messageId: Long) = model.deleteMessage(messageId)

private fun acceptIncomingCallHandler(model: BloomViewModel) = model.acceptIncomingCall()

private fun toggleCallMuteHandler(model: BloomViewModel) = model.toggleCallMute()

private fun toggleCallCameraHandler(model: BloomViewModel) = model.toggleCallCamera()

private fun toggleCallSpeakerHandler(model: BloomViewModel) = model.toggleCallSpeaker()

private fun selectCallAudioRouteHandler(model: BloomViewModel, route: CallAudioRoute) {
    model.selectCallAudioRoute(route)
}

private fun toggleForceTurnRelayHandler(model: BloomViewModel) = model.toggleForceTurnRelay()

private fun flipCallCameraHandler(model: BloomViewModel) = model.flipCallCamera()

private fun swapCallVideoStreamsHandler(model: BloomViewModel) = model.swapCallVideoStreams()

private fun updateCallFloatingWindowPositionHandler(
    model: BloomViewModel,
    x: Float,
    y: Float
) {
    model.updateCallFloatingWindowPosition(x, y)
}

private fun bindVideoSinkHandler(
    model: BloomViewModel,
    track: VideoTrack,
    sink: VideoSink
) {
    // Goes straight to callEngine rather than through a BloomViewModel method.
    model.callEngine.bindVideoSink(track, sink)
}

private fun unbindVideoSinkHandler(
    model: BloomViewModel,
    track: VideoTrack,
    sink: VideoSink
) {
    // Takes the same track and sink types as the bind handler, also on callEngine.
    model.callEngine.unbindVideoSink(track, sink)
}

private fun endActiveCallHandler(
    model: BloomViewModel,
    reason: Int
) = model.endActiveCall(reason)

private fun navigateBackHandler(model: BloomViewModel) = model.navigateBack()

private fun toggleAmoledModeHandler(model: BloomViewModel) = model.toggleAmoledMode()

private fun toggleNotificationsHandler(model: BloomViewModel) = model.toggleNotifications()

private fun toggleScreenshotProtectionHandler(model: BloomViewModel) = model.toggleScreenshotProtection()

private fun toggleForceTurnRelayHandler2(model: BloomViewModel) = model.toggleForceTurnRelay()

private fun clearVoiceCacheHandler(model: BloomViewModel) = model.clearVoiceCache()

private fun navigateToE2eeCenterHandler(model: BloomViewModel) {
    // Opens the E2EE centre by screen constant.
    model.navigateTo(BloomScreen.E2EE_CENTER)
}

private fun navigateToServerSetupHandler(model: BloomViewModel) {
    // Opens server setup by screen constant.
    model.navigateTo(BloomScreen.SERVER_SETUP)
}

private fun selectTabHandler(model: BloomViewModel, tab: MainTab) = model.selectTab(tab)

private fun logoutHandler(model: BloomViewModel) = model.logout()

private fun deleteOwnAccountHandler(model: BloomViewModel) = model.deleteOwnAccount()

private fun toggleScreenshotProtectionHandler2(model: BloomViewModel) = model.toggleScreenshotProtection()

private fun toggleForceTurnRelayHandler3(model: BloomViewModel) = model.toggleForceTurnRelay()

private fun revokeOtherOwnDevicesHandler(model: BloomViewModel) = model.revokeOtherOwnDevices()

private fun navigateBackHandler2(model: BloomViewModel) = model.navigateBack()

private fun saveServerConfigHandler(
    model: BloomViewModel,
    host: String,
    password: String,
    releaseOk: Boolean,
    debugOk: Boolean
) {
    // Saving takes the same four values as the connection test below.
    model.saveServerConfig(host, password, releaseOk, debugOk)
}

private fun testVdsConnectionHandler(
    model: BloomViewModel,
    host: String,
    password: String,
    releaseOk: Boolean,
    debugOk: Boolean
) {
    model.testVdsConnection(host, password, releaseOk, debugOk)
}

private fun navigateBackHandler3(model: BloomViewModel) = model.navigateBack()

private fun navigateToLoginHandler(model: BloomViewModel) {
    model.navigateTo(BloomScreen.LOGIN)
}

private fun navigateToRegisterHandler(model: BloomViewModel) {
    model.navigateTo(BloomScreen.REGISTER)
}

private fun navigateBackHandler4(model: BloomViewModel) = model.navigateBack()

private fun requestLoginOtpHandler(
    model: BloomViewModel,
    username: String,
    password: String
) {
    model.requestLoginOtp(username, password)
}

/**
 * navigateBack runs before navigateTo(REGISTER). Reversing the two calls would have the back step
 * act after REGISTER is opened.
 */
private fun navigateBackRegisterHandler(model: BloomViewModel) {
    model.navigateBack()
    // The target screen is fixed to REGISTER whatever screen was left.
    model.navigateTo(BloomScreen.REGISTER)
}

private fun requestPasswordRecoveryHandler(
    model: BloomViewModel,
    username: String,
    newPassword: String,
    twoFactorCode: String
) {
    model.requestPasswordRecovery(username, newPassword, twoFactorCode)
}

private fun navigateBackHandler5(model: BloomViewModel) = model.navigateBack()

private fun requestRegistrationOtpHandler(
    model: BloomViewModel,
    username: String,
    password: String,
    confirm: String
) {
    model.requestRegistrationOtp(username, password, confirm)
}

/**
 * Same order as the REGISTER handler: back first, then LOGIN is opened.
 */
private fun navigateBackLoginHandler(model: BloomViewModel) {
    model.navigateBack()
    // The target screen is fixed to LOGIN whatever screen was left.
    model.navigateTo(BloomScreen.LOGIN)
}

private fun navigateBackHandler6(model: BloomViewModel) = model.navigateBack()

private fun verifyOtpCodeHandler(model: BloomViewModel, code: String) {
    model.verifyOtpCode(code)
}

private fun resendOtpCodeHandler(model: BloomViewModel) = model.resendOtpCode()

private fun navigateBackHandler7(model: BloomViewModel) = model.navigateBack()

private fun submitOnboardingProfileHandler(
    model: BloomViewModel,
    displayName: String,
    phoneNumber: String
) {
    model.submitOnboardingProfile(displayName, phoneNumber)
}

/**
 * Acts on groupCallEngine, not on the model itself.
 */
private fun showGroupCallEngineHandler(model: BloomViewModel) = model.groupCallEngine.show()

private fun dismissServerAnnouncementHandler(model: BloomViewModel) = model.dismissServerAnnouncement()

// Skips drawing when the composer reports nothing changed.
private fun lx3.hideTextContent(c: Long, composer: di0, changed: Int) {
    // Runs when the low bits masked by 0x11 differ from 16, or when D() returns false; only when
    // both fail is Q() called instead of drawing. The other content functions here test `changed
    // and 3` against 2.
    if ((changed and 0x11) != 16 || !(composer as ki0).D()) {
        mq4.b(
            "Скрыть", null, c, r22.f0(12), vl1.e0, null, 0L, null, 0L, 0, false, 0,
            0, null, composer, 199686, 0, 131026
        )
    } else {
        (composer as ki0).Q()
    }
}

private fun dismissIncomingSharesHandler(model: BloomViewModel) {
    // Dismisses the pending incoming shares through model.incomingShares.
    model.incomingShares.dismiss()
}

private fun sendIncomingShareHandler(
    model: BloomViewModel,
    chatId: String,
    text: String
) {
    // The share goes to the given chat id with the given text.
    model.incomingShares.send(chatId, text)
}

private fun ringtoneEffectHandler(
    context: Context,
    ringtone: Ringtone?,
    scope: e11
): d11 {
    // The ringtone plays only when both hold: the "notifications_enabled" preference is true (a
    // missing key counts as true) and a ringtone was supplied.
    if (context.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)
            .getBoolean("notifications_enabled", true) && ringtone != null
    ) {
        // Any exception thrown by play() is discarded. The dispose callback below is still
        // returned, so a failed start cannot leave the effect without cleanup.
        runCatching { ringtone.play() }
    }
    // stop() runs on dispose even if play() was skipped or failed, and the safe call makes a null
    // ringtone a no-op.
    return scope.onDispose { ringtone?.stop() }
}

private fun dismissGroupCallInvitationHandler(model: BloomViewModel) {
    model.dismissGroupCallInvitation()
}

// The click handler is remembered and only recreated when its inputs change.
private fun groupCallInvitationContent(
    model: BloomViewModel,
    call: GroupCallSummary,
    composer: di0,
    changed: Int
) {
    // With `changed and 3` equal to 2 and D() true, Q() is called and the invitation button is not
    // built.
    if ((changed and 3) != 2 || !(composer as ki0).D()) {
        val composerImpl = composer as ki0
        // Uses `or`, not `||`, so both h(model) and f(call) run on every pass. Short-circuiting
        // would skip f(call) whenever h(model) is true.
        val changedJoin = composerImpl.h(model) or composerImpl.f(call)
        var rememberedJoin = composerImpl.M()
        // A new lambda is stored when model or call changed, or when M() returned bi0.a. Otherwise
        // the stored lambda is reused as it is.
        if (changedJoin || rememberedJoin == bi0.a) {
            // Captures both model and call, which is why both are checked above.
            rememberedJoin = { joinGroupCallHandler(model, call) }
            composerImpl.g0(rememberedJoin)
        }
        jv.d(
            rememberedJoin as ln1, null, false, null, null, null,
            `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$_1058071674$app`(),
            composerImpl, 805306368, 510
        )
    } else {
        (composer as ki0).Q()
    }
}

private fun joinGroupCallHandler(
    model: BloomViewModel,
    call: GroupCallSummary
) {
    model.joinGroupCall(call)
}

private fun dismissGroupCallInvitationContent(model: BloomViewModel, composer: di0, changed: Int) {
    if ((changed and 3) != 2 || !(composer as ki0).D()) {
        val composerImpl = composer as ki0
        // Only the model is checked here, because the dismiss lambda captures nothing else.
        val changedDismiss = composerImpl.h(model)
        var rememberedDismiss = composerImpl.M()
        if (changedDismiss || rememberedDismiss == bi0.a) {
            // Captures only model.
            rememberedDismiss = { dismissGroupCallInvitationHandler2(model) }
            composerImpl.g0(rememberedDismiss)
        }
        jv.d(
            rememberedDismiss as ln1, null, false, null, null, null,
            `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$1467424008$app`(),
            composerImpl, 805306368, 510
        )
    } else {
        (composer as ki0).Q()
    }
}

private fun dismissGroupCallInvitationHandler2(model: BloomViewModel) {
    model.dismissGroupCallInvitation()
}

private fun groupCallTitleContent(call: GroupCallSummary, composer: di0, changed: Int) {
    if ((changed and 3) != 2 || !(composer as ki0).D()) {
        // The title is passed as it is.
        mq4.b(call.title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    } else {
        (composer as ki0).Q()
    }
}

private fun groupCallInviteTextContent(call: GroupCallSummary, composer: di0, changed: Int) {
    if ((changed and 3) != 2 || !(composer as ki0).D()) {
        mq4.b(
            buildString {
                // The prefix ends in a space so the call type is joined directly after it.
                append("Вас приглашают в ")
                // isVideo chooses the wording. Both branches follow the same "Вас приглашают в "
                // prefix.
                append(if (call.isVideo) "видеозвонок" else "групповой звонок")
            },
            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
        )
    } else {
        (composer as ki0).Q()
    }
}
