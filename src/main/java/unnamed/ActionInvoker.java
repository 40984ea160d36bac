/*
 * Adapts one single-argument callback to many call sites. The integer kind, fixed at construction,
 * picks which static helper runs when invoke is called. The stored receiver and argument are
 * passed first and the invoke value last. Each branch casts all three values to the types its
 * helper expects, so an instance built with mismatched objects fails with ClassCastException at
 * invoke time, not at construction. The helper's result is returned directly, except in kinds 10
 * and 16, whose helpers return nothing and which yield Unit.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.media.Ringtone;

import com.example.MainActivity;
import com.example.MainActivityKt;
import com.example.data.BloomDao_Impl;
import com.example.data.CallLogEntity;
import com.example.data.ChatClearance;
import com.example.data.ChatEntity;
import com.example.media.GifAnimationOptimizer;
import com.example.notifications.BloomPushRegistration;
import com.example.ui.BloomViewModel;
import com.example.ui.components.BloomVisualAssetsKt;
import com.example.ui.components.VideoNotePlaybackSession;
import com.example.ui.components.VideoNotePlayerKt;
import com.example.ui.screens.CallScreenKt;
import com.example.ui.screens.MainTabsScreenKt;

import java.util.List;

import livekit.org.webrtc.SurfaceViewRenderer;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.sqlite.SQLiteConnection;
import kotlin.Unit;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker implements Function1 {

   /**
    * Selects the branch in invoke and never changes, since the field is final.
    */
   public final int kind;
   /**
    * First value handed to the chosen helper; its expected type depends on kind, such as a
    * BloomDao_Impl for kinds 0 and 1 or a LifecycleOwner for kinds 3 and 13.
    */
   public final Object receiver;
   /**
    * Second value handed to the helper; in the default branch it is passed on without a cast.
    */
   public final Object argument;

   public ActionInvoker(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final Object invoke(Object value) {
      // Kinds 0 to 16 are matched. Any other value, negative included, falls to the video-note
      // surface detach branch. Kinds 4, 6-9, 11 and 12 were lambdas of CallScreen, CameraCapturePane,
      // ChatDetailScreen, ExpandedVideoNoteViewer, GroupCallScreen and kotlinx-coroutines-android's
      // HandlerContext: those sources are compiled now and the compiler makes their lambdas (one copy).
      switch(this.kind) {
      // Kinds 0 and 1 run a DAO insert on the SQLiteConnection that the caller supplies as value.
      case 0:
         BloomDao_Impl dao = (BloomDao_Impl)this.receiver;
         CallLogEntity callLog = (CallLogEntity)this.argument;
         return BloomDao_Impl.insertCallLog(dao, callLog, (SQLiteConnection)value);
      case 1:
         BloomDao_Impl clearanceDao = (BloomDao_Impl)this.receiver;
         ChatClearance clearance = (ChatClearance)this.argument;
         return BloomDao_Impl.insertChatClearance(clearanceDao, clearance, (SQLiteConnection)value);
      // Here value is the received token string, paired with the stored registration and Context.
      case 2:
         BloomPushRegistration registration = (BloomPushRegistration)this.receiver;
         Context context = (Context)this.argument;
         return BloomPushRegistration.onTokenReceived(registration, context, (String)value);
      // Kinds 3, 5, 13, 14 and the default branch all expect a DisposableEffectScope as value and
      // return whatever their helper builds from it.
      case 3:
         LifecycleOwner lifecycleOwner = (LifecycleOwner)this.receiver;
         Function1 assetCallback = (Function1)this.argument;
         return BloomVisualAssetsKt.createLifecycleObserverEffect(lifecycleOwner, assetCallback, (DisposableEffectScope)value);
      case 5:
         Function2 slotCallback = (Function2)this.receiver;
         SurfaceViewRenderer renderer = (SurfaceViewRenderer)this.argument;
         return CallScreenKt.createVideoSlotEffect(slotCallback, renderer, (DisposableEffectScope)value);
      // The byte array comes in as value, and the stored IntBox gives the helper a mutable int it
      // can change; Unit.INSTANCE is returned so invoke still yields a value.
      case 10:
         GifAnimationOptimizer.applyLoopExtension((String)this.receiver, (IntBox)this.argument, (byte[])value);
         return Unit.INSTANCE;
      case 13:
         return MainActivity.registerLifecycleObserver((LifecycleOwner)this.receiver, (BloomViewModel)this.argument, (DisposableEffectScope)value);
      case 14:
         return MainActivityKt.buildRingtoneSheet((Context)this.receiver, (Ringtone)this.argument, (DisposableEffectScope)value);
      case 15:
         // Here value is a String, combined with the stored view model and chat entity.
         return MainActivityKt.buildChatTitleAction((BloomViewModel)this.receiver, (ChatEntity)this.argument, (String)value);
      // Here value is the LazyListScope that receives the tab items; as in kind 10, the result is
      // Unit.INSTANCE.
      case 16:
         List tabs = (List)this.receiver;
         Function2 src = (Function2)this.argument;
         MainTabsScreenKt.tabItems(tabs, src, (LazyListScope)value);
         return Unit.INSTANCE;
      // The surface object is passed without a cast, so any type is accepted in this branch.
      default:
         VideoNotePlaybackSession session = (VideoNotePlaybackSession)this.receiver;
         Object surface = this.argument;
         return VideoNotePlayerKt.detachVideoNoteSurface(session, surface, (DisposableEffectScope)value);
      }
   }
}
