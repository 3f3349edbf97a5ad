/*
 * Forwards channel messages to the fragment on the UI thread, but only when the event name equals
 * the fragment's property name and the fragment has an activity; null data is dropped.
 */
package app.altalia

import android.util.Log
import app.adapters.Utilities
import app.channel.ChannelListener

class PusherEventListener(private val fragment: AltaLiaFragment) : ChannelListener {
    override fun onMessage(event: String?, data: String?) {
        if (data != null) {
            try {
                if (fragment.activity != null && fragment.propertyName == event) {
                    val requireActivity = fragment.requireActivity()
                    requireActivity.runOnUiThread { fragment.handlePusherEvent(data) }
                }
            } catch (e: Exception) {
                var stackTrace: String
                try {
                    stackTrace = Log.getStackTraceString(e)
                } catch (e1: Exception) {
                    // If the stack trace cannot be built, an empty string is logged instead.
                    stackTrace = ""
                }
                Utilities.logWithTag("subscribeForPusherEvent : onException -> ", stackTrace, fragment.logTag)
            }
        }
    }
}
