package keys

import android.view.View
import app.ui.DialogCallback
import app.ui.MobileKeyErrorMessage
import application.MobileApplication
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import io.alsavel.core.sdk.SdkManager
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The add-key (invitation code) screen's repository: redeems a code through the mobile-keys SDK
 * and reports the outcome to the callback (a failure with a retry listener that redeems the same
 * code again). RenleTroViewModel cancels its job when the view model is cleared.
 */
class KeyRedeemHandler {
    val job: CompletableJob = Job()

    /** The callback posts LiveData values, so the work runs on the main thread. */
    val scope = CoroutineScope(Dispatchers.Main + job)

    fun redeemKey(invitationCode: String, callback: DialogCallback) {
        SdkManager.getInstance().getMobileKeys().endpointSetup(object : OrigoMobileKeysCallback {
            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onFailure(exception: OrigoMobileKeysException) {
                callback.showDialog(
                    MobileKeyErrorMessage(MobileApplication.context, exception),
                    View.OnClickListener { redeemKey(invitationCode, callback) }
                )
            }
        }, invitationCode)
    }
}
