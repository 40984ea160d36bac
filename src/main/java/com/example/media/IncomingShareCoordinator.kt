/*
 * Handles one incoming share at a time. receive parses an Intent with IncomingShareStore,
 * publishes a draft in a StateFlow and stages the share's files on scope. send turns the draft
 * into text and file parts and hands each one to enqueue, recording progress in queuedItems so
 * that a retry skips parts already queued. dismiss cancels the work in flight. A share that
 * arrives while a send is busy is held in deferred and replayed once the draft is cleared. A
 * replaced or finished share's stored files are discarded on the IO dispatcher only after its jobs
 * have been joined.
 */
package com.example.media

import android.content.Context
import android.content.Intent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * owner gives the current account, and a blank value blocks sending. enqueue receives the account,
 * group id, message identity and part.
 */
internal class IncomingShareCoordinator(
    private val context: Context,
    private val scope: CoroutineScope,
    private val owner: () -> String,
    private val enqueue: suspend (String, String, String, SharedPart) -> Unit,
    private val flush: (String) -> Unit,
    private val openChat: (String) -> Unit,
) {
    private val mutableDraft = MutableStateFlow<IncomingShareDraft?>(null)
    val draft: StateFlow<IncomingShareDraft?> = mutableDraft.asStateFlow()
    private val mutableConsumed = MutableStateFlow<String?>(null)
    val consumed: StateFlow<String?> = mutableConsumed.asStateFlow()
    /**
     * Id of the latest accepted share. It suppresses redelivery of the same id and lets the
     * staging coroutine drop results that have gone stale.
     */
    private var lastId: String? = null
    private var stageJob: Job? = null
    private var sendJob: Job? = null
    private var deferred: Pair<Intent, String>? = null

    fun receive(intent: Intent, id: String) {
        if (lastId == id) return
        if (mutableDraft.value?.busy == true) {
            // Only the newest share that arrives during a busy send is kept, and each one
            // overwrites the last.
            deferred = Intent(intent) to id
            return
        }
        val replaced = mutableDraft.value
        val oldStage = stageJob
        stageJob?.cancel()
        replaced?.let { old ->
            scope.launch {
                // The cancelled staging job is joined first, so discard never runs while that job
                // may still be writing files for the old id.
                oldStage?.join()
                withContext(Dispatchers.IO) {
                    IncomingShareStore.discard(context, old.id)
                }
            }
        }
        // lastId is set before parsing, so an intent that fails to parse is still treated as
        // handled, and redelivering it is ignored.
        lastId = id
        val payload = try {
            IncomingShareStore.parse(intent)
        } catch (e: Exception) {
            mutableDraft.value = IncomingShareDraft(
                id, preparing = false,
                error = "Не удалось получить содержимое. Поделитесь ссылкой или файлом ещё раз",
                stageFailed = true,
            )
            return
        }
        mutableDraft.value = IncomingShareDraft(id, payload.text)
        stageJob = scope.launch {
            try {
                val files = IncomingShareStore.stage(context, id, payload)
                if (lastId == id) {
                    mutableDraft.value = IncomingShareDraft(id, payload.text, files, preparing = false)
                }
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown so a replaced share finishes as cancelled instead of
                // showing an error.
                throw cancelled
            } catch (oom: OutOfMemoryError) {
                if (lastId == id) {
                    mutableDraft.value = IncomingShareDraft(
                        id, payload.text, preparing = false,
                        error = "Недостаточно памяти устройства для обработки файла",
                        stageFailed = true,
                    )
                }
            } catch (error: Exception) {
                if (lastId == id) {
                    mutableDraft.value = IncomingShareDraft(
                        id, payload.text, preparing = false,
                        error = (error as? IllegalArgumentException)?.message
                            ?: "Не удалось прочитать файл. Поделитесь им ещё раз",
                        stageFailed = true,
                    )
                }
            }
        }
    }

    fun send(groupId: String, text: String) {
        val current = mutableDraft.value ?: return
        val account = owner()
        if (current.preparing || current.stageFailed || current.busy || account.isBlank()) return
        // Once some parts are queued, a retry may only target the same group.
        if (current.queuedItems > 0 && current.destinationId != groupId) return
        // A retry reuses the stored body so part indices still line up. With text and two files
        // and queuedItems = 2, the parts are [text, f1, f2]: indices 0 and 1 are skipped and only
        // f2 is enqueued, with index 2.
        val body = if (current.queuedItems > 0) current.text else text.trim()
        if (body.length > 32_000 || (body.isBlank() && current.files.isEmpty())) return
        val parts = buildList {
            // Text comes first, so when present it is always index 0.
            body.takeIf { it.isNotBlank() }?.let { add(SharedPart(text = it)) }
            current.files.forEach { add(SharedPart(file = it)) }
        }
        mutableDraft.value = current.copy(
            text = body, busy = true, error = null, destinationId = groupId,
        )
        sendJob = scope.launch {
            // sent starts at the earlier progress, so a retry that fails at once still reports
            // partial delivery and still flushes.
            var sent = current.queuedItems
            try {
                parts.forEachIndexed { index, part ->
                    if (index < current.queuedItems) return@forEachIndexed
                    // The account is checked before every part. error() throws
                    // IllegalStateException, which the generic catch below turns into a draft
                    // error.
                    if (owner() != account) {
                        error("Аккаунт изменился. Повторите отправку")
                    }
                    enqueue(account, groupId, IncomingShareStore.messageIdentity(current.id, groupId, index), part)
                    sent = index + 1
                    // Progress is written only if the draft still belongs to this share.
                    mutableDraft.value = mutableDraft.value
                        ?.takeIf { it.id == current.id }
                        ?.copy(queuedItems = sent)
                }
                mutableDraft.value = null
                mutableConsumed.value = current.id
                withContext(Dispatchers.IO) {
                    IncomingShareStore.discard(context, current.id)
                }
                // The chat opens only if the account did not change while files were being
                // discarded.
                if (owner() == account) openChat(groupId)
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (oom: OutOfMemoryError) {
                mutableDraft.value = mutableDraft.value
                    ?.takeIf { it.id == current.id }
                    ?.copy(busy = false, error = "Недостаточно памяти устройства для обработки файла")
            } catch (e: Exception) {
                mutableDraft.value = mutableDraft.value
                    ?.takeIf { it.id == current.id }
                    ?.copy(
                        busy = false,
                        error = if (sent > 0) {
                            "Часть содержимого уже добавлена в чат. Повторите отправку оставшегося"
                        } else {
                            "Не удалось подготовить отправку. Проверьте соединение и повторите"
                        },
                    )
            } finally {
                // The flush covers parts queued in this attempt or an earlier one, but only for
                // the same account.
                if (sent > 0 && owner() == account) flush(account)
                // A null draft here means success or a dismiss. A dismiss has already cleared
                // deferred, so only a successful send replays it. After a failure the draft
                // remains and the deferred share waits.
                if (mutableDraft.value == null) {
                    val next = deferred
                    deferred = null
                    next?.let { receive(it.first, it.second) }
                }
            }
        }
    }

    fun dismiss(force: Boolean = false) {
        val current = mutableDraft.value ?: return
        // force allows dismissing during a send and drops any deferred share.
        if (current.busy && !force) return
        val stageJob = stageJob
        val sendJob = sendJob
        stageJob?.cancel()
        sendJob?.cancel()
        mutableDraft.value = null
        mutableConsumed.value = current.id
        scope.launch {
            stageJob?.join()
            sendJob?.join()
            withContext(Dispatchers.IO) {
                IncomingShareStore.discard(context, current.id)
            }
        }
        // A non-forced dismiss can follow a failed send, so a share deferred during that send is
        // replayed here.
        val next = if (!force) deferred else null
        deferred = null
        next?.let { receive(it.first, it.second) }
    }
}
