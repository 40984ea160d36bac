package com.example.ui.screens

import androidx.compose.foundation.layout.d
import com.example.R
import com.example.calls.ActiveCallUiState
import com.example.calls.CallAudioRoute
import com.example.ui.components.BloomVisualAssetsKt
import com.example.ui.theme.ColorKt
import livekit.org.webrtc.VideoSink
import livekit.org.webrtc.VideoTrack
import unnamed.Alignments
import unnamed.Arrangements
import unnamed.ArrayUtil
import unnamed.ButtonWidgets
import unnamed.CanvasScope
import unnamed.ChipColorSet
import unnamed.ChipDefaultsProvider
import unnamed.ChipWidgets
import unnamed.ColorValue
import unnamed.ColumnLayout
import unnamed.ComposeCalls
import unnamed.ComposeHelpers
import unnamed.ComposeOutlined
import unnamed.DensityScope
import unnamed.EmptyModifier
import unnamed.EmptySlot
import unnamed.Equality
import unnamed.FlagState
import unnamed.FontWeights
import unnamed.IntOffsetUtil
import unnamed.IntOffsetValue
import unnamed.IntSizeValue
import unnamed.IntStateHolder
import unnamed.NodeOps
import unnamed.NodeUpdater
import unnamed.ObservableValue
import unnamed.OffsetUtil
import unnamed.RadialGradientBrush
import unnamed.RowLayout
import unnamed.SemanticsScope
import unnamed.SemanticsUtil
import unnamed.SharedLambdas
import unnamed.SizeUtil
import unnamed.SnapshotIntHolder
import unnamed.SpacedArrangement
import unnamed.StringUtil
import unnamed.TextUnits
import unnamed.TextWidgets
import unnamed.ThemeColors
import unnamed.ThemeLocals
import unnamed.UiComposer
import unnamed.UiComposerImpl
import unnamed.di0
import unnamed.i05
import unnamed.ki0
import unnamed.l23
import unnamed.ln1
import unnamed.mn1
import unnamed.qn1
import unnamed.r22
import livekit.org.webrtc.EglBase

// The rest of CallScreen.kt that is not in the build yet (see left-out.txt).

private fun renderOpenCallMenu(routesExpanded: FlagState, composer: UiComposer, changed: Int) {
    // The body is skipped only when the low two bits of changed equal 2 and the composer reports
    // it may skip. Otherwise it recomposes.
    if ((changed and 3) != 2 || !(composer as UiComposerImpl).getSkipping()) {
        val composerImpl = composer as UiComposerImpl
        var onClick = composerImpl.rememberedValue()
        // The click lambda is stored once and reused on later recompositions, because it captures
        // nothing that changes beyond routesExpanded.
        if (onClick === EmptySlot.VALUE) {
            onClick = { closeMenuAction(routesExpanded) }
            composerImpl.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        ButtonWidgets.textButton(
            onClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            `ComposableSingletons$CallScreenKt`.INSTANCE.`getLambda$514806006$app`(),
            composerImpl,
            805306374,
            510,
        )
    } else {
        (composer as UiComposerImpl).skipToGroupEnd()
    }
}

private fun audioRouteSection(
    state: ActiveCallUiState,
    onRouteSelected: (CallAudioRoute) -> Unit,
    routesExpanded: FlagState,
    composer: UiComposer,
    changed: Int,
) {
    if ((changed and 3) != 2 || !(composer as UiComposerImpl).getSkipping()) {
        val policy = ColumnLayout.measurePolicy(
            SpacedArrangement(8.0f, true, SharedLambdas.SPACING_ALIGNMENT),
            Alignments.COLUMN_ALIGNMENT,
            composer,
            6,
        )
        val composerImpl = composer as UiComposerImpl
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentLocals()
        val modifierRoot = EmptyModifier.INSTANCE
        val modifier = ComposeHelpers.materializeModifier(composer, modifierRoot)
        val factory = NodeOps.CONSTRUCTOR
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.set(composer, NodeOps.SET_MEASURE_POLICY, policy)
        NodeUpdater.set(composer, NodeOps.SET_LOCALS, locals)
        val setKeyHash = NodeOps.SET_KEY_HASH
        // The key hash is written only for a new node or when it differs from the remembered one,
        // which avoids redundant node updates.
        if (composerImpl.inserting || !Equality.areEqual(composerImpl.rememberedValue(), keyHash)) {
            ComposeOutlined.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
        }
        NodeUpdater.set(composer, NodeOps.SET_MODIFIER, modifier)
        composerImpl.startReplaceGroup(-366161273)
        for (route in state.availableAudioRoutes) {
            val selected = route == state.activeAudioRoute
            // Only the selected container gets a custom color, a 25%-alpha blue. Every other chip
            // slot starts unspecified and resolves to the theme defaults below.
            var selectedContainer = ColorValue.copyWithAlpha(ColorKt.getBloomBlue(), 0.25f, 0.0f, 14)
            var baseColor = ColorValue.UNSPECIFIED
            val defaults = ChipDefaultsProvider.defaultChipColors(composerImpl.consume(ThemeLocals.COLORS) as ThemeColors)
            // 16L marks an unspecified color; such slots fall back to the theme defaults.
            val containerColor = if (baseColor != 16L) baseColor else defaults.containerColor
            val labelColor = if (baseColor != 16L) baseColor else defaults.labelColor
            val leadingIconColor = if (baseColor != 16L) baseColor else defaults.leadingIconColor
            val trailingIconColor = if (baseColor != 16L) baseColor else defaults.trailingIconColor
            val disabledContainerColor = if (baseColor != 16L) baseColor else defaults.disabledContainerColor
            val disabledLabelColor = if (baseColor != 16L) baseColor else defaults.disabledLabelColor
            val disabledLeadingIconColor = if (baseColor != 16L) baseColor else defaults.disabledLeadingIconColor
            val disabledTrailingIconColor = if (baseColor != 16L) baseColor else defaults.disabledTrailingIconColor
            if (selectedContainer == 16L) {
                selectedContainer = defaults.selectedContainerColor
            }
            val disabledSelectedContainerColor = if (baseColor != 16L) baseColor else defaults.disabledSelectedContainerColor
            val selectedLabelColor = if (baseColor != 16L) baseColor else defaults.selectedLabelColor
            val selectedLeadingIconColor = if (baseColor != 16L) baseColor else defaults.selectedLeadingIconColor
            // baseColor is reassigned only after every other slot has read it. Those slots
            // therefore still see the unspecified value and take theme defaults. Moving this line
            // up would give them the selected trailing icon color.
            if (baseColor == 16L) {
                baseColor = defaults.selectedTrailingIconColor
            }
            val colors = ChipColorSet(
                containerColor,
                labelColor,
                leadingIconColor,
                trailingIconColor,
                disabledContainerColor,
                disabledLabelColor,
                disabledLeadingIconColor,
                disabledTrailingIconColor,
                selectedContainer,
                disabledSelectedContainerColor,
                selectedLabelColor,
                selectedLeadingIconColor,
                baseColor,
            )
            val fillModifier = d.d(modifierRoot, 1.0f)
            // The remembered click handler is rebuilt when the callback instance or the route's
            // ordinal changes. Otherwise it would keep invoking a stale callback or route.
            val inputsChanged = composerImpl.changedInstance(onRouteSelected) or composerImpl.changedInt(route.ordinal)
            var onClick = composerImpl.rememberedValue()
            if (inputsChanged || onClick === EmptySlot.VALUE) {
                // The route is reported before the list collapses, so the selection goes out even
                // though the menu closes in the same click.
                onClick = { selectRouteAndCollapse(onRouteSelected, route, routesExpanded) }
                composerImpl.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            ChipWidgets.selectableChip(
                selected,
                onClick as () -> Unit,
                ComposeCalls.rememberLambda(
                    1208026907,
                    { innerComposer: UiComposer, innerChanged: Int ->
                        routeLabel(route, selected, innerComposer, innerChanged)
                    },
                    composer,
                ),
                fillModifier,
                false,
                null,
                colors,
                null,
                null,
                composer,
                3456,
            )
        }
        // The first end closes the replace group opened before the loop. The second closes the
        // column node started by startReusableNode; the order must match how they were opened.
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        (composer as UiComposerImpl).skipToGroupEnd()
    }
}

private fun routeLabel(route: CallAudioRoute, selected: Boolean, composer: UiComposer, changed: Int) {
    if ((changed and 3) != 2 || !(composer as UiComposerImpl).getSkipping()) {
        // A selected route is drawn in cyan with strong weight; the others use the primary text
        // color and normal weight.
        TextWidgets.text(
            route.labelRu,
            null,
            if (selected) ColorKt.getBloomCyan() else ColorKt.getBloomTextPrimary(),
            0L,
            if (selected) FontWeights.STRONG else FontWeights.NORMAL,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            0,
            0,
            131034,
        )
    } else {
        (composer as UiComposerImpl).skipToGroupEnd()
    }
}

private fun renderDebugSection(diagnosticsVisible: FlagState, composer: UiComposer, changed: Int) {
    if ((changed and 3) != 2 || !(composer as UiComposerImpl).getSkipping()) {
        val composerImpl = composer as UiComposerImpl
        var onClick = composerImpl.rememberedValue()
        if (onClick === EmptySlot.VALUE) {
            onClick = { hideDiagnosticsAction(diagnosticsVisible) }
            composerImpl.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        ButtonWidgets.textButton(
            onClick as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            `ComposableSingletons$CallScreenKt`.INSTANCE.`getLambda$1634756845$app`(),
            composerImpl,
            805306374,
            510,
        )
    } else {
        (composer as UiComposerImpl).skipToGroupEnd()
    }
}

private fun diagnosticsHeader(encrypted: Boolean, composer: UiComposer, changed: Int) {
    if ((changed and 3) != 2 || !(composer as UiComposerImpl).getSkipping()) {
        val verticalAlignment = Alignments.ROW_ALIGNMENT
        val policy = RowLayout.measurePolicy(Arrangements.ROW_DEFAULT, verticalAlignment, composer, 48)
        val composerImpl = composer as UiComposerImpl
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentLocals()
        val modifierRoot = EmptyModifier.INSTANCE
        val modifier = ComposeHelpers.materializeModifier(composer, modifierRoot)
        val factory = NodeOps.CONSTRUCTOR
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.set(composer, NodeOps.SET_MEASURE_POLICY, policy)
        NodeUpdater.set(composer, NodeOps.SET_LOCALS, locals)
        val setKeyHash = NodeOps.SET_KEY_HASH
        if (composerImpl.inserting || !Equality.areEqual(composerImpl.rememberedValue(), keyHash)) {
            ComposeOutlined.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
        }
        NodeUpdater.set(composer, NodeOps.SET_MODIFIER, modifier)
        // The shield is emerald only when encrypted is true, and cyan otherwise.
        BloomVisualAssetsKt.PackIcon_w0dp6WY(
            R.drawable.ic_pack_checkmark_shield,
            null,
            null,
            20.0f,
            false,
            if (encrypted) ColorKt.getBloomEncryptedEmerald() else ColorKt.getBloomCyan(),
            composer,
            3120,
            20,
        )
        ComposeCalls.spacer(composer, d.p(modifierRoot, 8.0f))
        TextWidgets.text(
            "Диагностика WebRTC (H.264 / Opus)",
            null,
            ColorKt.getBloomTextPrimary(),
            TextUnits.sp(17),
            FontWeights.STRONG,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            200070,
            0,
            131026,
        )
        composerImpl.end(true)
    } else {
        (composer as UiComposerImpl).skipToGroupEnd()
    }
}

fun audioRouteItemContent(route: CallAudioRoute, z: Boolean, di: di0, i: Int): i05 {
    return routeLabel(route, z, di, i)
}

fun activeWaveformBarBody(z: Boolean, di: di0, i: Int): i05 {
    return diagnosticsHeader(z, di, i)
}

fun showEndCallControl(l: l23, di: di0, i: Int): i05 {
    return renderOpenCallMenu(l, di, i)
}

private fun `ActiveCallScreen$lambda$157`(state: ActiveCallUiState, track: VideoTrack?, track1: VideoTrack?,
        context: EglBase.Context?, ln: ln1, ln2: ln1, ln3: ln1, ln4: ln1, mn: mn1, ln5: ln1, ln6: ln1, ln7: ln1, qn: qn1,
        qn2: qn1, qn3: qn1, mn2: mn1, i: Int, i1: Int, i2: Int, di: di0, i3: Int): i05 {
    // Re-invokes the screen with the same arguments. Bit 0 of the first flags word is forced
    // on before r22.G0.
    ActiveCallScreen(state, track, track1, context, ln, ln2, ln3, ln4, mn, ln5, ln6, ln7, qn, qn2, qn3, mn2, di,
            r22.G0(i or 1), r22.G0(i1), i2)
    return i05.a
}
