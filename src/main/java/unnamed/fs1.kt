/*
 * Picks, by id, which text of a group call the dialog composes; both branches read the same
 * captured call.
 */
package unnamed

import androidx.compose.runtime.Composer
import com.example.*
import com.example.calls.GroupCallSummary

/** Text content of the group-call invitation dialog: 1 = title, 2 = invitation text. */
class fs1(private val call: GroupCallSummary, private val id: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only ids 1 and 2 are handled; 0 or any other id throws.
        when (id) {
            1 -> groupCallTitleContent(call, composer, changed)
            2 -> groupCallInviteTextContent(call, composer, changed)
            else -> throw IllegalArgumentException("fs1 $id")
        }
    }
}
