package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.example.*

/** Content of the status banner's AnimatedVisibility (id 9): the banner row with the status text. */
class ot(private val id: Int, private val state: State<*>) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        when (id) {
            9 -> bloomMessengerAppLambda355Lambda354(state, scope, composer, changed)
            else -> throw IllegalArgumentException("ot $id")
        }
    }
}
