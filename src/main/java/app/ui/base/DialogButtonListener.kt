/*
 * Handles a dialog button click, with the constructor's type choosing the action: type 0 confirms
 * an upcoming-visitor invitation, and any other value submits a visitor through the DialogHelper's
 * view model. The stored context, data and dialog are cast per branch, so callers must pass
 * matching kinds: for 0 a ChatFragmentHost, a String UUID and a BottomSheetDialog; otherwise a
 * DialogHelper and a RadioButton. Each branch dismisses the dialog after its work, whatever the
 * outcome.
 */
package app.ui.base

import android.content.DialogInterface
import android.view.View
import android.widget.RadioButton
import app.admin.base.BaseAdminFragment
import app.invites.MiraRexFetch
import application.MobileApplication
import app.mirarex.callbacks.UpcomingVisitorFetchCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import fragment.activity.DialogHelper
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import java.net.SocketTimeoutException
import kotlinx.coroutines.launch

class DialogButtonListener : View.OnClickListener {
    private var type = 0
    private var dialog: DialogInterface? = null
    private var context: BaseAdminFragment? = null
    private var data: Any? = null

    constructor(activity: BaseAdminFragment, data: Any?, dialog: DialogInterface, type: Int) {
        this.type = type
        this.context = activity
        this.data = data
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val fragment = context as ChatFragmentHost
                val invitationUuid = data as String
                val dialog = this.dialog as BottomSheetDialog
                val viewModel = fragment.binding.viewModel
                // With no view model nothing is sent, but the dialog below is still dismissed.
                if (viewModel != null) {
                    if (AppUtils.isNetworkAvailable(MobileApplication.context)) {
                        // The refresh flag is raised before the request starts, not when it
                        // completes.
                        viewModel.refreshEvent.value = true
                        val callback = UpcomingVisitorFetchCallback(viewModel)
                        val repository = viewModel.repository

                        // Without a service the failure is reported right away
                        //noinspection ConstantConditions
                        if (repository.service == null) {
                            callback.onError2(SocketTimeoutException())
                        } else {
                            // The fetch runs in a coroutine on the repository's scope, so the
                            // click returns without waiting for it.
                            repository.scope.launch {
                                MiraRexFetch(
                                    repository,
                                    invitationUuid,
                                    callback
                                ).fetch()
                            }
                        }
                    } else {
                        // Offline, no request is made and the view model shows its no-internet
                        // state.
                        viewModel.showNoInternet()
                    }
                }
                dialog.dismiss()
            }

            else -> {
                val helper = context as DialogHelper?
                val btn = data as RadioButton?
                val viewModel = helper!!.binding.viewModel
                if (viewModel != null) {
                    // When alwaysDeleteAllInvites is set, the third argument is forced to true and
                    // the radio button is never read, so only this path tolerates a null button.
                    if (helper.alwaysDeleteAllInvites) viewModel.submitVisitor(
                        helper.visitorUuid, helper.alwaysDeleteAllInvites, true, helper.hostName
                    )
                    else viewModel.submitVisitor(
                        helper.visitorUuid, helper.alwaysDeleteAllInvites, btn!!.isChecked,
                        helper.hostName
                    )
                }
                // The constructor takes a non-null dialog, so this assertion holds for every
                // instance.
                dialog!!.dismiss()
            }
        }
    }
}
