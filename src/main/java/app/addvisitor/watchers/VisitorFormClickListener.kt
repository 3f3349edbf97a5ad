/*
 * Click listener for the add-visitor form's main actions, selected by action. Action 0 validates
 * the form, then starts one of two view-model flows. It uses editVisitor when the fragment already
 * has an invitation, and verifyBlockListVisitor for a new visitor, which first needs a visitor
 * type. Any other action calls addVisitor directly with the user, phone, blocked user, tenant and
 * host values stored on the fragment. Each failed check shows a toast and returns, so the checks
 * run in order and only the first problem is reported.
 */
package app.addvisitor.watchers

import android.util.Log
import android.view.View
import android.widget.Toast
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2
import app.log.BugfenderLogger

class VisitorFormClickListener : View.OnClickListener{
    val fragment: AddVisitorFragment
    val action: Int

    constructor(fragment: AddVisitorFragment, action: Int) {
        this.action = action
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        when (this.action) {
            0 -> {
                // Tenant and host uuids are cleared before the form is read when the fragment asks
                // for it, so the requests below then send null for both.
                if (this.fragment.shouldClearTenantAndHost()) {
                    this.fragment.tenantUuid = null
                    this.fragment.hostUuid = null
                }
                // Name and email are read with a safe call, so a null text reaches isBlankOrNull
                // as a null string.
                val visitorName = this.fragment.binding.plateInput.text?.toString()
                val visitorEmail = this.fragment.binding.noteInput.text?.toString()
                val visitDate = this.fragment.binding.visitDate
                val exitTime = this.fragment.binding.exitTime
                // The host name is taken from vehicleInput; an empty value stops the flow with the
                // select_valid_host_name message.
                val hostName = this.fragment.binding.vehicleInput.text.toString()
                if (AddVisitorFragment.isBlankOrNull(visitorName)) {
                    Toast.makeText(
                        this.fragment.requireContext(),
                        this.fragment.getString(R.string.enter_valid_visitor_name),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (AddVisitorFragment.isBlankOrNull(visitorEmail)) {
                    Toast.makeText(
                        this.fragment.requireContext(),
                        this.fragment.getString(R.string.enter_valid_visitor_email),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (AddVisitorFragment.isBlankOrNull(hostName)) {
                    Toast.makeText(
                        this.fragment.requireContext(),
                        this.fragment.getString(R.string.select_valid_host_name),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // The visit date must be strictly before the exit time. Equal values, such as
                // 10:00 and 10:00, give compareTo 0 and are rejected, just as a later visit date
                // is.
                if (visitDate.getDate()!!.compareTo(exitTime.getDate()!!) >= 0) {
                    Toast.makeText(
                        this.fragment.requireContext(),
                        this.fragment.getString(R.string.select_valid_from_to_date),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Only new visits are limited to a single day; when isEditing is true, a visit
                // from one day to the next passes this check.
                if (!this.fragment.isEditing) {
                    val date = visitDate.getDate()!!
                    val date2 = exitTime.getDate()!!
                    if (!DateUtils2.DateFormatter.isSameDay(date, date2)) {
                        Toast.makeText(
                            this.fragment.requireContext(),
                            this.fragment.getString(R.string.multi_days_visit_not_allowed),
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }
                }
                // Exceptions thrown while starting either flow are logged with their stack trace
                // under the fragment's logTag instead of leaving the click handler.
                try {
                    if (this.fragment.hasInvitation()) {
                        val addVisitorViewModel = this.fragment.binding.viewModel
                        if (addVisitorViewModel != null) {
                            addVisitorViewModel.editVisitor(
                                this.fragment.invitation?.uuid,
                                this.fragment.currentUserUuid,
                                this.fragment.visitorPhoneWithPlus,
                                false
                            )
                        }
                    } else {
                        val visitorTypeUuid = this.fragment.visitorTypeUuid
                        // The visitor type is required only for new visitors; edits go ahead
                        // without one. This toast is the short length, unlike the others.
                        if (visitorTypeUuid == null) {
                            Toast.makeText(
                                this.fragment.requireContext(),
                                this.fragment.getString(R.string.please_select_visitor_type_to_continue),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        val addVisitorViewModel2 = this.fragment.binding.viewModel
                        if (addVisitorViewModel2 != null) {
                            addVisitorViewModel2.verifyBlockListVisitor(
                                this.fragment.currentUserUuid,
                                this.fragment.visitorPhoneWithPlus,
                                visitorTypeUuid,
                                this.fragment.tenantUuid,
                                this.fragment.hostUuid,
                                this.fragment.isInvitationDetail
                            )
                        }
                    }
                } catch (e: Exception) {
                    // If building the stack trace text also fails, only the prefix and an empty
                    // string are logged.
                    var str: String
                    try {
                        str = Log.getStackTraceString(e)
                    } catch (ignored: Exception) {
                        str = ""
                    }
                    BugfenderLogger.log(this.fragment.logTag, "addVisitorData -> " + str)
                }
            }
            else -> {
                // No checks run on this path; the values already stored on the fragment are sent
                // as they are.
                val addVisitorViewModel3 = this.fragment.binding.viewModel
                if (addVisitorViewModel3 != null) {
                    addVisitorViewModel3.addVisitor(
                        this.fragment.currentUserUuid,
                        this.fragment.visitorPhoneWithPlus,
                        this.fragment.blockedUserUuid,
                        this.fragment.tenantUuid,
                        this.fragment.hostUuid
                    )
                    return
                }
            }
        }
    }
}
