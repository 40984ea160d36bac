package unnamed

import android.content.Context
import android.media.Ringtone
import androidx.compose.runtime.DisposableEffectScope
import com.example.*
import com.example.data.ChatEntity
import com.example.data.DecryptedMessageUi
import com.example.ui.BloomViewModel

/** Merged two-capture `(A) -> Any?` lambdas: 14 = the ringtone effect of an incoming group call, 15 = open a message's attachment. */
class wt(private val id: Int, private val first: Any?, private val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (id) {
        14 -> buildRingtoneSheet(first as Context, second as Ringtone?, value as DisposableEffectScope)
        15 -> downloadAttachmentAction(first as BloomViewModel, (value as DecryptedMessageUi).id)
        else -> throw IllegalArgumentException("wt $id")
    }
}
