/*
 * Holds the update dialog's values so its body can be composed later. invoke forwards all five
 * values with the composer and $changed.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.example.*
import com.example.network.RemoteOtaRelease

/** Body of the OTA update dialog: package size, changelog and install progress. */
class ds1(
    private val packageSize: String,
    private val release: RemoteOtaRelease,
    private val isInstalling: Boolean,
    private val progressState: State<*>,
    private val progressPercent: Int,
    private val id: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // progressState is passed as the State object and not as its value, so the target can read
        // the progress when it runs.
        bloomMessengerAppLambda355Lambda352(packageSize, release, isInstalling, progressState, progressPercent, composer, changed)
    }
}
