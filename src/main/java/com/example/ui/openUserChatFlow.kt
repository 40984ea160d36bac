/*
 * Opens a chat with a verified account. It fills in the target's name, phone and avatar from
 * fallbacks, and sends a target that matches the current user to the saved-messages chat. Any
 * other target gets a contact chat from the repository, which is then mirrored to the server.
 * Navigation and the server upsert happen only while the phone passed in still equals the current
 * user phone.
 */
package com.example.ui

import com.example.data.BloomRepository
import com.example.network.BloomServerClient
import com.example.network.VerifiedUserAccount

internal suspend fun BloomViewModel.openUserChatFlow(currentUserPhone: String, account: VerifiedUserAccount) {
    val ownerPhone = BloomServerClient.normalizeKzRuPhone(currentUserPhone)
    val config = _serverConfig.value
    val baseUrl = config.restApiUrl
    val targetHandle = BloomServerClient.normalizeUsername(account.username)
    val targetName = account.name.ifBlank { targetHandle.ifBlank { "Друг Bloom" } }
    // With no phone on the account, a routing phone is derived from the email, or from the handle
    // when the email is blank.
    val targetPhone = account.phone.ifBlank {
        BloomServerClient.deriveVdsRoutingPhoneForEmail(account.email.ifBlank { targetHandle })
    }
    val normalizedTargetPhone = BloomServerClient.normalizeKzRuPhone(targetPhone)
    val targetAvatarKey = account.avatarKey.ifBlank { "aurora_blue" }
    
    val ownerRawPhone = currentUserPhone
    // The target counts as self when its normalized phone, its handle or its email
    // (case-insensitive) matches the current user; blank values never match.
    val isSelfChat = (
        (normalizedTargetPhone.isNotBlank() && normalizedTargetPhone == ownerPhone) ||
        (targetHandle.isNotBlank() && targetHandle.equals(_userHandle.value, ignoreCase = true)) ||
        (account.email.isNotBlank() && account.email.equals(_userEmail.value, ignoreCase = true))
    )
    if (isSelfChat) {
        val ownedChat = repository.ensureSavedMessages(
            ownerPhone,
            _userHandle.value,
            _userEmail.value
        )
        showStatus("Открыто «Избранное»")
        // Opens the chat only if the phone passed in is still the current user's.
        if (currentUserPhone == _userPhone.value) {
            openChat(ownedChat.id)
        }
        return
    }

    val ownedChat = repository.createNewContactOrChat(
        phone = ownerRawPhone,
        realName = targetName,
        routingPhone = targetPhone,
        recoveryEmail = account.email,
        username = targetHandle,
        avatarKey = targetAvatarKey,
        isSecret = false,
        isGroup = false
    )
    // The repository can still return the saved-messages chat; it is then opened without a server
    // upsert.
    val isSavedMessages = BloomRepository.isSavedMessagesChat(ownedChat)
    
    if (isSavedMessages) {
        showStatus("Открыто «Избранное»")
        if (currentUserPhone == _userPhone.value) {
            openChat(ownedChat.id)
        }
        return
    }

    // When the phone is stale, the local chat stays created but is neither opened nor mirrored.
    if (currentUserPhone != _userPhone.value) {
        return
    }

    openChat(ownedChat.id)
    BloomServerClient.upsertUserChat(
        baseUrl,
        ownerRawPhone,
        ownedChat.id,
        BloomServerClient.formatServerUserDisplay(targetName, targetHandle),
        targetPhone,
        account.email,
        ownedChat.avatarKey,
        false,
        ownedChat.lastMessagePreview,
        ownedChat.lastMessageTime,
        ownedChat.sortOrder
    )
}
