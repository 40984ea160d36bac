package com.example.ui.screens;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.ServerConfigUiState;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;
import java.util.WeakHashMap;

import unnamed.CallbackLambda;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.Function0;
import unnamed.Function1;
import unnamed.Modifier;
import unnamed.MutableState;
import unnamed.StateChangeLambda;
import unnamed.StateUpdateLambda;
import unnamed.Unit;
import unnamed.UrlFillLambda;
import unnamed.ad;
import unnamed.bi0;
import unnamed.c42;
import unnamed.cz2;
import unnamed.dj0;
import unnamed.eu1;
import unnamed.ex3;
import unnamed.g7;
import unnamed.je0;
import unnamed.jp3;
import unnamed.js;
import unnamed.jv;
import unnamed.jx3;
import unnamed.ks;
import unnamed.kx3;
import unnamed.le0;
import unnamed.ls;
import unnamed.lx3;
import unnamed.mq4;
import unnamed.na5;
import unnamed.ng;
import unnamed.nt2;
import unnamed.nx4;
import unnamed.og;
import unnamed.pa5;
import unnamed.qa3;
import unnamed.qg;
import unnamed.qv;
import unnamed.r10;
import unnamed.r22;
import unnamed.sg;
import unnamed.sr3;
import unnamed.t94;
import unnamed.td0;
import unnamed.te3;
import unnamed.tn1;
import unnamed.u15;
import unnamed.ub5;
import unnamed.uh4;
import unnamed.vl1;
import unnamed.xh0;
import unnamed.xt2;
import unnamed.yh0;
import unnamed.z43;

public final class ProfileAndSettingsScreensKt {

    /**
     * The cast unboxes the stored value, so a null value throws NullPointerException and a
     * non-Boolean value throws ClassCastException. The state passed here must always hold a
     * Boolean.
     */
    private static final boolean readToggleFlag(MutableState offlineQueueToggle) {
        return (Boolean) offlineQueueToggle.getValue();
    }

    /**
     * The argument is boxed on write, so this path only ever stores TRUE or FALSE, which
     * readToggleFlag can always read back.
     */
    private static final void writeToggleFlag(MutableState offlineQueueToggle, boolean enabled) {
        offlineQueueToggle.setValue(enabled);
    }

    /**
     * Composable body of the server setup screen. Editable values live in the MutableState
     * parameters, which the click handlers capture; state is only read for the connection mode and
     * last ping lines. Every node opened here is closed by an end(true) in strict nesting order,
     * so adding or moving a child means moving its end call with it.
     */
    private static final Unit renderServerSetupContent(MutableState httpsUrlField, MutableState wssUrlField,
            tn1 validateCallback, MutableState urlsFilledFlag, MutableState offlineQueueToggle, tn1 submitCallback,
            Function0 onBackClick, ServerConfigUiState state, MutableState hostInput, Composer composer,
            int changed) {
        ad spacingAlignment = ad.i0;
        ComposerImpl skipComposer;
        // When the caller's change bits equal 2 and the composer allows skipping, the whole group
        // is skipped and the last emitted UI is kept. Nothing else may run on this branch, or the
        // slot table would fall out of step.
        if ((changed & 3) == 2 && (skipComposer = (ComposerImpl) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            FillElement fillMaxSize = d.c;
            WeakHashMap insetsHolders = na5.v;
            Modifier screenModifier = androidx.compose.foundation.layout.a.k(
                    nx4.h0(pa5.b(fillMaxSize, z43.u(composer).k), nx4.T(composer)), 20.0F, 12.0F);
            js startAlignment = eu1.l0;
            og topArrangement = sg.c;
            le0 screenMeasure = je0.a(topArrangement, startAlignment, composer, 0);
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // Each layout node is emitted, then bound to its measure policy, locals, key hash and modifier.
            int screenHash = composerImpl.compoundKeyHash;
            te3 screenLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier screenMaterialized = nt2.R(composerImpl, screenModifier);
            yh0.g.getClass();
            dj0 nodeFactory = xh0.b;
            composerImpl.startReusableNode();
            // A node is created only while inserting. On recomposition the existing node is
            // reused, and the set calls below update it in place.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            ad setMeasurePolicy = xh0.e;
            u15.a(composerImpl, setMeasurePolicy, screenMeasure);
            ad setLocalMap = xh0.d;
            u15.a(composerImpl, setLocalMap, screenLocals);
            ad setKeyHash = xh0.f;
            // The key hash is written only on first insert or when the stored hash differs, so an
            // unchanged hash costs no update. This check reads a slot, so it must keep its
            // position relative to the other remembered reads.
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), screenHash)) {
                r10.s(screenHash, composerImpl, screenHash, setKeyHash);
            }
            ad setModifier = xh0.c;
            u15.a(composerImpl, setModifier, screenMaterialized);

            cz2 emptyModifier = cz2.X;
            Modifier headerShape = jp3.p(d.d(emptyModifier, 1.0F), ex3.b(20.0F));
            long headerColor = td0.c(ColorKt.getNordicSurface(), 0.72F, 0.0F, 14);
            z43 rectangleShape = sr3.a;
            Modifier headerBackground = a.b(headerShape, headerColor, rectangleShape);
            long whiteColor = td0.d;
            Modifier headerModifier = androidx.compose.foundation.layout.a.k(
                    ub5.i(headerBackground, 1.0F, td0.c(whiteColor, 0.07F, 0.0F, 14), ex3.b(20.0F)), 6.0F, 4.0F);
            ks centerVertically = eu1.j0;
            ng startArrangement = sg.a;
            kx3 headerMeasure = jx3.a(startArrangement, centerVertically, composerImpl, 48);
            int headerHash = composerImpl.compoundKeyHash;
            te3 headerLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = nt2.R(composerImpl, headerModifier);
            // The header row is a child of the outer column. It is closed by the first end(true)
            // after the title, before the spacer.
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, headerMeasure);
            u15.a(composerImpl, setLocalMap, headerLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), headerHash)) {
                r10.s(headerHash, composerImpl, headerHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, headerMaterialized);
            Modifier backButtonModifier = d.l(emptyModifier, 48.0F);
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            jv.b(onBackClick, backButtonModifier, false, null, singletons.getLambda$1712677443$app(), composerImpl,
                    196656, 28);
            long primaryTextColor = ColorKt.getNordicTextPrimary();
            long titleSize = r22.f0(19);
            vl1 titleWeight = vl1.f0;
            mq4.b("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0441\u0435\u0440\u0432\u0435\u0440\u0443",
                    null, primaryTextColor, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200070, 0, 131026);
            // Closes the header row, so the following spacer belongs to the outer column.
            composerImpl.end(true);
            t94.d(composerImpl, d.f(emptyModifier, 14.0F));

            Modifier statusCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(jp3.p(d.d(emptyModifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(),
                    ex3.b(16.0F)), 16.0F);
            le0 statusCardMeasure = je0.a(new qg(8.0F, true, spacingAlignment), startAlignment, composerImpl, 6);
            int statusCardHash = composerImpl.compoundKeyHash;
            te3 statusCardLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier statusCardMaterialized = nt2.R(composerImpl, statusCardModifier);
            // The status card column holds the icon row and then the ping line.
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, statusCardMeasure);
            u15.a(composerImpl, setLocalMap, statusCardLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), statusCardHash)) {
                r10.s(statusCardHash, composerImpl, statusCardHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, statusCardMaterialized);
            kx3 statusRowMeasure = jx3.a(startArrangement, centerVertically, composerImpl, 48);
            int statusRowHash = composerImpl.compoundKeyHash;
            te3 statusRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier statusRowMaterialized = nt2.R(composerImpl, emptyModifier);
            // The icon row is nested inside the status card column.
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, statusRowMeasure);
            u15.a(composerImpl, setLocalMap, statusRowLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), statusRowHash)) {
                r10.s(statusRowHash, composerImpl, statusRowHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, statusRowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_cloud_upload, null, null, 22.0F, true, 0L,
                    composerImpl, 27696, 36);
            t94.d(composerImpl, d.p(emptyModifier, 10.0F));
            mq4.b(state.getConnectionMode(), null, ColorKt.getNordicAccentBlue(), r22.f0(14), titleWeight, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 200064, 0, 131026);
            // Closes only the icon row. The ping message below stays inside the card.
            composerImpl.end(true);
            mq4.b(state.getLastPingMessage(), null, ColorKt.getNordicTextSecondary(), r22.f0(13), null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composerImpl, 3456, 0, 131058);
            // Closes the status card column.
            composerImpl.end(true);
            t94.d(composerImpl, d.f(emptyModifier, 16.0F));

            Modifier domainCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(jp3.p(d.d(emptyModifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(),
                    ex3.b(16.0F)), 14.0F);
            le0 domainCardMeasure = je0.a(new qg(10.0F, true, spacingAlignment), startAlignment, composerImpl, 6);
            int domainCardHash = composerImpl.compoundKeyHash;
            te3 domainCardLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier domainCardMaterialized = nt2.R(composerImpl, domainCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, domainCardMeasure);
            u15.a(composerImpl, setLocalMap, domainCardLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), domainCardHash)) {
                r10.s(domainCardHash, composerImpl, domainCardHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, domainCardMaterialized);
            long sectionTextColor = ColorKt.getNordicTextPrimary();
            long sectionSize = r22.f0(14);
            vl1 labelWeight = vl1.e0;
            mq4.b("\u0411\u044b\u0441\u0442\u0440\u0430\u044f \u043f\u043e\u0434\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0434\u043e\u043c\u0435\u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 (HTTPS / WSS)",
                    null, sectionTextColor, sectionSize, labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 200070, 0, 131026);
            // The domain row is nested in the domain card column and holds the host field and the
            // fill button.
            kx3 domainRowMeasure = jx3.a(new qg(8.0F, true, spacingAlignment), centerVertically, composerImpl, 54);
            int domainRowHash = composerImpl.compoundKeyHash;
            te3 domainRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier domainRowMaterialized = nt2.R(composerImpl, emptyModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, domainRowMeasure);
            u15.a(composerImpl, setLocalMap, domainRowLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), domainRowHash)) {
                r10.s(domainRowHash, composerImpl, domainRowHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, domainRowMaterialized);
            String hostText = readHostInput(hostInput);
            Modifier hostFieldModifier = lx3.a(emptyModifier);
            // This handler has no change keys. It is created the first time the slot is empty and
            // then reused for every later recomposition.
            Object hostChangeHandler = composerImpl.rememberedValue();
            g7 emptySlot = bi0.a;
            if (hostChangeHandler == emptySlot) {
                hostChangeHandler = new StateUpdateLambda(hostInput, 28);
                composerImpl.updateRememberedValue(hostChangeHandler);
            }
            qa3.a(hostText, (Function1) hostChangeHandler, hostFieldModifier, false, false, null, null,
                    singletons.getLambda$1275004058$app(), null, null, null, null, null, null, true, 0, 0, null, null,
                    composerImpl, 12582960, 12582912, 8257400);
            Modifier fillButtonBackground = a.a(jp3.p(emptyModifier, ex3.b(12.0F)), ColorKt.getAuroraPrimaryGradient(),
                    null, 6);
            // The fill handler is rebuilt when any of these states is reported changed. Otherwise
            // the remembered instance is reused, which keeps the click modifier stable between
            // recompositions.
            boolean fillKeysChanged = composerImpl.changed(httpsUrlField) | composerImpl.changed(wssUrlField)
                    | composerImpl.changed(urlsFilledFlag);
            Object fillClickHandler = composerImpl.rememberedValue();
            if (fillKeysChanged || fillClickHandler == emptySlot) {
                // On click this runs applyHostUrls, which may overwrite both URL fields and set
                // urlsFilledFlag.
                fillClickHandler = new UrlFillLambda(hostInput, httpsUrlField, wssUrlField, urlsFilledFlag);
                composerImpl.updateRememberedValue(fillClickHandler);
            }
            Modifier fillButtonModifier = androidx.compose.foundation.layout.a.k(
                    a.f(fillButtonBackground, false, null, null, (Function0) fillClickHandler, 7), 14.0F, 14.0F);
            ls centerAlignment = eu1.d0;
            xt2 fillButtonMeasure = qv.e(centerAlignment, false);
            int fillButtonHash = composerImpl.compoundKeyHash;
            te3 fillButtonLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier fillButtonMaterialized = nt2.R(composerImpl, fillButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, fillButtonMeasure);
            u15.a(composerImpl, setLocalMap, fillButtonLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), fillButtonHash)) {
                r10.s(fillButtonHash, composerImpl, fillButtonHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, fillButtonMaterialized);
            mq4.b("\u0417\u0430\u043f\u043e\u043b\u043d\u0438\u0442\u044c", null, whiteColor, r22.f0(13), titleWeight,
                    null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 200070, 0, 131026);
            // Closes the fill button box.
            composerImpl.end(true);
            // Closes the domain row.
            composerImpl.end(true);
            // Closes the domain card column. The order of these three ends must mirror the order
            // the nodes were opened.
            composerImpl.end(true);
            t94.d(composerImpl, d.f(emptyModifier, 14.0F));

            String httpsUrl = readHttpsUrl(httpsUrlField);
            Modifier httpsFieldModifier = d.d(emptyModifier, 1.0F);
            boolean httpsFieldChanged = composerImpl.changed(httpsUrlField);
            Object httpsChangeHandler = composerImpl.rememberedValue();
            // The handler is rebuilt only when httpsUrlField is reported changed, so the field
            // callback always writes into the state it reads from.
            if (httpsFieldChanged || httpsChangeHandler == emptySlot) {
                httpsChangeHandler = new StateUpdateLambda(httpsUrlField, 29);
                composerImpl.updateRememberedValue(httpsChangeHandler);
            }
            qa3.a(httpsUrl, (Function1) httpsChangeHandler, httpsFieldModifier, false, false, null,
                    singletons.getLambda$_1853344182$app(), null, null, null, null, null, null, null, true, 0, 0, null,
                    null, composerImpl, 1573248, 12582912, 8257464);
            t94.d(composerImpl, d.f(emptyModifier, 12.0F));
            String wssUrl = readWssUrl(wssUrlField);
            Modifier wssFieldModifier = d.d(emptyModifier, 1.0F);
            boolean wssFieldChanged = composerImpl.changed(wssUrlField);
            Object wssChangeHandler = composerImpl.rememberedValue();
            // Same rule as the HTTPS field: rebuilding on a changed wssUrlField keeps reads and
            // writes on the same state.
            if (wssFieldChanged || wssChangeHandler == emptySlot) {
                wssChangeHandler = new StateChangeLambda(wssUrlField, 0);
                composerImpl.updateRememberedValue(wssChangeHandler);
            }
            qa3.a(wssUrl, (Function1) wssChangeHandler, wssFieldModifier, false, false, null,
                    singletons.getLambda$_1902143757$app(), null, null, null, null, null, null, null, true, 0, 0, null,
                    null, composerImpl, 1573248, 12582912, 8257464);
            t94.d(composerImpl, d.f(emptyModifier, 16.0F));

            Modifier offlineCardModifier = androidx.compose.foundation.layout.a.j(ub5.i(a.b(jp3.p(d.d(emptyModifier, 1.0F),
                    ex3.b(16.0F)), ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(),
                    ex3.b(16.0F)), 14.0F);
            kx3 offlineRowMeasure = jx3.a(startArrangement, centerVertically, composerImpl, 48);
            int offlineRowHash = composerImpl.compoundKeyHash;
            te3 offlineRowLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier offlineRowMaterialized = nt2.R(composerImpl, offlineCardModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, offlineRowMeasure);
            u15.a(composerImpl, setLocalMap, offlineRowLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), offlineRowHash)) {
                r10.s(offlineRowHash, composerImpl, offlineRowHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, offlineRowMaterialized);
            // The text column sits beside the switch in the offline row.
            Modifier offlineTextModifier = lx3.a(emptyModifier);
            le0 offlineTextMeasure = je0.a(topArrangement, startAlignment, composerImpl, 0);
            int offlineTextHash = composerImpl.compoundKeyHash;
            te3 offlineTextLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier offlineTextMaterialized = nt2.R(composerImpl, offlineTextModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, offlineTextMeasure);
            u15.a(composerImpl, setLocalMap, offlineTextLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), offlineTextHash)) {
                r10.s(offlineTextHash, composerImpl, offlineTextHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, offlineTextMaterialized);
            mq4.b("\u041e\u0447\u0435\u0440\u0435\u0434\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0439 \u043e\u0444\u043b\u0430\u0439\u043d",
                    null, ColorKt.getNordicTextPrimary(), r22.f0(14), labelWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 200070, 0, 131026);
            mq4.b("\u0421\u043e\u0445\u0440\u0430\u043d\u044f\u0442\u044c \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u043b\u043e\u043a\u0430\u043b\u044c\u043d\u043e \u0438 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0442\u044c \u043f\u0440\u0438 \u043f\u043e\u044f\u0432\u043b\u0435\u043d\u0438\u0438 \u0441\u0435\u0442\u0438",
                    null, ColorKt.getNordicTextSecondary(), r22.f0(12), null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composerImpl, 3462, 0, 131058);
            // Closes the text column, so the switch is emitted as the next child of the row.
            composerImpl.end(true);
            // The switch shows the value read here. Flipping it happens only through the
            // remembered handler writing offlineQueueToggle, which triggers recomposition.
            boolean offlineQueueEnabled = readToggleFlag(offlineQueueToggle);
            boolean toggleChanged = composerImpl.changed(offlineQueueToggle);
            Object toggleHandler = composerImpl.rememberedValue();
            if (toggleChanged || toggleHandler == emptySlot) {
                toggleHandler = new StateChangeLambda(offlineQueueToggle, 2);
                composerImpl.updateRememberedValue(toggleHandler);
            }
            androidx.compose.material3.a.a(offlineQueueEnabled, (Function1) toggleHandler, null, false, null,
                    composerImpl, 0, 124);
            // Closes the offline row.
            composerImpl.end(true);
            t94.d(composerImpl, d.f(emptyModifier, 18.0F));

            Modifier testButtonBackground = ub5.i(a.b(jp3.p(d.f(d.d(emptyModifier, 1.0F), 48.0F), ex3.b(24.0F)),
                    ColorKt.getNordicSurface(), rectangleShape), 1.0F, ColorKt.getNordicOutline(), ex3.b(24.0F));
            // The keys cover validateCallback and every state the test handler captures. Leaving
            // one out would let a stale handler keep the old object after it changes.
            boolean testKeysChanged = composerImpl.changed(validateCallback) | composerImpl.changed(httpsUrlField)
                    | composerImpl.changed(wssUrlField) | composerImpl.changed(urlsFilledFlag)
                    | composerImpl.changed(offlineQueueToggle);
            Object testClickHandler = composerImpl.rememberedValue();
            if (testKeysChanged || testClickHandler == emptySlot) {
                testClickHandler = new CallbackLambda(validateCallback, httpsUrlField, wssUrlField, urlsFilledFlag,
                        offlineQueueToggle, 4);
                composerImpl.updateRememberedValue(testClickHandler);
            }
            Modifier testButtonModifier = androidx.compose.ui.platform.a.a(
                    a.f(testButtonBackground, false, null, null, (Function0) testClickHandler, 7),
                    "test_vds_connection_button");
            xt2 testButtonMeasure = qv.e(centerAlignment, false);
            int testButtonHash = composerImpl.compoundKeyHash;
            te3 testButtonLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier testButtonMaterialized = nt2.R(composerImpl, testButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, testButtonMeasure);
            u15.a(composerImpl, setLocalMap, testButtonLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), testButtonHash)) {
                r10.s(testButtonHash, composerImpl, testButtonHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, testButtonMaterialized);
            mq4.b("\u041f\u0440\u043e\u0432\u0435\u0440\u0438\u0442\u044c \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c",
                    null, ColorKt.getNordicTextPrimary(), r22.f0(14), labelWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 200070, 0, 131026);
            composerImpl.end(true);
            t94.d(composerImpl, d.f(emptyModifier, 12.0F));

            Modifier saveButtonBackground = a.a(jp3.p(d.f(d.d(emptyModifier, 1.0F), 52.0F), ex3.b(24.0F)),
                    ColorKt.getAuroraPrimaryGradient(), null, 6);
            // onBackClick is a key because the save lambda passes it on to saveServerConfig.
            // Without it, a replaced back action would not reach the remembered handler.
            boolean saveKeysChanged = composerImpl.changed(submitCallback) | composerImpl.changed(httpsUrlField)
                    | composerImpl.changed(wssUrlField) | composerImpl.changed(urlsFilledFlag)
                    | composerImpl.changed(offlineQueueToggle) | composerImpl.changed(onBackClick);
            Object saveClickHandler = composerImpl.rememberedValue();
            if (saveKeysChanged || saveClickHandler == emptySlot) {
                // The lambda reads the states when clicked, not when built, so it sees the latest
                // field values even without rebuilding.
                saveClickHandler = (Function0) () -> saveServerConfig(submitCallback, onBackClick, httpsUrlField,
                        wssUrlField, urlsFilledFlag, offlineQueueToggle);
                composerImpl.updateRememberedValue(saveClickHandler);
            }
            Modifier saveButtonModifier = androidx.compose.ui.platform.a.a(
                    a.f(saveButtonBackground, false, null, null, (Function0) saveClickHandler, 7),
                    "save_server_config_button");
            xt2 saveButtonMeasure = qv.e(centerAlignment, false);
            int saveButtonHash = composerImpl.compoundKeyHash;
            te3 saveButtonLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier saveButtonMaterialized = nt2.R(composerImpl, saveButtonModifier);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            u15.a(composerImpl, setMeasurePolicy, saveButtonMeasure);
            u15.a(composerImpl, setLocalMap, saveButtonLocals);
            if (composerImpl.inserting || !c42.h(composerImpl.rememberedValue(), saveButtonHash)) {
                r10.s(saveButtonHash, composerImpl, saveButtonHash, setKeyHash);
            }
            u15.a(composerImpl, setModifier, saveButtonMaterialized);
            mq4.b("\u0421\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438",
                    null, whiteColor, r22.f0(15), labelWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    200070, 0, 131026);
            composerImpl.end(true);
            t94.d(composerImpl, d.f(emptyModifier, 24.0F));
            // Closes the outer screen column opened at the top of the body.
            composerImpl.end(true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Change callback for the host field.
     */
    private static final Unit onHostInputChanged(MutableState hostInput, String text) {
        // Throws NullPointerException for a null text before anything is written, so hostInput
        // never receives null from here.
        text.getClass();
        writeHostInput(hostInput, text);
        return Unit.INSTANCE;
    }

    /**
     * Fills the HTTPS and WSS fields from the host input. Returns Unit in every case, so callers
     * cannot tell whether anything was written.
     */
    private static final Unit applyHostUrls(MutableState hostInput, MutableState httpsUrlField,
            MutableState wssUrlField, MutableState urlsFilledFlag) {
        // Strip any scheme and trailing slashes, then derive the HTTPS and WSS endpoints from the bare host.
        String hostRaw = uh4.V0(readHostInput(hostInput)).toString();

        // Each prefix call takes the previous result, in this fixed order, and the trailing-slash
        // call runs last.
        String host = uh4.G0(hostRaw, "http://");
        host = uh4.G0(host, "https://");
        host = uh4.G0(host, "ws://");
        host = uh4.G0(host, "wss://");
        host = uh4.W0(host, '/');

        // An empty host writes nothing. Both URL fields keep their old text and urlsFilledFlag is
        // left as it was, so this method only ever sets the flag to true, never to false.
        if (host.length() > 0) {
            writeHttpsUrl(httpsUrlField, "https://" + host + "/v1");
            writeWssUrl(wssUrlField, "wss://" + host + "/e2ee");
            // The flag is written after both URLs, so anything observing it finds both fields
            // already set.
            writeUrlsFilledFlag(urlsFilledFlag, true);
        }
        return Unit.INSTANCE;
    }
}
