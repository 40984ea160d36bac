/*
 * Function object whose id selects a popup callback. Id 0 passes the parent of the given layout
 * coordinates to the popup. Id 1 stores the new packed content size and then repositions the
 * popup. Any other id runs the given function on the thread of the popup view's handler. Every
 * branch returns Unit.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class PopupCallbacks extends LambdaBase implements Function1 {
 public final int id;
 public final PopupView popup;

 public PopupCallbacks(PopupView popupView, int i) {
  super(1);
  this.id = i;
  this.popup = popupView;
 }

 @Override
 public final Object invoke(Object obj) {
  Unit unit = Unit.INSTANCE;
  int i = this.id;
  PopupView popupView = this.popup;
  switch (i) {
   case 0:
    LayoutCoords parentCoords = ((LayoutCoords) obj).getParentCoords();
    popupView.updateParentLayout(parentCoords);
    return unit;
   case 1:
    long j = ((PackedIntSize) obj).packed;
    popupView.setPopupContentSize_fhxjrPA(new PackedIntSize(j));
    popupView.updatePosition();
    return unit;
   default:
    Function0 function0 = (Function0) obj;
    Looper looper = null;
    Handler handler = popupView.getHandler();
    if (handler != null) {
     looper = handler.getLooper();
    }
    // Run inline on the view's thread, otherwise post to it
    if (looper == Looper.myLooper()) {
     function0.invoke();
    } else {
     Handler handler2 = popupView.getHandler();
     // A view with no handler, as happens when it is detached, drops the function without running
     // it.
     if (handler2 != null) {
      handler2.post(new IndexedRunnable(3, function0));
     }
    }
    return unit;
  }
 }
}
