/*
 * Click listener with two modes. Mode 0 asks the view model to deny the fragment's current
 * invitation, and does nothing when the invitation uuid is null or empty or no view model is
 * bound. Any other mode requests the visitor type list for the fragment's propertyName.
 */
package app.addvisitor.watchers

import android.text.TextUtils
import android.view.View

class VisitorActionClickListener : View.OnClickListener {
    val fragment: AddVisitorFragment
    val mode: Int

    constructor(fragment: AddVisitorFragment, mode: Int) {
        this.mode = mode
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        if (this.mode == 0) {
            if (!TextUtils.isEmpty(this.fragment.invitation?.uuid)) {
                val addVisitorViewModel = this.fragment.binding.viewModel
                if (addVisitorViewModel != null) {
                    val invitationUuid = this.fragment.invitation?.uuid
                    addVisitorViewModel.denyVisitor(invitationUuid!!)
                    return
                }
                return
            }
            return
        }

        val addVisitorViewModel2 = this.fragment.binding.viewModel
        if (addVisitorViewModel2 != null) {
            addVisitorViewModel2.getVisitorTypeList(this.fragment.propertyName)
        }
    }
}
