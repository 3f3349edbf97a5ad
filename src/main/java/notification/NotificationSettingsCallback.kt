/*
 * Receives the result of a visitor-notification settings update and reflects it in
 * NotificationViewModel. Every outcome dismisses the progress helper and sets a ConsumableValue in
 * visitorNotificationResult: true after success, false after a server status or an exception. On
 * success, the push, email and text flags from the entry whose name matches the visitor-arrived
 * string are written to CryptoPreferenceManager. Failures put a message in messageEvent and send a
 * line through BugfenderLogger.
 */
package notification

import android.content.Context
import android.util.Log

import settings.dto.VisitorNotificationResult

import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.notification.viewModel.NotificationViewModel

import app.error.ErrorResponseModel

import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager

internal class NotificationSettingsCallback(
    @JvmField val viewModel: NotificationViewModel,
    @JvmField val context: Context?
) : LoadListener<VisitorNotificationResult> {
    override fun onStatus(errorResponseModel: ErrorResponseModel, code: Int) {
        viewModel.apply {
            val progressDialog: ProgressHelper = viewModel.navigator
            val tag = viewModel.tag
            progressDialog.dismissSafely()
            errorResponseModel.message.also { messageEvent.setValue(it) }
            // The switches go back to the stored flags.
            visitorNotificationResult.setValue(ConsumableValue(false))
            // If the first remote log call throws, a second call sends only the fixed prefix, so
            // the remote log still gets an entry.
            try {
                BugfenderLogger.logRemote(
                    tag,
                    "updateNotificationSetting->onError-> "
                            + errorResponseModel.message
                )
            } catch (e: Exception) {
                BugfenderLogger.logRemote(
                    tag,
                    "updateNotificationSetting->onError"
                )
            }
        }
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.apply {
            viewModel.navigator.dismissSafely()
            // A null throwable leaves messageEvent set to null.
            messageEvent.setValue(throwable?.message)
            visitorNotificationResult.setValue(ConsumableValue(false))
            // An empty string stands in for the stack trace if getStackTraceString throws, so the
            // log line is still sent.
            val stackTrace = try {
                Log.getStackTraceString(throwable)
            } catch (ignored: Exception) {
                ""
            }
            ("updateNotificationSetting-> onException -> " + stackTrace)
                .also { BugfenderLogger.logRemote(tag, it) }
        }
    }

    override fun onSuccess(t: VisitorNotificationResult) {
        val notificationResult = t
        viewModel.apply {
            viewModel.navigator.dismissSafely()
            if (notificationResult.data != null) {
                if (!notificationResult
                        .data.notifications.isNullOrEmpty()
                ) {

                    for (obj in notificationResult.data.notifications) {
                        // Names are compared with the localized visitor_arrived string, ignoring
                        // case. With a null context the comparison is against null and is false,
                        // so no flags are written. If several entries match, the last one's values
                        // are the ones kept.
                        if (obj.name.equals(
                                context?.getString(R.string.visitor_arrived), true
                            )
                        ) {
                            CryptoPreferenceManager.setBoolean(
                                "push_notifications", obj.settings.push
                            )
                            CryptoPreferenceManager.setBoolean(
                                "email_notifications", obj.settings.email
                            )
                            CryptoPreferenceManager.setBoolean(
                                "text_notifications", obj.settings.text
                            )
                        }
                    }
                } else {
                    // An empty notifications list and null data both show the generic error title,
                    // yet the result below is still reported as true.
                    messageEvent.setValue(context?.getString(R.string.something_went_wrong_title))
                }
            } else {
                messageEvent.setValue(
                    context?.getString(
                        R.string.something_went_wrong_title
                    )
                )
            }

            // This is reached on every success path, including those that set an error message, so
            // observers see true even when no flag was stored.
            visitorNotificationResult.setValue(ConsumableValue(true))
        }
    }
}
