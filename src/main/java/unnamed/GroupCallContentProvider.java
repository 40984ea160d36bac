/*
 * No-argument callback that runs one of two group call screen handlers, picked by kind: 0 calls
 * onMicClick and any other value calls onCameraClick. Both get the same five stored values in the
 * same order, and invoke returns the handler's result.
 */
package unnamed;

import android.content.Context;

import com.example.calls.BloomGroupCallEngine;
import com.example.ui.screens.GroupCallScreenKt;
import kotlin.jvm.functions.Function0;

public final class GroupCallContentProvider implements Function0 {

   public final int kind;
   public final GroupCallStateHolder owner;
   public final BloomGroupCallEngine engine;
   public final Context context;
   public final Callback onEvent;
   public final Action onAction;

   public GroupCallContentProvider(GroupCallStateHolder owner, BloomGroupCallEngine engine, Context context, Callback onEvent, Callback onAction, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.engine = engine;
      this.context = context;
      this.onEvent = onEvent;
      this.onAction = onAction;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return GroupCallScreenKt.onMicClick(this.owner, this.engine, this.context, this.onEvent, this.onAction);
      default:
         return GroupCallScreenKt.onCameraClick(this.owner, this.engine, this.context, this.onEvent, this.onAction);
      }
   }
}
