/*
 * Renders the whole messenger UI from one BloomViewModel by driving the Compose Composer by hand.
 * BloomMessengerApp turns view-model properties into State objects with xs0.r. It then builds a
 * root node whose column holds an optional group-call banner, an optional announcement and one
 * screen picked by BloomScreen ordinal. After that column it emits the share dialog, group-call
 * overlay, invitation, update dialog and status banner. Screens receive values from small typed
 * State readers plus callbacks remembered per position. The remaining functions forward to
 * BloomViewModel methods or render dialog slots, and groups and nodes must close in matching
 * order.
 */
@file:JvmName("MainActivityKt")
@file:OptIn(InternalComposeApi::class)

package com.example

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import androidx.compose.foundation.layout.b
import com.example.ui.screens.ComposerCalls
import com.example.ui.screens.ProfileAndSettingsScreensKt
import com.example.data.ChatEntity
import com.example.network.GifkaItem
import com.example.network.GifkaRepository
import com.example.network.VerifiedUserAccount
import com.example.notifications.BloomNotificationHelper
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import com.example.ui.screens.AuthScreensKt
import java.util.Locale
import livekit.org.webrtc.EglBase
import unnamed.ds1
import unnamed.ex3
import unnamed.fs1
import unnamed.gu
import unnamed.ia0
import unnamed.jf0
import unnamed.jp3
import unnamed.ju
import unnamed.jv
import unnamed.kr2
import unnamed.ku
import unnamed.l70
import unnamed.lr2
import unnamed.lx3
import unnamed.me0
import unnamed.mq4
import unnamed.mr2
import unnamed.nr2
import unnamed.or2
import unnamed.ot
import kotlinx.coroutines.CoroutineScope
import unnamed.r10
import unnamed.r22
import unnamed.rk4
import unnamed.rr2
import unnamed.t94
import unnamed.td0
import unnamed.u15
import unnamed.ub5
import unnamed.ur2
import unnamed.vr2
import unnamed.w80
import unnamed.wr2
import unnamed.wt
import unnamed.xs0
import com.example.calls.CallAudioRoute
import com.example.calls.GroupCallSummary
import com.example.data.DecryptedMessageUi
import com.example.ui.MainTab
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import android.net.Uri
import com.example.data.CallLogEntity
import com.example.media.IncomingShareDraft
import com.example.network.RemoteAppConfig
import com.example.network.RemoteOtaRelease
import com.example.network.SharedGroupInfo
import com.example.ui.ServerConfigUiState
import androidx.compose.animation.AnimatedVisibilityScope
import unnamed.k00
import unnamed.km3
import unnamed.qg
import unnamed.xx
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.example.calls.ActiveCallUiState
import com.example.calls.GroupCallUi
import com.example.crypto.ChatRecoveryState
import com.example.data.GlobalMessageSearchHit
import com.example.data.PinnedMessage
import com.example.data.ReplyDraft
import com.example.media.AttachmentTransferState
import com.example.media.VoicePlaybackUiState
import com.example.media.VoiceRecorderUiState
import com.example.network.GroupDraft
import java.io.File
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Shape
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.RectangleShape
import com.example.ui.theme.BloomCyan
import com.example.ui.theme.BloomTextPrimary
import com.example.ui.theme.BloomSurfaceElevated
import unnamed.uh4
import unnamed.xh0
import unnamed.hk
import unnamed.jx3
import unnamed.je0
import unnamed.qv
import unnamed.nt2
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.example.ui.PendingOutgoingRetry

/**
 * Composer-level body whose only data source is model, while changed carries the caller's change
 * bits for it. Recomposition re-enters through the scope registered at the very end, and the
 * one-argument overload at the bottom enters with changed set to 0.
 */
fun BloomMessengerApp(model: BloomViewModel, composerIn: Composer, changed: Int) {
    val composer = composerIn as Composer
    // Opens the restart group that endRestartGroup closes at the end. Every group and node opened
    // between the two must be closed before that point, or the composer's group stack is left
    // unbalanced.
    composer.startRestartGroup(-1244575399)
    // When bits 1 and 2 of changed are both clear, they are filled from composer.changedInstance(model): 4 if it
    // returns true, 2 otherwise. When the caller already set them, changed is used as given.
    val dirty = if ((changed and 6) == 0) changed or (if (composer.changedInstance(model)) 4 else 2) else changed
    // The whole body is skipped only when those bits read exactly 2 and composer.skipping also returns
    // true. Any other combination builds the full tree below.
    if ((dirty and 3) == 2 && composer.skipping) {
        // Worked cases: changed 0 with an unchanged model gives dirty = 0 or 2 = 2, and 2 and 3 is
        // 2, so the body may be skipped. changed 1 with an unchanged model gives dirty 3, and 3
        // and 3 is 3, so the body runs. A changed model gives dirty 4 or 5, which also runs it.
        composer.skipToGroupEnd()
    } else {
        // This Context feeds both the notification-permission check and the ringtone lookup for
        // group-call invitations. Both are rebuilt when composer.changedInstance(context) reports
        // a new instance.
        val context = composer.consume(LocalContext) as Context
        // Every view-model property the UI reads passes through xs0.r here, before any branching,
        // so the set and order of these calls is the same on every pass whichever screen is shown.
        // The results are read later only through the reader helpers near the bottom, which cast
        // .value to a fixed type.
        val groupCallState = xs0.r(model.groupCallEngine.state, composer)
        val groupCallHistoryState = xs0.r(model.groupCallHistory, composer)
        val groupCallInvitationState = xs0.r(model.groupCallInvitation, composer)
        val currentScreenState = xs0.r(model.currentScreen, composer)
        // The share draft sits one level down on model.incomingShares, and the group-call state
        // comes from the engine object rather than from a direct view-model property.
        val incomingShareDraftState = xs0.r(model.incomingShares.draft, composer)
        val selectedTabState = xs0.r(model.selectedTab, composer)
        val chatsState = xs0.r(model.chats, composer)
        val callLogsState = xs0.r(model.callLogs, composer)
        val friendsState = xs0.r(model.friends, composer)
        val friendSearchQueryState = xs0.r(model.friendSearchQuery, composer)
        val friendSearchResultsState = xs0.r(model.friendSearchResults, composer)
        val searchingFriendsState = xs0.r(model.isSearchingFriends, composer)
        val friendSearchErrorState = xs0.r(model.friendSearchError, composer)
        val searchQueryState = xs0.r(model.searchQuery, composer)
        val messageSearchResultsState = xs0.r(model.messageSearchResults, composer)
        val pendingScrollToMessageIdState = xs0.r(model.pendingScrollToMessageId, composer)
        val activeChatIdState = xs0.r(model.activeChatId, composer)
        val activeChatCryptoReadyState = xs0.r(model.activeChatCryptoReady, composer)
        val activeChatRecoveryState = xs0.r(model.activeChatRecovery, composer)
        val otherOwnDevicesCountState = xs0.r(model.otherOwnDevicesCount, composer)
        val recoveryBusyState = xs0.r(model.recoveryBusy, composer)
        val activeChatMessagesState = xs0.r(model.activeChatMessages, composer)
        val activeCallState = xs0.r(model.activeCall, composer)
        val localVideoTrackState = xs0.r(model.localVideoTrack, composer)
        val remoteVideoTrackState = xs0.r(model.remoteVideoTrack, composer)
        val inspectedMessageState = xs0.r(model.inspectedMessage, composer)
        val replyDraftState = xs0.r(model.replyDraft, composer)
        val pinnedMessagesState = xs0.r(model.pinnedMessages, composer)
        val forwardingBusyState = xs0.r(model.forwardingBusy, composer)
        val mediaPreparationCountsState = xs0.r(model.mediaPreparationCounts, composer)
        val voiceRecorderState = xs0.r(model.voiceRecorderState, composer)
        val voicePlaybackState = xs0.r(model.voicePlaybackState, composer)
        val attachmentTransfersState = xs0.r(model.attachmentTransfers, composer)
        val clearingChatState = xs0.r(model.clearingChat, composer)
        val privateGroupsState = xs0.r(model.privateGroups, composer)
        val groupBusyState = xs0.r(model.groupBusy, composer)
        val groupErrorState = xs0.r(model.groupError, composer)
        val voiceTranscriptionsState = xs0.r(model.voiceTranscriptions, composer)
        val transcribingMessageIdsState = xs0.r(model.transcribingMessageIds, composer)
        val voiceStorageSummaryState = xs0.r(model.voiceStorageSummary, composer)
        val userNameState = xs0.r(model.userName, composer)
        val userPhoneState = xs0.r(model.userPhone, composer)
        val userHandleState = xs0.r(model.userHandle, composer)
        val userAvatarKeyState = xs0.r(model.userAvatarKey, composer)
        val userEmailState = xs0.r(model.userEmail, composer)
        val userStatusState = xs0.r(model.userStatus, composer)
        val serverOnlineState = xs0.r(model.isServerOnline, composer)
        val authLoadingState = xs0.r(model.isAuthLoading, composer)
        val authErrorState = xs0.r(model.authError, composer)
        val pendingOtpEmailState = xs0.r(model.pendingOtpEmail, composer)
        val pendingOtpPurposeState = xs0.r(model.pendingOtpPurpose, composer)
        val otpDeliveryNoticeState = xs0.r(model.otpDeliveryNotice, composer)
        val amoledModeState = xs0.r(model.amoledMode, composer)
        val notificationsEnabledState = xs0.r(model.notificationsEnabled, composer)
        val forceTurnRelayState = xs0.r(model.forceTurnRelay, composer)
        val screenshotProtectionState = xs0.r(model.screenshotProtection, composer)
        val serverConfigState = xs0.r(model.serverConfig, composer)
        val statusBannerState = xs0.r(model.statusBanner, composer)
        val remoteAppConfigState = xs0.r(model.remoteAppConfig, composer)
        val availableOtaUpdateState = xs0.r(model.availableOtaUpdate, composer)
        val otaDownloadProgressState = xs0.r(model.otaDownloadProgress, composer)
        // Its reader casts the value to Number and calls toLong. An Int 1700 and a Long 1700
        // therefore both compare as 1700L against RemoteAppConfig.updatedAt in the announcement
        // check.
        val dismissedAnnouncementTsState = xs0.r(model.dismissedAnnouncementTs, composer)
        // A new RequestPermission contract object is created on every pass and handed to nt2.b0
        // together with the remembered result handler.
        val permissionContract = ActivityResultContracts.RequestPermission()
        // Every remembered value below follows the same rule. It is rebuilt only when its key
        // check reports a change or the stored slot still holds Composer.Empty; otherwise the instance from
        // the previous pass is reused.
        var onPermissionResult = composer.rememberedValue()
        // Every remembered-value check in this function compares against this one reference with
        // ===.
        val empty = Composer.Empty
        if (onPermissionResult === empty) {
            // This result handler has no key, so it is created on the first pass at this position
            // and then kept for as long as this part of the composition lives.
            onPermissionResult = ia0(19)
            composer.updateRememberedValue(onPermissionResult)
        }
        // The returned launcher is used inside the permission lambda and is also one of that
        // lambda's keys, so a new launcher instance forces a new lambda.
        val notificationPermissionLauncher = nt2.b0(permissionContract, onPermissionResult as Function1<Any?, Unit>, composer, 48)
        // These three plain values go to r22.g alongside the lambda. The lambda reads the same
        // three States again when it runs, so it sees their values at that moment rather than the
        // ones captured here.
        val userPhone = currentUserPhone(userPhoneState)
        val userHandle = currentUserHandle(userHandleState)
        val notificationsEnabled = currentNotificationsEnabled(notificationsEnabledState)
        // The checks are joined with or, not ||, so every changed and changedInstance call runs on
        // every pass. Each call reads and writes its own slot, and short-circuiting would skip
        // slots and misalign every remembered value after it.
        val effectKeysChanged = composer.changed(userPhoneState) or composer.changed(userHandleState) or
            composer.changed(notificationsEnabledState) or composer.changedInstance(context) or composer.changedInstance(notificationPermissionLauncher)
        var permissionEffect = composer.rememberedValue()
        if (effectKeysChanged || permissionEffect === empty) {
            // Once signed in with notifications on, ask for the notification permission on Android 13+.
            val requestNotificationPermission: suspend (CoroutineScope) -> Unit = {
                if ((!uh4.z0(currentUserPhone(userPhoneState))
                        || !uh4.z0(currentUserHandle(userHandleState)))
                    && currentNotificationsEnabled(notificationsEnabledState)
                    && Build.VERSION.SDK_INT >= 33
                    && !BloomNotificationHelper.hasNotificationPermission(context)
                ) {
                    // Worked case: uh4.z0 returns false for the handle, notifications are on,
                    // SDK_INT is 34 and BloomNotificationHelper reports no permission, so
                    // POST_NOTIFICATIONS is requested. With SDK_INT 32 the request is never made,
                    // whatever the other values are.
                    notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
                Unit
            }
            // The suspend lambda is stored as it is. The Function2 cast below matches its compiled
            // form, which takes the CoroutineScope plus a continuation.
            permissionEffect = requestNotificationPermission
            composer.updateRememberedValue(permissionEffect)
        }
        // r22.g receives the phone, the handle and the notifications flag as its first three
        // arguments, then the remembered lambda. The lambda object changes only when one of the
        // keys checked above changed.
        r22.g(userPhone, userHandle, notificationsEnabled, permissionEffect as Function2<Any?, Any?, Unit>, composer)
        val modifier = Modifier.Companion
        // The root layer fills the screen. Everything else in this function is emitted inside it,
        // and the final endNode before the restart group ends closes it.
        val rootModifier = modifier.fillMaxSize()
        val boxAlignment = Alignment.TopStart
        // Alignment.TopStart and false go to qv.e. The same call is repeated for the content layer
        // further down.
        val rootMeasurePolicy = qv.e(boxAlignment, false)
        // The compound key hash, the current CompositionLocalMap and the materialized modifier are
        // all taken before the node starts. They are applied to the node once it exists.
        val rootHash = composer.compoundKeyHash
        val rootLocals = composer.currentCompositionLocalMap
        val rootMaterialized = nt2.R(composer, rootModifier)
        val rootFactory = xh0.b
        // startReusableNode either creates a node with the xh0.b factory while inserting, or moves
        // onto the existing node with useNode on later passes. The same create-or-reuse pattern
        // repeats for every node in this file.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(rootFactory)
        } else {
            composer.useNode()
        }
        val rootSetter = wr2.f(composer, rootMeasurePolicy, composer, rootLocals)
        // The hash setter runs only while inserting or when the remembered value differs from the
        // current compound key hash. A node that stays at the same position is therefore not
        // updated again.
        if (composer.inserting || composer.rememberedValue() != rootHash) {
            r10.s(rootHash, composer, rootHash, rootSetter as Function2<Any?, Any?, Unit>)
        }
        // The materialized modifier is applied last, through u15.a with xh0.c, after the measure
        // policy, the locals and the hash.
        u15.a(composer, xh0.c, rootMaterialized)
        // The column layer holds the optional banner, the optional announcement and the screen
        // content in the order they are emitted below. Arrangement.Top and Alignment.Start are
        // passed to je0.a for it.
        val columnModifier = modifier.fillMaxSize()
        val columnMeasurePolicy = je0.a(Arrangement.Top, Alignment.Start, composer, 0)
        val columnHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnMaterialized = nt2.R(composer, columnModifier)
        val columnFactory = xh0.b
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(columnFactory)
        } else {
            composer.useNode()
        }
        val columnSetter = l70.c(composer, columnMeasurePolicy, composer, columnLocals)
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            r10.s(columnHash, composer, columnHash, columnSetter as Function2<Any?, Any?, Unit>)
        }
        u15.a(composer, xh0.c, columnMaterialized)
        // One Boolean is reused for every changedInstance(model) check below. Each check must run
        // right before the rememberedValue it guards, because the two read consecutive slots.
        var modelChanged: Boolean
        // Banner that leads back to a group call hidden in the background.
        if (groupCallUi(groupCallState).call != null && !groupCallUi(groupCallState).visible) {
            // The banner appears only when a group call exists but is not visible. Both branches
            // open a replace group, with different keys, and the shared endReplaceGroup after the
            // if closes whichever one was opened.
            composer.startReplaceGroup(-2043712090)
            val bannerColor = hk.d(4280369983L)
            val bannerModifier = modifier.fillMaxWidth()
            // The return handler depends only on model, so it keeps the same instance for as long
            // as composer.changedInstance(model) reports no change.
            modelChanged = composer.changedInstance(model)
            var onReturnToCall = composer.rememberedValue()
            if (modelChanged || onReturnToCall === empty) {
                onReturnToCall = nr2(model, 20)
                composer.updateRememberedValue(onReturnToCall)
            }
            // The banner content is a shared singleton lambda from ComposableSingletons and
            // carries no per-call captures. Only the click handler and the color vary from pass to
            // pass.
            rk4.b(
                onReturnToCall as Function0<Unit>, bannerModifier, false, null, bannerColor, 0L, 0.0f, null, null,
                `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$1932509239$app`(), composer, 24624, 1004
            )
        } else {
            composer.startReplaceGroup(-2057470107)
        }
        composer.endReplaceGroup()
        // Worked case: announcementEnabled is true, the text passes the uh4.z0 check, updatedAt is
        // 1700, the dismissed timestamp is 1600 and the screen is MAIN_TABS, so the announcement
        // shows. With a dismissed timestamp of 1700 the strict > fails and it hides. On any screen
        // other than MAIN_TABS it is hidden as well.
        val showAnnouncement = currentRemoteAppConfig(remoteAppConfigState).announcementEnabled
            && !uh4.z0(currentRemoteAppConfig(remoteAppConfigState).announcementText)
            && currentRemoteAppConfig(remoteAppConfigState).updatedAt > currentDismissedAnnouncementTs(dismissedAnnouncementTsState)
            && currentScreen(currentScreenState) == BloomScreen.MAIN_TABS
        if (showAnnouncement) {
            composer.startReplaceGroup(-2042780385)
            // The type string picks the accent: "warning" and "update" each map to a fixed color
            // through hk.d. Any other value falls back to BloomCyan.
            val announcementType = currentRemoteAppConfig(remoteAppConfigState).announcementType
            val accentColor = if (announcementType == "warning") hk.d(4294286859L)
            else if (announcementType == "update") hk.d(4279286145L) else BloomCyan.value.toLong()
            val announcementWidth = modifier.fillMaxWidth()
            // Modifier order matters here. The status-bar inset padding and the outer 16 by 6 dp
            // padding come first, so they sit outside the clipped, tinted area. ub5.i then gets
            // that result with 1.0f, the accent at 0.45 through td0.c and the same 16f shape. The
            // final 14 by 10 dp padding lies inside it.
            val announcementModifier = ub5.i(
                    announcementWidth.windowInsetsPadding(AppScreenCalls.statusBars(composer)).padding(16.0f.dp, 6.0f.dp).clip(ex3.b(16.0f)).background(androidx.compose.ui.graphics.Color((td0.c(BloomSurfaceElevated.value.toLong(), 0.96f, 0.0f, 14)).toULong())), 1.0f,
                    td0.c(accentColor, 0.45f, 0.0f, 14), ex3.b(16.0f)
                ).padding(14.0f.dp, 10.0f.dp)
            val centerVertically = Alignment.CenterVertically
            // Arrangement.SpaceBetween with vertical centering goes to jx3.a, for the text, the 8
            // dp spacer and the dismiss control emitted below.
            val rowMeasurePolicy = jx3.a(Arrangement.SpaceBetween, centerVertically, composer, 54)
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = nt2.R(composer, announcementModifier)
            val rowFactory = xh0.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            val rowSetter = wr2.g(composer, rowMeasurePolicy, composer, rowLocals)
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                r10.s(rowHash, composer, rowHash, rowSetter as Function2<Any?, Any?, Unit>)
            }
            u15.a(composer, xh0.c, rowMaterialized)
            val announcementText = currentRemoteAppConfig(remoteAppConfigState).announcementText
            val textColor = BloomTextPrimary.value.toLong()
            val fontSize = r22.f0(13)
            val fontWeight = FontWeight.SemiBold
            mq4.b(
                announcementText, lx3.a(modifier), textColor, fontSize, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 200064, 0, 131024
            )
            t94.d(composer, modifier.width(8.0f.dp))
            modelChanged = composer.changedInstance(model)
            var onDismissAnnouncement = composer.rememberedValue()
            if (modelChanged || onDismissAnnouncement === empty) {
                onDismissAnnouncement = nr2(model, 23)
                composer.updateRememberedValue(onDismissAnnouncement)
            }
            // The dismiss control's content calls hideTextContent with the same accentColor, so
            // its label uses the announcement's accent.
            jv.d(
                onDismissAnnouncement as Function0<Unit>, null, false, null, null, null,
                t94.W(
                    1976767946,
                    { rowScope: Any?, innerComposer: Any?, flags: Any? ->
                        (rowScope as RowScope).hideTextContent(accentColor, innerComposer as Composer, flags as Int)
                    }, composer
                ), composer, 805306368, 510
            )
            // endNode closes the row before endReplaceGroup closes the group opened for it, the
            // reverse of the order in which they were opened.
            composer.endNode()
            composer.endReplaceGroup()
        } else {
            // An absent announcement still opens and closes one group at this position. It uses
            // the same key as the empty branch of the banner above.
            composer.startReplaceGroup(-2057470107)
            composer.endReplaceGroup()
        }
        val contentWeight = me0.a(modifier, 1.0f)
        // The extra pa5.a modifier from AppScreenCalls.statusBars(composer) is applied exactly when the group-call
        // banner or the announcement is shown. The announcement pads for the status bar itself, so below it the
        // inset is only consumed. Otherwise the plain modifier is used.
        val contentInsets = if (groupCallUi(groupCallState).call != null && !groupCallUi(groupCallState).visible
            || showAnnouncement
        ) {
            composer.startReplaceGroup(488347881)
            // Worked cases: with the announcement shown, consumeWindowInsets is used, because the
            // announcement already padded itself by the status bar. With only the banner shown,
            // windowInsetsPadding is used. With neither shown, the plain modifier is used and the
            // status bar is not handled here.
            val statusBarPadding = if (showAnnouncement) Modifier.consumeWindowInsets(AppScreenCalls.statusBars(composer))
            else Modifier.windowInsetsPadding(AppScreenCalls.statusBars(composer))
            composer.endReplaceGroup()
            statusBarPadding
        } else {
            composer.startReplaceGroup(488349445)
            composer.endReplaceGroup()
            modifier
        }
        // contentWeight comes first, so me0.a(modifier, 1.0f) stays the outermost part of the
        // content layer's modifier, and the chosen inset handling follows it.
        val contentModifier = contentWeight.then(contentInsets)
        val contentMeasurePolicy = qv.e(boxAlignment, false)
        val contentHash = composer.compoundKeyHash
        val contentLocals = composer.currentCompositionLocalMap
        val contentMaterialized = nt2.R(composer, contentModifier)
        val contentFactory = xh0.b
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(contentFactory)
        } else {
            composer.useNode()
        }
        val contentSetter = wr2.f(composer, contentMeasurePolicy, composer, contentLocals)
        if (composer.inserting || composer.rememberedValue() != contentHash) {
            r10.s(contentHash, composer, contentHash, contentSetter as Function2<Any?, Any?, Unit>)
        }
        u15.a(composer, xh0.c, contentMaterialized)
        // The screen is dispatched by enum ordinal, not by constant, so reordering BloomScreen
        // changes which branch each screen lands in. The branches map 0 Welcome, 1 Login, 2
        // Register, 3 OtpVerification, 4 OnboardingProfile, 5 OnboardingAvatar, 6 MainTabs, 7
        // ChatDetail, 8 ActiveCall, 9 FullSettings, 10 ServerSetup and 11 E2EESecurityCenter.
        val screen = currentScreen(currentScreenState)
        // One empty list serves as the fallback for two cases: a chat with no recorded call
        // history, and a group call without a known member list.
        val noItems = emptyList<Nothing>()
        when (screen.ordinal) {
            0 -> {
                // Each branch opens its own replace group with a distinct key. Changing screens
                // therefore discards the old branch's remembered callbacks instead of reusing them
                // under another screen.
                composer.startReplaceGroup(-350252395)
                modelChanged = composer.changedInstance(model)
                var onPrimaryAction = composer.rememberedValue()
                if (modelChanged || onPrimaryAction === empty) {
                    onPrimaryAction = ur2(model, 2)
                    composer.updateRememberedValue(onPrimaryAction)
                }
                modelChanged = composer.changedInstance(model)
                var onSecondaryAction = composer.rememberedValue()
                if (modelChanged || onSecondaryAction === empty) {
                    onSecondaryAction = ur2(model, 5)
                    composer.updateRememberedValue(onSecondaryAction)
                }
                // Both welcome actions are built with ur2 from the model and remembered, and the
                // screen receives no state values.
                AuthScreensKt.WelcomeScreen(onPrimaryAction as Function0<Unit>, onSecondaryAction as Function0<Unit>, composer, 0)
                composer.endReplaceGroup()
            }
            1 -> {
                composer.startReplaceGroup(-350244702)
                // Auth state is read inside the branch, so these States are read only while the
                // login screen is being composed.
                val authLoading = currentAuthLoading(authLoadingState)
                val authError = currentAuthError(authErrorState)
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = ku(model, 10)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onLogin = composer.rememberedValue()
                if (modelChanged || onLogin === empty) {
                    onLogin = kr2(model, 3)
                    composer.updateRememberedValue(onLogin)
                }
                modelChanged = composer.changedInstance(model)
                var onOpenRegister = composer.rememberedValue()
                if (modelChanged || onOpenRegister === empty) {
                    onOpenRegister = ku(model, 21)
                    composer.updateRememberedValue(onOpenRegister)
                }
                modelChanged = composer.changedInstance(model)
                var onLoginWithCode = composer.rememberedValue()
                if (modelChanged || onLoginWithCode === empty) {
                    onLoginWithCode = mr2(model, 0)
                    composer.updateRememberedValue(onLoginWithCode)
                }
                // onLogin is cast to Function2 and onLoginWithCode to Function3, so the screen
                // calls them with two and three arguments respectively.
                AuthScreensKt.LoginScreen(
                    authLoading, authError, onBack as Function0<Unit>, onLogin as Function2<Any?, Any?, Unit>, onOpenRegister as Function0<Unit>,
                    onLoginWithCode as Function3<Any?, Any?, Any?, Unit>, composer, 0, 0
                )
                composer.endReplaceGroup()
            }
            2 -> {
                composer.startReplaceGroup(-350221804)
                val authLoading = currentAuthLoading(authLoadingState)
                val authError = currentAuthError(authErrorState)
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 10)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onRegister = composer.rememberedValue()
                if (modelChanged || onRegister === empty) {
                    onRegister = mr2(model, 2)
                    composer.updateRememberedValue(onRegister)
                }
                modelChanged = composer.changedInstance(model)
                var onOpenLogin = composer.rememberedValue()
                if (modelChanged || onOpenLogin === empty) {
                    onOpenLogin = nr2(model, 14)
                    composer.updateRememberedValue(onOpenLogin)
                }
                AuthScreensKt.RegisterScreen(
                    authLoading, authError, onBack as Function0<Unit>, onRegister as Function3<Any?, Any?, Any?, Unit>, onOpenLogin as Function0<Unit>, composer, 0
                )
                composer.endReplaceGroup()
            }
            3 -> {
                composer.startReplaceGroup(-350204296)
                // The OTP screen reads five auth values. The e-mail, purpose and delivery notice
                // are cast as non-null Strings, so a null in any of those properties throws at the
                // read.
                val otpEmail = currentPendingOtpEmail(pendingOtpEmailState)
                val otpPurpose = currentPendingOtpPurpose(pendingOtpPurposeState)
                val deliveryNotice = currentOtpDeliveryNotice(otpDeliveryNoticeState)
                val authLoading = currentAuthLoading(authLoadingState)
                val authError = currentAuthError(authErrorState)
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 15)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onVerify = composer.rememberedValue()
                if (modelChanged || onVerify === empty) {
                    onVerify = ju(model, 12)
                    composer.updateRememberedValue(onVerify)
                }
                modelChanged = composer.changedInstance(model)
                var onResend = composer.rememberedValue()
                if (modelChanged || onResend === empty) {
                    onResend = nr2(model, 16)
                    composer.updateRememberedValue(onResend)
                }
                AuthScreensKt.OtpVerificationScreen(
                    otpEmail, otpPurpose, deliveryNotice, authLoading, authError, onBack as Function0<Unit>, onVerify as Function1<Any?, Unit>,
                    onResend as Function0<Unit>, composer, 0
                )
                composer.endReplaceGroup()
            }
            4 -> {
                composer.startReplaceGroup(-350188407)
                val handle = currentUserHandle(userHandleState)
                val name = currentUserName(userNameState)
                val authLoading = currentAuthLoading(authLoadingState)
                val authError = currentAuthError(authErrorState)
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 17)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onSaveProfile = composer.rememberedValue()
                if (modelChanged || onSaveProfile === empty) {
                    onSaveProfile = kr2(model, 11)
                    composer.updateRememberedValue(onSaveProfile)
                }
                AuthScreensKt.OnboardingProfileScreen(
                    handle, name, authLoading, authError, onBack as Function0<Unit>, onSaveProfile as Function2<Any?, Any?, Unit>, composer, 0
                )
                composer.endReplaceGroup()
            }
            5 -> {
                composer.startReplaceGroup(-350172833)
                val handle = currentUserHandle(userHandleState)
                // If uh4.z0 accepts the handle, the fixed placeholder handle is shown instead.
                // Otherwise the user's own handle passes through unchanged.
                val shownHandle = if (uh4.z0(handle)) "@bloom_user" else handle
                val name = currentUserName(userNameState)
                // The name falls back in the same way, to a fixed display-name string.
                val shownName = if (uh4.z0(name))
                    "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c Bloom" else name
                val avatarKey = currentUserAvatarKey(userAvatarKeyState)
                val authLoading = currentAuthLoading(authLoadingState)
                val authError = currentAuthError(authErrorState)
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 18)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onSkip = composer.rememberedValue()
                if (modelChanged || onSkip === empty) {
                    onSkip = nr2(model, 19)
                    composer.updateRememberedValue(onSkip)
                }
                modelChanged = composer.changedInstance(model)
                var onAvatarPicked = composer.rememberedValue()
                if (modelChanged || onAvatarPicked === empty) {
                    onAvatarPicked = ju(model, 13)
                    composer.updateRememberedValue(onAvatarPicked)
                }
                AuthScreensKt.OnboardingAvatarScreen(
                    shownHandle, shownName, avatarKey, authLoading, authError, onBack as Function0<Unit>, onSkip as Function0<Unit>,
                    onAvatarPicked as Function1<Any?, Unit>, composer, 0
                )
                composer.endReplaceGroup()
            }
            6 -> {
                composer.startReplaceGroup(-350149084)
                // The main tabs screen reads most of its inputs here. Every remembered callback in
                // this branch is keyed only on the model instance, so the callback objects survive
                // tab switches and list updates.
                val tab = currentSelectedTab(selectedTabState)
                modelChanged = composer.changedInstance(model)
                var onTabSelected = composer.rememberedValue()
                if (modelChanged || onTabSelected === empty) {
                    onTabSelected = ju(model, 14)
                    composer.updateRememberedValue(onTabSelected)
                }
                val chats = currentChats(chatsState)
                val callLogs = currentCallLogs(callLogsState)
                val friends = currentFriends(friendsState)
                val friendQuery = currentFriendSearchQuery(friendSearchQueryState)
                // Friend search uses four pieces of state: the query, the result accounts, a
                // searching flag and an optional error text.
                val friendResults = userAccounts(friendSearchResultsState)
                val searchingFriends = flag11(searchingFriendsState)
                val friendSearchError = text12(friendSearchErrorState)
                modelChanged = composer.changedInstance(model)
                var onFriendQueryChange = composer.rememberedValue()
                if (modelChanged || onFriendQueryChange === empty) {
                    onFriendQueryChange = ju(model, 15)
                    composer.updateRememberedValue(onFriendQueryChange)
                }
                modelChanged = composer.changedInstance(model)
                var onFriendSearch = composer.rememberedValue()
                if (modelChanged || onFriendSearch === empty) {
                    onFriendSearch = nr2(model, 22)
                    composer.updateRememberedValue(onFriendSearch)
                }
                modelChanged = composer.changedInstance(model)
                var onFriendSelected = composer.rememberedValue()
                if (modelChanged || onFriendSelected === empty) {
                    onFriendSelected = ju(model, 16)
                    composer.updateRememberedValue(onFriendSelected)
                }
                modelChanged = composer.changedInstance(model)
                var loadProfile = composer.rememberedValue()
                if (modelChanged || loadProfile === empty) {
                    // This suspend lambda calls model.loadUserProfile. It is cast to Function2
                    // when passed on, which matches its compiled form taking the account and a
                    // continuation.
                    val loadAccountProfile: suspend (VerifiedUserAccount) -> Any? = { account ->
                        model.loadUserProfile(account)
                    }
                    loadProfile = loadAccountProfile
                    composer.updateRememberedValue(loadProfile)
                }
                modelChanged = composer.changedInstance(model)
                var onOpenChat = composer.rememberedValue()
                if (modelChanged || onOpenChat === empty) {
                    onOpenChat = ju(model, 17)
                    composer.updateRememberedValue(onOpenChat)
                }
                modelChanged = composer.changedInstance(model)
                var onStartCall = composer.rememberedValue()
                if (modelChanged || onStartCall === empty) {
                    onStartCall = kr2(model, 12)
                    composer.updateRememberedValue(onStartCall)
                }
                modelChanged = composer.changedInstance(model)
                var onChatOption = composer.rememberedValue()
                if (modelChanged || onChatOption === empty) {
                    onChatOption = kr2(model, 13)
                    composer.updateRememberedValue(onChatOption)
                }
                val searchQuery = text13(searchQueryState)
                modelChanged = composer.changedInstance(model)
                var onSearchQueryChange = composer.rememberedValue()
                if (modelChanged || onSearchQueryChange === empty) {
                    onSearchQueryChange = ju(model, 18)
                    composer.updateRememberedValue(onSearchQueryChange)
                }
                val searchHits = searchHits(messageSearchResultsState)
                modelChanged = composer.changedInstance(model)
                var onSearchHitSelected = composer.rememberedValue()
                if (modelChanged || onSearchHitSelected === empty) {
                    onSearchHitSelected = ju(model, 19)
                    composer.updateRememberedValue(onSearchHitSelected)
                }
                modelChanged = composer.changedInstance(model)
                var onCallLogSelected = composer.rememberedValue()
                if (modelChanged || onCallLogSelected === empty) {
                    onCallLogSelected = ju(model, 20)
                    composer.updateRememberedValue(onCallLogSelected)
                }
                modelChanged = composer.changedInstance(model)
                var onDeleteCallLog = composer.rememberedValue()
                if (modelChanged || onDeleteCallLog === empty) {
                    onDeleteCallLog = ju(model, 21)
                    composer.updateRememberedValue(onDeleteCallLog)
                }
                modelChanged = composer.changedInstance(model)
                var onDeleteChat = composer.rememberedValue()
                if (modelChanged || onDeleteChat === empty) {
                    onDeleteChat = ju(model, 22)
                    composer.updateRememberedValue(onDeleteChat)
                }
                modelChanged = composer.changedInstance(model)
                var onCreateGroup = composer.rememberedValue()
                if (modelChanged || onCreateGroup === empty) {
                    onCreateGroup = kr2(model, 14)
                    composer.updateRememberedValue(onCreateGroup)
                }
                val ownPhone = currentUserPhone(userPhoneState)
                val groupBusy = flag35(groupBusyState)
                val groupError = currentGroupError(groupErrorState)
                modelChanged = composer.changedInstance(model)
                var onJoinGroup = composer.rememberedValue()
                if (modelChanged || onJoinGroup === empty) {
                    onJoinGroup = ju(model, 23)
                    composer.updateRememberedValue(onJoinGroup)
                }
                modelChanged = composer.changedInstance(model)
                var onClearGroupError = composer.rememberedValue()
                if (modelChanged || onClearGroupError === empty) {
                    onClearGroupError = nr2(model, 25)
                    composer.updateRememberedValue(onClearGroupError)
                }
                modelChanged = composer.changedInstance(model)
                var onOpenSettings = composer.rememberedValue()
                if (modelChanged || onOpenSettings === empty) {
                    onOpenSettings = nr2(model, 26)
                    composer.updateRememberedValue(onOpenSettings)
                }
                // The profile-tab content is wrapped by t94.W under key 1589867702, the same key
                // that bloomMessengerAppLambda355Lambda318Lambda317Lambda157 gives
                // composableLambdaInstance. w80 is built from the model and seven States in the
                // order name, handle, phone, avatar key, e-mail, status, server online.
                AppScreenCalls.MainTabsScreen(
                    tab, onTabSelected as Function1<Any?, Unit>, chats, callLogs, friends, friendQuery, friendResults, searchingFriends,
                    friendSearchError, onFriendQueryChange as Function1<Any?, Unit>, onFriendSearch as Function0<Unit>, onFriendSelected as Function1<Any?, Unit>,
                    loadProfile as Function2<Any?, Any?, Unit>, onOpenChat as Function1<Any?, Unit>, onStartCall as Function2<Any?, Any?, Unit>, onChatOption as Function2<Any?, Any?, Unit>, searchQuery,
                    onSearchQueryChange as Function1<Any?, Unit>, searchHits, onSearchHitSelected as Function1<Any?, Unit>, onCallLogSelected as Function1<Any?, Unit>,
                    onDeleteCallLog as Function1<Any?, Unit>, onDeleteChat as Function1<Any?, Unit>, onCreateGroup as Function2<Any?, Any?, Unit>, ownPhone, groupBusy, groupError,
                    onJoinGroup as Function1<Any?, Unit>, onClearGroupError as Function0<Unit>, onOpenSettings as Function0<Unit>,
                    t94.W(
                        1589867702,
                        w80(
                            model, userNameState, userHandleState, userPhoneState, userAvatarKeyState, userEmailState,
                            userStatusState, serverOnlineState
                        ), composer
                    ), composer,
                    0, 0, 0, 6, 0
                )
                composer.endReplaceGroup()
            }
            7 -> {
                composer.startReplaceGroup(2033785673)
                // The open chat is looked up in the chat list by activeChatId and remembered,
                // keyed on both the list and the id. The linear search reruns only when one of
                // them changes.
                val chatList = currentChats(chatsState)
                val chatId = text16(activeChatIdState)
                val chatKeysChanged = composer.changed(chatList) or composer.changed(chatId)
                var activeChat = composer.rememberedValue()
                // Worked case: chats with ids "a" and "b" and an activeChatId of "b" give the
                // second entity. An id that matches no chat gives null, and the else branch then
                // renders nothing.
                if (chatKeysChanged || activeChat === empty) {
                    activeChat = currentChats(chatsState).firstOrNull {
                        it.id == text16(activeChatIdState)
                    }
                    composer.updateRememberedValue(activeChat)
                }
                // A null entity leaves the content area empty. The two endReplaceGroup calls after
                // the if close the inner branch group first and then this screen's group.
                val entity = activeChat as ChatEntity?
                if (entity != null) {
                    composer.startReplaceGroup(2033948609)
                    val cryptoReady = flag17(activeChatCryptoReadyState)
                    val messages = decryptedMessages(activeChatMessagesState)
                    val pendingScrollId = longState15(pendingScrollToMessageIdState)
                    val inspectedMessage = decryptedMessage(inspectedMessageState)
                    val recovery = chatRecoveryState(activeChatRecoveryState)
                    val recoveryBusy = flag20(recoveryBusyState)
                    val replyDraft = replyDraft(replyDraftState)
                    val pinnedMessages = pinnedMessages(pinnedMessagesState)
                    val forwardingBusy = flag28(forwardingBusyState)
                    // The preparing count is looked up by chat id and defaults to 0 when the map
                    // has no entry for this chat.
                    val preparingCount = intMapState29(mediaPreparationCountsState)[entity.id] ?: 0
                    val recorderState = voiceRecorderState(voiceRecorderState)
                    val playbackState = voicePlaybackState(voicePlaybackState)
                    val transfers = transferStateMap(attachmentTransfersState)
                    val transcriptions = currentVoiceTranscriptions(voiceTranscriptionsState)
                    val transcribingIds = currentTranscribingMessageIds(transcribingMessageIdsState)
                    val allChats = currentChats(chatsState)
                    val ownPhone = currentUserPhone(userPhoneState)
                    // groupInfo is null for any chat id missing from privateGroups, and the chat
                    // screen receives it as is.
                    val groupInfo = sharedGroupMap(privateGroupsState)[entity.id]
                    val friends = currentFriends(friendsState)
                    // This is true whenever the group-call state has no chat attached, whatever
                    // chat is open.
                    val noActiveGroupCall = groupCallUi(groupCallState).chat == null
                    // A chat with no entry in the history map gets emptyList<Nothing>() instead.
                    val callHistory = groupCallSummaries(groupCallHistoryState)[entity.id] ?: noItems
                    val groupBusy = flag35(groupBusyState)
                    val groupError = currentGroupError(groupErrorState)
                    // The GIF repository is keyed on the REST API URL alone. A new GifkaRepository
                    // is built on the first pass and whenever that URL changes, and other
                    // server-config changes keep the old instance.
                    val restUrlChanged = composer.changed(currentServerConfig(serverConfigState).restApiUrl)
                    var gifRepository = composer.rememberedValue()
                    if (restUrlChanged || gifRepository === empty) {
                        gifRepository = GifkaRepository(currentServerConfig(serverConfigState).restApiUrl)
                        composer.updateRememberedValue(gifRepository)
                    }
                    val clearingChat = flag33(clearingChatState)
                    // Callbacks from here on are keyed on the model alone, except those that
                    // capture the entity, which also check composer.changed(entity).
                    modelChanged = composer.changedInstance(model)
                    var onBack = composer.rememberedValue()
                    if (modelChanged || onBack === empty) {
                        onBack = nr2(model, 27)
                        composer.updateRememberedValue(onBack)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onSendText = composer.rememberedValue()
                    if (modelChanged || onSendText === empty) {
                        onSendText = ju(model, 24)
                        composer.updateRememberedValue(onSendText)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onLoadOlder = composer.rememberedValue()
                    if (modelChanged || onLoadOlder === empty) {
                        onLoadOlder = nr2(model, 28)
                        composer.updateRememberedValue(onLoadOlder)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onReact = composer.rememberedValue()
                    if (modelChanged || onReact === empty) {
                        onReact = kr2(model, 15)
                        composer.updateRememberedValue(onReact)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onDeleteMessage = composer.rememberedValue()
                    if (modelChanged || onDeleteMessage === empty) {
                        onDeleteMessage = ju(model, 25)
                        composer.updateRememberedValue(onDeleteMessage)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onCloseInspector = composer.rememberedValue()
                    if (modelChanged || onCloseInspector === empty) {
                        onCloseInspector = nr2(model, 29)
                        composer.updateRememberedValue(onCloseInspector)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onInspectMessage = composer.rememberedValue()
                    if (modelChanged || onInspectMessage === empty) {
                        onInspectMessage = ju(model, 26)
                        composer.updateRememberedValue(onInspectMessage)
                    }
                    // onOpenAttachment captures the entity. It is rebuilt when either the model
                    // instance or the entity changes, for example after the chat's row in the list
                    // is replaced.
                    var chatKeyChanged = composer.changedInstance(model) or composer.changed(entity)
                    var onOpenAttachment = composer.rememberedValue()
                    if (chatKeyChanged || onOpenAttachment === empty) {
                        onOpenAttachment = wt(15, model, entity)
                        composer.updateRememberedValue(onOpenAttachment)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onDownloadAttachment = composer.rememberedValue()
                    if (modelChanged || onDownloadAttachment === empty) {
                        onDownloadAttachment = ju(model, 27)
                        composer.updateRememberedValue(onDownloadAttachment)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onAddMember = composer.rememberedValue()
                    if (modelChanged || onAddMember === empty) {
                        onAddMember = kr2(model, 16)
                        composer.updateRememberedValue(onAddMember)
                    }
                    modelChanged = composer.changedInstance(model)
                    var loadMemberProfile = composer.rememberedValue()
                    if (modelChanged || loadMemberProfile === empty) {
                        val loadAccountProfile: suspend (VerifiedUserAccount) -> Any? = { account ->
                            model.loadUserProfile(account)
                        }
                        loadMemberProfile = loadAccountProfile
                        composer.updateRememberedValue(loadMemberProfile)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onStartCall = composer.rememberedValue()
                    if (modelChanged || onStartCall === empty) {
                        onStartCall = ur2(model, 0)
                        composer.updateRememberedValue(onStartCall)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onPlayVoice = composer.rememberedValue()
                    if (modelChanged || onPlayVoice === empty) {
                        onPlayVoice = ju(model, 28)
                        composer.updateRememberedValue(onPlayVoice)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onSeekVoice = composer.rememberedValue()
                    if (modelChanged || onSeekVoice === empty) {
                        onSeekVoice = kr2(model, 17)
                        composer.updateRememberedValue(onSeekVoice)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onTranscribe = composer.rememberedValue()
                    if (modelChanged || onTranscribe === empty) {
                        onTranscribe = ju(model, 29)
                        composer.updateRememberedValue(onTranscribe)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onCopyMessage = composer.rememberedValue()
                    if (modelChanged || onCopyMessage === empty) {
                        onCopyMessage = vr2(model, 0)
                        composer.updateRememberedValue(onCopyMessage)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onEditMessage = composer.rememberedValue()
                    if (modelChanged || onEditMessage === empty) {
                        onEditMessage = vr2(model, 1)
                        composer.updateRememberedValue(onEditMessage)
                    }
                    // onSendMedia also captures the entity and follows the same two-key rule.
                    chatKeyChanged = composer.changedInstance(model) or composer.changed(entity)
                    var onSendMedia = composer.rememberedValue()
                    if (chatKeyChanged || onSendMedia === empty) {
                        onSendMedia = jf0(6, model, entity)
                        composer.updateRememberedValue(onSendMedia)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onStartRecording = composer.rememberedValue()
                    if (modelChanged || onStartRecording === empty) {
                        onStartRecording = ur2(model, 3)
                        composer.updateRememberedValue(onStartRecording)
                    }
                    // The GIF sender captures entity.id when it is built, so it has to be rebuilt
                    // when the entity changes. A stale lambda would send the GIF to the chat that
                    // was open when it was made.
                    chatKeyChanged = composer.changedInstance(model) or composer.changed(entity)
                    var sendGif = composer.rememberedValue()
                    if (chatKeyChanged || sendGif === empty) {
                        val sendGifToChat: suspend (GifkaItem) -> Any? = { item ->
                            model.sendGif(item, entity.id)
                        }
                        sendGif = sendGifToChat
                        composer.updateRememberedValue(sendGif)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onReply = composer.rememberedValue()
                    if (modelChanged || onReply === empty) {
                        onReply = vr2(model, 2)
                        composer.updateRememberedValue(onReply)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onForward = composer.rememberedValue()
                    if (modelChanged || onForward === empty) {
                        onForward = kr2(model, 18)
                        composer.updateRememberedValue(onForward)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onTogglePin = composer.rememberedValue()
                    if (modelChanged || onTogglePin === empty) {
                        onTogglePin = kr2(model, 19)
                        composer.updateRememberedValue(onTogglePin)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onRequestRecovery = composer.rememberedValue()
                    if (modelChanged || onRequestRecovery === empty) {
                        onRequestRecovery = ur2(model, 4)
                        composer.updateRememberedValue(onRequestRecovery)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onResetSession = composer.rememberedValue()
                    if (modelChanged || onResetSession === empty) {
                        onResetSession = ur2(model, 6)
                        composer.updateRememberedValue(onResetSession)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onDismissRecovery = composer.rememberedValue()
                    if (modelChanged || onDismissRecovery === empty) {
                        onDismissRecovery = ur2(model, 7)
                        composer.updateRememberedValue(onDismissRecovery)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onUnpin = composer.rememberedValue()
                    if (modelChanged || onUnpin === empty) {
                        onUnpin = kr2(model, 20)
                        composer.updateRememberedValue(onUnpin)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onCancelReply = composer.rememberedValue()
                    if (modelChanged || onCancelReply === empty) {
                        onCancelReply = ur2(model, 8)
                        composer.updateRememberedValue(onCancelReply)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onStopRecording = composer.rememberedValue()
                    if (modelChanged || onStopRecording === empty) {
                        onStopRecording = ur2(model, 9)
                        composer.updateRememberedValue(onStopRecording)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onClearHistory = composer.rememberedValue()
                    if (modelChanged || onClearHistory === empty) {
                        onClearHistory = kr2(model, 21)
                        composer.updateRememberedValue(onClearHistory)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onCancelVoice = composer.rememberedValue()
                    if (modelChanged || onCancelVoice === empty) {
                        onCancelVoice = ur2(model, 10)
                        composer.updateRememberedValue(onCancelVoice)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onSendVoice = composer.rememberedValue()
                    if (modelChanged || onSendVoice === empty) {
                        onSendVoice = ur2(model, 11)
                        composer.updateRememberedValue(onSendVoice)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onStartVideoCall = composer.rememberedValue()
                    if (modelChanged || onStartVideoCall === empty) {
                        onStartVideoCall = ku(model, 9)
                        composer.updateRememberedValue(onStartVideoCall)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onRemoveMember = composer.rememberedValue()
                    if (modelChanged || onRemoveMember === empty) {
                        onRemoveMember = ju(model, 1)
                        composer.updateRememberedValue(onRemoveMember)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onPromoteMember = composer.rememberedValue()
                    if (modelChanged || onPromoteMember === empty) {
                        onPromoteMember = ju(model, 2)
                        composer.updateRememberedValue(onPromoteMember)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onRenameGroup = composer.rememberedValue()
                    if (modelChanged || onRenameGroup === empty) {
                        onRenameGroup = ju(model, 3)
                        composer.updateRememberedValue(onRenameGroup)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onLeaveGroup = composer.rememberedValue()
                    if (modelChanged || onLeaveGroup === empty) {
                        onLeaveGroup = ju(model, 4)
                        composer.updateRememberedValue(onLeaveGroup)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onChangeGroupAvatar = composer.rememberedValue()
                    if (modelChanged || onChangeGroupAvatar === empty) {
                        onChangeGroupAvatar = kr2(model, 1)
                        composer.updateRememberedValue(onChangeGroupAvatar)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onUpdateMember = composer.rememberedValue()
                    if (modelChanged || onUpdateMember === empty) {
                        onUpdateMember = kr2(model, 2)
                        composer.updateRememberedValue(onUpdateMember)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onMuteChat = composer.rememberedValue()
                    if (modelChanged || onMuteChat === empty) {
                        onMuteChat = ku(model, 11)
                        composer.updateRememberedValue(onMuteChat)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onBlockUser = composer.rememberedValue()
                    if (modelChanged || onBlockUser === empty) {
                        onBlockUser = ku(model, 12)
                        composer.updateRememberedValue(onBlockUser)
                    }
                    chatKeyChanged = composer.changedInstance(model) or composer.changed(entity)
                    var onDeleteChat = composer.rememberedValue()
                    if (chatKeyChanged || onDeleteChat === empty) {
                        // Delete and export are the last two entity-keyed callbacks, and lr2
                        // builds both from the model and the entity.
                        onDeleteChat = lr2(model, entity, 0)
                        composer.updateRememberedValue(onDeleteChat)
                    }
                    chatKeyChanged = composer.changedInstance(model) or composer.changed(entity)
                    var onExportChat = composer.rememberedValue()
                    if (chatKeyChanged || onExportChat === empty) {
                        onExportChat = lr2(model, entity, 1)
                        composer.updateRememberedValue(onExportChat)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onScrollHandled = composer.rememberedValue()
                    if (modelChanged || onScrollHandled === empty) {
                        onScrollHandled = ju(model, 5)
                        composer.updateRememberedValue(onScrollHandled)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onRetryMessage = composer.rememberedValue()
                    if (modelChanged || onRetryMessage === empty) {
                        onRetryMessage = ju(model, 6)
                        composer.updateRememberedValue(onRetryMessage)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onEditSubmit = composer.rememberedValue()
                    if (modelChanged || onEditSubmit === empty) {
                        onEditSubmit = kr2(model, 4)
                        composer.updateRememberedValue(onEditSubmit)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onMarkRead = composer.rememberedValue()
                    if (modelChanged || onMarkRead === empty) {
                        onMarkRead = ju(model, 7)
                        composer.updateRememberedValue(onMarkRead)
                    }
                    // The composer's document picker, draft preview and video note (the note goes to this chat).
                    val onSendFile = { uri: Uri -> callLambda193Lambda192(model, uri) }
                    // These three callbacks are not remembered, so a new lambda object is created
                    // on every pass of this branch. onSendVideoNote captures the entity and passes
                    // the file, the duration and the chat id on to sendVideoNoteAction.
                    val onTogglePreviewDraft = { path: String, durationSec: Int -> callLambda234Lambda233(model, path, durationSec) }
                    val onSendVideoNote = { file: File, durationSec: Int -> sendVideoNoteAction(model, entity, file, durationSec) }
                    // Dozens of arguments are passed by position, and eleven zero Ints follow the
                    // composer. Adding or removing a screen parameter means rechecking every
                    // position.
                    AppScreenCalls.ChatDetailScreen(
                        entity, cryptoReady, messages, inspectedMessage, recorderState, playbackState, transcriptions,
                        transcribingIds, pendingScrollId, onBack as Function0<Unit>, allChats, ownPhone, groupInfo, friends,
                        callHistory, onSendText as Function1<Any?, Unit>, noActiveGroupCall, groupBusy, groupError, onLoadOlder as Function0<Unit>,
                        onReact as Function2<Any?, Any?, Unit>, onDeleteMessage as Function1<Any?, Unit>, onCloseInspector as Function0<Unit>, transfers,
                        onInspectMessage as Function1<Any?, Unit>, onOpenAttachment as Function1<Any?, Unit>, onDownloadAttachment as Function1<Any?, Unit>,
                        onAddMember as Function2<Any?, Any?, Unit>, loadMemberProfile as Function2<Any?, Any?, Unit>, onStartCall as Function0<Unit>, onPlayVoice as Function1<Any?, Unit>,
                        onSeekVoice as Function2<Any?, Any?, Unit>, onTranscribe as Function1<Any?, Unit>, onCopyMessage as Function1<Any?, Unit>, onEditMessage as Function1<Any?, Unit>,
                        onSendMedia as Function2<Any?, Any?, Unit>, onStartRecording as Function0<Unit>, gifRepository as GifkaRepository,
                        sendGif as Function2<Any?, Any?, Unit>, onReply as Function1<Any?, Unit>, onForward as Function2<Any?, Any?, Unit>, onTogglePin as Function2<Any?, Any?, Unit>, recovery, recoveryBusy,
                        onRequestRecovery as Function0<Unit>, onResetSession as Function0<Unit>, onDismissRecovery as Function0<Unit>, replyDraft,
                        pinnedMessages, forwardingBusy, preparingCount, onUnpin as Function2<Any?, Any?, Unit>, onCancelReply as Function0<Unit>,
                        onStopRecording as Function0<Unit>, clearingChat, onClearHistory as Function2<Any?, Any?, Unit>, onCancelVoice as Function0<Unit>,
                        onSendVoice as Function0<Unit>, onStartVideoCall as Function0<Unit>, onRemoveMember as Function1<Any?, Unit>, onPromoteMember as Function1<Any?, Unit>,
                        onRenameGroup as Function1<Any?, Unit>, onLeaveGroup as Function1<Any?, Unit>, onChangeGroupAvatar as Function2<Any?, Any?, Unit>, onUpdateMember as Function2<Any?, Any?, Unit>,
                        onMuteChat as Function0<Unit>, onBlockUser as Function0<Unit>, onDeleteChat as Function0<Unit>, onExportChat as Function0<Unit>,
                        onScrollHandled as Function1<Any?, Unit>, onRetryMessage as Function1<Any?, Unit>, onEditSubmit as Function2<Any?, Any?, Unit>, onMarkRead as Function1<Any?, Unit>,
                        onSendFile, onTogglePreviewDraft, onSendVideoNote, composer, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                    )
                } else {
                    // An empty group keeps the branch structure when no chat matches the active
                    // id.
                    composer.startReplaceGroup(2010559915)
                }
                composer.endReplaceGroup()
                composer.endReplaceGroup()
            }
            8 -> {
                composer.startReplaceGroup(2039853303)
                // With a call, ActiveCallScreen is built from the call state and the two video
                // tracks. Without one, the branch runs the idle-exit lambda instead.
                val callState = activeCallState(activeCallState)
                if (callState != null) {
                    composer.startReplaceGroup(2039919426)
                    // The EGL context is fetched from model.callEngine once per call id and
                    // remembered. The same EglBase.Context object is passed to the screen for the
                    // whole call and is fetched again only when a new call id arrives.
                    val callIdChanged = composer.changed(callState.callId)
                    var eglContext = composer.rememberedValue()
                    if (callIdChanged || eglContext === empty) {
                        eglContext = model.callEngine.eglBaseContext
                        composer.updateRememberedValue(eglContext)
                    }
                    val eglBaseContext = eglContext as EglBase.Context
                    // Either track may be null, and both are passed on exactly as read.
                    val localTrack = videoTrack23(localVideoTrackState)
                    val remoteTrack = videoTrack24(remoteVideoTrackState)
                    modelChanged = composer.changedInstance(model)
                    var onHangUp = composer.rememberedValue()
                    if (modelChanged || onHangUp === empty) {
                        onHangUp = ku(model, 14)
                        composer.updateRememberedValue(onHangUp)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onToggleMute = composer.rememberedValue()
                    if (modelChanged || onToggleMute === empty) {
                        onToggleMute = ku(model, 15)
                        composer.updateRememberedValue(onToggleMute)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onToggleSpeaker = composer.rememberedValue()
                    if (modelChanged || onToggleSpeaker === empty) {
                        onToggleSpeaker = ku(model, 16)
                        composer.updateRememberedValue(onToggleSpeaker)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onToggleCamera = composer.rememberedValue()
                    if (modelChanged || onToggleCamera === empty) {
                        onToggleCamera = ku(model, 18)
                        composer.updateRememberedValue(onToggleCamera)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onAudioRouteSelected = composer.rememberedValue()
                    if (modelChanged || onAudioRouteSelected === empty) {
                        onAudioRouteSelected = ju(model, 8)
                        composer.updateRememberedValue(onAudioRouteSelected)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onSwitchCamera = composer.rememberedValue()
                    if (modelChanged || onSwitchCamera === empty) {
                        onSwitchCamera = ku(model, 19)
                        composer.updateRememberedValue(onSwitchCamera)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onAccept = composer.rememberedValue()
                    if (modelChanged || onAccept === empty) {
                        onAccept = ku(model, 20)
                        composer.updateRememberedValue(onAccept)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onMinimize = composer.rememberedValue()
                    if (modelChanged || onMinimize === empty) {
                        onMinimize = ku(model, 22)
                        composer.updateRememberedValue(onMinimize)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onAttachLocalSink = composer.rememberedValue()
                    if (modelChanged || onAttachLocalSink === empty) {
                        onAttachLocalSink = kr2(model, 5)
                        composer.updateRememberedValue(onAttachLocalSink)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onAttachRemoteSink = composer.rememberedValue()
                    if (modelChanged || onAttachRemoteSink === empty) {
                        onAttachRemoteSink = kr2(model, 6)
                        composer.updateRememberedValue(onAttachRemoteSink)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onDetachSink = composer.rememberedValue()
                    if (modelChanged || onDetachSink === empty) {
                        onDetachSink = kr2(model, 7)
                        composer.updateRememberedValue(onDetachSink)
                    }
                    modelChanged = composer.changedInstance(model)
                    var onSendDtmf = composer.rememberedValue()
                    if (modelChanged || onSendDtmf === empty) {
                        onSendDtmf = ju(model, 9)
                        composer.updateRememberedValue(onSendDtmf)
                    }
                    AppScreenCalls.ActiveCallScreen(
                        callState, localTrack, remoteTrack, eglBaseContext, onHangUp as Function0<Unit>, onToggleMute as Function0<Unit>,
                        onToggleSpeaker as Function0<Unit>, onToggleCamera as Function0<Unit>, onAudioRouteSelected as Function1<Any?, Unit>,
                        onSwitchCamera as Function0<Unit>, onAccept as Function0<Unit>, onMinimize as Function0<Unit>, onAttachLocalSink as Function2<Any?, Any?, Unit>,
                        onAttachRemoteSink as Function2<Any?, Any?, Unit>, onDetachSink as Function2<Any?, Any?, Unit>, onSendDtmf as Function1<Any?, Unit>, composer, 0, 0, 0
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(2041537502)
                    modelChanged = composer.changedInstance(model)
                    var leaveIdleCallScreen = composer.rememberedValue()
                    if (modelChanged || leaveIdleCallScreen === empty) {
                        // exitIfIdle calls model.exitCallScreenIfIdle. It is remembered on the
                        // model and handed to r22.f with the constant key Unit.
                        val exitIfIdle: suspend (CoroutineScope) -> Unit = {
                            model.exitCallScreenIfIdle()
                            Unit
                        }
                        leaveIdleCallScreen = exitIfIdle
                        composer.updateRememberedValue(leaveIdleCallScreen)
                    }
                    // The key Unit is a constant, so this block is never restarted by a key
                    // change while this branch stays in place.
                    r22.f(composer, leaveIdleCallScreen as Function2<Any?, Any?, Unit>, Unit)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            }
            9 -> {
                composer.startReplaceGroup(-349778398)
                val name = currentUserName(userNameState)
                val handle = currentUserHandle(userHandleState)
                // If uh4.z0 accepts the handle, the settings screen shows the phone number in its
                // place rather than a placeholder.
                val shownHandle = if (uh4.z0(handle)) currentUserPhone(userPhoneState) else handle
                val avatarKey = currentUserAvatarKey(userAvatarKeyState)
                val email = currentUserEmail(userEmailState)
                val amoledMode = currentAmoledMode(amoledModeState)
                val notificationsOn = currentNotificationsEnabled(notificationsEnabledState)
                val screenshotProtection = currentScreenshotProtection(screenshotProtectionState)
                val forceTurnRelay = currentForceTurnRelay(forceTurnRelayState)
                val voiceStorage = currentVoiceStorageSummary(voiceStorageSummaryState)
                // Worked case: chats with unreadCount 3, 0 and 5 give 8, and an empty chat list
                // gives 0.
                val totalUnread = currentChats(chatsState).sumOf { it.unreadCount }
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = ku(model, 23)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onEditProfile = composer.rememberedValue()
                if (modelChanged || onEditProfile === empty) {
                    onEditProfile = ku(model, 24)
                    composer.updateRememberedValue(onEditProfile)
                }
                modelChanged = composer.changedInstance(model)
                var onToggleAmoled = composer.rememberedValue()
                if (modelChanged || onToggleAmoled === empty) {
                    onToggleAmoled = ku(model, 25)
                    composer.updateRememberedValue(onToggleAmoled)
                }
                modelChanged = composer.changedInstance(model)
                var onToggleNotifications = composer.rememberedValue()
                if (modelChanged || onToggleNotifications === empty) {
                    onToggleNotifications = ku(model, 26)
                    composer.updateRememberedValue(onToggleNotifications)
                }
                modelChanged = composer.changedInstance(model)
                var onToggleScreenshotProtection = composer.rememberedValue()
                if (modelChanged || onToggleScreenshotProtection === empty) {
                    onToggleScreenshotProtection = ku(model, 27)
                    composer.updateRememberedValue(onToggleScreenshotProtection)
                }
                modelChanged = composer.changedInstance(model)
                var onToggleTurnRelay = composer.rememberedValue()
                if (modelChanged || onToggleTurnRelay === empty) {
                    // The TURN toggle here is built by ur2, while the security center builds its
                    // own with nr2. Each screen keeps a separate remembered instance.
                    onToggleTurnRelay = ur2(model, 12)
                    composer.updateRememberedValue(onToggleTurnRelay)
                }
                modelChanged = composer.changedInstance(model)
                var onOpenSecurityCenter = composer.rememberedValue()
                if (modelChanged || onOpenSecurityCenter === empty) {
                    onOpenSecurityCenter = ku(model, 13)
                    composer.updateRememberedValue(onOpenSecurityCenter)
                }
                modelChanged = composer.changedInstance(model)
                var onOpenServerSetup = composer.rememberedValue()
                if (modelChanged || onOpenServerSetup === empty) {
                    onOpenServerSetup = ku(model, 17)
                    composer.updateRememberedValue(onOpenServerSetup)
                }
                modelChanged = composer.changedInstance(model)
                var onStatusChange = composer.rememberedValue()
                if (modelChanged || onStatusChange === empty) {
                    onStatusChange = ju(model, 10)
                    composer.updateRememberedValue(onStatusChange)
                }
                modelChanged = composer.changedInstance(model)
                var onClearVoiceStorage = composer.rememberedValue()
                if (modelChanged || onClearVoiceStorage === empty) {
                    onClearVoiceStorage = ku(model, 29)
                    composer.updateRememberedValue(onClearVoiceStorage)
                }
                modelChanged = composer.changedInstance(model)
                var onLogout = composer.rememberedValue()
                if (modelChanged || onLogout === empty) {
                    onLogout = nr2(model, 5)
                    composer.updateRememberedValue(onLogout)
                }
                ProfileAndSettingsScreensKt.FullSettingsScreen(
                    name, shownHandle, avatarKey, email, amoledMode, notificationsOn, screenshotProtection,
                    forceTurnRelay, voiceStorage, totalUnread, onBack as Function0<Unit>, onEditProfile as Function0<Unit>,
                    onToggleAmoled as Function0<Unit>, onToggleNotifications as Function0<Unit>, onToggleScreenshotProtection as Function0<Unit>,
                    onToggleTurnRelay as Function0<Unit>, onOpenSecurityCenter as Function0<Unit>, onOpenServerSetup as Function0<Unit>,
                    onStatusChange as Function1<Any?, Unit>, onClearVoiceStorage as Function0<Unit>, onLogout as Function0<Unit>, composer, 0, 0, 0, 0
                )
                composer.endReplaceGroup()
            }
            11 -> {
                composer.startReplaceGroup(-349734569)
                val screenshotProtection = currentScreenshotProtection(screenshotProtectionState)
                val forceTurnRelay = currentForceTurnRelay(forceTurnRelayState)
                // The count of the user's other devices is read only in this branch.
                val otherDevices = intState19(otherOwnDevicesCountState)
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 6)
                    composer.updateRememberedValue(onBack)
                }
                modelChanged = composer.changedInstance(model)
                var onToggleScreenshotProtection = composer.rememberedValue()
                if (modelChanged || onToggleScreenshotProtection === empty) {
                    onToggleScreenshotProtection = nr2(model, 7)
                    composer.updateRememberedValue(onToggleScreenshotProtection)
                }
                modelChanged = composer.changedInstance(model)
                var onToggleTurnRelay = composer.rememberedValue()
                if (modelChanged || onToggleTurnRelay === empty) {
                    onToggleTurnRelay = nr2(model, 8)
                    composer.updateRememberedValue(onToggleTurnRelay)
                }
                modelChanged = composer.changedInstance(model)
                var onResetKeys = composer.rememberedValue()
                if (modelChanged || onResetKeys === empty) {
                    onResetKeys = nr2(model, 9)
                    composer.updateRememberedValue(onResetKeys)
                }
                ProfileAndSettingsScreensKt.E2EESecurityCenterScreen(
                    screenshotProtection, forceTurnRelay, otherDevices, onBack as Function0<Unit>,
                    onToggleScreenshotProtection as Function0<Unit>, onToggleTurnRelay as Function0<Unit>, onResetKeys as Function0<Unit>, composer, 0, 0
                )
                composer.endReplaceGroup()
            }
            10 -> {
                composer.startReplaceGroup(-349716910)
                val serverConfig = currentServerConfig(serverConfigState)
                modelChanged = composer.changedInstance(model)
                var onSaveServer = composer.rememberedValue()
                if (modelChanged || onSaveServer === empty) {
                    // Save and test are both built by or2 and cast to Function4, so the screen
                    // calls each of them with four values.
                    onSaveServer = or2(0, model)
                    composer.updateRememberedValue(onSaveServer)
                }
                modelChanged = composer.changedInstance(model)
                var onTestServer = composer.rememberedValue()
                if (modelChanged || onTestServer === empty) {
                    onTestServer = or2(1, model)
                    composer.updateRememberedValue(onTestServer)
                }
                modelChanged = composer.changedInstance(model)
                var onBack = composer.rememberedValue()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 11)
                    composer.updateRememberedValue(onBack)
                }
                ProfileAndSettingsScreensKt.ServerSetupScreen(
                    serverConfig, onSaveServer as Function4<Any?, Any?, Any?, Any?, Unit>, onTestServer as Function4<Any?, Any?, Any?, Any?, Unit>, onBack as Function0<Unit>, composer, 0, 0
                )
                composer.endReplaceGroup()
            }
            else -> {
                // Any ordinal without a branch closes the empty group and then throws
                // NoWhenBranchMatchedException. A new BloomScreen constant therefore needs its own
                // branch here.
                composer.startReplaceGroup(-350237204)
                composer.endReplaceGroup()
                throw NoWhenBranchMatchedException()
            }
        }
        // The first endNode closes the content layer and the second closes the column. The dialogs
        // and overlays below are emitted into the root layer, after the column.
        composer.endNode()
        composer.endNode()
        // Shared content from other apps is offered only on the signed-in screens.
        if (currentIncomingShareDraft(incomingShareDraftState) != null && !uh4.z0(currentUserPhone(userPhoneState))
            && setOf(*
                arrayOf(
                    BloomScreen.MAIN_TABS, BloomScreen.CHAT_DETAIL,
                    BloomScreen.SETTINGS_FULL, BloomScreen.E2EE_CENTER
                )
            ).contains(currentScreen(currentScreenState))
        ) {
            // The dialog is shown only when a draft exists, the phone passes the uh4.z0 check and
            // the screen is MAIN_TABS, CHAT_DETAIL, SETTINGS_FULL or E2EE_CENTER. A fresh setOf is
            // built on each pass for the membership test.
            composer.startReplaceGroup(-1351552888)
            // The draft is read a second time here and asserted non-null with !!, relying on the
            // check just made.
            val shareDraft = currentIncomingShareDraft(incomingShareDraftState)!!
            val shareChats = currentChats(chatsState)
            modelChanged = composer.changedInstance(model)
            var onDismissShare = composer.rememberedValue()
            if (modelChanged || onDismissShare === empty) {
                onDismissShare = nr2(model, 12)
                composer.updateRememberedValue(onDismissShare)
            }
            modelChanged = composer.changedInstance(model)
            var onShareToChat = composer.rememberedValue()
            if (modelChanged || onShareToChat === empty) {
                onShareToChat = kr2(model, 8)
                composer.updateRememberedValue(onShareToChat)
            }
            // The dialog receives the current chat list as share targets, plus two callbacks keyed
            // only on the model.
            AppScreenCalls.IncomingShareDialog(
                shareDraft, shareChats, onDismissShare as Function0<Unit>, onShareToChat as Function2<Any?, Any?, Unit>, composer, 0
            )
        } else {
            // This key is shared with the empty else branches of the invitation and update dialogs
            // below.
            composer.startReplaceGroup(-1385341617)
        }
        composer.endReplaceGroup()
        // The overlay is emitted on every pass, whether or not a group call exists. It receives
        // the engine itself plus a member list.
        val groupCallEngine = model.groupCallEngine
        val groups = sharedGroupMap(privateGroupsState)
        val callChat = groupCallUi(groupCallState).chat
        // There is no member list when no chat is attached to the call or when privateGroups has
        // no entry for its id. The overlay then gets emptyList<Nothing>().
        val callGroup = callChat?.id?.let { groups[it] }
        // Worked case: a call chat id "g1" with privateGroups holding "g1" passes that group's
        // members. A null chat, or an id absent from the map, ends with the shared empty list.
        val members = callGroup?.members
        AppScreenCalls.GroupCallOverlay(groupCallEngine, members ?: noItems, composer, 0)
        // Incoming group call invitation: rings until answered, dismissed or 30 seconds have passed.
        if (selectedGroupCall(groupCallInvitationState) != null && !groupCallUi(groupCallState).visible) {
            // The invitation shows only while the group call is not visible, so it goes away once
            // the call UI is on screen.
            composer.startReplaceGroup(-1351104411)
            val summary = selectedGroupCall(groupCallInvitationState)!!
            // The ringtone is looked up once per invitation id. RingtoneManager.getRingtone can
            // return null, which is why the value is cast to Ringtone? and every use of it is
            // null-safe.
            val invitationChanged = composer.changed(summary.id)
            var ringtoneSlot = composer.rememberedValue()
            if (invitationChanged || ringtoneSlot === empty) {
                ringtoneSlot = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                composer.updateRememberedValue(ringtoneSlot)
            }
            val ringtone = ringtoneSlot as Ringtone?
            val invitationId = summary.id
            // The play-and-dispose handler is keyed on both the context and the ringtone instance,
            // and r22.a gets the invitation id as its key.
            val ringKeysChanged = composer.changedInstance(context) or composer.changedInstance(ringtone)
            var ringtoneEffect = composer.rememberedValue()
            if (ringKeysChanged || ringtoneEffect === empty) {
                ringtoneEffect = wt(14, context, ringtone)
                composer.updateRememberedValue(ringtoneEffect)
            }
            r22.a(invitationId, ringtoneEffect as Function1<Any?, Unit>, composer)
            val timeoutKey = summary.id
            val ringtoneChanged = composer.changedInstance(ringtone)
            var stopRinging = composer.rememberedValue()
            if (ringtoneChanged || stopRinging === empty) {
                // After 30000 ms the ringtone is stopped even if the invitation is still on
                // screen. The lambda is remembered on the ringtone instance, and r22.f gets
                // summary.id as its key.
                val stopAfterTimeout: suspend (CoroutineScope) -> Unit = {
                    delay(30000L)
                    ringtone?.stop()
                    Unit
                }
                stopRinging = stopAfterTimeout
                composer.updateRememberedValue(stopRinging)
            }
            r22.f(composer, stopRinging as Function2<Any?, Any?, Unit>, timeoutKey)
            modelChanged = composer.changedInstance(model)
            var onDismissInvite = composer.rememberedValue()
            if (modelChanged || onDismissInvite === empty) {
                onDismissInvite = nr2(model, 13)
                composer.updateRememberedValue(onDismissInvite)
            }
            // jp3.a receives the dismiss handler first, as the update dialog below also takes its
            // dismiss path first. Four slot bodies follow, each wrapped by t94.W under its own
            // key, and each captures the model, the summary or both.
            jp3.a(
                onDismissInvite as Function0<Unit>, t94.W(597944905, jf0(5, model, summary), composer), null,
                t94.W(-1171526709, kr2(model, 9), composer), null, t94.W(1353968973, fs1(summary, 1), composer),
                t94.W(469233166, fs1(summary, 2), composer), null, 0L, 0L, 0L, 0L, null, composer, 1772592, 0, 16276
            )
        } else {
            composer.startReplaceGroup(-1385341617)
        }
        composer.endReplaceGroup()
        // The update dialog appears whenever a release is available, on any screen, including the
        // welcome and auth screens.
        if (currentAvailableOtaUpdate(availableOtaUpdateState) != null) {
            composer.startReplaceGroup(-1349828916)
            val release = currentAvailableOtaUpdate(availableOtaUpdateState)!!
            // downloading is derived from the progress value alone: any non-null progress, even
            // 0.0, counts as a running download.
            val downloading = currentOtaDownloadProgress(otaDownloadProgressState) != null
            val progress = currentOtaDownloadProgress(otaDownloadProgressState)
            // Worked cases: a progress of 0.456 becomes 45.6 and then 45. A null progress counts
            // as 0. A progress of 1.2 becomes 120 and is clamped to 100, and -0.1 becomes -10 and
            // is clamped to 0.
            val progressPercent = ((progress ?: 0.0f) * 100.0f).toInt().coerceIn(0, 100)
            // Worked case: a fileSize of 5242880 divided by 1048576 gives 5.0, formatted with one
            // decimal under Locale.US, so the separator is a dot whatever the device locale. A
            // size of 0 or below gives an empty label.
            val fileSizeLabel = if (release.fileSize > 0L)
                String.format(Locale.US, "%.1f \u041c\u0411", release.fileSize / 1.048576E06) else ""
            val dialogColor = BloomSurfaceElevated.value.toLong()
            val titleColor = BloomTextPrimary.value.toLong()
            val textColor = BloomTextPrimary.value.toLong()
            // A mandatory update, or one already downloading, cannot be dismissed.
            val dismissButton = if (!release.mandatory && !downloading) {
                composer.startReplaceGroup(-1346555843)
                // laterButton wraps kr2(model, 10) under its own key. In the other branch, null is
                // passed into that slot of jp3.a.
                val laterButton = t94.W(-912951323, kr2(model, 10), composer)
                composer.endReplaceGroup()
                laterButton
            } else {
                composer.startReplaceGroup(-1346224950)
                composer.endReplaceGroup()
                null
            }
            // The confirm handler captures release and downloading, so it is keyed on both of them
            // plus the model. A change in either rebuilds it with the new values.
            val updateKeysChanged = composer.changed(release) or composer.changed(downloading) or composer.changedInstance(model)
            var onUpdateConfirm = composer.rememberedValue()
            if (updateKeysChanged || onUpdateConfirm === empty) {
                // It calls bloomMessengerAppLambda355Lambda343Lambda342, which dismisses the
                // update only for a non-mandatory release that is not downloading.
                onUpdateConfirm = { bloomMessengerAppLambda355Lambda343Lambda342(release, downloading, model) }
                composer.updateRememberedValue(onUpdateConfirm)
            }
            // The button slot renders through callLambda347 with the current downloading flag and
            // percent. The title comes from gu(4, release), and the body comes from ds1 with the
            // size label, the release, the flag, the progress State and the percent.
            jp3.a(
                onUpdateConfirm as Function0<Unit>,
                t94.W(
                    383115752,
                    { innerComposer: Any?, flags: Any? ->
                        callLambda347(model, downloading, progressPercent, innerComposer as Composer, flags as Int)
                    }, composer
                ),
                null, dismissButton, null, t94.W(1139139820, gu(4, release), composer),
                t94.W(254404013, ds1(fileSizeLabel, release, downloading, otaDownloadProgressState, progressPercent, 1), composer),
                null, dialogColor, 0L,
                titleColor, textColor, null, composer, 102432816, 54, 12948
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1385341617)
            composer.endReplaceGroup()
        }
        // The banner's visibility follows whether a status message exists. The content body reads
        // its text again from the same State.
        val showStatusBanner = currentStatusMessage(statusBannerState) != null
        val enterTransition = fadeIn()
        val exitTransition = fadeOut()
        val bottomCenter = Alignment.BottomCenter
        // The banner is aligned to the bottom center of the root layer. It is then padded by the
        // status-bar inset, 20 dp at each side and 12 dp on top.
        val statusBannerAlign = with(b.a) { modifier.align(bottomCenter) }
        // fadeIn and fadeOut are created anew on each pass and passed in with the visibility flag.
        // The content is ot(9, statusBannerState) wrapped by t94.W.
        androidx.compose.animation.a.b(
            showStatusBanner, statusBannerAlign.windowInsetsPadding(AppScreenCalls.statusBars(composer)).padding(start = 20.0f.dp, top = 12.0f.dp, end = 20.0f.dp, bottom = 0.dp),
            enterTransition, exitTransition, null,
            t94.W(163833915, ot(9, statusBannerState), composer), composer, 200064
        )
        // Closes the root layer opened at the start, leaving only the restart group open.
        composer.endNode()
    }
    // The ?. skips registration when endRestartGroup returns null. Otherwise rr2(model, changed)
    // is handed to updateScope as the way to run this group again.
    composer.endRestartGroup()?.updateScope(rr2(model, changed))
}

/**
 * Most handlers from here down pass their arguments straight to one BloomViewModel call. The
 * exceptions reach other objects or make two calls.
 */
internal fun clearReplyHandler(model: BloomViewModel) = model.clearReply()

internal fun clearActiveChatHandler(model: BloomViewModel) = model.clearActiveChat()

internal fun setMessagePinnedHandler(
    model: BloomViewModel,
    m: DecryptedMessageUi,
    pinned: Boolean
) {
    model.setMessagePinned(m, pinned)
}

internal fun startVoiceRecordingHandler(model: BloomViewModel) = model.startVoiceRecording()

internal fun stopVoiceRecordingToPreviewHandler(model: BloomViewModel) = model.stopVoiceRecordingToPreview()

internal fun cancelVoiceRecordingHandler(model: BloomViewModel) = model.cancelVoiceRecording()

internal fun sendRecordedVoiceNoteHandler(
    model: BloomViewModel,
    ttl: Boolean
) = model.sendRecordedVoiceNote(ttl)

internal fun togglePlayVoiceMessageHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    model.togglePlayVoiceMessage(m)
}

internal fun markMediaMessagePlayedHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    // Only the message id reaches the view model, not the whole message.
    model.markMediaMessagePlayed(m.id)
}

internal fun transcribeVoiceMessageHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    model.transcribeVoiceMessage(m)
}

internal fun togglePlayPreviewDraftHandler(
    model: BloomViewModel,
    path: String,
    durationMs: Int
) {
    model.togglePlayPreviewDraft(path, durationMs)
}

internal fun seekVoiceMessageHandler(
    model: BloomViewModel,
    messageId: Long,
    fraction: Float
) {
    model.seekVoiceMessage(messageId, fraction)
}

internal fun cycleVoicePlaybackSpeedHandler(model: BloomViewModel) = model.cycleVoicePlaybackSpeed()

internal fun toggleVoiceEarpieceHandler(model: BloomViewModel) = model.toggleVoiceEarpiece()

internal fun startCallHandler(model: BloomViewModel, chat: ChatEntity) {
    // The two call handlers both use model.startCall and differ only in videoEnabled, which is
    // false here and true below.
    model.startCall(chat, videoEnabled = false)
}

internal fun startVideoCallHandler(model: BloomViewModel, chat: ChatEntity) {
    model.startCall(chat, videoEnabled = true)
}

internal fun setDisappearingTimerForActiveChatHandler(
    model: BloomViewModel,
    ttlSec: Int
) = model.setDisappearingTimerForActiveChat(ttlSec)

internal fun inspectMessageEncryptionHandler(model: BloomViewModel, m: DecryptedMessageUi) {
    model.inspectMessageEncryption(m)
}

internal fun reactToMessageHandler(
    model: BloomViewModel,
    targetMessageId: Long,
    emoji: String
) = model.reactToMessage(targetMessageId, emoji)

internal fun deleteMessageHandler(model: BloomViewModel, messageId: Long) = model.deleteMessage(messageId)

internal fun acceptIncomingCallHandler(model: BloomViewModel) = model.acceptIncomingCall()

internal fun toggleCallMuteHandler(model: BloomViewModel) = model.toggleCallMute()

internal fun toggleCallCameraHandler(model: BloomViewModel) = model.toggleCallCamera()

internal fun toggleCallSpeakerHandler(model: BloomViewModel) = model.toggleCallSpeaker()

internal fun selectCallAudioRouteHandler(model: BloomViewModel, route: CallAudioRoute) {
    model.selectCallAudioRoute(route)
}

internal fun toggleForceTurnRelayHandler(model: BloomViewModel) = model.toggleForceTurnRelay()

internal fun flipCallCameraHandler(model: BloomViewModel) = model.flipCallCamera()

internal fun swapCallVideoStreamsHandler(model: BloomViewModel) = model.swapCallVideoStreams()

internal fun updateCallFloatingWindowPositionHandler(
    model: BloomViewModel,
    x: Float,
    y: Float
) {
    model.updateCallFloatingWindowPosition(x, y)
}

internal fun bindVideoSinkHandler(
    model: BloomViewModel,
    track: VideoTrack,
    sink: VideoSink
) {
    // Sink binding goes directly to model.callEngine instead of through a view-model method. The
    // unbind variant below accepts a null track.
    model.callEngine.bindVideoSink(track, sink)
}

internal fun unbindVideoSinkHandler(
    model: BloomViewModel,
    track: VideoTrack?,
    sink: VideoSink
) {
    model.callEngine.unbindVideoSink(track, sink)
}

internal fun endActiveCallHandler(
    model: BloomViewModel,
    reason: Int
) = model.endActiveCall(reason)

internal fun navigateBackHandler(model: BloomViewModel) = model.navigateBack()

internal fun toggleAmoledModeHandler(model: BloomViewModel) = model.toggleAmoledMode()

internal fun toggleNotificationsHandler(model: BloomViewModel) = model.toggleNotifications()

internal fun toggleScreenshotProtectionHandler(model: BloomViewModel) = model.toggleScreenshotProtection()

internal fun toggleForceTurnRelayHandler2(model: BloomViewModel) = model.toggleForceTurnRelay()

internal fun clearVoiceCacheHandler(model: BloomViewModel) = model.clearVoiceCache()

internal fun navigateToE2eeCenterHandler(model: BloomViewModel) {
    // Navigation targets are fixed BloomScreen constants, and navigateTo receives no extra data.
    model.navigateTo(BloomScreen.E2EE_CENTER)
}

internal fun navigateToServerSetupHandler(model: BloomViewModel) {
    model.navigateTo(BloomScreen.SERVER_SETUP)
}

internal fun selectTabHandler(model: BloomViewModel, tab: MainTab) = model.selectTab(tab)

internal fun logoutHandler(model: BloomViewModel) = model.logout()

internal fun deleteOwnAccountHandler(model: BloomViewModel) = model.deleteOwnAccount()

internal fun toggleScreenshotProtectionHandler2(model: BloomViewModel) = model.toggleScreenshotProtection()

internal fun toggleForceTurnRelayHandler3(model: BloomViewModel) = model.toggleForceTurnRelay()

internal fun revokeOtherOwnDevicesHandler(model: BloomViewModel) = model.revokeOtherOwnDevices()

internal fun navigateBackHandler2(model: BloomViewModel) = model.navigateBack()

/**
 * The host, the password and the two flags pass through untouched. The test handler below takes
 * the same four values for model.testVdsConnection.
 */
internal fun saveServerConfigHandler(
    model: BloomViewModel,
    host: String,
    password: String,
    releaseOk: Boolean,
    debugOk: Boolean
) {
    model.saveServerConfig(host, password, releaseOk, debugOk)
}

internal fun testVdsConnectionHandler(
    model: BloomViewModel,
    host: String,
    password: String,
    releaseOk: Boolean,
    debugOk: Boolean
) {
    model.testVdsConnection(host, password, releaseOk, debugOk)
}

internal fun navigateBackHandler3(model: BloomViewModel) = model.navigateBack()

internal fun navigateToLoginHandler(model: BloomViewModel) {
    model.navigateTo(BloomScreen.LOGIN)
}

internal fun navigateToRegisterHandler(model: BloomViewModel) {
    model.navigateTo(BloomScreen.REGISTER)
}

internal fun navigateBackHandler4(model: BloomViewModel) = model.navigateBack()

internal fun requestLoginOtpHandler(
    model: BloomViewModel,
    username: String,
    password: String
) {
    model.requestLoginOtp(username, password)
}

/**
 * The two steps run in order: navigateBack acts on the current screen first, then REGISTER is
 * navigated to. Swapping them would apply the back step after arriving at REGISTER.
 */
internal fun navigateBackRegisterHandler(model: BloomViewModel) {
    model.navigateBack()
    model.navigateTo(BloomScreen.REGISTER)
}

internal fun requestPasswordRecoveryHandler(
    model: BloomViewModel,
    username: String,
    newPassword: String,
    twoFactorCode: String
) {
    model.requestPasswordRecovery(username, newPassword, twoFactorCode)
}

internal fun navigateBackHandler5(model: BloomViewModel) = model.navigateBack()

internal fun requestRegistrationOtpHandler(
    model: BloomViewModel,
    username: String,
    password: String,
    confirm: String
) {
    model.requestRegistrationOtp(username, password, confirm)
}

/**
 * Same two-step pattern as the register variant above, ending on LOGIN.
 */
internal fun navigateBackLoginHandler(model: BloomViewModel) {
    model.navigateBack()
    model.navigateTo(BloomScreen.LOGIN)
}

internal fun navigateBackHandler6(model: BloomViewModel) = model.navigateBack()

internal fun verifyOtpCodeHandler(model: BloomViewModel, code: String) {
    model.verifyOtpCode(code)
}

internal fun resendOtpCodeHandler(model: BloomViewModel) = model.resendOtpCode()

internal fun navigateBackHandler7(model: BloomViewModel) = model.navigateBack()

internal fun submitOnboardingProfileHandler(
    model: BloomViewModel,
    displayName: String,
    phoneNumber: String
) {
    model.submitOnboardingProfile(displayName, phoneNumber)
}

/**
 * Acts on model.groupCallEngine rather than on a view-model method.
 */
internal fun showGroupCallEngineHandler(model: BloomViewModel) = model.groupCallEngine.show()

internal fun dismissServerAnnouncementHandler(model: BloomViewModel) = model.dismissServerAnnouncement()

// Skips drawing when the composer reports nothing changed.
private fun RowScope.hideTextContent(c: Long, composer: Composer, changed: Int) {
    // Worked cases: changed 16 gives 16 and 0x11 = 16, so the body skips when composer.skipping is
    // true. Changed 17 gives 17 and the label is drawn, and changed 0 draws as well. The label is
    // a fixed string in color c at r22.f0(12), SemiBold.
    if ((changed and 0x11) != 16 || !(composer as Composer).skipping) {
        mq4.b(
            "Скрыть", null, c, r22.f0(12), FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0,
            0, null, composer, 199686, 0, 131026
        )
    } else {
        (composer as Composer).skipToGroupEnd()
    }
}

/**
 * Share handlers go through model.incomingShares, and send takes the target chat id and the text.
 */
internal fun dismissIncomingSharesHandler(model: BloomViewModel) {
    model.incomingShares.dismiss()
}

internal fun sendIncomingShareHandler(
    model: BloomViewModel,
    chatId: String,
    text: String
) {
    model.incomingShares.send(chatId, text)
}

/**
 * Plays the ringtone on entry and returns a dispose action that stops it. The play happens only
 * when the stored notifications preference allows it.
 */
fun buildRingtoneSheet(
    context: Context,
    ringtone: Ringtone?,
    scope: DisposableEffectScope
): DisposableEffectResult {
    // notifications_enabled is read from the bloom_auth_prefs file and defaults to true when the
    // key is missing, so a device without the stored key rings.
    if (context.getSharedPreferences("bloom_auth_prefs", Context.MODE_PRIVATE)
            .getBoolean("notifications_enabled", true) && ringtone != null
    ) {
        // runCatching swallows any exception from play, so a failing ringtone cannot break the
        // invitation UI, and its result is discarded.
        runCatching { ringtone.play() }
    }
    // The dispose action stops the ringtone whether or not it was played, and does nothing for a
    // null ringtone.
    return scope.onDispose { ringtone?.stop() }
}

internal fun dismissGroupCallInvitationHandler(model: BloomViewModel) {
    model.dismissGroupCallInvitation()
}

// The click handler is remembered and only recreated when its inputs change.
internal fun groupCallInvitationContent(
    model: BloomViewModel,
    call: GroupCallSummary,
    composer: Composer,
    changed: Int
) {
    // Worked cases for these slot bodies: changed 2 with composer.skipping true skips. Changed 0
    // or 3 runs the body.
    if ((changed and 3) != 2 || !(composer as Composer).skipping) {
        val composerImpl = composer as Composer
        val changedJoin = composerImpl.changedInstance(model) or composerImpl.changed(call)
        var rememberedJoin = composerImpl.rememberedValue()
        // A new lambda is stored when model or call changed, or when M() returned Composer.Empty. Otherwise
        // the stored lambda is reused as it is.
        if (changedJoin || rememberedJoin == Composer.Empty) {
            // The join lambda captures both the model and the call. A new invitation summary
            // rebuilds it, so a click always joins the call currently shown.
            rememberedJoin = { joinGroupCallHandler(model, call) }
            composerImpl.updateRememberedValue(rememberedJoin)
        }
        // The button label is a shared singleton lambda, so only the click handler varies.
        jv.d(
            rememberedJoin as Function0<Unit>, null, false, null, null, null,
            `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$_1058071674$app`(),
            composerImpl, 805306368, 510
        )
    } else {
        (composer as Composer).skipToGroupEnd()
    }
}

internal fun joinGroupCallHandler(
    model: BloomViewModel,
    call: GroupCallSummary
) {
    model.joinGroupCall(call)
}

internal fun dismissGroupCallInvitationContent(model: BloomViewModel, composer: Composer, changed: Int) {
    if ((changed and 3) != 2 || !(composer as Composer).skipping) {
        val composerImpl = composer as Composer
        // The dismiss button depends on the model alone. It calls
        // dismissGroupCallInvitationHandler2, which makes the same view-model call as
        // dismissGroupCallInvitationHandler.
        val changedDismiss = composerImpl.changedInstance(model)
        var rememberedDismiss = composerImpl.rememberedValue()
        if (changedDismiss || rememberedDismiss == Composer.Empty) {
            rememberedDismiss = { dismissGroupCallInvitationHandler2(model) }
            composerImpl.updateRememberedValue(rememberedDismiss)
        }
        jv.d(
            rememberedDismiss as Function0<Unit>, null, false, null, null, null,
            `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$1467424008$app`(),
            composerImpl, 805306368, 510
        )
    } else {
        (composer as Composer).skipToGroupEnd()
    }
}

internal fun dismissGroupCallInvitationHandler2(model: BloomViewModel) {
    model.dismissGroupCallInvitation()
}

internal fun groupCallTitleContent(call: GroupCallSummary, composer: Composer, changed: Int) {
    if ((changed and 3) != 2 || !(composer as Composer).skipping) {
        // The summary's title string is drawn with default styling.
        mq4.b(call.title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
    } else {
        (composer as Composer).skipToGroupEnd()
    }
}

internal fun groupCallInviteTextContent(call: GroupCallSummary, composer: Composer, changed: Int) {
    if ((changed and 3) != 2 || !(composer as Composer).skipping) {
        // The sentence is a fixed prefix plus one of two fixed words, chosen by call.isVideo.
        mq4.b(
            buildString {
                append("Вас приглашают в ")
                append(if (call.isVideo) "видеозвонок" else "групповой звонок")
            },
            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
        )
    } else {
        (composer as Composer).skipToGroupEnd()
    }
}

/**
 * Button-slot body with a remembered nr2(viewModel, 21) click handler and a shared singleton
 * label. It follows the same skip rule as the invitation slots.
 */
internal fun bloomMessengerAppLambda355Lambda341(
    viewModel: BloomViewModel,
    composer: Composer,
    changed: Int
): Unit {
    // Skip when nothing changed and the composer allows skipping
    if ((changed and 3) == 2 && (composer as Composer).skipping) {
        composer.skipToGroupEnd()
    } else {
        val composerImpl = composer as Composer
        val changedModel = composerImpl.changedInstance(viewModel)
        var onClick: Any? = composerImpl.rememberedValue()
        if (changedModel || onClick === Composer.Empty) {
            onClick = nr2(viewModel, 21)
            composerImpl.updateRememberedValue(onClick)
        }
        jv.d(
            onClick as Function0<Unit>, null, false, null, null, null,
            `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$_975830814$app`(),
            composerImpl, 805306368, 510
        )
    }
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda341Lambda340Lambda339(
    viewModel: BloomViewModel
): Unit {
    // Dismisses unconditionally, unlike the guarded path below.
    viewModel.dismissOtaUpdate()
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda343Lambda342(
    release: RemoteOtaRelease,
    isInstalling: Boolean,
    viewModel: BloomViewModel
): Unit {
    // Worked cases: an optional release that is not downloading is dismissed. A mandatory release,
    // or any release with a download under way, returns without effect.
    if (!release.mandatory && !isInstalling) {
        viewModel.dismissOtaUpdate()
    }
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda347(
    viewModel: BloomViewModel,
    isInstalling: Boolean,
    progressPercent: Int,
    composer: Composer,
    changed: Int
): Unit {
    if ((changed and 3) == 2 && (composer as Composer).skipping) {
        composer.skipToGroupEnd()
    } else {
        val composerImpl = composer as Composer
        val changedModel = composerImpl.changedInstance(viewModel)
        var onClick: Any? = composerImpl.rememberedValue()
        // The click handler is rebuilt only when `viewModel` changed or the slot holds the `Composer.Empty`
        // marker. Otherwise the same handler from `M()` is reused across recompositions.
        if (changedModel || onClick === Composer.Empty) {
            onClick = nr2(viewModel, 24)
            composerImpl.updateRememberedValue(onClick)
        }
        val onClickAction = onClick as Function0<Unit>
        val buttonShape: Shape = xx.a_2
        // The button receives !isInstalling as its third argument, with colors from BloomCyan and
        // a fixed ARGB long. Its label is rendered by bloomMessengerAppLambda355Lambda347Lambda346
        // with the same flag and percent.
        jv.a(
            onClickAction, null, !isInstalling, null,
            xx.a(BloomCyan.value.toLong(), hk.d(4278587422L), composerImpl), null, null, null,
            t94.W(
                -862936616,
                { scope: Any?, innerComposer: Any?, innerChanged: Any? ->
                    bloomMessengerAppLambda355Lambda347Lambda346(isInstalling, progressPercent, scope as RowScope, innerComposer as Composer, innerChanged as Int)
                },
                composerImpl
            ),
            composerImpl, 805306368, 490
        )
    }
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda347Lambda345Lambda344(
    viewModel: BloomViewModel
): Unit {
    // Starts installing the offered release through the view model.
    viewModel.startOtaUpdateInstall()
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda347Lambda346(
    isInstalling: Boolean,
    progressPercent: Int,
    rowScope: RowScope,
    composer: Composer,
    changed: Int
): Unit {
    // Row-scoped content uses the 0x11 mask, like hideTextContent: changed 16 can skip, while 17
    // cannot.
    if ((changed and 0x11) == 16 && (composer as Composer).skipping) {
        composer.skipToGroupEnd()
    } else {
        // The label switches on isInstalling. While installing, the percent goes through r10.e
        // with two fixed text pieces; otherwise a fixed string is shown.
        mq4.b(
            if (isInstalling) r10.e(progressPercent, "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 (", "%)...")
            else "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u0435\u0439\u0447\u0430\u0441",
            null, 0L, 0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038
        )
    }
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda348(
    release: RemoteOtaRelease,
    composer: Composer,
    changed: Int
): Unit {
    if ((changed and 3) == 2 && (composer as Composer).skipping) {
        composer.skipToGroupEnd()
    } else {
        // The title joins a fixed prefix with release.versionName through l70.e and is drawn Bold
        // at r22.f0(18).
        val title = l70.e(
            "\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 Bloom ",
            release.versionName
        )
        val fontWeight = FontWeight.Bold
        mq4.b(title, null, 0L, r22.f0(18), fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131030)
    }
    return Unit
}

internal fun bloomMessengerAppLambda355Lambda352(
    packageSize: String,
    release: RemoteOtaRelease,
    isInstalling: Boolean,
    progressState: State<*>,
    progressPercent: Int,
    composer: Composer,
    changed: Int
): Unit {
    if ((changed and 3) == 2 && (composer as Composer).skipping) {
        composer.skipToGroupEnd()
    } else {
        // The body is a column whose spacing comes from qg(10.0f, true, qg.i0). Unlike the root
        // layers, this node sets its policy and locals directly through u15.a with xh0.e and
        // xh0.d.
        val columnMeasurePolicy: MeasurePolicy = je0.a(qg(10.0f, true, qg.i0), Alignment.Start, composer, 6)
        val composerImpl = composer as Composer
        val compositeKeyHash = composerImpl.compoundKeyHash
        val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
        val modifierCompanion = Modifier.Companion
        val materializedModifier: Modifier = nt2.R(composer, modifierCompanion)
        val nodeConstructor: Function0<Any?> = xh0.b as Function0<Any?>
        composerImpl.startReusableNode()
        // A new node is created only while inserting (`composerImpl.inserting`). Otherwise the existing
        // node is reused through `j0()`. The measure policy, locals, key hash and modifier are set
        // on it afterwards in that fixed order.
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeConstructor)
        } else {
            composerImpl.useNode()
        }
        u15.a(composer, xh0.e, columnMeasurePolicy)
        u15.a(composer, xh0.d, localMap)
        val setCompositeKeyHash: Function2<Any?, Any?, Unit> = xh0.f
        if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
            r10.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash as Function2<Any?, Any?, Unit>)
        }
        u15.a(composer, xh0.c, materializedModifier)
        // The size line and the changelog each appear only when uh4.z0 rejects their text. An
        // absent line still opens and closes an empty group with the shared key.
        if (!uh4.z0(packageSize)) {
            composerImpl.startReplaceGroup(-1881469495)
            mq4.b(
                "\u0420\u0430\u0437\u043c\u0435\u0440 \u043f\u0430\u043a\u0435\u0442\u0430: " + packageSize +
                    " \u2022 \u041f\u0440\u043e\u0432\u0435\u0440\u0435\u043d\u043e SHA-256",
                null, BloomCyan.value.toLong(), r22.f0(12), FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                200064, 0, 131026
            )
            composerImpl.endReplaceGroup()
        } else {
            composerImpl.startReplaceGroup(-1918063073)
            composerImpl.endReplaceGroup()
        }
        if (!uh4.z0(release.changelog)) {
            composerImpl.startReplaceGroup(-1881075888)
            mq4.b(
                release.changelog, null, td0.c(BloomTextPrimary.value.toLong(), 0.9f, 0.0f, 14), r22.f0(14),
                null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058
            )
            composerImpl.endReplaceGroup()
        } else {
            composerImpl.startReplaceGroup(-1918063073)
            composerImpl.endReplaceGroup()
        }
        // While installing, a 4 dp spacer, the progress indicator and a percent line follow. This
        // branch and the else group both end at the shared endReplaceGroup after the if.
        if (isInstalling) {
            composerImpl.startReplaceGroup(-1880751287)
            t94.d(composer, modifierCompanion.height(4.0f.dp))
            val changedProgress = composerImpl.changed(progressState)
            var progressProvider: Any? = composerImpl.rememberedValue()
            // The progress provider is keyed on the State object itself rather than on its current
            // value, so value changes do not rebuild it.
            if (changedProgress || progressProvider === Composer.Empty) {
                progressProvider = k00(progressState, 1)
                composerImpl.updateRememberedValue(progressProvider)
            }
            // km3.c gets the provider, full width and BloomCyan.
            km3.c(progressProvider as Function0<Unit>, modifierCompanion.fillMaxWidth(1.0f), BloomCyan.value.toLong(), 0L, 0, 0.0f, null, composer, 432)
            mq4.b(
                r10.e(
                    progressPercent,
                    "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0438 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u043f\u043e\u0434\u043f\u0438\u0441\u0438 APK: ",
                    "%"
                ),
                null, BloomCyan.value.toLong(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 3456, 0, 131058
            )
        } else {
            composerImpl.startReplaceGroup(-1918063073)
        }
        composerImpl.endReplaceGroup()
        // endNode closes the column after the last conditional group.
        composerImpl.endNode()
    }
    return Unit
}

// Download progress clamped to 0..1, missing progress counts as 0
internal fun bloomMessengerAppLambda355Lambda352Lambda351Lambda350Lambda349(progressState: State<*>): Float {
    // Worked cases: null gives 0.0, 0.5 stays 0.5, 1.3 gives 1.0 and -0.2 gives 0.0.
    val progress = currentOtaDownloadProgress(progressState)
    return (progress ?: 0.0f).coerceIn(0.0f, 1.0f)
}

internal fun bloomMessengerAppLambda355Lambda354(
    statusMessageState: State<*>,
    scope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int
): Unit {
    // Unlike the other slot bodies, this one has no skip check and emits its row every time it is
    // called.
    val shape: RoundedCornerShape = ex3.a()
    val modifierCompanion = Modifier.Companion
    // The modifier chain is clip, then tinted background, then ub5.i with 1.0f and BloomCyan at
    // 0.5 through td0.c, then 16 by 10 dp inner padding.
    val rowModifier: Modifier = ub5.i(
            modifierCompanion.clip(shape).background(androidx.compose.ui.graphics.Color((td0.c(BloomSurfaceElevated.value.toLong(), 0.96f, 0.0f, 14)).toULong()), RectangleShape),
            1.0f,
            td0.c(BloomCyan.value.toLong(), 0.5f, 0.0f, 14),
            ex3.a()
        ).padding(16.0f.dp, 10.0f.dp)
    val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
    val rowMeasurePolicy: MeasurePolicy = jx3.a(Arrangement.Start, verticalAlignment, composer, 48)
    val composerImpl = composer as Composer
    val compositeKeyHash = composerImpl.compoundKeyHash
    val localMap: CompositionLocalMap = composerImpl.currentCompositionLocalMap
    val materializedModifier: Modifier = nt2.R(composer, rowModifier)
    val nodeConstructor: Function0<Any?> = xh0.b as Function0<Any?>
    composerImpl.startReusableNode()
    if (composerImpl.inserting) {
        composerImpl.createNode(nodeConstructor)
    } else {
        composerImpl.useNode()
    }
    u15.a(composer, xh0.e, rowMeasurePolicy)
    u15.a(composer, xh0.d, localMap)
    val setCompositeKeyHash: Function2<Any?, Any?, Unit> = xh0.f
    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
        r10.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash as Function2<Any?, Any?, Unit>)
    }
    u15.a(composer, xh0.c, materializedModifier)
    // A fixed drawable at size 18f, then an 8 dp spacer before the message.
    ComposerCalls.PackIcon_w0dp6WY(
        R.drawable.ic_pack_checkmark_shield, null, null, 18.0f, true, 0L, composer,
        27696, 36
    )
    t94.d(composer, modifierCompanion.width(8.0f.dp))
    // A null message is drawn as an empty string, so the text call never receives null. The same
    // null also sets the banner's visibility flag to false.
    val statusMessage = currentStatusMessage(statusMessageState)
    mq4.b(
        statusMessage ?: "", null, BloomTextPrimary.value.toLong(), r22.f0(12), FontWeight.Medium, null, 0L, null, 0L, 0, false,
        0, 0, null, composer, 200064, 0, 131026
    )
    composerImpl.endNode()
    return Unit
}

internal fun bloomMessengerAppLambda356(viewModel: BloomViewModel, changed: Int, composer: Composer, force: Int): Unit {
    // Restart entry: changed is ORed with 1 and passed through r22.G0 before BloomMessengerApp
    // runs again.
    BloomMessengerApp(viewModel, composer, r22.G0(changed or 1))
    return Unit
}

/**
 * The readers below cast State.value to the type the screens expect. A value of another type
 * throws ClassCastException at the read, and a null in a non-null reader throws as well.
 */
private fun currentGroupError(state: State<*>): String? = state.value as String?

@Suppress("UNCHECKED_CAST")
private fun currentVoiceTranscriptions(state: State<*>): Map<Long, String> = state.value as Map<Long, String>

/**
 * Generic casts like this one are unchecked: only the outer Set type is verified, and a wrong
 * element type fails later, wherever an element is used.
 */
@Suppress("UNCHECKED_CAST")
private fun currentTranscribingMessageIds(state: State<*>): Set<Long> = state.value as Set<Long>

private fun currentVoiceStorageSummary(state: State<*>): String = state.value as String

private fun currentIncomingShareDraft(state: State<*>): IncomingShareDraft? = state.value as IncomingShareDraft?

private fun currentUserName(state: State<*>): String = state.value as String

private fun currentUserPhone(state: State<*>): String = state.value as String

private fun currentUserHandle(state: State<*>): String = state.value as String

private fun currentUserAvatarKey(state: State<*>): String = state.value as String

private fun currentUserEmail(state: State<*>): String = state.value as String

private fun currentUserStatus(state: State<*>): String = state.value as String

/**
 * Boolean readers unbox directly, so a null value in any of them throws.
 */
private fun currentServerOnline(state: State<*>): Boolean = state.value as Boolean

private fun currentAuthLoading(state: State<*>): Boolean = state.value as Boolean

private fun currentAuthError(state: State<*>): String? = state.value as String?

private fun currentPendingOtpEmail(state: State<*>): String = state.value as String

/**
 * MainTab is cast directly, and the main tabs screen receives it unchanged.
 */
private fun currentSelectedTab(state: State<*>): MainTab = state.value as MainTab

private fun currentPendingOtpPurpose(state: State<*>): String = state.value as String

private fun currentOtpDeliveryNotice(state: State<*>): String = state.value as String

private fun currentAmoledMode(state: State<*>): Boolean = state.value as Boolean

private fun currentNotificationsEnabled(state: State<*>): Boolean = state.value as Boolean

private fun currentForceTurnRelay(state: State<*>): Boolean = state.value as Boolean

private fun currentScreenshotProtection(state: State<*>): Boolean = state.value as Boolean

private fun currentServerConfig(state: State<*>): ServerConfigUiState = state.value as ServerConfigUiState

private fun currentStatusMessage(state: State<*>): String? = state.value as String?

private fun currentRemoteAppConfig(state: State<*>): RemoteAppConfig = state.value as RemoteAppConfig

/**
 * Nullable: null means no update is offered, and the update dialog is then hidden.
 */
private fun currentAvailableOtaUpdate(state: State<*>): RemoteOtaRelease? = state.value as RemoteOtaRelease?

@Suppress("UNCHECKED_CAST")
private fun currentChats(state: State<*>): List<ChatEntity> = state.value as List<ChatEntity>

/**
 * Nullable Float: null means no download is running, and any value means one is.
 */
private fun currentOtaDownloadProgress(state: State<*>): Float? = state.value as Float?

private fun currentDismissedAnnouncementTs(state: State<*>): Long = (state.value as Number).toLong()

/**
 * Ignores enabled and returns Unit; buildFlagAction at the end of the file forwards to it.
 */
internal fun bloomMessengerAppLambda63Lambda62(enabled: Boolean): Unit {
    return Unit
}

@Suppress("UNCHECKED_CAST")
private fun currentCallLogs(state: State<*>): List<CallLogEntity> = state.value as List<CallLogEntity>

@Suppress("UNCHECKED_CAST")
private fun currentFriends(state: State<*>): List<ChatEntity> = state.value as List<ChatEntity>

private fun currentFriendSearchQuery(state: State<*>): String = state.value as String

// Entry points that forward to the lambda bodies above and in the rest of the file

fun callLambda110Lambda109(viewModel: BloomViewModel, text: String): Unit {
    // Reaches model.updateFriendSearchQuery through
    // bloomMessengerAppLambda355Lambda318Lambda317Lambda110Lambda109 and
    // updateFriendSearchQueryAction.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda110Lambda109(viewModel, text)
}

fun callLambda131Lambda130(viewModel: BloomViewModel, chat: ChatEntity): Unit {
    // Opens the chat by entity id through openChatAction.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda131Lambda130(viewModel, chat)
}

fun callLambda157Lambda156Lambda155(viewModel: BloomViewModel): Unit {
    // Ends in model.deleteOwnAccount through deleteOwnAccountAction.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda156Lambda155(viewModel)
}

fun callLambda238Lambda237(viewModel: BloomViewModel): Unit {
    // Ends in model.cycleVoicePlaybackSpeed.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda238Lambda237(viewModel)
}

fun callLambda200Lambda199(viewModel: BloomViewModel, id: Long): Unit {
    // Forwards the id to model.forwardMessageToSavedMessages.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda200Lambda199(viewModel, id)
}

fun callLambda157Lambda148Lambda147(viewModel: BloomViewModel): Unit {
    // Ends in model.logout through logoutAction.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda148Lambda147(viewModel)
}

fun callLambda318Lambda66Lambda65(viewModel: BloomViewModel): Unit {
    // Ends in model.groupCallEngine.show through showGroupCallEngineHandler.
    return bloomMessengerAppLambda355Lambda318Lambda66Lambda65(viewModel)
}

fun callLambda170Lambda169(viewModel: BloomViewModel, info: SharedGroupInfo): Unit {
    // Ends in model.leavePrivateGroup with the given group info.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda170Lambda169(viewModel, info)
}

fun callLambda271Lambda270(viewModel: BloomViewModel, first: Float, second: Float): Unit {
    // Passes x first and y second to updateCallFloatingWindowPosition.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda271Lambda270(viewModel, first, second)
}

fun callLambda218Lambda217(viewModel: BloomViewModel, message: DecryptedMessageUi, flag: Boolean): Unit {
    // Ends in model.setMessagePinned with the message and the flag.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda218Lambda217(viewModel, message, flag)
}

fun callLambda78Lambda77(viewModel: BloomViewModel, first: String, second: String): Unit {
    // Passes the two strings to requestLoginOtp as username and then password.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda78Lambda77(viewModel, first, second)
}

fun callLambda164Lambda163(viewModel: BloomViewModel, summary: GroupCallSummary): Unit {
    // Ends in model.joinGroupCall with the summary.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda164Lambda163(viewModel, summary)
}

fun callLambda191Lambda190(viewModel: BloomViewModel, items: List<Uri>): Unit {
    // Sends the whole list of URIs in one sendPhotoAttachments call.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda191Lambda190(viewModel, items)
}

fun callLambda80Lambda79(viewModel: BloomViewModel): Unit {
    // Runs navigateBack and then navigateTo(REGISTER), in that order.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda80Lambda79(viewModel)
}

fun callLambda157(
    viewModel: BloomViewModel,
    state1: State<*>,
    state2: State<*>,
    state3: State<*>,
    state4: State<*>,
    state5: State<*>,
    state6: State<*>,
    state7: State<*>,
    composer: Composer,
    changed: Int
): Unit {
    // Wraps the profile tab content. The seven States must arrive in the body's order, because
    // they are cast by position to String and Boolean States.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157(
        viewModel, state1, state2, state3, state4, state5, state6, state7,
        composer, changed
    )
}

fun callLambda236Lambda235(viewModel: BloomViewModel, id: Long, value: Float): Unit {
    // Passes the message id and the fraction to model.seekVoiceMessage.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda236Lambda235(viewModel, id, value)
}

fun callLambda234Lambda233(viewModel: BloomViewModel, text: String, value: Int): Unit {
    // Used by onTogglePreviewDraft in the chat branch; it ends in model.togglePlayPreviewDraft
    // with the path and the duration.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda234Lambda233(viewModel, text, value)
}

fun callLambda157Lambda142Lambda141(viewModel: BloomViewModel): Unit {
    // Ends in model.cycleUserStatus.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda142Lambda141(viewModel)
}

fun callLambda226Lambda225(viewModel: BloomViewModel, enabled: Boolean): Unit {
    // Ends in model.sendRecordedVoiceNote with the flag.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda226Lambda225(viewModel, enabled)
}

fun callLambda210Lambda209(viewModel: BloomViewModel): Unit {
    // Calls model.closeMessageInspector directly, with no handler in between.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda210Lambda209(viewModel)
}

fun callLambda185Lambda184(viewModel: BloomViewModel, text: String): Unit {
    // Ends in model.sendTextMessage.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda185Lambda184(viewModel, text)
}

fun callLambda347(viewModel: BloomViewModel, isInstalling: Boolean, progressPercent: Int, composer: Composer, changed: Int): Unit {
    // Renders the update dialog's action button, and BloomMessengerApp calls it from that dialog's
    // button slot.
    return bloomMessengerAppLambda355Lambda347(viewModel, isInstalling, progressPercent, composer, changed)
}

fun callLambda193Lambda192(viewModel: BloomViewModel, uri: Uri): Unit {
    // Used by onSendFile in the chat branch; it ends in model.sendFileAttachment(uri).
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda193Lambda192(viewModel, uri)
}

fun callLambda86Lambda85(viewModel: BloomViewModel, first: String, second: String, third: String): Unit {
    // Passes the three strings to requestRegistrationOtp in order.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda86Lambda85(viewModel, first, second, third)
}

fun callLambda90Lambda89(viewModel: BloomViewModel): Unit {
    // Ends in model.navigateBack through navigateBackHandler6.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda90Lambda89(viewModel)
}

fun callLambda277Lambda276(viewModel: BloomViewModel, value: Int): Unit {
    // Passes value as the reason to model.endActiveCall.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda277Lambda276(viewModel, value)
}

fun callLambda88Lambda87(viewModel: BloomViewModel): Unit {
    // Runs navigateBack and then navigateTo(LOGIN), in that order.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda88Lambda87(viewModel)
}

fun callLambda92Lambda91(viewModel: BloomViewModel, text: String): Unit {
    // Ends in model.verifyOtpCode with the text.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda92Lambda91(viewModel, text)
}

fun callLambda248Lambda247(viewModel: BloomViewModel, message: DecryptedMessageUi): Unit {
    // Ends in the viewModelScope launch of the retry body.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda248Lambda247(viewModel, message)
}

fun callLambda348(release: RemoteOtaRelease, composer: Composer, changed: Int): Unit {
    // Renders the update dialog's title from the release.
    return bloomMessengerAppLambda355Lambda348(release, composer, changed)
}

// State readers and view-model action handlers used by BloomMessengerApp, plus the profile tab content.
private fun groupCallUi(dg: State<GroupCallUi>) = dg.value
/**
 * Map readers return the map itself. The lookups by chat id in BloomMessengerApp handle missing
 * keys with ?: or with a nullable result.
 */
private fun groupCallSummaries(dg: State<Map<String, List<GroupCallSummary>>>) = dg.value
private fun selectedGroupCall(dg: State<GroupCallSummary?>) = dg.value
private fun currentScreen(dg: State<BloomScreen>) = dg.value
private fun userAccounts(dg: State<List<VerifiedUserAccount>>) = dg.value
private fun flag11(dg: State<Boolean>) = dg.value
private fun text12(dg: State<String?>) = dg.value
private fun text13(dg: State<String>) = dg.value
private fun searchHits(dg: State<List<GlobalMessageSearchHit>>) = dg.value
private fun longState15(dg: State<Long?>) = dg.value
private fun text16(dg: State<String?>) = dg.value
private fun flag17(dg: State<Boolean>) = dg.value
private fun chatRecoveryState(dg: State<ChatRecoveryState?>) = dg.value
private fun intState19(dg: State<Int>) = dg.value
private fun flag20(dg: State<Boolean>) = dg.value
private fun decryptedMessages(dg: State<List<DecryptedMessageUi>>) = dg.value
/**
 * Null means no active call, which sends the call branch to its idle path.
 */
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
internal fun navigateBackAction(model: BloomViewModel) { model.navigateBack() }
internal fun completeOnboardingDefaultAvatarAction(model: BloomViewModel): Unit = model.completeOnboardingWithDefaultAvatar()
internal fun completeOnboardingCustomAvatarAction(model: BloomViewModel, uri: Uri): Unit = model.completeOnboardingWithCustomAvatar(uri)
internal fun selectTabAction(model: BloomViewModel, tab: MainTab): Unit = model.selectTab(tab)
internal fun updateFriendSearchQueryAction(model: BloomViewModel, s: String): Unit = model.updateFriendSearchQuery(s)
internal fun searchUsersForFriendsAction(model: BloomViewModel): Unit = model.searchUsersForFriends()
internal fun openUserChatAction(model: BloomViewModel, account: VerifiedUserAccount): Unit = model.openUserChat(account)
internal fun removeFriendAction(model: BloomViewModel, s: String): Unit = model.removeFriend(s)
internal fun saveContactAction(model: BloomViewModel, entity: ChatEntity, s: String): Unit = model.saveContact(entity, s)
internal fun saveUserContactAction(model: BloomViewModel, account: VerifiedUserAccount, s: String): Unit = model.saveUserContact(account, s)
internal fun updateSearchQueryAction(model: BloomViewModel, s: String): Unit = model.updateSearchQuery(s)
/**
 * A search hit opens its chat at the hit's message id, while openChatAction below passes only the
 * chat id.
 */
internal fun openSearchHitAction(model: BloomViewModel, hit: GlobalMessageSearchHit): Unit =
    model.openChat(hit.chatId, hit.messageId)
internal fun openChatAction(model: BloomViewModel, entity: ChatEntity): Unit = model.openChat(entity.id)
internal fun startCallAction(model: BloomViewModel, entity: ChatEntity): Unit = model.startCall(entity, false)
internal fun startVideoCallAction(model: BloomViewModel, entity: ChatEntity): Unit = model.startCall(entity, true)
/**
 * Starting a call from the log passes chatId, contactName and avatarKey plus the video flag z,
 * instead of a ChatEntity.
 */
internal fun startCallByInfoAction(model: BloomViewModel, entity: CallLogEntity, z: Boolean): Unit =
    model.startCallByInfo(entity.chatId, entity.contactName, entity.avatarKey, z)
internal fun createPrivateGroupAction(model: BloomViewModel, draft: GroupDraft): Unit =
    model.createPrivateGroup(draft)
internal fun clearGroupErrorAction(model: BloomViewModel): Unit = model.clearGroupError()
internal fun syncSharedGroupsAction(model: BloomViewModel): Unit = model.syncSharedGroupsFromServer()
/**
 * Reads the seven States on each composition and creates all eight action lambdas anew each time.
 * currentComposer is passed explicitly, followed by three zero Ints.
 */
@Composable
internal fun profileTabContent(
    model: BloomViewModel,
    userNameState: State<String>,
    userHandleState: State<String>,
    userPhoneState: State<String>,
    userAvatarKeyState: State<String>,
    userEmailState: State<String>,
    userStatusState: State<String>,
    serverOnlineState: State<Boolean>
) {
    // The second value shows the handle, but a blank one (empty or only whitespace) falls back to the
    // phone, so the profile never gets an empty field while an alternative exists.
    ProfileAndSettingsScreensKt.ProfileTabContent(
        currentUserName(userNameState),
        currentUserHandle(userHandleState).ifBlank { currentUserPhone(userPhoneState) },
        currentUserAvatarKey(userAvatarKeyState),
        currentUserEmail(userEmailState),
        currentUserStatus(userStatusState),
        currentServerOnline(serverOnlineState),
        { cycleUserStatusAction(model) },
        { s: String, s1: String, s2: String -> updateProfileAction(model, s, s1, s2) },
        { uri: Uri -> updateProfileAvatarAction(model, uri) },
        { navigateToFullSettingsAction(model) },
        { navigateToE2eeCenterAction(model) },
        { navigateToServerSetupAction(model) },
        { logoutAction(model) },
        { deleteOwnAccountAction(model) },
        androidx.compose.runtime.currentComposer, 0, 0, 0
    )
}
internal fun cycleUserStatusAction(model: BloomViewModel): Unit = model.cycleUserStatus()
/**
 * The three strings pass through to updateProfile in the same order.
 */
internal fun updateProfileAction(model: BloomViewModel, s: String, s1: String, s2: String): Unit =
    model.updateProfile(s, s1, s2)
internal fun updateProfileAvatarAction(model: BloomViewModel, uri: Uri): Unit = model.updateProfileAvatarCustom(uri)
internal fun navigateToFullSettingsAction(model: BloomViewModel): Unit = model.navigateTo(BloomScreen.SETTINGS_FULL)
internal fun navigateToE2eeCenterAction(model: BloomViewModel): Unit = model.navigateTo(BloomScreen.E2EE_CENTER)
internal fun navigateToServerSetupAction(model: BloomViewModel): Unit = model.navigateTo(BloomScreen.SERVER_SETUP)
internal fun logoutAction(model: BloomViewModel): Unit = model.logout()
internal fun deleteOwnAccountAction(model: BloomViewModel): Unit = model.deleteOwnAccount()
internal fun consumePendingScrollAction(model: BloomViewModel): Unit = model.consumePendingScrollToMessageId()
internal fun joinGroupCallAction(model: BloomViewModel, summary: GroupCallSummary): Unit = model.joinGroupCall(summary)
internal fun clearGroupErrorAltAction(model: BloomViewModel): Unit = model.clearGroupError()
internal fun updatePrivateGroupAction(model: BloomViewModel, info: SharedGroupInfo, draft: GroupDraft): Unit =
    model.updatePrivateGroup(info, draft)
internal fun leavePrivateGroupAction(model: BloomViewModel, info: SharedGroupInfo): Unit = model.leavePrivateGroup(info)
internal fun syncSharedGroupsAltAction(model: BloomViewModel): Unit = model.syncSharedGroupsFromServer()
internal fun downloadAttachmentAction(model: BloomViewModel, l: Long): Unit = model.downloadAttachment(l)
internal fun saveContactFromSheetAction(model: BloomViewModel, entity: ChatEntity, s: String): Unit = model.saveContact(entity, s)
internal fun openUserChatFromSheetAction(model: BloomViewModel, account: VerifiedUserAccount): Unit = model.openUserChat(account)
internal fun saveUserContactFromSheetAction(model: BloomViewModel, account: VerifiedUserAccount, s: String): Unit = model.saveUserContact(account, s)
internal fun navigateBackAltAction(model: BloomViewModel) { model.navigateBack() }
internal fun sendTextMessageAction(model: BloomViewModel, s: String): Unit = model.sendTextMessage(s)
internal fun editMessageAction(model: BloomViewModel, l: Long, s: String): Unit = model.editMessage(l, s)
internal fun sendPhotoAttachmentAction(model: BloomViewModel, s: String): Unit = model.sendPhotoAttachment(s)
internal fun sendPhotoAttachmentsAction(model: BloomViewModel, list: List<Uri>): Unit = model.sendPhotoAttachments(list)
internal fun sendFileAttachmentAction(model: BloomViewModel, uri: Uri) { model.sendFileAttachment(uri) }
/**
 * The argument order changes here: the file and duration go first, and the chat id is taken from
 * the entity last.
 */
internal fun sendVideoNoteAction(model: BloomViewModel, entity: ChatEntity, file: File, i: Int): Unit =
    model.sendVideoNote(file, i, entity.id)
internal fun stopMediaPlaybackAction(model: BloomViewModel): Unit = model.stopMediaPlayback()
internal fun forwardMessageToSavedAction(model: BloomViewModel, l: Long): Unit = model.forwardMessageToSavedMessages(l)
internal fun forwardMessageToChatAction(model: BloomViewModel, l: Long, s: String): Unit =
    model.forwardMessageToChat(l, s)
/**
 * Forwards a list of message ids to a single target chat.
 */
internal fun forwardMessagesToChatAction(model: BloomViewModel, list: List<Long>, s: String): Unit =
    model.forwardMessagesToChat(list, s)
internal fun retryActiveChatRecoveryAction(model: BloomViewModel): Unit = model.retryActiveChatRecovery()
internal fun resetActiveChatRecoveryAction(model: BloomViewModel): Unit = model.resetActiveChatRecovery()
internal fun revokeOtherOwnDevicesAction(model: BloomViewModel): Unit = model.revokeOtherOwnDevices()
/**
 * The reply target and an optional second string pass through unchanged, and s may be null.
 */
internal fun setReplyToAction(model: BloomViewModel, ui: DecryptedMessageUi, s: String?): Unit = model.setReplyTo(ui, s)

// Bodies of the lambdas that the forwarders above name: each is the handler of the same callback.
private fun bloomMessengerAppLambda355Lambda318Lambda66Lambda65(viewModel: BloomViewModel): Unit = showGroupCallEngineHandler(viewModel)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda78Lambda77(viewModel: BloomViewModel, first: String, second: String): Unit =
    requestLoginOtpHandler(viewModel, first, second)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda80Lambda79(viewModel: BloomViewModel): Unit = navigateBackRegisterHandler(viewModel)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda86Lambda85(viewModel: BloomViewModel, first: String, second: String, third: String): Unit =
    requestRegistrationOtpHandler(viewModel, first, second, third)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda88Lambda87(viewModel: BloomViewModel): Unit = navigateBackLoginHandler(viewModel)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda90Lambda89(viewModel: BloomViewModel) { navigateBackHandler6(viewModel) }
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda92Lambda91(viewModel: BloomViewModel, text: String): Unit = verifyOtpCodeHandler(viewModel, text)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda110Lambda109(viewModel: BloomViewModel, text: String): Unit =
    updateFriendSearchQueryAction(viewModel, text)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda131Lambda130(viewModel: BloomViewModel, chat: ChatEntity): Unit = openChatAction(viewModel, chat)
/**
 * Builds a new composableLambdaInstance on each call under key 1589867702 and invokes it right
 * away with the given composer and changed bits.
 */
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda157(
    viewModel: BloomViewModel, state1: State<*>, state2: State<*>, state3: State<*>, state4: State<*>, state5: State<*>,
    state6: State<*>, state7: State<*>, composer: Composer, changed: Int
) {
    // The profile tab: its seven states in the order profileTabContent reads them (name, handle, phone, avatar key,
    // e-mail, status, server online).
    @Suppress("UNCHECKED_CAST")
    val content = androidx.compose.runtime.internal.composableLambdaInstance(1589867702, true) @Composable {
        // The casts must match the types the caller's States hold; a wrong order fails at the
        // first value that is read.
        profileTabContent(
            viewModel, state1 as State<String>, state2 as State<String>, state3 as State<String>, state4 as State<String>,
            state5 as State<String>, state6 as State<String>, state7 as State<Boolean>
        )
    }
    content.invoke(composer, changed)
}
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda142Lambda141(viewModel: BloomViewModel): Unit = cycleUserStatusAction(viewModel)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda148Lambda147(viewModel: BloomViewModel): Unit = logoutAction(viewModel)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda156Lambda155(viewModel: BloomViewModel): Unit = deleteOwnAccountAction(viewModel)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda164Lambda163(viewModel: BloomViewModel, summary: GroupCallSummary): Unit =
    joinGroupCallAction(viewModel, summary)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda170Lambda169(viewModel: BloomViewModel, info: SharedGroupInfo): Unit =
    leavePrivateGroupAction(viewModel, info)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda185Lambda184(viewModel: BloomViewModel, text: String): Unit = sendTextMessageAction(viewModel, text)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda191Lambda190(viewModel: BloomViewModel, items: List<Uri>): Unit =
    sendPhotoAttachmentsAction(viewModel, items)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda193Lambda192(viewModel: BloomViewModel, uri: Uri): Unit = sendFileAttachmentAction(viewModel, uri)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda200Lambda199(viewModel: BloomViewModel, id: Long): Unit = forwardMessageToSavedAction(viewModel, id)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda210Lambda209(viewModel: BloomViewModel): Unit = viewModel.closeMessageInspector()
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda218Lambda217(viewModel: BloomViewModel, message: DecryptedMessageUi, flag: Boolean): Unit =
    setMessagePinnedHandler(viewModel, message, flag)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda226Lambda225(viewModel: BloomViewModel, enabled: Boolean): Unit =
    sendRecordedVoiceNoteHandler(viewModel, enabled)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda234Lambda233(viewModel: BloomViewModel, text: String, value: Int): Unit =
    togglePlayPreviewDraftHandler(viewModel, text, value)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda236Lambda235(viewModel: BloomViewModel, id: Long, value: Float): Unit =
    seekVoiceMessageHandler(viewModel, id, value)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda238Lambda237(viewModel: BloomViewModel): Unit = cycleVoicePlaybackSpeedHandler(viewModel)
/** The chat screen's retry of a failed message: the queue sends it (and any other waiting one) again. */
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda248Lambda247(viewModel: BloomViewModel, message: DecryptedMessageUi) {
    // launch returns immediately. userPhone.value is read when the coroutine body runs, and
    // PendingOutgoingRetry is then invoked as a function inside viewModelScope.
    viewModel.viewModelScope.launch { PendingOutgoingRetry(viewModel, viewModel.userPhone.value)() }
}
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda271Lambda270(viewModel: BloomViewModel, first: Float, second: Float): Unit =
    updateCallFloatingWindowPositionHandler(viewModel, first, second)
private fun bloomMessengerAppLambda355Lambda318Lambda317Lambda277Lambda276(viewModel: BloomViewModel, value: Int): Unit = endActiveCallHandler(viewModel, value)

/** The chat that is open in the chat screen, for the callbacks that act on it without capturing it. */
internal fun activeChatOf(model: BloomViewModel): ChatEntity? = model.chats.value.firstOrNull { it.id == model.activeChatId.value }

/** Saves the title typed for a chat as its contact name. */
fun buildChatTitleAction(model: BloomViewModel, chat: ChatEntity, title: String): Any = saveContactFromSheetAction(model, chat, title)

/** The notification-permission result handler: the result needs no action. */
fun buildFlagAction(enabled: Boolean): Any? = bloomMessengerAppLambda63Lambda62(enabled)

/** BloomMessengerApp's restart entry (the rr2 lambda). */
fun restartBloomMessengerApp(viewModel: BloomViewModel, changed: Int, composer: Composer, force: Int): Unit =
    bloomMessengerAppLambda356(viewModel, changed, composer, force)

/** BloomMessengerApp as MainActivity's content calls it: the composer-level body with this composition's composer. */
@Composable
@JvmName("BloomMessengerAppContent")
fun BloomMessengerApp(model: BloomViewModel) {
    // Enters the composer-level body with changed 0, so an unchanged model gives dirty 2 there and
    // can take the skip path.
    BloomMessengerApp(model, androidx.compose.runtime.currentComposer, 0)
}
