package unnamed

import androidx.compose.runtime.Composer
import com.example.*
import com.example.network.RemoteOtaRelease

/** Title of the OTA update dialog (id 4). */
class gu(private val id: Int, private val release: RemoteOtaRelease) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (id) {
            4 -> callLambda348(release, composer, changed)
            else -> throw IllegalArgumentException("gu $id")
        }
    }
}
