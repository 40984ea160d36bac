package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

import com.example.network.GroupMember
import com.example.ui.components.BloomContactAvatar

import unnamed.Alignment
import unnamed.Arrangement
import unnamed.ComposeHelpers
import unnamed.ComposeNodes
import unnamed.Composer
import unnamed.ComposerImpl
import unnamed.ComposerSentinels
import unnamed.LazyItemScope
import unnamed.Modifier
import unnamed.ObservedState
import unnamed.RowLayout
import unnamed.RowScope
import unnamed.TextComposables
import unnamed.Updater

class OverlayMemberItemRow(private val items: List<GroupMember>, private val selectedDelegate: ObservedState) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, itemIndex: Int, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // Bit flags of changed arguments; an unchanged row is skipped.
        var dirty = changed
        // These two bits describe scope: 4 means it changed and 2 means it is the same. A caller
        // value with either bit set is kept as is.
        if ((changed and 6) == 0) dirty = dirty or if (composerImpl.changed(scope)) 4 else 2
        // Same scheme for the index, shifted left four bits: 32 means changed and 16 means the
        // same.
        if ((changed and 48) == 0) dirty = dirty or if (composerImpl.changed(itemIndex)) 32 else 16
        // 146 is both arguments reported the same with bit 0 clear. Only then may a skipping
        // composer reuse the row.
        if ((dirty and 147) == 146 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            return
        }
        val member = items[itemIndex]
        composerImpl.startReplaceGroup(838648300)
        val fullWidth = Modifier.fillMaxWidth(1.0f)
        val memberChanged = composerImpl.changed(member)
        var onClick = composerImpl.rememberedValue()
        // The click action is rebuilt only when the member changes or nothing is cached yet.
        if (memberChanged || onClick === ComposerSentinels.Empty) {
            onClick = ToggleMemberSelection(member, selectedDelegate)
            composerImpl.updateRememberedValue(onClick)
        }
        val row = fullWidth.clickable(onClick = onClick as () -> Unit).padding(vertical = 6.dp)

        // Row layout node, emitted inline.
        val measurePolicy = RowLayout.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composerImpl, 48)
        val compositeKeyHash = composerImpl.compositeKeyHash
        val localMap = composerImpl.currentCompositionLocalMap()
        val rowModifier = ComposeHelpers.materializeModifier(composerImpl, row)
        val constructor = ComposeNodes.Constructor
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set(composerImpl, ComposeNodes.SetMeasurePolicy, measurePolicy)
        Updater.set(composerImpl, ComposeNodes.SetResolvedCompositionLocals, localMap)
        val setCompositeKeyHash = ComposeNodes.SetCompositeKeyHash
        // The key hash is applied to the node only on insert or when it differs from the one
        // remembered.
        if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
            composerImpl.updateRememberedValue(compositeKeyHash)
            composerImpl.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater.set(composerImpl, ComposeNodes.SetModifier, rowModifier)

        BloomContactAvatar(member.avatarKey, 40.dp, false, false, null, composerImpl, 48, 28)
        val name = member.name
        TextComposables.Text(
            if (name.isBlank()) member.username else name,
            RowScope.weight(Modifier).padding(horizontal = 12.dp),
            0L, 0L, null, null, 0L, null, 0L, 2, false, 2, 0, null,
            composerImpl, 0, 3120, 120828,
        )
        // Reads the same phone-keyed selection as the row's click. It passes no own handler, so
        // taps go through the row.
        ComposeHelpers.Checkbox(overlaySelection(selectedDelegate).contains(member.phone), null, null, false, null, composerImpl, 48, 60)
        // Closes the row node first, then the replace group opened for this item.
        composerImpl.end(true)
        composerImpl.end(false)
    }
}
