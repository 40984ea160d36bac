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

private fun selectAudioRouteNoOp(route: CallAudioRoute) {
}

private fun detachRendererSink(track: VideoTrack?, sink: VideoSink) {
    // A null track is a no-op, so detaching before a track exists is harmless.
    track?.removeSink(sink)
}

private fun invokeUnitCallback(callback: () -> Unit) {
    callback.invoke()
}

private fun invokeZeroIndex(callback: (Int) -> Unit) {
    // Always passes index 0, whatever the callback expects.
    callback.invoke(0)
}

private fun RouteClick(state: ActiveCallUiState, onToggleRoute: () -> Unit, routesExpanded: FlagState) {
    if (state.availableAudioRoutes.size > 2) {
        // Больше двух маршрутов — показываем полный список.
        setAudioRouteExpanded(routesExpanded, true)
    } else {
        // With two or fewer routes, no list is opened; the tap goes straight to onToggleRoute.
        onToggleRoute.invoke()
    }
}

private fun setDurationFromState(onDuration: (Int) -> Unit, state: ActiveCallUiState, durationState: IntStateHolder) {
    // Takes the larger of the locally tracked seconds and the state's count, so the reported
    // duration does not go backwards. With 42 held locally and 40 in the state, 42 is reported.
    onDuration.invoke(Math.max(durationSeconds(durationState), state.durationSeconds))
}

private fun showOptions(optionsVisible: FlagState) {
    setOptionsVisible(optionsVisible, true)
}

private fun CanvasScope.drawBloomHalo(scale: Float) {
    // The outer halo radius is half the shorter side, multiplied by scale.
    CanvasScope.drawCircleWithColor(
        this,
        ColorValue.copyWithAlpha(ColorKt.getBloomBlue(), 0.16f, 0.0f, 14),
        SizeUtil.minDimension(getSize()) / 2.0f * scale,
        0L,
        null,
        124,
    )
    // The inner radius shrinks as scale grows, while the outer one grows. With a 240 px minimum
    // side and scale 1.1, the outer radius is 132 and the inner is (2 - 1.1) * 100 = 90.
    CanvasScope.drawCircleWithColor(
        this,
        ColorValue.copyWithAlpha(ColorKt.getBloomCyan(), 0.24f, 0.0f, 14),
        (2.0f - scale) * (SizeUtil.minDimension(getSize()) / 2.4f),
        0L,
        null,
        124,
    )
}

private fun updateMeasuredHeight(heightState: IntStateHolder, size: IntSizeValue) {
    // The lower 32 bits of the packed size hold the height.
    setMeasuredHeight(heightState, (size.packed and 0xFFFFFFFFL).toInt())
}

private fun showDiagnostics(diagnosticsVisible: FlagState) {
    setDiagnosticsVisible(diagnosticsVisible, true)
}

private fun hideDiagnosticsAction(diagnosticsVisible: FlagState) {
    setDiagnosticsVisible(diagnosticsVisible, false)
}

private fun createOffsetFromDp(x: Float, y: Float, density: DensityScope): IntOffsetValue {
    // The density parameter is not read here; x and y are rounded as given before packing.
    return IntOffsetValue(IntOffsetUtil.pack(ComposeHelpers.roundToInt(x), ComposeHelpers.roundToInt(y)))
}

private fun floatingVideoSemantics(
    showsRemoteVideo: Boolean,
    peerName: String,
    swapState: ObservableValue<() -> Unit>,
    semantics: SemanticsScope,
) {
    SemanticsUtil.setContentDescription(
        semantics,
        if (showsRemoteVideo) {
            // The peer's name appears only when the floating window shows remote video; the
            // local-video description is fixed.
            StringUtil.concat(
                "Плавающее окно: видео собеседника ",
                peerName,
                ". Нажмите для переключения",
            )
        } else {
            "Плавающее окно: ваше видео. Нажмите для переключения"
        },
    )
    SemanticsUtil.onClick(semantics, "Переключить основное и плавающее видео") { SwapVideoClick(swapState) }
}

/**
 * Returning true marks the semantics click as handled. The callback is read from swapState at
 * click time, so the latest lambda runs.
 */
private fun SwapVideoClick(swapState: ObservableValue<() -> Unit>): Boolean {
    swapVideoCallback(swapState).invoke()
    return true
}

private fun CanvasScope.drawBloomBackdrop(scale: Float) {
    val list = ArrayUtil.toList(
        arrayOf(
            ColorValue(ColorValue.copyWithAlpha(ColorKt.getBloomBlue(), 0.25f, 0.0f, 14)),
            ColorValue(ColorValue.copyWithAlpha(ColorKt.getBloomViolet(), 0.14f, 0.0f, 14)),
            ColorValue(ColorValue.TRANSPARENT),
        )
    )
    // The brush and the circle share one center and one radius, so the gradient reaches
    // transparent exactly at the circle's edge. Width 400 and scale 1 give a radius of 260,
    // centered at 50% width and 42% height.
    drawCircleWithBrush(
        RadialGradientBrush(
            list,
            OffsetUtil.pack(SizeUtil.width(getSize()) * 0.5f, SizeUtil.height(getSize()) * 0.42f),
            SizeUtil.width(getSize()) * 0.65f * scale,
        ),
        SizeUtil.width(getSize()) * 0.65f * scale,
        OffsetUtil.pack(SizeUtil.width(getSize()) * 0.5f, SizeUtil.height(getSize()) * 0.42f),
    )
}

private fun collapseRoutes(routesExpanded: FlagState) {
    setAudioRouteExpanded(routesExpanded, false)
}

private fun durationSeconds(durationState: IntStateHolder): Int {
    // durationState must be a SnapshotIntHolder, or this cast throws ClassCastException.
    return (durationState as SnapshotIntHolder).getIntValue()
}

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

private fun closeMenuAction(routesExpanded: FlagState) {
    setAudioRouteExpanded(routesExpanded, false)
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

private fun selectRouteAndCollapse(onRouteSelected: (CallAudioRoute) -> Unit, route: CallAudioRoute, routesExpanded: FlagState) {
    onRouteSelected.invoke(route)
    setAudioRouteExpanded(routesExpanded, false)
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

private fun hideDiagnostics(diagnosticsVisible: FlagState) {
    setDiagnosticsVisible(diagnosticsVisible, false)
}

/**
 * Same precondition as durationSeconds: any other IntStateHolder type fails the cast.
 */
private fun setDurationInt(durationState: IntStateHolder, value: Int) {
    (durationState as SnapshotIntHolder).setIntValue(value)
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
