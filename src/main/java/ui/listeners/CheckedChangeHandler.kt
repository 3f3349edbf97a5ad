package ui.listeners

import android.widget.CompoundButton
import app.pin.ui.PinFragment
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter

/**
 * The target is cast according to mode on every change, so a target of the wrong type throws
 * ClassCastException on the first toggle.
 */
class CheckedChangeHandler(

    val mode: Int,
    val target: Any
    // mode 0: target is an AccessLogAdapter; any other mode: target is a PinFragment.

) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {

            0 -> {
                // Forward the new checked state to the adapter's listener, if any
                (target as AccessLogAdapter).headerSwitchListener?.onToggle(isChecked)
            }

            else -> {
                val fragment = target as PinFragment

                // Re-apply the current settings only while the fragment is pending
                if (fragment.pending) {
                    // Copied to a local so the null check below still holds when it is passed on.
                    val settings = fragment.settings
                    if (settings != null) {
                        fragment.applySettings(settings, false)
                    }
                }
            }

        }
    }

}
