/*
 * Captures four states of the server setup screen so a button click can hand them all to one
 * screen function. This class has no id, so it always calls the same target.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.example.ui.screens.ProfileAndSettingsScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The server setup's fill button: derives the HTTPS and WSS addresses from the host field. */
public final class UrlFillLambda implements Function0<Unit> {
    /**
     * The source field, passed first and ahead of the three fields it is used to fill.
     */
    private final MutableState hostInput;
    private final MutableState httpsUrlField;
    private final MutableState wssUrlField;
    /**
     * A fourth state passed after the two address fields.
     */
    private final MutableState urlsFilledFlag;

    public UrlFillLambda(MutableState hostInput, MutableState httpsUrlField, MutableState wssUrlField,
            MutableState urlsFilledFlag) {
        this.hostInput = hostInput;
        this.httpsUrlField = httpsUrlField;
        this.wssUrlField = wssUrlField;
        this.urlsFilledFlag = urlsFilledFlag;
    }

    @Override
    public Unit invoke() {
        // The argument order host, HTTPS, WSS, flag must match the target's parameters.
        return ProfileAndSettingsScreensKt.callServerSetupScreenLambda180(hostInput, httpsUrlField, wssUrlField,
                urlsFilledFlag);
    }
}
