package unnamed

import com.example.*
import com.example.ui.BloomViewModel

/** Merged lambdas of the server setup screen: 0 saves the server settings, 1 tests the connection. */
class or2(private val id: Int, private val model: BloomViewModel) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(rest: Any?, ws: Any?, first: Any?, second: Any?) {
        when (id) {
            0 -> saveServerConfigHandler(model, rest as String, ws as String, first as Boolean, second as Boolean)
            1 -> testVdsConnectionHandler(model, rest as String, ws as String, first as Boolean, second as Boolean)
            else -> throw IllegalArgumentException("or2 $id")
        }
    }
}
