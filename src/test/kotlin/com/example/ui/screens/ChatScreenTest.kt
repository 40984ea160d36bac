/*
 * Robolectric Compose tests that drive ChatDetailScreen through the Host composable. Each screen
 * input comes from a mutableStateOf field, and each callback appends a short tag with its
 * arguments to the calls log. Tests then check that log or the semantics tree. show puts the
 * messages in, builds a ComponentActivity and composes Host into it, so any state a test needs on
 * the first frame must be set before show. Later writes to the state fields recompose the running
 * screen. The last test calls buildChatTimeline directly, without composing anything.
 */
package com.example.ui.screens

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.text.LinkAnnotation
import androidx.test.core.app.ApplicationProvider
import com.example.calls.GroupCallSummary
import com.example.crypto.ChatRecoveryPhase
import com.example.crypto.ChatRecoveryState
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.ForwardOrigin
import com.example.data.MessageDeliveryStatus
import com.example.data.MessageReply
import com.example.data.PinnedMessage
import com.example.data.ReplyDraft
import com.example.media.VoicePlaybackUiState
import com.example.media.VoiceRecorderUiState
import com.example.media.VoiceRecordingPhase
import com.example.network.GifkaRepository
import com.example.network.GroupMember
import com.example.network.SharedGroupInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The chat screen as MainActivityKt calls it: state in, callbacks out. The host plays the view
 * model's part for the inspected message and the reply draft (it sets what the callbacks ask).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h1400dp")
class ChatScreenTest {
    /**
     * An empty compose rule owns no activity, so it finds nodes only after show has composed Host
     * into a Robolectric activity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Used to read the Robolectric clipboard, as the parent of the attachment file, and, through
     * its shadow, to see which intent the screen started.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The chat under test. Its id "peer" is what chat-level callbacks report, for example
     * "read:peer" and "clear:peer".
     */
    private val chat = chat("peer", "Алиса", "+79990000001")
    /**
     * Shares OWN_PHONE. The action-menu test expects its saved-messages entry to forward to this
     * chat's id, "self".
     */
    private val saved = chat("self", "Избранное", OWN_PHONE)
    /**
     * The target the forward pickers are tapped on, which shows up as ":bob" in the log.
     */
    private val other = chat("bob", "Боб", "+79990000002")
    /**
     * Kept in call order, so tests can check sequences and not just membership. JUnit builds a new
     * instance per test, so each test starts with an empty log.
     */
    private val calls = mutableListOf<String>()
    private val messages = mutableStateOf(listOf<DecryptedMessageUi>())
    /**
     * onInspectMessage sets this and onCloseInspector clears it. The reply test uses it to show
     * that a long press selects a message without inspecting it.
     */
    private val inspected = mutableStateOf<DecryptedMessageUi?>(null)
    /**
     * Host never clears it, so "cancelReply" is only logged and the draft bar stays.
     */
    private val replyDraft = mutableStateOf<ReplyDraft?>(null)
    private val recovery = mutableStateOf<ChatRecoveryState?>(null)
    private val pins = mutableStateOf<List<PinnedMessage>>(emptyList())
    private val callHistory = mutableStateOf<List<GroupCallSummary>>(emptyList())
    /**
     * Replaced by a group copy before show in the group test.
     */
    private val entity = mutableStateOf(chat)
    private val group = mutableStateOf<SharedGroupInfo?>(null)
    private val recorder = mutableStateOf(VoiceRecorderUiState())
    private val playback = mutableStateOf(VoicePlaybackUiState())

    /**
     * Messages are assigned before setContent so the first composition already has them.
     * waitForIdle lets layout finish before any node is queried.
     */
    private fun show(vararg list: DecryptedMessageUi) {
        messages.value = list.toList()
        // setup() takes the activity through its lifecycle, and setContent on it gives the empty
        // rule a root to search.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { Host() }
        rule.waitForIdle()
    }

    @Composable
    private fun Host() {
        // Inputs fixed here stay the same in every test: crypto ready, no active group call, no
        // busy flags and empty transcriptions. Callbacks whose lambdas ignore their arguments are
        // no-ops. onMarkRead logs the id it is given, which the first test expects to be the chat
        // id.
        ChatDetailScreen(
            entity = entity.value, cryptoReady = true, messages = messages.value, inspectedMessage = inspected.value,
            recorderState = recorder.value, playbackState = playback.value, transcriptions = emptyMap(),
            transcribingIds = emptySet(), pendingScrollId = null, onBack = { calls += "back" },
            allChats = listOf(chat, saved, other), ownPhone = OWN_PHONE, groupInfo = group.value, friends = emptyList(),
            callHistory = callHistory.value, onSendText = { calls += "send:$it" }, noActiveGroupCall = true,
            groupBusy = false, groupError = null, onLoadOlder = { }, onReact = { id, emoji -> calls += "react:$id:$emoji" },
            onDeleteMessage = { calls += "delete:$it" }, onCloseInspector = { inspected.value = null },
            transfers = emptyMap(), onInspectMessage = { inspected.value = it }, onOpenAttachment = { calls += "open:${it.id}" },
            onDownloadAttachment = { calls += "download:$it" }, onAddMember = { _, _ -> }, loadMemberProfile = { UserProfileDetails(it) },
            onStartCall = { calls += "call" }, onPlayVoice = { calls += "play:${it.id}" }, onSeekVoice = { _, _ -> },
            onTranscribe = { calls += "transcribe:${it.id}" }, onMarkMediaPlayed = { calls += "played:${it.id}" },
            onShowMessageDetails = { },
            onSendMedia = { _, _ -> }, onStartRecording = { calls += "record" },
            gifRepository = GifkaRepository("http://127.0.0.1:9"), sendGif = { null },
            onReply = { calls += "reply:${it.id}" }, onForward = { id, target -> calls += "forward:$id:$target" },
            onTogglePin = { m, pinned -> calls += "pin:${m.id}:$pinned" }, recovery = recovery.value, recoveryBusy = false,
            onRequestRecovery = { calls += "retryRecovery" }, onResetSession = { calls += "resetSession" },
            onRevokeOldDevices = { calls += "revoke" }, replyDraft = replyDraft.value,
            pinnedMessages = pins.value, forwardingBusy = false, preparingCount = 0, onUnpin = { m, _ -> calls += "unpin:${m.id}" },
            onCancelReply = { calls += "cancelReply" }, onStopRecording = { calls += "stopRecording" }, clearingChat = false,
            onClearHistory = { id, _ -> calls += "clear:$id" }, onCancelVoice = { calls += "cancelVoice" }, onSendVoice = { calls += "sendVoice" }, onStartVideoCall = { calls += "videoCall" },
            onRemoveMember = { }, onPromoteMember = { }, onRenameGroup = { }, onLeaveGroup = { calls += "leave:${it.id}" },
            onChangeGroupAvatar = { _, _ -> }, onUpdateMember = { _, _ -> }, onCycleVoiceSpeed = { calls += "speed" },
            onToggleVoiceEarpiece = { calls += "earpiece" },
            onDeleteChat = { calls += "deleteChat" }, onDisableDisappearing = { calls += "disappearingOff" },
            onScrollHandled = { }, onRetryMessage = { calls += "retry:${it.id}" },
            onEditSubmit = { id, text -> calls += "editSubmit:$id:$text" }, onMarkRead = { calls += "read:$it" },
            onSendFile = { calls += "file:$it" }, onTogglePreviewDraft = { _, _ -> }, onSendVideoNote = { _, _ -> },
        )
    }

    @Test
    fun showsTheGivenMessagesInOrderWithTimesAndDeliveryMarks() {
        // All four messages default to "now", so the screen shows them under a single "Сегодня"
        // divider.
        show(
            message(1, "Привет", outgoing = false, time = "10:01"),
            message(2, "Как дела?", outgoing = true, time = "10:02", status = MessageDeliveryStatus.READ),
            message(3, "Жду ответа", outgoing = true, time = "10:05", status = MessageDeliveryStatus.SENT),
            message(4, "Не ушло", outgoing = true, time = "10:06", status = MessageDeliveryStatus.FAILED),
        )
        // Collects the top edge of each bubble's bounds in list order.
        val tops = listOf("Привет", "Как дела?", "Жду ответа", "Не ушло").map {
            rule.onNodeWithText(it).assertIsDisplayed().fetchSemanticsNode().boundsInRoot.top
        }
        // Order holds only if the tops already ascend. Tops of 100, 180, 260 and 340 would pass;
        // any swap would not.
        assertEquals(tops.sorted(), tops)
        listOf("10:01", "10:02", "10:05", "Сегодня").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
        rule.onNodeWithContentDescription(MessageDeliveryStatus.READ.labelRu).assertIsDisplayed()
        rule.onNodeWithContentDescription(MessageDeliveryStatus.SENT.labelRu).assertIsDisplayed()
        rule.onNodeWithContentDescription(MessageDeliveryStatus.FAILED.labelRu).assertIsDisplayed()
        // Opening the chat is expected to report it read, with the chat id as the argument.
        assertTrue("read:peer" in calls)
    }

    @Test
    fun typingAndSendingHandsTheTrimmedTextToTheSendCallback() {
        show(message(1, "Привет", outgoing = false))
        // With nothing typed the composer offers recording, not sending.
        assertFalse(rule.onAllNodes(hasTag("send_message_button")).fetchSemanticsNodes().isNotEmpty())
        // The leading and trailing spaces check that the callback receives the trimmed text.
        rule.onNodeWithTag("chat_input").performTextInput("  Встретимся в семь  ")
        rule.onNodeWithTag("send_message_button").performClick()
        rule.waitForIdle()
        // Only send entries are kept, so exactly one send with the trimmed text must have
        // happened.
        assertEquals(listOf("send:Встретимся в семь"), calls.filter { it.startsWith("send") })
        // The field is cleared and the mic is back.
        rule.onNodeWithTag("chat_voice_record_button").assertIsDisplayed()
    }

    @Test
    fun chatMenuStartsCallsAndClearsTheHistoryOnlyAfterConfirming() {
        show(message(1, "Привет", outgoing = false))
        // Each menu action closes the menu, so the menu is reopened before every action.
        clickTag("chat_menu_button")
        clickText("Видеозвонок")
        assertTrue("videoCall" in calls)
        clickTag("chat_menu_button")
        clickText("Очистить историю")
        rule.onNodeWithText("Очистить чат?").assertIsDisplayed()
        // Cancelling the dialog must not reach onClearHistory.
        clickText("Отмена")
        assertFalse(calls.any { it.startsWith("clear:") })
        clickTag("chat_menu_button")
        clickText("Очистить историю")
        clickText("Очистить")
        // Only the confirmed pass logs a clear, with the chat id.
        assertTrue("clear:peer" in calls)

    }

    @Test
    fun actionMenuOffersTheActionsTheMessageAllowsAndEachReachesItsCallback() {
        val own = message(2, "Моё сообщение", outgoing = true)
        val theirs = message(1, "Чужое сообщение", outgoing = false)
        // The incoming message comes first and the own one second, matching their ids 1 and 2.
        show(theirs, own)

        // Own message: edit is offered and delete removes it for everyone.
        openMenu("Моё сообщение")
        // The seven entries offered for an own message. assertExists checks the tree and not
        // visibility.
        listOf("Копировать", "Ответить", "Переслать", "В Избранное", "Закрепить", "Редактировать", "Удалить у всех")
            .forEach { rule.onNodeWithText(it).assertExists() }
        clickText("Ответить")
        assertTrue("reply:2" in calls)

        openMenu("Моё сообщение")
        clickText("Копировать")
        // Copy goes straight to the system clipboard and has no callback. The first clip item must
        // hold the bubble text.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Моё сообщение", clipboard.primaryClip?.getItemAt(0)?.text?.toString())

        openMenu("Моё сообщение")
        clickText("Закрепить")
        // The second field is the requested pin state; it is true because the message is not
        // pinned yet.
        assertTrue("pin:2:true" in calls)

        openMenu("Моё сообщение")
        clickText("В Избранное")
        // This entry forwards to the chat that shares the own phone, with no picker in between.
        assertTrue("forward:2:self" in calls)

        openMenu("Моё сообщение")
        clickText("Переслать")
        // Forwarding opens a chat picker, and tapping a chat forwards to its id.
        clickText("Боб")
        assertTrue("forward:2:bob" in calls)

        openMenu("Моё сообщение")
        clickText("Удалить у всех")
        // The confirmation button of the delete dialog.
        clickText("Удалить")
        assertTrue("delete:2" in calls)

        // Editing fills the composer; sending submits the edit instead of a new message.
        openMenu("Моё сообщение")
        clickText("Редактировать")
        // Editing copies the message text into the composer.
        rule.onNodeWithTag("chat_input").assert(hasText("Моё сообщение"))
        rule.onNodeWithTag("chat_input").performTextReplacement("Моё сообщение (исправлено)")
        clickTag("send_message_button")
        assertTrue("editSubmit:2:Моё сообщение (исправлено)" in calls)
        // An edited message is submitted through onEditSubmit, never as a new send.
        assertFalse(calls.any { it.startsWith("send:") })

        // Someone else's message: no edit, and delete is only for me.
        openMenu("Чужое сообщение")
        rule.onNodeWithText("Удалить у меня").assertExists()
        // An incoming message offers no edit entry.
        assertTrue(rule.onAllNodes(hasText("Редактировать")).fetchSemanticsNodes().isEmpty())
        // The reaction row in the menu reports the message id and the emoji.
        clickText("❤️")
        assertTrue("react:1:❤️" in calls)
    }

    @Test
    fun replyDraftQuotedMessagesSwipeToReplyAndForwardingASelection() {
        // The message being answered. answer carries a quote of it.
        val original = message(1, "Во сколько встреча?", outgoing = false, serverId = 11)
        val answer = message(2, "В семь", outgoing = true, replyTo = MessageReply.from(original))
        // Set before show so the draft bar exists from the first frame. The draft quotes the own
        // reply, not the original.
        replyDraft.value = ReplyDraft(chat.id, MessageReply.from(answer))
        show(original, answer)
        // The bubble quotes the message it answers.
        rule.onAllNodesWithText("Во сколько встреча?", useUnmergedTree = true).assertCountEquals(2)
        // The quote inside bubble 2 names the author of the quoted message.
        rule.onNodeWithTag("message_bubble_2").onChildren().filterToOne(hasText("Алиса")).assertExists()
        // The reply bar above the composer quotes the draft's message.
        rule.onNodeWithTag("reply_draft_bar").assertIsDisplayed()
        // A draft that quotes an own message names its author as "Вы".
        rule.onNodeWithText("Вы", useUnmergedTree = true).assertIsDisplayed()
        // The reply text appears in bubble 2 and again in the draft bar.
        rule.onAllNodesWithText("В семь", useUnmergedTree = true).assertCountEquals(2)
        rule.onNodeWithContentDescription("Отменить ответ").performClick()
        assertTrue("cancelReply" in calls)
        // Swiping a message to the side replies to it; a long press selects it instead of opening the menu.
        rule.onNodeWithTag("message_row_1").performTouchInput { swipeRight() }
        rule.waitForIdle()
        assertTrue("reply:1" in calls)
        // A long press enters selection mode, and the counter shows one selected message.
        rule.onNodeWithTag("message_row_2").performTouchInput { longClick() }
        rule.waitForIdle()
        rule.onNodeWithText("Выбрано: 1").assertIsDisplayed()
        // Selection does not go through onInspectMessage.
        assertEquals(null, inspected.value)
        // The selection is forwarded as a whole.
        clickText("Переслать")
        clickText("Боб")
        // Forwarding a selection logs the same per-message entry as the single-message forward.
        assertTrue("forward:2:bob" in calls)
        // The selection counter is gone once the forward is done.
        assertTrue(rule.onAllNodes(hasText("Выбрано: 1")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun messageTextLinksItsWebAddressesExceptWhileMessagesAreSelected() {
        show(message(1, "Смотри https://example.org/plan и скажи", outgoing = false), message(2, "Хорошо", outgoing = true))
        // The URL inside the text becomes the only link annotation.
        assertEquals(listOf("https://example.org/plan"), linksOf("Смотри https://example.org/plan и скажи"))
        // Time and delivery mark travel with the text.
        rule.onNodeWithTag("message_bubble_2").onChildren().filterToOne(hasText("12:00")).assertExists()
        rule.onNodeWithTag("message_row_2").performTouchInput { longClick() }
        rule.waitForIdle()
        // With a message selected, the same text carries no link annotations.
        assertEquals(emptyList<String>(), linksOf("Смотри https://example.org/plan и скажи"))
    }

    /**
     * Reads the Text semantics of the unmerged node and gathers link annotations across each
     * string's full length. Each one is cast to LinkAnnotation.Url, so any other kind of
     * annotation would throw. Plain text yields an empty list.
     */
    private fun linksOf(text: String): List<String> =
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsProperties.Text]
            .flatMap { it.getLinkAnnotations(0, it.length) }
            .map { (it.item as LinkAnnotation.Url).url }

    @Test
    fun recoveryNoticeOffersRetryResetOrUnlinkAsTheStateAllows() {
        // Sending blocked: retry, and a reset that asks first.
        recovery.value = ChatRecoveryState(ChatRecoveryPhase.RESTORING, canSend = false, otherOwnDevices = 2)
        show(message(1, "Привет", outgoing = false))
        rule.onNodeWithText("Восстанавливаем переписку").assertIsDisplayed()
        // With canSend false the composer is disabled.
        rule.onNodeWithTag("chat_input").assertIsNotEnabled()
        clickTag("retry_chat_recovery")
        assertTrue("retryRecovery" in calls)
        // Reset first opens a dialog; nothing is logged until it is confirmed.
        clickTag("reset_chat_recovery")
        rule.onNodeWithText("Продолжить с новых сообщений?").assertIsDisplayed()
        assertFalse("resetSession" in calls)
        // The label matches two nodes. The test taps the second match, and that tap is what logs
        // resetSession.
        rule.onAllNodesWithText("Писать сейчас")[1].performClick()
        rule.waitForIdle()
        assertTrue("resetSession" in calls)
        // The inline revoke is not offered while sending is blocked.
        assertTrue(rule.onAllNodes(hasTag("revoke_old_devices_inline")).fetchSemanticsNodes().isEmpty())

        // Sending possible while history loads: unlinking the two other devices is offered instead.
        recovery.value = ChatRecoveryState(ChatRecoveryPhase.HISTORY, otherOwnDevices = 2)
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasTag("reset_chat_recovery")).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Отвязать старые (2)").performClick()
        // Unlinking also waits for a confirmation.
        clickText("Отвязать")
        assertTrue("revoke" in calls)
        // Hidden until the chat is opened again.
        rule.onNodeWithContentDescription("Скрыть до следующего открытия чата").performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasTag("chat_recovery_notice")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun filesDownloadOrOpenAndPhotosOpenInTheViewer() {
        // A document that has not been downloaded yet, with an empty uri.
        val file = message(1, "", outgoing = false).copy(
            attachmentType = "FILE_DOC", attachmentTitle = "план.pdf", attachmentFileName = "план.pdf", attachmentUri = "",
            isAttachmentDownloaded = false,
        )
        // A photo marked as downloaded, with a file uri.
        val photo = message(2, "", outgoing = true).copy(
            attachmentType = "CUSTOM_PHOTO", attachmentUri = "file:///photo.jpg", attachmentFileName = "photo.jpg",
            isAttachmentDownloaded = true,
        )
        show(file, photo)
        // substring matching finds the name inside a longer text node.
        rule.onNodeWithText("план.pdf", substring = true).performClick()
        rule.waitForIdle()
        // Tapping a file that is not here only asks for a download, by message id.
        assertEquals(listOf("download:1"), calls.filter { it.startsWith("download") })
        // Once the file is here a tap opens it in the app the system picks.
        val here = java.io.File(app.filesDir, "attachments/plan.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        // The downloaded state is swapped in without a new show; recomposition picks it up.
        messages.value = listOf(file.copy(attachmentUri = here.path, isAttachmentDownloaded = true), photo)
        rule.waitForIdle()
        rule.onNodeWithText("план.pdf", substring = true).performClick()
        rule.waitForIdle()
        // Robolectric records started activities. A downloaded file opens through an ACTION_VIEW
        // intent, not through onOpenAttachment, as the next line checks.
        assertEquals(android.content.Intent.ACTION_VIEW, org.robolectric.Shadows.shadowOf(app).nextStartedActivity?.action)
        assertFalse(calls.any { it.startsWith("open:") })
        // A photo tile opens the in-screen gallery viewer.
        clickTag("photo_2")
        rule.onNodeWithTag("photo_gallery_viewer").assertExists()
    }

    @Test
    fun pinnedBarShowsTheLatestPinAndTheListJumpsToLoadedOnes() {
        // Pins are matched by clientMessageId: "c1" and "c2" belong to messages 1 and 2 (message()
        // builds "c$id"), while "gone" matches no loaded message.
        pins.value = listOf(PinnedMessage(0, "c1", ""), PinnedMessage(0, "gone", ""), PinnedMessage(0, "c2", ""))
        show(message(1, "Первый закреп", outgoing = false), message(2, "Второй закреп", outgoing = true))
        // The bar shows the text of the last pin in the list, "c2".
        rule.onNodeWithText("Закреплено: Второй закреп").assertIsDisplayed()
        // Unpinning from the bar reports the resolved message, id 2.
        clickText("Открепить")
        assertTrue("unpin:2" in calls)
        clickTag("pinned_bar")
        rule.onNodeWithText("Закреплённые сообщения").assertIsDisplayed()
        // A pin whose message is not loaded is shown as unavailable.
        rule.onNodeWithText("Сообщение недоступно").assertIsDisplayed()
        // The text matches more than one node. Tapping the second match is expected to close the
        // list.
        rule.onAllNodesWithText("Первый закреп")[1].performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasText("Закреплённые сообщения")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun voiceNotesPlayPauseAndRecordingOffersStopSendAndCancel() {
        // 65 seconds is shown as 1:05 (65 / 60 = 1, remainder 5). isRead false makes the note
        // count as unheard.
        val note = message(5, "", outgoing = false).copy(attachmentType = "VOICE_NOTE", voiceDurationSec = 65, isRead = false)
        show(note)
        rule.onNodeWithText("1:05").assertIsDisplayed()
        clickText("Слушать")
        // An unheard note is marked played as it starts.
        assertEquals(listOf("played:5", "play:5"), calls.filter { it.endsWith(":5") })
        // Makes the screen treat note 5 as playing, so its button turns into pause.
        playback.value = VoicePlaybackUiState(activeMessageId = 5, isPlaying = true, durationMs = 65_000)
        rule.waitForIdle()
        clickText("Пауза")
        // Pause goes through onPlayVoice again, which makes two play entries.
        assertEquals(2, calls.count { it == "play:5" })
        clickText("1.0x")
        clickText("Наушник")
        assertTrue("speed" in calls && "earpiece" in calls)
        clickText("Текст")
        assertTrue("transcribe:5" in calls)

        // A long press starts recording (and locks it, as a hold dragged up would).
        rule.onNodeWithTag("chat_voice_record_button").performSemanticsAction(SemanticsActions.OnLongClick)
        rule.waitForIdle()
        assertTrue("record" in calls)
        // 3,000 ms is shown as 0:03 in the recording bar.
        recorder.value = VoiceRecorderUiState(phase = VoiceRecordingPhase.RECORDING, elapsedMs = 3_000)
        rule.waitForIdle()
        rule.onNodeWithText("Запись 0:03").assertIsDisplayed()
        rule.onNodeWithContentDescription("Остановить и прослушать").performClick()
        rule.onNodeWithContentDescription("Отменить запись").performClick()
        rule.onNodeWithContentDescription("Отправить голосовое").performClick()
        rule.waitForIdle()
        // The filter keeps log order, so the three controls must have fired in the order they were
        // tapped.
        assertEquals(listOf("stopRecording", "cancelVoice", "sendVoice"), calls.filter { it in setOf("stopRecording", "cancelVoice", "sendVoice") })
    }

    @Test
    fun anOngoingGroupCallInTheTimelineCanBeJoined() {
        val now = System.currentTimeMillis()
        // The summary carries a time one minute ago and a trailing 0. With these values the test
        // expects the call to show as ongoing.
        callHistory.value = listOf(GroupCallSummary("g1", "peer", "", "+79990000001", "Алиса", false, 1, now - 60_000, 0))
        // Two minutes earlier than the call, so the message comes before the call card.
        show(message(1, "Заходите", outgoing = false, at = now - 120_000))
        rule.onNodeWithText("Идёт звонок").assertIsDisplayed()
        // The card tag is built from the call id, and a tap joins through onStartCall.
        rule.onNodeWithTag("group_call_card_g1").performClick()
        rule.waitForIdle()
        assertTrue("call" in calls)
    }

    @Test
    fun aGroupChatsTitleOpensTheGroupWhichCanBeLeft() {
        // The chat becomes a group before show, and its title stays the same as the group info's.
        entity.value = chat.copy(isGroup = true, title = "Поход")
        group.value = SharedGroupInfo(
            "peer", "Поход", "", "+79990000001", 2, 0, 3, 1, "",
            listOf(GroupMember("+79990000001", "Алиса", "", "aurora_blue", "admin"), GroupMember(OWN_PHONE, "Я", "", "aurora_blue", "member")),
        )
        show(message(1, "Кто идёт?", outgoing = false))
        // In a group, the title opens the group screen, where leaving is offered.
        clickTag("chat_title")
        rule.onNodeWithText("Покинуть группу").performClick()
        rule.waitForIdle()
        clickText("Покинуть")
        // Leaving reports the group chat, whose id is "peer".
        assertTrue("leave:peer" in calls)
    }

    @Test
    fun theContactAndAForwardedMessagesAuthorOpenTheirProfiles() {
        // A forwarded message carrying an author name and phone.
        val forwarded = message(1, "Пересланное", outgoing = false).copy(forwardOrigin = ForwardOrigin("Виктор", "+79995554433"))
        show(forwarded)
        clickTag("chat_menu_button")
        clickText("Информация о контакте")
        rule.onNodeWithTag("user_profile_screen").assertExists()
        rule.onNodeWithText("В ваших контактах").assertExists()
        // More than one back button can exist, so the match is limited to the one inside the
        // profile screen.
        rule.onNode(hasContentDescription("Назад") and hasAnyAncestor(hasTestTag("user_profile_screen"))).performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasTestTag("user_profile_screen")).fetchSemanticsNodes().isEmpty())
        // Tapping the forwarded header opens the profile of its origin.
        clickText("Переслано от Виктор")
        rule.onNodeWithTag("user_profile_screen").assertExists()
        rule.onNodeWithText("Виктор").assertExists()
    }

    @Test
    fun timelineGetsADividerPerDayAndGroupsRunsFromOneSender() {
        // Calendar months count from zero, so month 11 shows up as 12 in the day keys.
        val day1 = millis(2026, 11, 14, 9, 0)
        val day2 = millis(2026, 11, 15, 9, 0)
        // Expected runs: 1 starts and 2 ends one minute later; 3 comes 19 minutes after 2 and
        // stands alone; 4 stands alone because the sender changes; 5 is on the next day.
        val list = listOf(
            message(1, "a", outgoing = false, at = day1),
            message(2, "b", outgoing = false, at = day1 + 60_000),
            // More than five minutes later: a new run.
            message(3, "c", outgoing = false, at = day1 + 20 * 60_000),
            message(4, "d", outgoing = true, at = day1 + 21 * 60_000),
            message(5, "e", outgoing = true, at = day2),
        )
        // The call spans 30 to 40 minutes after day1, so it sorts after message 4 (21 minutes) and
        // before the next day's divider.
        val call = GroupCallSummary("g1", "peer", "", "", "Алиса", false, 1, day1 + 30 * 60_000, day1 + 40 * 60_000)
        // Pure function, so no composition is needed.
        val items = buildChatTimeline(list, listOf(call))
        // Encodes each item: "<" marks the start of a run and ">" its end, so a lone message reads
        // "3<>".
        val shape = items.map {
            when (it) {
                is ChatTimelineItem.DateDivider -> "day:${it.dayKey}"
                is ChatTimelineItem.CallRow -> "call"
                is ChatTimelineItem.MessageRow ->
                    "${it.message.id}" + (if (it.isGroupStart) "<" else "") + (if (it.isGroupEnd) ">" else "")
            }
        }
        assertEquals(listOf("day:2026-12-14", "1<", "2>", "3<>", "4<>", "call", "day:2026-12-15", "5<>"), shape)
        // Messages without a time get no divider and keep their order.
        val untimed = buildChatTimeline(listOf(message(7, "x", outgoing = true, at = 0), message(8, "y", outgoing = true, at = 0)), emptyList())
        assertEquals(2, untimed.size)
        assertTrue((untimed[0] as ChatTimelineItem.MessageRow).isGroupStart)
        assertTrue((untimed[1] as ChatTimelineItem.MessageRow).isGroupEnd)
    }

    /**
     * A plain tap opens the action menu, and its existence is confirmed before the caller acts.
     */
    private fun openMenu(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
        rule.onNodeWithTag("message_actions_menu").assertExists()
    }

    /**
     * Waiting for idle lets the callback and any recomposition finish before the caller reads
     * calls.
     */
    private fun clickText(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    private fun clickTag(tag: String) {
        rule.onNodeWithTag(tag).performClick()
        rule.waitForIdle()
    }

    private fun hasTag(tag: String) = androidx.compose.ui.test.hasTestTag(tag)

    private fun hasText(text: String) = androidx.compose.ui.test.hasText(text)

    private companion object {
        // Outgoing messages use it as senderPhone, and it marks the current user among the group
        // members.
        const val OWN_PHONE = "+79990000000"

        // Only the id, title and phone vary; the chat list fields are left empty.
        fun chat(id: String, title: String, phone: String) = ChatEntity(
            id = id, title = title, phone = phone, avatarKey = "aurora_blue", lastMessagePreview = "",
            lastMessageTime = "", sortOrder = 0,
        )

        // clear() drops seconds, milliseconds and any leftover fields, so the result depends only
        // on the arguments in the default time zone.
        fun millis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long =
            Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }.timeInMillis

        // Every message belongs to "peer", and the sender name and phone follow outgoing. The
        // default time is now, which puts messages under today's divider. clientMessageId "c$id"
        // is what pins refer to.
        fun message(
            id: Long,
            text: String,
            outgoing: Boolean,
            time: String = "12:00",
            status: MessageDeliveryStatus = MessageDeliveryStatus.SENT,
            at: Long = System.currentTimeMillis(),
            serverId: Long = 0,
            replyTo: MessageReply? = null,
        ) = DecryptedMessageUi(
            id = id, chatId = "peer", senderName = if (outgoing) "Я" else "Алиса", decryptedText = text,
            cipherTextBase64 = "", ivBase64 = "", keyFingerprint = "", authTagHex = "", keyGeneration = 1,
            timestampText = time, timestampMillis = at, isOutgoing = outgoing, isRead = true, deliveryStatus = status,
            attachmentType = "NONE", attachmentUri = "", attachmentTitle = "", voiceDurationSec = 0, reaction = "",
            senderPhone = if (outgoing) OWN_PHONE else "+79990000001", serverId = serverId, replyTo = replyTo,
            clientMessageId = "c$id",
        )
    }
}
