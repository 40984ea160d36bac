package com.example

import android.net.Uri
import androidx.compose.foundation.layout.a
import androidx.compose.foundation.layout.d
import com.example.calls.GroupCallSummary
import com.example.data.CallLogEntity
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.media.IncomingShareDraft
import com.example.network.RemoteAppConfig
import com.example.network.RemoteOtaRelease
import com.example.network.SharedGroupInfo
import com.example.ui.BloomViewModel
import com.example.ui.MainTab
import com.example.ui.ServerConfigUiState
import com.example.ui.components.BloomVisualAssetsKt
import com.example.ui.theme.ColorKt
import unnamed.ad
import unnamed.bi0
import unnamed.c42
import unnamed.cz2
import unnamed.dg4
import unnamed.di0
import unnamed.dj0
import unnamed.dx3
import unnamed.eu1
import unnamed.ex3
import unnamed.fz2
import unnamed.he
import unnamed.hk
import unnamed.i05
import unnamed.je0
import unnamed.jp3
import unnamed.jv
import unnamed.jx3
import unnamed.k00
import unnamed.ki0
import unnamed.km3
import unnamed.ks
import unnamed.kx3
import unnamed.l70
import unnamed.le0
import unnamed.ln1
import unnamed.lx3
import unnamed.mb3
import unnamed.mq4
import unnamed.nr2
import unnamed.nt2
import unnamed.qg
import unnamed.r10
import unnamed.r22
import unnamed.sg
import unnamed.sn1
import unnamed.sr3
import unnamed.t94
import unnamed.td0
import unnamed.te3
import unnamed.u15
import unnamed.ub5
import unnamed.uh4
import unnamed.vl1
import unnamed.xh0
import unnamed.xs0
import unnamed.xx

private fun bloomMessengerAppLambda355Lambda341(
    viewModel: BloomViewModel,
    composer: di0,
    changed: Int
): i05 {
    // Skip when nothing changed and the composer allows skipping
    if ((changed and 3) == 2 && (composer as ki0).D()) {
        composer.Q()
    } else {
        val composerImpl = composer as ki0
        // The cached handler is keyed on `viewModel` alone. A new view model gets a fresh
        // `nr2(viewModel, 21)`, and an unchanged one reuses the stored handler.
        val changedModel = composerImpl.h(viewModel)
        var onClick: Any? = composerImpl.M()
        if (changedModel || onClick === bi0.a) {
            onClick = nr2(viewModel, 21)
            composerImpl.g0(onClick)
        }
        // The button content comes from a shared singleton lambda, so it captures no state from
        // this call.
        jv.d(
            onClick as ln1, null, false, null, null, null,
            `ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda$_975830814$app`(),
            composerImpl, 805306368, 510
        )
    }
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda341Lambda340Lambda339(
    viewModel: BloomViewModel
): i05 {
    // This dismisses with no checks, unlike the guarded path that tests `release.mandatory` and
    // `isInstalling` first.
    viewModel.dismissOtaUpdate()
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda343Lambda342(
    release: RemoteOtaRelease,
    isInstalling: Boolean,
    viewModel: BloomViewModel
): i05 {
    // A mandatory release can never be dismissed, and dismissal is ignored while an install is
    // running. For example, mandatory=false with isInstalling=true keeps the dialog open.
    if (!release.mandatory && !isInstalling) {
        viewModel.dismissOtaUpdate()
    }
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda347(
    viewModel: BloomViewModel,
    isInstalling: Boolean,
    progressPercent: Int,
    composer: di0,
    changed: Int
): i05 {
    if ((changed and 3) == 2 && (composer as ki0).D()) {
        composer.Q()
    } else {
        val composerImpl = composer as ki0
        val changedModel = composerImpl.h(viewModel)
        var onClick: Any? = composerImpl.M()
        // The click handler is rebuilt only when `viewModel` changed or the slot holds the `bi0.a`
        // marker. Otherwise the same handler from `M()` is reused across recompositions.
        if (changedModel || onClick === bi0.a) {
            onClick = nr2(viewModel, 24)
            composerImpl.g0(onClick)
        }
        val onClickAction = onClick as ln1
        val buttonShape: mb3 = xx.a_2
        // The button is disabled while `isInstalling` is true, so a running install cannot be
        // started a second time from here.
        jv.a(
            onClickAction, null, !isInstalling, null,
            xx.a(ColorKt.getBloomCyan(), hk.d(4278587422L), composerImpl), null, null, null,
            t94.W(
                -862936616,
                sn1 { scope, innerComposer, innerChanged ->
                    callLambda347Lambda346(isInstalling, progressPercent, scope as lx3, innerComposer as di0, innerChanged as Int)
                },
                composerImpl
            ),
            composerImpl, 805306368, 490
        )
    }
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda347Lambda345Lambda344(
    viewModel: BloomViewModel
): i05 {
    // The install is started through the view model only. Progress comes back through the state
    // that feeds `isInstalling` and `progressPercent`.
    viewModel.startOtaUpdateInstall()
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda347Lambda346(
    isInstalling: Boolean,
    progressPercent: Int,
    rowScope: lx3,
    composer: di0,
    changed: Int
): i05 {
    // This content lambda checks the mask 0x11 instead of 3. It skips only when that mask equals
    // 16 and the composer allows skipping.
    if ((changed and 0x11) == 16 && (composer as ki0).D()) {
        composer.Q()
    } else {
        // While installing, the label shows `progressPercent` between the two string pieces.
        // Otherwise it shows a fixed label.
        mq4.b(
            if (isInstalling) r10.e(progressPercent, "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 (", "%)...")
            else "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u0435\u0439\u0447\u0430\u0441",
            null, 0L, 0L, vl1.f0, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131038
        )
    }
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda348(
    release: RemoteOtaRelease,
    composer: di0,
    changed: Int
): i05 {
    if ((changed and 3) == 2 && (composer as ki0).D()) {
        composer.Q()
    } else {
        // The title is a fixed prefix followed by `release.versionName`, drawn at 18 sp.
        val title = l70.e(
            "\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 Bloom ",
            release.versionName
        )
        val fontWeight = vl1.f0
        mq4.b(title, null, 0L, r22.f0(18), fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131030)
    }
    return i05.a
}

private fun bloomMessengerAppLambda355Lambda352(
    packageSize: String,
    release: RemoteOtaRelease,
    isInstalling: Boolean,
    progressState: dg4,
    progressPercent: Int,
    composer: di0,
    changed: Int
): i05 {
    if ((changed and 3) == 2 && (composer as ki0).D()) {
        composer.Q()
    } else {
        // The column spaces its children 10.0f apart.
        val columnMeasurePolicy: le0 = je0.a(qg(10.0f, true, ad.i0), eu1.l0, composer, 6)
        val composerImpl = composer as ki0
        val compositeKeyHash = composerImpl.P
        val localMap: te3 = composerImpl.m()
        val modifierCompanion = cz2.X
        val materializedModifier: fz2 = nt2.R(composer, modifierCompanion)
        val nodeConstructor: dj0 = xh0.b
        composerImpl.a0()
        // A new node is created only while inserting (`composerImpl.O`). Otherwise the existing
        // node is reused through `j0()`. The measure policy, locals, key hash and modifier are set
        // on it afterwards in that fixed order.
        if (composerImpl.O) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.j0()
        }
        u15.a(composer, xh0.e, columnMeasurePolicy)
        u15.a(composer, xh0.d, localMap)
        val setCompositeKeyHash: ad = xh0.f
        // The composite key hash is written only on insertion or when the stored value differs.
        // This avoids a redundant write on every recomposition.
        if (composerImpl.O || !c42.h(composerImpl.M(), compositeKeyHash)) {
            r10.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        u15.a(composer, xh0.c, materializedModifier)
        // The size line is emitted only when `uh4.z0(packageSize)` is false.
        if (!uh4.z0(packageSize)) {
            // Each branch opens a group with its own key and closes it with `q(false)`, so the
            // group count matches whichever branch runs. Every empty branch shares the key
            // -1918063073.
            composerImpl.W(-1881469495)
            mq4.b(
                "\u0420\u0430\u0437\u043c\u0435\u0440 \u043f\u0430\u043a\u0435\u0442\u0430: " + packageSize +
                    " \u2022 \u041f\u0440\u043e\u0432\u0435\u0440\u0435\u043d\u043e SHA-256",
                null, ColorKt.getBloomCyan(), r22.f0(12), vl1.d0, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                200064, 0, 131026
            )
            composerImpl.q(false)
        } else {
            composerImpl.W(-1918063073)
            composerImpl.q(false)
        }
        // The changelog is shown only when `uh4.z0` is false for it. It is drawn in the primary
        // text color at 0.9 alpha and 14 sp.
        if (!uh4.z0(release.changelog)) {
            composerImpl.W(-1881075888)
            mq4.b(
                release.changelog, null, td0.c(ColorKt.getBloomTextPrimary(), 0.9f, 0.0f, 14), r22.f0(14),
                null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058
            )
            composerImpl.q(false)
        } else {
            composerImpl.W(-1918063073)
            composerImpl.q(false)
        }
        // The progress bar and percent text exist only while installing. The `q(false)` after this
        // if/else closes the group opened in either branch.
        if (isInstalling) {
            composerImpl.W(-1880751287)
            t94.d(composer, d.f(modifierCompanion, 4.0f))
            // The progress provider is keyed on `progressState`. A new state object rebuilds
            // `k00`, and an unchanged one reuses the stored provider.
            val changedProgress = composerImpl.f(progressState)
            var progressProvider: Any? = composerImpl.M()
            if (changedProgress || progressProvider === bi0.a) {
                progressProvider = k00(progressState, 1)
                composerImpl.g0(progressProvider)
            }
            km3.c(progressProvider as ln1, d.d(modifierCompanion, 1.0f), ColorKt.getBloomCyan(), 0L, 0, 0.0f, null, composer, 432)
            mq4.b(
                r10.e(
                    progressPercent,
                    "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u0438 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u043f\u043e\u0434\u043f\u0438\u0441\u0438 APK: ",
                    "%"
                ),
                null, ColorKt.getBloomCyan(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 3456, 0, 131058
            )
        } else {
            composerImpl.W(-1918063073)
        }
        composerImpl.q(false)
        // This closes the column node opened by `a0()`. It must stay after the last child, or the
        // group structure goes out of balance.
        composerImpl.q(true)
    }
    return i05.a
}

// Download progress clamped to 0..1, missing progress counts as 0
private fun bloomMessengerAppLambda355Lambda352Lambda351Lambda350Lambda349(progressState: dg4): Float {
    // The clamp keeps the progress bar in range. For example, 1.3 becomes 1.0, -0.2 becomes 0.0,
    // and a null progress value becomes 0.0.
    val progress = bloomMessengerAppLambda60(progressState)
    return xs0.n(progress ?: 0.0f, 0.0f, 1.0f)
}

private fun bloomMessengerAppLambda355Lambda354(
    statusMessageState: dg4,
    scope: he,
    composer: di0,
    changed: Int
): i05 {
    val shape: dx3 = ex3.a()
    val modifierCompanion = cz2.X
    // The clip, the 1.0f border and the background all use an `ex3.a()` shape, so the edges line
    // up. The background uses alpha 0.96 and the border uses cyan at 0.5.
    val rowModifier: fz2 = a.k(
        ub5.i(
            androidx.compose.foundation.a.b(
                jp3.p(modifierCompanion, shape),
                td0.c(ColorKt.getBloomSurfaceElevated(), 0.96f, 0.0f, 14),
                sr3.a
            ),
            1.0f,
            td0.c(ColorKt.getBloomCyan(), 0.5f, 0.0f, 14),
            ex3.a()
        ),
        16.0f,
        10.0f
    )
    val verticalAlignment: ks = eu1.j0
    val rowMeasurePolicy: kx3 = jx3.a(sg.a, verticalAlignment, composer, 48)
    val composerImpl = composer as ki0
    val compositeKeyHash = composerImpl.P
    val localMap: te3 = composerImpl.m()
    val materializedModifier: fz2 = nt2.R(composer, rowModifier)
    val nodeConstructor: dj0 = xh0.b
    composerImpl.a0()
    if (composerImpl.O) {
        composerImpl.l(nodeConstructor)
    } else {
        composerImpl.j0()
    }
    u15.a(composer, xh0.e, rowMeasurePolicy)
    u15.a(composer, xh0.d, localMap)
    val setCompositeKeyHash: ad = xh0.f
    if (composerImpl.O || !c42.h(composerImpl.M(), compositeKeyHash)) {
        r10.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
    }
    u15.a(composer, xh0.c, materializedModifier)
    BloomVisualAssetsKt.PackIcon_w0dp6WY(
        R.drawable.ic_pack_checkmark_shield, null, null, 18.0f, true, 0L, composer,
        27696, 36
    )
    t94.d(composer, d.p(modifierCompanion, 8.0f))
    // A null status message is shown as an empty string instead of skipping the text.
    val statusMessage = bloomMessengerAppLambda57(statusMessageState)
    mq4.b(
        statusMessage ?: "", null, ColorKt.getBloomTextPrimary(), r22.f0(12), vl1.d0, null, 0L, null, 0L, 0, false,
        0, 0, null, composer, 200064, 0, 131026
    )
    // This closes the row node opened by `a0()` above. It must come after the icon, spacer and
    // text children.
    composerImpl.q(true)
    return i05.a
}

/**
 * `BloomMessengerApp` is re-run with the same `viewModel`. The value `changed` is ORed with 1
 * before it goes through `r22.G0`. The `force` argument is not read.
 */
private fun bloomMessengerAppLambda356(viewModel: BloomViewModel, changed: Int, composer: di0, force: Int): i05 {
    BloomMessengerApp(viewModel, composer, r22.G0(changed or 1))
    return i05.a
}

/**
 * Each reader casts `state.value` directly. If the state holds a different type, a
 * ClassCastException is thrown at read time.
 */
private fun bloomMessengerAppLambda36(state: dg4): String = state.value as String

/**
 * The cast to the generic type is unchecked, so a wrong element type fails only when an element is
 * used.
 */
@Suppress("UNCHECKED_CAST")
private fun bloomMessengerAppLambda37(state: dg4): Map<Long, String> = state.value as Map<Long, String>

@Suppress("UNCHECKED_CAST")
private fun bloomMessengerAppLambda38(state: dg4): Set<Long> = state.value as Set<Long>

private fun bloomMessengerAppLambda39(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda4(state: dg4): IncomingShareDraft? = state.value as IncomingShareDraft?

private fun bloomMessengerAppLambda40(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda41(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda42(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda43(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda44(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda45(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda46(state: dg4): Boolean = state.value as Boolean

private fun bloomMessengerAppLambda47(state: dg4): Boolean = state.value as Boolean

private fun bloomMessengerAppLambda48(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda49(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda5(state: dg4): MainTab = state.value as MainTab

private fun bloomMessengerAppLambda50(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda51(state: dg4): String = state.value as String

private fun bloomMessengerAppLambda52(state: dg4): Boolean = state.value as Boolean

private fun bloomMessengerAppLambda53(state: dg4): Boolean = state.value as Boolean

private fun bloomMessengerAppLambda54(state: dg4): Boolean = state.value as Boolean

private fun bloomMessengerAppLambda55(state: dg4): Boolean = state.value as Boolean

private fun bloomMessengerAppLambda56(state: dg4): ServerConfigUiState = state.value as ServerConfigUiState

/**
 * The result is nullable, and callers must handle a missing message.
 */
private fun bloomMessengerAppLambda57(state: dg4): String? = state.value as String?

private fun bloomMessengerAppLambda58(state: dg4): RemoteAppConfig? = state.value as RemoteAppConfig?

private fun bloomMessengerAppLambda59(state: dg4): RemoteOtaRelease? = state.value as RemoteOtaRelease?

@Suppress("UNCHECKED_CAST")
private fun bloomMessengerAppLambda6(state: dg4): List<ChatEntity> = state.value as List<ChatEntity>

/**
 * A null here means no progress has been reported yet. The clamp above turns it into 0.
 */
private fun bloomMessengerAppLambda60(state: dg4): Float? = state.value as Float?

private fun bloomMessengerAppLambda61(state: dg4): Long = (state.value as Number).toLong()

/**
 * The `enabled` flag is ignored and nothing happens.
 */
private fun bloomMessengerAppLambda63Lambda62(enabled: Boolean): i05 {
    return i05.a
}

@Suppress("UNCHECKED_CAST")
private fun bloomMessengerAppLambda7(state: dg4): List<CallLogEntity> = state.value as List<CallLogEntity>

@Suppress("UNCHECKED_CAST")
private fun bloomMessengerAppLambda8(state: dg4): List<ChatEntity> = state.value as List<ChatEntity>

private fun bloomMessengerAppLambda9(state: dg4): String = state.value as String

// Entry points that forward to the lambda bodies above and in the rest of the file

fun callLambda110Lambda109(viewModel: BloomViewModel, text: String): i05 {
    // Each `call*` function forwards its arguments unchanged and in the same order to the matching
    // body.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda110Lambda109(viewModel, text)
}

fun callLambda131Lambda130(viewModel: BloomViewModel, chat: ChatEntity): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda131Lambda130(viewModel, chat)
}

fun callLambda157Lambda156Lambda155(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda156Lambda155(viewModel)
}

fun callLambda238Lambda237(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda238Lambda237(viewModel)
}

fun callLambda200Lambda199(viewModel: BloomViewModel, id: Long): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda200Lambda199(viewModel, id)
}

fun callLambda157Lambda148Lambda147(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda148Lambda147(viewModel)
}

fun callLambda318Lambda66Lambda65(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda66Lambda65(viewModel)
}

fun callLambda170Lambda169(viewModel: BloomViewModel, info: SharedGroupInfo): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda170Lambda169(viewModel, info)
}

fun callLambda271Lambda270(viewModel: BloomViewModel, first: Float, second: Float): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda271Lambda270(viewModel, first, second)
}

fun callLambda218Lambda217(viewModel: BloomViewModel, message: DecryptedMessageUi, flag: Boolean): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda218Lambda217(viewModel, message, flag)
}

fun callLambda78Lambda77(viewModel: BloomViewModel, first: String, second: String): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda78Lambda77(viewModel, first, second)
}

fun callLambda164Lambda163(viewModel: BloomViewModel, summary: GroupCallSummary): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda164Lambda163(viewModel, summary)
}

fun callLambda191Lambda190(viewModel: BloomViewModel, items: List<Uri>): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda191Lambda190(viewModel, items)
}

fun callLambda80Lambda79(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda80Lambda79(viewModel)
}

fun callLambda157(
    viewModel: BloomViewModel,
    state1: dg4,
    state2: dg4,
    state3: dg4,
    state4: dg4,
    state5: dg4,
    state6: dg4,
    state7: dg4,
    composer: di0,
    changed: Int
): i05 {
    // `state1` through `state7` are passed by position. Callers must supply them in the order the
    // target body expects.
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157(
        viewModel, state1, state2, state3, state4, state5, state6, state7,
        composer, changed
    )
}

fun callLambda236Lambda235(viewModel: BloomViewModel, id: Long, value: Float): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda236Lambda235(viewModel, id, value)
}

fun callLambda234Lambda233(viewModel: BloomViewModel, text: String, value: Int): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda234Lambda233(viewModel, text, value)
}

fun callLambda157Lambda142Lambda141(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda157Lambda142Lambda141(viewModel)
}

fun callLambda226Lambda225(viewModel: BloomViewModel, enabled: Boolean): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda226Lambda225(viewModel, enabled)
}

fun callLambda210Lambda209(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda210Lambda209(viewModel)
}

fun callLambda185Lambda184(viewModel: BloomViewModel, text: String): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda185Lambda184(viewModel, text)
}

/**
 * This is the entry point for the install button body. `isInstalling` controls both whether the
 * button is enabled and which label it shows.
 */
fun callLambda347(viewModel: BloomViewModel, isInstalling: Boolean, progressPercent: Int, composer: di0, changed: Int): i05 {
    return bloomMessengerAppLambda355Lambda347(viewModel, isInstalling, progressPercent, composer, changed)
}

fun callLambda193Lambda192(viewModel: BloomViewModel, uri: Uri): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda193Lambda192(viewModel, uri)
}

fun callLambda86Lambda85(viewModel: BloomViewModel, first: String, second: String, third: String): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda86Lambda85(viewModel, first, second, third)
}

fun callLambda90Lambda89(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda90Lambda89(viewModel)
}

fun callLambda277Lambda276(viewModel: BloomViewModel, value: Int): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda277Lambda276(viewModel, value)
}

fun callLambda88Lambda87(viewModel: BloomViewModel): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda88Lambda87(viewModel)
}

fun callLambda92Lambda91(viewModel: BloomViewModel, text: String): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda92Lambda91(viewModel, text)
}

fun callLambda248Lambda247(viewModel: BloomViewModel, message: DecryptedMessageUi): i05 {
    return bloomMessengerAppLambda355Lambda318Lambda317Lambda248Lambda247(viewModel, message)
}

/**
 * This is the entry point for the dialog title, which depends only on `release`.
 */
fun callLambda348(release: RemoteOtaRelease, composer: di0, changed: Int): i05 {
    return bloomMessengerAppLambda355Lambda348(release, composer, changed)
}
