/*
 * Exercises the share-intake path under Robolectric. Intents built by send go to
 * IncomingShareCoordinator, and the test waits on its draft flow until preparation ends. The send
 * call then queues each part through the enqueue lambda, after which the coordinator reports the
 * share id on consumed and opens the chat. A second test calls IncomingShareStore's parsing, URI
 * validation, staging and message identity rules directly.
 */
package com.example.media

import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IncomingShareTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a share intent. More than one stream switches to ACTION_SEND_MULTIPLE with an
     * ArrayList extra, exactly one stream goes in as a single EXTRA_STREAM, and none adds no
     * stream. Text is put only when non-null, so send() carries neither.
     */
    private fun send(text: String? = null, vararg streams: Uri) =
        Intent(if (streams.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND).apply {
            type = "text/plain"
            text?.let { putExtra(Intent.EXTRA_TEXT, it) }
            if (streams.size > 1) putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(streams.toList()))
            else streams.firstOrNull()?.let { putExtra(Intent.EXTRA_STREAM, it) }
        }

    @Test
    fun sharedTextBecomesADraftThatIsQueuedToTheChosenChat() = runBlocking<Unit> {
        // The coordinator runs its work on this scope. SupervisorJob keeps one failed child from
        // cancelling the others, and the scope is cancelled at the end so no coroutine outlives
        // the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val queued = mutableListOf<List<Any>>()
        val opened = mutableListOf<String>()
        // The lambdas record what the coordinator hands out; owner supplies the account that ends
        // up first in each queued entry.
        val coordinator = IncomingShareCoordinator(
            context, scope, owner = { "+77010000001" },
            enqueue = { account, chat, identity, part -> queued += listOf(account, chat, identity, part) },
            flush = {}, openChat = { opened += it },
        )
        val id = UUID.randomUUID().toString()

        coordinator.receive(send("  https://example.org/a  "), id)
        // The draft can appear while still preparing, so the wait skips null and preparing values;
        // the padded text comes back trimmed.
        val draft = withTimeout(5_000) { coordinator.draft.first { it != null && !it.preparing } }!!
        assertEquals("https://example.org/a", draft.text)
        coordinator.send("chat-1", draft.text)
        // consumed emitting the share id marks the send as done; only after that are the queued
        // parts and the cleared draft checked.
        withTimeout(5_000) { coordinator.consumed.first { it == id } }

        // The single text part of this share to chat-1 carries identity index 0.
        assertEquals(listOf(listOf("+77010000001", "chat-1", IncomingShareStore.messageIdentity(id, "chat-1", 0), SharedPart(text = "https://example.org/a"))), queued)
        // openChat may run after consumed emits, so the list is polled every 10 ms until the
        // timeout instead of being read at once.
        withTimeout(5_000) { while (opened.isEmpty()) kotlinx.coroutines.delay(10) }
        assertEquals(listOf("chat-1"), opened)
        assertEquals(null, coordinator.draft.value)
        scope.cancel()
    }

    @Test
    fun parseRules() {
        val a = Uri.parse("content://files/a")
        val b = Uri.parse("content://files/b")
        // Text is trimmed, and the repeated stream a is dropped while the first-seen order a, b is
        // kept.
        assertEquals(SharedPayload("hi", listOf(a, b), "text/plain"), IncomingShareStore.parse(send(" hi ", a, b, a)))
        // With no text and no stream, the first ClipData item is used.
        val clip = Intent(Intent.ACTION_SEND).apply { clipData = ClipData.newRawUri("x", b) }
        assertEquals(listOf(b), IncomingShareStore.parse(clip).uris)
        // Blank text alone is rejected, as is text of 32,001 characters, so 32,000 is the most
        // accepted here.
        assertThrows(IllegalArgumentException::class.java) { IncomingShareStore.parse(send("   ")) }
        assertThrows(IllegalArgumentException::class.java) { IncomingShareStore.parse(send("x".repeat(32_001))) }
        assertThrows(IllegalArgumentException::class.java) {
            // Eleven streams are rejected.
            IncomingShareStore.parse(send(null, *Array(11) { Uri.parse("content://files/$it") }))
        }
        // Only send actions parse; ACTION_VIEW is refused.
        assertThrows(IllegalArgumentException::class.java) { IncomingShareStore.parse(Intent(Intent.ACTION_VIEW)) }
        // Only foreign content URIs are read.
        assertThrows(IllegalArgumentException::class.java) { IncomingShareStore.validateUri(context, Uri.parse("file:///sdcard/a.jpg")) }
        assertThrows(IllegalArgumentException::class.java) {
            // A content URI whose authority starts with the app's own package name is refused,
            // just like a file URI.
            IncomingShareStore.validateUri(context, Uri.parse("content://${context.packageName}.attachments/a"))
        }
        // A share id containing .. is refused before anything is staged.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { IncomingShareStore.stage(context, "../x", SharedPayload("", listOf(a), "")) } }
        // messageIdentity gives the same value for the same share, chat and part index, and a
        // different one when only the index changes.
        assertEquals(IncomingShareStore.messageIdentity("t", "b", 2), IncomingShareStore.messageIdentity("t", "b", 2))
        assertFalse(IncomingShareStore.messageIdentity("t", "b", 2) == IncomingShareStore.messageIdentity("t", "b", 3))
        assertTrue(IncomingShareStore.isShare(send("x")))
    }
}
