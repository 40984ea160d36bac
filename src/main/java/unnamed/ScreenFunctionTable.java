/*
 * Function object that dispatches on an integer id to one of many single-argument functions over
 * screen items, drawing scopes, gif bytes, requests, flags and preferences. The constructor that
 * takes a usage store fixes the id at 16. That case prunes set-valued preferences so that each
 * keeps only today's day stamp, then records how many sets survived under the store's count key.
 * Ids with no case of their own fall through to the message actions chat key. Most cases simply
 * cast the argument and return the helper's result. Cases 6 and 16 do their own work inline.
 */
package unnamed;

import com.example.MainActivityKt;
import com.example.calls.GroupCallTile;
import com.example.data.CallLogEntity;
import com.example.data.ChatEntity;
import com.example.data.ForwardOrigin;
import com.example.data.GlobalMessageSearchHit;
import com.example.data.PinnedMessage;
import com.example.media.GalleryImage;
import com.example.media.GifAnimationOptimizer;
import com.example.network.GifkaItem;
import com.example.network.GroupDraft;
import com.example.network.GroupMember;
import com.example.network.LinkPreviewRepositoryKt;
import com.example.network.VerifiedUserAccount;
import com.example.ui.components.ExpandedVideoNoteViewerKt;
import com.example.ui.components.GeneratedRobotAvatarKt;
import com.example.ui.components.GifPickerDialogKt;
import com.example.ui.components.IncomingShareDialogKt;
import com.example.ui.components.MediaGalleryDialogKt;
import com.example.ui.screens.ChatDetailScreenKt;
import com.example.ui.screens.ChatTimelineItem;
import com.example.ui.screens.ContactsScreenKt;
import com.example.ui.screens.GroupCallScreenKt;
import com.example.ui.screens.GroupScreensKt;
import com.example.ui.screens.MainTabsScreenKt;
import com.example.ui.screens.MessageActionsKt;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class ScreenFunctionTable implements Function1 {
 public final int id;

 public ScreenFunctionTable(DailyUsageStore store) {
  this.id = 16;
 }

 public ScreenFunctionTable(int i) {
  this.id = i;
 }

 @Override
 public final Object invoke(Object obj) {
  CoroutineDispatcher coroutineDispatcher = null;
  switch (this.id) {
   case 0:
    return ChatDetailScreenKt.accountKey((VerifiedUserAccount) obj);
   case 1:
    return ChatDetailScreenKt.pinnedMessageKey((PinnedMessage) obj);
   case 2:
    return ChatDetailScreenKt.timelineItemKey((ChatTimelineItem) obj);
   case 3:
    return ChatDetailScreenKt.forwardOriginKey((ForwardOrigin) obj);
   case 4:
    return ContactsScreenKt.accountKey((VerifiedUserAccount) obj);
   case 5:
    return ContactsScreenKt.chatKey((ChatEntity) obj);
   case 6:
    // Returns the element itself when it is a coroutine dispatcher, and null for any other context
    // element.
    ContextElement element = (ContextElement) obj;
    if (element instanceof CoroutineDispatcher) {
     coroutineDispatcher = (CoroutineDispatcher) element;
    }
    return coroutineDispatcher;
   case 7:
    return ExpandedVideoNoteViewerKt.drawContent((DrawingScope) obj);
   case 8:
    return GeneratedRobotAvatarKt.drawAvatar((DrawingScope) obj);
   case 9:
    return GifAnimationOptimizer.optimize((byte[]) obj);
   case 10:
    return GifPickerDialogKt.gifKey((GifkaItem) obj);
   case 11:
    return GifPickerDialogKt.itemSpan((GridSpanScope) obj);
   case 12:
    return GroupCallScreenKt.tileKey((GroupCallTile) obj);
   case 13:
    return GroupCallScreenKt.callItemKey((CallItem) obj);
   case 14:
    return GroupCallScreenKt.memberKey((GroupMember) obj);
   case 15:
    return GroupScreensKt.memberKey((GroupMember) obj);
   case 16:
    PreferenceEditor editor = (PreferenceEditor) obj;
    PreferenceKey countKey = DailyUsageStore.countKey;
    Map map = editor.asMap();
    Map values = editor.values;
    // Counts the set-valued entries that still contain today's stamp; entries whose values are not
    // sets are skipped and left unchanged.
    long count = 0L;
    // Set-valued entries keep only today's stamp; entries without it are removed
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
     if (!(entry.getValue() instanceof Set)) {
      continue;
     }
     PreferenceKey key = (PreferenceKey) entry.getKey();
     Set value = (Set) entry.getValue();
     // The stamp is derived from the current clock for each entry as it is checked.
     String today = DailyUsageStore.dayStamp(System.currentTimeMillis());
     if (!value.contains(today)) {
      // Mutability is checked before each direct removal from the editor's backing values map.
      editor.checkMutable();
      values.remove(key);
      continue;
     }
     // A fresh one-element set holding only the stamp replaces the stored set, so a set of
     // {yesterday, today} becomes {today}.
     Object[] elements = {today};
     HashSet hashSet = new HashSet(1);
     Object obj2 = elements[0];
     Objects.requireNonNull(obj2);
     if (!hashSet.add(obj2)) {
      MessageUtils.formatError(obj2, "duplicate element: ");
      return null;
     }
     editor.set(key, Collections.unmodifiableSet(hashSet));
     count += 1L;
    }
    // When no sets survive, the count key is removed rather than stored as 0; two surviving sets
    // store a count of 2.
    if (count == 0L) {
     editor.checkMutable();
     values.remove(countKey);
    } else {
     editor.set(countKey, count);
    }
    // The edits are made through the editor, so this case returns null instead of a value.
    return null;
   case 17:
    return IncomingShareDialogKt.chatKey((ChatEntity) obj);
   case 18:
    return LinkPreviewRepositoryKt.configureRequest((RequestSpec) obj);
   case 19:
    return MainActivityKt.buildFlagAction((Boolean) obj);
   case 20:
    return MainTabsScreenKt.chatKey((ChatEntity) obj);
   case 21:
    return MainTabsScreenKt.searchHitKey((GlobalMessageSearchHit) obj);
   case 22:
    return MainTabsScreenKt.textKey((String) obj);
   case 23:
    return MainTabsScreenKt.accountKey((VerifiedUserAccount) obj);
   case 24:
    return MainTabsScreenKt.queryKey((String) obj);
   case 25:
    return MainTabsScreenKt.searchResultKey((GlobalMessageSearchHit) obj);
   case 26:
    return MainTabsScreenKt.groupDraftKey((GroupDraft) obj);
   case 27:
    return MainTabsScreenKt.callLogKey((CallLogEntity) obj);
   case 28:
    return MediaGalleryDialogKt.imageKey((GalleryImage) obj);
   // Any id without a case of its own, including negative ids and ids above 28, uses the message
   // actions chat key.
   default:
    return MessageActionsKt.chatKey((ChatEntity) obj);
  }
 }
}
