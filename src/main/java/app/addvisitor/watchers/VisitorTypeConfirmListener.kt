/*
 * Dialog button listener that asks the bound view model to add the visitor, whichever button fires
 * it. The request carries the visitor type uuid captured at construction plus the fragment's
 * current user, phone, tenant and host values.
 */
package app.addvisitor.watchers

import android.content.DialogInterface
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel

class VisitorTypeConfirmListener : DialogInterface.OnClickListener {
    val fragment: AddVisitorFragment
    val visitorTypeUuid: String

    constructor(fragment: AddVisitorFragment, visitorTypeUuid: String) {
        this.fragment = fragment
        this.visitorTypeUuid = visitorTypeUuid
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        val typeUuid = this.visitorTypeUuid
        val fragment: AddVisitorFragment = this.fragment
        val addVisitorViewModel: AddVisitorViewModel? = fragment.binding.viewModel
        if (addVisitorViewModel != null) {
            addVisitorViewModel.addVisitor(fragment.currentUserUuid, fragment.visitorPhoneWithPlus, typeUuid, fragment.tenantUuid, fragment.hostUuid)
        }
    }
}
