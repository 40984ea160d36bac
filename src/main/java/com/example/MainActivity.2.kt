package com.example

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.example.calls.ActiveCallUiState
import com.example.calls.GroupCallSummary
import com.example.calls.GroupCallUi
import com.example.crypto.ChatRecoveryState
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.GlobalMessageSearchHit
import com.example.data.PinnedMessage
import com.example.data.ReplyDraft
import com.example.media.AttachmentTransferState
import com.example.media.VoicePlaybackUiState
import com.example.media.VoiceRecorderUiState
import com.example.network.GroupDraft
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import com.example.ui.MainTab
import com.example.ui.screens.ProfileTabContent
import java.io.File
import livekit.org.webrtc.VideoTrack

// State readers and view-model action handlers used by BloomMessengerApp, plus the profile tab content.
private fun groupCallUi(dg: State<GroupCallUi>) = dg.value
/**
 * Each reader returns the value at the moment it is called. Called inside a composable, that read
 * subscribes the calling scope, which then recomposes when the state changes. Calling it from a
 * callback returns the current value without subscribing anything.
 */
private fun groupCallSummaries(dg: State<Map<String, List<GroupCallSummary>>>) = dg.value
private fun selectedGroupCall(dg: State<GroupCallSummary?>) = dg.value
private fun currentScreen(dg: State<BloomScreen>) = dg.value
private fun userAccounts(dg: State<List<VerifiedUserAccount>>) = dg.value
private fun flag11(dg: State<Boolean>) = dg.value
private fun text12(dg: State<String>) = dg.value
private fun text13(dg: State<String>) = dg.value
private fun searchHits(dg: State<List<GlobalMessageSearchHit>>) = dg.value
private fun longState15(dg: State<Long?>) = dg.value
private fun text16(dg: State<String>) = dg.value
private fun flag17(dg: State<Boolean>) = dg.value
private fun chatRecoveryState(dg: State<ChatRecoveryState>) = dg.value
private fun intState19(dg: State<Int>) = dg.value
private fun flag20(dg: State<Boolean>) = dg.value
private fun decryptedMessages(dg: State<List<DecryptedMessageUi>>) = dg.value
private fun activeCallState(dg: State<ActiveCallUiState?>) = dg.value
private fun videoTrack23(dg: State<VideoTrack?>) = dg.value
private fun videoTrack24(dg: State<VideoTrack?>) = dg.value
private fun decryptedMessage(dg: State<DecryptedMessageUi?>) = dg.value
private fun replyDraft(dg: State<ReplyDraft?>) = dg.value
private fun pinnedMessages(dg: State<List<PinnedMessage>>) = dg.value
private fun flag28(dg: State<Boolean>) = dg.value
private fun intMapState29(dg: State<Map<String, Int>>) = dg.value
private fun voiceRecorderState(dg: State<VoiceRecorderUiState>) = dg.value
private fun voicePlaybackState(dg: State<VoicePlaybackUiState>) = dg.value
private fun transferStateMap(dg: State<Map<Long, AttachmentTransferState>>) = dg.value
private fun flag33(dg: State<Boolean>) = dg.value
private fun sharedGroupMap(dg: State<Map<String, SharedGroupInfo>>) = dg.value
private fun flag35(dg: State<Boolean>) = dg.value
private fun navigateBackAction(model: BloomViewModel): Unit = model.navigateBack()
private fun completeOnboardingDefaultAvatarAction(model: BloomViewModel): Unit = model.completeOnboardingWithDefaultAvatar()
private fun completeOnboardingCustomAvatarAction(model: BloomViewModel, uri: Uri): Unit = model.completeOnboardingWithCustomAvatar(uri)
private fun selectTabAction(model: BloomViewModel, tab: MainTab): Unit = model.selectTab(tab)
private fun updateFriendSearchQueryAction(model: BloomViewModel, s: String): Unit = model.updateFriendSearchQuery(s)
private fun searchUsersForFriendsAction(model: BloomViewModel): Unit = model.searchUsersForFriends()
private fun openUserChatAction(model: BloomViewModel, account: VerifiedUserAccount): Unit = model.openUserChat(account)
private fun removeFriendAction(model: BloomViewModel, s: String): Unit = model.removeFriend(s)
private fun saveContactAction(model: BloomViewModel, entity: ChatEntity, s: String): Unit = model.saveContact(entity, s)
private fun saveUserContactAction(model: BloomViewModel, account: VerifiedUserAccount, s: String): Unit = model.saveUserContact(account, s)
private fun updateSearchQueryAction(model: BloomViewModel, s: String): Unit = model.updateSearchQuery(s)
/**
 * Passes the hit's message id along with its chat id, unlike openChatAction, which passes only the
 * chat id.
 */
private fun openSearchHitAction(model: BloomViewModel, hit: GlobalMessageSearchHit): Unit =
    model.openChat(hit.chatId, hit.messageId)
private fun openChatAction(model: BloomViewModel, entity: ChatEntity): Unit = model.openChat(entity.id)
/**
 * The two entry points differ only in the boolean passed to startCall: false here, true in
 * startVideoCallAction.
 */
private fun startCallAction(model: BloomViewModel, entity: ChatEntity): Unit = model.startCall(entity, false)
private fun startVideoCallAction(model: BloomViewModel, entity: ChatEntity): Unit = model.startCall(entity, true)
/**
 * Starts a call from a call-log row using its stored chat id, contact name and avatar key, so no
 * ChatEntity is needed. The flag z is passed through unchanged.
 */
private fun startCallByInfoAction(model: BloomViewModel, entity: CallLogEntity, z: Boolean): Unit =
    model.startCallByInfo(entity.chatId, entity.contactName, entity.avatarKey, z)
private fun createPrivateGroupAction(model: BloomViewModel, draft: GroupDraft): Unit =
    model.createPrivateGroup(draft)
private fun clearGroupErrorAction(model: BloomViewModel): Unit = model.clearGroupError()
private fun syncSharedGroupsAction(model: BloomViewModel): Unit = model.syncSharedGroupsFromServer()
/**
 * Must be called from a composable. It reads all seven states while composing, so a change to any
 * of them recomposes this function. The callbacks capture the given model, so every profile action
 * goes to that view model.
 */
@Composable
private fun profileTabContent(
    model: BloomViewModel,
    state40: State<String>,
    state42: State<String>,
    state41: State<String>,
    state43: State<String>,
    state44: State<String>,
    state45: State<String>,
    state46: State<Boolean>
) {
    // The second value shows the state42 text, but a blank one (empty or only whitespace) falls
    // back to the state41 text, so the profile never gets an empty field while an alternative
    // exists.
    ProfileTabContent(
        text40(state40),
        text42(state42).ifBlank { text41(state41) },
        text43(state43),
        text44(state44),
        text45(state45),
        flag46(state46),
        { cycleUserStatusAction(model) },
        { s, s1, s2 -> updateProfileAction(model, s, s1, s2) },
        { updateProfileAvatarAction(model, it) },
        { navigateToFullSettingsAction(model) },
        { navigateToE2eeCenterAction(model) },
        { navigateToServerSetupAction(model) },
        { logoutAction(model) },
        { deleteOwnAccountAction(model) }
    )
}
private fun cycleUserStatusAction(model: BloomViewModel): Unit = model.cycleUserStatus()
private fun updateProfileAction(model: BloomViewModel, s: String, s1: String, s2: String): Unit =
    model.updateProfile(s, s1, s2)
private fun updateProfileAvatarAction(model: BloomViewModel, uri: Uri): Unit = model.updateProfileAvatarCustom(uri)
/**
 * Each of these navigation actions always targets one fixed screen.
 */
private fun navigateToFullSettingsAction(model: BloomViewModel): Unit = model.navigateTo(BloomScreen.SETTINGS_FULL)
private fun navigateToE2eeCenterAction(model: BloomViewModel): Unit = model.navigateTo(BloomScreen.E2EE_CENTER)
private fun navigateToServerSetupAction(model: BloomViewModel): Unit = model.navigateTo(BloomScreen.SERVER_SETUP)
private fun logoutAction(model: BloomViewModel): Unit = model.logout()
private fun deleteOwnAccountAction(model: BloomViewModel): Unit = model.deleteOwnAccount()
/**
 * Call after the view model has acted on a pending scroll target; otherwise the same target may be
 * acted on again.
 */
private fun consumePendingScrollAction(model: BloomViewModel): Unit = model.consumePendingScrollToMessageId()
private fun joinGroupCallAction(model: BloomViewModel, summary: GroupCallSummary): Unit = model.joinGroupCall(summary)
private fun clearGroupErrorAltAction(model: BloomViewModel): Unit = model.clearGroupError()
private fun updatePrivateGroupAction(model: BloomViewModel, info: SharedGroupInfo, draft: GroupDraft): Unit =
    model.updatePrivateGroup(info, draft)
private fun leavePrivateGroupAction(model: BloomViewModel, info: SharedGroupInfo): Unit = model.leavePrivateGroup(info)
private fun syncSharedGroupsAltAction(model: BloomViewModel): Unit = model.syncSharedGroupsFromServer()
private fun downloadAttachmentAction(model: BloomViewModel, l: Long): Unit = model.downloadAttachment(l)
private fun saveContactFromSheetAction(model: BloomViewModel, entity: ChatEntity, s: String): Unit = model.saveContact(entity, s)
private fun openUserChatFromSheetAction(model: BloomViewModel, account: VerifiedUserAccount): Unit = model.openUserChat(account)
private fun saveUserContactFromSheetAction(model: BloomViewModel, account: VerifiedUserAccount, s: String): Unit = model.saveUserContact(account, s)
private fun navigateBackAltAction(model: BloomViewModel): Unit = model.navigateBack()
private fun sendTextMessageAction(model: BloomViewModel, s: String): Unit = model.sendTextMessage(s)
private fun editMessageAction(model: BloomViewModel, l: Long, s: String): Unit = model.editMessage(l, s)
private fun sendPhotoAttachmentAction(model: BloomViewModel, s: String): Unit = model.sendPhotoAttachment(s)
private fun sendPhotoAttachmentsAction(model: BloomViewModel, list: List<Uri>): Unit = model.sendPhotoAttachments(list)
private fun sendFileAttachmentAction(model: BloomViewModel, uri: Uri): Unit = model.sendFileAttachment(uri)
/**
 * The model takes the file and the int first and the chat id last, so this wrapper reorders its
 * arguments. Only the chat's id is used.
 */
private fun sendVideoNoteAction(model: BloomViewModel, entity: ChatEntity, file: File, i: Int): Unit =
    model.sendVideoNote(file, i, entity.id)
private fun stopMediaPlaybackAction(model: BloomViewModel): Unit = model.stopMediaPlayback()
private fun forwardMessageToSavedAction(model: BloomViewModel, l: Long): Unit = model.forwardMessageToSavedMessages(l)
private fun forwardMessageToChatAction(model: BloomViewModel, l: Long, s: String): Unit =
    model.forwardMessageToChat(l, s)
/**
 * Bulk form of forwardMessageToChatAction. It passes the whole id list in one call, and an empty
 * list is passed through as is.
 */
private fun forwardMessagesToChatAction(model: BloomViewModel, list: List<Long>, s: String): Unit =
    model.forwardMessagesToChat(list, s)
private fun retryActiveChatRecoveryAction(model: BloomViewModel): Unit = model.retryActiveChatRecovery()
private fun resetActiveChatRecoveryAction(model: BloomViewModel): Unit = model.resetActiveChatRecovery()
private fun revokeOtherOwnDevicesAction(model: BloomViewModel): Unit = model.revokeOtherOwnDevices()
/**
 * The nullable string is passed through unchanged, so null reaches setReplyTo as null.
 */
private fun setReplyToAction(model: BloomViewModel, ui: DecryptedMessageUi, s: String?): Unit = model.setReplyTo(ui, s)
