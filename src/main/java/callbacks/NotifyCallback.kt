/*
 * Each of the three replies first closes the progress dialog and then posts a message and a
 * ConsumableValue result. A status error or an exception posts false and logs remotely. Success
 * posts true even when the reply held no notifications.
 */
package callbacks

import android.content.Context
import android.util.Log
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel
import settings.dto.VisitorNotificationResult

/**
 * Result of the visitor notification selection's save: the stored visitor-arrived flags go to the
 * preferences, and the result tells the screen to redraw its ticks.
 */
internal class NotifyCallback(
    private val viewModel: VisitorNotificationViewModel,
    private val context: Context?
) : LoadListener<VisitorNotificationResult> {

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.navigator.dismissSafely()
        viewModel.messageEvent.value = errorResponse.message
        BugfenderLogger.logRemote(viewModel.tag, "updateVisitorNotification->onError-> " + errorResponse.message)
        viewModel.visitorNotificationResult.value = ConsumableValue(false)
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.navigator.dismissSafely()
        viewModel.messageEvent.value = throwable?.message
        // If formatting the trace throws, an empty trace is logged instead, so the remote log and
        // the false result still follow.
        val stackTrace = try {
            Log.getStackTraceString(throwable)
        } catch (ignored: Exception) {
            ""
        }
        BugfenderLogger.logRemote(viewModel.tag, "updateVisitorNotification-> onException -> $stackTrace")
        viewModel.visitorNotificationResult.value = ConsumableValue(false)
    }

    override fun onSuccess(data: VisitorNotificationResult) {
        viewModel.navigator.dismissSafely()
        val notifications = data.data?.notifications
        // A null data, a null list or an empty list all land here: only the generic message is
        // shown, and the stored flags keep their old values.
        if (notifications.isNullOrEmpty()) {
            viewModel.messageEvent.value = context?.getString(R.string.something_went_wrong_title)
        } else {
            for (item in notifications) {
                // Matched case-insensitively against the localized name. With a null context the
                // other side is null, so only a null name could match.
                if (item.name.equals(context?.getString(R.string.visitor_arrived), ignoreCase = true)) {
                    // If several items match, the last one's flags win, since each match
                    // overwrites all three keys.
                    CryptoPreferenceManager.setBoolean("push_notifications", item.settings.push)
                    CryptoPreferenceManager.setBoolean("email_notifications", item.settings.email)
                    CryptoPreferenceManager.setBoolean("text_notifications", item.settings.text)
                }
            }
        }
        // True is posted on both branches, including the empty one that also showed the error
        // message.
        viewModel.visitorNotificationResult.value = ConsumableValue(true)
    }
}
