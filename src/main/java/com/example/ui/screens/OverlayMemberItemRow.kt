/*
 * Draws one member row of the selection overlay as a full-width horizontal row holding an avatar,
 * a display name and a checkbox. Tapping the row runs a remembered ToggleMemberSelection that adds
 * or removes the member's phone in the shared selection state. The checkbox reads that same state,
 * so every row shows the same selection set.
 */
@file:OptIn(InternalComposeApi::class)

package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.network.GroupMember

import unnamed.ComposeHelpers
import unnamed.RowLayout
import unnamed.lx3
import unnamed.mq4
import unnamed.nt2
import unnamed.r10
import unnamed.u15
import unnamed.xh0

class OverlayMemberItemRow(private val items: List<GroupMember>, private val selectedDelegate: MutableState<Set<String>>) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, itemIndex: Int, composer: Composer, changed: Int) {
        val composerImpl = composer
        // Bit flags of changed arguments; an unchanged row is skipped.
        var dirty = changed
        if ((changed and 6) == 0) dirty = dirty or if (composerImpl.changed(scope)) 4 else 2
        if ((changed and 48) == 0) dirty = dirty or if (composerImpl.changed(itemIndex)) 32 else 16
        // The row is skipped only when the masked flags equal 146 and the composer is skipping.
        // For example, with changed 0 and both arguments unchanged, dirty becomes 2 or 16 = 18,
        // and 18 and 147 is 18, so the row is composed again.
        if ((dirty and 147) == 146 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            return
        }
        val member = items[itemIndex]
        composerImpl.startReplaceGroup(838648300)
        val fullWidth = Modifier.fillMaxWidth(1.0f)
        val memberChanged = composerImpl.changed(member)
        var onClick = composerImpl.rememberedValue()
        // Composer.Empty means nothing is remembered in this slot yet, as on first composition.
        // Otherwise the handler is rebuilt only when the member changed, so a tap acts on the
        // current member.
        if (memberChanged || onClick === Composer.Empty) {
            onClick = ToggleMemberSelection(member, selectedDelegate)
            composerImpl.updateRememberedValue(onClick)
        }
        val row = fullWidth.clickable(onClick = onClick as () -> Unit).padding(vertical = 6.dp)

        // Row layout node, emitted inline.
        val measurePolicy = RowLayout.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composerImpl, 48)
        val compositeKeyHash = composerImpl.compoundKeyHash
        val localMap = composerImpl.currentCompositionLocalMap
        val rowModifier = nt2.R(composerImpl, row)
        val constructor = xh0.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        u15.a(composerImpl, xh0.e, measurePolicy)
        u15.a(composerImpl, xh0.d, localMap)
        val setCompositeKeyHash = xh0.f
        if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
            r10.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        u15.a(composerImpl, xh0.c, rowModifier)

        ComposerCalls.BloomContactAvatar_EUb7tLY(member.avatarKey, 40.0f, false, false, null, composerImpl, 48, 28)
        val name = member.name
        // Falls back to the username when the name is empty or only whitespace.
        mq4.b(
            if (name.isBlank()) member.username else name,
            lx3.a(Modifier).padding(horizontal = 12.dp),
            0L, 0L, null, null, 0L, null, 0L, 2, false, 2, 0, null,
            composerImpl, 0, 3120, 120828,
        )
        // The box is checked when the member's phone is in the current selection.
        ComposeHelpers.Checkbox(overlaySelection(selectedDelegate).contains(member.phone), null, null, false, null, composerImpl, 48, 60)
        // These calls close the node from startReusableNode and the group from startReplaceGroup,
        // and each must stay paired with its start.
        composerImpl.endNode()
        composerImpl.endReplaceGroup()
    }
}
