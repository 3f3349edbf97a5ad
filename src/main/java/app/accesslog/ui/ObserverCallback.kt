package app.accesslog.ui

import android.widget.Toast

import androidx.lifecycle.Observer

import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel

import kd.t_2
import kd.w_2

import gd.f_2
import d3.e_2

/**
 * LiveData observer that picks its behaviour from [kind].
 * Kind 0 switches the access log between the local and the default time zone.
 * Any other kind shows the observed message as a toast.
 */
class ObserverCallback(val kind: Int, val target: Any, val payload: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 needs an AccessLogFragment target and a String payload, or these casts
                // throw ClassCastException.
                val fragment = this.target as AccessLogFragment
                val localTimeZone = this.payload as String
                val useLocalTime = value as Boolean?
                if (useLocalTime != null) {
                    // False selects the default zone, true the payload zone; a null value changes
                    // nothing.
                    fragment.mTimeZone = if (!useLocalTime) fragment.defaultTimeZone() else localTimeZone
                    val adapter = fragment.adapter
                    val timeZone = fragment.mTimeZone
                    // The adapter gets the new zone before the rows are rebuilt below, or they
                    // would keep the old zone's times.
                    adapter.timeZone = timeZone
                    adapter.useLocalTime = useLocalTime
                    try {
                        // Rebuild the shown rows so their times use the new zone
                        adapter.displayItems = adapter.buildDisplayItems(adapter.items) as ArrayList
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        // Report the failure as a non-fatal crash
                        val controller: w_2 = f_2.a().a.g
                        // The crash report records the thread and time of the failed rebuild.
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = t_2(controller, currentTimeMillis, e, thread)
                        e_2.e(controller.e, task, e, "AlsavelLogger")
                    }
                }
            }
            else -> {
                this.target as UserDetailViewModel
                val fragment = this.payload as UserDetailFragment
                // A null message shows no toast.
                val message = value as String?
                if (message != null) {
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
