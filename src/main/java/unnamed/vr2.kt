/*
 * Message actions: invoke casts its argument once, then the id picks the handler.
 */
package unnamed

import com.example.*
import com.example.data.DecryptedMessageUi
import com.example.ui.BloomViewModel

/** Merged `(DecryptedMessageUi) -> Unit` lambdas of the chat screen's message actions. */
class vr2(private val model: BloomViewModel, private val id: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // The cast runs before the id check, so a wrong argument type throws ClassCastException
        // even for an unknown id.
        val message = value as DecryptedMessageUi
        when (id) {
            0 -> markMediaMessagePlayedHandler(model, message)
            1 -> inspectMessageEncryptionHandler(model, message)
            // The user's phone is read at click time, not when the lambda is built.
            2 -> setReplyToAction(model, message, model.userPhone.value)
            else -> throw IllegalArgumentException("vr2 $id")
        }
    }
}
