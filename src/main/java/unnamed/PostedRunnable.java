package unnamed;

import android.app.Activity;
import android.view.View;
import androidx.compose.runtime.MutableState;
import com.example.ui.components.DialogSafeAreaKt;

/**
 * Runnables posted to a view, picked by id; 11 measures the dialog safe padding once the view is laid out.
 */
public final class PostedRunnable implements Runnable {
    private final int id;
    private final Object a;
    private final Object b;
    private final Object c;

    public PostedRunnable(int id, Object a, Object b, Object c) {
        this.id = id;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        switch (id) {
            case 11:
                DialogSafeAreaKt.updateSafePadding((View) a, (Activity) b, (MutableState) c);
                break;
            default:
                throw new IllegalArgumentException("PostedRunnable " + id);
        }
    }
}
