@file:JvmName("MainActivityKt")

package com.example

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.b
import androidx.compose.foundation.layout.d
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.example.data.ChatEntity
import com.example.network.GifkaItem
import com.example.network.GifkaRepository
import com.example.network.VerifiedUserAccount
import com.example.notifications.BloomNotificationHelper
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import com.example.ui.components.IncomingShareDialogKt
import com.example.ui.screens.AuthScreensKt
import com.example.ui.screens.CallScreenKt
import com.example.ui.screens.ChatDetailScreenKt
import com.example.ui.screens.GroupCallScreenKt
import com.example.ui.screens.MainTabsScreenKt
import com.example.ui.screens.ProfileAndSettingsScreensKt
import com.example.ui.theme.ColorKt
import java.util.Locale
import livekit.org.webrtc.EglBase
import unnamed.ag0
import unnamed.bi0
import unnamed.d4
import unnamed.di0
import unnamed.ds1
import unnamed.es2
import unnamed.eu1
import unnamed.ex3
import unnamed.fs1
import unnamed.gu
import unnamed.hk
import unnamed.i05
import unnamed.ia0
import unnamed.je0
import unnamed.jf0
import unnamed.jp3
import unnamed.ju
import unnamed.jv
import unnamed.jx3
import unnamed.ki0
import unnamed.kr2
import unnamed.ku
import unnamed.l70
import unnamed.ln1
import unnamed.lr2
import unnamed.lx3
import unnamed.me0
import unnamed.mn1
import unnamed.mq4
import unnamed.mr2
import unnamed.nr2
import unnamed.nt2
import unnamed.or2
import unnamed.ot
import unnamed.pa5
import unnamed.po0
import unnamed.qn1
import unnamed.qv
import unnamed.r10
import unnamed.r22
import unnamed.r71
import unnamed.rk4
import unnamed.rr2
import unnamed.sg
import unnamed.sn1
import unnamed.t94
import unnamed.td0
import unnamed.tn1
import unnamed.u15
import unnamed.u91
import unnamed.ub5
import unnamed.uh4
import unnamed.uq
import unnamed.ur2
import unnamed.vr2
import unnamed.w80
import unnamed.wr2
import unnamed.wt
import unnamed.xh0
import unnamed.xs0
import unnamed.z43

fun BloomMessengerApp(model: BloomViewModel, composerIn: di0, changed: Int) {
    val composer = composerIn as ki0
    composer.Y(-1244575399)
    // When bits 1 and 2 of changed are both clear, they are filled from composer.h(model): 4 if it
    // returns true, 2 otherwise. When the caller already set them, changed is used as given.
    val dirty = if ((changed and 6) == 0) changed or (if (composer.h(model)) 4 else 2) else changed
    // The whole body is skipped only when those bits read exactly 2 and composer.D() also returns
    // true. Any other combination builds the full tree below.
    if ((dirty and 3) == 2 && composer.D()) {
        composer.Q()
    } else {
        // The context is read once per composition and shared by the permission check, the
        // ringtone lookup and the ringtone block.
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        // Each model flow gets its own state holder here, before any branching. That way every
        // holder exists on every pass, whichever screen is shown.
        val groupCallState = xs0.r(model.groupCallEngine.state, composer)
        val groupCallHistoryState = xs0.r(model.groupCallHistory, composer)
        val groupCallInvitationState = xs0.r(model.groupCallInvitation, composer)
        val currentScreenState = xs0.r(model.currentScreen, composer)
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
        val dismissedAnnouncementTsState = xs0.r(model.dismissedAnnouncementTs, composer)
        val permissionContract = d4(4)
        // Every remembered value below follows the same rule. It is rebuilt only when its key
        // check reports a change or the stored slot still holds bi0.a; otherwise the instance from
        // the previous pass is reused.
        var onPermissionResult = composer.M()
        val empty = bi0.a
        if (onPermissionResult === empty) {
            // Nothing keys this result handler, so it is created once and kept for as long as this
            // call stays in the tree.
            onPermissionResult = ia0(19)
            composer.g0(onPermissionResult)
        }
        val notificationPermissionLauncher = nt2.b0(permissionContract, onPermissionResult as mn1, composer, 48)
        val userPhone = `BloomMessengerApp$lambda$41`(userPhoneState)
        val userHandle = `BloomMessengerApp$lambda$42`(userHandleState)
        val notificationsEnabled = `BloomMessengerApp$lambda$53`(notificationsEnabledState)
        // Boolean `or` evaluates both sides, so every key check runs on every pass, even after an
        // earlier one has already returned true.
        val effectKeysChanged = composer.f(userPhoneState) or composer.f(userHandleState) or
            composer.f(notificationsEnabledState) or composer.h(context) or composer.h(notificationPermissionLauncher)
        var permissionEffect = composer.M()
        // The block is rebuilt when the phone, handle, notification flag, context or launcher
        // changes, so it never keeps an outdated launcher or context.
        if (effectKeysChanged || permissionEffect === empty) {
            // Once signed in with notifications on, ask for the notification permission on Android 13+.
            val requestNotificationPermission: suspend (po0) -> i05 = {
                if ((!uh4.z0(`BloomMessengerApp$lambda$41`(userPhoneState))
                        || !uh4.z0(`BloomMessengerApp$lambda$42`(userHandleState)))
                    && `BloomMessengerApp$lambda$53`(notificationsEnabledState)
                    && Build.VERSION.SDK_INT >= 33
                    && !BloomNotificationHelper.hasNotificationPermission(context)
                ) {
                    // The launcher is asked only when BloomNotificationHelper reports that the
                    // permission is missing, so a granted permission never causes a new prompt.
                    notificationPermissionLauncher.a("android.permission.POST_NOTIFICATIONS")
                }
                i05.a
            }
            permissionEffect = requestNotificationPermission
            composer.g0(permissionEffect)
        }
        // The same three values that key the rebuilt block are passed here alongside it.
        r22.g(userPhone, userHandle, notificationsEnabled, permissionEffect as qn1, composer)
        val modifier = cz2.X
        val rootModifier = d.c(modifier)
        val boxAlignment = eu1.Y
        val rootMeasurePolicy = qv.e(boxAlignment, false)
        val rootHash = es2.u(composer)
        val rootLocals = composer.z()
        val rootMaterialized = nt2.R(composer, rootModifier)
        val rootFactory = xh0.a()
        composer.a0()
        if (composer.C()) {
            composer.l(rootFactory)
        } else {
            composer.j0()
        }
        val rootSetter = wr2.f(composer, rootMeasurePolicy, composer, rootLocals)
        // The hash is written again whenever the node is freshly inserted or the stored slot no
        // longer matches rootHash. The column, row and content nodes below follow the same rule.
        if (composer.C() || composer.M() != rootHash) {
            r10.s(rootHash, composer, rootHash, rootSetter)
        }
        u15.a(composer, xh0.b(), rootMaterialized)
        val columnModifier = d.c(modifier)
        val columnMeasurePolicy = je0.a(sg.c, eu1.l0, composer, 0)
        val columnHash = es2.u(composer)
        val columnLocals = composer.z()
        val columnMaterialized = nt2.R(composer, columnModifier)
        val columnFactory = xh0.a()
        composer.a0()
        if (composer.C()) {
            composer.l(columnFactory)
        } else {
            composer.j0()
        }
        val columnSetter = l70.c(composer, columnMeasurePolicy, composer, columnLocals)
        if (composer.C() || composer.M() != columnHash) {
            r10.s(columnHash, composer, columnHash, columnSetter)
        }
        u15.a(composer, xh0.b(), columnMaterialized)
        var modelChanged: Boolean
        // Banner that leads back to a group call hidden in the background.
        if (`BloomMessengerApp$lambda$0`(groupCallState).call != null && !`BloomMessengerApp$lambda$0`(groupCallState).visible) {
            composer.W(-2043712090)
            val bannerColor = hk.d(4280369983L)
            val bannerModifier = d.e(modifier)
            // The return handler depends only on model, so it keeps the same instance for as long
            // as composer.h(model) reports no change.
            modelChanged = composer.h(model)
            var onReturnToCall = composer.M()
            if (modelChanged || onReturnToCall === empty) {
                onReturnToCall = nr2(model, 20)
                composer.g0(onReturnToCall)
            }
            rk4.b(
                onReturnToCall as ln1, bannerModifier, false, null, bannerColor, 0L, 0.0f, null, null,
                `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$1932509239$app`(), composer, 24624, 1004
            )
        } else {
            composer.W(-2057470107)
        }
        composer.t()
        // The announcement shows only when it is enabled, its text passes the uh4.z0 check, it is
        // strictly newer than the dismissed timestamp, and MAIN_TABS is the current screen. For
        // example, updatedAt 1700 with 1700 dismissed stays hidden, while 1701 shows.
        val showAnnouncement = `BloomMessengerApp$lambda$58`(remoteAppConfigState).announcementEnabled
            && !uh4.z0(`BloomMessengerApp$lambda$58`(remoteAppConfigState).announcementText)
            && `BloomMessengerApp$lambda$58`(remoteAppConfigState).updatedAt > `BloomMessengerApp$lambda$61`(dismissedAnnouncementTsState)
            && `BloomMessengerApp$lambda$3`(currentScreenState) == BloomScreen.MAIN_TABS
        if (showAnnouncement) {
            composer.W(-2042780385)
            // Only the exact strings "warning" and "update" get their own colour. Any other type,
            // including an unexpected one, falls back to getBloomCyan().
            val announcementType = `BloomMessengerApp$lambda$58`(remoteAppConfigState).announcementType
            val accentColor = if (announcementType == "warning") hk.d(4294286859L)
            else if (announcementType == "update") hk.d(4279286145L) else ColorKt.getBloomCyan()
            val announcementWidth = d.e(modifier)
            val announcementModifier = a.k(
                ub5.i(
                    androidx.compose.foundation.a.c(
                        jp3.p(a.k(pa5.b(announcementWidth, z43.u(composer).f), 16.0f, 6.0f), ex3.b(16.0f)),
                        td0.c(ColorKt.getBloomSurfaceElevated(), 0.96f, 0.0f, 14)
                    ), 1.0f,
                    td0.c(accentColor, 0.45f, 0.0f, 14), ex3.b(16.0f)
                ), 14.0f, 10.0f
            )
            val centerVertically = eu1.j0
            val rowMeasurePolicy = jx3.a(sg.f, centerVertically, composer, 54)
            val rowHash = es2.u(composer)
            val rowLocals = composer.z()
            val rowMaterialized = nt2.R(composer, announcementModifier)
            val rowFactory = xh0.a()
            composer.a0()
            if (composer.C()) {
                composer.l(rowFactory)
            } else {
                composer.j0()
            }
            val rowSetter = wr2.g(composer, rowMeasurePolicy, composer, rowLocals)
            if (composer.C() || composer.M() != rowHash) {
                r10.s(rowHash, composer, rowHash, rowSetter)
            }
            u15.a(composer, xh0.b(), rowMaterialized)
            val announcementText = `BloomMessengerApp$lambda$58`(remoteAppConfigState).announcementText
            val textColor = ColorKt.getBloomTextPrimary()
            val fontSize = r22.f0(13)
            val fontWeight = uq.y()
            mq4.b(
                announcementText, lx3.a(modifier), textColor, fontSize, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 200064, 0, 131024
            )
            t94.d(composer, d.p(modifier, 8.0f))
            modelChanged = composer.h(model)
            var onDismissAnnouncement = composer.M()
            if (modelChanged || onDismissAnnouncement === empty) {
                // The dismiss handler comes from the model. Whether the announcement shows again
                // is decided only by the updatedAt comparison above.
                onDismissAnnouncement = nr2(model, 23)
                composer.g0(onDismissAnnouncement)
            }
            jv.d(
                onDismissAnnouncement as ln1, null, false, null, null, null,
                t94.W(
                    1976767946,
                    sn1 { rowScope, innerComposer, flags ->
                        announcementButtonContent(accentColor, rowScope as lx3, innerComposer as di0, flags as Int)
                    }, composer
                ), composer, 805306368, 510
            )
            composer.s()
            composer.t()
        } else {
            composer.W(-2057470107)
            composer.t()
        }
        // The content area takes the remaining height of the column, below any banner or
        // announcement.
        val contentWeight = me0.a(modifier, 1.0f)
        // The extra pa5.a modifier from z43.u(composer).f is applied exactly when the group-call
        // banner or the announcement is shown. Otherwise the plain modifier is used.
        val contentInsets = if (`BloomMessengerApp$lambda$0`(groupCallState).call != null && !`BloomMessengerApp$lambda$0`(groupCallState).visible
            || showAnnouncement
        ) {
            composer.W(488347881)
            val statusBarPadding = pa5.a(z43.u(composer).f)
            composer.t()
            statusBarPadding
        } else {
            composer.W(488349445)
            composer.t()
            modifier
        }
        val contentModifier = contentWeight.j(contentInsets)
        val contentMeasurePolicy = qv.e(boxAlignment, false)
        val contentHash = es2.u(composer)
        val contentLocals = composer.z()
        val contentMaterialized = nt2.R(composer, contentModifier)
        val contentFactory = xh0.a()
        composer.a0()
        if (composer.C()) {
            composer.l(contentFactory)
        } else {
            composer.j0()
        }
        val contentSetter = wr2.f(composer, contentMeasurePolicy, composer, contentLocals)
        if (composer.C() || composer.M() != contentHash) {
            r10.s(contentHash, composer, contentHash, contentSetter)
        }
        u15.a(composer, xh0.b(), contentMaterialized)
        val screen = `BloomMessengerApp$lambda$3`(currentScreenState)
        val noItems = r71.X
        // The branches depend on the declaration order of BloomScreen. Reordering or inserting
        // constants there changes which ordinal reaches which screen.
        when (screen.ordinal) {
            0 -> {
                composer.W(-350252395)
                modelChanged = composer.h(model)
                var onPrimaryAction = composer.M()
                if (modelChanged || onPrimaryAction === empty) {
                    onPrimaryAction = ur2(model, 2)
                    composer.g0(onPrimaryAction)
                }
                modelChanged = composer.h(model)
                var onSecondaryAction = composer.M()
                if (modelChanged || onSecondaryAction === empty) {
                    onSecondaryAction = ur2(model, 5)
                    composer.g0(onSecondaryAction)
                }
                AuthScreensKt.WelcomeScreen(onPrimaryAction as ln1, onSecondaryAction as ln1, composer, 0)
                composer.t()
            }
            1 -> {
                composer.W(-350244702)
                val authLoading = `BloomMessengerApp$lambda$47`(authLoadingState)
                val authError = `BloomMessengerApp$lambda$48`(authErrorState)
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = ku(model, 10)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onLogin = composer.M()
                if (modelChanged || onLogin === empty) {
                    onLogin = kr2(model, 3)
                    composer.g0(onLogin)
                }
                modelChanged = composer.h(model)
                var onOpenRegister = composer.M()
                if (modelChanged || onOpenRegister === empty) {
                    onOpenRegister = ku(model, 21)
                    composer.g0(onOpenRegister)
                }
                modelChanged = composer.h(model)
                var onLoginWithCode = composer.M()
                if (modelChanged || onLoginWithCode === empty) {
                    onLoginWithCode = mr2(model, 0)
                    composer.g0(onLoginWithCode)
                }
                AuthScreensKt.LoginScreen(
                    authLoading, authError, onBack as ln1, onLogin as qn1, onOpenRegister as ln1,
                    onLoginWithCode as sn1, composer, 0, 0
                )
                composer.t()
            }
            2 -> {
                composer.W(-350221804)
                val authLoading = `BloomMessengerApp$lambda$47`(authLoadingState)
                val authError = `BloomMessengerApp$lambda$48`(authErrorState)
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 10)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onRegister = composer.M()
                if (modelChanged || onRegister === empty) {
                    onRegister = mr2(model, 2)
                    composer.g0(onRegister)
                }
                modelChanged = composer.h(model)
                var onOpenLogin = composer.M()
                if (modelChanged || onOpenLogin === empty) {
                    onOpenLogin = nr2(model, 14)
                    composer.g0(onOpenLogin)
                }
                AuthScreensKt.RegisterScreen(
                    authLoading, authError, onBack as ln1, onRegister as sn1, onOpenLogin as ln1, composer, 0
                )
                composer.t()
            }
            3 -> {
                composer.W(-350204296)
                val otpEmail = `BloomMessengerApp$lambda$49`(pendingOtpEmailState)
                val otpPurpose = `BloomMessengerApp$lambda$50`(pendingOtpPurposeState)
                val deliveryNotice = `BloomMessengerApp$lambda$51`(otpDeliveryNoticeState)
                val authLoading = `BloomMessengerApp$lambda$47`(authLoadingState)
                val authError = `BloomMessengerApp$lambda$48`(authErrorState)
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 15)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onVerify = composer.M()
                if (modelChanged || onVerify === empty) {
                    onVerify = ju(model, 12)
                    composer.g0(onVerify)
                }
                modelChanged = composer.h(model)
                var onResend = composer.M()
                if (modelChanged || onResend === empty) {
                    onResend = nr2(model, 16)
                    composer.g0(onResend)
                }
                AuthScreensKt.OtpVerificationScreen(
                    otpEmail, otpPurpose, deliveryNotice, authLoading, authError, onBack as ln1, onVerify as mn1,
                    onResend as ln1, composer, 0
                )
                composer.t()
            }
            4 -> {
                composer.W(-350188407)
                val handle = `BloomMessengerApp$lambda$42`(userHandleState)
                val name = `BloomMessengerApp$lambda$40`(userNameState)
                val authLoading = `BloomMessengerApp$lambda$47`(authLoadingState)
                val authError = `BloomMessengerApp$lambda$48`(authErrorState)
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 17)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onSaveProfile = composer.M()
                if (modelChanged || onSaveProfile === empty) {
                    onSaveProfile = kr2(model, 11)
                    composer.g0(onSaveProfile)
                }
                AuthScreensKt.OnboardingProfileScreen(
                    handle, name, authLoading, authError, onBack as ln1, onSaveProfile as qn1, composer, 0
                )
                composer.t()
            }
            5 -> {
                composer.W(-350172833)
                val handle = `BloomMessengerApp$lambda$42`(userHandleState)
                // Falls back to a fixed handle when the stored one fails the uh4.z0 check, so the
                // avatar screen never shows an empty handle.
                val shownHandle = if (uh4.z0(handle)) "@bloom_user" else handle
                val name = `BloomMessengerApp$lambda$40`(userNameState)
                // The display name gets a fixed fallback in the same way.
                val shownName = if (uh4.z0(name))
                    "\u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044c Bloom" else name
                val avatarKey = `BloomMessengerApp$lambda$43`(userAvatarKeyState)
                val authLoading = `BloomMessengerApp$lambda$47`(authLoadingState)
                val authError = `BloomMessengerApp$lambda$48`(authErrorState)
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 18)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onSkip = composer.M()
                if (modelChanged || onSkip === empty) {
                    onSkip = nr2(model, 19)
                    composer.g0(onSkip)
                }
                modelChanged = composer.h(model)
                var onAvatarPicked = composer.M()
                if (modelChanged || onAvatarPicked === empty) {
                    onAvatarPicked = ju(model, 13)
                    composer.g0(onAvatarPicked)
                }
                AuthScreensKt.OnboardingAvatarScreen(
                    shownHandle, shownName, avatarKey, authLoading, authError, onBack as ln1, onSkip as ln1,
                    onAvatarPicked as mn1, composer, 0
                )
                composer.t()
            }
            6 -> {
                composer.W(-350149084)
                val tab = `BloomMessengerApp$lambda$5`(selectedTabState)
                modelChanged = composer.h(model)
                var onTabSelected = composer.M()
                if (modelChanged || onTabSelected === empty) {
                    onTabSelected = ju(model, 14)
                    composer.g0(onTabSelected)
                }
                val chats = `BloomMessengerApp$lambda$6`(chatsState)
                val callLogs = `BloomMessengerApp$lambda$7`(callLogsState)
                val friends = `BloomMessengerApp$lambda$8`(friendsState)
                val friendQuery = `BloomMessengerApp$lambda$9`(friendSearchQueryState)
                val friendResults = `BloomMessengerApp$lambda$10`(friendSearchResultsState)
                val searchingFriends = `BloomMessengerApp$lambda$11`(searchingFriendsState)
                val friendSearchError = `BloomMessengerApp$lambda$12`(friendSearchErrorState)
                modelChanged = composer.h(model)
                var onFriendQueryChange = composer.M()
                if (modelChanged || onFriendQueryChange === empty) {
                    onFriendQueryChange = ju(model, 15)
                    composer.g0(onFriendQueryChange)
                }
                modelChanged = composer.h(model)
                var onFriendSearch = composer.M()
                if (modelChanged || onFriendSearch === empty) {
                    onFriendSearch = nr2(model, 22)
                    composer.g0(onFriendSearch)
                }
                modelChanged = composer.h(model)
                var onFriendSelected = composer.M()
                if (modelChanged || onFriendSelected === empty) {
                    onFriendSelected = ju(model, 16)
                    composer.g0(onFriendSelected)
                }
                modelChanged = composer.h(model)
                var loadProfile = composer.M()
                if (modelChanged || loadProfile === empty) {
                    // Profile loading suspends into model.loadUserProfile. It depends only on
                    // model, so the same lambda is reused while the model is unchanged.
                    val loadAccountProfile: suspend (VerifiedUserAccount) -> Any? = { account ->
                        model.loadUserProfile(account)
                    }
                    loadProfile = loadAccountProfile
                    composer.g0(loadProfile)
                }
                modelChanged = composer.h(model)
                var onOpenChat = composer.M()
                if (modelChanged || onOpenChat === empty) {
                    onOpenChat = ju(model, 17)
                    composer.g0(onOpenChat)
                }
                modelChanged = composer.h(model)
                var onStartCall = composer.M()
                if (modelChanged || onStartCall === empty) {
                    onStartCall = kr2(model, 12)
                    composer.g0(onStartCall)
                }
                modelChanged = composer.h(model)
                var onChatOption = composer.M()
                if (modelChanged || onChatOption === empty) {
                    onChatOption = kr2(model, 13)
                    composer.g0(onChatOption)
                }
                val searchQuery = `BloomMessengerApp$lambda$13`(searchQueryState)
                modelChanged = composer.h(model)
                var onSearchQueryChange = composer.M()
                if (modelChanged || onSearchQueryChange === empty) {
                    onSearchQueryChange = ju(model, 18)
                    composer.g0(onSearchQueryChange)
                }
                val searchHits = `BloomMessengerApp$lambda$14`(messageSearchResultsState)
                modelChanged = composer.h(model)
                var onSearchHitSelected = composer.M()
                if (modelChanged || onSearchHitSelected === empty) {
                    onSearchHitSelected = ju(model, 19)
                    composer.g0(onSearchHitSelected)
                }
                modelChanged = composer.h(model)
                var onCallLogSelected = composer.M()
                if (modelChanged || onCallLogSelected === empty) {
                    onCallLogSelected = ju(model, 20)
                    composer.g0(onCallLogSelected)
                }
                modelChanged = composer.h(model)
                var onDeleteCallLog = composer.M()
                if (modelChanged || onDeleteCallLog === empty) {
                    onDeleteCallLog = ju(model, 21)
                    composer.g0(onDeleteCallLog)
                }
                modelChanged = composer.h(model)
                var onDeleteChat = composer.M()
                if (modelChanged || onDeleteChat === empty) {
                    onDeleteChat = ju(model, 22)
                    composer.g0(onDeleteChat)
                }
                modelChanged = composer.h(model)
                var onCreateGroup = composer.M()
                if (modelChanged || onCreateGroup === empty) {
                    onCreateGroup = kr2(model, 14)
                    composer.g0(onCreateGroup)
                }
                val ownPhone = `BloomMessengerApp$lambda$41`(userPhoneState)
                val groupBusy = `BloomMessengerApp$lambda$35`(groupBusyState)
                val groupError = `BloomMessengerApp$lambda$36`(groupErrorState)
                modelChanged = composer.h(model)
                var onJoinGroup = composer.M()
                if (modelChanged || onJoinGroup === empty) {
                    onJoinGroup = ju(model, 23)
                    composer.g0(onJoinGroup)
                }
                modelChanged = composer.h(model)
                var onClearGroupError = composer.M()
                if (modelChanged || onClearGroupError === empty) {
                    onClearGroupError = nr2(model, 25)
                    composer.g0(onClearGroupError)
                }
                modelChanged = composer.h(model)
                var onOpenSettings = composer.M()
                if (modelChanged || onOpenSettings === empty) {
                    onOpenSettings = nr2(model, 26)
                    composer.g0(onOpenSettings)
                }
                // The trailing content captures the model and eight user and server state holders,
                // not their values, so it reads the current values each time it runs.
                MainTabsScreenKt.MainTabsScreen(
                    tab, onTabSelected as mn1, chats, callLogs, friends, friendQuery, friendResults, searchingFriends,
                    friendSearchError, onFriendQueryChange as mn1, onFriendSearch as ln1, onFriendSelected as mn1,
                    loadProfile as qn1, onOpenChat as mn1, onStartCall as qn1, onChatOption as qn1, searchQuery,
                    onSearchQueryChange as mn1, searchHits, onSearchHitSelected as mn1, onCallLogSelected as mn1,
                    onDeleteCallLog as mn1, onDeleteChat as mn1, onCreateGroup as qn1, ownPhone, groupBusy, groupError,
                    onJoinGroup as mn1, onClearGroupError as ln1, onOpenSettings as ln1,
                    t94.W(
                        1589867702,
                        w80(
                            model, userNameState, userHandleState, userPhoneState, userAvatarKeyState, userEmailState,
                            userStatusState, serverOnlineState
                        ), composer
                    ), composer,
                    0, 0, 0, 6, 0
                )
                composer.t()
            }
            7 -> {
                composer.W(2033785673)
                val chatList = `BloomMessengerApp$lambda$6`(chatsState)
                val chatId = `BloomMessengerApp$lambda$16`(activeChatIdState)
                // The active chat is looked up again only when the chat list or the active id
                // changes. Otherwise the entity found on the previous pass is reused.
                val chatKeysChanged = composer.f(chatList) or composer.f(chatId)
                var activeChat = composer.M()
                if (chatKeysChanged || activeChat === empty) {
                    // firstOrNull returns null when the active id is absent from the list, for
                    // example after the chat has been removed from chats.
                    activeChat = `BloomMessengerApp$lambda$6`(chatsState).firstOrNull {
                        it.id == `BloomMessengerApp$lambda$16`(activeChatIdState)
                    }
                    composer.g0(activeChat)
                }
                val entity = activeChat as ChatEntity?
                if (entity != null) {
                    composer.W(2033948609)
                    val cryptoReady = `BloomMessengerApp$lambda$17`(activeChatCryptoReadyState)
                    val messages = `BloomMessengerApp$lambda$21`(activeChatMessagesState)
                    val pendingScrollId = `BloomMessengerApp$lambda$15`(pendingScrollToMessageIdState)
                    val inspectedMessage = `BloomMessengerApp$lambda$25`(inspectedMessageState)
                    val recovery = `BloomMessengerApp$lambda$18`(activeChatRecoveryState)
                    val recoveryBusy = `BloomMessengerApp$lambda$20`(recoveryBusyState)
                    val replyDraft = `BloomMessengerApp$lambda$26`(replyDraftState)
                    val pinnedMessages = `BloomMessengerApp$lambda$27`(pinnedMessagesState)
                    val forwardingBusy = `BloomMessengerApp$lambda$28`(forwardingBusyState)
                    // A chat with no entry in mediaPreparationCounts counts as 0 items being
                    // prepared.
                    val preparingCount = `BloomMessengerApp$lambda$29`(mediaPreparationCountsState)[entity.id] ?: 0
                    val recorderState = `BloomMessengerApp$lambda$30`(voiceRecorderState)
                    val playbackState = `BloomMessengerApp$lambda$31`(voicePlaybackState)
                    val transfers = `BloomMessengerApp$lambda$32`(attachmentTransfersState)
                    val transcriptions = `BloomMessengerApp$lambda$37`(voiceTranscriptionsState)
                    val transcribingIds = `BloomMessengerApp$lambda$38`(transcribingMessageIdsState)
                    val allChats = `BloomMessengerApp$lambda$6`(chatsState)
                    val ownPhone = `BloomMessengerApp$lambda$41`(userPhoneState)
                    // groupInfo is null whenever privateGroups has no entry for this chat id.
                    val groupInfo = `BloomMessengerApp$lambda$34`(privateGroupsState)[entity.id]
                    val friends = `BloomMessengerApp$lambda$8`(friendsState)
                    // True when no chat is attached to the current group call.
                    val noActiveGroupCall = `BloomMessengerApp$lambda$0`(groupCallState).chat == null
                    // A chat with no entry in the history map gets r71.X instead.
                    val callHistory = `BloomMessengerApp$lambda$1`(groupCallHistoryState)[entity.id] ?: noItems
                    val groupBusy = `BloomMessengerApp$lambda$35`(groupBusyState)
                    val groupError = `BloomMessengerApp$lambda$36`(groupErrorState)
                    // The repository is recreated only when restApiUrl changes. Changing the
                    // server therefore gives a fresh GifkaRepository, while any other
                    // recomposition reuses the existing one.
                    val restUrlChanged = composer.f(`BloomMessengerApp$lambda$56`(serverConfigState).restApiUrl)
                    var gifRepository = composer.M()
                    if (restUrlChanged || gifRepository === empty) {
                        gifRepository = GifkaRepository(`BloomMessengerApp$lambda$56`(serverConfigState).restApiUrl)
                        composer.g0(gifRepository)
                    }
                    val clearingChat = `BloomMessengerApp$lambda$33`(clearingChatState)
                    modelChanged = composer.h(model)
                    var onBack = composer.M()
                    if (modelChanged || onBack === empty) {
                        onBack = nr2(model, 27)
                        composer.g0(onBack)
                    }
                    modelChanged = composer.h(model)
                    var onSendText = composer.M()
                    if (modelChanged || onSendText === empty) {
                        onSendText = ju(model, 24)
                        composer.g0(onSendText)
                    }
                    modelChanged = composer.h(model)
                    var onLoadOlder = composer.M()
                    if (modelChanged || onLoadOlder === empty) {
                        onLoadOlder = nr2(model, 28)
                        composer.g0(onLoadOlder)
                    }
                    modelChanged = composer.h(model)
                    var onReact = composer.M()
                    if (modelChanged || onReact === empty) {
                        onReact = kr2(model, 15)
                        composer.g0(onReact)
                    }
                    modelChanged = composer.h(model)
                    var onDeleteMessage = composer.M()
                    if (modelChanged || onDeleteMessage === empty) {
                        onDeleteMessage = ju(model, 25)
                        composer.g0(onDeleteMessage)
                    }
                    modelChanged = composer.h(model)
                    var onCloseInspector = composer.M()
                    if (modelChanged || onCloseInspector === empty) {
                        onCloseInspector = nr2(model, 29)
                        composer.g0(onCloseInspector)
                    }
                    modelChanged = composer.h(model)
                    var onInspectMessage = composer.M()
                    if (modelChanged || onInspectMessage === empty) {
                        onInspectMessage = ju(model, 26)
                        composer.g0(onInspectMessage)
                    }
                    // Handlers that capture the chat are keyed on the entity as well as the model.
                    // Without that key they would keep acting on the chat that was open when they
                    // were first built.
                    var chatKeyChanged = composer.h(model) or composer.f(entity)
                    var onOpenAttachment = composer.M()
                    if (chatKeyChanged || onOpenAttachment === empty) {
                        onOpenAttachment = wt(15, model, entity)
                        composer.g0(onOpenAttachment)
                    }
                    modelChanged = composer.h(model)
                    var onDownloadAttachment = composer.M()
                    if (modelChanged || onDownloadAttachment === empty) {
                        onDownloadAttachment = ju(model, 27)
                        composer.g0(onDownloadAttachment)
                    }
                    modelChanged = composer.h(model)
                    var onAddMember = composer.M()
                    if (modelChanged || onAddMember === empty) {
                        onAddMember = kr2(model, 16)
                        composer.g0(onAddMember)
                    }
                    modelChanged = composer.h(model)
                    var loadMemberProfile = composer.M()
                    if (modelChanged || loadMemberProfile === empty) {
                        // This lambda matches the one passed to MainTabsScreen and is kept in its
                        // own slot for this branch.
                        val loadAccountProfile: suspend (VerifiedUserAccount) -> Any? = { account ->
                            model.loadUserProfile(account)
                        }
                        loadMemberProfile = loadAccountProfile
                        composer.g0(loadMemberProfile)
                    }
                    modelChanged = composer.h(model)
                    var onStartCall = composer.M()
                    if (modelChanged || onStartCall === empty) {
                        onStartCall = ur2(model, 0)
                        composer.g0(onStartCall)
                    }
                    modelChanged = composer.h(model)
                    var onPlayVoice = composer.M()
                    if (modelChanged || onPlayVoice === empty) {
                        onPlayVoice = ju(model, 28)
                        composer.g0(onPlayVoice)
                    }
                    modelChanged = composer.h(model)
                    var onSeekVoice = composer.M()
                    if (modelChanged || onSeekVoice === empty) {
                        onSeekVoice = kr2(model, 17)
                        composer.g0(onSeekVoice)
                    }
                    modelChanged = composer.h(model)
                    var onTranscribe = composer.M()
                    if (modelChanged || onTranscribe === empty) {
                        onTranscribe = ju(model, 29)
                        composer.g0(onTranscribe)
                    }
                    modelChanged = composer.h(model)
                    var onCopyMessage = composer.M()
                    if (modelChanged || onCopyMessage === empty) {
                        onCopyMessage = vr2(model, 0)
                        composer.g0(onCopyMessage)
                    }
                    modelChanged = composer.h(model)
                    var onEditMessage = composer.M()
                    if (modelChanged || onEditMessage === empty) {
                        onEditMessage = vr2(model, 1)
                        composer.g0(onEditMessage)
                    }
                    // Media sending captures the current entity, so it is rebuilt whenever the
                    // entity changes.
                    chatKeyChanged = composer.h(model) or composer.f(entity)
                    var onSendMedia = composer.M()
                    if (chatKeyChanged || onSendMedia === empty) {
                        onSendMedia = jf0(6, model, entity)
                        composer.g0(onSendMedia)
                    }
                    modelChanged = composer.h(model)
                    var onStartRecording = composer.M()
                    if (modelChanged || onStartRecording === empty) {
                        onStartRecording = ur2(model, 3)
                        composer.g0(onStartRecording)
                    }
                    chatKeyChanged = composer.h(model) or composer.f(entity)
                    var sendGif = composer.M()
                    if (chatKeyChanged || sendGif === empty) {
                        // The chat id is captured when the lambda is built. This is why the entity
                        // is part of the key, so a GIF never goes to the previously opened chat.
                        val sendGifToChat: suspend (GifkaItem) -> Any? = { item ->
                            model.sendGif(item, entity.id)
                        }
                        sendGif = sendGifToChat
                        composer.g0(sendGif)
                    }
                    modelChanged = composer.h(model)
                    var onReply = composer.M()
                    if (modelChanged || onReply === empty) {
                        onReply = vr2(model, 2)
                        composer.g0(onReply)
                    }
                    modelChanged = composer.h(model)
                    var onForward = composer.M()
                    if (modelChanged || onForward === empty) {
                        onForward = kr2(model, 18)
                        composer.g0(onForward)
                    }
                    modelChanged = composer.h(model)
                    var onTogglePin = composer.M()
                    if (modelChanged || onTogglePin === empty) {
                        onTogglePin = kr2(model, 19)
                        composer.g0(onTogglePin)
                    }
                    modelChanged = composer.h(model)
                    var onRequestRecovery = composer.M()
                    if (modelChanged || onRequestRecovery === empty) {
                        onRequestRecovery = ur2(model, 4)
                        composer.g0(onRequestRecovery)
                    }
                    modelChanged = composer.h(model)
                    var onResetSession = composer.M()
                    if (modelChanged || onResetSession === empty) {
                        onResetSession = ur2(model, 6)
                        composer.g0(onResetSession)
                    }
                    modelChanged = composer.h(model)
                    var onDismissRecovery = composer.M()
                    if (modelChanged || onDismissRecovery === empty) {
                        onDismissRecovery = ur2(model, 7)
                        composer.g0(onDismissRecovery)
                    }
                    modelChanged = composer.h(model)
                    var onUnpin = composer.M()
                    if (modelChanged || onUnpin === empty) {
                        onUnpin = kr2(model, 20)
                        composer.g0(onUnpin)
                    }
                    modelChanged = composer.h(model)
                    var onCancelReply = composer.M()
                    if (modelChanged || onCancelReply === empty) {
                        onCancelReply = ur2(model, 8)
                        composer.g0(onCancelReply)
                    }
                    modelChanged = composer.h(model)
                    var onStopRecording = composer.M()
                    if (modelChanged || onStopRecording === empty) {
                        onStopRecording = ur2(model, 9)
                        composer.g0(onStopRecording)
                    }
                    modelChanged = composer.h(model)
                    var onClearHistory = composer.M()
                    if (modelChanged || onClearHistory === empty) {
                        onClearHistory = kr2(model, 21)
                        composer.g0(onClearHistory)
                    }
                    modelChanged = composer.h(model)
                    var onCancelVoice = composer.M()
                    if (modelChanged || onCancelVoice === empty) {
                        onCancelVoice = ur2(model, 10)
                        composer.g0(onCancelVoice)
                    }
                    modelChanged = composer.h(model)
                    var onSendVoice = composer.M()
                    if (modelChanged || onSendVoice === empty) {
                        onSendVoice = ur2(model, 11)
                        composer.g0(onSendVoice)
                    }
                    modelChanged = composer.h(model)
                    var onStartVideoCall = composer.M()
                    if (modelChanged || onStartVideoCall === empty) {
                        onStartVideoCall = ku(model, 9)
                        composer.g0(onStartVideoCall)
                    }
                    modelChanged = composer.h(model)
                    var onRemoveMember = composer.M()
                    if (modelChanged || onRemoveMember === empty) {
                        onRemoveMember = ju(model, 1)
                        composer.g0(onRemoveMember)
                    }
                    modelChanged = composer.h(model)
                    var onPromoteMember = composer.M()
                    if (modelChanged || onPromoteMember === empty) {
                        onPromoteMember = ju(model, 2)
                        composer.g0(onPromoteMember)
                    }
                    modelChanged = composer.h(model)
                    var onRenameGroup = composer.M()
                    if (modelChanged || onRenameGroup === empty) {
                        onRenameGroup = ju(model, 3)
                        composer.g0(onRenameGroup)
                    }
                    modelChanged = composer.h(model)
                    var onLeaveGroup = composer.M()
                    if (modelChanged || onLeaveGroup === empty) {
                        onLeaveGroup = ju(model, 4)
                        composer.g0(onLeaveGroup)
                    }
                    modelChanged = composer.h(model)
                    var onChangeGroupAvatar = composer.M()
                    if (modelChanged || onChangeGroupAvatar === empty) {
                        onChangeGroupAvatar = kr2(model, 1)
                        composer.g0(onChangeGroupAvatar)
                    }
                    modelChanged = composer.h(model)
                    var onUpdateMember = composer.M()
                    if (modelChanged || onUpdateMember === empty) {
                        onUpdateMember = kr2(model, 2)
                        composer.g0(onUpdateMember)
                    }
                    modelChanged = composer.h(model)
                    var onMuteChat = composer.M()
                    if (modelChanged || onMuteChat === empty) {
                        onMuteChat = ku(model, 11)
                        composer.g0(onMuteChat)
                    }
                    modelChanged = composer.h(model)
                    var onBlockUser = composer.M()
                    if (modelChanged || onBlockUser === empty) {
                        onBlockUser = ku(model, 12)
                        composer.g0(onBlockUser)
                    }
                    // Deleting and exporting capture the entity, so they are keyed on it for the
                    // same reason as the attachment and media handlers.
                    chatKeyChanged = composer.h(model) or composer.f(entity)
                    var onDeleteChat = composer.M()
                    if (chatKeyChanged || onDeleteChat === empty) {
                        onDeleteChat = lr2(model, entity, 0)
                        composer.g0(onDeleteChat)
                    }
                    chatKeyChanged = composer.h(model) or composer.f(entity)
                    var onExportChat = composer.M()
                    if (chatKeyChanged || onExportChat === empty) {
                        onExportChat = lr2(model, entity, 1)
                        composer.g0(onExportChat)
                    }
                    modelChanged = composer.h(model)
                    var onScrollHandled = composer.M()
                    if (modelChanged || onScrollHandled === empty) {
                        onScrollHandled = ju(model, 5)
                        composer.g0(onScrollHandled)
                    }
                    modelChanged = composer.h(model)
                    var onRetryMessage = composer.M()
                    if (modelChanged || onRetryMessage === empty) {
                        onRetryMessage = ju(model, 6)
                        composer.g0(onRetryMessage)
                    }
                    modelChanged = composer.h(model)
                    var onEditSubmit = composer.M()
                    if (modelChanged || onEditSubmit === empty) {
                        onEditSubmit = kr2(model, 4)
                        composer.g0(onEditSubmit)
                    }
                    modelChanged = composer.h(model)
                    var onMarkRead = composer.M()
                    if (modelChanged || onMarkRead === empty) {
                        onMarkRead = ju(model, 7)
                        composer.g0(onMarkRead)
                    }
                    ChatDetailScreenKt.ChatDetailScreen(
                        entity, cryptoReady, messages, inspectedMessage, recorderState, playbackState, transcriptions,
                        transcribingIds, pendingScrollId, onBack as ln1, allChats, ownPhone, groupInfo, friends,
                        callHistory, onSendText as mn1, noActiveGroupCall, groupBusy, groupError, onLoadOlder as ln1,
                        onReact as qn1, onDeleteMessage as mn1, onCloseInspector as ln1, transfers,
                        onInspectMessage as mn1, onOpenAttachment as mn1, onDownloadAttachment as mn1,
                        onAddMember as qn1, loadMemberProfile as qn1, onStartCall as ln1, onPlayVoice as mn1,
                        onSeekVoice as qn1, onTranscribe as mn1, onCopyMessage as mn1, onEditMessage as mn1,
                        onSendMedia as qn1, onStartRecording as ln1, gifRepository as GifkaRepository,
                        sendGif as qn1, onReply as mn1, onForward as qn1, onTogglePin as qn1, recovery, recoveryBusy,
                        onRequestRecovery as ln1, onResetSession as ln1, onDismissRecovery as ln1, replyDraft,
                        pinnedMessages, forwardingBusy, preparingCount, onUnpin as qn1, onCancelReply as ln1,
                        onStopRecording as ln1, clearingChat, onClearHistory as qn1, onCancelVoice as ln1,
                        onSendVoice as ln1, onStartVideoCall as ln1, onRemoveMember as mn1, onPromoteMember as mn1,
                        onRenameGroup as mn1, onLeaveGroup as mn1, onChangeGroupAvatar as qn1, onUpdateMember as qn1,
                        onMuteChat as ln1, onBlockUser as ln1, onDeleteChat as ln1, onExportChat as ln1,
                        onScrollHandled as mn1, onRetryMessage as mn1, onEditSubmit as qn1, onMarkRead as mn1,
                        composer, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                    )
                } else {
                    // When the active id matches no chat, this branch draws nothing inside the
                    // content box.
                    composer.W(2010559915)
                }
                composer.t()
                // Two groups close here: one for the entity check and one for the screen branch.
                composer.t()
            }
            8 -> {
                composer.W(2039853303)
                val callState = `BloomMessengerApp$lambda$22`(activeCallState)
                if (callState != null) {
                    composer.W(2039919426)
                    // The EGL context is fetched again only when the call id changes. Within one
                    // call, the same context is handed to ActiveCallScreen on every pass.
                    val callIdChanged = composer.f(callState.callId)
                    var eglContext = composer.M()
                    if (callIdChanged || eglContext === empty) {
                        eglContext = model.callEngine.eglBaseContext
                        composer.g0(eglContext)
                    }
                    // The cast to a non-null type requires eglBaseContext to be non-null. A null
                    // value throws at this point.
                    val eglBaseContext = eglContext as EglBase.Context
                    val localTrack = `BloomMessengerApp$lambda$23`(localVideoTrackState)
                    val remoteTrack = `BloomMessengerApp$lambda$24`(remoteVideoTrackState)
                    modelChanged = composer.h(model)
                    var onHangUp = composer.M()
                    if (modelChanged || onHangUp === empty) {
                        onHangUp = ku(model, 14)
                        composer.g0(onHangUp)
                    }
                    modelChanged = composer.h(model)
                    var onToggleMute = composer.M()
                    if (modelChanged || onToggleMute === empty) {
                        onToggleMute = ku(model, 15)
                        composer.g0(onToggleMute)
                    }
                    modelChanged = composer.h(model)
                    var onToggleSpeaker = composer.M()
                    if (modelChanged || onToggleSpeaker === empty) {
                        onToggleSpeaker = ku(model, 16)
                        composer.g0(onToggleSpeaker)
                    }
                    modelChanged = composer.h(model)
                    var onToggleCamera = composer.M()
                    if (modelChanged || onToggleCamera === empty) {
                        onToggleCamera = ku(model, 18)
                        composer.g0(onToggleCamera)
                    }
                    modelChanged = composer.h(model)
                    var onAudioRouteSelected = composer.M()
                    if (modelChanged || onAudioRouteSelected === empty) {
                        onAudioRouteSelected = ju(model, 8)
                        composer.g0(onAudioRouteSelected)
                    }
                    modelChanged = composer.h(model)
                    var onSwitchCamera = composer.M()
                    if (modelChanged || onSwitchCamera === empty) {
                        onSwitchCamera = ku(model, 19)
                        composer.g0(onSwitchCamera)
                    }
                    modelChanged = composer.h(model)
                    var onAccept = composer.M()
                    if (modelChanged || onAccept === empty) {
                        onAccept = ku(model, 20)
                        composer.g0(onAccept)
                    }
                    modelChanged = composer.h(model)
                    var onMinimize = composer.M()
                    if (modelChanged || onMinimize === empty) {
                        onMinimize = ku(model, 22)
                        composer.g0(onMinimize)
                    }
                    modelChanged = composer.h(model)
                    var onAttachLocalSink = composer.M()
                    if (modelChanged || onAttachLocalSink === empty) {
                        onAttachLocalSink = kr2(model, 5)
                        composer.g0(onAttachLocalSink)
                    }
                    modelChanged = composer.h(model)
                    var onAttachRemoteSink = composer.M()
                    if (modelChanged || onAttachRemoteSink === empty) {
                        onAttachRemoteSink = kr2(model, 6)
                        composer.g0(onAttachRemoteSink)
                    }
                    modelChanged = composer.h(model)
                    var onDetachSink = composer.M()
                    if (modelChanged || onDetachSink === empty) {
                        onDetachSink = kr2(model, 7)
                        composer.g0(onDetachSink)
                    }
                    modelChanged = composer.h(model)
                    var onSendDtmf = composer.M()
                    if (modelChanged || onSendDtmf === empty) {
                        onSendDtmf = ju(model, 9)
                        composer.g0(onSendDtmf)
                    }
                    CallScreenKt.ActiveCallScreen(
                        callState, localTrack, remoteTrack, eglBaseContext, onHangUp as ln1, onToggleMute as ln1,
                        onToggleSpeaker as ln1, onToggleCamera as ln1, onAudioRouteSelected as mn1,
                        onSwitchCamera as ln1, onAccept as ln1, onMinimize as ln1, onAttachLocalSink as qn1,
                        onAttachRemoteSink as qn1, onDetachSink as qn1, onSendDtmf as mn1, composer, 0, 0, 0
                    )
                    composer.t()
                } else {
                    // The call screen is selected but no call exists, so nothing is drawn and the
                    // model is asked to leave if it is idle.
                    composer.W(2041537502)
                    modelChanged = composer.h(model)
                    var leaveIdleCallScreen = composer.M()
                    if (modelChanged || leaveIdleCallScreen === empty) {
                        // The block only suspends into model.exitCallScreenIfIdle. Any decision
                        // about whether to leave belongs to the model.
                        val exitIfIdle: suspend (po0) -> i05 = {
                            model.exitCallScreenIfIdle()
                            i05.a
                        }
                        leaveIdleCallScreen = exitIfIdle
                        composer.g0(leaveIdleCallScreen)
                    }
                    // The key i05.a is a constant, so this block is never restarted by a key
                    // change while this branch stays in place.
                    r22.f(composer, leaveIdleCallScreen as qn1, i05.a)
                    composer.t()
                }
                composer.t()
            }
            9 -> {
                composer.W(-349778398)
                val name = `BloomMessengerApp$lambda$40`(userNameState)
                val handle = `BloomMessengerApp$lambda$42`(userHandleState)
                // Settings shows the phone in place of the handle when the handle fails the uh4.z0
                // check.
                val shownHandle = if (uh4.z0(handle)) `BloomMessengerApp$lambda$41`(userPhoneState) else handle
                val avatarKey = `BloomMessengerApp$lambda$43`(userAvatarKeyState)
                val email = `BloomMessengerApp$lambda$44`(userEmailState)
                val amoledMode = `BloomMessengerApp$lambda$52`(amoledModeState)
                val notificationsOn = `BloomMessengerApp$lambda$53`(notificationsEnabledState)
                val screenshotProtection = `BloomMessengerApp$lambda$55`(screenshotProtectionState)
                val forceTurnRelay = `BloomMessengerApp$lambda$54`(forceTurnRelayState)
                val voiceStorage = `BloomMessengerApp$lambda$39`(voiceStorageSummaryState)
                // Unread counts are summed over all chats. For example, chats with 2, 0 and 5
                // unread give 7, and an empty list gives 0.
                val totalUnread = `BloomMessengerApp$lambda$6`(chatsState).sumOf { it.unreadCount }
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = ku(model, 23)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onEditProfile = composer.M()
                if (modelChanged || onEditProfile === empty) {
                    onEditProfile = ku(model, 24)
                    composer.g0(onEditProfile)
                }
                modelChanged = composer.h(model)
                var onToggleAmoled = composer.M()
                if (modelChanged || onToggleAmoled === empty) {
                    onToggleAmoled = ku(model, 25)
                    composer.g0(onToggleAmoled)
                }
                modelChanged = composer.h(model)
                var onToggleNotifications = composer.M()
                if (modelChanged || onToggleNotifications === empty) {
                    onToggleNotifications = ku(model, 26)
                    composer.g0(onToggleNotifications)
                }
                modelChanged = composer.h(model)
                var onToggleScreenshotProtection = composer.M()
                if (modelChanged || onToggleScreenshotProtection === empty) {
                    onToggleScreenshotProtection = ku(model, 27)
                    composer.g0(onToggleScreenshotProtection)
                }
                modelChanged = composer.h(model)
                var onToggleTurnRelay = composer.M()
                if (modelChanged || onToggleTurnRelay === empty) {
                    onToggleTurnRelay = ur2(model, 12)
                    composer.g0(onToggleTurnRelay)
                }
                modelChanged = composer.h(model)
                var onOpenSecurityCenter = composer.M()
                if (modelChanged || onOpenSecurityCenter === empty) {
                    onOpenSecurityCenter = ku(model, 13)
                    composer.g0(onOpenSecurityCenter)
                }
                modelChanged = composer.h(model)
                var onOpenServerSetup = composer.M()
                if (modelChanged || onOpenServerSetup === empty) {
                    onOpenServerSetup = ku(model, 17)
                    composer.g0(onOpenServerSetup)
                }
                modelChanged = composer.h(model)
                var onStatusChange = composer.M()
                if (modelChanged || onStatusChange === empty) {
                    onStatusChange = ju(model, 10)
                    composer.g0(onStatusChange)
                }
                modelChanged = composer.h(model)
                var onClearVoiceStorage = composer.M()
                if (modelChanged || onClearVoiceStorage === empty) {
                    onClearVoiceStorage = ku(model, 29)
                    composer.g0(onClearVoiceStorage)
                }
                modelChanged = composer.h(model)
                var onLogout = composer.M()
                if (modelChanged || onLogout === empty) {
                    onLogout = nr2(model, 5)
                    composer.g0(onLogout)
                }
                ProfileAndSettingsScreensKt.FullSettingsScreen(
                    name, shownHandle, avatarKey, email, amoledMode, notificationsOn, screenshotProtection,
                    forceTurnRelay, voiceStorage, totalUnread, onBack as ln1, onEditProfile as ln1,
                    onToggleAmoled as ln1, onToggleNotifications as ln1, onToggleScreenshotProtection as ln1,
                    onToggleTurnRelay as ln1, onOpenSecurityCenter as ln1, onOpenServerSetup as ln1,
                    onStatusChange as mn1, onClearVoiceStorage as ln1, onLogout as ln1, composer, 0, 0, 0, 0
                )
                composer.t()
            }
            // A `when` on distinct constants does not depend on branch order, so 11 placed before
            // 10 changes nothing.
            11 -> {
                composer.W(-349734569)
                val screenshotProtection = `BloomMessengerApp$lambda$55`(screenshotProtectionState)
                val forceTurnRelay = `BloomMessengerApp$lambda$54`(forceTurnRelayState)
                val otherDevices = `BloomMessengerApp$lambda$19`(otherOwnDevicesCountState)
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 6)
                    composer.g0(onBack)
                }
                modelChanged = composer.h(model)
                var onToggleScreenshotProtection = composer.M()
                if (modelChanged || onToggleScreenshotProtection === empty) {
                    onToggleScreenshotProtection = nr2(model, 7)
                    composer.g0(onToggleScreenshotProtection)
                }
                modelChanged = composer.h(model)
                var onToggleTurnRelay = composer.M()
                if (modelChanged || onToggleTurnRelay === empty) {
                    onToggleTurnRelay = nr2(model, 8)
                    composer.g0(onToggleTurnRelay)
                }
                modelChanged = composer.h(model)
                var onResetKeys = composer.M()
                if (modelChanged || onResetKeys === empty) {
                    onResetKeys = nr2(model, 9)
                    composer.g0(onResetKeys)
                }
                ProfileAndSettingsScreensKt.E2EESecurityCenterScreen(
                    screenshotProtection, forceTurnRelay, otherDevices, onBack as ln1,
                    onToggleScreenshotProtection as ln1, onToggleTurnRelay as ln1, onResetKeys as ln1, composer, 0, 0
                )
                composer.t()
            }
            10 -> {
                composer.W(-349716910)
                val serverConfig = `BloomMessengerApp$lambda$56`(serverConfigState)
                modelChanged = composer.h(model)
                var onSaveServer = composer.M()
                if (modelChanged || onSaveServer === empty) {
                    onSaveServer = or2(0, model)
                    composer.g0(onSaveServer)
                }
                modelChanged = composer.h(model)
                var onTestServer = composer.M()
                if (modelChanged || onTestServer === empty) {
                    onTestServer = or2(1, model)
                    composer.g0(onTestServer)
                }
                modelChanged = composer.h(model)
                var onBack = composer.M()
                if (modelChanged || onBack === empty) {
                    onBack = nr2(model, 11)
                    composer.g0(onBack)
                }
                ProfileAndSettingsScreensKt.ServerSetupScreen(
                    serverConfig, onSaveServer as tn1, onTestServer as tn1, onBack as ln1, composer, 0, 0
                )
                composer.t()
            }
            else -> {
                composer.W(-350237204)
                composer.t()
                // Any ordinal without a branch, such as a newly added BloomScreen constant, throws
                // ag0 during composition.
                throw ag0()
            }
        }
        // These two calls close the content box and the column opened above. Everything after them
        // is drawn over the whole root box.
        composer.s()
        composer.s()
        // Shared content from other apps is offered only on the signed-in screens.
        if (`BloomMessengerApp$lambda$4`(incomingShareDraftState) != null && !uh4.z0(`BloomMessengerApp$lambda$41`(userPhoneState))
            && t94.Y(
                arrayOf(
                    BloomScreen.MAIN_TABS, BloomScreen.CHAT_DETAIL,
                    BloomScreen.SETTINGS_FULL, BloomScreen.E2EE_CENTER
                )
            ).contains(`BloomMessengerApp$lambda$3`(currentScreenState))
        ) {
            composer.W(-1351552888)
            // The value is non-null because the condition above checks it.
            val shareDraft = `BloomMessengerApp$lambda$4`(incomingShareDraftState)!!
            val shareChats = `BloomMessengerApp$lambda$6`(chatsState)
            modelChanged = composer.h(model)
            var onDismissShare = composer.M()
            if (modelChanged || onDismissShare === empty) {
                onDismissShare = nr2(model, 12)
                composer.g0(onDismissShare)
            }
            modelChanged = composer.h(model)
            var onShareToChat = composer.M()
            if (modelChanged || onShareToChat === empty) {
                onShareToChat = kr2(model, 8)
                composer.g0(onShareToChat)
            }
            IncomingShareDialogKt.IncomingShareDialog(
                shareDraft, shareChats, onDismissShare as ln1, onShareToChat as qn1, composer, 0
            )
        } else {
            composer.W(-1385341617)
        }
        composer.t()
        val groupCallEngine = model.groupCallEngine
        val groups = `BloomMessengerApp$lambda$34`(privateGroupsState)
        val callChat = `BloomMessengerApp$lambda$0`(groupCallState).chat
        // There is no member list when no chat is attached to the call or when privateGroups has
        // no entry for its id. The overlay then gets r71.X.
        val callGroup = callChat?.id?.let { groups[it] }
        val members = callGroup?.members
        GroupCallScreenKt.GroupCallOverlay(groupCallEngine, members ?: noItems, composer, 0)
        // Incoming group call invitation: rings until answered, dismissed or 30 seconds have passed.
        if (`BloomMessengerApp$lambda$2`(groupCallInvitationState) != null && !`BloomMessengerApp$lambda$0`(groupCallState).visible) {
            composer.W(-1351104411)
            val summary = `BloomMessengerApp$lambda$2`(groupCallInvitationState)!!
            // A ringtone is looked up once per invitation id. A new invitation id gets a new
            // Ringtone, while recomposition for the same one keeps the existing one.
            val invitationChanged = composer.f(summary.id)
            var ringtoneSlot = composer.M()
            if (invitationChanged || ringtoneSlot === empty) {
                ringtoneSlot = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                composer.g0(ringtoneSlot)
            }
            // RingtoneManager.getRingtone can return null, so every use below must accept a
            // missing ringtone.
            val ringtone = ringtoneSlot as Ringtone?
            val invitationId = summary.id
            // The ringtone block is rebuilt when the context or the ringtone changes, and r22.a
            // receives it keyed on the invitation id.
            val ringKeysChanged = composer.h(context) or composer.h(ringtone)
            var ringtoneEffect = composer.M()
            if (ringKeysChanged || ringtoneEffect === empty) {
                ringtoneEffect = wt(14, context, ringtone)
                composer.g0(ringtoneEffect)
            }
            r22.a(invitationId, ringtoneEffect as mn1, composer)
            val timeoutKey = summary.id
            val ringtoneChanged = composer.h(ringtone)
            var stopRinging = composer.M()
            if (ringtoneChanged || stopRinging === empty) {
                // ringtone?.stop() skips the call when no ringtone was found. The wait uses 30000
                // milliseconds.
                val stopAfterTimeout: suspend (po0) -> i05 = {
                    r22.O(30000L)
                    ringtone?.stop()
                    i05.a
                }
                stopRinging = stopAfterTimeout
                composer.g0(stopRinging)
            }
            // The timeout is keyed on the invitation id, so each new invitation starts its own
            // 30000 ms wait.
            r22.f(composer, stopRinging as qn1, timeoutKey)
            modelChanged = composer.h(model)
            var onDismissInvite = composer.M()
            if (modelChanged || onDismissInvite === empty) {
                onDismissInvite = nr2(model, 13)
                composer.g0(onDismissInvite)
            }
            jp3.a(
                onDismissInvite as ln1, t94.W(597944905, jf0(5, model, summary), composer), null,
                t94.W(-1171526709, kr2(model, 9), composer), null, t94.W(1353968973, fs1(summary, 1), composer),
                t94.W(469233166, fs1(summary, 2), composer), null, 0L, 0L, 0L, 0L, null, composer, 1772592, 0, 16276
            )
        } else {
            composer.W(-1385341617)
        }
        composer.t()
        if (`BloomMessengerApp$lambda$59`(availableOtaUpdateState) != null) {
            composer.W(-1349828916)
            val release = `BloomMessengerApp$lambda$59`(availableOtaUpdateState)!!
            // Download progress is non-null exactly while a download is under way. Null means no
            // download has started.
            val downloading = `BloomMessengerApp$lambda$60`(otaDownloadProgressState) != null
            val progress = `BloomMessengerApp$lambda$60`(otaDownloadProgressState)
            // The percentage is the fraction times 100, truncated. For example, 0.427f gives 42
            // and a null progress gives 0, which xs0.o then receives together with the bounds 0
            // and 100.
            val progressPercent = xs0.o(((progress ?: 0.0f) * 100.0f).toInt(), 0, 100)
            val fileSizeLabel = if (release.fileSize > 0L)
                // Locale.US keeps a dot as the decimal separator on every device. For example,
                // 3670016 / 1048576 gives "3.5", and a size of 0 or less gives an empty label.
                String.format(Locale.US, "%.1f \u041c\u0411", release.fileSize / 1.048576E06) else ""
            val dialogColor = ColorKt.getBloomSurfaceElevated()
            val titleColor = ColorKt.getBloomTextPrimary()
            val textColor = ColorKt.getBloomTextPrimary()
            // A mandatory update, or one already downloading, cannot be dismissed.
            val dismissButton = if (!release.mandatory && !downloading) {
                composer.W(-1346555843)
                val laterButton = t94.W(-912951323, kr2(model, 10), composer)
                composer.t()
                laterButton
            } else {
                composer.W(-1346224950)
                composer.t()
                null
            }
            // The confirm handler is keyed on release, downloading and model, so a click always
            // sees the current downloading flag.
            val updateKeysChanged = composer.f(release) or composer.g(downloading) or composer.h(model)
            var onUpdateConfirm = composer.M()
            if (updateKeysChanged || onUpdateConfirm === empty) {
                // The handler receives the release, the downloading flag and the model as they
                // stood when it was built. The keys above rebuild it whenever any of them changes.
                onUpdateConfirm = ln1 { `BloomMessengerApp$lambda$355$lambda$343$lambda$342`(release, downloading, model) }
                composer.g0(onUpdateConfirm)
            }
            jp3.a(
                onUpdateConfirm as ln1,
                t94.W(
                    383115752,
                    qn1 { innerComposer, flags ->
                        otaConfirmButtonContent(model, downloading, progressPercent, innerComposer as di0, flags as Int)
                    }, composer
                ),
                null, dismissButton, null, t94.W(1139139820, gu(4, release), composer),
                t94.W(254404013, ds1(fileSizeLabel, release, downloading, otaDownloadProgressState, progressPercent, 1), composer),
                null, dialogColor, 0L,
                titleColor, textColor, null, composer, 102432816, 54, 12948
            )
            composer.t()
        } else {
            composer.W(-1385341617)
            composer.t()
        }
        // The status banner animates in while statusBanner is non-null and out when it becomes
        // null.
        val showStatusBanner = `BloomMessengerApp$lambda$57`(statusBannerState) != null
        val enterTransition = u91.a(null, 3)
        val exitTransition = u91.b(null, 3)
        val bottomCenter = eu1.Z
        // The banner is anchored to the bottom centre of the root box, above the column content,
        // with 20 on each side and 12 on top.
        val statusBannerAlign = b.a.a(modifier, bottomCenter)
        androidx.compose.animation.a.b(
            showStatusBanner, a.n(pa5.b(statusBannerAlign, z43.u(composer).f), 20.0f, 12.0f, 20.0f, 0.0f, 8),
            enterTransition, exitTransition, null,
            t94.W(163833915, ot(9, statusBannerState), composer), composer, 200064
        )
        composer.s()
    }
    // rr2 receives the incoming changed flags, not dirty.
    composer.u()?.e(rr2(model, changed))
}
