/*
 * Provides a four-argument server callback. With id 1 each call casts the first two arguments to
 * String and the last two to Boolean, then passes them to callServerSetupScreenLambda158 and
 * returns its Unit. Any other id throws on the first call.
 */
package unnamed;

import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** Default server callbacks that do nothing, picked by id (1: the server setup's test-connection default). */
public final class NoOpServerCallback implements Function4<Object, Object, Object, Object, Unit> {
    private final int id;

    public NoOpServerCallback(int id) {
        this.id = id;
    }

    /**
     * The parameters are untyped, so the caller must pass the two addresses first and the two
     * flags after them.
     */
    @Override
    public Unit invoke(Object restApiUrl, Object webSocketUrl, Object first, Object second) {
        if (id == 1) {
            // An argument of another type fails here with ClassCastException. A null argument
            // passes the cast.
            return ProfileAndSettingsScreensKt.callServerSetupScreenLambda158((String) restApiUrl, (String) webSocketUrl,
                    (Boolean) first, (Boolean) second);
        }
        throw new IllegalArgumentException("NoOpServerCallback " + id);
    }
}
