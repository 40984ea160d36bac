package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.example.*
import com.example.ui.BloomViewModel

/** Profile tab content that BloomMessengerApp hands to MainTabsScreen: the model and the profile's states. */
class w80(
    private val model: BloomViewModel,
    private val name: State<*>,
    private val handle: State<*>,
    private val phone: State<*>,
    private val avatarKey: State<*>,
    private val email: State<*>,
    private val status: State<*>,
    private val serverOnline: State<*>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        callLambda157(model, name, handle, phone, avatarKey, email, status, serverOnline, composer, changed)
    }
}
