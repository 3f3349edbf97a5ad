/*
 * Converts a selected upcoming-visitor entry into an InvitationItem and publishes it to the view
 * model's visitorResult wrapped in a ConsumableValue. Contact fields copy straight across, host
 * UUIDs and names are gathered into two parallel lists, and arrival and leave times are formatted
 * from UTC into the fragment's time zone. Nothing is built when the view model is null.
 */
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
    override fun onInvitationSelected(invitationResponse: UpcomingVisitorResponse.Data) {
        if (fragment.binding.viewModel != null) {
            // The zone is read once, so both times below use the same zone.
            val timeZone = fragment.timeZone
            val appointmentResult = InvitationItem()
            appointmentResult.name = invitationResponse.visitor.name
            appointmentResult.company = invitationResponse.visitor.company
            appointmentResult.email = invitationResponse.visitor.email
            appointmentResult.phone = invitationResponse.visitor.mobile
            // Both loops walk hosts in the same order, so the nth UUID and the nth name belong
            // together; hosts u1 "Ann" and u2 "Bo" give the lists [u1, u2] and [Ann, Bo] before
            // joining.
            val hostUuids = ArrayList<String>()
            for (host in invitationResponse.hosts) {
                hostUuids.add(host.uuid)
            }
            appointmentResult.hostUuid = AppUtils.joinWithCommas(hostUuids)
            val hosts = ArrayList<String>()
            for (host in invitationResponse.hosts) {
                hosts.add(host.name)
            }
            appointmentResult.hostNames = AppUtils.joinWithCommas(hosts)
            appointmentResult.expectedArrivalTime =
                DateUtils2.formatUtcToZoneDefault(invitationResponse.expectedAt, timeZone)
            appointmentResult.expectedLeaveTime =
                DateUtils2.formatUtcToZoneDefault(invitationResponse.leavingAt, timeZone)
            appointmentResult.notes = invitationResponse.notes
            appointmentResult.receptionComments = invitationResponse.receptionComments
            // A missing status becomes an empty string, not null.
            appointmentResult.status = invitationResponse.status?.name ?: ""
            appointmentResult.uuid = invitationResponse.uuid
            appointmentResult.hasQrCode = invitationResponse.isQrCodeAvailable
            // hasTenant is derived only from whether a tenant object exists; the tenant itself is
            // copied further down.
            appointmentResult.hasTenant = invitationResponse.tenant != null
            // Prefer the display name of the visitor type, falling back to its name
            if (TextUtils.isEmpty(invitationResponse.visitorType?.display_name)) {
                // isEmpty treats a null display_name like an empty one, so a null visitorType also
                // lands here and yields an empty name.
                appointmentResult.visitorTypeName = invitationResponse.visitorType?.name ?: ""
            } else {
                appointmentResult.visitorTypeName = invitationResponse.visitorType?.display_name ?: ""
            }
            appointmentResult.tenant = invitationResponse.tenant
            appointmentResult.floor = invitationResponse.homeFloor
            // The non-null check at the top is what makes this assertion hold.
            fragment.binding.viewModel!!.visitorResult.value = ConsumableValue(appointmentResult)
        }
    }
}
