/*
 * Handles the positive button of a cancel-invitation dialog. It checks that the typed reason has
 * at least three characters. It then closes the dialog, shows a loading dialog, marks the view
 * model as busy and launches a DeleteVisitorAction on the repository's I/O scope. A
 * CancelInvitationCallback built from the same view model receives the outcome of that action.
 */
package app.addvisitor.watchers

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import visitor.callback.CancelInvitationCallback
import app.visitor2.DeleteVisitorAction
import app.visitor2.InviteRepository
import io.alsavel.R
import io.alsavel.admin.visitorManagement.addVisitor.model.DeleteVisitorRequest
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import kotlinx.coroutines.launch

class CancelInviteClickListener : View.OnClickListener{
    val context: Context
    val dialog: DialogInterface
    val reasonInput: EditText
    val fragment: AddVisitorFragment
    val statusUuid: String

    constructor(context: Context, dialog: DialogInterface, reasonInput: EditText, fragment: AddVisitorFragment, statusUuid: String) {
        this.dialog = dialog
        this.fragment = fragment
        this.statusUuid = statusUuid
        this.context = context
        this.reasonInput = reasonInput
    }

    override fun onClick(view: View) {
        val dialog = this.dialog
        val fragment = this.fragment
        val statusUuid = this.statusUuid
        val context = this.context
        val reasonInput = this.reasonInput
        // A reason of one or two characters, such as "ok", only shows the toast and leaves the
        // dialog open so the user can type again.
        if (TextUtils.isEmpty(reasonInput.text) || reasonInput.text.toString().length < 3) {
            Toast.makeText(context, fragment.getString(R.string.valid_reason_to_cancel_invite), Toast.LENGTH_SHORT).show()
        } else {
            // The dialog closes only here, once the reason has passed the length check.
            dialog.dismiss()
            fragment.showLoadingDialog()
            val binding = fragment.binding
            val addVisitorViewModel: AddVisitorViewModel? = binding.viewModel
            if (addVisitorViewModel != null) {
                val invitationUid: String? = fragment.invitation?.uuid
                val reason: String = reasonInput.text.toString()
                // The busy flag is raised before the request is built, so the screen shows the
                // in-progress state for the whole deletion.
                addVisitorViewModel.isAddingVisitor.setValue(true)
                val deleteVisitorRequest = DeleteVisitorRequest(reason, statusUuid)
                val invitationUid2 = invitationUid!!
                val callback = CancelInvitationCallback(addVisitorViewModel)

                val repository: InviteRepository = addVisitorViewModel.addVisitorRepository
                // The action runs on the repository's ioScope, so the click returns at once and
                // the callback reports the result later.
                repository.ioScope.launch { DeleteVisitorAction(repository, invitationUid2, deleteVisitorRequest, callback)() }
            }
        }
    }
}
