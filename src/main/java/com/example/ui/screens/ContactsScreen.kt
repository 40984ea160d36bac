/*
 * Builds the contacts tab and the full-screen profile view in Compose. ContactsTabContent shows
 * either the saved contacts or the search results from the caller, depending on whether the
 * trimmed query is empty. Tapping a row's avatar stores that account in local state, which opens
 * UserProfileDialog. The dialog loads fresh details through the caller's suspend function and
 * derives the shown name, status, avatar and whether messaging is allowed. From there it can open
 * SaveContactDialog, a photo viewer or a delete confirmation, and every data change leaves through
 * callbacks.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.coroutines.cancellation.CancellationException

import com.example.data.ChatEntity
import com.example.network.VerifiedUserAccount
import com.example.ui.components.BloomContactAvatar
import com.example.ui.components.FullScreenPhotoViewer
import com.example.ui.theme.BloomOnlineGreen
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicBg
import com.example.ui.theme.NordicOutline
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary

/**
 * Shared placeholder for empty or failed list states: a larger semibold title above a smaller
 * secondary line, with extra vertical padding so it stands apart from the list rows.
 */
@Composable
internal fun ContactEmptyState(title: String, subtitle: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(text = title, color = NordicTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Text(text = subtitle, color = NordicTextSecondary, fontSize = 14.sp)
    }
}

/**
 * One person row, used for both search results and saved contacts. The row and the avatar are
 * separate click targets. A tap on the avatar goes to onAvatarClick, which opens the profile,
 * because the inner clickable takes the tap instead of the row. Anywhere else on the row fires
 * onClick, which opens the chat or the contact.
 */
@Composable
private fun ContactPersonRow(
    name: String,
    subtitle: String,
    avatar: String,
    isOnline: Boolean,
    isContact: Boolean,
    testTag: String,
    onClick: () -> Unit,
    onAvatarClick: () -> Unit
) {
    // clip comes before clickable so the press ripple follows the rounded corners. padding comes
    // after clickable so the padded edge also reacts to taps. The test tag covers the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 10.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar's tag is the row tag plus "_avatar", for example "contact_row_42_avatar", so
        // tests can tap the avatar apart from the row. It is clipped to a circle before clickable
        // so its ripple stays round.
        BloomContactAvatar(
            avatar,
            52.dp,
            isOnline,
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClickLabel = "Открыть профиль", onClick = onAvatarClick)
                .testTag(testTag + "_avatar")
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets the name column take all width left after the avatar and the optional
        // badge, so long names ellipsize instead of pushing the badge off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = name,
                color = NordicTextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A blank subtitle falls back to a generic user label so the second line never renders
            // empty. For example, a subtitle of "  " counts as blank and shows the fallback.
            Text(
                text = if (subtitle.isBlank()) "Пользователь Bloom" else subtitle,
                color = NordicTextSecondary,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The badge only matters in search mode. The contacts list always passes false because
        // every row there is already a contact.
        if (isContact) {
            Text(
                text = "В контактах",
                modifier = Modifier.padding(start = 8.dp),
                color = BloomOnlineGreen,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Contacts tab. The caller owns the query, the results, the search flags and every data change.
 * This composable only holds which profile is open and which contact is being renamed. Typing only
 * calls onQueryChange. onSearch runs only from the keyboard's search action or the retry button.
 */
@Composable
fun ContactsTabContent(
    contacts: List<ChatEntity>,
    query: String,
    searchResults: List<VerifiedUserAccount>,
    isSearching: Boolean,
    searchError: String? = null,
    onQueryChange: (String) -> Unit,
    onSearch: () -> Unit,
    onMessageUser: (VerifiedUserAccount) -> Unit,
    loadProfileDetails: suspend (VerifiedUserAccount) -> UserProfileDetails,
    onDeleteContact: (String) -> Unit,
    onOpenContact: (ChatEntity) -> Unit,
    onRenameContact: (ChatEntity, String) -> Unit,
    onAddContact: (VerifiedUserAccount, String) -> Unit = { _, _ -> }
) {
    // A non-null value opens UserProfileDialog below. Dismiss, message, edit and delete all clear
    // it. It uses plain remember, so it does not survive activity recreation.
    var selectedProfile by remember { mutableStateOf<VerifiedUserAccount?>(null) }
    // This is set only by the profile dialog's edit action. A non-null value shows
    // SaveContactDialog for that contact.
    var editingContact by remember { mutableStateOf<ChatEntity?>(null) }
    val focusRequester = remember { FocusRequester() }
    // The query is trimmed first, so a whitespace-only query such as "   " keeps the contacts list
    // on screen instead of switching to search mode.
    val hasQuery = query.trim().isNotEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(horizontal = 20.dp)
    ) {
        // Header row. The title column takes the spare width, so the add button stays pinned to
        // the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "Контакты", color = NordicTextPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Text(text = "Люди, с которыми вы на связи", color = NordicTextSecondary, fontSize = 12.sp)
            }
            // The add button only moves focus to the search field
            IconButton(
                onClick = { focusRequester.requestFocus() },
                modifier = Modifier.testTag("add_contact_button")
            ) {
                Icon(Icons.Filled.Add, contentDescription = null, tint = NordicTextPrimary)
            }
        }
        // The focusRequester attached here is the one the add button calls. Without this modifier,
        // that requestFocus call would have no target.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .testTag("friend_search_input"),
            placeholder = { Text(text = "Поиск") },
            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
            trailingIcon = {
                if (query.isNotEmpty()) {
                    // Clearing sends "" through onQueryChange. That makes hasQuery false on the
                    // next composition and brings the contacts list back. The icon appears for any
                    // non-empty query, including one made only of spaces.
                    IconButton(onClick = { onQueryChange("") }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { onSearch() }),
            singleLine = true,
            shape = RoundedCornerShape(16.dp)
        )
        // Section caption. In contacts mode it ends with the count, so three contacts produce the
        // contacts label followed by "· 3".
        Text(
            text = if (hasQuery) "Пользователи Bloom" else "Мои контакты · " + contacts.size,
            modifier = Modifier.padding(top = 20.dp, bottom = 10.dp),
            color = NordicTextSecondary,
            fontSize = 12.sp
        )
        // contentPadding of 20.dp on every side adds to the outer column's 20.dp horizontal
        // padding, so rows sit 40.dp in from the screen edges.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("contacts_list"),
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Search mode picks at most one status item, in this order: spinner while searching,
            // then the error with a retry, then the nothing-found message when results are empty.
            // Result rows are appended after whichever status item appears, regardless of status.
            // So rows the caller still passes stay visible below a spinner or an error.
            if (hasQuery) {
                if (isSearching) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = NordicAccentBlue)
                        }
                    }
                } else if (searchError != null) {
                    // The caller's error text becomes the subtitle. The retry button calls the
                    // same onSearch as the keyboard action. Both sit in one lazy item, so they
                    // scroll together.
                    item {
                        ContactEmptyState("Поиск недоступен", searchError)
                        TextButton(onClick = onSearch) { Text(text = "Повторить") }
                    }
                } else if (searchResults.isEmpty()) {
                    item {
                        ContactEmptyState("Никого не нашли", "Проверьте номер или логин")
                    }
                }
                // Keys come from contactAccountKey: the phone, else the username, else the id. For
                // example, a blank phone with username "anna" gives the key "anna". LazyColumn
                // requires keys to be unique within the list, so two results with the same
                // non-blank phone would clash.
                items(
                    searchResults,
                    key = { account -> contactAccountKey(account) }
                ) { account ->
                    val isContact = contacts.any { it.phone == account.phone }
                    // Contact status is decided by comparing phones against every saved contact,
                    // which is a linear scan for each row. The name falls back to the username
                    // when blank. isOnline is false because search results carry no presence here.
                    ContactPersonRow(
                        name = account.name.ifBlank { account.username },
                        subtitle = account.username,
                        avatar = account.avatarKey,
                        isOnline = false,
                        isContact = isContact,
                        testTag = "search_result_" + account.phone,
                        onClick = { onMessageUser(account) },
                        onAvatarClick = { selectedProfile = account }
                    )
                }
            } else {
                // Contacts mode. When the list is empty, the empty-state item is the only thing
                // emitted, because the items call that follows adds nothing.
                if (contacts.isEmpty()) {
                    item {
                        ContactEmptyState("Пока нет контактов", "Найдите людей по номеру телефона или логину")
                    }
                }
                // Rows are keyed by chat id through contactChatKey. The avatar prefers the local
                // avatarUri over avatarKey, the same rule asUserAccount uses, so the profile
                // opened from the avatar shows the same picture.
                items(contacts, key = { contact -> contactChatKey(contact) }) { contact ->
                    ContactPersonRow(
                        name = contact.title,
                        subtitle = contact.username,
                        avatar = contact.avatarUri.ifBlank { contact.avatarKey },
                        isOnline = contact.isOnline,
                        isContact = false,
                        testTag = "contact_row_" + contact.id,
                        onClick = { onOpenContact(contact) },
                        onAvatarClick = { selectedProfile = contact.asUserAccount() }
                    )
                }
            }
        }
    }

    // Copying to a local val lets the null check smart-cast. It also makes onSave rename exactly
    // the contact that was shown, even if editingContact changes later.
    val contactToEdit = editingContact
    if (contactToEdit != null) {
        // Saving renames through the caller and then clears editingContact. That closes this
        // dialog without reopening the profile.
        SaveContactDialog(
            entity = contactToEdit,
            onDismiss = { editingContact = null },
            onSave = { name ->
                onRenameContact(contactToEdit, name)
                editingContact = null
            }
        )
    }

    val profile = selectedProfile
    if (profile != null) {
        // The profile is matched back to a saved contact by phone, and the first match wins. A
        // null result leaves the edit and delete callbacks null, which hides those buttons in the
        // dialog.
        val contact = contacts.firstOrNull { it.phone == profile.phone }
        // onSaveContact receives onAddContact, which defaults to a no-op. The add button still
        // appears, but nothing is stored unless the caller supplies a real handler.
        UserProfileDialog(
            account = profile,
            contact = contact,
            loadDetails = loadProfileDetails,
            onDismiss = { selectedProfile = null },
            onMessage = { account ->
                selectedProfile = null
                onMessageUser(account)
            },
            onEditContact = contact?.let { found ->
                {
                    // The profile closes before the rename dialog opens, so only one dialog is on
                    // screen at a time.
                    selectedProfile = null
                    editingContact = found
                }
            },
            onDeleteContact = contact?.let { found ->
                {
                    // The profile closes first, then the contact's id (not its phone) goes to the
                    // caller. This runs only after the dialog's own confirmation step.
                    selectedProfile = null
                    onDeleteContact(found.id)
                }
            },
            onSaveContact = onAddContact
        )
    }
}

/**
 * Shows the value above its caption. Only the value is inside SelectionContainer, so long-press
 * copying picks up the value and not the label.
 */
@Composable
private fun ProfileInfoRow(label: String, value: String) {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
        SelectionContainer {
            Text(text = value, color = NordicTextPrimary, fontSize = 16.sp)
        }
        Text(text = label, color = NordicTextSecondary, fontSize = 12.sp)
    }
}

/**
 * Rename-or-add dialog. It only reports the chosen name through onSave. Closing it is the caller's
 * job, done in both places that use it by clearing their flag.
 */
@Composable
fun SaveContactDialog(entity: ChatEntity, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // rememberSaveable keyed on entity.id keeps the typed text across activity recreation. Opening
    // the dialog for a different id starts again from that entity's title.
    var contactName by rememberSaveable(entity.id) { mutableStateOf(entity.title) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp), color = NordicSurface) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The heading depends on isFriend: an existing friend gets the rename heading,
                // anyone else gets the add heading.
                Text(
                    text = if (entity.isFriend) "Имя контакта" else "Добавить в контакты",
                    color = NordicTextPrimary,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(text = "Это имя будет видно только вам.", color = NordicTextSecondary, fontSize = 13.sp)
                // take(100) caps the field at 100 characters. For example, pasting 150 characters
                // keeps only the first 100.
                OutlinedTextField(
                    value = contactName,
                    onValueChange = { contactName = it.take(100) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("contact_name_input"),
                    label = { Text(text = "Имя") },
                    placeholder = { Text(text = entity.title) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        val trimmed = contactName.trim()
                        onSave(trimmed.ifBlank { entity.title })
                    }),
                    singleLine = true
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = onDismiss) { Text(text = "Отмена") }
                    // This uses the same trim-and-fallback as the keyboard Done action. "  work  "
                    // is saved as "work", and an all-blank entry saves entity.title, so an empty
                    // name is never reported.
                    TextButton(onClick = {
                        val trimmed = contactName.trim()
                        onSave(trimmed.ifBlank { entity.title })
                    }) { Text(text = "Сохранить") }
                }
            }
        }
    }
}

/**
 * Full-screen profile for one account. Which action buttons appear depends on which optional
 * callbacks are non-null. isSelf hides messaging and adding, and shows an own-profile note.
 */
@Composable
fun UserProfileDialog(
    account: VerifiedUserAccount,
    contact: ChatEntity? = null,
    loadDetails: suspend (VerifiedUserAccount) -> UserProfileDetails,
    onDismiss: () -> Unit,
    onMessage: ((VerifiedUserAccount) -> Unit)? = null,
    onEditContact: (() -> Unit)? = null,
    onDeleteContact: (() -> Unit)? = null,
    onSaveContact: ((VerifiedUserAccount, String) -> Unit)? = null,
    isSelf: Boolean = false
) {
    // All local state is keyed on account.phone, so a different phone resets everything to
    // defaults. details starts from the passed account, so the name and avatar render before
    // loading finishes.
    var details by remember(account.phone) { mutableStateOf(UserProfileDetails(account)) }
    var isLoading by remember(account.phone) { mutableStateOf(true) }
    var loadFailed by remember(account.phone) { mutableStateOf(false) }
    var reloadKey by remember(account.phone) { mutableIntStateOf(0) }
    var showSaveDialog by remember(account.phone) { mutableStateOf(false) }
    var showDeleteConfirm by remember(account.phone) { mutableStateOf(false) }
    var showPhotoViewer by remember(account.phone) { mutableStateOf(false) }

    // The effect restarts when the phone changes or when the retry button increments reloadKey. A
    // restart cancels the previous load.
    LaunchedEffect(account.phone, reloadKey) {
        isLoading = true
        loadFailed = false
        try {
            details = loadDetails(account)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loadFailed = true
        } finally {
            // finally clears the loading flag after success, failure and cancellation alike.
            isLoading = false
        }
    }

    val profileAccount = details.account
    val presence = details.presence
    // A matched contact counts as a contact only when isFriend is true. A non-friend match is
    // treated as a stranger for naming and buttons, but it still supplies the avatar and cached
    // presence.
    val isContact = contact != null && contact.isFriend
    val displayName = if (isContact) {
        // The !! is needed because the smart cast does not carry through the isContact val, even
        // though isContact being true implies contact is non-null.
        contact!!.title
    } else {
        // Fallback chain: the server name, then the username, then a generic user label. For
        // example, a blank name with username "lena" gives "lena".
        profileAccount.name.ifBlank { profileAccount.username.ifBlank { "Пользователь Bloom" } }
    }
    // Messaging needs an available account with a +7 phone number
    val canMessage = details.isAvailable != false &&
        Regex("\\+7[0-9]{10}").matches(profileAccount.phone) &&
        (details.isAvailable == true || contact != null || account.id.isNotBlank())
    // A contact's non-blank local avatarUri wins. Otherwise the avatarKey from the loaded details
    // is used.
    val avatar = contact?.avatarUri?.takeIf { it.isNotBlank() } ?: profileAccount.avatarKey
    val hasPhoto = avatar.startsWith("data:image/") || avatar.startsWith("http") || avatar.startsWith("/") ||
        avatar.startsWith("content:") || avatar.startsWith("file:")
    // Status priority: an unavailable account, then fresh presence from the load, then a loading
    // text, then the contact's cached presence, then a hidden-or-unknown text.
    val statusText = if (details.isAvailable == false) {
        "Аккаунт недоступен"
    } else if (presence != null) {
        // formatContactPresenceSubtitle takes a ChatEntity, so a throwaway entity is built from
        // the fresh presence. Only the display and presence fields carry real values.
        formatContactPresenceSubtitle(
            ChatEntity(
                id = "profile",
                title = displayName,
                phone = profileAccount.phone,
                avatarKey = profileAccount.avatarKey,
                avatarUri = avatar,
                isOnline = presence.isOnline,
                lastSeenMillis = presence.lastSeenMillis,
                lastMessagePreview = "",
                lastMessageTime = "",
                sortOrder = 0L
            )
        )
    } else if (isLoading) {
        "Обновляем статус…"
    } else if (contact != null && (contact.isOnline || contact.lastSeenMillis > 0L)) {
        // Cached presence is used only when no fresh presence exists and loading has ended. It
        // also needs something to show: either online, or a lastSeenMillis above zero.
        formatContactPresenceSubtitle(contact)
    } else {
        "Время посещения скрыто или неизвестно"
    }

    // usePlatformDefaultWidth = false lets the content use the full screen width. Together with
    // fillMaxSize, the dialog acts as a full page.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .testTag("user_profile_screen"),
            color = NordicBg
        ) {
            // System bar insets keep the back button and the content clear of the status and
            // navigation bars.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.systemBars)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = NordicTextPrimary)
                    }
                    Text(
                        text = "Профиль",
                        modifier = Modifier.weight(1f),
                        color = NordicTextPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // weight(1f) gives the scrolling area the height left under the top bar.
                // verticalScroll then lets tall profiles scroll while the back button stays fixed.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Brush.verticalGradient(listOf(NordicAccentBlue.copy(alpha = 0.14f), NordicBg)))
                            .padding(horizontal = 24.dp, vertical = 26.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Online state here comes only from fresh presence. The contact's cached
                        // isOnline does not reach the avatar.
                        val isOnline = presence?.isOnline == true
                        // The clickable is added only for real photos, so placeholder avatars do
                        // nothing on tap.
                        val photoModifier = if (hasPhoto) {
                            Modifier.clickable(onClickLabel = "Открыть фото") { showPhotoViewer = true }
                        } else {
                            Modifier
                        }
                        BloomContactAvatar(
                            avatar,
                            112.dp,
                            isOnline,
                            modifier = Modifier
                                .clip(CircleShape)
                                .then(photoModifier)
                                .testTag("profile_photo")
                        )
                        Text(
                            text = displayName,
                            color = NordicTextPrimary,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        // The text is green only when fresh presence reports online.
                        Text(
                            text = statusText,
                            color = if (presence != null && presence.isOnline) BloomOnlineGreen else NordicTextSecondary,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center
                        )
                        if (isContact) {
                            Text(text = "В ваших контактах", color = NordicAccentBlue, fontSize = 12.sp)
                        }
                        if (isSelf) {
                            Text(text = "Это ваш профиль", color = NordicTextSecondary, fontSize = 12.sp)
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Shown when the caller passes onMessage and the profile is not your own.
                        // It is enabled by canMessage. For example, isAvailable null, a phone of
                        // "+7" and ten digits, no contact and a non-blank account.id gives true. A
                        // phone of eleven plain digits, or isAvailable false, gives false. The
                        // button sends the loaded account, not the original argument.
                        if (onMessage != null && !isSelf) {
                            Button(
                                onClick = { onMessage(profileAccount) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 52.dp)
                                    .testTag("profile_message"),
                                enabled = canMessage,
                                shape = RoundedCornerShape(16.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFF315FC6),
                                    contentColor = Color.White
                                )
                            ) { Text(text = "Написать") }
                        }
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(20.dp),
                            color = NordicSurface
                        ) {
                            Column(
                                modifier = Modifier.padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(16.dp)
                            ) {
                                // The server name gets its own row only when the heading shows
                                // something else, which happens when a contact alias or a fallback
                                // is in use.
                                if (displayName != profileAccount.name && profileAccount.name.isNotBlank()) {
                                    ProfileInfoRow("Имя в Bloom", profileAccount.name)
                                }
                                if (profileAccount.username.isNotBlank()) {
                                    // The divider is drawn only when the name row above it is
                                    // shown.
                                    if (displayName != profileAccount.name && profileAccount.name.isNotBlank()) {
                                        HorizontalDivider(color = NordicOutline)
                                    }
                                    ProfileInfoRow("Логин", profileAccount.username)
                                }
                                // The alias row is shown when the contact's title differs from the
                                // server name. After the !!, contact is smart-cast for the next
                                // line.
                                if (isContact && contact!!.title != profileAccount.name) {
                                    HorizontalDivider(color = NordicOutline)
                                    ProfileInfoRow("Имя в ваших контактах", contact.title)
                                }
                            }
                        }
                        // Offered only to strangers, and only when onSaveContact exists. It uses
                        // the same canMessage gate as the message button.
                        if (!isSelf && !isContact && onSaveContact != null) {
                            OutlinedButton(
                                onClick = { showSaveDialog = true },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 52.dp)
                                    .testTag("profile_add_contact"),
                                enabled = canMessage,
                                shape = RoundedCornerShape(16.dp)
                            ) { Text(text = "Добавить в контакты") }
                        }
                        // There are two rename paths, and the null check on onEditContact keeps
                        // them exclusive. A caller-supplied onEditContact takes over the rename.
                        // Otherwise the local SaveContactDialog is used through onSaveContact.
                        if (onEditContact != null && isContact) {
                            TextButton(onClick = onEditContact, modifier = Modifier.fillMaxWidth()) {
                                Text(text = "Изменить имя")
                            }
                        }
                        if (onEditContact == null && isContact && onSaveContact != null) {
                            TextButton(onClick = { showSaveDialog = true }, modifier = Modifier.fillMaxWidth()) {
                                Text(text = "Изменить имя")
                            }
                        }
                        // Delete never runs directly. It first sets the flag that opens the
                        // confirmation dialog at the end of this function.
                        if (onDeleteContact != null && isContact) {
                            TextButton(onClick = { showDeleteConfirm = true }, modifier = Modifier.fillMaxWidth()) {
                                Text(text = "Удалить из контактов")
                            }
                        }
                        // After a failed load, the last known details stay on screen. Incrementing
                        // reloadKey restarts the LaunchedEffect above.
                        if (loadFailed) {
                            Text(
                                text = "Не удалось обновить профиль. Показаны сохранённые сведения.",
                                color = NordicTextSecondary,
                                fontSize = 12.sp
                            )
                            TextButton(onClick = { reloadKey++ }) { Text(text = "Повторить") }
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }

    // The prefilled title is the contact alias, else the server name, else the username.
    if (showSaveDialog) {
        val contactTitle = if (isContact) {
            contact!!.title
        } else {
            profileAccount.name.ifBlank { profileAccount.username }
        }
        // The id "profile_" plus the phone gives SaveContactDialog a stable rememberSaveable key
        // per person. isFriend = isContact chooses its heading. On save, the loaded account and
        // the new name go to onSaveContact.
        SaveContactDialog(
            entity = ChatEntity(
                id = "profile_" + profileAccount.phone,
                title = contactTitle,
                phone = profileAccount.phone,
                avatarKey = profileAccount.avatarKey,
                avatarUri = profileAccount.avatarKey,
                isFriend = isContact,
                lastMessagePreview = "",
                lastMessageTime = "",
                sortOrder = 0L
            ),
            onDismiss = { showSaveDialog = false },
            onSave = { name ->
                onSaveContact?.invoke(profileAccount, name)
                showSaveDialog = false
            }
        )
    }
    // The viewer gets the same avatar and display name as the header. Closing it only resets the
    // flag.
    if (showPhotoViewer) {
        FullScreenPhotoViewer(avatar, displayName, { showPhotoViewer = false })
    }
    if (showDeleteConfirm) {
        // Confirm hides the dialog first and then calls onDeleteContact. In ContactsTabContent,
        // that call closes the profile and deletes by id.
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteConfirm = false
                    onDeleteContact?.invoke()
                }) { Text(text = "Удалить") }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false }) { Text(text = "Отмена") }
            },
            title = { Text(text = "Удалить из контактов?") },
            text = { Text(text = "Переписка с $displayName сохранится.", color = NordicTextSecondary) },
            containerColor = NordicSurface
        )
    }
}

/**
 * The arguments are positional, so title becomes the name and the avatar is avatarUri falling back
 * to avatarKey. This makes a saved contact openable as a profile.
 */
fun ChatEntity.asUserAccount(): VerifiedUserAccount =
    VerifiedUserAccount(id, title, phone, email, username, avatarUri.ifBlank { avatarKey })

// Keys of the search results and the contact rows (ScreenFunctionTable's ids 4 and 5 name them).
@JvmName("accountKey")
fun contactAccountKey(account: VerifiedUserAccount): Any = account.phone.ifBlank { account.username.ifBlank { account.id } }

/**
 * The chat id is the row key and is unique per contact. JvmName sets the JVM method name to
 * chatKey, while Kotlin callers still use contactChatKey.
 */
@JvmName("chatKey")
fun contactChatKey(contact: ChatEntity): Any = contact.id
