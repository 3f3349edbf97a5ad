/*
 * Serves as one Observer for several screens, where kind decides how target, argument and each
 * emitted value are cast and handled. Kind 0 applies the audit log time zone and relative date
 * setting and rebuilds the adapter's items. Kinds 1 and 3 toggle a fragment's progress display,
 * and kind 2 shows an HTTP error toast for a status code. Any other kind shows a long toast with
 * an error message. A null emission does nothing in every kind.
 */
package app.observer

import android.widget.Toast
import androidx.lifecycle.Observer
import app.adapter.CustomAttributesViewModel
import adduser.AddUserViewModel
import app.card.details.CardFragment
import app.emergency.EmergencyDoorsFragment
import app.api3.NetworkManager
import customattributes.ui.SettingsFragment
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.admin.card.viewModel.CardViewModel
import kd.t_2
import gd.f_2
import d3.e_2

/**
 * kind must match the runtime types of target and argument. A mismatch is not caught when the
 * object is built but fails with ClassCastException on the first emission.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AuditLogFragment
                val timeZoneId = argument as String
                val isRelativeDates = value as Boolean?
                if (isRelativeDates != null) {
                    // true selects the zone id passed in as argument, and false falls back to the
                    // fragment's defaultTimeZone. The adapter then receives whichever was chosen.
                    fragment.mTimeZone =
                        if (isRelativeDates) timeZoneId
                        else fragment.defaultTimeZone()
                    fragment.adapter.apply {
                        this.timeZoneId = fragment.mTimeZone
                        relativeDates = isRelativeDates
                        try {
                            // Items are rebuilt from auditLogs with the new settings, and
                            // notifyDataSetChanged runs only after a successful build. On failure
                            // the old rows stay on screen while the time zone fields already hold
                            // the new values.
                            items = buildListItems(auditLogs)
                            notifyDataSetChanged()
                        } catch (e: Exception) {
                            // The exception is handed to e_2.e with a task built from the
                            // controller, the current time and thread, and the tag AlsavelLogger.
                            // It is not rethrown, so later emissions are still handled.
                            val controller = f_2.a().a.g
                            val thread = Thread.currentThread()
                            val currentTimeMillis = System.currentTimeMillis()
                            val task = t_2(controller, currentTimeMillis, e, thread)
                            e_2.e(controller.e, task, e, "AlsavelLogger")
                        }
                    }
                }
            }
            1 -> {
                val viewModel = target as AddUserViewModel
                val fragment = argument as AddUserFragment
                val isLoading = value as Boolean?
                if (isLoading != null) {
                    fragment.showProgress(isLoading)
                }

            }
            2 -> {
                val viewModel = target as EmergencyDoorViewModel
                val fragment = argument as EmergencyDoorsFragment
                val code = value as Int?
                if (code != null) {
                    // Passes fragment.context unchanged, which is null once the fragment is
                    // detached.
                    NetworkManager.showHttpErrorToast(code, fragment.context)
                }

            }
            3 -> {
                val viewModel = target as CardViewModel
                val fragment = argument as CardFragment
                val isLoading = value as Boolean?
                if (isLoading != null) {
                    fragment.showProgress(isLoading)
                }

            }
            else -> {
                val viewModel = target as CustomAttributesViewModel
                val fragment = argument as SettingsFragment
                val errorMsg = value as String?
                errorMsg?.let { Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_LONG).show() }
            }
        }
    }
}
