package unnamed

import androidx.compose.runtime.State
import com.example.*

/** Progress provider of the OTA dialog's progress bar (id 1): the download progress clamped to 0..1. */
class k00(private val state: State<*>, private val id: Int) : Function0<Float> {
    override fun invoke(): Float = when (id) {
        1 -> bloomMessengerAppLambda355Lambda352Lambda351Lambda350Lambda349(state)
        else -> throw IllegalArgumentException("k00 $id")
    }
}
