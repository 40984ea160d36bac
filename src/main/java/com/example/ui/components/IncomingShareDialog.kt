package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.data.ChatEntity
import com.example.media.IncomingShareDraft
import com.example.ui.theme.BloomDangerRed
import com.example.ui.theme.NordicAccentBlue
import com.example.ui.theme.NordicSurface
import com.example.ui.theme.NordicTextPrimary
import com.example.ui.theme.NordicTextSecondary

// Labels of this dialog are the shared lambdas of ComposableSingletons$IncomingShareDialogKt (Java).
private val findChatLabel: @Composable () -> Unit
    get() = composableLambda(`ComposableSingletons$IncomingShareDialogKt`.INSTANCE.`getLambda$_970232861$app`())

private val editLabel: @Composable RowScope.() -> Unit
    get() = composableLambda(`ComposableSingletons$IncomingShareDialogKt`.INSTANCE.`getLambda$_392076852$app`())

private val cancelLabel: @Composable RowScope.() -> Unit
    get() = composableLambda(`ComposableSingletons$IncomingShareDialogKt`.INSTANCE.`getLambda$_766059342$app`())

/** LazyColumn key of a chat row. */
fun chatKey(chat: ChatEntity): Any = chat.id

/**
 * Content shared into the app from another one ([draft]: text and files) goes to the chat the user picks:
 * [onShareToChat] gets the chat id and the (possibly edited) text. Nothing shows without a draft.
 */
@Composable
fun IncomingShareDialog(
    draft: IncomingShareDraft?,
    chats: List<ChatEntity>,
    onDismiss: () -> Unit,
    onShareToChat: (String, String) -> Unit,
) {
    if (draft == null) return
    var text by remember(draft.id) { mutableStateOf(draft.text) }
    var editing by remember(draft.id) { mutableStateOf(false) }
    var query by remember(draft.id) { mutableStateOf("") }
    val ready = !draft.preparing && !draft.busy
    val shown = remember(chats, query) {
        val q = query.trim()
        if (q.isEmpty()) chats
        else chats.filter { it.title.contains(q, ignoreCase = true) || it.username.contains(q, ignoreCase = true) }
    }

    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(20.dp),
            color = NordicSurface,
            modifier = Modifier.fillMaxWidth().testTag("incoming_share_dialog"),
        ) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Поделиться", color = NordicTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                if (draft.preparing) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(Modifier.size(18.dp), color = NordicAccentBlue, strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                        Text("Подготовка файлов…", color = NordicTextSecondary, fontSize = 13.sp)
                    }
                }
                if (draft.files.isNotEmpty()) {
                    Text(
                        draft.files.joinToString(", ") { it.name },
                        color = NordicTextSecondary,
                        fontSize = 13.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.testTag("incoming_share_files"),
                    )
                }
                if (editing) {
                    OutlinedTextField(
                        value = text,
                        onValueChange = { text = it },
                        modifier = Modifier.fillMaxWidth().testTag("incoming_share_text"),
                        maxLines = 4,
                    )
                } else if (text.isNotBlank()) {
                    Text(text, color = NordicTextPrimary, fontSize = 14.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
                }
                draft.error?.let { Text(it, color = BloomDangerRed, fontSize = 13.sp) }
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    placeholder = findChatLabel,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("incoming_share_search"),
                )
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 320.dp)) {
                    items(shown, key = ::chatKey) { chat ->
                        Text(
                            chat.title,
                            color = if (ready) NordicTextPrimary else NordicTextSecondary,
                            fontSize = 15.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(enabled = ready) { onShareToChat(chat.id, text) }
                                .padding(vertical = 10.dp)
                                .testTag("incoming_share_chat_${chat.id}"),
                        )
                    }
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    if (!editing) IncomingShareTextButton(onClick = { editing = true }, content = editLabel)
                    IncomingShareTextButton(onClick = onDismiss, content = cancelLabel)
                }
            }
        }
    }
}

@Composable
private fun IncomingShareTextButton(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    TextButton(onClick = onClick, content = content)
}
