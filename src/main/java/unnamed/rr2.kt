package unnamed

import androidx.compose.runtime.Composer
import com.example.*
import com.example.ui.BloomViewModel

/** Restart lambda of BloomMessengerApp: re-runs it with the same model and the caller's mask. */
class rr2(private val model: BloomViewModel, private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        bloomMessengerAppLambda356(model, changed, composer, force)
    }
}
