/*
 * Supplies the fixed Compose content for the contacts screen: icons, field labels, button labels,
 * and the empty, no-result and searching states. Each piece has a private static body. The class
 * wraps each body once, when it loads, in a ComposableLambdaImpl held in a static field, so all
 * callers share one wrapper per piece. Callers reach the wrappers through INSTANCE and the
 * getLambda getters, whose names carry each wrapper's integer key. The public static Content
 * methods only forward to the private bodies. Each body first tests whether the composer may skip,
 * and otherwise emits text, icons or a layout node.
 */
package com.example.ui.screens;

import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.d;

import com.example.R;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.theme.ColorKt;

import unnamed.Alignment;
import unnamed.Alignments;
import unnamed.Arrangement;
import unnamed.ColorHolder;
import unnamed.ColumnContentScope;
import unnamed.Composer;
import unnamed.ComposerHelper;
import unnamed.ComposerImpl;
import unnamed.ComposableLambdaImpl;
import unnamed.CompositeKeys;
import unnamed.ConstructorFn;
import unnamed.ContentFn;
import unnamed.ContentScope;
import unnamed.Equality;
import unnamed.LambdaFactoryA;
import unnamed.LambdaFactoryB;
import unnamed.LambdaFactoryC;
import unnamed.LocalScope;
import unnamed.MeasurePolicy;
import unnamed.MeasurePolicyFactory;
import unnamed.Modifier;
import unnamed.ModifierCompanion;
import unnamed.NodeSetters;
import unnamed.ProgressIndicators;
import unnamed.SendCallback;
import unnamed.SetterFn;
import unnamed.Spacers;
import unnamed.TextComposables;
import unnamed.TextDefaults;
import unnamed.TextUnits;
import unnamed.Unit;
import unnamed.Updater;

/**
 * Singleton holder. INSTANCE is the only instance created here, and every content field is static,
 * so each getter returns the same shared wrapper whichever instance it is called on.
 */
public final class ComposableSingletons$ContactsScreenKt {
    public static final ComposableSingletons$ContactsScreenKt INSTANCE = new ComposableSingletons$ContactsScreenKt();

    /**
     * Each wrapper gets a factory with an index, false, and an integer key. That key reappears in
     * the name of the getter that returns the field. All SendCallback fields are built from
     * LambdaFactoryA with indices 15 to 21.
     */
    private static SendCallback findUserIconLambda = new ComposableLambdaImpl(new LambdaFactoryA(15), false, 610985944);

    private static SendCallback loginOrNameLabelLambda = new ComposableLambdaImpl(new LambdaFactoryA(16), false, 1311297440);

    private static SendCallback searchIconLambda = new ComposableLambdaImpl(new LambdaFactoryA(17), false, -1886351967);

    private static SendCallback clearSearchIconLambda = new ComposableLambdaImpl(new LambdaFactoryA(18), false, 1167498650);

    /**
     * ContentFn fields are built from LambdaFactoryB with indices 18 to 29, each used once. The
     * last two text fields instead use LambdaFactoryC with indices 0 and 1.
     */
    private static ContentFn searchingUsersLambda = new ComposableLambdaImpl(new LambdaFactoryB(20), false, -410527953);

    private static ContentFn repeatTextLambda = new ComposableLambdaImpl(new LambdaFactoryB(21), false, -542315959);

    private static ContentFn noneFoundLambda = new ComposableLambdaImpl(new LambdaFactoryB(22), false, -812733913);

    private static ContentFn startChatEmptyLambda = new ComposableLambdaImpl(new LambdaFactoryB(23), false, 1695676550);

    private static SendCallback backIconLambda = new ComposableLambdaImpl(new LambdaFactoryA(19), false, 1432925267);

    private static ContentFn writeMessageLambda = new ComposableLambdaImpl(new LambdaFactoryB(25), false, 159705280);

    private static ContentFn addToContactsLambda = new ComposableLambdaImpl(new LambdaFactoryB(24), false, 652835257);

    private static ContentFn editContactNameButtonLambda = new ComposableLambdaImpl(new LambdaFactoryB(26), false, -1824331963);

    private static ContentFn editContactNameLambda = new ComposableLambdaImpl(new LambdaFactoryB(27), false, -1503351162);

    private static ContentFn removeFromContactsLambda = new ComposableLambdaImpl(new LambdaFactoryB(28), false, -1182370361);

    private static ContentFn repeatButtonLambda = new ComposableLambdaImpl(new LambdaFactoryB(29), false, -861389560);

    private static ContentFn removeTextLambda = new ComposableLambdaImpl(new LambdaFactoryC(0), false, -1502600672);

    private static ContentFn cancelTextLambda = new ComposableLambdaImpl(new LambdaFactoryC(1), false, -1256792798);

    /**
     * The question text and the contact-name label are SendCallback wrappers, so their bodies take
     * no scope, unlike the button texts around them.
     */
    private static SendCallback removeContactQuestionLambda = new ComposableLambdaImpl(new LambdaFactoryA(20), false, -1565532889);

    private static SendCallback contactNameLabelLambda = new ComposableLambdaImpl(new LambdaFactoryA(21), false, -376448360);

    private static ContentFn cancelButtonLambda = new ComposableLambdaImpl(new LambdaFactoryB(18), false, -455001999);

    private static ContentFn saveTextLambda = new ComposableLambdaImpl(new LambdaFactoryB(19), false, -2083136166);

    /**
     * Getter names encode the wrapper's key. A negative key is written with a leading underscore
     * in place of the minus sign, so -455001999 becomes _455001999, followed by the $app suffix.
     */
    public final ContentFn getLambda$_455001999$app() {
        return cancelButtonLambda;
    }

    public final ContentFn getLambda$_861389560$app() {
        return repeatButtonLambda;
    }

    public final ContentFn getLambda$_1502600672$app() {
        return removeTextLambda;
    }

    public final ContentFn getLambda$_1256792798$app() {
        return cancelTextLambda;
    }

    public final SendCallback getLambda$_1565532889$app() {
        return removeContactQuestionLambda;
    }

    public final SendCallback getLambda$_376448360$app() {
        return contactNameLabelLambda;
    }

    /**
     * A positive key appears unchanged, so key 1311297440 gives getLambda$1311297440$app.
     */
    public final SendCallback getLambda$1311297440$app() {
        return loginOrNameLabelLambda;
    }

    public final SendCallback getLambda$1167498650$app() {
        return clearSearchIconLambda;
    }

    public final ContentFn getLambda$159705280$app() {
        return writeMessageLambda;
    }

    public final SendCallback getLambda$1432925267$app() {
        return backIconLambda;
    }

    public final ContentFn getLambda$652835257$app() {
        return addToContactsLambda;
    }

    public final SendCallback getLambda$610985944$app() {
        return findUserIconLambda;
    }

    public final ContentFn getLambda$1695676550$app() {
        return startChatEmptyLambda;
    }

    public final ContentFn getLambda$_812733913$app() {
        return noneFoundLambda;
    }

    public final ContentFn getLambda$_542315959$app() {
        return repeatTextLambda;
    }

    public final ContentFn getLambda$_410527953$app() {
        return searchingUsersLambda;
    }

    public final ContentFn getLambda$_2083136166$app() {
        return saveTextLambda;
    }

    public final ContentFn getLambda$_1503351162$app() {
        return editContactNameLambda;
    }

    public final ContentFn getLambda$_1182370361$app() {
        return removeFromContactsLambda;
    }

    public final ContentFn getLambda$_1824331963$app() {
        return editContactNameButtonLambda;
    }

    public final SendCallback getLambda$_1886351967$app() {
        return searchIconLambda;
    }

    /**
     * Each public static method passes its arguments unchanged to the private body with the same
     * name plus Lambda and returns that body's Unit. The scope-taking forwards hand the scope on,
     * although none of the bodies reads it.
     */
    public static Unit writeMessageContent(ContentScope ContentScope, Composer composer, int i) {
        return writeMessageContentLambda(ContentScope, composer, i);
    }

    public static Unit removeFromContactsContent(ContentScope ContentScope, Composer composer, int i) {
        return removeFromContactsContentLambda(ContentScope, composer, i);
    }

    /**
     * The forwards without a scope match the SendCallback bodies, which receive only the composer
     * and the flag integer.
     */
    public static Unit removeContactQuestionContent(Composer composer, int i) {
        return removeContactQuestionContentLambda(composer, i);
    }

    public static Unit noneFoundContent(ColumnContentScope ColumnContentScope, Composer composer, int i) {
        return noneFoundContentLambda(ColumnContentScope, composer, i);
    }

    public static Unit editContactNameContent(ContentScope ContentScope, Composer composer, int i) {
        return editContactNameContentLambda(ContentScope, composer, i);
    }

    public static Unit contactNameLabelContent(Composer composer, int i) {
        return contactNameLabelContentLambda(composer, i);
    }

    public static Unit startChatEmptyContent(ColumnContentScope ColumnContentScope, Composer composer, int i) {
        return startChatEmptyContentLambda(ColumnContentScope, composer, i);
    }

    public static Unit cancelButtonContent(ContentScope ContentScope, Composer composer, int i) {
        return cancelButtonContentLambda(ContentScope, composer, i);
    }

    public static Unit removeTextContent(ContentScope ContentScope, Composer composer, int i) {
        return removeTextContentLambda(ContentScope, composer, i);
    }

    public static Unit searchIconContent(Composer composer, int i) {
        return searchIconContentLambda(composer, i);
    }

    public static Unit backIconContent(Composer composer, int i) {
        return backIconContentLambda(composer, i);
    }

    public static Unit editContactNameButtonContent(ContentScope ContentScope, Composer composer, int i) {
        return editContactNameButtonContentLambda(ContentScope, composer, i);
    }

    public static Unit findUserIconContent(Composer composer, int i) {
        return findUserIconContentLambda(composer, i);
    }

    public static Unit loginOrNameLabelContent(Composer composer, int i) {
        return loginOrNameLabelContentLambda(composer, i);
    }

    public static Unit searchingUsersContent(ColumnContentScope ColumnContentScope, Composer composer, int i) {
        return searchingUsersContentLambda(ColumnContentScope, composer, i);
    }

    public static Unit saveTextContent(ContentScope ContentScope, Composer composer, int i) {
        return saveTextContentLambda(ContentScope, composer, i);
    }

    public static Unit repeatTextContent(ContentScope ContentScope, Composer composer, int i) {
        return repeatTextContentLambda(ContentScope, composer, i);
    }

    public static Unit repeatButtonContent(ContentScope ContentScope, Composer composer, int i) {
        return repeatButtonContentLambda(ContentScope, composer, i);
    }

    public static Unit cancelTextContent(ContentScope ContentScope, Composer composer, int i) {
        return cancelTextContentLambda(ContentScope, composer, i);
    }

    public static Unit addToContactsContent(ContentScope ContentScope, Composer composer, int i) {
        return addToContactsContentLambda(ContentScope, composer, i);
    }

    public static Unit clearSearchIconContent(Composer composer, int i) {
        return clearSearchIconContentLambda(composer, i);
    }

    /**
     * Skips only when the low two bits of i equal 2 and the composer reports it is skipping. For
     * example, i = 2 gives 2 & 3 = 2 and may skip, while i = 3 or i = 0 always draws. Thanks to
     * the short-circuit &&, the cast to ComposerImpl runs only after the bit test passes.
     */
    private static final Unit clearSearchIconContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Draws the x-mark icon tinted with the secondary text colour, labelled "Clear
            // search".
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_xmark, "Очистить поиск", null, 18.0F, false, ColorKt.getNordicTextSecondary(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit loginOrNameLabelContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Text reading "Login or first and last name". It is the only text here that passes
            // TextUnits.sp(14) in the fourth position; the others pass 0L there.
            TextComposables.Text("Логин или имя и фамилия", null, 0L, TextUnits.sp(14), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131062);
        }
        return Unit.INSTANCE;
    }

    private static final Unit backIconContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Chevron-left icon labelled "Back" in the primary text colour. Unlike the other icon
            // calls, it passes 0.0F rather than a positive value in the fourth position, and 28
            // rather than 20 as the final integer.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_chevron_left, "Назад", null, 0.0F, false, ColorKt.getNordicTextPrimary(), composer, 196656, 28);
        }
        return Unit.INSTANCE;
    }

    private static final Unit writeMessageContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        // Scope-taking bodies test mask 17 instead of 3. For example, i = 16 gives 16 & 17 = 16
        // and may skip, while i = 17 gives 17 and always draws, as does any value with bit 16
        // clear.
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Emits three siblings in order: the forward icon with no label string and
            // ColorHolder.defaultTint, a Spacer, then "Write a message" with
            // TextDefaults.emphasis. The enclosing content therefore shows icon, gap, label.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_forward, null, null, 18.0F, false, ColorHolder.defaultTint, composer, 199728, 20);
            Spacers.Spacer(composer, d.p(ModifierCompanion.INSTANCE, 10.0F));
            TextComposables.Text("Написать сообщение", null, 0L, 0L, TextDefaults.emphasis, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196614, 0, 131038);
        }
        return Unit.INSTANCE;
    }

    private static final Unit startChatEmptyContentLambda(ColumnContentScope ColumnContentScope, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Delegates to ContactsScreenKt.ContactEmptyState with the title "Start chatting" and
            // a hint. The hint says a person is found by login or name and can be added to
            // contacts from within the chat.
            ContactsScreenKt.ContactEmptyState("Начните общение", "Найдите человека по логину или имени. Добавить его в контакты можно прямо в чате.", composer, 54);
        }
        return Unit.INSTANCE;
    }

    private static final Unit findUserIconContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Person-with-plus icon labelled "Find user" in accent blue. The add-to-contacts
            // content reuses the same drawable but passes no label string.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_person_badge_plus, "Найти пользователя", null, 24.0F, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit addToContactsContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Icon and text both use the accent blue, so the icon matches the "Add to contacts"
            // label. The icon passes null as its label string, and the text beside it names the
            // action.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_person_badge_plus, null, null, 20.0F, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
            Spacers.Spacer(composer, d.p(ModifierCompanion.INSTANCE, 10.0F));
            TextComposables.Text("Добавить в контакты", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit removeFromContactsContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Remove from contacts" in the danger red, with no icon, unlike the add and
            // write-message contents.
            TextComposables.Text("Убрать из контактов", null, ColorKt.getBloomDangerRed(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelTextContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Cancel" in the secondary text colour. cancelButtonContentLambda emits the identical
            // text and colour under a different key.
            TextComposables.Text("Отмена", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit removeTextContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Remove" in the danger red, a shorter form of the "Remove from contacts" text.
            TextComposables.Text("Убрать", null, ColorKt.getBloomDangerRed(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit editContactNameContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Edit contact name" in accent blue. editContactNameButtonContentLambda emits the
            // same text and colour, so editing one body does not change the other.
            TextComposables.Text("Изменить имя контакта", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit removeContactQuestionContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The question "Remove contact?" in the primary text colour. It takes no scope because
            // it is wrapped as a SendCallback.
            TextComposables.Text("Убрать контакт?", null, ColorKt.getNordicTextPrimary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit editContactNameButtonContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            TextComposables.Text("Изменить имя контакта", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit searchIconContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Magnifier icon in accent blue, with no label string.
            BloomVisualAssetsKt.PackIcon_w0dp6WY(R.drawable.ic_pack_search, null, null, 20.0F, false, ColorKt.getNordicAccentBlue(), composer, 199728, 20);
        }
        return Unit.INSTANCE;
    }

    private static final Unit saveTextContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Save" in accent blue, drawn by the same Text call shape as the other coloured
            // button labels.
            TextComposables.Text("Сохранить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit contactNameLabelContentLambda(Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Contact name" with every colour and style argument left at 0L or null. It also
            // passes 6 and 131070 where the coloured texts pass 390 and 131066.
            TextComposables.Text("Имя контакта", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return Unit.INSTANCE;
    }

    /**
     * Unlike the other bodies, emits its own layout node. That node is arranged with
     * Arrangement.center and aligned with Alignments.centerVertically, and holds a progress
     * indicator, a Spacer and a status text.
     */
    private static final Unit searchingUsersContentLambda(ColumnContentScope ColumnContentScope, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
            // The modifier chain is built from the companion with 1.0F and then 24.0F. It is
            // materialized against the composer before the node is emitted.
            Modifier rowModifier = a.j(d.d(modifierCompanion, 1.0F), 24.0F);
            Alignment verticalAlignment = Alignments.centerVertically;
            // The measure policy is created during composition from the arrangement and the
            // alignment, with 54 as its flag argument.
            MeasurePolicy measurePolicy = MeasurePolicyFactory.create(Arrangement.center, verticalAlignment, composer, 54);
            ComposerImpl rowComposer = (ComposerImpl) composer;
            // The key hash and the current composition locals are read before the node starts, so
            // the setters below can write them onto it.
            int compositeKeyHash = rowComposer.compositeKeyHash;
            LocalScope localScope = rowComposer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposerHelper.materializeModifier(composer, rowModifier);
            ConstructorFn constructorFn = NodeSetters.constructor;
            ComposerImpl nodeComposer = (ComposerImpl) composer;
            // Emit the row's layout node, then apply its measure policy, locals, key hash and modifier
            nodeComposer.startReusableNode();
            // While the composer is inserting, a fresh node is built from NodeSetters.constructor.
            // Otherwise the node already in that slot is reused, and the setters below bring it up
            // to date.
            if (nodeComposer.inserting) {
                nodeComposer.createNode(constructorFn);
            } else {
                nodeComposer.useNode();
            }
            Updater.set(composer, NodeSetters.setMeasurePolicy, measurePolicy);
            Updater.set(composer, NodeSetters.setLocals, localScope);
            SetterFn setterFn = NodeSetters.setKeyHash;
            // The key hash is written only on insertion or when the remembered value differs from
            // the current hash. A recomposition with an unchanged key therefore leaves it alone.
            if (nodeComposer.inserting || !Equality.isEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
                CompositeKeys.update(compositeKeyHash, nodeComposer, compositeKeyHash, setterFn);
            }
            // The modifier is applied last, after the measure policy, the locals and the key hash.
            Updater.set(composer, NodeSetters.setModifier, materializedModifier);
            // These three calls become the node's children because they are emitted between
            // startReusableNode and end. They are a circular progress indicator in accent blue
            // with 2.0F, a Spacer, then "Searching for users…" in the secondary colour.
            ProgressIndicators.circular(d.l(modifierCompanion, 20.0F), ColorKt.getNordicAccentBlue(), 2.0F, 0L, 0, composer, 438, 24);
            Spacers.Spacer(composer, d.p(modifierCompanion, 12.0F));
            TextComposables.Text("Ищем пользователей…", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
            // Closes the reusable node group opened above. Each start must be matched here, or the
            // children and any later siblings would land in the wrong group.
            nodeComposer.end(true);
        }
        return Unit.INSTANCE;
    }

    private static final Unit noneFoundContentLambda(ColumnContentScope ColumnContentScope, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Empty state for a search with no matches: "Nobody found", with a hint to check the
            // login or try another name. It passes ContactEmptyState the same 54 flag as the
            // start-chat state.
            ContactsScreenKt.ContactEmptyState("Никого не нашли", "Проверьте логин или попробуйте другое имя.", composer, 54);
        }
        return Unit.INSTANCE;
    }

    private static final Unit repeatButtonContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // "Retry" in accent blue. repeatTextContentLambda emits exactly the same text, so the
            // two fields differ only in key and factory index.
            TextComposables.Text("Повторить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit repeatTextContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Identical output to repeatButtonContentLambda, kept behind its own wrapper and
            // getter.
            TextComposables.Text("Повторить", null, ColorKt.getNordicAccentBlue(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }

    private static final Unit cancelButtonContentLambda(ContentScope TextButton, Composer composer, int i) {
        ComposerImpl composerImpl;
        if ((i & 17) == 16 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Same "Cancel" text and colour as cancelTextContentLambda, held under a separate key
            // and a LambdaFactoryB index.
            TextComposables.Text("Отмена", null, ColorKt.getNordicTextSecondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066);
        }
        return Unit.INSTANCE;
    }
}
