package io.alsavel.admin.activityLog.auditLog.adapter

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/**
 * An audit row's details (the event's hardware info), one "key: value" pair a line, as the access
 * log rows show theirs. Opened from the row's photo.
 */
class AuditLogDetailDialog : DialogFragment() {

    private var details: Map<String, String>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(details.orEmpty().entries.joinToString("\n") { "${it.key}: ${it.value}" })
            .setPositiveButton(android.R.string.ok, null)
            .create()

    /** location is the row's style icon code; the dialog shows only the details. */
    fun showDialogFragment(activity: AppCompatActivity, details: Map<String, String>?, location: String?) {
        this.details = details
        show(activity.supportFragmentManager, AuditLogDetailDialog::class.java.simpleName)
    }
}
