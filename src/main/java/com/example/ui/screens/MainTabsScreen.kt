/*
 * Builds the main tabbed area: a column whose weighted box shows the chats, calls, contacts or
 * profile content for the current tab, above a bottom bar showing the summed unread count. The
 * chats tab filters chats by title as the user searches, then appends message search hits. It also
 * owns the group editor dialog, which it opens and closes through two remembered flags driven by
 * the create request's busy and error values. Each row composable has a composer-level twin that
 * runs it through composeTabRow. The key functions at the end give the lazy lists stable ids.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.R
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.data.GlobalMessageSearchHit
import com.example.network.GroupDraft
import com.example.network.VerifiedUserAccount
import com.example.ui.MainTab
import com.example.ui.components.BloomContactAvatar
import com.example.ui.components.PackIcon
import com.example.ui.theme.BloomDangerRed
import com.example.ui.theme.BloomOnlineGreen
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicBg
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The main screen after sign-in: chats, calls log, contacts and the profile tab over one bottom bar.
// Its parameters follow the call site in MainActivityKt (BloomMessengerApp, screen 6) position by
// position; the handlers in MainActivity.2.kt name what each position does.

private val singletons get() = `ComposableSingletons$MainTabsScreenKt`.INSTANCE

/**
 * Casts a stored lambda from singletons to a composable function type so it can be used as slot
 * content or called directly.
 */
@Suppress("UNCHECKED_CAST")
private fun singleton(lambda: Any): @Composable () -> Unit = lambda as @Composable () -> Unit

/** Runs composable content with a composer handed in by composer-level code (the tab rows). */
@Suppress("UNCHECKED_CAST")
internal fun composeTabRow(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}

/**
 * The profile tab is a slot filled by the caller. The contacts tab gets its data by name, while
 * the chats and calls tabs get theirs positionally.
 */
@Composable
fun MainTabsScreen(
    tab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    chats: List<ChatEntity>,
    callLogs: List<CallLogEntity>,
    friends: List<ChatEntity>,
    friendQuery: String,
    friendResults: List<VerifiedUserAccount>,
    searchingFriends: Boolean,
    friendSearchError: String? = null,
    onFriendQueryChange: (String) -> Unit,
    onFriendSearch: () -> Unit,
    onMessageUser: (VerifiedUserAccount) -> Unit,
    loadProfileDetails: suspend (VerifiedUserAccount) -> UserProfileDetails,
    onDeleteContact: (String) -> Unit,
    onRenameContact: (ChatEntity, String) -> Unit,
    onAddContact: (VerifiedUserAccount, String) -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    searchHits: List<GlobalMessageSearchHit>,
    onSearchHitClick: (GlobalMessageSearchHit) -> Unit,
    onOpenChat: (ChatEntity) -> Unit,
    onStartAudioCall: (ChatEntity) -> Unit,
    onStartVideoCall: (ChatEntity) -> Unit,
    onStartCallFromLog: (CallLogEntity, Boolean) -> Unit,
    myPhone: String,
    groupBusy: Boolean,
    groupError: String?,
    onCreateGroup: (GroupDraft) -> Unit,
    onClearGroupError: () -> Unit,
    onSyncGroups: () -> Unit,
    profileContent: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(NordicBg)
    ) {
        // Weight 1f gives the tab content all height left after the bottom bar has been measured,
        // so the bar stays at the bottom.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Only the selected tab is composed. Switching tabs drops the other tabs' remembered
            // state, such as ChatsTab's open group editor.
            when (tab) {
                MainTab.CHATS -> ChatsTab(
                    chats, friends, searchQuery, onSearchQueryChange, searchHits, onSearchHitClick, onOpenChat,
                    myPhone, groupBusy, groupError, onCreateGroup, onClearGroupError, onTabSelected
                )
                MainTab.CALLS -> CallsTab(callLogs, onStartCallFromLog)
                MainTab.CONTACTS -> ContactsTabContent(
                    contacts = friends,
                    query = friendQuery,
                    searchResults = friendResults,
                    isSearching = searchingFriends,
                    searchError = friendSearchError,
                    onQueryChange = onFriendQueryChange,
                    onSearch = onFriendSearch,
                    onMessageUser = onMessageUser,
                    loadProfileDetails = loadProfileDetails,
                    onDeleteContact = onDeleteContact,
                    onOpenContact = onOpenChat,
                    onRenameContact = onRenameContact,
                    onAddContact = onAddContact
                )
                MainTab.PROFILE -> profileContent()
            }
        }
        // Sums unread counts over every chat, not just the filtered list. Example: chats with 3
        // and 120 unread give 123, which the bar shows as 99+.
        BloomBottomNavigationBar(tab, chats.sumOf { it.unreadCount }, onTabSelected)
    }
}

@Composable
private fun ChatsTab(
    chats: List<ChatEntity>,
    friends: List<ChatEntity>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    searchHits: List<GlobalMessageSearchHit>,
    onSearchHitClick: (GlobalMessageSearchHit) -> Unit,
    onOpenChat: (ChatEntity) -> Unit,
    myPhone: String,
    groupBusy: Boolean,
    groupError: String?,
    onCreateGroup: (GroupDraft) -> Unit,
    onClearGroupError: () -> Unit,
    onTabSelected: (MainTab) -> Unit,
) {
    // Set when the user taps the create-group button and cleared on dismiss, on a jump to
    // contacts, or after a successful create.
    var editingGroup by remember { mutableStateOf(false) }
    // Marks that this dialog sent a create request, so busy and error changes from elsewhere do
    // not close the editor.
    var creating by remember { mutableStateOf(false) }
    // The editor closes once the create request finished without an error.
    LaunchedEffect(groupBusy, groupError) {
        // Example: Save sets creating, groupBusy goes true then false. With groupError null the
        // editor closes. With an error the editor stays open to show it. Either way creating
        // resets so later changes are ignored.
        if (creating && !groupBusy) {
            if (groupError == null) editingGroup = false
            creating = false
        }
    }
    // Trimmed for filtering and highlighting, while the field and clear button use the raw text. A
    // query of only spaces shows the full list even though the clear button is visible.
    val query = searchQuery.trim()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Чаты",
                modifier = Modifier.weight(1f),
                color = NordicTextPrimary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )
            // The tap only opens the editor; the group is created from the dialog's onSave further
            // down.
            IconButton(
                onClick = { editingGroup = true },
                modifier = Modifier.testTag("create_group_button"),
                content = singleton(singletons.`getLambda$681661009$app`())
            )
        }
        // The clear button appears only while the raw text is non-empty and sets it back to empty
        // through onSearchQueryChange.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChange,
            modifier = Modifier.fillMaxWidth().testTag("chat_search_input"),
            placeholder = singleton(singletons.`getLambda$907515152$app`()),
            leadingIcon = singleton(singletons.`getLambda$1914196399$app`()),
            trailingIcon = if (searchQuery.isEmpty()) null else {
                { IconButton(onClick = { onSearchQueryChange("") }, content = singleton(singletons.`getLambda$29805906$app`())) }
            },
            singleLine = true,
            shape = RoundedCornerShape(16.dp)
        )
        // With a query the list shows the chats whose title matches, then the message hits.
        val shown = if (query.isEmpty()) chats else chats.filter { it.title.contains(query, ignoreCase = true) }
        // The empty-state message is drawn above the LazyColumn, which is still composed but has
        // no rows. "Nothing found" needs both no title match and no message hit.
        if (query.isEmpty() && chats.isEmpty()) {
            ContactEmptyState("Пока нет чатов", "Найдите людей во вкладке «Контакты» и напишите им.")
        } else if (query.isNotEmpty() && shown.isEmpty() && searchHits.isEmpty()) {
            ContactEmptyState("Ничего не найдено", "Попробуйте другой запрос.")
        }
        // Title matches come first, then message hits, all in one scrolling list.
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("chats_list"),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // Each item gets its key from chatRowKey, which is the chat id, so rows keep their
            // state when the list reorders.
            items(
                shown.size,
                ChatsTabKeyOf({ chatRowKey(it) }, shown),
                ChatsTabTypeOf(ChatsTabNoKey, shown)
            ) { index -> ChatsTabItem(shown, onOpenChat)(this, index, currentComposer, 0) }
            // Message hits are added only while the trimmed query is non-empty. Their keys come
            // from searchHitKey, the message id.
            if (query.isNotEmpty()) {
                items(
                    searchHits.size,
                    ChatsTabSearchKeyOf({ searchHitKey(it) }, searchHits),
                    ChatsTabSearchTypeOf(ChatsTabSearchNoKey, searchHits)
                ) { index -> ChatsTabSearchItem(searchHits, query, onSearchHitClick)(this, index, currentComposer, 0) }
            }
        }
    }
    // onSave sets creating before calling onCreateGroup, so the effect above already sees it when
    // busy changes. onDismiss also clears the group error so it is not shown the next time the
    // editor opens.
    if (editingGroup) {
        GroupEditorDialog(
            chats = friends,
            myPhone = myPhone,
            busy = groupBusy,
            error = groupError,
            onDismiss = {
                editingGroup = false
                onClearGroupError()
            },
            onSave = { draft ->
                creating = true
                onCreateGroup(draft)
            },
            onOpenContacts = {
                editingGroup = false
                onTabSelected(MainTab.CONTACTS)
            }
        )
    }
}

/**
 * Shows the title, an empty-state message when there are no logs, and the log list filled by
 * tabItems.
 */
@Composable
private fun CallsTab(callLogs: List<CallLogEntity>, onStartCallFromLog: (CallLogEntity, Boolean) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = "Звонки",
            modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
            color = NordicTextPrimary,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        if (callLogs.isEmpty()) {
            ContactEmptyState("Звонков пока нет", "Позвоните из чата: история появится здесь.")
        }
        LazyColumn(modifier = Modifier.fillMaxSize().testTag("calls_list")) {
            // Passes this LazyListScope into tabItems, so the rows are added to this list.
            tabItems(callLogs, onStartCallFromLog, this)
        }
    }
}

/** The call log's rows: one CallLogRow and a divider per entry, keyed by the entry's id. */
fun tabItems(logs: List<CallLogEntity>, onStartCallFromLog: (CallLogEntity, Boolean) -> Unit, scope: LazyListScope) {
    // Keys each row by callLogKey, which is the log id.
    scope.items(
        logs.size,
        CallsTabKeyOf({ callLogKey(it) }, logs),
        CallsTabTypeOf(CallsTabNoKey, logs)
    ) { index -> CallsTabItem(logs, onStartCallFromLog)(this, index, currentComposer, 0) }
}

/** A row's first line: the title, cut to one line, and its time at the end. */
@Composable
private fun TitleWithTime(title: String, time: String, titleSize: Int) {
    // The title takes the weighted width and is cut with an ellipsis, so the time always keeps its
    // full width at the end.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = NordicTextPrimary,
            fontSize = titleSize.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(text = time, color = NordicTextSecondary, fontSize = 12.sp)
    }
}

/**
 * Lets composer-level callers draw a chat row by passing their composer and changed mask into
 * composeTabRow.
 */
internal fun ChatRowItem(chat: ChatEntity, onClick: () -> Unit, composer: Composer, changed: Int) =
    composeTabRow(composer, changed) { ChatRow(chat, onClick) }

@Composable
private fun ChatRow(chat: ChatEntity, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp)
            .testTag("chat_row_" + chat.id),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses avatarUri unless it is blank, otherwise avatarKey. The online dot follows isOnline.
        BloomContactAvatar(chat.avatarUri.ifBlank { chat.avatarKey }, 52.dp, chat.isOnline)
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            TitleWithTime(chat.title, chat.lastMessageTime, 16)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The sender prefix and preview form one line, ellipsized and weighted so the
                // unread badge keeps its room.
                Text(
                    text = chat.lastMessageSenderPrefix + chat.lastMessagePreview,
                    modifier = Modifier.weight(1f),
                    color = NordicTextSecondary,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The badge appears only for a positive count and shows the exact number, without
                // the 99+ cap used in the bottom bar.
                if (chat.unreadCount > 0) {
                    Text(
                        text = chat.unreadCount.toString(),
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(NordicAccentBlue)
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                        color = NordicTextPrimary,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

/**
 * Composer-level entry to the search hit row, called with a composer from outside.
 */
internal fun MessageSearchResultRow(hit: GlobalMessageSearchHit, query: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    composeTabRow(composer, changed) { SearchHitRow(hit, query, onClick) }

@Composable
private fun SearchHitRow(hit: GlobalMessageSearchHit, query: String, onClick: () -> Unit) {
    // The query is marked in the snippet wherever it occurs, ignoring case.
    val snippet = buildAnnotatedString {
        // The prefix is part of the searched text, so a query can also match inside "Вы: " or the
        // sender name.
        val text = (if (hit.isOutgoing) "Вы: " else if (hit.isGroup) hit.senderName + ": " else "") + hit.snippetText
        var start = 0
        // An empty query skips the loop, so the whole text is appended unstyled. Otherwise indexOf
        // of an empty string would keep finding the same position and never end.
        while (query.isNotEmpty()) {
            val found = text.indexOf(query, start, ignoreCase = true)
            if (found < 0) break
            // Example: text "Hello hello" with query "hel" appends "" and styled "Hel", then "lo "
            // and styled "hel", then the tail "lo".
            append(text.substring(start, found))
            withStyle(SpanStyle(color = NordicAccentBlue, fontWeight = FontWeight.SemiBold)) {
                // Takes the match from the text itself, so the highlight keeps the message's own
                // casing, not the query's.
                append(text.substring(found, found + query.length))
            }
            // Resumes after the match, so matches never overlap.
            start = found + query.length
        }
        append(text.substring(start))
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp)
            .testTag("search_hit_" + hit.messageId),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BloomContactAvatar(hit.chatAvatarKey, 44.dp)
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            TitleWithTime(hit.chatTitle, hit.timestampText, 15)
            // The snippet gets two lines, where chat previews get one, so more of the highlighted
            // context shows.
            Text(text = snippet, color = NordicTextSecondary, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Composer-level entry for a call log row; the two start callbacks go to the two round buttons.
 */
internal fun CallLogRow(log: CallLogEntity, onStartPlain: () -> Unit, onStartFlagged: () -> Unit, composer: Composer, changed: Int) =
    composeTabRow(composer, changed) { CallLogEntryRow(log, onStartPlain, onStartFlagged) }

@Composable
private fun CallLogEntryRow(log: CallLogEntity, onStartPlain: () -> Unit, onStartFlagged: () -> Unit) {
    // The arrow icon shows the call's direction; its tint turns red for missed calls.
    val direction = if (log.isIncoming) R.drawable.ic_pack_phone_arrow_down_left else R.drawable.ic_pack_phone_arrow_up_right
    // Minutes and zero-padded seconds. Example: 125 seconds gives " · 2:05". Zero or less adds
    // nothing.
    val duration = if (log.durationSeconds > 0) {
        " · %d:%02d".format(log.durationSeconds / 60, log.durationSeconds % 60)
    } else {
        ""
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .testTag("call_log_" + log.id),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BloomContactAvatar(log.avatarKey, 48.dp)
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A missed call shows the contact name in the danger red instead of the primary text
            // color.
            Text(
                text = log.contactName,
                color = if (log.isMissed) BloomDangerRed else NordicTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                PackIcon(
                    iconRes = direction,
                    contentDescription = null,
                    size = 14.dp,
                    tint = if (log.isMissed) BloomDangerRed else NordicTextSecondary
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Video calls get a "Видео · " prefix before the timestamp, with the duration
                // appended after it when there is one.
                Text(
                    text = (if (log.isVideoCall) "Видео · " else "") + log.timestampText + duration,
                    color = NordicTextSecondary,
                    fontSize = 12.sp
                )
            }
        }
        // The audio button starts a call with the flag off, the video button with it on.
        Box(modifier = Modifier.clip(CircleShape).clickable(onClick = onStartPlain)) {
            // The button content is a shared lambda from singletons; the Box supplies the circular
            // clip and click.
            singleton(singletons.`getLambda$_1085549349$app`())()
        }
        Spacer(modifier = Modifier.width(10.dp))
        Box(modifier = Modifier.clip(CircleShape).clickable(onClick = onStartFlagged)) {
            singleton(singletons.`getLambda$1076135314$app`())()
        }
    }
}

/** The bottom bar of the main tabs; the chats item carries the unread count when there is one. */
@Composable
fun BloomBottomNavigationBar(selectedTab: MainTab, unreadCount: Int, onTabSelected: (MainTab) -> Unit) {
    // The background comes before the navigation-bar inset padding, so the bar's color also fills
    // the area behind the system navigation.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(NordicSurface)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tabs appear in MainTab's declaration order, evenly spaced.
        for (tab in MainTab.entries) {
            val selected = tab == selectedTab
            // Each tab pairs its label with a filled icon when selected and an outline icon
            // otherwise.
            val (label, icon) = when (tab) {
                MainTab.CHATS -> "Чаты" to if (selected) R.drawable.ic_pack_ellipses_bubble_fill else R.drawable.ic_pack_ellipses_bubble
                MainTab.CALLS -> "Звонки" to if (selected) R.drawable.ic_pack_phone_fill else R.drawable.ic_pack_phone
                MainTab.CONTACTS -> "Контакты" to if (selected) R.drawable.ic_pack_person_2_fill else R.drawable.ic_pack_person_2
                MainTab.PROFILE -> "Профиль" to if (selected) R.drawable.ic_pack_person_fill else R.drawable.ic_pack_person
            }
            val tint = if (selected) NordicAccentBlue else NordicTextSecondary
            // The test tag is the tab name in lowercase, for example tab_contacts.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .clickable { onTabSelected(tab) }
                    .padding(horizontal = 14.dp, vertical = 4.dp)
                    .testTag("tab_" + tab.name.lowercase(Locale.ROOT)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box {
                    PackIcon(iconRes = icon, contentDescription = null, size = 24.dp, selected = selected, tint = tint)
                    // Only the chats item carries the badge. Example: 7 shows "7", 150 shows
                    // "99+".
                    if (tab == MainTab.CHATS && unreadCount > 0) {
                        Text(
                            text = if (unreadCount > 99) "99+" else unreadCount.toString(),
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(start = 14.dp)
                                .clip(CircleShape)
                                .background(BloomOnlineGreen)
                                .padding(horizontal = 5.dp),
                            color = NordicBg,
                            fontSize = 10.sp
                        )
                    }
                }
                Text(text = label, color = tint, fontSize = 11.sp)
            }
        }
    }
}

/** Second line of a contact: online, the last visit, or that it is unknown. */
fun formatContactPresenceSubtitle(contact: ChatEntity): String {
    // Online status wins over any stored last-seen time.
    if (contact.isOnline) return "в сети"
    // Zero or negative times are treated as hidden or unknown.
    if (contact.lastSeenMillis <= 0L) return "Время посещения скрыто или неизвестно"
    val seen = Date(contact.lastSeenMillis)
    val day = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
    // Compares the calendar day of now and of the last visit in the device time zone, not a
    // 24-hour window.
    val today = day.format(Date()) == day.format(seen)
    val pattern = if (today) "HH:mm" else "d MMM в HH:mm"
    // Today gives "был(а) сегодня в 14:05". An earlier day gives the day and Russian month name
    // with the time, and no year.
    return "был(а) " + (if (today) "сегодня в " else "") + SimpleDateFormat(pattern, Locale("ru")).format(seen)
}

// Keys of the tab lists (ScreenFunctionTable's ids 20-27 name them).
@JvmName("chatKey")
fun chatRowKey(chat: ChatEntity): Any = chat.id

/**
 * Keyed by message id alone, unlike searchResultKey, which also includes the chat.
 */
fun searchHitKey(hit: GlobalMessageSearchHit): Any = hit.messageId

/**
 * Joins chat id and message id with a colon, for example chat "a" and message 5 give "a:5".
 */
fun searchResultKey(hit: GlobalMessageSearchHit): Any = hit.chatId + ":" + hit.messageId

fun textKey(text: String): Any = text

/**
 * The query string itself serves as the key, like textKey.
 */
fun queryKey(query: String): Any = query

/**
 * The phone number identifies an account row.
 */
@JvmName("accountKey")
fun accountRowKey(account: VerifiedUserAccount): Any = account.phone

/**
 * Drafts are keyed by title, so two drafts with the same title share a key.
 */
fun groupDraftKey(draft: GroupDraft): Any = draft.title

/**
 * The call log id keys each row of the calls list.
 */
fun callLogKey(log: CallLogEntity): Any = log.id
