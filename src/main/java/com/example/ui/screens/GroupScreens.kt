/*
 * Two full-screen and alert dialogs for a shared group. GroupInfoDialog shows a group's members,
 * opens the editor and confirms leaving. GroupEditorDialog builds a GroupDraft from local form
 * state. The info dialog holds an editing snapshot and a saving flag, and it renders the editor in
 * place of its own alert while that snapshot is set. An effect closes the editor once a submitted
 * save stops being busy with no error and a different revision arrives. Neither dialog stores data
 * itself: loading, saving and leaving are done by the caller through callbacks, and the caller
 * reports progress back through busy and error.
 */
package com.example.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.ChatEntity
import com.example.network.GroupDraft
import com.example.network.GroupMember
import com.example.network.SharedGroupInfo
import com.example.ui.components.BloomContactAvatar
import com.example.ui.theme.BloomDangerRed
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicBg
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary
import java.util.Locale

/**
 * The caller owns busy and error, and this dialog only reports a GroupDraft through onSave. The
 * creator is kept out of every editable set and added back when the draft is built, so the creator
 * cannot be deselected or lose membership. For a new group, pass group as null: the creator is
 * then myPhone and every field starts empty.
 */
@Composable
fun GroupEditorDialog(
    chats: List<ChatEntity>,
    myPhone: String,
    group: SharedGroupInfo? = null,
    avatarUri: String = "",
    busy: Boolean = false,
    error: String? = null,
    onDismiss: () -> Unit,
    onSave: (GroupDraft) -> Unit,
    onReloadLatest: (() -> Unit)? = null,
    onOpenContacts: (() -> Unit)? = null
) {
    // With no group, creatorPhone equals myPhone, so isCreator is always true for new groups; for
    // an existing group it decides whether admin toggles are shown.
    val creatorPhone = group?.creatorPhone ?: myPhone
    val isCreator = creatorPhone == myPhone
    // Form state is reset whenever another group or a newer revision comes in.
    val groupKey = "${group?.id}:${group?.revision}"
    // The key is a string template, so with no group it is "null:null". For group g1 at revision 3
    // it is "g1:3", and when revision 4 arrives it becomes "g1:4", replacing every remembered
    // field below and dropping unsaved edits.
    var title by remember(groupKey) { mutableStateOf(group?.title ?: "") }
    var description by remember(groupKey) { mutableStateOf(group?.description ?: "") }
    var memberPhones by remember(groupKey) {
        // If the members are {A, B, C} and A is the creator, this holds {B, C}. The counter adds 1
        // back for display, and the save adds A back.
        mutableStateOf((group?.memberPhones ?: emptySet()) - creatorPhone)
    }
    // Admins are copied unfiltered and may name phones that are not in memberPhones; the save
    // intersects them with the chosen members.
    var adminPhones by remember(groupKey) { mutableStateOf(group?.adminPhones ?: emptySet()) }
    // A non-null pickedAvatar is a newly picked image URI string, and null means no new pick.
    // Picking clears removeAvatar, and removing clears pickedAvatar, so the draft never carries
    // both a new image and a removal request.
    var pickedAvatar by remember(groupKey) { mutableStateOf<String?>(null) }
    var removeAvatar by remember(groupKey) { mutableStateOf(false) }
    var search by remember(groupKey) { mutableStateOf("") }

    // The picker returns a null URI when the user backs out, and in that case the current avatar
    // state is left as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri != null) {
            // The URI is kept as a string so that it can sit in remembered state and be passed on
            // in the draft.
            pickedAvatar = uri.toString()
            removeAvatar = false
        }
    }

    // Known group members first, then friendly +7 contacts override them with fresh contact data.
    val choices = remember(chats, group, creatorPhone) {
        // The map is keyed by phone, so a contact with a member's phone replaces that member's
        // entry, and duplicate phones collapse into one row; insertion order does not matter
        // because the result is sorted below.
        val byPhone = LinkedHashMap<String, GroupChoice>()
        group?.members?.forEach { member ->
            byPhone[member.phone] = GroupChoice(
                member.phone, member.name, member.username, member.avatarKey, member.role, false
            )
        }
        // Only one-to-one chats marked isFriend whose phone starts with "+7" become choices; group
        // chats and other contacts never appear here.
        chats.filter { !it.isGroup && it.isFriend && it.phone.startsWith("+7") }.forEach { chat ->
            val avatar = if (chat.avatarUri.isBlank()) chat.avatarKey else chat.avatarUri
            // A contact who is already a member keeps that member's role; for example, an admin
            // member who is also a friend stays "admin". New contacts get "member".
            val role = byPhone[chat.phone]?.role ?: "member"
            byPhone[chat.phone] = GroupChoice(chat.phone, chat.title, chat.username, avatar, role, true)
        }
        // The creator is removed from the choices, so when the creator edits, the creator's own
        // row is absent. Names are lowercased with Locale.ROOT before comparing, so "anna" and
        // "Anna" sort together whatever the device locale. This block re-runs only when chats,
        // group or creatorPhone change, not when the search changes.
        byPhone.values
            .filter { it.phone != creatorPhone }
            .sortedWith { a, b ->
                compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
            }
    }
    // The filter is recomputed on every recomposition. The query is trimmed, and a leading "@" is
    // stripped only for the username match, so "@ivan" finds the username "ivan_k". Hidden rows
    // keep their selection because memberPhones is independent of the filter.
    val visibleChoices = choices.filter {
        search.isBlank() ||
            it.name.contains(search.trim(), ignoreCase = true) ||
            it.username.contains(search.trim().removePrefix("@"), ignoreCase = true)
    }

    // While busy, tapping outside and pressing back do nothing, and the back arrow below is
    // disabled, so the dialog stays open until the caller clears busy.
    Dialog(
        onDismissRequest = { if (!busy) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !busy)
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = NordicBg) {
            // System-bar insets and imePadding keep the header and the save bar clear of the
            // status bar, the navigation bar and the keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.systemBars)
                    .imePadding()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onDismiss, enabled = !busy) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = NordicTextPrimary
                        )
                    }
                    Text(
                        text = if (group == null) "Новая группа" else "Изменить группу",
                        modifier = Modifier.weight(1f),
                        color = NordicTextPrimary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // weight(1f) lets the list take all the height left over, so the save bar below
                // stays pinned at the bottom while rows scroll.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp),
                    contentPadding = PaddingValues(vertical = 10.dp)
                ) {
                    item {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Preview precedence is: a new pick, then the existing avatarUri
                                // unless removal was requested, then the literal
                                // "group_relatives". For example, after "Удалить фото" with a
                                // non-blank avatarUri, the fallback string is shown.
                                BloomContactAvatar(
                                    pickedAvatar
                                        ?: if (!removeAvatar && avatarUri.isNotBlank()) avatarUri else "group_relatives",
                                    66.dp
                                )
                                Column {
                                    TextButton(
                                        onClick = {
                                            launcher.launch(
                                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                            )
                                        },
                                        enabled = !busy
                                    ) {
                                        Text("Выбрать фото")
                                    }
                                    // The delete button appears when there is a new pick, or when
                                    // the group has a non-blank avatarVersion and removal has not
                                    // yet been requested. For a new group with no pick it is
                                    // hidden.
                                    if (pickedAvatar != null ||
                                        (!removeAvatar && !group?.avatarVersion.isNullOrBlank())
                                    ) {
                                        TextButton(
                                            onClick = {
                                                pickedAvatar = null
                                                removeAvatar = true
                                            },
                                            enabled = !busy
                                        ) {
                                            Text("Удалить фото")
                                        }
                                    }
                                }
                            }
                            // take(80) truncates pasted or typed text to 80 UTF-16 chars, so the
                            // stored title never exceeds that; the description is capped the same
                            // way at 500.
                            OutlinedTextField(
                                value = title,
                                onValueChange = { title = it.take(80) },
                                modifier = Modifier.fillMaxWidth().testTag("group_title_input"),
                                enabled = !busy,
                                label = { Text("Название") },
                                singleLine = true
                            )
                            OutlinedTextField(
                                value = description,
                                onValueChange = { description = it.take(500) },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !busy,
                                label = { Text("Описание") },
                                maxLines = 2
                            )
                            // The count includes the creator, who is kept out of memberPhones. A
                            // new group with two picked contacts shows 3/200.
                            Text(
                                text = "Участники · " + (memberPhones.size + 1) + "/200",
                                color = NordicTextPrimary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            // The hint matches the rows below, where only the creator sees admin
                            // toggles.
                            Text(
                                text = if (isCreator) {
                                    "Выберите людей из контактов. Администраторов можно назначить сейчас или позже."
                                } else {
                                    "Вы можете добавлять и удалять участников. Администраторов назначает создатель."
                                },
                                color = NordicTextSecondary,
                                fontSize = 12.sp
                            )
                            // Unlike the other inputs, search stays enabled while busy, since it
                            // only filters the visible rows and does not change the draft.
                            OutlinedTextField(
                                value = search,
                                onValueChange = { search = it },
                                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                                placeholder = { Text("Поиск") },
                                singleLine = true
                            )
                            // The reload button appears only beside an error, and only if the
                            // caller supplied onReloadLatest. GroupInfoDialog supplies it when the
                            // live group's revision differs from the snapshot being edited.
                            if (error != null) {
                                Text(
                                    text = error,
                                    modifier = Modifier.testTag("group_error"),
                                    color = BloomDangerRed,
                                    fontSize = 12.sp
                                )
                                if (onReloadLatest != null) {
                                    TextButton(onClick = onReloadLatest, enabled = !busy) {
                                        Text("Обновить")
                                    }
                                }
                            }
                        }
                    }
                    item {
                        // The creator's name comes from group.members. If no member has the
                        // creator's phone, the label ends right after the prefix.
                        val creatorText = if (isCreator) {
                            "Создатель — вы"
                        } else {
                            val creatorName = group?.members?.firstOrNull { it.phone == creatorPhone }?.name
                            "Создатель: ".plus(creatorName ?: "")
                        }
                        Text(
                            text = creatorText,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                            color = NordicTextSecondary,
                            fontSize = 12.sp
                        )
                    }
                    // This tests the full choices list, not visibleChoices, so a search that
                    // matches nobody shows an empty list with no message.
                    if (choices.isEmpty()) {
                        item {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("В контактах пока никого нет", color = NordicTextPrimary)
                                if (onOpenContacts != null) {
                                    TextButton(onClick = onOpenContacts) {
                                        Text("Открыть контакты")
                                    }
                                }
                            }
                        }
                    }
                    // Phone keys are unique here because choices come from a map keyed by phone.
                    items(visibleChoices, key = { choicePhoneKey(it) }) { choice ->
                        val selected = choice.phone in memberPhones
                        val admin = choice.phone in adminPhones
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Your own row is locked. It can appear only when you are not the
                            // creator, and it stays in whatever state the group had.
                            Checkbox(
                                checked = selected,
                                onCheckedChange = { checked ->
                                    memberPhones = if (checked) {
                                        memberPhones + choice.phone
                                    } else {
                                        memberPhones - choice.phone
                                    }
                                },
                                enabled = !busy && choice.phone != myPhone
                            )
                            Text(
                                text = choice.name,
                                modifier = Modifier.weight(1f),
                                color = NordicTextPrimary,
                                fontSize = 14.sp
                            )
                            // The admin toggle appears only for the creator, on selected rows.
                            // Unchecking a member leaves the phone in adminPhones, but the save
                            // intersection drops it.
                            if (isCreator && selected) {
                                TextButton(
                                    onClick = {
                                        adminPhones = if (admin) {
                                            adminPhones - choice.phone
                                        } else {
                                            adminPhones + choice.phone
                                        }
                                    },
                                    enabled = !busy
                                ) {
                                    Text(if (admin) "Админ" else "Сделать админом", fontSize = 12.sp)
                                }
                            }
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(NordicSurface, RectangleShape)
                        .padding(horizontal = 20.dp, vertical = 12.dp)
                ) {
                    // A new group needs a non-blank title and at least one other member, while an
                    // existing group may be saved with no members besides the creator. For
                    // example, a title of "   " keeps the button disabled.
                    val canSave = !busy && title.isNotBlank() && (group != null || memberPhones.isNotEmpty())
                    // The draft trims the text fields. For members {B}, admins {B, C} and creator
                    // A, it sends members {A, B} and admins {B}; pickedAvatar and removeAvatar are
                    // passed through as they are.
                    Button(
                        onClick = {
                            // The creator is always a member; admins are limited to chosen members.
                            onSave(
                                GroupDraft(
                                    title.trim(),
                                    description.trim(),
                                    memberPhones + creatorPhone,
                                    adminPhones intersect memberPhones,
                                    pickedAvatar,
                                    removeAvatar
                                )
                            )
                        },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).testTag("group_save_button"),
                        enabled = canSave,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF315FC6),
                            contentColor = Color.White
                        )
                    ) {
                        // The spinner only decorates the button, which is already disabled by
                        // canSave while busy, so a second submit cannot start.
                        if (busy) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = NordicTextSecondary,
                                strokeWidth = 2.dp
                            )
                            Spacer(Modifier.width(12.dp))
                        }
                        Text(
                            text = if (group == null) "Создать группу" else "Сохранить",
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}

/**
 * All local state is keyed by chat.id, so opening another chat's info resets editing, saving and
 * the leave prompt. A null group means member data is not available, and only a retry prompt is
 * shown.
 */
@Composable
fun GroupInfoDialog(
    chat: ChatEntity,
    group: SharedGroupInfo?,
    myPhone: String,
    chats: List<ChatEntity>,
    busy: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit,
    onSave: (SharedGroupInfo, GroupDraft) -> Unit,
    onLeave: (SharedGroupInfo) -> Unit,
    onRetry: () -> Unit
) {
    // editing is a snapshot of the group taken when editing began. Its revision is later compared
    // with the live group to detect newer data.
    var editing by remember(chat.id) { mutableStateOf<SharedGroupInfo?>(null) }
    // saving is set only when the editor submits. It lets the effect tell the end of a save apart
    // from busy toggling for refreshes or leaving.
    var saving by remember(chat.id) { mutableStateOf(false) }
    var confirmLeave by remember(chat.id) { mutableStateOf(false) }

    // Once a save finishes without error and a new revision arrives, the editor closes.
    LaunchedEffect(group?.revision, busy, error) {
        // Trace: saving is true and busy goes from true to false. With no error and the live
        // revision at 5 against a snapshot at 4, the editor closes. With the revision still at 4
        // the editor stays open, and with an error it stays open showing that error. In every case
        // saving is cleared.
        if (saving && !busy) {
            if (error == null) {
                if (group?.revision != editing?.revision) {
                    editing = null
                }
            }
            saving = false
        }
    }

    // The delegated var is copied into a val so that it can be smart-cast to non-null and captured
    // by the callbacks.
    val current = editing
    if (current != null) {
        // The editor gets the snapshot, not the live group, so a newer revision does not wipe the
        // form by itself. Closing the editor clears the snapshot and asks for fresh data.
        GroupEditorDialog(
            chats = chats,
            myPhone = myPhone,
            group = current,
            avatarUri = chat.avatarUri,
            busy = busy,
            error = error,
            onDismiss = {
                editing = null
                onRefresh()
            },
            onSave = { draft ->
                saving = true
                onSave(current, draft)
            },
            onReloadLatest = if (group != null && group.revision != current.revision) {
                {
                    // Replacing the snapshot with the live group changes the editor's groupKey, so
                    // its form resets to the newer values.
                    editing = group
                    onRefresh()
                }
            } else {
                null
            }
        )
        // Returning here means the info alert and the leave prompt are never composed while the
        // editor is shown.
        return
    }

    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        confirmButton = {
            TextButton(onClick = onDismiss, enabled = !busy) {
                Text("Закрыть")
            }
        },
        title = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val chatAvatar = chat.avatarUri
                // When the chat has no avatar, the literal "group_relatives" is passed instead.
                BloomContactAvatar(if (chatAvatar.isBlank()) "group_relatives" else chatAvatar, 54.dp)
                Column {
                    Text(
                        text = group?.title ?: chat.title,
                        color = NordicTextPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The member count comes from the group's own membersCount, not from the size
                    // of the list below.
                    Text(
                        text = if (group != null) "Участники: " + group.membersCount else "Обновление группы…",
                        color = NordicTextSecondary,
                        fontSize = 12.sp
                    )
                }
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The retry button stays enabled even while busy, unlike the other actions here.
                if (group == null) {
                    Text(
                        "Не удалось получить список участников. Проверьте соединение.",
                        color = NordicTextSecondary
                    )
                    TextButton(onClick = onRetry) {
                        Text("Повторить")
                    }
                } else {
                    if (group.description.isNotBlank()) {
                        Text(group.description, color = NordicTextSecondary, fontSize = 13.sp)
                    }
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 330.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each row searches all chats by phone. Your own row shows the group's
                        // name with a suffix, while other rows prefer the local contact title over
                        // the group's name.
                        items(group.members, key = { groupMemberKey(it) }) { member ->
                            val contact = chats.firstOrNull { it.phone == member.phone }
                            Column {
                                Text(
                                    text = if (member.phone == myPhone) {
                                        "${member.name} (вы)"
                                    } else {
                                        contact?.title ?: member.name
                                    },
                                    color = NordicTextPrimary,
                                    fontSize = 14.sp
                                )
                                // The role is compared as the exact string "admin"; any other
                                // value shows no label.
                                if (member.role == "admin") {
                                    Text("администратор", color = NordicTextSecondary, fontSize = 12.sp)
                                }
                            }
                        }
                    }
                    if (error != null) {
                        Text(error, color = BloomDangerRed, fontSize = 12.sp)
                    }
                    if (busy) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = NordicAccentBlue,
                            strokeWidth = 2.dp
                        )
                    }
                    // A refresh is requested before the snapshot is taken from the group as it is
                    // now. If the refresh brings a newer revision, the editor offers reload only
                    // together with an error.
                    if (group.canManage(myPhone)) {
                        TextButton(
                            onClick = {
                                onRefresh()
                                editing = group
                            },
                            modifier = Modifier.testTag("edit_group_button"),
                            enabled = !busy
                        ) {
                            Text("Изменить")
                        }
                    }
                    // The group is refreshed before the confirmation, so the successor shown in
                    // the prompt comes from the newest member list that has arrived.
                    TextButton(
                        onClick = {
                            onRefresh()
                            confirmLeave = true
                        },
                        modifier = Modifier.testTag("leave_group_button"),
                        enabled = !busy
                    ) {
                        Text("Покинуть группу")
                    }
                }
            }
        },
        containerColor = NordicSurface
    )

    // The prompt needs a loaded group; if the group becomes null, the prompt disappears but
    // confirmLeave stays set.
    if (confirmLeave && group != null) {
        // Ownership passes to another admin first, otherwise to any other member.
        val successor = group.members.firstOrNull { it.phone != myPhone && it.role == "admin" }
            ?: group.members.firstOrNull { it.phone != myPhone }
        AlertDialog(
            onDismissRequest = { confirmLeave = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmLeave = false
                        onLeave(group)
                    }
                ) {
                    Text("Покинуть")
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmLeave = false }) {
                    Text("Отмена")
                }
            },
            title = { Text("Покинуть группу?") },
            text = {
                Text(
                    text = "Чат исчезнет из вашего списка.".plus(
                        if (group.creatorPhone == myPhone && successor != null) {
                            " Создателем станет " + successor.name + "."
                        } else {
                            ""
                        }
                    ),
                    color = NordicTextSecondary
                )
            },
            containerColor = NordicSurface
        )
    }
}

// Keys of the editor's choices and the info dialog's members (GroupChoiceInvoker and ScreenFunctionTable's id 15
// name them).
internal fun choicePhoneKey(choice: GroupChoice): Any = choice.phone

/**
 * The JVM name makes Java callers and reflection see this function as memberKey; Kotlin callers
 * still use groupMemberKey.
 */
@JvmName("memberKey")
fun groupMemberKey(member: GroupMember): Any = member.phone
