package app.ui.base

import android.text.TextUtils
import app.status.model.UpcomingVisitorResponse
import app.visitor.multiday.InvitationItem
import io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2

class InvitationSelectListener(private val fragment: ChatFragmentHost) :
    UpcomingVisitorAdapter.OnInvitationClickListener {
    /**
     * Does nothing when the binding has no view model.
     */
    override fun onInvitationSelected(invitationResponse: UpcomingVisitorResponse.Invitation) {
        if (fragment.binding.viewModel != null) {
            val timeZone = fragment.timeZone
            val appointmentResult = InvitationItem()
            appointmentResult.visitorName = invitationResponse.visitor.name
            appointmentResult.visitorCompany = invitationResponse.visitor.company
            appointmentResult.visitorEmail = invitationResponse.visitor.email
            appointmentResult.visitorPhone = invitationResponse.visitor.phone
            // UUIDs and names are collected in the same host order, so the two comma lists line up
            // by position.
            val hostUuids = ArrayList<String>()
            for (host in invitationResponse.hosts) {
                hostUuids.add(host.uuid)
            }
            appointmentResult.hostUuids = AppUtils.joinWithCommas(hostUuids)
            val hosts = ArrayList<String>()
            for (host in invitationResponse.hosts) {
                hosts.add(host.name)
            }
            appointmentResult.hostNames = AppUtils.joinWithCommas(hosts)
            // Both times are converted from UTC into the fragment's time zone.
            appointmentResult.expectedAt =
                DateUtils2.formatUtcToZoneDefault(invitationResponse.expectedAt, timeZone)
            appointmentResult.leavingAt =
                DateUtils2.formatUtcToZoneDefault(invitationResponse.leavingAt, timeZone)
            appointmentResult.notes = invitationResponse.notes
            appointmentResult.receptionComments = invitationResponse.receptionComments
            // A missing status becomes an empty string rather than null.
            appointmentResult.statusName = invitationResponse.status?.name ?: ""
            appointmentResult.uuid = invitationResponse.uuid
            appointmentResult.isQrCodeAvailable = invitationResponse.isQrCodeAvailable
            appointmentResult.hasTenant = invitationResponse.tenant != null
            // Prefer the display name of the visitor type, falling back to its name
            if (TextUtils.isEmpty(invitationResponse.visitorType?.displayName)) {
                appointmentResult.visitorType = invitationResponse.visitorType?.name ?: ""
            } else {
                appointmentResult.visitorType = invitationResponse.visitorType?.displayName ?: ""
            }
            appointmentResult.tenant = invitationResponse.tenant
            appointmentResult.homeFloor = invitationResponse.homeFloor
            // Publishes the finished item; every field is set before the value is posted.
            fragment.binding.viewModel!!.visitorResult.value = ConsumableValue(appointmentResult)
        }
    }
}
