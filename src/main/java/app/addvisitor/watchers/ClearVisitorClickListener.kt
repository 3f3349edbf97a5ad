/*
 * Click listener whose behavior depends on mode. Mode 0 asks the bound view model to approve the
 * fragment's current invitation. Any other mode empties the email, vehicle and name inputs and
 * resets the tenant, selection, creator and host fields of the fragment.
 */
package app.addvisitor.watchers

import android.text.TextUtils
import android.view.View

class ClearVisitorClickListener : View.OnClickListener{
    val fragment: AddVisitorFragment
    val mode: Int

    constructor(fragment: AddVisitorFragment, mode: Int) {
        this.mode = mode
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        if (this.mode == 0) {
            // In mode 0 nothing happens when the invitation or its uuid is null or empty, or when
            // no view model is bound.
            if (!TextUtils.isEmpty(this.fragment.invitation?.uuid)) {
                val addVisitorViewModel = this.fragment.binding.viewModel
                if (addVisitorViewModel != null) {
                    val invitationUuid = this.fragment.invitation?.uuid
                    addVisitorViewModel.approveVisitor(invitationUuid!!)
                    return
                }
                return
            }
            return
        }
        this.fragment.binding.emailInput.setText("")
        this.fragment.tenantUuid = null
        this.fragment.binding.vehicleInput.setText("")
        this.fragment.selection = null
        this.fragment.creatorUuid = null
        this.fragment.binding.nameInput.setText("")
        this.fragment.hostUuid = null
    }
}
