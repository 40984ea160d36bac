/*
 * Renders one open chat and the helpers it needs. ChatDetailScreen keeps per-chat UI state
 * (selection, highlight, edit target, dialogs, draft, video note), turns messages and group calls
 * into rows with buildChatTimeline, and hands those rows and that state to
 * ChatTimelineItemContent, which draws each row in the LazyColumn. User actions go out through the
 * caller's callbacks, and dialogs overlay the screen while their flags or state holders are set.
 * ChatMenu, ConfirmDialog and ChatComposerBar draw parts of the screen. jumpTo and the key
 * functions share the timeline list, so a jump and the list's item keys address the same rows.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.calls.GroupCallSummary
import com.example.crypto.ChatRecoveryPhase
import com.example.crypto.ChatRecoveryState
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.data.ForwardOrigin
import com.example.data.MessageReply
import com.example.data.PinnedMessage
import com.example.data.ReplyDraft
import com.example.media.AttachmentTransferState
import com.example.media.BloomAttachmentManager
import com.example.media.VideoNoteSession
import com.example.media.VideoNoteStage
import com.example.media.VoicePlaybackUiState
import com.example.media.VoiceRecorderUiState
import com.example.media.VoiceRecordingPhase
import com.example.network.GifkaItem
import com.example.network.GifkaRepository
import com.example.network.GroupDraft
import com.example.network.GroupMember
import com.example.network.SharedGroupInfo
import com.example.network.VerifiedUserAccount
import com.example.ui.components.GifPickerDialog
import com.example.ui.components.MediaGalleryDialog
import com.example.ui.components.PackIcon
import com.example.ui.components.PhotoGalleryViewer
import com.example.ui.components.RecordingGestureButton
import com.example.ui.components.VideoNoteCapturePanel
import com.example.ui.components.ViewerPhoto
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicBg
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The open chat: header, recovery notice, pinned bar, the timeline (ChatTimelineItemContent for
 * each row), the reply/edit bar and the composer with voice and video notes and a document picker. A tapped message opens its
 * action menu through onInspectMessage; the menu shows while inspectedMessage is set.
 * onShowMessageDetails is the handler the app passes for a message's details; nothing on this
 * screen calls it yet. onRetryMessage sends a failed own message again.
 */
@Composable
fun ChatDetailScreen(
    entity: ChatEntity,
    cryptoReady: Boolean,
    messages: List<DecryptedMessageUi>,
    inspectedMessage: DecryptedMessageUi?,
    recorderState: VoiceRecorderUiState,
    playbackState: VoicePlaybackUiState,
    transcriptions: Map<Long, String>,
    transcribingIds: Set<Long>,
    pendingScrollId: Long?,
    onBack: () -> Unit,
    allChats: List<ChatEntity>,
    ownPhone: String,
    groupInfo: SharedGroupInfo?,
    friends: List<VerifiedUserAccount>,
    callHistory: List<GroupCallSummary>,
    onSendText: (String) -> Unit,
    noActiveGroupCall: Boolean,
    groupBusy: Boolean,
    groupError: String?,
    onLoadOlder: () -> Unit,
    onReact: (Long, String) -> Unit,
    onDeleteMessage: (Long) -> Unit,
    onCloseInspector: () -> Unit,
    transfers: Map<Long, AttachmentTransferState>,
    onInspectMessage: (DecryptedMessageUi) -> Unit,
    onOpenAttachment: (DecryptedMessageUi) -> Unit,
    onDownloadAttachment: (Long) -> Unit,
    onAddMember: (SharedGroupInfo, VerifiedUserAccount) -> Unit,
    loadMemberProfile: suspend (VerifiedUserAccount) -> UserProfileDetails,
    onStartCall: () -> Unit,
    onPlayVoice: (DecryptedMessageUi) -> Unit,
    onSeekVoice: (Long, Float) -> Unit,
    onTranscribe: (DecryptedMessageUi) -> Unit,
    onMarkMediaPlayed: (DecryptedMessageUi) -> Unit,
    onShowMessageDetails: (DecryptedMessageUi) -> Unit,
    onSendMedia: (List<Uri>, Any?) -> Unit,
    onStartRecording: () -> Unit,
    gifRepository: GifkaRepository,
    sendGif: suspend (GifkaItem) -> Any?,
    onReply: (DecryptedMessageUi) -> Unit,
    onForward: (Long, String) -> Unit,
    onTogglePin: (DecryptedMessageUi, Boolean) -> Unit,
    recovery: ChatRecoveryState?,
    recoveryBusy: Boolean,
    onRequestRecovery: () -> Unit,
    onResetSession: () -> Unit,
    onRevokeOldDevices: () -> Unit,
    replyDraft: ReplyDraft?,
    pinnedMessages: List<PinnedMessage>,
    forwardingBusy: Boolean,
    preparingCount: Int,
    onUnpin: (DecryptedMessageUi, Boolean) -> Unit,
    onCancelReply: () -> Unit,
    onStopRecording: () -> Unit,
    clearingChat: Boolean,
    onClearHistory: (String, Boolean) -> Unit,
    onCancelVoice: () -> Unit,
    onSendVoice: () -> Unit,
    onStartVideoCall: () -> Unit,
    onRemoveMember: (GroupMember) -> Unit,
    onPromoteMember: (GroupMember) -> Unit,
    onRenameGroup: (String) -> Unit,
    onLeaveGroup: (SharedGroupInfo) -> Unit,
    onChangeGroupAvatar: (SharedGroupInfo, Uri) -> Unit,
    onUpdateMember: (SharedGroupInfo, GroupDraft) -> Unit,
    onCycleVoiceSpeed: () -> Unit,
    onToggleVoiceEarpiece: () -> Unit,
    onDeleteChat: () -> Unit,
    onDisableDisappearing: () -> Unit,
    onScrollHandled: (Long) -> Unit,
    onRetryMessage: (DecryptedMessageUi) -> Unit,
    onEditSubmit: (Long, String) -> Unit,
    onMarkRead: (String) -> Unit,
    onSendFile: (Uri) -> Unit,
    onTogglePreviewDraft: (String, Int) -> Unit,
    onSendVideoNote: (File, Int) -> Unit,
) {
    // `singletons` supplies the fixed content lambdas passed to buttons, menu items and dialogs
    // below; each is cast to the slot type its parameter expects.
    val singletons = `ComposableSingletons$ChatDetailScreenKt`.INSTANCE
    val context = LocalContext.current
    // Coroutines started through this scope, such as jumpTo's scroll and highlight timer, are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // One list state is shared by the LazyColumn, the scroll-to-end and pending-jump effects, the
    // atTop check and jumpTo, so they all move and read the same list.
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // Screen-local state is dropped when another chat opens.
    val selectedMessageIds = remember(entity.id) { mutableStateOf<Set<Long>>(emptySet()) }
    // Set by the pending-jump effect and by jumpTo. jumpTo clears it after its delay, but only if
    // no other message has been highlighted since.
    val highlightedMessageId = remember(entity.id) { mutableStateOf<Long?>(null) }
    // While non-null the composer is in edit mode: send submits an edit for this message instead
    // of a new one. The action dialog's reply and quote actions clear it.
    val editingMessage = remember(entity.id) { mutableStateOf<DecryptedMessageUi?>(null) }
    // Holds whatever attachment message was selected, not only photos. Further down, a non-photo
    // entry is consumed by an effect and reset at once, and a photo opens the gallery viewer until
    // it is closed.
    val selectedPhoto = remember(entity.id) { mutableStateOf<DecryptedMessageUi?>(null) }
    // While non-null, a profile dialog for this forward origin is shown.
    val forwardedProfile = remember(entity.id) { mutableStateOf<ForwardOrigin?>(null) }
    // Kept as a state object rather than a delegate because PinnedItemContent receives it and can
    // close the pins dialog itself.
    val showPins = remember(entity.id) { mutableStateOf(false) }
    var showMenu by remember(entity.id) { mutableStateOf(false) }
    var confirmClear by remember(entity.id) { mutableStateOf(false) }
    var forwardSelection by remember(entity.id) { mutableStateOf(false) }
    // Composer text. Sending, cancelling an edit and opening an edit overwrite it; the quote
    // action replaces it with the quoted text.
    var draft by remember(entity.id) { mutableStateOf("") }
    // The recovery notice can be hidden until the chat is opened again.
    var recoveryHidden by remember(entity.id) { mutableStateOf(false) }
    // Confirmation flags for session reset and device revocation; the recovery notice sets them
    // instead of calling the handlers directly.
    var confirmReset by remember(entity.id) { mutableStateOf(false) }
    var confirmRevoke by remember(entity.id) { mutableStateOf(false) }
    var showGifs by remember(entity.id) { mutableStateOf(false) }
    var showGallery by remember(entity.id) { mutableStateOf(false) }
    var showGroupInfo by remember(entity.id) { mutableStateOf(false) }
    var showContact by remember(entity.id) { mutableStateOf(false) }
    // The video note being recorded; its panel stays open (with the session's message) until it is sent or cancelled.
    val sendVideoNote by rememberUpdatedState(onSendVideoNote)
    // Remembered once per chat, so its send callback goes through sendVideoNote, whose
    // rememberUpdatedState always holds the latest onSendVideoNote rather than the one present
    // when the session was created.
    val videoNote = remember(entity.id) { VideoNoteSession(context) { file, seconds -> sendVideoNote(file as File, seconds as Int) } }
    // Opened only when begin() reports success, and closed by back, by the IDLE effect below, or
    // never while the session holds an error.
    var videoNoteOpen by remember(entity.id) { mutableStateOf(false) }
    var videoNoteLocked by remember(entity.id) { mutableStateOf(false) }
    // Not keyed by the chat, so it lives as long as the screen is composed. It carries the record
    // button's latest drag offset to the capture panel.
    var recordDrag by remember { mutableStateOf(Offset.Zero) }
    // A cancelled picker returns a null uri, and then nothing is sent.
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(onSendFile) }

    // Rebuilt only when the messages or callHistory list changes, not on every recomposition.
    val timelineItems = remember(messages, callHistory) { buildChatTimeline(messages, callHistory) }
    // Pins are matched against loaded messages and kept in pin order. A pin whose message is not
    // loaded is dropped, so the bar can be hidden while pinnedMessages is non-empty; the pins
    // dialog still lists every pin.
    val pinnedShown = remember(pinnedMessages, messages) {
        pinnedMessages.mapNotNull { pin -> messages.firstOrNull { pin.matches(it) } }
    }

    // The first two handlers are mutually exclusive: with a selection, back clears it instead of
    // leaving the chat.
    BackHandler(enabled = selectedMessageIds.value.isEmpty(), onBack = onBack)
    BackHandler(enabled = selectedMessageIds.value.isNotEmpty()) { selectedMessageIds.value = emptySet() }
    // Registered last, so while the video note panel is open this handler takes the back press
    // before the other two and cancels the recording.
    BackHandler(enabled = videoNoteOpen) { videoNote.cancel(); videoNoteOpen = false }
    // Closes the panel and drops the lock once the session is back at IDLE. If an error is present
    // the panel stays open so the error can be shown.
    LaunchedEffect(videoNote.stage, videoNote.error) {
        if (videoNote.stage == VideoNoteStage.IDLE && videoNote.error == null) { videoNoteOpen = false; videoNoteLocked = false }
    }

    // Opening the chat, and each newer message, scrolls to the end and marks the chat read.
    val lastId = messages.lastOrNull()?.id
    // Keyed on the chat and its last message id. Loading older messages leaves the last id
    // unchanged, so paging never snaps the list back to the end.
    LaunchedEffect(entity.id, lastId) {
        // Skipped while a pending jump exists, so the jump effect decides the position instead of
        // being overridden by a scroll to the end.
        if (timelineItems.isNotEmpty() && pendingScrollId == null) listState.scrollToItem(timelineItems.lastIndex)
        // Only a chat with at least one loaded message is marked read.
        if (lastId != null) onMarkRead(entity.id)
    }
    // A pending jump (e.g. from search) highlights its message once it is loaded.
    LaunchedEffect(pendingScrollId, timelineItems) {
        // Reruns whenever the timeline changes. A target that is not loaded yet is simply waited
        // for until a later load brings it in.
        val target = pendingScrollId ?: return@LaunchedEffect
        // Searches rows by message id; date dividers and call rows never match.
        val index = timelineItems.indexOfFirst { it is ChatTimelineItem.MessageRow && it.message.id == target }
        if (index >= 0) {
            listState.scrollToItem(index)
            highlightedMessageId.value = target
            // Reporting the handled id lets the caller clear pendingScrollId, which stops the
            // effect from jumping again on the next timeline change.
            onScrollHandled(target)
        }
    }
    // Reaching the top of the loaded history asks for older messages.
    val atTop by remember(listState) { derivedStateOf { listState.firstVisibleItemIndex == 0 } }
    // Keyed on message count as well. Each batch that arrives while still at the top triggers one
    // more request, and once a request adds nothing, both keys stay the same and the effect does
    // not run again.
    LaunchedEffect(atTop, messages.size) { if (atTop && messages.isNotEmpty()) onLoadOlder() }
    // The edit bar starts with the message's text.
    val editing = editingMessage.value
    // Keyed on the message id, so recompositions during an edit do not reset what has been typed;
    // starting to edit another message loads its text.
    LaunchedEffect(editing?.id) { if (editing != null) draft = editing.decryptedText }

    // Adapts the row callback: a null message closes the inspector and any other message opens it.
    val onInspectOrClose: (DecryptedMessageUi?) -> Unit = { m -> if (m == null) onCloseInspector() else onInspectMessage(m) }
    // Row replies carry a second argument that is ignored here; only the message reaches onReply.
    val onReplyMessage: (DecryptedMessageUi, Any?) -> Unit = { m, _ -> onReply(m) }
    // One content lambda for every row, built from the screen's state holders. Rows change
    // selection, highlight, edit target, selected photo and forwarded profile directly through the
    // holders passed here.
    val rowContent = ChatTimelineItemContent(
        timelineItems, { call -> if (call is GroupCallSummary && noActiveGroupCall) onStartCall() }, clearingChat,
        onInspectOrClose, onReplyMessage, selectedMessageIds, focusManager, keyboard, highlightedMessageId,
        editingMessage, entity, transfers, transcriptions, transcribingIds, playbackState, onDownloadAttachment,
        selectedPhoto, forwardedProfile, messages, timelineItems, context, scope, listState, onPlayVoice,
        onMarkMediaPlayed, onTranscribe, onSeekVoice, onCycleVoiceSpeed, onToggleVoiceEarpiece, onRetryMessage,
    )

    Column(Modifier.fillMaxSize().background(NordicBg).testTag("chat_detail_screen")) {
        // Header: back, title, calls, menu; in selection mode the count with forward and cancel.
        Row(
            Modifier.fillMaxWidth().background(NordicSurface).padding(horizontal = 4.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With any selected messages, the header switches to selection mode: clear, count, and
            // forward (disabled while forwarding runs).
            val selectedCount = selectedMessageIds.value.size
            if (selectedCount > 0) {
                TextButton(onClick = { selectedMessageIds.value = emptySet() }, content = composableContent(singletons.`getLambda$_470222984$app`()))
                Text("Выбрано: $selectedCount", Modifier.weight(1f), color = NordicTextPrimary)
                // Opens ForwardChatPicker below. The selection stays until a target chat is picked
                // or it is cleared.
                TextButton(onClick = { forwardSelection = true }, enabled = !forwardingBusy,
                    content = composableContent(singletons.`getLambda$_787122541$app`()))
            } else {
                IconButton(onClick = onBack, content = singletons.`getLambda$1178836071$app`() as @Composable () -> Unit)
                // Only group titles are clickable; they open the group info dialog.
                Column(Modifier.weight(1f).clickable(enabled = entity.isGroup) { showGroupInfo = true }.testTag("chat_title")) {
                    Text(entity.title, color = NordicTextPrimary, fontWeight = FontWeight.SemiBold, maxLines = 1,
                        overflow = TextOverflow.Ellipsis)
                    // The first matching case wins: key check, then attachment preparation, then
                    // member count (0 while groupInfo is null), then online status. Otherwise no
                    // subtitle line is drawn.
                    val subtitle = when {
                        !cryptoReady -> "Ключи шифрования проверяются…"
                        preparingCount > 0 -> "Подготовка вложений: $preparingCount"
                        entity.isGroup -> "Участников: ${groupInfo?.membersCount ?: 0}"
                        entity.isOnline -> "в сети"
                        else -> ""
                    }
                    if (subtitle.isNotEmpty()) Text(subtitle, color = NordicTextSecondary, fontSize = 12.sp)
                }
                Box {
                    IconButton(onClick = { showMenu = true }, modifier = Modifier.testTag("chat_menu_button"),
                        content = singletons.`getLambda$_1987345720$app`() as @Composable () -> Unit)
                    // Placed in the same Box as its button so the dropdown anchors under it.
                    ChatMenu(entity, showMenu, onDismiss = { showMenu = false }, onStartCall = onStartCall,
                        onStartVideoCall = onStartVideoCall, onShowContact = { showContact = true }, onClear = { confirmClear = true },
                        onDisableDisappearing = onDisableDisappearing, onDeleteChat = onDeleteChat)
                }
            }
        }
        // Confirming clears this chat's history with false as the second argument; ConfirmDialog
        // closes itself before calling it.
        if (confirmClear) {
            ConfirmDialog(
                singletons.`getLambda$_1472751995$app`(), singletons.`getLambda$_1636782458$app`(),
                singletons.`getLambda$_458980866$app`(), singletons.`getLambda$_787041792$app`(),
                onConfirm = { onClearHistory(entity.id, false) }, onClose = { confirmClear = false },
            )
        }
        // The notice shows only while recovery state exists, its phase is not READY, and the user
        // has not hidden it for this chat.
        recovery?.takeIf { it.phase != ChatRecoveryPhase.READY && !recoveryHidden }?.let { state ->
            Box {
                // Reset and revoke ask first; retry goes straight to the recovery request.
                ChatRecoveryNoticeKt.ChatRecoveryNotice(state, recoveryBusy, { confirmReset = true },
                    { confirmRevoke = true }, onRequestRecovery, currentComposer, 0, 0)
                // The hide button sits over the notice's top end corner.
                IconButton(onClick = { recoveryHidden = true }, modifier = Modifier.align(Alignment.TopEnd),
                    content = singletons.`getLambda$_1596226827$app`() as @Composable () -> Unit)
            }
        }
        // The reset confirmation passes null as its text, so the dialog has a title and buttons
        // but no body.
        if (confirmReset) {
            ConfirmDialog(
                singletons.`getLambda$1017329981$app`(), null,
                singletons.`getLambda$_2011779338$app`(), singletons.`getLambda$_470222984$app`(),
                onConfirm = onResetSession, onClose = { confirmReset = false },
            )
        }
        if (confirmRevoke) {
            ConfirmDialog(
                singletons.`getLambda$1893072422$app`(), singletons.`getLambda$1729041959$app`(),
                singletons.`getLambda$_1388123745$app`(), singletons.`getLambda$_1716184671$app`(),
                onConfirm = onRevokeOldDevices, onClose = { confirmRevoke = false },
            )
        }
        // The bar shows the last matched pin; tapping the bar opens the list of all pins.
        if (pinnedShown.isNotEmpty()) {
            val latest = pinnedShown.last()
            Row(
                Modifier.fillMaxWidth().background(NordicSurface).clickable { showPins.value = true }
                    .padding(horizontal = 16.dp, vertical = 8.dp).testTag("pinned_bar"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Закреплено: ${latest.decryptedText}", Modifier.weight(1f), color = NordicTextPrimary,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Unpins only the pin shown in the bar, with false as the flag.
                TextButton(onClick = { onUnpin(latest, false) }) {
                    Text("Открепить", Modifier.testTag("unpin_${latest.id}"), color = NordicAccentBlue)
                }
            }
        }
        // The timeline takes all height left between header and composer; the capture panel is
        // drawn over it in the same Box.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // An empty timeline shows the centred placeholder instead of an empty list.
            if (timelineItems.isEmpty()) {
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
                    val placeholder: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit =
                        composableContent(singletons.`getLambda$_783561140$app`())
                    placeholder()
                }
            } else {
                // Item keys come from timelineItemKey, so rows keep their state when older
                // messages are prepended; the content type is the row's class name, so only rows
                // of the same kind reuse layouts.
                LazyColumn(Modifier.fillMaxSize().testTag("chat_timeline"), state = listState) {
                    items(
                        timelineItems.size,
                        key = ItemKeyLambda(::timelineItemKey, timelineItems),
                        contentType = ItemContentTypeLambda({ item: ChatTimelineItem -> item::class.simpleName }, timelineItems),
                        itemContent = rowContent as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
            }
            // Drawn after the list, so the capture panel covers the timeline while a video note is
            // being recorded.
            if (videoNoteOpen) VideoNoteCapturePanel(videoNote, videoNoteLocked, recordDrag)
        }
        // A reply draft belonging to another chat is ignored.
        val reply = replyDraft?.takeIf { it.chatId == entity.id }?.reply
        // The edit bar takes priority over the reply bar. Cancelling the edit also empties the
        // draft, so the edited text does not stay as a new message.
        if (editing != null) {
            Row(Modifier.fillMaxWidth().background(NordicSurface).padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text("Редактирование: ${editing.decryptedText}", Modifier.weight(1f), color = NordicTextSecondary,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                IconButton(onClick = { editingMessage.value = null; draft = "" },
                    content = singletons.`getLambda$1588216792$app`() as @Composable () -> Unit)
            }
        } else if (reply != null) {
            Row(Modifier.fillMaxWidth().background(NordicSurface).padding(horizontal = 12.dp, vertical = 6.dp)
                .testTag("reply_draft_bar"), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) {
                    // Tapping the quoted preview scrolls to and highlights the original message,
                    // or shows a notice if that message is not loaded.
                    MessageActionsKt.ReplyPreview(reply, false, {
                        jumpTo(messages, timelineItems, context, scope, listState, highlightedMessageId, reply)
                    }, currentComposer, 0, 0)
                }
                IconButton(onClick = onCancelReply, content = singletons.`getLambda$1929131721$app`() as @Composable () -> Unit)
            }
        }
        // canSend treats missing recovery state as allowed (`!= false`) and disables sending while
        // the chat is being cleared.
        ChatComposerBar(
            draft = draft,
            onDraftChange = { draft = it },
            canSend = recovery?.canSend != false && !clearingChat,
            recorderState = recorderState,
            onSend = {
                val text = draft.trim()
                val target = editingMessage.value
                // Blank text sends nothing.
                if (text.isNotEmpty()) {
                    // In edit mode, text goes to onEditSubmit with the edited message's id and
                    // edit mode ends. Otherwise the trimmed text is sent as a new message.
                    if (target != null) {
                        onEditSubmit(target.id, text)
                        editingMessage.value = null
                    } else {
                        onSendText(text)
                    }
                    // The draft is emptied only after text actually went out.
                    draft = ""
                }
            },
            onStartRecording = onStartRecording,
            onOpenGifs = { showGifs = true },
            onOpenGallery = { showGallery = true },
            onStopRecording = onStopRecording,
            onCancelVoice = onCancelVoice,
            onSendVoice = onSendVoice,
            onOpenFiles = { filePicker.launch(arrayOf("*/*")) },
            draftPlaying = playbackState.activeMessageId == -1L && playbackState.isPlaying,
            onPlayDraft = { recorderState.draft?.let { onTogglePreviewDraft(it.filePath, it.durationSec) } },
            videoNote = videoNote,
            videoNoteLocked = videoNoteLocked,
            onStartVideoNote = { videoNote.begin().also { if (it) videoNoteOpen = true } },
            onLockVideoNote = { videoNoteLocked = true },
            onRecordDrag = { recordDrag = it },
        )
    }

    // The action menu opens for messages of this chat or with an empty chatId. A message from
    // another chat does not open it here.
    inspectedMessage?.takeIf { it.chatId == entity.id || it.chatId.isEmpty() }?.let { message ->
        val pinned = pinnedMessages.any { it.matches(message) }
        // Forward targets exclude the current chat.
        val peers = allChats.filter { it.id != entity.id }
        // The fourth argument is true in one-to-one chats and, in groups, only when groupInfo
        // exists and canManage(ownPhone) holds. Every action closes the inspector after acting;
        // forwarding to saved messages does nothing when ownSavedChatId finds no such chat.
        MessageActionsKt.MessageActionsDialog(
            message, peers, pinned, !entity.isGroup || groupInfo?.canManage(ownPhone) == true,
            { emoji: Any? -> onReact(message.id, emoji as String); onCloseInspector() },
            { ownSavedChatId(allChats, ownPhone)?.let { onForward(message.id, it) }; onCloseInspector() },
            { chatId: Any? -> onForward(message.id, chatId as String); onCloseInspector() },
            { editingMessage.value = message; onCloseInspector() },
            { onDeleteMessage(message.id); onCloseInspector() },
            { editingMessage.value = null; onReply(message); onCloseInspector() },
            { quote: Any? -> editingMessage.value = null; draft = quote as String; onReply(message); onCloseInspector() },
            { onTogglePin(message, !pinned); onCloseInspector() },
            // A downloaded photo opens in the viewer; one that isn't here yet is fetched first.
            if (message.attachmentType == "CUSTOM_PHOTO") ({
                // Only photo messages get this action. A downloaded photo opens the viewer through
                // selectedPhoto; otherwise onOpenAttachment is asked to fetch it.
                if (message.isAttachmentDownloaded) selectedPhoto.value = message else onOpenAttachment(message)
                onCloseInspector()
            }) else null,
            { onRequestRecovery() },
            onCloseInspector,
            currentComposer, 0, 0, 0,
        )
    }
    // Each selected id is forwarded separately to the chosen chat. The selection is cleared only
    // after a chat is picked; dismissing keeps it.
    if (forwardSelection) {
        val ids = selectedMessageIds.value.toList()
        MessageActionsKt.ForwardChatPicker(
            allChats.filter { it.id != entity.id }, ids.size, forwardingBusy, { forwardSelection = false },
            { chatId: Any? ->
                ids.forEach { onForward(it, chatId as String) }
                forwardSelection = false
                selectedMessageIds.value = emptySet()
            },
            currentComposer, 0, 0,
        )
    }
    // A tapped photo opens among the chat's downloaded photos; another attachment that is here opens in the
    // app the system picks for it, one that isn't is fetched.
    selectedPhoto.value?.takeIf { it.attachmentType != "CUSTOM_PHOTO" }?.let { attachment ->
        LaunchedEffect(attachment.id) {
            // Cleared first, so the selection is consumed once. A downloaded file opens through
            // BloomAttachmentManager; one that isn't downloaded goes to onOpenAttachment.
            selectedPhoto.value = null
            if (attachment.isAttachmentDownloaded) BloomAttachmentManager.open(context, attachment.attachmentUri)
            else onOpenAttachment(attachment)
        }
    }
    // The viewer pages through every downloaded photo of the loaded messages and starts at the
    // tapped one's uri.
    selectedPhoto.value?.takeIf { it.attachmentType == "CUSTOM_PHOTO" }?.let { photo ->
        val photos = remember(messages) {
            messages.filter { it.attachmentType == "CUSTOM_PHOTO" && it.isAttachmentDownloaded }
                .map { ViewerPhoto(it.attachmentUri, it.attachmentFileName) }
        }
        PhotoGalleryViewer(photos, photo.attachmentUri, onClose = { selectedPhoto.value = null })
    }
    // Leaving from the dialog closes it before calling onLeaveGroup; saving passes the group and
    // draft to onUpdateMember.
    if (showGroupInfo) {
        // The screen gets no group reload handler: the dialog works on the group as it stands.
        GroupInfoDialog(entity, groupInfo, ownPhone, allChats, groupBusy, groupError, onDismiss = { showGroupInfo = false },
            onRefresh = { }, onSave = onUpdateMember, onLeave = { showGroupInfo = false; onLeaveGroup(it) }, onRetry = { })
    }
    // The contact of a one-to-one chat, or the author a forwarded message names.
    if (showContact) {
        // Built from this chat's entity. Deleting the contact closes the dialog and deletes the
        // chat.
        UserProfileDialog(entity.asUserAccount(), entity, loadMemberProfile, onDismiss = { showContact = false },
            onDeleteContact = { showContact = false; onDeleteChat() })
    }
    // A forwarded author gets the same dialog without a chat entity, so there is no chat to delete
    // from it.
    forwardedProfile.value?.let { origin ->
        UserProfileDialog(origin.account(), null, loadMemberProfile, onDismiss = { forwardedProfile.value = null })
    }
    // The gallery returns uri strings, which are parsed before sending; null goes as the second
    // argument.
    if (showGallery) {
        // Picked photos go to the chat as attachments (the app's handler reads the list only).
        MediaGalleryDialog(onDismiss = { showGallery = false }, onSend = { uris ->
            showGallery = false
            onSendMedia(uris.map(Uri::parse), null)
        })
    }
    // The picker gets true only when sendGif returns exactly true; any other result counts as not
    // sent.
    if (showGifs) {
        // The picker closes itself after a GIF went out; sendGif answers whether it did.
        GifPickerDialog(gifRepository, onDismiss = { showGifs = false }, onSend = { item -> sendGif(item) == true })
    }
    // Lists every pin, including ones whose message is not loaded, each keyed by its message key.
    // PinnedItemContent can jump to a loaded message and close the dialog through showPins.
    if (showPins.value) {
        AlertDialog(
            onDismissRequest = { showPins.value = false },
            confirmButton = {
                TextButton(onClick = { showPins.value = false },
                    content = composableContent(singletons.`getLambda$_1310906981$app`()))
            },
            title = singletons.`getLambda$_552735169$app`() as @Composable () -> Unit,
            text = {
                val content = PinnedItemContent(pinnedMessages, messages, showPins, timelineItems, context, scope,
                    listState, highlightedMessageId)
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    // pinnedMessageKey supplies each row's key, so rows keep their identity when
                    // pins are added or removed.
                    items(pinnedMessages.size, key = PinnedKeyLambda({ pinnedMessageKey(it as PinnedMessage) }, pinnedMessages) as (Int) -> Any,
                        contentType = PinnedContentTypeLambda(PinnedNullKey.INSTANCE, pinnedMessages),
                        itemContent = content as @Composable LazyItemScope.(Int) -> Unit)
                }
            },
        )
    }
}

/** A confirmation with the screen's singleton title, text and button labels; confirming also closes it. */
@Composable
private fun ConfirmDialog(title: Any?, text: Any?, confirmLabel: Any?, dismissLabel: Any?, onConfirm: () -> Unit, onClose: () -> Unit) {
    // Confirming runs onClose before onConfirm, so the dialog is gone even if the handler opens
    // something else. A null text leaves the body slot empty.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = { onClose(); onConfirm() }, content = composableContent(confirmLabel)) },
        dismissButton = { TextButton(onClick = onClose, content = composableContent(dismissLabel)) },
        title = composableContent(title),
        text = text?.let { composableContent(it) },
    )
}

/** The chat's menu under its button: calls, the contact, clearing, turning disappearing messages off, deleting. */
@Composable
private fun ChatMenu(
    entity: ChatEntity,
    expanded: Boolean,
    onDismiss: () -> Unit,
    onStartCall: () -> Unit,
    onStartVideoCall: () -> Unit,
    onShowContact: () -> Unit,
    onClear: () -> Unit,
    onDisableDisappearing: () -> Unit,
    onDeleteChat: () -> Unit,
) {
    // Every item dismisses the menu before running its action.
    val singletons = `ComposableSingletons$ChatDetailScreenKt`.INSTANCE
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        DropdownMenuItem(text = singletons.`getLambda$_1816667067$app`() as @Composable () -> Unit,
            onClick = { onDismiss(); onStartCall() })
        DropdownMenuItem(text = singletons.`getLambda$_1555787218$app`() as @Composable () -> Unit,
            onClick = { onDismiss(); onStartVideoCall() })
        // The contact entry exists only in one-to-one chats.
        if (!entity.isGroup) {
            DropdownMenuItem(text = singletons.`getLambda$_1511503383$app`() as @Composable () -> Unit,
                onClick = { onDismiss(); onShowContact() })
        }
        // The disappearing-messages entry appears only while the chat has a positive timer; clear
        // and delete are always present.
        val entries = buildList {
            add("Очистить историю" to onClear)
            if (entity.disappearingSeconds > 0) add("Выключить исчезающие сообщения" to onDisableDisappearing)
            add("Удалить чат" to onDeleteChat)
        }
        entries.forEach { (title, action) ->
            DropdownMenuItem(text = { Text(title, color = NordicTextPrimary) }, onClick = { onDismiss(); action() })
        }
    }
}

/**
 * Photo, document and GIF pickers with the text field and send, or the voice controls while recording / a recorded
 * draft waits (which can be listened to); the record button records voice or, toggled, video notes.
 */
@Composable
private fun ChatComposerBar(
    draft: String,
    onDraftChange: (String) -> Unit,
    canSend: Boolean,
    recorderState: VoiceRecorderUiState,
    onSend: () -> Unit,
    onStartRecording: () -> Unit,
    onOpenGifs: () -> Unit,
    onOpenGallery: () -> Unit,
    onStopRecording: () -> Unit,
    onCancelVoice: () -> Unit,
    onSendVoice: () -> Unit,
    onOpenFiles: () -> Unit,
    draftPlaying: Boolean,
    onPlayDraft: () -> Unit,
    videoNote: VideoNoteSession,
    videoNoteLocked: Boolean,
    onStartVideoNote: () -> Boolean,
    onLockVideoNote: () -> Unit,
    onRecordDrag: (Offset) -> Unit,
) {
    // Labels and icons for the cancel, stop and send buttons come from the same `singletons`
    // source as the screen's.
    val singletons = `ComposableSingletons$ChatDetailScreenKt`.INSTANCE
    // A tap on the record button switches between a voice note and a video note; holding records.
    var videoMode by remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().background(NordicSurface).padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // RECORDING and PREVIEW_READY replace the pickers and text field with voice controls;
        // every other phase shows the normal composer.
        when (recorderState.phase) {
            VoiceRecordingPhase.RECORDING -> {
                IconButton(onClick = onCancelVoice, content = singletons.`getLambda$1546281607$app`() as @Composable () -> Unit)
                // Elapsed time becomes minutes and zero-padded seconds: for example, 75,000 ms
                // gives 75 s, shown as 1:15.
                val seconds = recorderState.elapsedMs / 1000
                Text("Запись %d:%02d".format(seconds / 60, seconds % 60), Modifier.weight(1f), color = NordicTextPrimary)
                IconButton(onClick = onStopRecording, content = singletons.`getLambda$126652286$app`() as @Composable () -> Unit)
                IconButton(onClick = onSendVoice, content = singletons.`getLambda$705418431$app`() as @Composable () -> Unit)
            }
            VoiceRecordingPhase.PREVIEW_READY -> {
                IconButton(onClick = onCancelVoice, content = singletons.`getLambda$_1901062160$app`() as @Composable () -> Unit)
                // The icon and description follow draftPlaying, so the same button plays or pauses
                // the recorded draft.
                IconButton(onClick = onPlayDraft, modifier = Modifier.testTag("play_voice_draft")) {
                    PackIcon(if (draftPlaying) R.drawable.ic_pack_pause_fill else R.drawable.ic_pack_play_fill,
                        if (draftPlaying) "Пауза" else "Прослушать", tint = NordicAccentBlue)
                }
                Text("Голосовое сообщение", Modifier.weight(1f), color = NordicTextPrimary)
                IconButton(onClick = onSendVoice, content = singletons.`getLambda$_506808136$app`() as @Composable () -> Unit)
            }
            else -> {
                // Each picker is disabled and greyed out when sending is not allowed.
                IconButton(onClick = onOpenGallery, enabled = canSend, modifier = Modifier.testTag("open_gallery")) {
                    PackIcon(R.drawable.ic_pack_photo, "Фото", tint = if (canSend) NordicAccentBlue else NordicTextSecondary)
                }
                IconButton(onClick = onOpenFiles, enabled = canSend, modifier = Modifier.testTag("open_file_picker")) {
                    PackIcon(R.drawable.ic_pack_doc_text, "Файл", tint = if (canSend) NordicAccentBlue else NordicTextSecondary)
                }
                IconButton(onClick = onOpenGifs, enabled = canSend, modifier = Modifier.testTag("open_gif_picker")) {
                    PackIcon(R.drawable.ic_pack_smiley, "GIF", tint = if (canSend) NordicAccentBlue else NordicTextSecondary)
                }
                // The field is disabled too, and its placeholder then says sending is unavailable.
                TextField(
                    value = draft,
                    onValueChange = onDraftChange,
                    enabled = canSend,
                    modifier = Modifier.weight(1f).testTag("chat_input"),
                    placeholder = { Text(if (canSend) "Сообщение" else "Отправка недоступна") },
                )
                // The send button appears only for non-blank text; the record button's visibility
                // uses the opposite check, so only one of them shows.
                if (draft.isNotBlank()) {
                    IconButton(onClick = onSend, enabled = canSend, modifier = Modifier.testTag("send_message_button")) {
                        PackIcon(R.drawable.ic_pack_paperplane_fill, "Отправить", tint = if (canSend) NordicAccentBlue else NordicTextSecondary)
                    }
                }
            }
        }
        // Outside the phases' branches, so a hold goes on while the recording bar replaces the field.
        RecordingGestureButton(
            isVideo = videoMode,
            visible = draft.isBlank() && recorderState.phase != VoiceRecordingPhase.PREVIEW_READY,
            enabled = canSend,
            onToggle = { videoMode = !videoMode },
            onStart = { if (videoMode) onStartVideoNote() else { onStartRecording(); true } },
            onLock = { if (videoMode) onLockVideoNote() },
            onCancel = { if (videoMode) videoNote.cancel() else onCancelVoice() },
            onFinish = { if (videoMode) videoNote.finish(true) else onSendVoice() },
            isLocked = videoMode && videoNoteLocked,
            onDragFeedback = onRecordDrag,
        )
    }
}

/** The own saved-messages chat (the one-to-one chat with one's own phone), if there is one. */
private fun ownSavedChatId(chats: List<ChatEntity>, ownPhone: String): String? =
    chats.firstOrNull { !it.isGroup && ownPhone.isNotBlank() && it.phone == ownPhone }?.id

/**
 * The timeline rows for messages (in the order given) and the chat's group calls: calls are placed
 * by start time, a date divider opens each day, and runs of messages from one sender within five
 * minutes on one day form a group (first and last marked).
 */
internal fun buildChatTimeline(messages: List<DecryptedMessageUi>, calls: List<GroupCallSummary>): List<ChatTimelineItem> {
    // Pairs of timestamp and row value, sized for all messages and calls so the list does not grow
    // while being filled.
    val entries = ArrayList<Pair<Long, Any>>(messages.size + calls.size)
    // Messages are appended in the order given and are not sorted by time.
    messages.forEach { entries.add(it.timestampMillis to it) }
    // A stable sort keeps the given message order; calls go after messages of the same instant.
    calls.forEach { call ->
        val at = call.startedAt
        // A call goes before the first entry that is strictly later, and calls already inserted
        // count too. With messages at 100, 200 and 300, a call at 200 lands between 200 and 300,
        // and a call at 400 is appended.
        val index = entries.indexOfFirst { it.first > at }
        if (index < 0) entries.add(at to call) else entries.add(index, at to call)
    }
    // Each divider is keyed by its day string, and a new one is added only when the day differs
    // from the previous timed entry.
    val result = ArrayList<ChatTimelineItem>()
    var lastDay: String? = null
    // Entries with a timestamp of zero or less get no divider and leave lastDay unchanged, so they
    // join the current day's block.
    entries.forEachIndexed { i, (at, value) ->
        if (at > 0L) {
            val day = dayKey(at)
            if (day != lastDay) {
                result.add(ChatTimelineItem.DateDivider(day, dayLabel(at)))
                lastDay = day
            }
        }
        when (value) {
            is GroupCallSummary -> result.add(ChatTimelineItem.CallRow(value))
            is DecryptedMessageUi -> {
                // Neighbours are looked up in entries, so a call row between two messages yields
                // null and ends the run on both sides.
                val previous = entries.getOrNull(i - 1)?.second as? DecryptedMessageUi
                val next = entries.getOrNull(i + 1)?.second as? DecryptedMessageUi
                // A row is the first of its run when it does not continue the previous message,
                // and the last when the next message does not continue it.
                result.add(ChatTimelineItem.MessageRow(value, !sameRun(previous, value), !sameRun(value, next)))
            }
        }
    }
    return result
}

/**
 * Five minutes, in milliseconds: 300,000.
 */
private const val RUN_GAP_MS = 5 * 60 * 1000L

/**
 * A missing neighbour always breaks the run.
 */
private fun sameRun(first: DecryptedMessageUi?, second: DecryptedMessageUi?): Boolean {
    if (first == null || second == null) return false
    // Direction and sender phone must both match.
    if (first.isOutgoing != second.isOutgoing || first.senderPhone != second.senderPhone) return false
    // Day and gap checks apply only when both timestamps are positive; otherwise matching sender
    // and direction are enough.
    if (first.timestampMillis > 0L && second.timestampMillis > 0L) {
        if (dayKey(first.timestampMillis) != dayKey(second.timestampMillis)) return false
        // Only a gap strictly over five minutes breaks the run: 10:00:00 and 10:05:00 stay
        // together, 10:05:01 does not. A later message followed by an earlier one gives a negative
        // gap and never breaks here.
        if (second.timestampMillis - first.timestampMillis > RUN_GAP_MS) return false
    }
    return true
}

/**
 * Formats in the device's default time zone with US locale digits. A new formatter is made on each
 * call.
 */
private fun dayKey(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

/**
 * now defaults to the current time, so the today and yesterday labels are fixed when the timeline
 * is built.
 */
private fun dayLabel(millis: Long, now: Long = System.currentTimeMillis()): String {
    val day = dayKey(millis)
    // The same calendar day as now gives the today label.
    if (day == dayKey(now)) return "Сегодня"
    // Uses Calendar to step back one day, so month and year boundaries are handled: from 1
    // January, yesterday is 31 December of the previous year.
    val yesterday = Calendar.getInstance().apply { timeInMillis = now; add(Calendar.DAY_OF_YEAR, -1) }
    if (day == dayKey(yesterday.timeInMillis)) return "Вчера"
    // Only the year strings are compared; the year is added only for messages from another year.
    val sameYear = SimpleDateFormat("yyyy", Locale.US).let { it.format(Date(millis)) == it.format(Date(now)) }
    // Uses Russian month names in day-month form, with the year appended when needed.
    return SimpleDateFormat(if (sameYear) "d MMMM" else "d MMMM yyyy", Locale("ru")).format(Date(millis))
}

/**
 * Scrolls to the message a reply or pin points at and highlights it for a moment; a message that
 * is not loaded shows a notice.
 */
internal fun jumpTo(
    messages: List<DecryptedMessageUi>,
    timelineItems: List<ChatTimelineItem>,
    context: Context,
    scope: CoroutineScope,
    listState: LazyListState,
    highlighted: MutableState<Long?>,
    reference: MessageReply,
) {
    // The reply reference is matched against loaded messages only.
    val target = messages.firstOrNull { reference.matches(it) }
    // The message must also have a row; -1 marks a missing message or row.
    val index = target?.let { m -> timelineItems.indexOfFirst { it is ChatTimelineItem.MessageRow && it.message.id == m.id } } ?: -1
    if (target == null || index < 0) {
        // Nothing scrolls when the target is absent; only the short toast is shown.
        Toast.makeText(context, "Сообщение не найдено в загруженной истории", Toast.LENGTH_SHORT).show()
        return
    }
    // The highlight is set before scrolling, so the row is already marked when it comes into view.
    highlighted.value = target.id
    scope.launch {
        listState.animateScrollToItem(index)
        // After the scroll ends, the highlight lasts 1600 ms. It is cleared only if it still
        // points at this message, so a newer jump's highlight is kept.
        delay(1600)
        if (highlighted.value == target.id) highlighted.value = null
    }
}

/**
 * Item key for account lists: the phone number.
 */
fun accountKey(account: VerifiedUserAccount): Any = account.phone

/**
 * Pins are keyed by the key of the message they point at.
 */
fun pinnedMessageKey(pin: PinnedMessage): Any = pin.messageKey

/**
 * Prefixes keep message, call and day keys apart in the same list, even where their raw values
 * would be equal.
 */
fun timelineItemKey(item: ChatTimelineItem): Any = when (item) {
    is ChatTimelineItem.MessageRow -> "message_" + item.message.messageKey
    is ChatTimelineItem.CallRow -> "call_" + item.call.id
    is ChatTimelineItem.DateDivider -> "day_" + item.dayKey
}

/**
 * Uses the phone number, or the name when the phone is blank.
 */
fun forwardOriginKey(origin: ForwardOrigin): Any = origin.phone.ifBlank { origin.name }

/** Reads the selection state (ChatTimelineItemContent reads it under this name). */
fun `ChatDetailScreen$lambda$125`(selected: MutableState<Set<Long>>): Set<Long> = selected.value

/** Reads the highlighted message id. */
fun `ChatDetailScreen$lambda$131`(highlighted: MutableState<Long?>): Long? = highlighted.value
