package com.example.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.data.MessageDeliveryStatus
import com.example.network.BloomServerClient
import com.example.network.VerifiedUserAccount
import com.example.server.BloomStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ju
import unnamed.kr2
import unnamed.nr2

/**
 * The view model's own jobs, through the class as MainActivity gets it, against the stand-in
 * server on loopback: the saved session, navigation, settings, sign-up over OTP, sending and
 * receiving an encrypted text between two accounts, read receipts and search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloomViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = BloomStandInServer.start()
    private val vm = ViewModelHarness(app, server)

    @After
    fun tearDown() {
        vm.clearAll()
        server.stop()
    }

    @Test
    fun savedSessionDecidesTheStartScreen() {
        // No session: the welcome screen.
        val signedOut = vm.newViewModel()
        vm.idle()
        assertEquals(BloomScreen.WELCOME, signedOut.currentScreen.value)
        vm.clear(signedOut)

        // A token without a handle: sign-up stopped before the profile step.
        vm.prefs().edit().putString("auth_token", "t1").putString("user_phone", "+77010000001").commit()
        val halfway = vm.newViewModel()
        vm.idle()
        assertEquals(BloomScreen.ONBOARDING_PROFILE, halfway.currentScreen.value)
        vm.clear(halfway)

        // A full session: the main tabs, with the saved profile and the token handed to the client.
        vm.prefs().edit().putString("user_handle", "@anna").putString("user_name", "Анна").commit()
        val restored = vm.newViewModel()
        vm.idle()
        assertEquals(BloomScreen.MAIN_TABS, restored.currentScreen.value)
        assertEquals("Анна", restored.userName.value)
        assertEquals("@anna", restored.userHandle.value)
        assertEquals("+77010000001", restored.userPhone.value)
        assertEquals("t1", BloomServerClient.authToken)
    }

    @Test
    fun navigationKeepsOneStackAndTabsCollapseIt() {
        val model = vm.newViewModel()
        vm.idle()
        model.navigateTo(BloomScreen.LOGIN)
        model.navigateTo(BloomScreen.LOGIN)
        vm.idle()
        assertEquals(BloomScreen.LOGIN, model.currentScreen.value)
        // The repeated screen was not pushed twice: one step back is the root again.
        assertTrue(model.navigateBack())
        vm.idle()
        assertEquals(BloomScreen.WELCOME, model.currentScreen.value)
        // The root is never popped.
        assertFalse(model.navigateBack())

        model.navigateTo(BloomScreen.MAIN_TABS)
        model.navigateTo(BloomScreen.SETTINGS_FULL)
        model.selectTab(MainTab.CALLS)
        vm.idle()
        assertEquals(MainTab.CALLS, model.selectedTab.value)
        assertEquals(BloomScreen.MAIN_TABS, model.currentScreen.value)
        assertFalse(model.navigateBack())
    }

    @Test
    fun settingsTogglesPersistForTheNextStartAndTheBackgroundSync() {
        val model = vm.newViewModel()
        vm.idle()
        val amoled = model.amoledMode.value
        val notifications = model.notificationsEnabled.value
        model.toggleAmoledMode()
        model.toggleNotifications()
        model.toggleScreenshotProtection()
        vm.idle()
        assertEquals(!amoled, model.amoledMode.value)
        // The background sync reads this key to decide whether to notify.
        assertEquals(!notifications, vm.prefs().getBoolean("notifications_enabled", true))
        val shielded = model.screenshotProtection.value
        vm.clear(model)

        val next = vm.newViewModel()
        vm.idle()
        assertEquals(!amoled, next.amoledMode.value)
        assertEquals(!notifications, next.notificationsEnabled.value)
        assertEquals(shielded, next.screenshotProtection.value)
    }

    @Test
    fun signUpOverEmailOtpEndsOnTheMainTabsWithASavedSession() {
        val model = vm.newViewModel()
        vm.idle()
        val email = "anna@example.org"
        model.requestRegistrationOtp(email, "secret1", "secret1")
        vm.awaitTrue("the OTP screen") { model.currentScreen.value == BloomScreen.OTP_VERIFY }
        assertEquals(email, model.pendingOtpEmail.value)

        model.verifyOtpCode(server.latestOtp(email)!!)
        vm.awaitTrue("the profile step") { model.currentScreen.value == BloomScreen.ONBOARDING_PROFILE }
        model.submitOnboardingProfile("anna_k", "Анна")
        vm.awaitTrue("the avatar step") { model.currentScreen.value == BloomScreen.ONBOARDING_AVATAR }
        model.completeOnboardingWithDefaultAvatar()
        vm.awaitTrue("the main tabs") { model.currentScreen.value == BloomScreen.MAIN_TABS }

        assertEquals("@anna_k", model.userHandle.value)
        assertNotEquals("", vm.prefs().getString("auth_token", ""))
        // Back from the main tabs does not return to the sign-up screens.
        assertFalse(model.navigateBack())
        vm.clear(model)
        val restarted = vm.newViewModel()
        vm.idle()
        assertEquals(BloomScreen.MAIN_TABS, restarted.currentScreen.value)
        assertEquals("Анна", restarted.userName.value)
    }

    private val alice = Triple("Алиса", "@alice", "alice@example.org")
    private val bob = Triple("Боб", "@bobby", "bob@example.org")

    private fun signedIn(account: ViewModelHarness.Account): BloomViewModel {
        vm.saveSession(account)
        val model = vm.newViewModel()
        vm.awaitTrue("${account.name}'s first sync") {
            model.isServerOnline.value && model.chats.value.isNotEmpty() }
        return model
    }

    private fun signOut(model: BloomViewModel) {
        model.logout()
        vm.awaitTrue("the sign-out") { model.currentScreen.value == BloomScreen.WELCOME }
        vm.clear(model)
    }

    /** Alice signed in (session restored) with her chat with Bob open. */
    private fun aliceInChatWithBob(bobFirst: Boolean = false): Pair<BloomViewModel, ViewModelHarness.Account> {
        val bobAccount = vm.registerOnServer(bob.first, bob.second, bob.third, "+77010000002")
        // Bob's first start on this device takes everything on the server as already read.
        if (bobFirst) signOut(signedIn(bobAccount))
        val aliceAccount = vm.registerOnServer(alice.first, alice.second, alice.third, "+77010000001")
        val model = signedIn(aliceAccount)
        model.openUserChat(VerifiedUserAccount("", bob.first, bobAccount.phone, bob.third, bob.second))
        vm.awaitTrue("the chat with Bob") { model.currentScreen.value == BloomScreen.CHAT_DETAIL && model.activeChatId.value != null }
        // As in the app, the composer sends once the chat's keys are in place.
        vm.awaitTrue("the chat's keys") { model.activeChatCryptoReady.value }
        return model to bobAccount
    }

    @Test
    fun aTextIsSentEncryptedAndShowsInTheChat() {
        val (model, bobAccount) = aliceInChatWithBob()
        model.sendTextMessage("  Привет, Боб  ")

        val sent = vm.await("the sent message") {
            model.activeChatMessages.value.firstOrNull { it.deliveryStatus == MessageDeliveryStatus.SENT }
        }
        assertEquals("Привет, Боб", sent.decryptedText)
        assertTrue(sent.isOutgoing)

        // The server holds ciphertext only.
        val onServer = vm.get("/messages?phone=" + java.net.URLEncoder.encode(bobAccount.phone, "UTF-8"), bobAccount.token)
            .getJSONArray("messages")
        assertEquals(1, onServer.length())
        val envelope = onServer.getJSONObject(0)
        assertEquals(model.activeChatId.value, envelope.getString("chatId"))
        val cipher = envelope.getString("cipherTextBase64")
        assertFalse(cipher.contains("Привет"))
        assertFalse(String(java.util.Base64.getDecoder().decode(cipher), Charsets.UTF_8).contains("Привет"))

        // Search finds it by its decrypted text.
        model.updateSearchQuery("боб")
        val hit = vm.await("a search hit") { model.messageSearchResults.value.firstOrNull() }
        assertEquals(model.activeChatId.value, hit.chatId)
    }

    @Test
    fun theOtherAccountsSyncIngestsTheMessageAndOpeningTheChatSendsARead() {
        val (alicesModel, bobAccount) = aliceInChatWithBob(bobFirst = true)
        alicesModel.sendTextMessage("Как дела?")
        vm.awaitTrue("the relay") { alicesModel.activeChatMessages.value.any { it.deliveryStatus == MessageDeliveryStatus.SENT } }
        val chatId = alicesModel.activeChatId.value!!
        signOut(alicesModel)

        val bobSession = vm.signInOnServer(bobAccount)
        val bobsModel = signedIn(bobSession)
        // Bob was signed in on this device before, so the new message arrives unread.
        val chat = vm.await("Alice's message unread in Bob's chat list") {
            bobsModel.chats.value.firstOrNull { it.id == chatId && it.unreadCount == 1 }
        }

        bobsModel.openChat(chat.id)
        // Both accounts share this one device (the E2EE engine holds one device identity per
        // process), so the chat key wrapped for Alice's device is not Bob's to open here: the
        // message arrives and is counted, its text stays with the devices that hold the key.
        val received = vm.await("the received message") { bobsModel.activeChatMessages.value.firstOrNull() }
        assertFalse(received.isOutgoing)
        // Receipts travel as chat records kept under "__receipts__:<chat id>".
        val receipts = "/chats?phone=" + java.net.URLEncoder.encode("__receipts__:$chatId", "UTF-8")
        vm.awaitTrue("Bob's read receipt on the server") {
            vm.get(receipts, bobSession.token).getJSONArray("chats").length() > 0
        }
        vm.awaitTrue("the unread count cleared") { bobsModel.chats.value.first { it.id == chatId }.unreadCount == 0 }
    }

    @Test
    fun forwardingToSavedMessagesKeepsTheTextAndNamesItsAuthor() {
        val (model, _) = aliceInChatWithBob()
        model.sendTextMessage("Запомнить")
        val sent = vm.await("the sent message") {
            model.activeChatMessages.value.firstOrNull { it.deliveryStatus == MessageDeliveryStatus.SENT }
        }
        model.forwardMessageToSavedMessages(sent.id)
        vm.awaitTrue("the forward to finish") { model.statusBanner.value == "Переслано сообщений: 1" }
        assertFalse(model.forwardingBusy.value)

        model.openSavedMessages()
        vm.awaitTrue("the saved messages chat") { model.activeChatId.value?.startsWith("saved_") == true }
        val copy = vm.await("the forwarded copy") {
            model.activeChatMessages.value.firstOrNull { it.chatId == model.activeChatId.value }
        }
        assertEquals("Запомнить", copy.decryptedText)
        assertEquals(alice.first, copy.forwardOrigin?.name)
        assertTrue(copy.isOutgoing)
    }

    @Test
    fun theChatScreensBackMenuAndClearCallbacksDoTheirOwnJob() {
        // The callbacks as MainActivityKt hands them to the chat screen.
        val (model, bobAccount) = aliceInChatWithBob()
        model.sendTextMessage("Удалю у себя")
        val sent = vm.await("the sent message") {
            model.activeChatMessages.value.firstOrNull { it.deliveryStatus == MessageDeliveryStatus.SENT }
        }
        val chatId = model.activeChatId.value!!

        // The message menu opens on a message and closes again.
        ju(model, 26).invoke(sent)
        assertEquals(sent, model.inspectedMessage.value)
        nr2(model, 29).invoke()
        assertEquals(null, model.inspectedMessage.value)

        // Back leaves the chat as it is.
        nr2(model, 27).invoke()
        vm.awaitTrue("the chat list") { model.currentScreen.value == BloomScreen.MAIN_TABS }
        ju(model, 7).invoke(chatId)
        vm.awaitTrue("the chat again") { model.activeChatMessages.value.any { it.id == sent.id } }

        // The clear-history confirmation clears it on this device only.
        kr2(model, 21).invoke(chatId, false)
        vm.awaitTrue("the cleared chat") { !model.clearingChat.value && model.activeChatMessages.value.isEmpty() }
        assertEquals("Чат очищен у вас", model.statusBanner.value)
        // The server copy, and so Bob's, stays.
        val all = vm.get("/messages?phone=" + java.net.URLEncoder.encode(bobAccount.phone, "UTF-8"), bobAccount.token)
        assertEquals(all.toString() + server.log(), 1, all.getJSONArray("messages").length())
    }

    @Test
    fun pinningAMessageShowsItAsPinnedForTheChat() {
        val (model, bobAccount) = aliceInChatWithBob()
        model.sendTextMessage("Важное")
        val sent = vm.await("the sent message") {
            model.activeChatMessages.value.firstOrNull { it.deliveryStatus == MessageDeliveryStatus.SENT }
        }
        model.setMessagePinned(sent, true)
        val pin = vm.awaitWithTimers("the pin") { model.pinnedMessages.value.firstOrNull() }
        assertTrue(pin.matches(sent))
        vm.awaitTrue("the pin's notice") { model.statusBanner.value == "Сообщение закреплено" }
        val onServer = vm.get("/messages/pins?chatId=" + sent.chatId, bobAccount.token)
        assertTrue(onServer.toString(), onServer.toString().contains(sent.clientMessageId))

        model.setMessagePinned(sent, false)
        vm.awaitWithTimers("the unpin") { model.pinnedMessages.value.isEmpty().takeIf { it } }
    }
}
