/*
 * Sends a checkbox toggle to one of three owners, chosen by type. Type 0 goes to an
 * AuditLogAdapter header listener, type 1 updates a GaldaLinFragment schedule, and any other value
 * goes to CardFragment's view model. listener must match the type, or the cast throws
 * ClassCastException.
 */
package app.listeners2

import android.widget.CompoundButton
import app.card.details.CardFragment
import door.schedule.GaldaLinFragment
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter

class CheckedChangeListener (val type: Int, val listener: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                val audit = listener as AuditLogAdapter
                audit.headerListener?.onToggle(isChecked)
            }
            1 -> {
                val galdaLin = listener as GaldaLinFragment
                // Without a resultState, only the enabled state changes and the warning is not
                // refreshed.
                galdaLin.resultState?.let {
                    it.doorUnlockScheduleEnabled = isChecked
                    galdaLin.updateWarningState()
                }
                galdaLin.updateEnabledState(isChecked)
            }
            else -> {
                val cardFragment = listener as CardFragment
                cardFragment.binding.viewModel?.isPriority?.j(isChecked)
            }
        }
    }
}
