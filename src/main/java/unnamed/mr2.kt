package unnamed

import com.example.*
import com.example.ui.BloomViewModel

/** Merged `(String, String, String) -> Unit` lambdas of the login and register screens. */
class mr2(private val model: BloomViewModel, private val id: Int) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?, third: Any?) {
        when (id) {
            0 -> requestPasswordRecoveryHandler(model, first as String, second as String, third as String)
            2 -> callLambda86Lambda85(model, first as String, second as String, third as String)
            else -> throw IllegalArgumentException("mr2 $id")
        }
    }
}
