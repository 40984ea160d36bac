package unnamed

import com.example.*
import com.example.data.ChatEntity
import com.example.ui.BloomViewModel

/** Merged `() -> Unit` lambdas of the chat screen's menu that capture the chat. */
class lr2(private val model: BloomViewModel, private val chat: ChatEntity, private val id: Int) : Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> removeFriendAction(model, chat.id)
            1 -> setDisappearingTimerForActiveChatHandler(model, 0)
            else -> throw IllegalArgumentException("lr2 $id")
        }
    }
}
