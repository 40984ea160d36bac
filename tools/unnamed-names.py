#!/usr/bin/env python3
"""Renames minified library names in composer-level Java/Kotlin files to the real public API.

usage: python3 tools/unnamed-names.py FILE...   (edits in place; running it twice changes nothing)

It does only what a rename can do (a minified name pointed at the real public API, and the composer mends):
- `import unnamed.X` of a name below becomes the real import; type uses are renamed;
- static members `X.m` / `X.m(` listed below become the real call;
- on variables and casts of the composer aliases (ki0, di0, ComposerImpl, UiComposerImpl, ...)
  members become the public Composer members: Y -> startRestartGroup, O -> getInserting(),
  P -> getCompoundKeyHash(), q(true) -> endNode(), q(false) -> endReplaceGroup() ...;
- on restart scopes (rq3, RestartScope, RecomposeScope) `s.d = block;` becomes `s.updateScope(block);`.
Names it does not know stay (with their import): point them at a stubs/unnamed/<Name> replacement
or add a rule here. See stubs/unnamed/README.md.
"""
import re
import sys

COMPOSER = "androidx.compose.runtime.Composer"
# simple name in the code -> (FQN to import, name written in its place)
TYPES = {}
for n in ("ki0", "di0", "ComposeContext", "ComposeContextImpl", "UiComposer", "UiComposerImpl",
          "ComposerImpl", "ComposerState", "ComposerApi", "Composer"):
    TYPES[n] = (COMPOSER, "Composer")
for n in ("rq3", "RestartScope", "RecomposeScope"):
    TYPES[n] = ("androidx.compose.runtime.ScopeUpdateScope", "ScopeUpdateScope")
for n in ("i05", "Unit"):
    TYPES[n] = ("kotlin.Unit", "Unit")
FUNCS = {
    "Function0": ("dj0", "ln1", "Function0", "NullaryFunction", "ComposeNodeFactory", "ConstructorFn",
                  "NodeConstructor", "NodeFactory"),
    "Function1": ("mn1", "Function1", "UnaryFunction", "ValueCallback"),
    "Function2": ("qn1", "Function2", "ad", "SendCallback", "KeyHashSetter", "NodeLambda", "NodeSetter",
                  "SetterFn", "UiLambda"),
    "Function3": ("sn1", "Function3"),
    "Function4": ("tn1", "Function4"),
}
for real, names in FUNCS.items():
    for n in names:
        TYPES[n] = ("kotlin.jvm.functions." + real, real)
for n in ("fz2", "UiModifier", "Modifier"):
    TYPES[n] = ("androidx.compose.ui.Modifier", "Modifier")
for n in ("cz2", "EmptyModifier", "ModifierCompanion", "UiModifierCompanion", "ModifierRoot", "BaseModifier"):
    TYPES[n] = ("androidx.compose.ui.Modifier", "Modifier.Companion")
for n in ("te3", "LocalMap", "LocalScope", "LocalValueMap", "LocalValuesMap", "CompositionLocalMap"):
    TYPES[n] = ("androidx.compose.runtime.CompositionLocalMap", "CompositionLocalMap")
for n in ("ks", "VerticalAlignment"):
    TYPES[n] = ("androidx.compose.ui.Alignment", "Alignment.Vertical")
for n in ("js", "HorizontalAlignment"):
    TYPES[n] = ("androidx.compose.ui.Alignment", "Alignment.Horizontal")
TYPES["ls"] = ("androidx.compose.ui.Alignment", "Alignment")
TYPES["t92"] = ("kotlin.jvm.internal.Lambda", "Lambda")
TYPES["oc2"] = ("androidx.compose.foundation.lazy.LazyItemScope", "LazyItemScope")
TYPES["he2"] = ("androidx.compose.foundation.lazy.LazyListScope", "LazyListScope")
TYPES["gc0"] = ("androidx.compose.ui.platform.ClipboardManager", "ClipboardManager")
TYPES["Alignment"] = ("androidx.compose.ui.Alignment", "Alignment")
for n in ("kx3", "le0", "xt2", "MeasurePolicy", "RowMeasurePolicy", "ColumnMeasurePolicy", "BoxMeasurePolicy",
          "RowPolicy", "ColumnPolicy", "LayoutPolicy"):
    TYPES[n] = ("androidx.compose.ui.layout.MeasurePolicy", "MeasurePolicy")
for n in ("l23", "MutableState", "MutableValue", "StateHandle", "StateHolder", "FlagState", "ObservableValue"):
    TYPES[n] = ("androidx.compose.runtime.MutableState", "MutableState")
for n in ("dg4", "ObservedState"):
    TYPES[n] = ("androidx.compose.runtime.State", "State")
for n in ("g7", "EmptyValue", "EmptyMarker"):
    TYPES[n] = (None, "Object")
for n in ("me0", "ColumnScope", "ColumnContentScope"):
    TYPES[n] = ("androidx.compose.foundation.layout.ColumnScope", "ColumnScope")
for n in ("cw", "BoxScope"):
    TYPES[n] = ("androidx.compose.foundation.layout.BoxScope", "BoxScope")
for n in ("v74", "SemanticsReceiver"):
    TYPES[n] = ("androidx.compose.ui.semantics.SemanticsPropertyReceiver", "SemanticsPropertyReceiver")
for n in ("DrawPath", "GraphicsPath"):
    TYPES[n] = ("androidx.compose.ui.graphics.Path", "Path")
for n in ("LifecycleOwner", "bg2", "LifecycleProvider"):
    TYPES[n] = ("androidx.lifecycle.LifecycleOwner", "LifecycleOwner")
for n in ("EffectScope", "e11", "DisposableScope"):
    TYPES[n] = ("androidx.compose.runtime.DisposableEffectScope", "DisposableEffectScope")
for n in ("ProvidableLocal", "CompositionLocalRef"):
    TYPES[n] = ("androidx.compose.runtime.ProvidableCompositionLocal", "ProvidableCompositionLocal")
for n in ("ba2", "LayoutDirection"):
    TYPES[n] = ("androidx.compose.ui.unit.LayoutDirection", "LayoutDirection")
for n in ("lx3", "RowScope", "RowContentScope", "ButtonRowScope"):
    TYPES[n] = ("androidx.compose.foundation.layout.RowScope", "RowScope")  # lx3.a(m) stays: stubs/unnamed/lx3
for n in ("ch0", "ComposableLambda", "ComposableLambdaHolder", "KeyedComposableLambda", "ComposableLambdaImpl"):
    TYPES[n] = ("androidx.compose.runtime.internal.ComposableLambda", "ComposableLambda")
for n in ("DisposableResult", "d11", "DisposableHandle"):
    TYPES[n] = ("androidx.compose.runtime.DisposableEffectResult", "DisposableEffectResult")
TYPES["EdgeInsets"] = ("androidx.core.graphics.Insets", "Insets")
for n in ("EdgePadding", "kb3"):
    TYPES[n] = ("androidx.compose.foundation.layout.PaddingValues", "PaddingValues")
TYPES["DirectionalInsets"] = ("androidx.compose.foundation.layout.WindowInsets", "WindowInsets")
TYPES["WindowInsetsSnapshot"] = ("androidx.core.view.WindowInsetsCompat", "WindowInsetsCompat")
TYPES["InsetsImpl"] = ("androidx.core.view.WindowInsetsCompat", "WindowInsetsCompat")
for n in ("az0", "Density", "DensityScope"):
    TYPES[n] = ("androidx.compose.ui.unit.Density", "Density")
for n in ("EnumEntryList", "EnumValueList"):
    TYPES[n] = ("kotlin.enums.EnumEntries", "EnumEntries")
for n in ("vl1", "FontWeights", "TextWeights"):
    TYPES[n] = ("androidx.compose.ui.text.font.FontWeight", "FontWeight")
TYPES["za"] = ("androidx.compose.ui.graphics.AndroidPath", "AndroidPath")
TYPES["FocusRequester"] = ("androidx.compose.ui.focus.FocusRequester", "FocusRequester")
for n in ("t92", "LambdaBase"):
    TYPES[n] = ("kotlin.jvm.internal.Lambda", "Lambda")
for n in ("dx3", "CornerShape"):
    TYPES[n] = ("androidx.compose.foundation.shape.RoundedCornerShape", "RoundedCornerShape")
TYPES["og"] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.Vertical")
TYPES["InputChange"] = ("androidx.compose.ui.input.pointer.PointerInputChange", "PointerInputChange")
# call screens (Kotlin pieces): state holders and value classes the lambdas take
for n in ("l13", "dd3", "IntStateHolder", "SnapshotIntHolder"):
    TYPES[n] = ("androidx.compose.runtime.MutableIntState", "MutableIntState")
for n in ("g13", "cd3"):
    TYPES[n] = ("androidx.compose.runtime.MutableFloatState", "MutableFloatState")
for n in ("f32", "IntSizeValue"):
    TYPES[n] = ("androidx.compose.ui.unit.IntSize", "IntSize")
TYPES["IntOffsetValue"] = ("androidx.compose.ui.unit.IntOffset", "IntOffset")
TYPES["CanvasScope"] = ("androidx.compose.ui.graphics.drawscope.DrawScope", "DrawScope")
TYPES["SemanticsScope"] = ("androidx.compose.ui.semantics.SemanticsPropertyReceiver", "SemanticsPropertyReceiver")
TYPES["ThemeColors"] = ("androidx.compose.material3.ColorScheme", "ColorScheme")
for n, fq in (("ar1", "androidx.compose.runtime.SnapshotMutationPolicy"),
              ("v75", "androidx.compose.ui.text.input.VisualTransformation"),
              ("hy4", "androidx.compose.material3.Typography"),
              ("vg4", "androidx.compose.runtime.ProvidableCompositionLocal"),
              ("u74", "androidx.compose.ui.semantics.SemanticsPropertyKey"),
              ("i74", "androidx.compose.ui.semantics.SemanticsConfiguration"),
              ("gs2", "androidx.activity.compose.ManagedActivityResultLauncher"),
              ("dx3", "androidx.compose.foundation.shape.RoundedCornerShape"),
              ("ye", "androidx.compose.ui.text.AnnotatedString"),
              ("fr4", "androidx.compose.ui.text.TextStyle"),
              ("xe4", "androidx.compose.ui.text.SpanStyle"),
              ("l92", "androidx.compose.foundation.text.KeyboardOptions"),
              ("qe4", "androidx.compose.ui.graphics.SolidColor"),
              ("mo4", "androidx.compose.ui.text.style.TextAlign")):
    TYPES[n] = (fq, fq.rsplit(".", 1)[1])
TYPES["we"] = ("androidx.compose.ui.text.AnnotatedString", "AnnotatedString.Builder")
TYPES["og"] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.Vertical")

# readable aliases of the profile/settings screens (same real names as the minified ones above)
for n in ("Callback",):
    TYPES[n] = ("kotlin.jvm.functions.Function0", "Function0")
for n in ("UnitValue",):
    TYPES[n] = ("kotlin.Unit", "Unit")
for n in ("HorizontalArrangement",):
    TYPES[n] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.Horizontal")
for n in ("VerticalArrangement",):
    TYPES[n] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.Vertical")
for n in ("OutlineShape",):
    TYPES[n] = ("androidx.compose.ui.graphics.Shape", "Shape")
for n in ("BoxMeasurePolicy", "ColumnMeasurePolicy", "RowMeasurePolicy"):
    TYPES[n] = ("androidx.compose.ui.layout.MeasurePolicy", "MeasurePolicy")
for n in ("NodeLambda", "NodeSetter"):
    TYPES[n] = ("kotlin.jvm.functions.Function2", "Function2")
TYPES["TextStyleSpec"] = ("androidx.compose.ui.text.TextStyle", "TextStyle")
TYPES["TypographySet"] = ("androidx.compose.material3.Typography", "Typography")
TYPES["SnapshotPolicy"] = ("androidx.compose.runtime.SnapshotMutationPolicy", "SnapshotMutationPolicy")
TYPES["ImagePickerLauncher"] = ("androidx.activity.compose.ManagedActivityResultLauncher", "ManagedActivityResultLauncher")
TYPES["ComposerEmpty"] = (None, "Object")
TYPES["CompositionContext"] = ("androidx.compose.runtime.CompositionLocalMap", "CompositionLocalMap")
TYPES["ContainerSpec"] = ("unnamed.qg", "qg")
TYPES["SpacedArrangement"] = ("unnamed.qg", "qg")
TYPES["ng"] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.Horizontal")
TYPES["RevokeHandler"] = ("kotlin.jvm.functions.Function0", "Function0")
TYPES["ScopedContentLambda"] = ("androidx.compose.runtime.internal.ComposableLambda", "ComposableLambda")

# "Name.member" (field read) or "Name.member(" (call) -> (FQN to import or None, replacement)
EMPTY = ("androidx.compose.runtime.Composer", "Composer.Companion.getEmpty()")
STATICS = {
    "i05.a": ("kotlin.Unit", "Unit.INSTANCE"),
    "cz2.X": ("androidx.compose.ui.Modifier", "Modifier.Companion"),
    "EmptyModifier.INSTANCE": ("androidx.compose.ui.Modifier", "Modifier.Companion"),
    "ModifierCompanion.INSTANCE": ("androidx.compose.ui.Modifier", "Modifier.Companion"),
    "bi0.a": EMPTY, "ComposerSentinels.EMPTY": EMPTY, "ComposerSentinels.Empty": EMPTY,
    "ComposerCompanion.Empty": EMPTY, "ComposerDefaults.empty": EMPTY, "EmptySlot.VALUE": EMPTY,
    "yh0.g": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion"),
    "xh0.a(": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getConstructor("),
    "xh0.b(": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getSetModifier("),
    "xh0.b": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getConstructor()"),
    "xh0.c": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getSetModifier()"),
    "xh0.d": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getSetResolvedCompositionLocals()"),
    "xh0.e": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getSetMeasurePolicy()"),
    "xh0.f": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion.getSetCompositeKeyHash()"),
    "sr3.a": ("androidx.compose.ui.graphics.RectangleShapeKt", "RectangleShapeKt.getRectangleShape()"),
    "jx3.a(": ("androidx.compose.foundation.layout.RowKt", "RowKt.rowMeasurePolicy("),
    "je0.a(": ("androidx.compose.foundation.layout.ColumnKt", "ColumnKt.columnMeasurePolicy("),
    "qv.e(": ("androidx.compose.foundation.layout.BoxKt", "BoxKt.maybeCachedBoxMeasurePolicy("),
    "qv.a(": ("androidx.compose.foundation.layout.BoxKt", "BoxKt.Box("),
    "nt2.R(": ("androidx.compose.ui.ComposedModifierKt", "ComposedModifierKt.materializeModifier("),
    "nt2.e0(": ("kotlin.math.MathKt", "MathKt.roundToInt("),
    "nt2.b0(": ("androidx.activity.compose.ActivityResultRegistryKt",
                "ActivityResultRegistryKt.rememberLauncherForActivityResult("),
    "c42.h(": ("kotlin.jvm.internal.Intrinsics", "Intrinsics.areEqual("),
    "r22.G0(": ("androidx.compose.runtime.RecomposeScopeImplKt", "RecomposeScopeImplKt.updateChangedFlags("),
    "ChangeFlags.updateChangedFlags(": ("androidx.compose.runtime.RecomposeScopeImplKt",
                                        "RecomposeScopeImplKt.updateChangedFlags("),
    "r22.f0(": ("androidx.compose.ui.unit.TextUnitKt", "TextUnitKt.getSp("),
    "r22.a(": ("androidx.compose.runtime.EffectsKt", "EffectsKt.LaunchedEffect("),
    "jp3.p(": ("androidx.compose.ui.draw.ClipKt", "ClipKt.clip("),
    "hk.d(": (None, "androidx.compose.ui.graphics.ColorKt.Color("),
    "hk.a(": ("androidx.compose.foundation.CanvasKt", "CanvasKt.Canvas("),
    "DrawingHelpers.color(": (None, "androidx.compose.ui.graphics.ColorKt.Color("),
    "DrawingHelpers.canvas(": ("androidx.compose.foundation.CanvasKt", "CanvasKt.Canvas("),
    "GraphicsUtil.newPath(": ("androidx.compose.ui.graphics.AndroidPath_androidKt", "AndroidPath_androidKt.Path("),
    "GraphicsUtil.coerceIn(": ("kotlin.ranges.RangesKt", "RangesKt.coerceIn("),
    "xs0.c(": ("androidx.compose.ui.graphics.AndroidPath_androidKt", "AndroidPath_androidKt.Path("),
    "k74.a(": ("androidx.compose.ui.semantics.SemanticsModifierKt", "SemanticsModifierKt.semantics("),
    "SemanticsModifiers.semantics(": ("androidx.compose.ui.semantics.SemanticsModifierKt", "SemanticsModifierKt.semantics("),
    "t74.f(": ("androidx.compose.ui.semantics.SemanticsPropertiesKt", "SemanticsPropertiesKt.setContentDescription("),
    "SemanticsSetters.setContentDescription(": ("androidx.compose.ui.semantics.SemanticsPropertiesKt",
                                                "SemanticsPropertiesKt.setContentDescription("),
    "StateFactory.mutableStateOf(": ("androidx.compose.runtime.SnapshotStateKt", "SnapshotStateKt.mutableStateOf("),
    "StatePolicies.DEFAULT_POLICY": ("androidx.compose.runtime.SnapshotStateKt", "SnapshotStateKt.structuralEqualityPolicy()"),
    "Effects.disposableEffect(": ("androidx.compose.runtime.EffectsKt", "EffectsKt.DisposableEffect("),
    "RangeUtil.clamp(": ("kotlin.ranges.RangesKt", "RangesKt.coerceIn("),
    "RangeUtil.clampLong(": ("kotlin.ranges.RangesKt", "RangesKt.coerceIn("),
    "Lists.listOf(": ("kotlin.collections.CollectionsKt", "CollectionsKt.listOf("),
    "RootInsetsAccess.getRootWindowInsets(": ("androidx.core.view.ViewCompat", "ViewCompat.getRootWindowInsets("),
    "OffsetPacking.pack(": ("androidx.compose.ui.geometry.OffsetKt", "OffsetKt.Offset("),
    "CompositionLocals.DENSITY": ("androidx.compose.ui.platform.CompositionLocalsKt", "CompositionLocalsKt.getLocalDensity()"),
    "CompositionLocals.LAYOUT_DIRECTION": ("androidx.compose.ui.platform.CompositionLocalsKt",
                                          "CompositionLocalsKt.getLocalLayoutDirection()"),
    "new DefaultingCompositionLocal(": ("androidx.compose.runtime.CompositionLocalKt",
                                        "CompositionLocalKt.staticCompositionLocalOf("),
    "new StaticLocal(": ("androidx.compose.runtime.CompositionLocalKt", "CompositionLocalKt.staticCompositionLocalOf("),
    "new vg4(": ("androidx.compose.runtime.CompositionLocalKt", "CompositionLocalKt.staticCompositionLocalOf("),
    "EdgeInsets.NONE": ("androidx.core.graphics.Insets", "Insets.NONE"),
    "EdgeInsets.of(": ("androidx.core.graphics.Insets", "Insets.of("),
    "InsetsHolderAccess.current(": ("androidx.compose.foundation.layout.WindowInsetsHolder",
                                    "WindowInsetsHolder.Companion.current("),
    "CollectionUtil.toList(": ("kotlin.collections.CollectionsKt", "CollectionsKt.toList("),
    "CollectionUtil.toMutableSet(": ("kotlin.collections.CollectionsKt", "CollectionsKt.toMutableSet("),
    "CollectionUtil.toSet(": ("kotlin.collections.CollectionsKt", "CollectionsKt.toSet("),
    "ArrayUtil.filterNotNull(": ("kotlin.collections.ArraysKt", "ArraysKt.filterNotNull("),
    "ArrayUtil.toList(": ("kotlin.collections.ArraysKt", "ArraysKt.toList("),
    "EnumSupport.enumEntries(": ("kotlin.enums.EnumEntriesKt", "EnumEntriesKt.enumEntries("),
    "EnumEntriesSupport.enumEntries(": ("kotlin.enums.EnumEntriesKt", "EnumEntriesKt.enumEntries("),
    "ad.i0": ("unnamed.qg", "qg.i0"),
    "uh4.z0(": ("kotlin.text.StringsKt", "StringsKt.isBlank("),
    "uh4.V0(": ("kotlin.text.StringsKt", "StringsKt.trim("),
    "uh4.G0(": ("kotlin.text.StringsKt", "StringsKt.removePrefix("),
    "xs0.n(": ("kotlin.ranges.RangesKt", "RangesKt.coerceIn("),
    "xs0.o(": ("kotlin.ranges.RangesKt", "RangesKt.coerceIn("),
    "vk1.Z": ("androidx.compose.ui.text.font.FontFamily", "FontFamily.Companion.getMonospace()"),
    "TextUnits.sp(": ("androidx.compose.ui.unit.TextUnitKt", "TextUnitKt.getSp("),
    "Updater.set(": ("unnamed.u15", "u15.set("),
    "NodeUpdater.set(": ("unnamed.u15", "u15.set("),
    "RowLayout.measurePolicy(": ("androidx.compose.foundation.layout.RowKt", "RowKt.rowMeasurePolicy("),
    "RowLayout.rowMeasurePolicy(": ("androidx.compose.foundation.layout.RowKt", "RowKt.rowMeasurePolicy("),
    "ModifierMaterializer.materialize(": ("androidx.compose.ui.ComposedModifierKt", "ComposedModifierKt.materializeModifier("),
    "ComposeHelpers.materializeModifier(": ("androidx.compose.ui.ComposedModifierKt", "ComposedModifierKt.materializeModifier("),
    "ComposeHelpers.roundToInt(": ("kotlin.math.MathKt", "MathKt.roundToInt("),
    "Equality.areEqual(": ("kotlin.jvm.internal.Intrinsics", "Intrinsics.areEqual("),
    "Equality.isEqual(": ("kotlin.jvm.internal.Intrinsics", "Intrinsics.areEqual("),
    "ClipModifiers.clip(": ("androidx.compose.ui.draw.ClipKt", "ClipKt.clip("),
    "UiNode.COMPANION": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion"),
    "UiNode.Companion": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion"),
    "UiNode.companion": ("androidx.compose.ui.node.ComposeUiNode", "ComposeUiNode.Companion"),
    "BoxLayout.boxMeasurePolicy(": ("androidx.compose.foundation.layout.BoxKt", "BoxKt.maybeCachedBoxMeasurePolicy("),
    "BoxLayout.measurePolicy(": ("androidx.compose.foundation.layout.BoxKt", "BoxKt.maybeCachedBoxMeasurePolicy("),
    "CornerShapes.DEFAULT": ("unnamed.ex3", "ex3.a"),
    "CornerShapes.fullyRounded(": ("unnamed.ex3", "ex3.a("),
    "CornerShapes.rounded(": ("unnamed.ex3", "ex3.b("),
    "b42.P(": ("androidx.compose.runtime.SnapshotStateKt", "SnapshotStateKt.mutableStateOf("),
    "ar1.B0": ("androidx.compose.runtime.SnapshotStateKt", "SnapshotStateKt.structuralEqualityPolicy()"),
    "ar1.E0": ("androidx.compose.ui.text.input.VisualTransformation", "VisualTransformation.Companion.getNone()"),
    "new SpacedArrangement(": ("unnamed.qg", "new qg("),
    "new ContainerSpec(": ("unnamed.qg", "new qg("),
    "TextComposables.Text(": ("unnamed.mq4", "mq4.b("),
    "TextComposables.text(": ("unnamed.mq4", "mq4.b("),
    "TextElements.text(": ("unnamed.mq4", "mq4.b("),
    "androidx.compose.ui.platform.a.a(": (None, "androidx.compose.ui.platform.TestTagKt.testTag("),
    "androidx.compose.animation.a.b(": (None, "androidx.compose.animation.AnimatedVisibilityKt.AnimatedVisibility("),
    "LayoutDirection.Ltr": ("androidx.compose.ui.unit.LayoutDirection", "LayoutDirection.Ltr"),
    "ar1.B0": ("androidx.compose.runtime.SnapshotStateKt", "SnapshotStateKt.structuralEqualityPolicy()"),
    "ar1.E0": ("androidx.compose.ui.text.input.VisualTransformation", "VisualTransformation.Companion.getNone()"),
    "b42.P(": ("androidx.compose.runtime.SnapshotStateKt", "SnapshotStateKt.mutableStateOf("),
    "bi4.l0(": ("kotlin.text.StringsKt", "StringsKt.startsWith("),
    "z82.d(": ("androidx.activity.compose.BackHandlerKt", "BackHandlerKt.BackHandler("),
    "f4.a": ("androidx.activity.result.contract.ActivityResultContracts",
             "ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE"),
    "vk1.Z": ("androidx.compose.ui.text.font.FontFamily", "FontFamily.Companion.getMonospace()"),
    "nx4.h0(": ("androidx.compose.foundation.layout.WindowInsetsPaddingKt", "WindowInsetsPaddingKt.windowInsetsPadding("),
    "iy4.a": ("androidx.compose.material3.TypographyKt", "TypographyKt.getLocalTypography()"),
    "r74.C": ("androidx.compose.ui.semantics.SemanticsProperties", "SemanticsProperties.INSTANCE.getPassword()"),
    "rr.b(": ("androidx.compose.foundation.text.BasicTextFieldKt", "BasicTextFieldKt.BasicTextField("),
    "new fr4(": (None, "fr4.create("), "new xe4(": (None, "xe4.create("), "new l92(": (None, "l92.create("),
    "new qe4(": (None, "qe4.create("), "new mo4(": (None, "mo4.create("),
}
# readable aliases of the profile/settings screens
_A = "androidx.compose.ui.Alignment"
for key, real in (("Alignments.center", "Center"), ("Alignments.centerVertically", "CenterVertically"),
                  ("Alignments.start", "Start"), ("Alignments.topStart", "TopStart"), ("BoxAlignments.center", "Center"),
                  ("AlignmentConstants.CENTER_VERTICALLY", "CenterVertically"), ("AlignmentConstants.START", "Start")):
    STATICS[key] = (_A, "Alignment.Companion.get%s()" % real)
for key, real in (("Arrangements.start", "Start"), ("Arrangements.top", "Top"), ("Arrangements.START", "Start"),
                  ("Arrangements.TOP", "Top")):
    STATICS[key] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.INSTANCE.get%s()" % real)
_N = "androidx.compose.ui.node.ComposeUiNode"
for owner, names in (("NodeSetters", ("constructor", "setCompositeKeyHash", "setLocalMap", "setMeasurePolicy", "setModifier")),
                     ("UiNodeOps", ("constructor", "setKeyHash", "setLocalMap", "setMeasurePolicy", "setModifier")),
                     ("ComposeUiNodeCompanion", ("CONSTRUCTOR", "SET_COMPOSITE_KEY_HASH", "SET_COMPOSITION_LOCALS",
                                                 "SET_MEASURE_POLICY", "SET_MODIFIER"))):
    for name, real in zip(names, ("Constructor", "SetCompositeKeyHash", "SetResolvedCompositionLocals",
                                  "SetMeasurePolicy", "SetModifier")):
        STATICS[owner + "." + name] = (_N, "ComposeUiNode.Companion.get%s()" % real)
STATICS["UiNodeOps.factory"] = (_N, "ComposeUiNode.Companion.getConstructor()")
STATICS["UiNode.companion"] = (_N, "ComposeUiNode.Companion")
for key in ("ShapeDefaults.rectangle", "ShapeDefaults.RECTANGLE", "Shapes.rectangle", "PlainShapes.rectangle"):
    STATICS[key] = ("androidx.compose.ui.graphics.RectangleShapeKt", "RectangleShapeKt.getRectangleShape()")
for owner, member, fq, rep in (
        ("Borders", "border", "unnamed.ub5", "ub5.i"), ("BorderModifiers", "border", "unnamed.ub5", "ub5.i"),
        ("ClipModifiers", "clip", "androidx.compose.ui.draw.ClipKt", "ClipKt.clip"),
        ("BoxLayout", "measurePolicy", "androidx.compose.foundation.layout.BoxKt", "BoxKt.maybeCachedBoxMeasurePolicy"),
        ("BoxPolicies", "measurePolicy", "androidx.compose.foundation.layout.BoxKt", "BoxKt.maybeCachedBoxMeasurePolicy"),
        ("BoxPolicies", "boxMeasurePolicy", "androidx.compose.foundation.layout.BoxKt", "BoxKt.maybeCachedBoxMeasurePolicy"),
        ("BoxMeasurePolicies", "measurePolicy", "androidx.compose.foundation.layout.BoxKt",
         "BoxKt.maybeCachedBoxMeasurePolicy"),
        ("ColumnLayout", "measurePolicy", "androidx.compose.foundation.layout.ColumnKt", "ColumnKt.columnMeasurePolicy"),
        ("ColumnPolicies", "columnMeasurePolicy", "androidx.compose.foundation.layout.ColumnKt",
         "ColumnKt.columnMeasurePolicy"),
        ("RowLayout", "measurePolicy", "androidx.compose.foundation.layout.RowKt", "RowKt.rowMeasurePolicy"),
        ("RowPolicies", "rowMeasurePolicy", "androidx.compose.foundation.layout.RowKt", "RowKt.rowMeasurePolicy"),
        ("RowMeasureFactory", "rowMeasurePolicy", "androidx.compose.foundation.layout.RowKt", "RowKt.rowMeasurePolicy"),
        ("ComposeHelpers", "setCompositeKeyHash", "unnamed.r10", "r10.s"),
        ("ComposeHelpers", "updateCompositeKeyHash", "unnamed.r10", "r10.s"),
        ("KeyHashUpdater", "update", "unnamed.r10", "r10.s"),
        ("ComposeHelpers", "surround", "unnamed.r10", "r10.e"),
        ("Equality", "areEqual", "kotlin.jvm.internal.Intrinsics", "Intrinsics.areEqual"),
        ("ValueChecks", "areEqual", "kotlin.jvm.internal.Intrinsics", "Intrinsics.areEqual"),
        ("ObjectUtils", "areEqual", "kotlin.jvm.internal.Intrinsics", "Intrinsics.areEqual"),
        ("ColorValues", "withAlpha", "unnamed.td0", "td0.c"), ("Colors", "withAlpha", "unnamed.td0", "td0.c"),
        ("ColorCopy", "withAlpha", "unnamed.td0", "td0.c"),
        ("RoundedShapes", "rounded", "unnamed.ex3", "ex3.b"), ("CornerShapes", "rounded", "unnamed.ex3", "ex3.b"),
        ("CornerShapes", "fullyRounded", "unnamed.ex3", "ex3.a"),
        ("IconButtons", "iconButton", "unnamed.jv", "jv.b"),
        ("InsetPadding", "windowInsetsPadding", "androidx.compose.foundation.layout.WindowInsetsPaddingKt",
         "WindowInsetsPaddingKt.windowInsetsPadding"),
        ("InsetsPadding", "windowInsetsPadding", "androidx.compose.foundation.layout.WindowInsetsPaddingKt",
         "WindowInsetsPaddingKt.windowInsetsPadding"),
        ("Materializer", "materialize", "androidx.compose.ui.ComposedModifierKt", "ComposedModifierKt.materializeModifier"),
        ("ModifierMaterializer", "materialize", "androidx.compose.ui.ComposedModifierKt",
         "ComposedModifierKt.materializeModifier"),
        ("ModifierResolver", "materialize", "androidx.compose.ui.ComposedModifierKt",
         "ComposedModifierKt.materializeModifier"),
        ("NodeUpdater", "set", "unnamed.u15", "u15.a"), ("ComposerUpdater", "set", "unnamed.u15", "u15.a"),
        ("Spacers", "spacer", "unnamed.t94", "t94.d"), ("LayoutHelpers", "spacer", "unnamed.t94", "t94.d"),
        ("LayoutHelpers", "rememberComposableLambda", "unnamed.t94", "t94.W"),
        ("StringOps", "take", "unnamed.uh4", "uh4.U0"),
        ("SurfaceFill", "fill", None, "androidx.compose.foundation.a.c"),
        ("TextUnits", "sp", "androidx.compose.ui.unit.TextUnitKt", "TextUnitKt.getSp"),
        ("TextSizes", "sp", "androidx.compose.ui.unit.TextUnitKt", "TextUnitKt.getSp"),
        ("DimensionUtils", "sp", "androidx.compose.ui.unit.TextUnitKt", "TextUnitKt.getSp"),
        ("DimensionUtils", "updateChangedFlags", "androidx.compose.runtime.RecomposeScopeImplKt",
         "RecomposeScopeImplKt.updateChangedFlags"),
        ("Texts", "text", "unnamed.mq4", "mq4.b"), ("TextViews", "text", "unnamed.mq4", "mq4.b"),
        ("TextComposables", "text", "unnamed.mq4", "mq4.b"), ("TextElements", "text", "unnamed.mq4", "mq4.b"),
        ("TextStyleSpec", "copyWith", "unnamed.fr4", "fr4.a"),
        ("TextChecks", "isBlank", "kotlin.text.StringsKt", "StringsKt.isBlank"),
        ("RowWeights", "weighted", "unnamed.lx3", "lx3.a"), ("RowScopeModifiers", "weight", "unnamed.lx3", "lx3.a"),
        ("SnapshotStateFactory", "mutableStateOf", "androidx.compose.runtime.SnapshotStateKt",
         "SnapshotStateKt.mutableStateOf"),
        ("BackHandlers", "backHandler", "androidx.activity.compose.BackHandlerKt", "BackHandlerKt.BackHandler")):
    STATICS["%s.%s(" % (owner, member)] = (fq, rep + "(")
STATICS["ButtonComposables.textButton("] = ("unnamed.jv", "jv.d(")
STATICS["pa5.b("] = (None, "androidx.compose.foundation.a.c(")
STATICS["na5.v"] = ("unnamed.InsetsHolderRegistry", "InsetsHolderRegistry.VIEW_HOLDERS")
STATICS["OutlinedTextFieldComposables.outlinedTextField("] = ("unnamed.qa3", "qa3.a(")
STATICS["PickerRequests.of("] = ("unnamed.fe5", "fe5.s(")
STATICS["ColorValues.white"] = ("unnamed.td0", "td0.d")
STATICS["Colors.light"] = ("unnamed.td0", "td0.d")
STATICS["OutlineShapes.rounded"] = ("unnamed.ex3", "ex3.a")
STATICS["FontFamilies.monospace"] = ("androidx.compose.ui.text.font.FontFamily", "FontFamily.Companion.getMonospace()")
STATICS["InsetsHolder.holders"] = ("unnamed.InsetsHolderRegistry", "InsetsHolderRegistry.VIEW_HOLDERS")
STATICS["InsetsHolder.viewInsets"] = ("unnamed.InsetsHolderRegistry", "InsetsHolderRegistry.VIEW_HOLDERS")
STATICS["TypographyLocals.localTypography"] = ("androidx.compose.material3.TypographyKt", "TypographyKt.getLocalTypography()")
STATICS["SnapshotPolicy.STRUCTURAL_EQUALITY"] = ("androidx.compose.runtime.SnapshotStateKt",
                                                "SnapshotStateKt.structuralEqualityPolicy()")
STATICS["ImageOnlyMedia.INSTANCE"] = ("androidx.activity.result.contract.ActivityResultContracts",
                                      "ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE")
STATICS["new SpacedArrangement("] = ("unnamed.qg", "new qg(")
STATICS["new ContainerSpec("] = ("unnamed.qg", "new qg(")
STATICS["NodeLambda.spacingAlignment"] = ("unnamed.qg", "qg.i0")
STATICS["UiLambda.SPACED_ALIGNMENT"] = ("unnamed.qg", "qg.i0")
for owner in ("FontWeights", "TextWeights"):
    for member, real in (("bold", "Bold"), ("semiBold", "SemiBold"), ("medium", "Medium"), ("strong", "Bold")):
        STATICS["%s.%s" % (owner, member)] = ("androidx.compose.ui.text.font.FontWeight", "FontWeight.Companion.get%s()" % real)
for member, real in (("Y", "TopStart"), ("Z", "TopCenter"), ("d0", "Center"), ("h0", "BottomEnd"), ("i0", "Top"),
                     ("j0", "CenterVertically"), ("l0", "Start"), ("m0", "CenterHorizontally"), ("n0", "End")):
    STATICS["eu1." + member] = ("androidx.compose.ui.Alignment", "Alignment.Companion.get%s()" % real)
for member, real in (("a", "Start"), ("b", "End"), ("c", "Top"), ("e", "Center"), ("f", "SpaceBetween")):
    STATICS["sg." + member] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.INSTANCE.get%s()" % real)
for member, real in (("d0", "Medium"), ("e0", "SemiBold"), ("f0", "Bold"), ("g0", "ExtraBold")):
    STATICS["vl1." + member] = ("androidx.compose.ui.text.font.FontWeight", "FontWeight.Companion.get%s()" % real)

for member, real in (("ROW_DEFAULT", "Start"), ("START", "Start"), ("Start", "Start"), ("TOP", "Top"),
                     ("rowArrangement", "Start"), ("start", "Start"), ("top", "Top")):
    STATICS["Arrangements." + member] = ("androidx.compose.foundation.layout.Arrangement", "Arrangement.INSTANCE.get%s()" % real)
for holder in ("Alignments", "Alignment", "AlignmentConstants", "BoxAlignments"):
    for member, real in (("COLUMN_ALIGNMENT", "Start"), ("CenterVertically", "CenterVertically"),
                         ("centerVertically", "CenterVertically"), ("rowVerticalAlignment", "CenterVertically"),
                         ("center", "Center"), ("CENTER", "Center"), ("start", "Start"), ("topStart", "TopStart"),
                         ("centerHorizontally", "CenterHorizontally")):
        STATICS[holder + "." + member] = ("androidx.compose.ui.Alignment", "Alignment.Companion.get%s()" % real)

# members of the composer aliases -> public Composer member (a call, or a getter for field reads)
CM = {
    "Y": "startRestartGroup", "Q": "skipToGroupEnd", "D": "getSkipping", "W": "startReplaceGroup",
    "t": "endReplaceGroup", "s": "endNode", "a0": "startReusableNode", "C": "getInserting", "O": "getInserting",
    "P": "getCompoundKeyHash", "l": "createNode", "j0": "useNode", "m": "getCurrentCompositionLocalMap",
    "z": "getCurrentCompositionLocalMap", "M": "rememberedValue", "g0": "updateRememberedValue",
    "c": "changed", "d": "changed", "e": "changed", "f": "changed", "g": "changed", "h": "changedInstance",
    "k": "consume", "u": "endRestartGroup", "B": "getDefaultsInvalid", "S": "startDefaults", "r": "endDefaults",
    "changedBoolean": "changed", "changedInt": "changed", "changedLong": "changed", "changedObject": "changed",
    "changedFloat": "changed", "isSkipping": "getSkipping", "skipping": "getSkipping", "shouldExecute": "getSkipping",
    "inserting": "getInserting", "compoundKeyHash": "getCompoundKeyHash", "compositeKeyHash": "getCompoundKeyHash",
    "currentLocalMap": "getCurrentCompositionLocalMap", "currentLocals": "getCurrentCompositionLocalMap",
    "currentCompositionLocalMap": "getCurrentCompositionLocalMap",
    "currentCompositionLocalScope": "getCurrentCompositionLocalMap",
    "currentLocalValues": "getCurrentCompositionLocalMap", "nextSlot": "rememberedValue",
    "startNode": "startReusableNode", "startGroup": "startReplaceGroup",
}
# members renamed on variables declared with these (minified) types
TYPE_MEMBERS = {
    "DirectionalInsets": {"left": "getLeft", "top": "getTop", "right": "getRight", "bottom": "getBottom"},
    "MutableValue": {}, "StateHolder": {}, "StateHandle": {},
    "we": {"c": "append", "d": "pop", "e": "pushStyle", "f": "toAnnotatedString"},
    "gs2": {"a": "launch"},
    "cw": {"a": "align"},
    "za": {"c": "close", "e": "lineTo", "f": "moveTo"},
}
END = ("q", "end", "endGroup")  # private end(isNode): true -> endNode(), false -> endReplaceGroup()
COMPOSER_NAMES = [n for n, v in TYPES.items() if v[1] == "Composer"]
SCOPE_NAMES = [n for n, v in TYPES.items() if v[1] == "ScopeUpdateScope"]
SCOPE_FIELDS = ("d", "updateBlock", "block")

STR = re.compile(r'"(?:\\.|[^"\\])*"|\'(?:\\.|[^\'\\])*\'')


def outside_strings(line, fn):
    out, pos = [], 0
    for m in STR.finditer(line):
        out.append(fn(line[pos:m.start()]))
        out.append(m.group(0))
        pos = m.end()
    out.append(fn(line[pos:]))
    return "".join(out)


def composer_members(code, var):
    """Renames members on one composer expression prefix `var` (an escaped regex)."""
    code = re.sub(r"(%s)\.(%s)\(\s*true\s*\)" % (var, "|".join(END)), r"\1.endNode()", code)
    code = re.sub(r"(%s)\.(%s)\(\s*false\s*\)" % (var, "|".join(END)), r"\1.endReplaceGroup()", code)

    def one(m):
        prefix, member, call = m.group(1), m.group(2), m.group(3)
        real = CM[member]
        if call:
            return "%s.%s(" % (prefix, real)
        if real.startswith("get"):
            return "%s.%s()" % (prefix, real)
        return m.group(0)
    return re.sub(r"(%s)\.(%s)\b(\()?" % (var, "|".join(sorted(CM, key=len, reverse=True))), one, code)


def convert(path):
    src = open(path, encoding="utf-8").read()
    java = path.endswith(".java")
    in_unnamed = re.search(r"^package unnamed\s*;?\s*$", src, re.M) is not None
    imported = set(re.findall(r"^import unnamed\.(\w+);?\s*$", src, re.M))
    known = imported | (set(TYPES) | {k.split(".")[0] for k in STATICS if not k.startswith("new ")} if in_unnamed else set())
    # own classes in package unnamed keep their names
    known = {n for n in known if not (in_unnamed and re.search(r"\b(class|interface)\s+%s\b" % n, src))}
    needs = set()

    lines = src.split("\n")
    body = [i for i, l in enumerate(lines) if not l.startswith("import ") and not l.startswith("package ")]
    text = "\n".join(lines[i] for i in body)

    # variables typed with a composer / scope alias (before the type rename)
    cnames = [n for n in COMPOSER_NAMES if n in known]
    snames = [n for n in SCOPE_NAMES if n in known]
    cvars = set(re.findall(r"\b(?:%s)\s+([\w$]+)\s*[=;,)]" % "|".join(cnames), text)) if cnames else set()
    cvars |= set(re.findall(r"\b(\w+)\s*:\s*(?:%s)\b" % "|".join(cnames), text)) if cnames else set()
    cvars |= set(re.findall(r"\b(\w+)\s*=\s*\(?\s*\w+\s+as\s+(?:%s)\b" % "|".join(cnames), text)) if cnames else set()
    svars = set(re.findall(r"\b(?:%s)\s+(\w+)\s*[=;]" % "|".join(snames), text)) if snames else set()

    tvars = {}
    for t, members in TYPE_MEMBERS.items():
        if t in known and members:
            for v in re.findall(r"\b%s\s+(\w+)\s*[=;,)]" % t, text):
                tvars[v] = members
        # a chained member read `X.field.member(` on a renamed type is left to the reader

    def fix(code):
        # ComposableLambdaImpl's constructor (block, tracked, key) -> composableLambdaInstance(key, tracked, block)
        lam = [n for n in ("ch0", "ComposableLambdaHolder", "KeyedComposableLambda", "ComposableLambdaImpl") if n in known]
        if lam:
            new = re.sub(r"new (?:%s)\((new \w+\([^()]*\)|\w+),\s*(true|false),\s*(-?\d+)\)" % "|".join(lam),
                         r"ComposableLambdaKt.composableLambdaInstance(\3, \2, \1)", code)
            if new != code:
                needs.add("androidx.compose.runtime.internal.ComposableLambdaKt")
            code = new
        if cnames:
            cast = r"\(\((?:%s)\)\s*\w+\)|\(\w+\s*=\s*\((?:%s)\)\s*\w+\)" % ("|".join(cnames), "|".join(cnames))
            code = composer_members(code, cast)
        for v in cvars:
            code = composer_members(code, re.escape(v))
        for v in svars:
            code = re.sub(r"\b(%s)\.(?:%s)\s*=\s*(.+?);\s*$" % (re.escape(v), "|".join(SCOPE_FIELDS)),
                          r"\1.updateScope(\2);", code)
            code = re.sub(r"\b(%s)\.e\(" % re.escape(v), r"\1.updateScope(", code)
        for v, members in tvars.items():
            for old, new_name in members.items():
                code = re.sub(r"\b(%s)\.%s\(" % (re.escape(v), old), r"\1.%s(" % new_name, code)
        for key in sorted(STATICS, key=len, reverse=True):
            name = key[4:].rstrip("(") if key.startswith("new ") else key.split(".")[0]
            if name not in known and not key.startswith("androidx."):
                continue
            fq, rep = STATICS[key]
            pat = r"(?<![\w.])%s" % re.escape(key) + (r"" if key.endswith("(") else r"\b(?!\s*\()")
            new = re.sub(pat, lambda m: rep, code)
            if new != code and fq:
                needs.add(fq)
            code = new
        for name in known:
            if name in TYPES:
                fq, rep = TYPES[name]
                new = re.sub(r"(?<![\w.])%s\b(?!\s*\.\s*[a-z]\w*\s*\()" % name, rep, code) if rep != name else code
                # a remaining `Name.member(` of a type rename is a member we do not know: leave it
                if new != code and fq:
                    needs.add(fq)
                if rep == name and fq and re.search(r"(?<![\w.])%s\b" % name, code):
                    needs.add(fq)
                code = new
        return code

    new_lines = list(lines)
    for i in body:
        new_lines[i] = outside_strings(lines[i], fix)
    out = "\n".join(new_lines)
    body_text = "\n".join(new_lines[i] for i in body)
    # comments do not keep an import alive
    body_text = re.sub(r"/\*.*?\*/", " ", body_text, flags=re.S)
    body_text = re.sub(r"//[^\n]*", " ", body_text)

    # imports: drop unnamed imports no longer used, add the real ones
    semi = ";" if java else ""
    res = []
    for l in new_lines:
        m = re.match(r"^import unnamed\.(\w+);?\s*$", l)
        if m and not re.search(r"(?<![\w.])%s\b" % m.group(1), body_text):
            continue
        if m and m.group(1) in TYPES and TYPES[m.group(1)][1].split(".")[0] == m.group(1):
            continue  # same simple name, now imported from the real package
        res.append(l)
    have = set(re.findall(r"^import ([\w.]+);?\s*$", "\n".join(res), re.M))
    add = sorted(fq for fq in needs if fq not in have
                 and not (in_unnamed is False and fq.rsplit(".", 1)[0] == ""))
    if add:
        idx = max([i for i, l in enumerate(res) if l.startswith("import ")] or
                  [i for i, l in enumerate(res) if l.startswith("package ")] or [0])
        res[idx + 1:idx + 1] = ["import %s%s" % (fq, semi) for fq in add]
    out = "\n".join(res)
    if out != src:
        open(path, "w", encoding="utf-8").write(out)
        print("renamed:", path)


if __name__ == "__main__":
    for p in sys.argv[1:]:
        convert(p)
