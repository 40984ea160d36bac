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
import com.example.ui.components.CameraCapturePaneKt;
import com.example.ui.components.ExpandedVideoNoteViewerKt;
import com.example.ui.components.VideoNotePlaybackSession;
import com.example.ui.components.VideoNotePlayerKt;
import com.example.ui.screens.CallScreenKt;
import com.example.ui.screens.ChatDetailScreenKt;
import com.example.ui.screens.GroupCallScreenKt;
import com.example.ui.screens.MainTabsScreenKt;

import java.util.List;

import livekit.org.webrtc.SurfaceViewRenderer;

/**
 * Shared body for many two-capture functions. kind picks the target, receiver and argument are the
 * captured pair, and value is the call-time parameter. A capture of the wrong type fails with
 * ClassCastException at the cast.
 */
public final class ActionInvoker implements UnaryFunction {

   public final int kind;
   public final Object receiver;
   public final Object argument;

   public ActionInvoker(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final Object invoke(Object value) {
      // Kinds 0 to 16 are matched. Any other value, negative included, falls to the video-note
      // surface detach branch.
      switch(this.kind) {
      case 0:
         BloomDao_Impl dao = (BloomDao_Impl)this.receiver;
         CallLogEntity callLog = (CallLogEntity)this.argument;
         // The SQL connection arrives per call as value, not as a capture.
         return BloomDao_Impl.insertCallLog(dao, callLog, (SqlConnection)value);
      case 1:
         BloomDao_Impl clearanceDao = (BloomDao_Impl)this.receiver;
         ChatClearance clearance = (ChatClearance)this.argument;
         return BloomDao_Impl.insertChatClearance(clearanceDao, clearance, (SqlConnection)value);
      case 2:
         BloomPushRegistration registration = (BloomPushRegistration)this.receiver;
         Context context = (Context)this.argument;
         // value is the token string to store for this context.
         return BloomPushRegistration.rememberTokenFor(registration, context, (String)value);
      case 3:
         LifecycleProvider lifecycleOwner = (LifecycleProvider)this.receiver;
         Callback assetCallback = (Callback)this.argument;
         return BloomVisualAssetsKt.createLifecycleObserverEffect(lifecycleOwner, assetCallback, (EffectScope)value);
      case 4:
         FloatState state = (FloatState)this.receiver;
         FloatState otherState = (FloatState)this.argument;
         // Both float states are captured. value is the single float handed over at call time.
         return CallScreenKt.storePackedXY(state, otherState, (FloatValue)value);
      case 5:
         SendCallback slotCallback = (SendCallback)this.receiver;
         SurfaceViewRenderer renderer = (SurfaceViewRenderer)this.argument;
         return CallScreenKt.createVideoSlotEffect(slotCallback, renderer, (EffectScope)value);
      case 6:
         CaptureController controller = (CaptureController)this.receiver;
         Callback previewCallback = (Callback)this.argument;
         return CameraCapturePaneKt.createPreviewView(controller, previewCallback, (Context)value);
      case 7:
         UnaryFunction firstAction = (UnaryFunction)this.receiver;
         UnaryFunction secondAction = (UnaryFunction)this.argument;
         List items = (List)value;
         // value is cast to List before the two captured actions receive it.
         return ChatDetailScreenKt.onReplyAction(firstAction, secondAction, items);
      case 8:
         VideoNotePlaybackSession playbackSession = (VideoNotePlaybackSession)this.receiver;
         FloatState seekState = (FloatState)this.argument;
         // value is boxed as Float here, so a null value reaches the callee as null.
         return ExpandedVideoNoteViewerKt.onSeekChanged(playbackSession, seekState, (Float)value);
      case 9:
         PointOffset origin = (PointOffset)this.receiver;
         BoxSize trackSize = (BoxSize)this.argument;
         return ExpandedVideoNoteViewerKt.progressTrackOffset(origin, trackSize, (PointOffset)value);
      case 10:
         // Unlike the other cases, receiver is a String and argument an IntBox, passed straight
         // through with the byte array.
         return GifAnimationOptimizer.applyLoopExtension((String)this.receiver, (IntBox)this.argument, (byte[])value);
      case 11:
         List members = (List)this.receiver;
         Callback memberCallback = (Callback)this.argument;
         return GroupCallScreenKt.memberListItems(members, memberCallback, (ListBuilder)value);
      case 12:
         HandlerHolder holder = (HandlerHolder)this.receiver;
         PendingRunnable runnable = (PendingRunnable)this.argument;
         Throwable th = (Throwable)value;
         // Removes the pending runnable whatever the throwable is. The failure itself is never
         // inspected, and the result is always UnitValue.
         holder.handler.removeCallbacks(runnable);
         return UnitValue.INSTANCE;
      case 13:
         return MainActivity.registerLifecycleObserver((LifecycleProvider)this.receiver, (BloomViewModel)this.argument, (EffectScope)value);
      case 14:
         return MainActivityKt.buildRingtoneSheet((Context)this.receiver, (Ringtone)this.argument, (EffectScope)value);
      case 15:
         return MainActivityKt.buildChatTitleAction((BloomViewModel)this.receiver, (ChatEntity)this.argument, (String)value);
      case 16:
         List tabs = (List)this.receiver;
         SendCallback src = (SendCallback)this.argument;
         return MainTabsScreenKt.tabItems(tabs, src, (ListBuilder)value);
      default:
         VideoNotePlaybackSession session = (VideoNotePlaybackSession)this.receiver;
         // The surface is passed on with no cast.
         Object surface = this.argument;
         return VideoNotePlayerKt.detachVideoNoteSurface(session, surface, (EffectScope)value);
      }
   }
}
