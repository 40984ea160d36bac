package com.example.start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.view.ViewGroup
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.findViewTreeCompositionContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.MainActivity
import com.example.data.MessageDeliveryStatus
import com.example.media.VideoNoteSession
import com.example.media.VideoNoteStage
import com.example.network.VerifiedUserAccount
import com.example.ui.BloomScreen
import com.example.ui.BloomViewModel
import com.example.ui.ViewModelHarness
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The chat composer's jobs from MainActivity, tapping: a picked document, listening to a voice draft, a video
 * note, and system back. Alice is signed in on this device with her chat with Bob open; Bob's inbox on the
 * stand-in server is what his devices receive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.example.start"])
class ChatComposerJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * JUnit builds a new instance for each test, so each test gets its own app start and harness.
     */
    private val start = AppStart()
    private val vm = ViewModelHarness(start.app, start.server)
    private lateinit var activity: MainActivity
    private lateinit var model: BloomViewModel
    private lateinit var bob: ViewModelHarness.Account

    /**
     * tearDown reads model, so a test must have called inChatWithBob before it ends.
     */
    @After
    fun tearDown() {
        // Destroying the activity first clears its view model, whose coroutines must finish before
        // the harness data is cleared and the app is stopped.
        start.controller.pause().stop().destroy()
        vm.awaitTrue("the view model's coroutines to end") { model.viewModelScope.coroutineContext[Job]!!.isCompleted }
        vm.clearAll()
        start.stop()
    }

    private fun inChatWithBob() {
        bob = vm.registerOnServer("Боб", "@bobby", "bob@example.org", "+77010000002")
        vm.saveSession(vm.registerOnServer("Алиса", "@alice", "alice@example.org", "+77010000001"))
        activity = start.launch(rule)
        model = ViewModelProvider(activity)[BloomViewModel::class.java]
        // The first sync counts as done once the server is online and at least one chat is listed.
        vm.awaitTrue("Alice's first sync") { model.isServerOnline.value && model.chats.value.isNotEmpty() }
        model.openUserChat(VerifiedUserAccount("", bob.name, bob.phone, bob.email, bob.handle))
        // openUserChat completes asynchronously, so the test waits for both the chat screen and
        // the chat's crypto state.
        vm.awaitTrue("the chat's keys") { model.currentScreen.value == BloomScreen.CHAT_DETAIL && model.activeChatCryptoReady.value }
        // The screen shows once the chat is in the chat list too.
        rule.waitUntil(60_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithTag("chat_input").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Polls Bob's messages with his token until one has the given attachmentType, then returns it.
     * The phone is URL-encoded because a raw '+' in a query string is read as a space.
     */
    private fun bobsInbox(type: String): JSONObject = vm.await("a $type in Bob's inbox") {
        val all = vm.get("/messages?phone=" + URLEncoder.encode(bob.phone, "UTF-8"), bob.token).getJSONArray("messages")
        (0 until all.length()).map(all::getJSONObject).firstOrNull { it.optString("attachmentType") == type }
    }

    /**
     * Returns the first message of this type in the open chat once its delivery status is SENT,
     * waiting until there is one.
     */
    private fun awaitSent(type: String) = vm.await("the sent $type") {
        model.activeChatMessages.value.firstOrNull { it.attachmentType == type && it.deliveryStatus == MessageDeliveryStatus.SENT }
    }

    @Test
    fun aDocumentPickedInTheComposerIsSentToTheOtherSide() {
        inChatWithBob()
        rule.onNodeWithTag("open_file_picker").performClick()
        rule.waitForIdle()
        // The system's document picker answers with the document's content URI.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        // The document goes under filesDir so the provider with this authority can turn it into a
        // content URI, as a real picker would return.
        val doc = File(start.app.filesDir, "attachments/picked/plan.txt").apply { parentFile!!.mkdirs(); writeText("Маршрут: озеро, перевал.") }
        val uri = FileProvider.getUriForFile(start.app, "com.example.attachments", doc)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))

        assertEquals("plan.txt", awaitSent("FILE_DOC").attachmentFileName)
        bobsInbox("FILE_DOC")
    }

    @Test
    fun aRecordedVoiceDraftCanBeListenedToBeforeSending() {
        // The permission is granted before the chat opens, so the long press records instead of
        // asking for access.
        shadowOf(start.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        inChatWithBob()
        // A long press records (locked, as a hold dragged up).
        rule.onNodeWithTag("chat_voice_record_button").performSemanticsAction(SemanticsActions.OnLongClick)
        rule.waitForIdle()
        // The host's microphone gives no audio: the file the recorder would have written is put at its output path.
        val manager = BloomViewModel::class.java.getDeclaredField("voiceNoteManager").apply { isAccessible = true }.get(model)
        val draft = manager.javaClass.getDeclaredField("currentDraftFile").apply { isAccessible = true }.get(manager) as File
        // 4,096 bytes of repeating values, so the draft file exists and is not empty when playback
        // opens it.
        draft.writeBytes(ByteArray(4_096) { (it % 251).toByte() })
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here that is 2,000 ms of audio with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(draft.absolutePath), ShadowMediaPlayer.MediaInfo(2_000, 0))
        Thread.sleep(600)
        rule.onNodeWithContentDescription("Остановить и прослушать").performClick()
        rule.waitForIdle()

        rule.onNodeWithContentDescription("Прослушать").performClick()
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Пауза").assertIsDisplayed()
        // -1 shows that what is playing is the draft, not one of the chat's messages.
        assertEquals(-1L, model.voicePlaybackState.value.activeMessageId)
    }

    @Test
    fun theVideoNoteControlOpensItsPanelAndSendsTheNote() {
        shadowOf(start.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        inChatWithBob()
        // A tap switches the record button to video notes; a long press starts one.
        rule.onNodeWithTag("chat_voice_record_button").performClick()
        // After the tap, the same button carries the video-note description, and the long press
        // starts a note.
        rule.onNodeWithContentDescription("Кружок: удерживайте для записи").performSemanticsAction(SemanticsActions.OnLongClick)
        rule.waitForIdle()
        rule.onNodeWithTag("video_record_overlay").assertIsDisplayed()
        // Under Robolectric the camera fails to start, so the panel opens showing its error.
        rule.onNodeWithText("Не удалось включить камеру. Попробуйте ещё раз").assertIsDisplayed()

        // No camera records here: the compact square mp4 a recording would have left is put in the session as its draft.
        val note = File(start.app.cacheDir, "video_notes/circle_ready_1.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(40_000)) }
        // Tracks registered for the note's path make extractors see a 480x480 AVC video with a
        // mono 44.1 kHz audio track, even though the file holds only zero bytes.
        val square = MediaFormat.createVideoFormat("video/avc", 480, 480)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(note.absolutePath), square, ByteArray(16))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(note.absolutePath), MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 1), ByteArray(16))
        val session = videoNoteSession()
        fun field(name: String) = VideoNoteSession::class.java.getDeclaredField(name).apply { isAccessible = true }.get(session)
        @Suppress("UNCHECKED_CAST")
        fun state(name: String) = field(name) as MutableState<Any?>
        // The error is cleared and the draft and length are set before the stage becomes PREVIEW,
        // so the preview appears with its file already in place.
        state("errorState").value = null
        state("draftState").value = note
        (field("elapsedMsState") as MutableLongState).longValue = 3_000L
        state("stageState").value = VideoNoteStage.PREVIEW
        rule.waitForIdle()
        rule.onNodeWithTag("send_video_note").performClick()
        rule.waitForIdle()

        // The 3,000 ms set as elapsed time is sent as a duration of 3 seconds.
        assertEquals(3, awaitSent("VIDEO_NOTE").voiceDurationSec)
        bobsInbox("VIDEO_NOTE")
    }

    @Test
    fun systemBackInAChatReturnsToTheChatList() {
        inChatWithBob()
        // System back inside a chat should return to the tabs rather than finish the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        assertEquals(BloomScreen.MAIN_TABS, model.currentScreen.value)
        assertFalse(activity.isFinishing)
        assertTrue("Чаты" in start.texts(rule))
    }

    /** The session the chat screen remembers, among the values the window's compositions hold. */
    private fun videoNoteSession(): VideoNoteSession {
        // Goes from the content view's first child to its Recomposer, then reads the private
        // _knownCompositions list and each composition's slot storage by name. Slots may be an
        // array or an iterable, so both are turned into lists. single() throws unless exactly one
        // distinct VideoNoteSession is found, and any renaming of these Compose runtime members
        // breaks the lookup.
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val recomposer = composeView.findViewTreeCompositionContext() as Recomposer
        val compositions = Recomposer::class.java.getDeclaredField("_knownCompositions").apply { isAccessible = true }.get(recomposer) as List<*>
        return compositions.flatMap { composition ->
            val slots = composition!!.javaClass.getMethod("getSlotStorage\$runtime").invoke(composition)
            when (val all = slots.javaClass.getMethod("getSlots").invoke(slots)) { is Array<*> -> all.asList(); else -> all as Iterable<*> }
        }.filterIsInstance<VideoNoteSession>().distinct().single()
    }
}
