/*
 * Adapts an activity result to a stored callback. invoke casts the result to Uri and passes it,
 * together with the callback, to AuthScreensKt.avatarPicked.
 */
package unnamed;

import android.net.Uri;
import com.example.ui.screens.AuthScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Activity-result lambdas, picked by id (0: the avatar picker's result goes to onAvatarPicked). */
public final class nl implements Function1<Object, Unit> {
    private final int id;
    private final Function1 callback;

    public nl(int id, Function1 callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object result) {
        switch (id) {
            case 0:
                // A result that is not a Uri throws ClassCastException. A null result passes the
                // cast unchanged.
                return AuthScreensKt.avatarPicked(callback, (Uri) result);
            default:
                throw new IllegalArgumentException("nl " + id);
        }
    }
}
