/*
 * Flow collector whose id decides what each emitted value does with the stored payload. Id 0
 * applies input method handling on API 34 or later and does nothing on earlier versions. Id 1
 * refreshes the session controller unless its state is already finished. Any other id writes the
 * emitted number as a float into the state holder. The collector returns Unit unless the refresh
 * suspends.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ProcessingAction implements FlowCollector {
 public final int id;
 public final Object payload;

 public ProcessingAction(int i, Object obj) {
  this.id = i;
  this.payload = obj;
 }

 @Override
 public final Object emit(Object obj, Continuation continuation) {
  Object obj2 = this.payload;
  int i = this.id;
  Unit unit = Unit.INSTANCE;
  if (i != 0) {
   if (i != 1) {
    float floatValue = ((Number) obj).floatValue();
    FloatStateHolder holder = (FloatStateHolder) obj2;
    holder.state.setValue(floatValue);
   } else {
    SessionController controller = (SessionController) obj2;
    if (!(controller.stateFlow.getValue() instanceof FinishedState)) {
     Object d = SessionController.refresh(controller, true, continuation);
     CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
     // Passing the suspension marker back lets the caller resume this collector once the refresh
     // completes.
     if (d == suspended) {
      return suspended;
     }
    }
   }
  } else {
   InputMethodHost inputHost = (InputMethodHost) obj2;
   if (Build.VERSION.SDK_INT >= 34) {
    InputMethodManager inputMethodManager = inputHost.getInputMethodManager();
    View view = (View) inputHost.view;
    Api34InputMethods.INSTANCE.apply(inputMethodManager, view);
   }
  }
  return unit;
 }
}
