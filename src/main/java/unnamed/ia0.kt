package unnamed

import com.example.*

/** Merged `(A) -> Unit` lambdas picked by id; 19 = BloomMessengerApp's notification-permission result. */
class ia0(private val id: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (id) {
            19 -> bloomMessengerAppLambda63Lambda62(value as Boolean)
            else -> throw IllegalArgumentException("ia0 $id")
        }
    }
}
