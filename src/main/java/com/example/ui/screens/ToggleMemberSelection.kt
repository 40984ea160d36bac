/*
 * Toggles one member in the overlay selection. If the member's phone is already in the set it is
 * removed, otherwise it is added, and the new set is written back to the shared state.
 */
package com.example.ui.screens

import com.example.network.GroupMember

import androidx.compose.runtime.MutableState

internal class ToggleMemberSelection(
    private val member: GroupMember,
    private val selectedDelegate: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        val selected = overlaySelection(selectedDelegate).contains(member.phone)
        setOverlaySelection(
            selectedDelegate,
            if (selected) overlaySelection(selectedDelegate) - member.phone else overlaySelection(selectedDelegate) + member.phone,
        )
    }
}
