package unnamed

import android.net.Uri
import androidx.compose.runtime.Composer
import com.example.*
import com.example.calls.GroupCallSummary
import com.example.data.ChatEntity
import com.example.ui.BloomViewModel

/** Merged two-capture lambdas of BloomMessengerApp: 5 = the invitation dialog's join button, 6 = send picked media to the chat. */
class jf0(private val id: Int, private val model: BloomViewModel, private val captured: Any?) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (id) {
            5 -> groupCallInvitationContent(model, captured as GroupCallSummary, first as Composer, second as Int)
            @Suppress("UNCHECKED_CAST")
            6 -> callLambda191Lambda190(model, first as List<Uri>)
            else -> throw IllegalArgumentException("jf0 $id")
        }
    }
}
