package com.example.ui.screens;

import android.net.Uri;

import androidx.compose.foundation.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.network.BloomServerClient;
import com.example.ui.ServerConfigUiState;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.AlignmentConstants;
import unnamed.Arrangements;
import unnamed.BackHandlers;
import unnamed.BorderModifiers;
import unnamed.BoxMeasurePolicies;
import unnamed.BoxMeasurePolicy;
import unnamed.ButtonComposables;
import unnamed.ClipModifiers;
import unnamed.ComposeHelpers;
import unnamed.ComposeNodeFactory;
import unnamed.ComposeUiNodeCompanion;
import unnamed.Composer;
import unnamed.ComposerCompanion;
import unnamed.ComposerEmpty;
import unnamed.ComposerImpl;
import unnamed.ComposerUpdater;
import unnamed.CompositionContext;
import unnamed.ContainerSpec;
import unnamed.CornerShapes;
import unnamed.DimensionUtils;
import unnamed.DismissLambda;
import unnamed.FontWeights;
import unnamed.Function0;
import unnamed.Function1;
import unnamed.Function2;
import unnamed.Function3;
import unnamed.Function4;
import unnamed.HorizontalAlignment;
import unnamed.ImageOnlyMedia;
import unnamed.ImagePickerLambda;
import unnamed.ImagePickerLauncher;
import unnamed.LayoutHelpers;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.ModifierResolver;
import unnamed.MutableState;
import unnamed.NoOpServerCallback;
import unnamed.ObjectUtils;
import unnamed.OutlinedTextFieldComposables;
import unnamed.PickerRequests;
import unnamed.RecomposeScope;
import unnamed.RowMeasureFactory;
import unnamed.RowMeasurePolicy;
import unnamed.RowScopeModifiers;
import unnamed.ShapeDefaults;
import unnamed.SnapshotPolicy;
import unnamed.SnapshotStateFactory;
import unnamed.StateUpdateLambda;
import unnamed.StringConcat;
import unnamed.SubmitAction;
import unnamed.TextComposables;
import unnamed.TextStateLambda;
import unnamed.UiLambda;
import unnamed.Unit;
import unnamed.VerticalAlignment;

/**
 * Profile tab and server setup screens.
 */
public final class ProfileAndSettingsScreensKt {

    /**
     * The uri is ignored, and nothing happens for any value, including null.
     */
    private static final Unit ProfileTabContent$lambda$1$lambda$0(Uri uri) {
        return Unit.INSTANCE;
    }

    /**
     * The stored value is unboxed, so the state must hold a non-null Boolean.
     */
    private static final boolean ProfileTabContent$lambda$11(MutableState confirmDialogVisible) {
        return (Boolean) confirmDialogVisible.getValue();
    }

    private static final void ProfileTabContent$lambda$12(MutableState confirmDialogVisible, boolean visible) {
        confirmDialogVisible.setValue(visible);
    }

    private static final Unit ProfileTabContent$lambda$14$lambda$13(Function1 onAvatarPicked,
            MutableState avatarDialogVisible, Uri uri) {
        // A null uri leaves the avatar dialog open and calls nothing. The dialog is hidden only
        // after onAvatarPicked has received a uri.
        if (uri != null) {
            onAvatarPicked.invoke(uri);
            ProfileTabContent$lambda$9(avatarDialogVisible, false);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$3$lambda$2() {
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$33$lambda$21$lambda$20$lambda$19$lambda$18(
            MutableState editDialogVisible) {
        ProfileTabContent$lambda$6(editDialogVisible, true);
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$33$lambda$23$lambda$22(MutableState avatarDialogVisible) {
        ProfileTabContent$lambda$9(avatarDialogVisible, true);
        return Unit.INSTANCE;
    }

    /**
     * The confirm dialog is hidden before onConfirm runs, so the callback sees it already closed.
     */
    private static final Unit ProfileTabContent$lambda$35$lambda$34(Function0 onConfirm,
            MutableState confirmDialogVisible) {
        ProfileTabContent$lambda$12(confirmDialogVisible, false);
        onConfirm.invoke();
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$37$lambda$36(MutableState confirmDialogVisible) {
        ProfileTabContent$lambda$12(confirmDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * The stored value is cast to String. A non-String value fails here rather than at the caller.
     */
    private static final String ProfileTabContent$lambda$39(MutableState name) {
        return (String) name.getValue();
    }

    private static final void ProfileTabContent$lambda$40(MutableState name, String value) {
        name.setValue(value);
    }

    private static final String ProfileTabContent$lambda$42(MutableState handle) {
        return (String) handle.getValue();
    }

    private static final void ProfileTabContent$lambda$43(MutableState handle, String value) {
        handle.setValue(value);
    }

    private static final String ProfileTabContent$lambda$45(MutableState bio) {
        return (String) bio.getValue();
    }

    private static final void ProfileTabContent$lambda$46(MutableState bio, String value) {
        bio.setValue(value);
    }

    private static final Unit ProfileTabContent$lambda$49$lambda$48(MutableState editDialogVisible) {
        ProfileTabContent$lambda$6(editDialogVisible, false);
        return Unit.INSTANCE;
    }

    private static final boolean ProfileTabContent$lambda$5(MutableState editDialogVisible) {
        return (Boolean) editDialogVisible.getValue();
    }

    private static final Unit ProfileTabContent$lambda$52(Function3 onSaveProfile, String handleError,
            MutableState editDialogVisible, MutableState name, MutableState handle, MutableState bio,
            Composer composer, int changed) {
        ComposerImpl skipComposer;
        // When the low two bits of changed equal 2 and the composer is skipping, nothing has
        // changed. The previous output is kept and the body is not run.
        if ((changed & 3) == 2 && (skipComposer = (ComposerImpl) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // The submit lambda is rebuilt only when onSaveProfile changes. The MutableState
            // holders it also captures are not compared, so new holders would still reach the old
            // lambda.
            boolean callbackChanged = composerImpl.changed(onSaveProfile);
            Object remembered = composerImpl.rememberedValue();
            if (callbackChanged || remembered == ComposerCompanion.Empty) {
                // The save lambda captures the callback and all three text states, so it reads
                // their current values at click time.
                SubmitAction submit = new SubmitAction(onSaveProfile, editDialogVisible, name, handle, bio, 5);
                composerImpl.updateRememberedValue(submit);
                remembered = submit;
            }
            Function0 onConfirm = (Function0) remembered;
            // The length is counted on the stored handle, which never carries the "@" prefix. For
            // example, "anna" has 4 characters and enables saving. A 33-character handle, or any
            // non-null handleError, disables it.
            int handleLength = ProfileTabContent$lambda$42(handle).length();
            // Saving is enabled only for a 4 to 32 character handle without a validation error.
            ButtonComposables.textButton(onConfirm, null, 4 <= handleLength && handleLength < 33 && handleError == null,
                    null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_757481199$app(), composerImpl,
                    805306368, 506);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$52$lambda$51$lambda$50(Function3 onSaveProfile,
            MutableState editDialogVisible, MutableState name, MutableState handle, MutableState bio) {
        // The dialog is hidden before the callback runs. The three text states are not reset, so
        // their values are still read below.
        ProfileTabContent$lambda$6(editDialogVisible, false);
        // The "@" is added only here. A stored handle "anna" is passed as "@anna", and name and
        // bio are passed unchanged.
        onSaveProfile.invoke(ProfileTabContent$lambda$39(name), StringConcat.concat("@", ProfileTabContent$lambda$42(handle)),
                ProfileTabContent$lambda$45(bio));
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$55(MutableState editDialogVisible, Composer composer,
            int changed) {
        ComposerImpl skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (ComposerImpl) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            Object remembered = composerImpl.rememberedValue();
            // This lambda is remembered with no key, so it is built once per position and keeps
            // the first editDialogVisible it received.
            if (remembered == ComposerCompanion.Empty) {
                remembered = new DismissLambda(editDialogVisible, 23);
                composerImpl.updateRememberedValue(remembered);
            }
            // The default mask here is 510, against 506 for the save button. The extra set bit
            // marks the third argument as defaulted, so this literal false does not set the
            // button's enabled state.
            ButtonComposables.textButton((Function0) remembered, null, false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_1156987629$app(), composerImpl,
                    805306374, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$55$lambda$54$lambda$53(MutableState editDialogVisible) {
        ProfileTabContent$lambda$6(editDialogVisible, false);
        return Unit.INSTANCE;
    }

    /**
     * Writing true shows the edit dialog and writing false hides it. Every dismiss and save path
     * ends here.
     */
    private static final void ProfileTabContent$lambda$6(MutableState editDialogVisible, boolean visible) {
        editDialogVisible.setValue(visible);
    }

    private static final Unit ProfileTabContent$lambda$63(String handleError, MutableState name, MutableState handle,
            MutableState bio, Composer composer, int changed) {
        ComposerImpl skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (ComposerImpl) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            // This is a vertical column with 10 units between children and start alignment. It
            // holds the name, handle, optional error and bio.
            BoxMeasurePolicy columnPolicy = BoxMeasurePolicies.measurePolicy(
                    new ContainerSpec(10.0F, true, UiLambda.SPACED_ALIGNMENT), AlignmentConstants.START, composer, 6);
            ComposerImpl hashComposer = (ComposerImpl) composer;
            int keyHash = hashComposer.compoundKeyHash;
            CompositionContext locals = hashComposer.currentCompositionLocalMap();
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier columnModifier = ModifierResolver.materialize(composer, modifierCompanion);
            ComposeNodeFactory nodeFactory = ComposeUiNodeCompanion.CONSTRUCTOR;
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.startNode();
            // While inserting, a new layout node is created. Otherwise the node already in this
            // slot is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            ComposerUpdater.set(composer, ComposeUiNodeCompanion.SET_MEASURE_POLICY, columnPolicy);
            ComposerUpdater.set(composer, ComposeUiNodeCompanion.SET_COMPOSITION_LOCALS, locals);
            UiLambda setKeyHash = ComposeUiNodeCompanion.SET_COMPOSITE_KEY_HASH;
            // The key hash is written on first insertion or when it differs from the stored one,
            // never on every pass.
            if (composerImpl.inserting || !ObjectUtils.areEqual(composerImpl.rememberedValue(), keyHash)) {
                ComposeHelpers.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
            }
            ComposerUpdater.set(composer, ComposeUiNodeCompanion.SET_MODIFIER, columnModifier);
            String nameText = ProfileTabContent$lambda$39(name);
            Modifier nameModifier = d.d(modifierCompanion, 1.0F);
            Object nameCallback = composerImpl.rememberedValue();
            ComposerEmpty empty = ComposerCompanion.Empty;
            if (nameCallback == empty) {
                nameCallback = new StateUpdateLambda(name, 26);
                composerImpl.updateRememberedValue(nameCallback);
            }
            Function1 onNameChange = (Function1) nameCallback;
            ComposableSingletons$ProfileAndSettingsScreensKt singletons = ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE;
            OutlinedTextFieldComposables.outlinedTextField(nameText, onNameChange, nameModifier, false, false, null,
                    singletons.getLambda$_172866519$app(), null, null, null, null, null, null,
                    null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464);
            String handleText = ProfileTabContent$lambda$42(handle);
            Modifier handleModifier = d.d(modifierCompanion, 1.0F);
            Object handleCallback = composerImpl.rememberedValue();
            if (handleCallback == empty) {
                handleCallback = new StateUpdateLambda(handle, 27);
                composerImpl.updateRememberedValue(handleCallback);
            }
            OutlinedTextFieldComposables.outlinedTextField(handleText, (Function1) handleCallback, handleModifier, false,
                    false, null, singletons.getLambda$2002169120$app(), null, null, null,
                    singletons.getLambda$_741662225$app(), null, null, null, true, 0, 0, null, null, composer, 1573296,
                    12582918, 8256440);
            if (handleError != null) {
                // The two branches use distinct group keys. Adding or removing the error text then
                // does not shift the slots of the bio field that follows.
                composerImpl.startReplaceGroup(-1063654066);
                TextComposables.text(handleError, null, ColorKt.getBloomDangerRed(), DimensionUtils.sp(12), null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058);
            } else {
                composerImpl.startReplaceGroup(-1078262413);
            }
            // This closes whichever of the two groups above was started.
            composerImpl.end(false);
            String bioText = ProfileTabContent$lambda$45(bio);
            Modifier bioModifier = d.d(modifierCompanion, 1.0F);
            Object bioCallback = composerImpl.rememberedValue();
            if (bioCallback == empty) {
                // Bio input is stored through its own setter, unchanged, with no cleaning as for
                // the handle.
                bioCallback = new TextStateLambda(bio, 1);
                composerImpl.updateRememberedValue(bioCallback);
            }
            OutlinedTextFieldComposables.outlinedTextField(bioText, (Function1) bioCallback, bioModifier, false, false,
                    null, singletons.getLambda$_829160159$app(), null, null, null, null, null,
                    null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464);
            // This closes the column node started above. end(false) would leave the node open.
            composerImpl.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$63$lambda$62$lambda$57$lambda$56(MutableState name,
            String value) {
        ProfileTabContent$lambda$40(name, value);
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$63$lambda$62$lambda$59$lambda$58(MutableState handle,
            String value) {
        // Every keystroke goes through extractCleanHandle before it is stored. The length rule for
        // the save button is applied to that result, not to the raw input.
        ProfileTabContent$lambda$43(handle, BloomServerClient.INSTANCE.extractCleanHandle(value));
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$63$lambda$62$lambda$61$lambda$60(MutableState bio,
            String value) {
        ProfileTabContent$lambda$46(bio, value);
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$65$lambda$64(MutableState avatarDialogVisible) {
        ProfileTabContent$lambda$9(avatarDialogVisible, false);
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$68(MutableState avatarDialogVisible, Composer composer,
            int changed) {
        ComposerImpl skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (ComposerImpl) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            Object remembered = composerImpl.rememberedValue();
            // This lambda is remembered without a key, so the first avatarDialogVisible passed in
            // is captured for this position.
            if (remembered == ComposerCompanion.Empty) {
                remembered = new DismissLambda(avatarDialogVisible, 18);
                composerImpl.updateRememberedValue(remembered);
            }
            // As in the edit dialog's dismiss button, mask 510 marks the third argument as
            // defaulted.
            ButtonComposables.textButton((Function0) remembered, null, false, null, null, null,
                    ComposableSingletons$ProfileAndSettingsScreensKt.INSTANCE.getLambda$_892063888$app(), composerImpl,
                    805306374, 510);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$68$lambda$67$lambda$66(MutableState avatarDialogVisible) {
        ProfileTabContent$lambda$9(avatarDialogVisible, false);
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$74(ImagePickerLauncher launcher, Composer composer,
            int changed) {
        ComposerImpl skipComposer;
        if ((changed & 3) == 2 && (skipComposer = (ComposerImpl) composer).getSkipping()) {
            skipComposer.skipToGroupEnd();
        } else {
            ContainerSpec columnSpacing = new ContainerSpec(10.0F, true, UiLambda.SPACED_ALIGNMENT);
            HorizontalAlignment start = AlignmentConstants.START;
            // Same column layout as in the edit dialog: 10 units apart, aligned to the start.
            BoxMeasurePolicy columnPolicy = BoxMeasurePolicies.measurePolicy(columnSpacing, start, composer, 6);
            ComposerImpl hashComposer = (ComposerImpl) composer;
            int keyHash = hashComposer.compoundKeyHash;
            CompositionContext locals = hashComposer.currentCompositionLocalMap();
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            Modifier columnModifier = ModifierResolver.materialize(composer, modifierCompanion);
            ComposeNodeFactory nodeFactory = ComposeUiNodeCompanion.CONSTRUCTOR;
            ComposerImpl composerImpl = (ComposerImpl) composer;
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            UiLambda setMeasurePolicy = ComposeUiNodeCompanion.SET_MEASURE_POLICY;
            ComposerUpdater.set(composer, setMeasurePolicy, columnPolicy);
            UiLambda setLocals = ComposeUiNodeCompanion.SET_COMPOSITION_LOCALS;
            ComposerUpdater.set(composer, setLocals, locals);
            UiLambda setKeyHash = ComposeUiNodeCompanion.SET_COMPOSITE_KEY_HASH;
            if (composerImpl.inserting || !ObjectUtils.areEqual(composerImpl.rememberedValue(), keyHash)) {
                ComposeHelpers.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
            }
            UiLambda setModifier = ComposeUiNodeCompanion.SET_MODIFIER;
            ComposerUpdater.set(composer, setModifier, columnModifier);
            TextComposables.text("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u0435 \u0441\u0432\u043e\u0451 \u0444\u043e\u0442\u043e (\u0434\u043e 5 \u041c\u0411, JPG/JPEG/PNG/WEBP).",
                    null, ColorKt.getBloomTextSecondary(), DimensionUtils.sp(12), null, null, 0L, null, 0L, 0, false, 0,
                    0, null, composer, 3462, 0, 131058);
            Modifier cardModifier = BorderModifiers.border(a.b(ClipModifiers.clip(d.d(modifierCompanion, 1.0F),
                    CornerShapes.rounded(12.0F)), ColorKt.getNordicSurface(), ShapeDefaults.RECTANGLE), 1.0F,
                    ColorKt.getNordicOutline(), CornerShapes.rounded(12.0F));
            // The click lambda is rebuilt only when a different launcher instance arrives.
            // Otherwise the remembered one is reused.
            boolean launcherChanged = composerImpl.changedInstance(launcher);
            Object remembered = composerImpl.rememberedValue();
            if (launcherChanged || remembered == ComposerCompanion.Empty) {
                remembered = new ImagePickerLambda(launcher, 5);
                composerImpl.updateRememberedValue(remembered);
            }
            // The clickable card is wrapped in 14 by 12 units, and the row inside centers its
            // children vertically.
            Modifier rowModifier = androidx.compose.foundation.layout.a.k(
                    a.f(cardModifier, false, null, null, (Function0) remembered, 7), 14.0F, 12.0F);
            VerticalAlignment centerVertically = AlignmentConstants.CENTER_VERTICALLY;
            RowMeasurePolicy rowPolicy = RowMeasureFactory.rowMeasurePolicy(Arrangements.START, centerVertically,
                    composer, 48);
            int rowKeyHash = composerImpl.compoundKeyHash;
            CompositionContext rowLocals = composerImpl.currentCompositionLocalMap();
            Modifier rowMaterialized = ModifierResolver.materialize(composer, rowModifier);
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            ComposerUpdater.set(composer, setMeasurePolicy, rowPolicy);
            ComposerUpdater.set(composer, setLocals, rowLocals);
            if (composerImpl.inserting || !ObjectUtils.areEqual(composerImpl.rememberedValue(), rowKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash);
            }
            ComposerUpdater.set(composer, setModifier, rowMaterialized);
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_photo, null, null, 20.0F, true, 0L, composer,
                    27696, 36);
            LayoutHelpers.spacer(composer, d.p(modifierCompanion, 10.0F));
            // The text column takes the row's remaining width after the icon and spacer.
            Modifier textColumnModifier = RowScopeModifiers.weight(modifierCompanion);
            BoxMeasurePolicy textColumnPolicy = BoxMeasurePolicies.measurePolicy(Arrangements.TOP, start, composer, 0);
            int textColumnKeyHash = composerImpl.compoundKeyHash;
            CompositionContext textColumnLocals = composerImpl.currentCompositionLocalMap();
            Modifier textColumnMaterialized = ModifierResolver.materialize(composer, textColumnModifier);
            composerImpl.startNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            ComposerUpdater.set(composer, setMeasurePolicy, textColumnPolicy);
            ComposerUpdater.set(composer, setLocals, textColumnLocals);
            if (composerImpl.inserting || !ObjectUtils.areEqual(composerImpl.rememberedValue(), textColumnKeyHash)) {
                ComposeHelpers.updateCompositeKeyHash(textColumnKeyHash, composerImpl, textColumnKeyHash, setKeyHash);
            }
            ComposerUpdater.set(composer, setModifier, textColumnMaterialized);
            TextComposables.text("\u0417\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u0441\u0432\u043e\u0451 \u0444\u043e\u0442\u043e",
                    null, ColorKt.getBloomTextPrimary(), DimensionUtils.sp(13), FontWeights.TITLE, null, 0L, null, 0L,
                    0, false, 0, 0, null, composer, 200070, 0, 131026);
            TextComposables.text("\u041c\u0430\u043a\u0441. 5 \u041c\u0411 \u2022 .jpg, .jpeg, .png, .webp", null,
                    ColorKt.getBloomTextSecondary(), DimensionUtils.sp(12), null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 3462, 0, 131058);
            // These calls close the nodes in reverse order of opening: the text column, then the
            // row, then the outer column. Each startNode above needs exactly one matching end.
            composerImpl.end(true);
            composerImpl.end(true);
            composerImpl.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$74$lambda$73$lambda$70$lambda$69(ImagePickerLauncher launcher) {
        // The picker request is limited to images. The chosen uri, or null, reaches the callback
        // registered with this launcher.
        launcher.launch(PickerRequests.of(ImageOnlyMedia.INSTANCE));
        return Unit.INSTANCE;
    }

    private static final Unit ProfileTabContent$lambda$75(String firstText, String secondText, String thirdText,
            String fourthText, String fifthText, boolean flag, Function0 onFirstAction, Function3 onSaveProfile,
            Function1 onAvatarPicked, Function0 onSecondAction, Function0 onThirdAction, Function0 onFourthAction,
            Function0 onFifthAction, Function0 onSixthAction, int changed, int changed1, int defaults,
            Composer composer, int force) {
        // The bit set by changed | 1 forces the restarted call to run its body. The flags are
        // recomputed so that prior "same" results are not trusted blindly.
        ProfileTabContent(firstText, secondText, thirdText, fourthText, fifthText, flag, onFirstAction, onSaveProfile,
                onAvatarPicked, onSecondAction, onThirdAction, onFourthAction, onFifthAction, onSixthAction, composer,
                DimensionUtils.updateChangedFlags(changed | 1), DimensionUtils.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    private static final boolean ProfileTabContent$lambda$8(MutableState avatarDialogVisible) {
        return (Boolean) avatarDialogVisible.getValue();
    }

    /**
     * Writing false here is the only way the avatar dialog closes: dismissal, the cancel button,
     * or a picked image.
     */
    private static final void ProfileTabContent$lambda$9(MutableState avatarDialogVisible, boolean visible) {
        avatarDialogVisible.setValue(visible);
    }

    /**
     * Hides the edit dialog by writing false into the given state.
     */
    public static Unit dismissProfileEditDialog(MutableState editDialogVisible) {
        return ProfileTabContent$lambda$55$lambda$54$lambda$53(editDialogVisible);
    }

    /**
     * Forwards the given state to the security center screen's action.
     */
    public static Unit e2eeSecurityCenterAction(MutableState state) {
        return E2EESecurityCenterScreen$lambda$134$lambda$133(state);
    }

    /**
     * Delegates to a callback that discards the uri.
     */
    public static Unit ignoreUri(Uri uri) {
        return ProfileTabContent$lambda$1$lambda$0(uri);
    }

    public static final void ServerSetupScreen(ServerConfigUiState state, Function4 onSaveConfig, Function4 onConnect,
            Function0 onBack, Composer composer, int changed, int defaults) {
        int dirty = changed;
        // With structural equality, writing a value equal to the current one does not invalidate
        // readers.
        SnapshotPolicy policy = SnapshotPolicy.STRUCTURAL_EQUALITY;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1277516648);
        // Each parameter owns a 3-bit slot in dirty: state at 0x6, onSaveConfig at 0x30, onConnect
        // at 0x180, onBack at 0xc00. When the caller left a slot undetermined, it is filled with 4
        // (changed) or 2 (same), shifted into that slot.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.changed(state) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onSaveConfig) ? 32 : 16;
        }
        int connectDefault = defaults & 4;
        // Bit 4 of defaults means onConnect was omitted. The slot is then marked 0x180 so the
        // remembered no-op callback is never compared against it.
        if (connectDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composerImpl.changedInstance(onConnect) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.changedInstance(onBack) ? 2048 : 1024;
        }
        Function4 connectCallback;
        // Skip only when all four argument slots report "same" (bits 1, 4, 7 and 10, which
        // together make 1170) and the force bit 0 is clear. Any changed or uncertain argument
        // recomposes the body.
        if ((dirty & 0x493) == 1170 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            connectCallback = onConnect;
        } else {
            ComposerEmpty empty = ComposerCompanion.Empty;
            if (connectDefault != 0) {
                Object defaultCallback = composerImpl.rememberedValue();
                if (defaultCallback == empty) {
                    // The fallback callback is created once and reused, so a defaulted onConnect
                    // keeps the same identity across recompositions.
                    defaultCallback = new NoOpServerCallback(1);
                    composerImpl.updateRememberedValue(defaultCallback);
                }
                connectCallback = (Function4) defaultCallback;
            } else {
                connectCallback = onConnect;
            }
            // Shifting right by 6 moves onBack's slot (0xc00) down to 0x30, the second-argument
            // slot of backHandler. The mask 0x70 keeps only that slot's bits.
            BackHandlers.backHandler(false, onBack, composerImpl, dirty >> 6 & 0x70, 1);
            // connectionError has no key. It starts as "" and survives changes to state for as
            // long as this screen stays in the composition.
            Object errorHolder = composerImpl.rememberedValue();
            if (errorHolder == empty) {
                errorHolder = SnapshotStateFactory.mutableStateOf("", policy);
                composerImpl.updateRememberedValue(errorHolder);
            }
            MutableState connectionError = (MutableState) errorHolder;
            // Each local copy is keyed on the matching field of state. A new value from state
            // replaces the copy and discards any unsaved edit to that field. An unchanged field
            // keeps the user's edits across recompositions.
            boolean restUrlChanged = composerImpl.changed(state.getRestApiUrl());
            Object restUrlHolder = composerImpl.rememberedValue();
            if (restUrlChanged || restUrlHolder == empty) {
                restUrlHolder = SnapshotStateFactory.mutableStateOf(state.getRestApiUrl(), policy);
                composerImpl.updateRememberedValue(restUrlHolder);
            }
            MutableState restApiUrl = (MutableState) restUrlHolder;
            boolean webSocketUrlChanged = composerImpl.changed(state.getWebSocketUrl());
            Object webSocketUrlHolder = composerImpl.rememberedValue();
            if (webSocketUrlChanged || webSocketUrlHolder == empty) {
                webSocketUrlHolder = SnapshotStateFactory.mutableStateOf(state.getWebSocketUrl(), policy);
                composerImpl.updateRememberedValue(webSocketUrlHolder);
            }
            MutableState webSocketUrl = (MutableState) webSocketUrlHolder;
            boolean tlsPinningChanged = composerImpl.changed(state.getTlsPinningEnabled());
            Object tlsPinningHolder = composerImpl.rememberedValue();
            if (tlsPinningChanged || tlsPinningHolder == empty) {
                tlsPinningHolder = SnapshotStateFactory.mutableStateOf(state.getTlsPinningEnabled(), policy);
                composerImpl.updateRememberedValue(tlsPinningHolder);
            }
            MutableState tlsPinning = (MutableState) tlsPinningHolder;
            boolean offlineQueueChanged = composerImpl.changed(state.getOfflineQueueEnabled());
            Object offlineQueueHolder = composerImpl.rememberedValue();
            if (offlineQueueChanged || offlineQueueHolder == empty) {
                offlineQueueHolder = SnapshotStateFactory.mutableStateOf(state.getOfflineQueueEnabled(), policy);
                composerImpl.updateRememberedValue(offlineQueueHolder);
            }
            MutableState offlineQueue = (MutableState) offlineQueueHolder;
            // Copied to a local that is never reassigned so the content lambda can capture it. It
            // holds the remembered no-op when onConnect was defaulted.
            Function4 contentCallback = connectCallback;
            BloomVisualAssetsKt.NordicTopographicBackground(null, 0.035F,
                    LayoutHelpers.rememberComposableLambda(1310889690,
                    (Function2) (innerComposer, innerChanged) -> serverSetupContent(restApiUrl, webSocketUrl,
                    contentCallback, tlsPinning, offlineQueue, onSaveConfig, onBack, state, connectionError,
                    (Composer) innerComposer, (Integer) innerChanged), composerImpl), composerImpl, 432, 1);
        }
        // A null scope means nothing read here can trigger a restart, so no restart block is
        // installed.
        RecomposeScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            Function4 restartCallback = connectCallback;
            // The restart block passes the original changed and defaults masks back in. A
            // defaulted onConnect is therefore resolved to the remembered no-op again.
            scope.block = (innerComposer, innerChanged) -> serverSetupRecompose(state, onSaveConfig, restartCallback,
                    onBack, changed, defaults, (Composer) innerComposer, (Integer) innerChanged);
        }
    }

    /**
     * Ignores all four values and returns Unit.
     */
    private static final Unit ServerSetupScreen$lambda$159$lambda$158(String restApiUrl, String webSocketUrl,
            boolean tlsPinningEnabled, boolean offlineQueueEnabled) {
        return Unit.INSTANCE;
    }

    private static final String ServerSetupScreen$lambda$161(MutableState connectionError) {
        return (String) connectionError.getValue();
    }

    private static final void ServerSetupScreen$lambda$162(MutableState connectionError, String value) {
        connectionError.setValue(value);
    }

    private static final String ServerSetupScreen$lambda$164(MutableState restApiUrl) {
        return (String) restApiUrl.getValue();
    }

    private static final void ServerSetupScreen$lambda$165(MutableState restApiUrl, String value) {
        restApiUrl.setValue(value);
    }

    private static final String ServerSetupScreen$lambda$167(MutableState webSocketUrl) {
        return (String) webSocketUrl.getValue();
    }

    private static final void ServerSetupScreen$lambda$168(MutableState webSocketUrl, String value) {
        webSocketUrl.setValue(value);
    }

    private static final boolean ServerSetupScreen$lambda$170(MutableState flag) {
        return (Boolean) flag.getValue();
    }

    /**
     * One setter serves both the TLS pinning and offline queue states. Which state is written
     * depends on the holder passed in.
     */
    private static final void ServerSetupScreen$lambda$171(MutableState flag, boolean value) {
        flag.setValue(value);
    }
}
